/*
 * Receives push registration callbacks and messages from the GCM client library, and turns each
 * message into a system notification. On registration the device id is stored under "RegId" in the
 * "GCMPreference" preferences, where MainActivity later reads it to register the device with the
 * news server. On a message the "m" extra is split on '#' into a title and an optional category,
 * which are kept in the fields newsTitle and itemurl. sendIdNotification then builds a
 * notification whose tap opens MainActivity with that category as the "pushurl" extra. itemurl
 * must be assigned before sendIdNotification runs, because the method reads the field rather than
 * taking it as a parameter.
 */
package com.velsavel.pghonline;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONObject;

/**
 * Handles registration, errors and push messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	public static final String PREFS_NAME = "GCMPreference";

	Bitmap imgData;
	public static final int NOTIFICATION_ID = 0;

	Context gcmContext;
	SharedPreferences pref;
	String newsTitle;
	String itemurl;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	int ToastTime = 2000;

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		CommonUtilities.displayMessage(context, "Registered GCM");
		// The preferences name must match MainActivity.PREFS_NAME, since MainActivity reads
		// "RegId" from this file when it posts the id to the server.
		pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString("RegId", registrationId);
		// commit writes synchronously, so the id is on disk before the callback returns.
		editor.commit();

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		CommonUtilities.displayMessage(context, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		gcmContext = context;

		String data = intent.getExtras().getString("m");

		Log.d("Response", "pgh:" + data);
		Toast.makeText(gcmContext, "working" + data, Toast.LENGTH_SHORT).show();

		// Message format: "title" or "title#url"
		if (data != null) {
			// Example: "Rain alert#education" gives two parts; "Rain alert" gives one; "a#b#c"
			// gives three and falls to default, so no notification is shown; "title#" also gives
			// one part because split drops trailing empty strings.
			String parts[] = data.split("#");

			switch (parts.length) {
			case 1:
				// With only a title, the notification opens the default category.
				newsTitle = parts[0];
				// Clears a category left from an earlier message, because sendIdNotification reads
				// this field.
				itemurl = null;
				sendIdNotification(newsTitle, gcmContext);

				break;
			case 2:
				newsTitle = parts[0];
				itemurl = parts[1];
				sendIdNotification(newsTitle, gcmContext);
				break;
			default:

				break;
			}

		}

	}

	/**
	 * Expects an object of the form {"data":{"message":...}}; a parse error or missing key is
	 * caught and only its stack trace is printed.
	 */
	public void readAndParseJSON(String in, Context context) {
		try {
			JSONObject reader = new JSONObject(in);

			JSONObject dataObject = reader.getJSONObject("data");
			String title = dataObject.getString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {
		// The comparison ignores case, and the generic error message below is still shown after
		// this toast.
		if ("ACCOUNT_MISSING".equalsIgnoreCase(errorId)) {
			Toast.makeText(context,
					"Push Messages are not available because of ACCOUNT_MISSING ",
					ToastTime).show();
		}

		CommonUtilities.displayMessage(context, getString(R.string.gcm_error,
				errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {

		CommonUtilities.displayMessage(context, getString(
				R.string.gcm_recoverable_error, errorId));
		// The superclass decides whether the library retries the operation.
		return super.onRecoverableError(context, errorId);
	}


	private void sendIdNotification(String msg, Context context) {

		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Opens the main screen with the pushed category
		Intent intent = new Intent(this, MainActivity.class);

		// This extra is null when the message had no '#' part; MainActivity then keeps its default
		// "news" category.
		intent.putExtra("pushurl", itemurl);

		// With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent is reused and
		// its extras are replaced, so the newest message's category is the one opened.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.appicon).setSound(alarmSound)
				.setAutoCancel(true).setContentTitle("\u092a\u094d\u0930\u0924\u093e\u092a\u0917\u095d \u0911\u0928\u0932\u093e\u0907\u0928")
				.setContentText(msg).setContentIntent(contentIntent);

		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

}
