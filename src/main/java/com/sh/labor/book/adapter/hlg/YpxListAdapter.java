/*
 * Renders an activity list with cover, title, sign-up count against the limit, deadline and
 * address, without the divider, price or status logic of the latest-activity list. The row root
 * carries its activity as a tag, so the listener set through setOnClickListener can recover the
 * tapped item.
 */
package com.sh.labor.book.adapter.hlg;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.hlg.NewestActivityInfo;

import java.util.List;

public class YpxListAdapter extends BaseQuickAdapter<NewestActivityInfo, BaseViewHolder> {

    private View.OnClickListener onClickListener;

    public YpxListAdapter(int layoutResId, List<NewestActivityInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewestActivityInfo t) {

        // The listener is applied even if it is still null, so setOnClickListener must run before
        // rows bind for clicks to reach it.
        baseViewHolder.setOnClickListener(R.id.parent_listview_first, onClickListener);
        baseViewHolder.getView(R.id.parent_listview_first).setTag(t);
        // 图片
        SimpleDraweeView newestImg = (SimpleDraweeView) baseViewHolder.getView(R.id.ypx_item_img);
        newestImg.setImageURI(Uri.parse(t.getActivity_img()));
        // 标题
        baseViewHolder.setText(R.id.ypx_item_title, t.getActivity_name());
        // 参加人数
        baseViewHolder.setText(R.id.ypx_item_person, "已" + t.getNumber() + "报名" + "/限" + t.getActivity_content() + "人");
        // 截止时间
        baseViewHolder.setText(R.id.ypx_item_end_date, "报名截止：" + t.getEnlist_end_time());
        // 地点
        baseViewHolder.setText(R.id.ypx_item_address, t.getAddress());

    }

    /**
     * 设置点击事件
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
}
