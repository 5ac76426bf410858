/*
 * Lists activities (ActivityInfo) with title, update time, browse count and cover image. Items
 * already opened get a grey title (#b5b5b5) and the rest a dark one (#333333), based on
 * CommonUtils.getClickStatus. Tapping a row greys its title at once, records the click with
 * setClickStatus and opens NewsActivity with the detail URL, id, operateType, cover URL and title.
 * Because convert recomputes the colour on every bind, the read state carries across scrolling.
 */
package com.sh.labor.book.adapter.skt;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.ActivityInfo;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

/**
 * 精彩活动
 */
public class SktActivityAdapter extends BaseQuickAdapter<ActivityInfo, BaseViewHolder> {

    /**
     * Holds the intent built by the latest click and is replaced on each click.
     */
    private Intent mIntent = null;

    /**
     * Passed unchanged to NewsActivity.getIntent for every row.
     */
    private int operateType;           //操作类型

    public SktActivityAdapter(int layoutResId, List<ActivityInfo> data, int operateType) {
        super(layoutResId, data);
        this.operateType = operateType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityInfo item) {
        helper.setText(R.id.tv_ac_title, item.getTitle());
        // The colour is set on every bind, so a recycled row never keeps a previous item's grey.
        setTextColor((TextView) helper.getView(R.id.tv_ac_title), item.getId());
        helper.setText(R.id.tv_ac_pushTime, item.getLastUpdateDateTime());
        // Appending "" makes a string, for example 12 becomes "12", so setText receives text.
        helper.setText(R.id.tv_ac_read_count, item.getBrowseCount() + "");
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.fre_img);
        simpleDraweeView.setImageURI(Uri.parse(item.getFileUrl()));
        // The tag lets the click listener read back the item bound to this row now.
        helper.getView(R.id.parent_listview_first).setTag(item);
        helper.setOnClickListener(R.id.parent_listview_first, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityInfo item = (ActivityInfo) view.getTag();

                TextView mTitleTv = (TextView) view.findViewById(R.id.tv_ac_title);
                // The lookup searches only within the clicked row, giving immediate grey feedback
                // before any rebind.
                mTitleTv.setTextColor(Color.parseColor("#b5b5b5"));

                CommonUtils.setClickStatus(item.getId());

                mIntent = NewsActivity.getIntent(mContext, item.getDetailUrl(), item.getId(), operateType, item.getFileUrl(), item.getTitle());
                mContext.startActivity(mIntent);
            }
        });
    }

    //设置文章链接样式
    private void setTextColor(TextView tv, String articleId) {

        // With a null view, nothing is changed.
        if (tv != null) {
            if (CommonUtils.getClickStatus(articleId)) {
                tv.setTextColor(Color.parseColor("#b5b5b5"));
            } else {
                tv.setTextColor(Color.parseColor("#333333"));
            }
        }
    }
}
