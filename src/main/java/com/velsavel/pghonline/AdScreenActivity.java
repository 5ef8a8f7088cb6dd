/*
 * Shows a saved ad image for two seconds and then replaces itself with MainActivity. A background
 * task reads the bitmap from the app-private "imageDir" directory, from the file that
 * MainActivity.saveToInternalSorage writes, and shows it when done. If that file can't be read,
 * the bundled splash drawable is shown instead. The image load and the two-second timer run side
 * by side, and neither waits for the other.
 */
package com.velsavel.pghonline;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.neemuch.widgets.AlertDialogManager;
import com.neemuch.widgets.ConnectionDetector;

import java.io.File;
import java.io.FileInputStream;

public class AdScreenActivity extends Activity {
	ImageView img;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	AlertDialogManager alert = new AlertDialogManager();
	SharedPreferences mPrefs;
	public static String name, tag;
	public static final String PREFS_NAME = "GCMPreference";
	String regId = "";
	private boolean TAG = true;

	Handler handle;
	Boolean isLogin;
	String userID;
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_screen);

		img = (ImageView) findViewById(R.id.ad_image);
		// Reading and decoding the file happen off the main thread, and onPostExecute applies the
		// result on the UI thread.
		new LoadImage().execute();

		// Show the ad for two seconds, then open the main screen
		handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {

				// finish() after starting MainActivity takes this screen off the back stack, so
				// Back from the main screen does not return here.
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
				finish();
			}
		}, 2000);
	}

	/**
	 * Keeps the decoded bitmap in the adImage field so that onPostExecute, on the UI thread, can
	 * choose between it and the fallback drawable.
	 */
	class LoadImage extends AsyncTask<Void, Void, Void> {
		Bitmap adImage = null;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void... args) {
			// On the first launch the file does not exist yet, so FileInputStream throws and
			// adImage stays null, which selects the fallback.
			try {
				adImage = loadImageFromStorage();
			} catch (Exception e) {

			}
			return null;
		};

		protected void onPostExecute(Void args) {
			super.onPostExecute(args);

			// adImage is also null when the file exists but BitmapFactory can't decode it, because
			// decodeStream returns null then.
			if (adImage != null) {
				try {
					img.setImageBitmap(adImage);
				} catch (Exception e) {
					Log.d("Error", e.getMessage());
				}
			} else {
				img.setImageResource(R.drawable.splash);
			}
		};
	};

	/**
	 * Builds the same path MainActivity uses for saving, imageDir/adimg.jpg, so the image
	 * downloaded on one launch is shown on the next.
	 */
	private Bitmap loadImageFromStorage() throws Exception {

		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File path = cw.getDir("imageDir", Context.MODE_PRIVATE);
		File f = new File(path, "adimg.jpg");
		FileInputStream in = new FileInputStream(f);
		Bitmap b = BitmapFactory.decodeStream(in);
		in.close();
		return b;

	}
}
