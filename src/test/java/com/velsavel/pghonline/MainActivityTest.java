/*
 * Drives MainActivity under Robolectric through its web views, sliding menu, back dialog and ad
 * image download, with the local news server up where a test needs replies. start builds the
 * activity and runs Host.settle, so started services and background tasks finish before any
 * assertion. url reads the last URL a WebView was told to load.
 */
package com.velsavel.pghonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import news.example.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * A category page is this prefix plus the category name, so sports gives
	 * page.php?category=sports.
	 */
	static final String NEWS = "http://news.example/page.php?category=";
	Application app = RuntimeEnvironment.getApplication();

	MainActivity start(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Host.settle();
		return main;
	}

	static String url(MainActivity main, int view) {
		return shadowOf((WebView) main.findViewById(view)).getLastLoadedUrl();
	}

	@Test
	public void loadsNewsOfTheDefaultOrPushedCategoryAndAds() throws Exception {
		MainActivity main = start(null);
		assertEquals(NEWS + "news", url(main, R.id.news_view));
		assertEquals("http://news.example/addsdata.php", url(main, R.id.add_view));
		// A pushurl extra replaces the default category, news.
		assertEquals(NEWS + "sports", url(start(new Intent().putExtra("pushurl", "sports")), R.id.news_view));

		WebView news = main.findViewById(R.id.news_view);
		View progress = main.findViewById(R.id.progressBar1);
		// Progress below 100 keeps the progress bar shown, and reaching 100 hides it with GONE.
		shadowOf(news).getWebChromeClient().onProgressChanged(news, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(news).getWebChromeClient().onProgressChanged(news, 100);
		assertEquals(View.GONE, progress.getVisibility());
	}

	/**
	 * Runs the main looper past the 400 ms slide, so the animation's end has already moved the
	 * panel, then reads its left margin.
	 */
	static int leftEdgeAfterSlide(View panel) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return ((RelativeLayout.LayoutParams) panel.getLayoutParams()).leftMargin;
	}

	@Test
	public void closedMenuOnlyOpensAndOpenMenuLoadsACategoryAndCloses() throws Exception {
		MainActivity main = start(null);
		View panel = main.findViewById(R.id.slidingPanel);
		// The open position is three quarters of the screen width, so a 480 px wide screen gives
		// 360, truncated by the int cast.
		int menuWidth = (int) (main.getResources().getDisplayMetrics().widthPixels * 0.75);

		// With the menu closed, a menu item only starts the open slide and leaves the loaded page
		// alone.
		main.findViewById(R.id.menu_item_2).performClick();
		assertTrue(panel.getAnimation() instanceof ExpandAnimation);
		assertEquals(NEWS + "news", url(main, R.id.news_view));
		assertEquals(menuWidth, leftEdgeAfterSlide(panel));

		// With the menu open, the same item loads its category and slides the panel back to 0.
		main.findViewById(R.id.menu_item_2).performClick();
		assertEquals(NEWS + "mandibhav", url(main, R.id.news_view));
		assertTrue(panel.getAnimation() instanceof CollapseAnimation);
		assertEquals(0, leftEdgeAfterSlide(panel));

		main.findViewById(R.id.menuViewButton).performClick();
		assertEquals(menuWidth, leftEdgeAfterSlide(panel));
		main.findViewById(R.id.menuViewButton).performClick();
		assertEquals(0, leftEdgeAfterSlide(panel));
	}

	@Test
	public void aLinkInEitherViewOpensSecondActivity() throws Exception {
		MainActivity main = start(null);
		for (int id : new int[] { R.id.news_view, R.id.add_view }) {
			WebView view = main.findViewById(id);
			// Each link carries the view's id, so the two rounds check distinct URLs.
			String link = "http://news.example/story" + id;
			// Returning true means this view does not load the link itself; MainActivity starts
			// SecondActivity, which loads it in its own web view.
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
			Intent opened = shadowOf(app).getNextStartedActivity();
			SecondActivity second = Robolectric.buildActivity(SecondActivity.class, opened).setup().get();
			assertEquals(link, shadowOf((WebView) second.findViewById(R.id.imgWebView)).getLastLoadedUrl());
		}
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		MainActivity main = start(null);
		main.onBackPressed();
		// The negative button closes the dialog and keeps the activity, while the positive one
		// finishes it. Idling runs the work each click queued before the check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void storesTheServedAdImageAndRegistersTheDevice() throws Exception {
		// With a RegId stored, starting the activity sends it to the server, which records it
		// exactly once.
		app.getSharedPreferences("GCMPreference", 0).edit().putString("RegId", "device-1").commit();
		NewsServer server = new NewsServer(80);
		try {
			start(null);
			assertEquals(Arrays.asList("device-1"), server.registeredDevices);
		} finally {
			server.stop();
		}
		// The ad image downloaded during start is saved here, and its bytes are kept to compare
		// with after the server is gone.
		File stored = new File(app.getDir("imageDir", Context.MODE_PRIVATE), "adimg.jpg");
		byte[] image = Files.readAllBytes(stored.toPath());

		AdScreenActivity adScreen = Robolectric.buildActivity(AdScreenActivity.class).setup().get();
		Host.settle();
		ImageView shown = adScreen.findViewById(R.id.ad_image);
		// The ad screen shows the stored file, whose bitmap is 80 pixels wide.
		assertEquals(80, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		start(null); // the server is down: the stored image stays
		assertArrayEquals(image, Files.readAllBytes(stored.toPath()));
	}
}
