/*
 * Turns a tap on one of CategoryFragment2's category tiles into a launch of CategoryListActivity.
 * It reads the category id from the tile's name view tag and the category name from that view's
 * text; CategoryLoadTask sets both.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.doolandbasesdk.CategoryListActivity;

final class CategoryClickListener implements View.OnClickListener {
	CategoryClickListener(CategoryFragment2 cagegoryFragment) {
		this.categoryFragment = cagegoryFragment;
	}

	final CategoryFragment2 categoryFragment;
	public void onClick(View v) {
		// Only views held in categoryViews get a position; any other view returns -1 and the tap
		// is ignored.
		int index = this.categoryFragment.categoryViews.indexOf(v);
		if (index != -1) {
			RelativeLayout categoryView = (RelativeLayout) this.categoryFragment.categoryViews.get(index);
			// Child 1 is the name TextView and child 0 is the icon, which is the same layout
			// CategoryLoadTask relies on.
			TextView nameView = (TextView) categoryView.getChildAt(1);
			String categroyId = nameView.getTag() + "";
			String categoryName = nameView.getText() + "";
			Context context = this.categoryFragment.getActivity();
			Intent intent = new Intent();
			intent.putExtra("categroyId", categroyId);
			intent.putExtra("categoryName", categoryName);
			intent.setClass(context, CategoryListActivity.class);
			context.startActivity(intent);
		}
	}
}
