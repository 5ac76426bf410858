/*
 * Click handler for one article row; it opens ArticleDetailActivity with a Bundle holding the
 * tapped position and the adapter's whole item list.
 */
package com.bratevel.common.adapter;

import android.os.Bundle;
import android.view.View;

import com.bratevel.common.util.IntentUtils;
import com.bratevel.doolandbasesdk.ArticleDetailActivity;

import java.util.ArrayList;

final class ArticleClickListener implements View.OnClickListener{
    final ArticleListAdapter adapter;
	private final int position;

	ArticleClickListener(ArticleListAdapter q, int pos) {
		super();
		adapter = q;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		Bundle data = new Bundle();
		data.putInt("position", position);
		// The items must be an ArrayList at click time, or this cast throws ClassCastException.
		data.putSerializable("data", (ArrayList) adapter.getItems());
		IntentUtils.startActivityWithBundle(adapter.getContext(),data, ArticleDetailActivity.class);
	}
}
