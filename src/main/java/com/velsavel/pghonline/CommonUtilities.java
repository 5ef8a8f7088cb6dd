package com.velsavel.pghonline;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	// Google project id
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "Pratapgarh Online";

	/**
	 * Receivers must register for this exact action string to get displayMessage broadcasts.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "pratapgarhonline.com.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * <p>
	 * This method is defined in the common helper because it's used both by the
	 * UI and the background service.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Sent with sendBroadcast and no permission, so every receiver registered for the action
		// gets it.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

}
