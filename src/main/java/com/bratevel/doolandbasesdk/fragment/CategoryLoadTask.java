/*
 * Loads the magazine categories off the main thread through the fragment's DataManager, then
 * writes them into the fragment's tiles on the main thread. Categories are matched to tiles by
 * position. Each category's magId is stored as the name view's tag, where CategoryClickListener
 * reads it.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.model.ArticlePage;
import com.bratevel.common.model.MagazineInfo;

import java.util.List;

final class CategoryLoadTask extends AsyncTask {
	final CategoryFragment2 categoryFragment;
	CategoryLoadTask(CategoryFragment2 cateFragment) {
		super();
		this.categoryFragment = cateFragment;
	}
	protected Object doInBackground(Object[] params) {
		return this.categoryFragment.dataManager.loadMagCategories();
	}

	protected void onPostExecute(Object result) {
		ArticlePage page = (ArticlePage) result;
		super.onPostExecute(page);
		// Only status 1 updates tiles; any other status leaves them as they were.
		if (page.status == 1) {
			List mags = page.articles;
			// The smaller size wins: 15 categories and 12 tiles fill 12 tiles, while 5 categories
			// leave tiles 6 to 12 unchanged.
			int count = Math.min(this.categoryFragment.categoryViews.size(), mags.size());
			for (int i = 0; i < count; i++) {
				RelativeLayout view = (RelativeLayout) this.categoryFragment.categoryViews.get(i);
				ImageView icon = (ImageView) view.getChildAt(0);
				MagazineInfo mag = (MagazineInfo) mags.get(i);
				// A category whose magId has no icon entry leaves its tile's icon, name and tag
				// all unchanged.
				if (this.categoryFragment.categoryIcons.containsKey(mag.magId)) {
					int iconId = ((Integer)this.categoryFragment.categoryIcons.get(mag.magId)).intValue();
					// A zero resource id is skipped, so the tile keeps its existing image.
					if (iconId != 0) {
						icon.setImageResource(iconId);
					}
					TextView name = (TextView) view.getChildAt(1);
					name.setText(mag.title);
					name.setTag(mag.magId);
				}
			}
		}
	}
}
