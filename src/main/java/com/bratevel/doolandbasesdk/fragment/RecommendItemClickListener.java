/*
 * Opens the detail screen for one grid item's magazine, using the adapter's context and the item's
 * magId captured when RecommendAdapter bound the cell.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.view.View;

import com.bratevel.common.model.IssueItem;
import com.bratevel.common.util.IntentUtils;

final class RecommendItemClickListener implements View.OnClickListener {
	private final IssueItem item;
	final RecommendAdapter adapter;
	RecommendItemClickListener(RecommendAdapter adapter, IssueItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	public void onClick(View v) {
		String target = this.item.magId;
		IntentUtils.openMagDetail(this.adapter.getContext(), target);
	}
}
