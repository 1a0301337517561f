/*
 * Shows a titled web page in a WebView, taking both the title and the URL from the starting
 * intent.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jm.jy.R;
import com.jm.jy.base.NtsBaseActivity;

/**
 * 网页：标题url_title，地址url_key
 */
public class AllWebViewActivity extends NtsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Back_Finsh();
		SetMidTitle(getIntent().getStringExtra("url_title"));
		WebView webView = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, links followed inside the page load in this WebView instead of
		// leaving the app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url_key"));
	}
}
