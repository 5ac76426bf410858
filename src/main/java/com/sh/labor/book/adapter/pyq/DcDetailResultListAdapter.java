/*
 * Binds each vote option row: the title, an optional strip of option images, and colours that
 * reflect whether the option is selected. Clicks go to listeners owned by the caller: the row
 * listener comes from the second constructor and the image listener from setImgClickListener. Each
 * listener finds its target through view tags rather than captured variables.
 */
package com.sh.labor.book.adapter.pyq;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.DcDetailOptionModel;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;

import java.util.List;

public class DcDetailResultListAdapter extends BaseQuickAdapter<DcDetailOptionModel,BaseViewHolder> {


    /**
     * Either listener may stay null; when it is null, convert attaches nothing, so rows or images
     * are simply not clickable.
     */
    private View.OnClickListener onClickListener,imgClickListener;

    public DcDetailResultListAdapter(int layoutResId, List<DcDetailOptionModel> data) {
        super(layoutResId, data);

    }

    public DcDetailResultListAdapter(int layoutResId, List<DcDetailOptionModel> data,
                                     View.OnClickListener clickListener) {
        super(layoutResId, data);
        this.onClickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DcDetailOptionModel item) {
        helper.setText(R.id.dc_title,item.getOptionTitle());
        // 设置图片的容器
        LinearLayout imgContainerView = (LinearLayout) helper.getView(R.id.dc_detail_result_container);

        // Only a non-empty list rebuilds the strip; a null or empty list just hides the container
        // and leaves its old children invisible inside it.
        if (item.getOptionImgList() != null && item.getOptionImgList().size() >0) {
            imgContainerView.setVisibility(View.VISIBLE);
            // Rows are recycled, so the previous option's images are removed before new ones are
            // inflated; without this a reused row would pile up images.
            imgContainerView.removeAllViews();
            for (int i = 0; i < item.getOptionImgList().size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.img_item,null);
                SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.pyq_fb_img_item_iv);
                mSimpleDraweeView.setImageURI(item.getOptionImgList().get(i));

                if (imgClickListener != null) {
                    // 设置点击事件
                    view.setTag(item.getOptionImgList());
                    view.findViewById(R.id.pyq_fb_img_item_iv).setTag(i);
                    view.findViewById(R.id.pyq_fb_img_item_iv).setOnClickListener(imgClickListener);
                }
                imgContainerView.addView(view);
            }
        } else {
            imgContainerView.setVisibility(View.GONE);
        }
        // 选中的项目改变背景与字体颜色
        helper.setBackgroundColor(R.id.dc_xx_item_layout, item.isSelect() ? Color.parseColor("#ff6c65") : Color.parseColor("#f2f2f2"));
        helper.setTextColor(R.id.dc_title, item.isSelect() ? Color.parseColor("#ffffff") : Color.parseColor("#333333"));
        helper.setVisible(R.id.is_click,item.isSelect());
        if (onClickListener != null) {
            // The adapter position, not the model, is stored here, so the row listener has to look
            // up the matching option in the data list.
            helper.getView(R.id.dc_xx_item_layout).setTag(helper.getAdapterPosition());
            helper.getView(R.id.dc_xx_item_layout).setOnClickListener(onClickListener);
        }
    }

    /**
     * Set this before rows are bound; images already on screen get the listener only when their
     * row is bound again.
     */
    public void setImgClickListener(View.OnClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }
}
