/*
 * Binds comment rows, each with a main comment, an optional nested reply (name and text), a like
 * count, an avatar and a reply button. The constructors differ only in which of the reply
 * listener, the like listener and the friend-circle flag they set; anything not passed stays null
 * or false. Listeners are shared by all rows and find out which comment was tapped from the
 * CommentModel stored in the clicked view's tag.
 */
package com.sh.labor.book.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.common.CommentModel;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

/**
 * Description : 评论列表
 * 精选评论  朋友圈评论
 */
public class PlListAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {
    private View.OnClickListener replyOnClickListener;
    private View.OnClickListener zanOnClickListener;
    /**
     * When true, the nested reply block is shown only if it has both a name and text. When false,
     * its visibility is left as the layout defines it.
     */
    private boolean isPyq;

    public PlListAdapter(int layoutResId, List<CommentModel> data) {
        super(layoutResId, data);
    }

    public PlListAdapter(int layoutResId, List<CommentModel> data, View.OnClickListener onClickListener) {
        super(layoutResId, data);
        this.replyOnClickListener = onClickListener;
    }

    public PlListAdapter(int layoutResId, List<CommentModel> data, View.OnClickListener onClickListener, View.OnClickListener zanOnClickListener) {
        super(layoutResId, data);
        this.replyOnClickListener = onClickListener;
        this.zanOnClickListener = zanOnClickListener;
    }

    public PlListAdapter(int layoutResId, List<CommentModel> data, View.OnClickListener onClickListener, View.OnClickListener zanOnClickListener, boolean isPyq) {
        super(layoutResId, data);
        this.replyOnClickListener = onClickListener;
        this.zanOnClickListener = zanOnClickListener;
        this.isPyq = isPyq;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentModel item) {
        helper.setText(R.id.pl_content, item.getPlContent());
        helper.setText(R.id.pl_name, item.getPlName());
        helper.setText(R.id.pl_time, item.getPlTime());

        helper.setText(R.id.two_pl_content, item.getTwoPlContent());
        helper.setText(R.id.two_pl_name, item.getTwoPlName());

        helper.setText(R.id.zan_count, item.getDzCount());

        SimpleDraweeView simpleDraweeView = helper.getView(R.id.head_img);
        simpleDraweeView.setImageURI(Uri.parse(item.getPlHeadImg()));

        // Both branches set visibility, so a recycled row does not keep the previous row's state.
        if (isPyq) {
            if (!TextUtils.isEmpty(item.getTwoPlContent()) && !TextUtils.isEmpty(item.getTwoPlName())) {
                helper.getView(R.id.ll_layout).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.ll_layout).setVisibility(View.GONE);
            }
        }
        // The item is tagged before the listener is attached so the click handler can read it with
        // getTag. With a null listener, the view is left untouched.
        if (replyOnClickListener != null) {
            helper.getView(R.id.pl_reply_img).setTag(item);
            helper.getView(R.id.pl_reply_img).setOnClickListener(replyOnClickListener);
        }
        if (zanOnClickListener != null) {
            helper.getView(R.id.zan_count).setTag(item);
            helper.getView(R.id.zan_count).setOnClickListener(zanOnClickListener);
        }

        // An isZan of 1 picks the grey like icon. Any other value, including 0, gets the other
        // icon.
        if (1 == item.getIsZan()) {
            ((TextView) helper.getView(R.id.zan_count)).
                    setCompoundDrawables(CommonUtils.getResDrawable(R.mipmap.pyq_zan_gray), null, null, null);
        } else {
            ((TextView) helper.getView(R.id.zan_count)).
                    setCompoundDrawables(CommonUtils.getResDrawable(R.mipmap.pyq_zan), null, null, null);
        }
    }
}
