/*
 * List adapter that shows IssueItem entries as rows with a cover, title and date. getView inflates
 * a row only when none is recycled and caches its children in a CategoryViewHolder tag. It then
 * binds the item at the position and sets a CategoryClickListener for it.
 */
package com.bratevel.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.model.IssueItem;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;

public final class CategoryListAdapter extends BaseDataAdapter {
    
    public CategoryListAdapter(Context context) {
        super(context);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CategoryViewHolder(this);
            convertView = getInflater().inflate(R.layout.bratevel_list_item_categorylist, null);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.list_item_rank_iv);
            viewHolder.intro = (TextView) convertView.findViewById(R.id.list_item_rank_intro_tv);
            viewHolder.date = (TextView) convertView.findViewById(R.id.list_item_rank_date_tv);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries the holder set when it was inflated, so no lookup is
            // repeated.
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        IssueItem issueItem = (IssueItem) getItem(position);
        viewHolder.intro.setText(issueItem.title);
        viewHolder.date.setText(issueItem.date);
        ImageFacade.displayImage(viewHolder.cover, issueItem.cover);
        // Replaced on every bind so a reused row points at its current item.
        convertView.setOnClickListener(new CategoryClickListener(this, issueItem));
        return convertView;
    }
   
}
