package com.bratevel.view.pageview.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.artifex.mupdfdemo.MuPDFCore;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reader for an issue whose pages are separate one-page PDF files that arrive one by one. Pages
 * are swiped in a pager; a strip of thumbnails along the bottom jumps to a page. A page whose file
 * is not there yet shows its thumbnail until refreshPage is called for it. The subclass opens the
 * page files (loadCore), names the thumbnail files (getPagePath) and hears of page changes.
 */
public abstract class PdfPageView extends FrameLayout {

	private static final int THUMB_WIDTH_DP = 60;
	private static final int THUMB_HEIGHT_DP = 80;

	private final ViewPager pager;
	private final LinearLayout thumbStrip;
	private final HorizontalScrollView thumbScroll;
	/**
	 * Page views the pager holds now, by page index.
	 */
	private final SparseArray pages = new SparseArray();
	private final SparseArray renderTasks = new SparseArray();
	private final int thumbWidth;
	private final int thumbHeight;
	private int pageCount;
	private int currentIndex;

	public PdfPageView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
		float density = context.getResources().getDisplayMetrics().density;
		thumbWidth = (int) (THUMB_WIDTH_DP * density);
		thumbHeight = (int) (THUMB_HEIGHT_DP * density);

		pager = new ViewPager(context);
		pager.setOffscreenPageLimit(1);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				markThumb(position);
				onPageChanged(position);
			}
		});

		thumbScroll = new HorizontalScrollView(context);
		thumbScroll.setHorizontalScrollBarEnabled(false);
		thumbScroll.setBackgroundColor(0x99000000);
		thumbStrip = new LinearLayout(context);
		thumbStrip.setOrientation(LinearLayout.HORIZONTAL);
		thumbScroll.addView(thumbStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(thumbScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	/**
	 * The page at index became the current one.
	 */
	public abstract void onPageChanged(int index);

	/**
	 * Opens the PDF file of page index, or returns null while it is not there.
	 */
	public abstract MuPDFCore loadCore(int index);

	/**
	 * Path of the thumbnail image of page index, or null.
	 */
	public abstract String getPagePath(int index);

	public final int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Shows count pages with page index current, rebuilding pages and thumbnails.
	 */
	public final void layoutPages(int index, int count) {
		cancelRenders();
		pages.clear();
		pageCount = Math.max(0, count);
		currentIndex = Math.max(0, Math.min(index, pageCount - 1));
		pager.setAdapter(new PageAdapter());
		pager.setCurrentItem(currentIndex, false);
		thumbStrip.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			final int page = i;
			ImageView thumb = new ImageView(getContext());
			thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
			thumb.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbWidth, thumbHeight);
			lp.setMargins(4, 4, 4, 4);
			thumb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page, false);
				}
			});
			thumbStrip.addView(thumb, lp);
			refreshThumb(i);
		}
		markThumb(currentIndex);
	}

	/**
	 * True while the pager holds a view for page index, so refreshing it shows at once.
	 */
	public final boolean isPageInRange(int index) {
		return index >= 0 && index < pageCount && pages.get(index) != null;
	}

	public final boolean isThumbInRange(int index) {
		return index >= 0 && index < thumbStrip.getChildCount();
	}

	/**
	 * Draws page index again, now that its file may be there.
	 */
	public final void refreshPage(int index) {
		ImageView view = (ImageView) pages.get(index);
		if (view != null) {
			renderPage(index, view);
		}
	}

	/**
	 * Loads the thumbnail of page index again, now that its image may be there. A page still
	 * waiting for its file shows it too.
	 */
	public final void refreshThumb(int index) {
		if (!isThumbInRange(index)) {
			return;
		}
		Bitmap bitmap = decodeThumb(getPagePath(index));
		if (bitmap == null) {
			return;
		}
		((ImageView) thumbStrip.getChildAt(index)).setImageBitmap(bitmap);
		ImageView page = (ImageView) pages.get(index);
		if (page != null && page.getTag() == null) {
			page.setImageBitmap(bitmap);
		}
	}

	private void markThumb(int index) {
		for (int i = 0; i < thumbStrip.getChildCount(); i++) {
			thumbStrip.getChildAt(i).setAlpha(i == index ? 1.0f : 0.5f);
		}
		View thumb = thumbStrip.getChildAt(index);
		if (thumb != null) {
			thumbScroll.smoothScrollTo(Math.max(0, thumb.getLeft() - thumbScroll.getWidth() / 2
					+ thumb.getWidth() / 2), 0);
		}
	}

	/**
	 * Decodes the image at path scaled down to about twice the thumbnail height.
	 */
	private Bitmap decodeThumb(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outHeight / (sample * 2) >= thumbHeight * 2) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Opens the page's file and draws it, fitted to this view, off the UI thread. A page whose
	 * file is missing keeps what it shows.
	 */
	private void renderPage(final int index, final ImageView view) {
		final MuPDFCore core = loadCore(index);
		if (core == null) {
			return;
		}
		AsyncTask old = (AsyncTask) renderTasks.get(index);
		if (old != null) {
			old.cancel(true);
		}
		final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		final int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		final AtomicBoolean started = new AtomicBoolean();
		AsyncTask task = new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				if (!started.compareAndSet(false, true)) {
					return null;
				}
				try {
					// Every file holds a single page, page 0.
					PointF size = core.getPageSize(0);
					float scale = Math.min(width / size.x, height / size.y);
					int w = Math.max(1, (int) (size.x * scale));
					int h = Math.max(1, (int) (size.y * scale));
					return core.drawPage(0, w, h, 0, 0, w, h);
				} finally {
					core.onDestroy();
				}
			}

			@Override
			protected void onCancelled() {
				// A task cancelled before it ran still owns the opened core.
				if (started.compareAndSet(false, true)) {
					core.onDestroy();
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				renderTasks.remove(index);
				if (result != null && pages.get(index) == view) {
					view.setImageBitmap((Bitmap) result);
					// Marks the page as drawn, so a late thumbnail does not replace it.
					view.setTag(Boolean.TRUE);
				}
			}
		};
		renderTasks.put(index, task);
		task.execute(new Object[0]);
	}

	private void cancelRenders() {
		for (int i = 0; i < renderTasks.size(); i++) {
			((AsyncTask) renderTasks.valueAt(i)).cancel(true);
		}
		renderTasks.clear();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelRenders();
	}

	private final class PageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			pages.put(position, view);
			Bitmap thumb = decodeThumb(getPagePath(position));
			if (thumb != null) {
				view.setImageBitmap(thumb);
			}
			renderPage(position, view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			if (pages.get(position) == object) {
				pages.remove(position);
			}
			AsyncTask task = (AsyncTask) renderTasks.get(position);
			if (task != null) {
				task.cancel(true);
				renderTasks.remove(position);
			}
		}
	}
}
