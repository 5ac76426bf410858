/*
 * WebView whose constructors install a default WebViewClient, so links load inside this view, and
 * turn on JavaScript.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 简单封装webview
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	private void initWebView() {
		WebViewClient client = new WebViewClient();
		setWebViewClient(client);
		WebSettings setting = getSettings();
		setting.setJavaScriptEnabled(true);
	}
}
