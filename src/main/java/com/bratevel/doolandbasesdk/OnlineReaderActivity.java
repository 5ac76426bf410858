/*
 * Shows an online preview of an issue as PDF pages. onCreate reads magId from the intent, shows a
 * loading dialog, installs a ReaderPageView and sends message 0 after 200 ms. ReaderMessageHandler
 * then fills magInfo, lays out the pages and starts the cover and page downloads. Finished
 * downloads come back through onDownloaded, which posts a page or thumbnail refresh to the page
 * view, and ReaderPageView asks openPdfCore for each page's MuPDF core. magInfo stays null until
 * that message runs.
 */
package com.bratevel.doolandbasesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.common.log.Logger;
import com.bratevel.common.model.Category;
import com.bratevel.common.model.Tag;
import com.bratevel.common.util.FileUtils2;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.download.DownloadCallback;
import com.bratevel.download.DownloadQueue;
import com.bratevel.magsdk.R;
import com.bratevel.view.pageview.pdf.PdfPageView;

import java.io.File;

public class OnlineReaderActivity extends Activity implements DownloadCallback {
	Activity activity;
	String magId;
	Category magInfo;
	PdfPageView pageView;
	DownloadQueue readerHelper;
	LoadingDialog cacheHelper;

	/**
	 * Lays the pages out again at the current index; onConfigurationChanged removes and reposts
	 * it, so only the last change leads to a layout.
	 */
	public Runnable refreshRunnable = new ReaderRefreshRunnable(this);
	private Handler handler = new ReaderMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		cacheHelper = new LoadingDialog(this);
		Intent i = getIntent();
		magId = i.getStringExtra("magId");
		readerHelper = new DownloadQueue(this);
		cacheHelper.show();
		pageView = new ReaderPageView(this, this);
		setContentView(pageView);
		handler.sendEmptyMessageDelayed(0, 200);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fade_no, R.anim.right_out_anim);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns null when the item is null, the cached file is missing or MuPDF fails to open it;
	 * the items lookup sits outside the try, so a bad index is not caught here.
	 */
	public final MuPDFCore openPdfCore(int pageIndex) {

		MuPDFCore core = null;

		Tag item = (Tag) magInfo.items.get(pageIndex);
		if (null != item) {
			try {
				String fileName = FileUtils2.getMagArticleCachePath(magId,
						item.url);
				File f = new File(fileName);
				if (f.exists()) {
					// the PDF password is derived from the salt, the issue id and the page number
					core = new MuPDFCore(fileName, FileUtils2.md5("<PDF_PASSWORD_SALT>_"
							+ magId.replace("b_", "") + "_" + (pageIndex + 1)));
				}
			} catch (Exception pe) {
				pe.printStackTrace();
			}
		}
		return core;

	}

	@Override
	public final void onDownloaded(String filePath, String page, int type) {

		// The page label is 1-based, e.g. "3" becomes index 2; a non-numeric label makes
		// Integer.valueOf throw NumberFormatException.
		int pageIndex = Integer.valueOf(page) - 1;
		// Type 0 refreshes the full page and type 1 the thumbnail, each only when the index is in
		// the view's range; other types are ignored.
		switch (type) {
		case 0:
			if (pageView.isPageInRange(pageIndex))
				pageView.post(new PageDownloadCompleteRunnable(this, filePath,
						page, pageIndex));
			break;
		case 1:
			Logger.info("mg", pageIndex + "-->");
			if (pageView.isThumbInRange(pageIndex)) {
				pageView.post(new PageRefreshRunnable(this, pageIndex));
			}
			break;

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Removing first keeps a burst of changes to one layout, 500 ms after the last change.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Queued downloads stop whenever the activity leaves the foreground, and onResume queues
		// the missing files again.
		readerHelper.cancelAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Before ReaderMessageHandler has run, magInfo is null and it starts the downloads itself.
		if (magInfo != null) {
			readerHelper.enqueue(magInfo.items, magId);
			readerHelper.startCovers();
			readerHelper.startPages();
		}
	}

}
