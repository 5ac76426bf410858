/*
 * Renders a user's past applications: the name, the application time, and a comment button whose
 * state follows the item's comment flag. Tapping bt_comment opens SbCommentActivity and tapping
 * the ll row opens CommonScheduleActivity, each with the item under the extra key "list". For
 * putExtra to accept the model, it must be Serializable or Parcelable. Both listeners capture the
 * bound item, so each rebind replaces them with listeners for the new item.
 */
package com.sh.labor.book.adapter.my;

import android.content.Intent;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonScheduleActivity;
import com.sh.labor.book.activity.common.SbCommentActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.my.MySqListModel;

import java.util.List;

/**
 * 预约申请 历史adapter
 */
public class MySqHistoryAdapter extends BaseQuickAdapter<MySqListModel, BaseViewHolder> {

    public MySqHistoryAdapter(int layoutResId, List<MySqListModel> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MySqListModel item) {
        helper.setText(R.id.tv_title, item.getMember_application_name());
        // A null application time throws at equals; an empty one is shown as it is.
        if (!item.getApplication_time().equals("")) {
            helper.setText(R.id.tv_time, item.getApplication_time());
        } else {
            helper.setText(R.id.tv_time, item.getApplication_time());

        }

        // If is_comment is 1, the inert bt_comment_false shows and bt_comment hides; 0 does the
        // reverse; any other value leaves visibility as the view last had it.
        if (1 == item.getIs_comment()) {
            helper.setVisible(R.id.bt_comment_false, true);
            helper.setVisible(R.id.bt_comment, false);
        } else if (item.getIs_comment() == 0) {
            helper.setVisible(R.id.bt_comment_false, false);
            helper.setVisible(R.id.bt_comment, true);
        }


        helper.setOnClickListener(R.id.bt_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(mContext, SbCommentActivity.class);
                mIntent.putExtra("list", item);
                mContext.startActivity(mIntent);

            }
        });


        helper.setOnClickListener(R.id.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, CommonScheduleActivity.class);
                mIntent.putExtra("list", item);
                mContext.startActivity(mIntent);
            }
        });


    }

}
