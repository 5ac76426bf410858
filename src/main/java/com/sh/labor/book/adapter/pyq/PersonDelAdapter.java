/*
 * Lists users with an avatar, a name and a check control that reflects each user's checked flag.
 * Taps on a row go to the listener passed to the constructor, which gets the row's adapter
 * position as the view tag.
 */
package com.sh.labor.book.adapter.pyq;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.UserInfo;

import java.util.List;

public class PersonDelAdapter extends BaseQuickAdapter<UserInfo,BaseViewHolder> {

    private View.OnClickListener onItemClickListener;

    public PersonDelAdapter(int layoutResId, List<UserInfo> data, View.OnClickListener clickListener) {
        super(layoutResId, data);
        this.onItemClickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        SimpleDraweeView imgView = helper.getView(R.id.head_img);
        imgView.setImageURI(Uri.parse(item.getHeadImgUrl()));
        // The model drives the check state on every bind, so a recycled row never keeps another
        // user's state; the listener must change the flag and refresh the row for a change to
        // survive rebinding.
        helper.setChecked(R.id.person_del_item_rb,item.isChecked());
        helper.setText(R.id.person_del_item_name,item.getUserName());

        // A null listener leaves the rows without a click handler.
        if (onItemClickListener != null) {
            helper.getView(R.id.person_del_item_layout).setTag(helper.getAdapterPosition());
            helper.getView(R.id.person_del_item_layout).setOnClickListener(onItemClickListener);
        }
    }
}
