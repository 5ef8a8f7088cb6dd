package com.velsavel.pghonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import news.example.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, its host here, with the news server stand-in up: taps the
 * launcher icon, then runs every activity and service that the app starts in turn through the
 * app's own delays, and prints each screen. It starts the app twice: a first start
 * (registration) and a later one (ad screen). Not part of the test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NewsServer server = new NewsServer(80);
		try {
			for (int run = 1; run <= 2; run++) {
				System.out.println("== start " + run);
				List<ActivityController<? extends Activity>> screens = new ArrayList<>();
				Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
				while (next != null) {
					ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class
							.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
					screens.add(screen.setup());
					Host.settle();
					System.out.println(screen.get().getClass().getSimpleName()
							+ describe(screen.get().findViewById(android.R.id.content)));
					next = null;
					for (int ms = 0; next == null && ms < 10000; ms += 100) {
						shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
						Host.settle();
						next = shadowOf(app).getNextStartedActivity();
					}
				}
				for (ActivityController<? extends Activity> screen : screens) {
					screen.pause().stop().destroy();
				}
			}
			System.out.println("devices registered with the news server: " + server.registeredDevices);
		} finally {
			server.stop();
		}
	}

	/** The URLs given to the web views and the images shown, in the view tree. */
	static String describe(View view) {
		String shown = "";
		String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
				: view.getResources().getResourceEntryName(view.getId());
		if (view instanceof WebView) {
			shown = "\n  " + name + ": " + shadowOf((WebView) view).getLastLoadedUrl();
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			Drawable image = ((ImageView) view).getDrawable();
			int resource = shadowOf(image).getCreatedFromResId();
			shown = "\n  " + name + ": " + (resource > 0 ? "drawable/" + view.getResources()
					.getResourceEntryName(resource) : "image " + image.getIntrinsicWidth() + "x"
					+ image.getIntrinsicHeight());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shown += describe(((ViewGroup) view).getChildAt(i));
		}
		return shown;
	}
}
