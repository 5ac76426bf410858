/*
 * Binds one user per cell: the avatar is loaded by URL through Fresco's SimpleDraweeView, and the
 * user name is shown with it. No clicks are handled.
 */
package com.sh.labor.book.adapter.pyq;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.UserInfo;

import java.util.List;

/**
 *
 * 活动详情里面的头像列表的适配器
 */

public class PyqHdPersonDetailAdapter extends BaseQuickAdapter<UserInfo,BaseViewHolder> {
    public PyqHdPersonDetailAdapter(int layoutResId, List<UserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        SimpleDraweeView imgUrl = helper.getView(R.id.item_img);

        // The URL string is passed directly, without Uri.parse; SimpleDraweeView accepts both a
        // string and a Uri.
        imgUrl.setImageURI(item.getHeadImgUrl());
        helper.setText(R.id.item_tv,item.getUserName());
    }
}
