package com.bratevel.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratevel.magsdk.R;

/**
 * Swipeable row of web pages, one per article (page layout bratevel_web_layout). A page first
 * shows the html given by setPageHtml; setContent puts the article body into it. The subclass is
 * told when a page is created (onLoadPage), dropped (onReleasePage), shown (onPageSelected,
 * onShowTitle) and when the user taps a failed page to try again (onReloadPage).
 */
public abstract class WebGroupView extends FrameLayout {

	/**
	 * Body text that marks a failed load; the page then offers a retry.
	 */
	private static final String ERROR = "error";

	/**
	 * Where a page's html takes the article body. Html without it gets the body before
	 * "</body>", or at its end.
	 */
	private static final String CONTENT_MARK = "{content}";

	private final ViewPager pager;
	private final SparseArray pages = new SparseArray();
	private final SparseArray pageHtml = new SparseArray();
	private final SparseArray contents = new SparseArray();
	private int count;

	public WebGroupView(Context context) {
		super(context);
		pager = new ViewPager(context);
		pager.setOffscreenPageLimit(1);
		addView(pager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	public abstract void onShowTitle(int index);

	public abstract void onPageSelected(int index);

	public abstract void onLoadPage(int index);

	public abstract void onReleasePage(int index);

	public abstract void onReloadPage(int index);

	/**
	 * Sets the number of pages and shows the page at position.
	 */
	public void initPages(int position, int count) {
		this.count = count;
		pageHtml.clear();
		contents.clear();
		pager.setAdapter(new WebPageAdapter());
		pager.setCurrentItem(position, false);
		showPage(position);
	}

	/**
	 * Shows html on the page at index; any body the page had is dropped.
	 */
	public void setPageHtml(String html, int index) {
		pageHtml.put(index, html);
		contents.remove(index);
		render(index);
	}

	/**
	 * Puts the body into the page at index, or shows the retry text when body is "error".
	 */
	public void setContent(String body, int index) {
		if (ERROR.equals(body)) {
			contents.remove(index);
			showError(index);
		} else {
			contents.put(index, body);
			render(index);
		}
	}

	private void showPage(int position) {
		onPageSelected(position);
		onShowTitle(position);
	}

	private void render(int index) {
		View page = (View) pages.get(index);
		if (page == null) {
			return;
		}
		String html = merge((String) pageHtml.get(index), (String) contents.get(index));
		WebView webView = (WebView) page.findViewById(R.id.web_layout_mwv);
		webView.setVisibility(View.VISIBLE);
		webView.loadDataWithBaseURL("file:///android_asset/html/", html, "text/html", "utf-8", null);
		page.findViewById(R.id.web_layout_tv).setVisibility(View.GONE);
		// The progress bar stays until the body has arrived.
		page.findViewById(R.id.web_layout_pb).setVisibility(
				contents.get(index) == null ? View.VISIBLE : View.GONE);
	}

	private void showError(int index) {
		View page = (View) pages.get(index);
		if (page == null) {
			return;
		}
		page.findViewById(R.id.web_layout_pb).setVisibility(View.GONE);
		page.findViewById(R.id.web_layout_mwv).setVisibility(View.GONE);
		page.findViewById(R.id.web_layout_tv).setVisibility(View.VISIBLE);
	}

	private static String merge(String html, String body) {
		if (html == null) {
			return body == null ? "" : body;
		}
		String content = body == null ? "" : body;
		if (html.contains(CONTENT_MARK)) {
			return html.replace(CONTENT_MARK, content);
		}
		int end = html.lastIndexOf("</body>");
		if (end >= 0) {
			return html.substring(0, end) + content + html.substring(end);
		}
		return html + content;
	}

	/**
	 * Builds a page from bratevel_web_layout when the pager needs it.
	 */
	private final class WebPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View page = LayoutInflater.from(getContext()).inflate(R.layout.bratevel_web_layout,
					container, false);
			WebView webView = (WebView) page.findViewById(R.id.web_layout_mwv);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			TextView errorView = (TextView) page.findViewById(R.id.web_layout_tv);
			errorView.setText("加载失败，点击重试");
			errorView.setVisibility(View.GONE);
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					View current = (View) pages.get(position);
					if (current != null) {
						current.findViewById(R.id.web_layout_pb).setVisibility(View.VISIBLE);
						current.findViewById(R.id.web_layout_mwv).setVisibility(View.VISIBLE);
					}
					onReloadPage(position);
				}
			});
			container.addView(page);
			pages.put(position, page);
			if (pageHtml.get(position) != null) {
				render(position);
			}
			onLoadPage(position);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View page = (View) object;
			container.removeView(page);
			pages.remove(position);
			WebView webView = (WebView) page.findViewById(R.id.web_layout_mwv);
			webView.destroy();
			onReleasePage(position);
		}
	}
}
