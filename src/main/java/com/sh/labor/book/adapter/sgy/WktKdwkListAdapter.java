/*
 * Renders course groups (WktKdwkItem). Each row shows the course type as a heading, a nested
 * vertical list of the group's Information entries through ListAdapter, and a "more" view. Tapping
 * a nested entry greys its title, records the click through CommonUtils and opens NewsActivity.
 * Tapping "more" opens WktKdwkMoreActivity with the course type as the "title" extra.
 */
package com.sh.labor.book.adapter.sgy;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.sgy.WktKdwkMoreActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.sgy.WktKdwkItem;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

public class WktKdwkListAdapter extends BaseQuickAdapter<WktKdwkItem, BaseViewHolder> {

    public WktKdwkListAdapter(int layoutResId, List<WktKdwkItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WktKdwkItem item) {
        helper.setText(R.id.wkt_list_item_title, item.getCourseType());
        RecyclerView rv = (RecyclerView) helper.getView(R.id.wkt_list_item_recycler);
        // A new layout manager and ListAdapter are created on every bind, so the inner list is
        // rebuilt from item.getCourseInfoList() each time the row is reused.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Turning off nested scrolling stops the inner list from scrolling on its own inside the
        // outer list.
        rv.setNestedScrollingEnabled(false);
        ListAdapter adapter = new ListAdapter(item.getCourseInfoList());
        rv.setAdapter(adapter);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked inner row's tag is read back as its Information; the listener
                // depends on that tag being set.
                Information information = (Information) v.getTag();
                ((TextView) (v.findViewById(R.id.tv_title))).setTextColor(Color.parseColor("#b5b5b5"));

                // Recording the id marks the entry as read; the title is also greyed at once so
                // the change shows without a rebind.
                CommonUtils.setClickStatus(information.getId());
                // An empty covers list passes an empty string as the cover; otherwise the first
                // cover is used.
                String s = information.getCovers().size() == 0 ? "" : information.getCovers().get(0);

                // Operate type 0 is passed, and the title is added again under the "title" extra.
                Intent mIntent = NewsActivity.getIntent(mContext, information.getDetailUrl(), information.getId(), 0, s, information.getTitle());
                mIntent.putExtra("title", information.getTitle());
                mContext.startActivity(mIntent);
            }
        });

        // The group is stored as the tag so the listener can read back the item bound now.
        helper.getView(R.id.wkt_list_item_more).setTag(item);
        helper.getView(R.id.wkt_list_item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WktKdwkItem wi = (WktKdwkItem) v.getTag();
                Intent intent=new Intent(mContext,WktKdwkMoreActivity.class);
                intent.putExtra("title",wi.getCourseType());
                mContext.startActivity(intent);
            }
        });
    }
}
