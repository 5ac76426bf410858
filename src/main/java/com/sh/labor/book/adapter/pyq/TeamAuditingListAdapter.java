/*
 * Shows pending team members (UserInfo) with avatar, name, signature and join date. A click
 * listener supplied by the caller is attached to each row's layout, with the bound UserInfo as the
 * view tag, so the caller reads v.getTag() to learn which member was tapped.
 */
package com.sh.labor.book.adapter.pyq;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.UserInfo;

import java.util.List;

/**
 * 团队待审核列表Adapter
 */
public class TeamAuditingListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * May be null, in which case rows get neither a listener nor a tag.
     */
    private View.OnClickListener mOnClickListener;

    public TeamAuditingListAdapter(int layoutResId, List<UserInfo> data, View.OnClickListener onClickListener) {
        super(layoutResId, data);
        this.mOnClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView)helper.getView(R.id.auditing_item_img);
        simpleDraweeView.setImageURI(item.getHeadImgUrl());
        helper.setText(R.id.auditing_item_name, item.getUserName());
        helper.setText(R.id.auditing_item_content, item.getSignature());
        helper.setText(R.id.auditing_item_time, item.getJoinDate());
        if (mOnClickListener != null) {
            // The tag is rewritten on each bind because recycled rows are reused for other
            // members, and the single shared listener depends on it.
            helper.getView(R.id.auditing_item_layout).setTag(item);
            helper.getView(R.id.auditing_item_layout).setOnClickListener(mOnClickListener);
        }
    }
}
