/*
 * Binds topic rows in two layouts chosen by each model's item type. TEMP_0 rows show text, time,
 * group image, group name and like count, and TEMP_1 rows also show a content image. The
 * constructor's integer i switches on a check indicator. An optional listener handles taps on the
 * whole row and gets the adapter position as the tag.
 */
package com.sh.labor.book.adapter.pyq;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseMultiItemQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.pyq.PyqHtListModel;

import java.util.List;

public class PyqHtListAdapter extends BaseMultiItemQuickAdapter<PyqHtListModel, BaseViewHolder> {

    private View.OnClickListener myOnClickListener;
    /**
     * Only the value 1 turns the check indicator on; any other value hides it in both layouts.
     */
    private int i = -1;

    /**
     * Registers each item type with its layout; no row click listener is set through this
     * constructor.
     */
    public PyqHtListAdapter(List<PyqHtListModel> data, int i) {
        super(data);
        this.i = i;
        addItemType(PyqHtListModel.TEMP_0, R.layout.pyq_next_item_1);
        addItemType(PyqHtListModel.TEMP_1, R.layout.pyq_next_item_2);
    }

    public PyqHtListAdapter(List<PyqHtListModel> data, int i, View.OnClickListener onClickListener) {
        super(data);
        addItemType(PyqHtListModel.TEMP_0, R.layout.pyq_next_item_1);
        addItemType(PyqHtListModel.TEMP_1, R.layout.pyq_next_item_2);
        this.myOnClickListener = onClickListener;
        this.i = i;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final PyqHtListModel item) {
        // A view type other than these two falls through the switch and only gets the listeners
        // below.
        switch (helper.getItemViewType()) {
            case PyqHtListModel.TEMP_0:
                helper.setText(R.id.pyq_ht_item_tv_title, item.getContent());
                helper.setText(R.id.pyq_ht_item_tv_time, item.getTime());
                helper.setText(R.id.pyq_ht_item_tv_type_name, item.getGroupName());
                SimpleDraweeView typeImgUrl = (SimpleDraweeView) helper.getView(R.id.pyq_ht_item_iv_img);
                typeImgUrl.setImageURI(Uri.parse(item.getGroupImgUrl()));
                helper.setText(R.id.pyq_ht_item_tv_zan, item.getZanCount());
                // When i equals 1, the indicator shows the chosen or not-chosen icon from the
                // item's checked flag, so a checked item gets pyq_item_is_choose; otherwise it is
                // hidden. Both branches set visibility, so a recycled row never shows a stale
                // icon.
                if (1 == i) {
                    helper.setVisible(R.id.iv_right, true);
                    if (item.isChecked()) {
                        helper.setImageResource(R.id.iv_right, R.mipmap.pyq_item_is_choose);
                    } else {
                        helper.setImageResource(R.id.iv_right, R.mipmap.pyq_item_is_not_choose);
                    }
                } else {
                    helper.setVisible(R.id.iv_right,false);
                }
                break;

            case PyqHtListModel.TEMP_1:
                helper.setText(R.id.tv_title, item.getContent());
                helper.setText(R.id.tv_pushTime, item.getTime());
                helper.setText(R.id.tv_auther, item.getGroupName());
                SimpleDraweeView headImg = (SimpleDraweeView) helper.getView(R.id.headImg);
                headImg.setImageURI(Uri.parse(item.getGroupImgUrl()));
                helper.setText(R.id.tv_dianzan, item.getZanCount());

                SimpleDraweeView imgUrl = (SimpleDraweeView) helper.getView(R.id.title_img);
                // Only TEMP_1 rows read the content image, so only models of that type need a
                // content image URL.
                imgUrl.setImageURI(Uri.parse(item.getContentRightImg()));
                if (1 ==i) {
                    helper.setVisible(R.id.iv_right, true);
                    if (item.isChecked()) {
                        helper.setImageResource(R.id.iv_right, R.mipmap.pyq_item_is_choose);
                    } else {
                        helper.setImageResource(R.id.iv_right, R.mipmap.pyq_item_is_not_choose);
                    }
                } else {
                    helper.setVisible(R.id.iv_right,false);
                }
                break;
        }
        // The indicator gets a handler that does nothing, which makes it clickable; a tap on it
        // lands in this empty handler and changes nothing.
        helper.setOnClickListener(R.id.iv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (myOnClickListener != null) {
            // 设置点击事件，点击跳转到下一个页面
            View ll = helper.getView(R.id.ll);
            // The position is tagged so the shared listener can find the tapped model in the data
            // list.
            ll.setTag(helper.getAdapterPosition());
            ll.setOnClickListener(myOnClickListener);
        }
    }
}
