/*
 * Shows the options entered while creating a vote. Each row has the option text and one image per
 * selected path, rebuilt on every bind. The images are for display only and no click handling is
 * attached.
 */
package com.sh.labor.book.adapter.pyq;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.pyq.FbDcAddResultModel;

import java.util.List;

/**
 * 创建投票最后一个fgament的选项列表适配器
 */

public class FbDcResultListAdapter extends BaseQuickAdapter<FbDcAddResultModel,BaseViewHolder> {

    public FbDcResultListAdapter(int layoutResId, List<FbDcAddResultModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FbDcAddResultModel item) {
        helper.setText(R.id.fb_dz_item_title,item.getContent());
        LinearLayout layout = (LinearLayout) helper.getView(R.id.fb_dz_item_container);

        // Clearing first keeps a recycled row from showing the previous option's images; with a
        // null or empty path list the row shows text only.
        layout.removeAllViews();
        if (item.getSelectImgPath() != null && item.getSelectImgPath().size() > 0) {
            for (String url:item.getSelectImgPath()) {
                // The view is inflated with a null parent, so the layout params of img_item's root
                // are not applied and the container decides the size when the view is added.
                View view = LayoutInflater.from(mContext).inflate(R.layout.img_item,null);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.pyq_fb_img_item_iv);
                simpleDraweeView.setImageURI(url);
                layout.addView(view);
            }
        }

    }
}
