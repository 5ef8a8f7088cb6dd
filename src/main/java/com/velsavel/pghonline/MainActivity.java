/*
 * Shows a news category page and an ad page in two WebViews, behind a sliding side menu that
 * selects the category. onCreate takes the category from the "pushurl" extra that GCMIntentService
 * puts on its notification, falling back to "news", and loads both pages. It also starts
 * DownloadImage, which saves the splash image to app storage and posts the stored GCM registration
 * id to the server. Menu taps share the isExpanded flag with the menu button: a tap on a closed
 * menu only opens it, and a tap on an open menu loads the chosen category and closes it. Links
 * tapped in either WebView are not followed in place but handed to SecondActivity.
 */
package com.velsavel.pghonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends Activity implements View.OnClickListener {
	WebView news_view, add_view;

	private boolean isExpanded;
	private RelativeLayout slidingPanel, headerPanel, menuPanel;
	RelativeLayout.LayoutParams headerPanelParameters, listViewParameters,
			slidingPanelParameters, menuPanelParameters;
	private DisplayMetrics metrics;
	private ImageView menuViewButton,info_icon_news;
	private int panelWidth;
	private TextView menu_title_1, menu_item_1, menu_item_2, menu_item_3,
			menu_item_4, menu_item_5, menu_item_6, menu_item_7,header_txt;
	RelativeLayout header;
	ProgressBar progressBar1;
	/**
	 * Category suffix appended to newsUrl; replaced by the "pushurl" extra when one is present.
	 */
	String title = "news";
	String GCM_url = "http://news.example/gsm.php?gsm=";
	public static final String PREFS_NAME = "GCMPreference";
	SharedPreferences mPrefs;
	String newsUrl = "http://news.example/page.php?category=";
	String adsUrl = "http://news.example/addsdata.php";
	String SplashURL="http://news.example/upload/26.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_panel);
		Intent intant = getIntent();
		// Both checks are needed: a launcher intent carries no extras, and a notification for a
		// message without a category carries a null "pushurl".
		if (intant.getExtras() != null && intant.getStringExtra("pushurl") != null) {
			title = intant.getStringExtra("pushurl");
			Log.d("title", title);
		}
		Log.d("title", title);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The menu panel takes three quarters of the screen width, e.g. 1080 px gives 810 px.
		panelWidth = (int) ((metrics.widthPixels) * 0.75);

		menu_title_1 = (TextView) findViewById(R.id.menu_title_1);

		menu_item_1 = (TextView) findViewById(R.id.menu_item_1);
		menu_item_2 = (TextView) findViewById(R.id.menu_item_2);
		menu_item_3 = (TextView) findViewById(R.id.menu_item_3);
		menu_item_4 = (TextView) findViewById(R.id.menu_item_4);
		menu_item_5 = (TextView) findViewById(R.id.menu_item_5);
		menu_item_6 = (TextView) findViewById(R.id.menu_item_6);
		menu_item_7 = (TextView) findViewById(R.id.menu_item_7);
		news_view = (WebView) findViewById(R.id.news_view);
		headerPanel = (RelativeLayout) findViewById(R.id.header);
		header_txt = (TextView) findViewById(R.id.header_txt);
		news_view = (WebView) findViewById(R.id.news_view);
		add_view = (WebView) findViewById(R.id.add_view);
		news_view.setBackgroundResource(R.drawable.newsbg);
		add_view.setBackgroundResource(R.drawable.newsbg);
		header = (RelativeLayout) findViewById(R.id.header);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1.setProgress(0);
		progressBar1.setMax(100);
		mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		news_view.setWebViewClient(new myWebClient());
		news_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar1.setProgress(newProgress);
				// The bar is shown while loading and hidden once the page reports 100 percent.
				if (newProgress == 100) {
					progressBar1.setVisibility(View.GONE);
				} else {
					progressBar1.setVisibility(View.VISIBLE);
				}

			}
		});
		news_view.getSettings().setJavaScriptEnabled(true);
		// Loads the category page, e.g. the "education" category when the push carried that value.
		news_view.loadUrl(newsUrl + title);

		add_view.setWebViewClient(new adsWebClient());
		add_view.getSettings().setJavaScriptEnabled(true);
		add_view.loadUrl(adsUrl);

		// The download and the registration post run off the main thread, where Android forbids
		// network calls.
		new DownloadImage().execute(SplashURL);

		headerPanelParameters = (RelativeLayout.LayoutParams) headerPanel.getLayoutParams();
		// Header and sliding panel fill the full screen width, while the menu panel uses
		// panelWidth.
		headerPanelParameters.width = metrics.widthPixels;
		headerPanel.setLayoutParams(headerPanelParameters);

		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuPanelParameters = (RelativeLayout.LayoutParams) menuPanel.getLayoutParams();
		menuPanelParameters.width = panelWidth;
		menuPanel.setLayoutParams(menuPanelParameters);

		slidingPanel = (RelativeLayout) this.findViewById(R.id.slidingPanel);
		slidingPanelParameters = (RelativeLayout.LayoutParams) slidingPanel.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);

		menu_title_1.setOnClickListener(this);

		menu_item_1.setOnClickListener(this);
		menu_item_2.setOnClickListener(this);
		menu_item_3.setOnClickListener(this);
		menu_item_4.setOnClickListener(this);
		menu_item_5.setOnClickListener(this);
		menu_item_6.setOnClickListener(this);
		menu_item_7.setOnClickListener(this);
		header_txt.setOnClickListener(this);

		menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
		menuViewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Shares isExpanded with onClick, so the button and the menu entries agree on
				// whether the menu is open.
				if (!isExpanded) {
					isExpanded = true;
					// Slides the panel from 0 to 0.75 of its own width to the right, which matches
					// the 75 percent menu width.
					new ExpandAnimation(slidingPanel, panelWidth, TranslateAnimation.RELATIVE_TO_SELF,
							0f, TranslateAnimation.RELATIVE_TO_SELF, 0.75f,
							TranslateAnimation.ABSOLUTE, 0f,
							TranslateAnimation.ABSOLUTE, 0f);
				} else {
					isExpanded = false;
					new CollapseAnimation(slidingPanel, panelWidth,
							TranslateAnimation.RELATIVE_TO_SELF, 0.75f,
							TranslateAnimation.RELATIVE_TO_SELF, 0f,
							TranslateAnimation.ABSOLUTE, 0f,
							TranslateAnimation.ABSOLUTE, 0f);
				}
			}
		});

	}

	public void onClick(View v) {
		// While the menu is closed, any tap on a menu entry or the header only opens the menu and
		// loads nothing.
		if (!isExpanded) {
			isExpanded = true;

			if (v.getId() == R.id.news_view) {
				Toast.makeText(getApplicationContext(), "Imageclick", Toast.LENGTH_SHORT).show();

			}

			new ExpandAnimation(slidingPanel, panelWidth, TranslateAnimation.RELATIVE_TO_SELF,
					0f, TranslateAnimation.RELATIVE_TO_SELF, 0.75f,
					TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
					0f);

		} else {
			isExpanded = false;
			// header_txt matches no case, so a tap on it while the menu is open only closes the
			// menu.
			switch (v.getId()) {
			case R.id.menu_title_1:
				news_view.loadUrl(newsUrl + "news");
				break;

			case R.id.menu_item_1:
				news_view.loadUrl(newsUrl + "rojgar");
				break;
			case R.id.menu_item_2:
				news_view.loadUrl(newsUrl + "mandibhav");
				break;

			case R.id.menu_item_3:
				news_view.loadUrl(newsUrl + "education");
				break;
			case R.id.menu_item_4:
				news_view.loadUrl(newsUrl + "bankfin");
				break;
			case R.id.menu_item_5:
				news_view.loadUrl(newsUrl + "buysale");
				break;
			case R.id.menu_item_6:
				news_view.loadUrl(newsUrl + "sampark");
				break;
			case R.id.menu_item_7:
				news_view.loadUrl(newsUrl + "pspescial");
				break;

			default:
				break;
			}

			new CollapseAnimation(slidingPanel, panelWidth,
					TranslateAnimation.RELATIVE_TO_SELF, 0.75f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
					0f);

		}
	}

	public class myWebClient extends WebViewClient {

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		/**
		 * Returning true stops the WebView from navigating itself; the link opens in
		 * SecondActivity instead.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				goToNext(url);
			}

			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the bar as well, in case the progress callback never reported exactly 100.
			progressBar1.setVisibility(View.GONE);
		}
	}

	public class adsWebClient extends WebViewClient {

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		/**
		 * Same handling as the news view: ad links open in SecondActivity rather than inside the
		 * ad view.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				goToNext(url);
			}

			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}
	}

	void goToNext(String url) {
		Intent intant = new Intent(this, SecondActivity.class);
		// The tapped link is passed to SecondActivity under the key "image".
		intant.putExtra("image", url);
		startActivity(intant);
	}

	private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		};

		@Override
		protected Bitmap doInBackground(String... URL) {

			// Only the first URL passed to execute is used.
			String imageURL = URL[0];

			Bitmap bitmap = null;
			try {
				// Download Image from URL
				InputStream input = new java.net.URL(imageURL).openStream();
				// Decode Bitmap
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// decodeStream returns null for undecodable data, and a failed download leaves null,
			// so the file is written only for a real image.
			if (bitmap != null) {
				saveToInternalSorage(bitmap);

			}
			// Register the GCM id with the server
			String gcmid = mPrefs.getString("RegId", "");
			String url = GCM_url + gcmid;
			// The id travels in the query string of a POST with no body, and the response is not
			// read.
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(url);
			try {
				httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

		}

	}

	/**
	 * Writes the bitmap as "adimg.jpg" in the app-private "imageDir" directory, overwriting it on
	 * each run, and returns that directory's absolute path.
	 */
	private String saveToInternalSorage(Bitmap bitmapImage) {
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		File mypath = new File(directory, "adimg.jpg");

		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(mypath);
			// Use the compress method on the BitMap object to write image to the
			// OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return directory.getAbsolutePath();
	}
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("\u092a\u094d\u0930\u0924\u093e\u092a\u0917\u095d \u0911\u0928\u0932\u093e\u0907\u0928");

		// setCancelable(false) means a back press or outside tap cannot dismiss the dialog, so one
		// of the two buttons must be chosen.
		alertDialogBuilder
				.setMessage(" \u0915\u094d\u092f\u093e \u0906\u092a \u090f\u092a\u094d\u092a \u0938\u0947 \u092c\u093e\u0939\u0930 \u0906\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948 ?")
				.setCancelable(false)
				.setPositiveButton("\u0939\u093e\u0901 ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Since onBackPressed does not call super, this button is the only
								// way back leaves the activity.
								MainActivity.this.finish();
							}
						})
				.setNegativeButton("\u0928\u0939\u0940\u0902",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();
	}

}
