package com.sh.labor.book.utils;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.sh.labor.book.activity.NewsActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/**
 * The app's X5 web view: JavaScript, DOM storage and zooming pages to fit are on, and a page's
 * file input opens the photo picker from the hosting NewsActivity (request code 233). The pending
 * upload callback is kept here; NewsActivity answers it in onActivityResult through
 * getmUploadMessage() and clears it with setmUploadMessage(null).
 */
public class X5WebView extends WebView {

    /** Request code NewsActivity.onActivityResult expects for the picked file. */
    private static final int REQUEST_SELECT_FILE = 233;

    private NewsActivity newsActivity;
    private ValueCallback<Uri> mUploadMessage;

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
                mUploadMessage = uploadFile;
                openPicker();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Newer cores ask for several files; the single picked file is handed on as a
                // one-element array, and a cancel as null.
                mUploadMessage = new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    }
                };
                return openPicker();
            }
        });
    }

    /** Starts the picker for one photo; without a hosting activity the chooser is answered at once with null. */
    private boolean openPicker() {
        if (newsActivity == null) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return false;
        }
        newsActivity.startActivityForResult(BGAPhotoPickerActivity.newIntent(newsActivity,
                new File(Constant.IMG_PARENT_PATH), 1, null, false), REQUEST_SELECT_FILE);
        return true;
    }

    public void setNewsActivity(NewsActivity newsActivity) {
        this.newsActivity = newsActivity;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }
}
