/*
 * Checks three ways SplashActivity starts: offline, first start with no stored registration id,
 * and a later start with one. runClock advances the main looper's clock so the activity's delayed
 * steps fire. nextScreen pops the next started activity, or gives null when none was started.
 */
package com.velsavel.pghonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	Application app = RuntimeEnvironment.getApplication();

	static void runClock(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	String nextScreen() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void offlineShowsTheDialogAndStays() {
		// A null active network makes ConnectionDetector report offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("इंटरनेट उपलब्ध नहीं है", shadowOf(dialog).getTitle());
		assertEquals("कृपया इंटरनेट चालू करे", shadowOf(dialog).getMessage());
		// Ten seconds pass with no activity or service started, so when offline the splash stays
		// on the dialog.
		runClock(10000);
		assertNull(nextScreen());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void firstStartRegistersAndOpensMain() throws Exception {
		// No RegId is stored in GCMPreference here, so this is a first start.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		// while it waits for registration, its receiver takes the messages
		CommonUtilities.displayMessage(splash, "waiting");
		// Idling delivers the broadcast to the receiver, which logs it under that tag.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("waiting", ShadowLog.getLogsForTag("newMessagenewMessage").get(0).msg);
		// The latest wake lock, taken while handling the message, is no longer held afterwards.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertFalse(lock.isHeld());
		assertNull(nextScreen());

		// Settling runs the registration service, and the id it got is copied into GCMPreference
		// as RegId; only then does MainActivity start.
		Host.settle();
		assertEquals(GCMRegistrar.getRegistrationId(app),
				app.getSharedPreferences("GCMPreference", 0).getString("RegId", null));
		assertEquals(MainActivity.class.getName(), nextScreen());
	}

	@Test
	public void laterStartShowsTheAdScreenThenMain() throws Exception {
		app.getSharedPreferences("GCMPreference", 0).edit().putString("RegId", "id").commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// With a RegId stored, the ad screen starts between 2.9 and 3.1 seconds.
		runClock(2900);
		assertNull(nextScreen());
		runClock(200);
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(AdScreenActivity.class.getName(), ad.getComponent().getClassName());

		AdScreenActivity adScreen = Robolectric.buildActivity(AdScreenActivity.class, ad).setup().get();
		Host.settle();
		ImageView image = adScreen.findViewById(R.id.ad_image);
		// No news server runs in this test, and the ad screen shows the splash drawable.
		assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
		// MainActivity follows between 1.9 and 2.1 seconds after the ad screen is set up.
		runClock(1900);
		assertNull(nextScreen());
		runClock(200);
		assertEquals(MainActivity.class.getName(), nextScreen());
	}
}
