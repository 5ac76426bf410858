package com.sh.labor.book.adapter.my;

import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.common.UtilityItem;

import java.util.List;

/**
 * Rows of the message centre: icon, title and hint of each message type, with a dot while the
 * type has unread messages. A tap on a row goes to the listener set with setOnClickListener,
 * with the row's UtilityItem as the view's tag.
 */
public class MyXxCenterAdapter extends BaseQuickAdapter<UtilityItem, BaseViewHolder> {

    private View.OnClickListener onClickListener;

    public MyXxCenterAdapter(int layoutResId, List<UtilityItem> data) {
        super(layoutResId, data);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UtilityItem item) {
        helper.setImageResource(R.id.xx_item_img, item.getResId());
        helper.setText(R.id.xx_item_title, item.getTitle());
        helper.setText(R.id.xx_item_content, item.getContent());
        // isRead holds the server's has_new flag: the dot shows while there is something new.
        helper.getView(R.id.xx_item_dot).setVisibility(item.isRead() ? View.VISIBLE : View.GONE);
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(onClickListener);
    }
}
