/*
 * Lists training and course entries with an optional image, title, joined and limit counts, and
 * sign-up end time. The image view is collapsed when no image address is present. A listener can
 * be given only through the three-argument constructor, and the row layout then carries its item
 * as a tag so the listener can tell which entry was tapped.
 */
package com.sh.labor.book.adapter.hlg;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.my.MyJoinHdModel;

import java.util.List;

/**
 * 培训与课程
 */

public class PxykListAdapter extends BaseQuickAdapter<MyJoinHdModel, BaseViewHolder> {

    private View.OnClickListener mOnClickListener;

    public PxykListAdapter(int layoutResId, List<MyJoinHdModel> data) {
        super(layoutResId, data);
    }

    public PxykListAdapter(int layoutResId, List<MyJoinHdModel> data, View.OnClickListener onClickListener) {
        super(layoutResId, data);
        mOnClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyJoinHdModel item) {

        // TextUtils.isEmpty treats null and "" alike, so either one collapses the image with GONE
        // and frees its space.
        if (!TextUtils.isEmpty(item.getActiveFileUrl())) {
            helper.getView(R.id.join_hd_img).setVisibility(View.VISIBLE);
            ((SimpleDraweeView)helper.getView(R.id.join_hd_img)).setImageURI(item.getActiveFileUrl());
        }else {
            helper.getView(R.id.join_hd_img).setVisibility(View.GONE);
        }
        helper.setText(R.id.join_hd_content, item.getActiveTitle());
        helper.setText(R.id.join_count_tv, "已" +item.getJoinNumber()+ "人报名");
        helper.setText(R.id.limit_count_tv, "限" + item.getLimitNumber() + "人");
        helper.setText(R.id.join_end_time, item.getJoinEndTime());
        // With the two-argument constructor the listener stays null, so rows get neither a tag nor
        // a click handler.
        if (mOnClickListener != null){
            helper.getView(R.id.join_hd_layout).setTag(item);
            helper.getView(R.id.join_hd_layout).setOnClickListener(mOnClickListener);
        }
     }
}
