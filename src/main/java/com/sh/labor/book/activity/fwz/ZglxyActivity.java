/*
 * Shows one of two external websites in an embedded web view under a two-tab header, with the
 * first site loaded when the screen opens. Clicking a tab highlights it, whites out the other,
 * loads that tab's site and clears the navigation history shortly afterwards. A single web view
 * client shows the loading dialog when a page starts and dismisses it when it finishes. Both the
 * back arrow and the system back key step back through web history first and close the screen only
 * when there is nothing to go back to.
 */
package com.sh.labor.book.activity.fwz;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.X5WebView;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zglxy)
public class ZglxyActivity extends BaseActivity {

    @ViewInject(R.id.zglxy_wv)
    X5WebView x5WebView;
    @ViewInject(R.id.zglxy_sjb_ll)
    LinearLayout sjbLl;
    @ViewInject(R.id.zglxy_xslyy_ll)
    LinearLayout xsLl;
    @ViewInject(R.id._tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * The web view client shows and dismisses whatever dialog this field holds when its callback
     * runs, so replacing it on a tab switch makes later page loads use the new dialog.
     */
    SweetAlertDialog progressLoading;

    @Override
    public void initData() {
        tvTitle.setText("职工疗休养");
        sjbLl.setBackgroundResource(R.mipmap.zglxy_rb_bg);
        progressLoading = CommonUtils.getLoadingDialog(mContext, CommonUtils.getStringResource(R.string.loading));
        x5WebView.loadUrl("http://www.sjbdjd.com");
        // The client stays attached for the whole life of the screen, so tab switches reuse it and
        // only change the URL.
        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isFinishing check stops the dialog from being shown on a window that is
                // already closing.
                if (!isFinishing() && progressLoading != null) {
                    progressLoading.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL that starts with "http", which includes https, returns false and loads
                // in this view. Anything else, such as a tel: link, returns true and is dropped
                // without being opened.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on sub-resources such as images are ignored, so only a failed main page
                // is replaced with the reload link.
                if (!request.isForMainFrame()) {
                    return;
                }
                String data = "<a href=\"javascript:location.reload()\" >页面错误，点击刷新</a>";
                // On a main-frame load error the page body is replaced with a single link that
                // reloads the page.
                x5WebView.loadUrl("javascript:document.body.innerHTML=\"" + data + "\"");
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (!isFinishing() && progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        });
    }

    @Event({R.id._iv_back, R.id.zglxy_sjb_ll, R.id.zglxy_xslyy_ll})
    private void onClick(View v) {
        // The back arrow behaves like onBackPressed, except that it calls finish() directly when
        // there is no web history.
        switch (v.getId()) {
            case R.id._iv_back:
                if (x5WebView.canGoBack()) {
                    x5WebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.zglxy_sjb_ll:
                // A fresh loading dialog is built for the newly selected tab before its site
                // loads.
                progressLoading = CommonUtils.getLoadingDialog(mContext, CommonUtils.getStringResource(R.string.loading));
                sjbLl.setBackgroundResource(R.mipmap.zglxy_rb_bg);
                xsLl.setBackgroundColor(Color.WHITE);
                x5WebView.loadUrl("http://www.sjbdjd.com");
                // Clearing history about a second after the load drops pages from the other tab.
                // canGoBack() then stays false until the user navigates inside the new site, so
                // back closes the screen.
                x5WebView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        x5WebView.clearHistory();
                    }
                }, 1000);
                break;
            case R.id.zglxy_xslyy_ll:
                // This mirrors the first tab with the highlight and the URL swapped.
                progressLoading = CommonUtils.getLoadingDialog(mContext, CommonUtils.getStringResource(R.string.loading));
                xsLl.setBackgroundResource(R.mipmap.zglxy_rb_bg);
                sjbLl.setBackgroundColor(Color.WHITE);
                x5WebView.loadUrl("http://www.hxddjc.cn");
                x5WebView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        x5WebView.clearHistory();
                    }
                }, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through web history first and closes the screen only when the web view has
        // nothing to go back to.
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
