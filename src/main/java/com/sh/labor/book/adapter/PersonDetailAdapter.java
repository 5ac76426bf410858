/*
 * Binds each UserInfo row to an avatar, a name and, depending on the type passed at construction,
 * a join date.
 */
package com.sh.labor.book.adapter;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.UserInfo;

import java.util.List;

public class PersonDetailAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /**
     * A type of 0 hides the join date. Any other value, including the default -1, shows it.
     */
    private int type = -1;

    public PersonDetailAdapter(int layoutResId, List<UserInfo> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.head_img);
        simpleDraweeView.setImageURI(Uri.parse(item.getHeadImgUrl()));

        // Visibility is set on every bind, so recycled rows switch correctly between the two
        // modes.
        helper.setVisible(R.id.person_item_time, type != 0);
        if (type != 0) {
            helper.setText(R.id.person_item_time, item.getJoinDate());
        }

        helper.setText(R.id.person_item_name, item.getUserName());
    }
}
