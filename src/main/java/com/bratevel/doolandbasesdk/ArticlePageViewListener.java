/*
 * Passes WebGroupView page events to ArticleDetailActivity. The title of the article at the given
 * index goes to the middle title bar, and the selected index is kept as currentIndex. Load,
 * release and reload requests go to the activity's static page helpers, with false for a first
 * load and true for a reload.
 */
package com.bratevel.doolandbasesdk;

import android.content.Context;

import com.bratevel.common.model.Article;
import com.bratevel.common.view.WebGroupView;

final class ArticlePageViewListener extends WebGroupView {

	final ArticleDetailActivity activity;

	ArticlePageViewListener(ArticleDetailActivity articleDetailActivity, Context context) {
		super(context);
		activity = articleDetailActivity;
	}

	@Override
	public final void onShowTitle(int index) {
		activity.setMiddleText(((Article) activity.articles.get(index)).title);
	}

	@Override
	public final void onPageSelected(int index) {
		activity.currentIndex = index;
	}

	@Override
	public final void onLoadPage(int index) {
		ArticleDetailActivity.loadPage(activity, index, false);
	}

	@Override
	public final void onReleasePage(int index) {
		ArticleDetailActivity.cancelPageTask(activity, index);
	}

	@Override
	public final void onReloadPage(int index) {
		ArticleDetailActivity.loadPage(activity, index, true);
	}

}
