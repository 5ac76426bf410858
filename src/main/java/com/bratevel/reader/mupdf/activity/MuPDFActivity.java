package com.bratevel.reader.mupdf.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.magsdk.R;
import com.bratevel.pdf.preview.PageRender;
import com.bratevel.pdf.preview.PreviewCache;
import com.bratevel.pdf.preview.PreviewListener;
import com.bratevel.view.mupdf.PagedDocumentView;

/**
 * Reader of a downloaded PDF issue (layout bratevel_pdf_new_main), opened from the offline shelf
 * with the file's "path", the "title", "magId" and cover "url". The pages are shown by a
 * PagedDocumentView; low-resolution previews cached next to the file stand in while a page
 * renders. A file that cannot be opened shows the empty view.
 */
public class MuPDFActivity extends Activity {

	private static final int PREVIEW_HEIGHT_DP = 160;

	private MuPDFCore core;
	private DocumentView documentView;
	private TextView pageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bratevel_pdf_new_main);
		TextView titleView = (TextView) findViewById(R.id.pdf_new_main_title_tv);
		titleView.setText(getIntent().getStringExtra("title"));
		pageText = (TextView) findViewById(R.id.pdf_new_main_page_tv);
		findViewById(R.id.pdf_new_main_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		View emptyView = findViewById(R.id.pdf_new_empty_iv);
		core = openCore(getIntent().getStringExtra("path"));
		if (core == null) {
			emptyView.setVisibility(View.VISIBLE);
			pageText.setText("");
			Toast.makeText(this, "期刊文件无法打开", Toast.LENGTH_SHORT).show();
			return;
		}
		emptyView.setVisibility(View.GONE);
		documentView = new DocumentView(this);
		int previewHeight = (int) (PREVIEW_HEIGHT_DP * getResources().getDisplayMetrics().density);
		PreviewCache previewCache = new PreviewCache(core, documentView, previewHeight);
		documentView.previewCache = previewCache;
		documentView.attachCore(core, previewCache);
		ViewGroup container = (ViewGroup) findViewById(R.id.pdf_container);
		container.addView(documentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		showPageNumber(0);
	}

	/**
	 * Null when there is no path or the file cannot be opened.
	 */
	private static MuPDFCore openCore(String path) {
		if (path == null) {
			return null;
		}
		try {
			return new MuPDFCore(path, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	final void showPageNumber(int page) {
		if (core != null) {
			pageText.setText((page + 1) + "/" + core.countPages());
		}
	}

	private void close() {
		finish();
		overridePendingTransition(R.anim.fade_no, R.anim.right_out_anim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An attached document view destroys the core itself when it leaves the window.
		if (documentView == null && core != null) {
			core.onDestroy();
		}
		core = null;
	}

	/**
	 * The document view of this reader: it starts at page 0 once it has a size, asks the preview
	 * cache for pages without a cached preview, and keeps the page number up to date.
	 */
	static final class DocumentView extends PagedDocumentView implements PreviewListener {
		final MuPDFActivity activity;
		PreviewCache previewCache;

		DocumentView(MuPDFActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (w > 0 && h > 0) {
				// Page fitting needs the new size, so the page is set up after this layout pass.
				post(new Runnable() {
					@Override
					public void run() {
						if (activity.core != null) {
							setCurrentPage(getCurrentPage());
						}
					}
				});
			}
		}

		@Override
		public void onPageShown() {
			activity.showPageNumber(getCurrentPage());
		}

		@Override
		public void onPageLoaded(int pageIndex) {
			if (previewCache != null) {
				previewCache.requestPreview(pageIndex, null);
			}
		}

		@Override
		public void setLinks(LinkInfo links) {
			// Links inside pages are not shown by this reader.
		}

		@Override
		public void onPageDeselected() {
			activity.showPageNumber(getCurrentPage());
		}

		@Override
		public void onPageDetached() {
			// The page went back to its whole view: render it again if its bitmap was dropped.
			postPageUpdate(getCurrentPage());
		}

		@Override
		public void onPreviewSizeKnown(Point previewSize) {
		}

		@Override
		public void onPreviewReady(int index, PageRender pageRender, Object tag) {
			setPatch(index, pageRender);
		}
	}
}
