/*
 * Shows notification messages with their title, content and creation time. Tapping a row opens
 * NewsActivity for the message's openData; rows whose openData is null or empty do nothing. The
 * message is stored as the row root's tag and read back from the clicked view, so a tap acts on
 * whichever item is bound to that view at the time.
 */
package com.sh.labor.book.adapter.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.MessageModel;

import java.util.List;

/**
 *通知
 */

public class TztxListAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {


    public TztxListAdapter(int layoutResId, List<MessageModel> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageModel item) {
        helper.setText(R.id.tv_messsage_title,item.getTitle());
        helper.setText(R.id.tv_message_content,item.getContent());
        helper.setText(R.id.tv_message_time,item.getCreate_time());
        helper.setTag(R.id.ll_msg_root,item);
        helper.setOnClickListener(R.id.ll_msg_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageModel messageModel= (MessageModel) v.getTag();
                // TextUtils.isEmpty covers both null and empty openData, so such messages are not
                // clickable.
                if (!TextUtils.isEmpty(messageModel.getOpenData())){
                    // Only openData and the title are passed; the other arguments are left empty
                    // or zero.
                    Intent mIntent = NewsActivity.getIntent(mContext, ((MessageModel) v.getTag()).getOpenData(), "", 0, "", ((MessageModel) v.getTag()).getTitle());
                    mContext.startActivity(mIntent);
                }

            }
        });

    }


}
