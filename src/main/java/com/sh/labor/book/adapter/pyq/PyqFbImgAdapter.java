/*
 * Fills image picker cells. An item with no text shows its drawable resource, while any other text
 * is treated as a local image path and its thumbnail is loaded at bind time.
 */
package com.sh.labor.book.adapter.pyq;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

public class PyqFbImgAdapter extends BaseQuickAdapter<UtilityItem, BaseViewHolder> {
    public PyqFbImgAdapter(int layoutResId, List<UtilityItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UtilityItem item) {
        // TextUtils.isEmpty is true for both null and zero-length text, so either case falls back
        // to the resource id.
        if (TextUtils.isEmpty(item.getText())) {
            helper.setImageResource(R.id.pyq_fb_img_item_iv,item.getResId());
        } else {
            // The thumbnail is requested at 90dp square, converted to pixels for the screen
            // density; on a screen with a density of 3 that is 270 by 270. It is built
            // synchronously each time the cell binds.
            Bitmap bitMb = CommonUtils.getImageThumbnail(item.getText(), CommonUtils.dip2px(mContext,90), CommonUtils.dip2px(mContext,90));
            helper.setImageBitmap(R.id.pyq_fb_img_item_iv,bitMb);
        }
    }
}
