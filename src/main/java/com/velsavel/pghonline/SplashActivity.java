package com.velsavel.pghonline;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.neemuch.widgets.AlertDialogManager;
import com.neemuch.widgets.ConnectionDetector;

public class SplashActivity extends Activity {
	Boolean isInternetPresent = false;
	ConnectionDetector cd;

	Handler handle;
	public static final String PREFS_NAME = "GCMPreference";

	public static Context context;
	public static String name;
	public static String tag;
	Boolean isLogin;
	String regId = "";
	SharedPreferences mPrefs;
	String userID;
	private boolean isChecking = true;

	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	/**
	 * Receiving message from server
	 * */
	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			Log.d("newMessagenewMessage", "" + newMessage);
			// The message is only logged. The wake lock is acquired and released straight away,
			// with nothing held in between.
			WakeLocker.acquire(SplashActivity.this);

			WakeLocker.release();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();
		// Check for Internet Connection
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(SplashActivity.this,
					"इंटरनेट उपलब्ध नहीं है",
					"कृपया इंटरनेट चालू करे", false);
		} else {
			// The stored "RegId" picks the path. If it is empty, this is a first run that
			// registers with GCM and waits. Otherwise the ad screen opens after 3000 ms.
			mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

			regId = mPrefs.getString("RegId", "");

			Log.d("Registration Id Get in onCreate", regId);

			if (regId.length() == 0) {
				try {
					/************************************************************
					 * Check that the device supports GCM and that the
					 * manifest is set up correctly
					 ************************************************************/
					GCMRegistrar.checkDevice(this);
					GCMRegistrar.checkManifest(this);
				} catch (Exception e) {
					// Failed device or manifest checks are shown, and nothing is registered, as
					// registration would never complete.
					Log.d("Exception", "" + e.getMessage());
					alert.showAlertDialog(SplashActivity.this, getString(R.string.app_name),
							getString(R.string.gcm_error, e.getMessage()), false);
					return;
				}

				registerOnGCMAndServer();
				// MainActivity opens only after "RegId" appears in the preferences. This class
				// never writes that key.
				new CheckRegister().execute();
			} else {
				handle = new Handler();
				handle.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(getApplicationContext(),
								AdScreenActivity.class);
						startActivity(intent);
						finish();
					}
				}, 3000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash screen cancels the pending ad screen.
		if (handle != null) {
			handle.removeCallbacksAndMessages(null);
		}
		try {
			// The receiver is registered only on the path without a stored id, once the checks pass.
			// On the other paths, the catch absorbs the failure.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(SplashActivity.this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	void registerOnGCMAndServer() {
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));

		regId = GCMRegistrar.getRegistrationId(getApplicationContext());
		Log.d("Registration ID ", " " + regId);

		if (regId.equals("")) {
			// Not yet registered with GCM: register with the sender id
			GCMRegistrar.register(SplashActivity.this, CommonUtilities.SENDER_ID);
		}
	}

	class CheckRegister extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String regId;
			Log.d("CheckRegister", "doInbackground");

			// Poll the preferences until the registration id has been stored
			while (isChecking) {
				// Polls with no pause until another component stores "RegId". While isChecking is
				// true, the return is the only way out.
				SplashActivity.this.regId = mPrefs.getString("RegId", "");
				Log.d("CheckRegister", "doInbackground in loop");
				Log.d("CheckRegister", "RegistrationId" + SplashActivity.this.regId);
				if (SplashActivity.this.regId.length() != 0) {
					isChecking = false;
					regId = SplashActivity.this.regId;
					return regId;
				}
			}
			// Reached only if isChecking was already false. If no id is stored, the result is null.
			if (SplashActivity.this.regId.length() != 0) {
				isChecking = false;
				regId = SplashActivity.this.regId;
			} else {
				regId = null;
			}
			return regId;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("CheckRegister", "onPostExecute " + result);
			// A null result leaves the splash screen open.
			if (result != null) {
				Log.d("CheckRegistration", regId);
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
