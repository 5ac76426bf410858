/*
 * Article list adapter with two row layouts chosen by each Article's viewCount: 0 gives a
 * text-only row and 1 a row with a thumbnail. getView inflates or reuses a row, caches its views
 * in an ArticleViewHolder tag, binds the item, and attaches an ArticleClickListener for that
 * position.
 */
package com.bratevel.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.model.Article;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;

public final class ArticleListAdapter extends BaseDataAdapter {

	public ArticleListAdapter(Context context) {
		super(context); 
	}

	@Override
	public final int getItemViewType(int position){
		// viewCount is used directly as the view type, so it must be 0 or 1 to fit
		// getViewTypeCount.
		return ((Article) getItem(position)).viewCount;
    }

    @Override
    public final int getViewTypeCount(){
        return 2;
    }


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Article item = (Article) getItem(position);
		/*按条目类型选择无图或有图布局*/
		ArticleViewHolder viewHolder0 = null;
		ArticleViewHolder viewHolder1 = null;
		if (convertView == null) {
			switch (item.viewCount) {
				case 0:
					viewHolder0 = new ArticleViewHolder(this);
					convertView = getInflater().inflate(R.layout.bratevel_item_article_no_img, null);
					viewHolder0.intro = (TextView)convertView.findViewById(R.id.introTv);
					viewHolder0.date = (TextView)convertView.findViewById(R.id.dateTv);
					convertView.setTag(viewHolder0);
					break;
				case 1:
					viewHolder1 = new ArticleViewHolder(this);
					convertView = getInflater().inflate(R.layout.bratevel_item_article_img, null);
					viewHolder1.cover = (ImageView)convertView.findViewById(R.id.mImgView);
					viewHolder1.intro = (TextView)convertView.findViewById(R.id.introTv);
					viewHolder1.date = (TextView)convertView.findViewById(R.id.dateTv);
					convertView.setTag(viewHolder1);
					break;
			}
		} else {
			// The list view recycles rows by view type, so a reused row already has a holder for
			// the matching layout.
			switch (item.viewCount) {
				case 0:
					viewHolder0 = (ArticleViewHolder)convertView.getTag();
					break;
				case 1:
					viewHolder1 = (ArticleViewHolder)convertView.getTag();
					break;
			}
		}
		switch(item.viewCount) {
			case 0:
				viewHolder0.intro.setText(item.title);
				viewHolder0.date.setText(item.magTitle);
				break;
			case 1:
				// Only the image layout has a cover view, so the thumbnail is loaded only for type
				// 1.
				ImageFacade.displayImage(viewHolder1.cover, item.thumbnailSmall);
				viewHolder1.intro.setText(item.title);
				viewHolder1.date.setText(item.magTitle);
				break;
		}
		// Set again on every bind so a recycled row opens the position it now shows.
		convertView.setOnClickListener(new ArticleClickListener(this, position));
		return convertView;
	}
}
