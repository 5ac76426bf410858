/*
 * Binds Information items for a home list with four registered row layouts. Type 1 is an article
 * row and type 0 a column title. Types 10002 and 5 get only the shared tag and click listener.
 * Each row's parent_listview_first view carries its item as the tag, so the single listener set
 * through setOnClickListener can tell which item was tapped.
 */
package com.sh.labor.book.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseMultiItemQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<Information, BaseViewHolder> {

    private View.OnClickListener onClickListener;

    public HomeAdapter(List<Information> data) {
        super(data);
        addItemType(1, R.layout.item_listview4);
        addItemType(0, R.layout.home_item_title);
        addItemType(10002, R.layout.home_header);
        addItemType(5, R.layout.foot_view);
    }


    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        // This runs for every view type before the switch, so the listener receives the item
        // through getTag and needs no position.
        helper.getView(R.id.parent_listview_first).setTag(item);
        helper.setOnClickListener(R.id.parent_listview_first, onClickListener);
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_title, item.getTitle());
                setTextColor((TextView) helper.getView(R.id.tv_title), item.getId());
                helper.setText(R.id.tv_pushTime, item.getPublicationDate());
                helper.setText(R.id.tv_read_count, item.getCommNum() + "");
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.fre_img);
                simpleDraweeView.setImageURI(Uri.parse(item.getCover()));
                break;
            case 0:
                helper.setText(R.id.tv_column_title, item.getTitle());
                break;
            default:
                break;
        }
    }


    /**
     * Each bind attaches the listener current at that moment, so set it before rows are bound.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 修改文本字体颜色
     */
    private void setTextColor(TextView tv, String id) {
        // A null tv leaves nothing colored. Items whose id is recorded as clicked turn #b5b5b5 and
        // all others #333333. Both colors are written because rows are recycled.
        if (tv != null) {
            if (CommonUtils.getClickStatus(id)) {
                tv.setTextColor(Color.parseColor("#b5b5b5"));
            } else {
                tv.setTextColor(Color.parseColor("#333333"));
            }
        }
    }


}
