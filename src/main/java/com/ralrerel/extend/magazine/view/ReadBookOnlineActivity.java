/*
 * Full-screen web page that loads the URL from its launching intent, shows the intent's title, and
 * reports loading through a progress bar handed to the Html5WebView.
 */
package com.ralrerel.extend.magazine.view;

import android.os.Bundle;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ralrerel.extend.magazine.R;
import com.ralrerel.extend.magazine.base.BaseActivity;
import com.ralrerel.extend.magazine.widget.Html5WebView;

public class ReadBookOnlineActivity extends BaseActivity {

  /**
   * Intent extra keys that callers put the address and title under.
   */
  public static final String URL = "web_load_url";
  public static final String TITLE = "web_load_title";
  public static final String IS_READ_ONLINE = "is_read_online";

  private static final int COLOR_DEFAULT = -1314574;

  @BindView(R.id.progressBar_title) ProgressBar mProgressBar;
  @BindView(R.id.web_view) Html5WebView mWebView;

  private String mUrl;

  @Override protected int getLayoutResId() {
    return R.layout.activitiy_web_view;
  }

  @Override protected void injectComponent() {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The bound views are used straight after super.onCreate, so the base class must set the
    // layout and bind views there.
    mWebView.init(mProgressBar);
    // A missing extra gives null, which goes straight to loadUrl.
    mUrl = getIntent().getStringExtra(URL);
    String title = getIntent().getStringExtra(TITLE);
    setCenterTitle(title);
    mWebView.loadUrl(mUrl);
  }

}
