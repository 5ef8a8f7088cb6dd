/*
 * Tests the app's push-message service by handing it intents as the push library would, then
 * reading back the notifications, broadcasts and toasts it left. deliver starts the service and
 * runs Host.settle, so each assertion sees the service's work already finished.
 */
package com.velsavel.pghonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app
			.getSystemService(Context.NOTIFICATION_SERVICE);

	void deliver(Intent intent) throws Exception {
		app.startService(intent.setClass(app, GCMIntentService.class));
		Host.settle();
	}

	@Test
	public void pushPostsOneNotificationThatOpensItsCategory() throws Exception {
		// A message of two #-separated parts becomes a notification: "title#sports" gives the text
		// "title", and tapping it opens MainActivity with "sports" as pushurl.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("m", "title#sports"));
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("title", shadowOf(notification).getContentText());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("sports", opens.getStringExtra("pushurl"));

		// Cancelling first means the count below sees only what the three-part message posts,
		// which must be nothing.
		notifications.cancelAll();
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("m", "a#b#c"));
		assertEquals(0, shadowOf(notifications).size());
	}

	String lastMessage() {
		// Takes the latest broadcast, so each check sees what the delivery just before it sent.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1).getStringExtra(CommonUtilities.EXTRA_MESSAGE);
	}

	@Test
	public void errorsAreBroadcastAndAMissingAccountToasts() throws Exception {
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
		assertEquals(app.getString(R.string.gcm_error, "ACCOUNT_MISSING"), lastMessage());
		assertEquals("Push Messages are not available because of ACCOUNT_MISSING ",
				ShadowToast.getTextOfLatestToast());

		// SERVICE_NOT_AVAILABLE reaches the recoverable-error callback, so its broadcast uses the
		// recoverable message string.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"), lastMessage());
	}
}
