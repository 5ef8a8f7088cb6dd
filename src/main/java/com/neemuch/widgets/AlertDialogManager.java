package com.neemuch.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velsavel.pghonline.R;

/**
 * Shows a dialog with a title, a message and an OK button that closes it.
 */
public class AlertDialogManager {

	/**
	 * @param status
	 *            picks the icon: success (true) or fail (false)
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon(status ? R.drawable.success : R.drawable.fail)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
