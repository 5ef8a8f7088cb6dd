/*
 * Shows the address passed in the launching intent's "image" extra in a web view, with JavaScript,
 * built-in zoom controls and a wide viewport enabled.
 */
package com.velsavel.pghonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class SecondActivity extends Activity {

	Intent data;
	WebView imgWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);

		data = getIntent();

		// Null when the launching intent carries no "image" extra.
		String imgUrl = data.getStringExtra("image");

		imgWebView = (WebView) findViewById(R.id.imgWebView);
		imgWebView.getSettings().setJavaScriptEnabled(true);
		
		imgWebView.loadUrl(imgUrl);
		imgWebView.getSettings().setBuiltInZoomControls(true);
		imgWebView.getSettings().setUseWideViewPort(true);
	}
}
