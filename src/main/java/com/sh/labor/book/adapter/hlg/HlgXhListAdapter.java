/*
 * Binds information entries into a list showing title, tag and cover image, with a gray spacer
 * above every row except one. Each row root carries its item as a tag, so a listener set through
 * setOnClickListener can recover the tapped entry.
 */
package com.sh.labor.book.adapter.hlg;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;

import java.util.List;

public class HlgXhListAdapter extends BaseQuickAdapter<Information, BaseViewHolder> {

    private View.OnClickListener onClickListener=null;

    public HlgXhListAdapter(int layoutResId, List<Information> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        // The spacer is hidden only at adapter position 1, since 1 - 1 == 0; position 2 gives 1
        // and shows it.
        if(helper.getAdapterPosition()-1==0){
            helper.getView(R.id.hlg_xh_gray_view).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.hlg_xh_gray_view).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.hlg_xh_name,item.getTitle());
        helper.setText(R.id.hlg_xh_type,item.getTag());
        ((SimpleDraweeView)helper.getView(R.id.hlg_xh_img)).setImageURI(item.getCover());
        helper.setTag(R.id.ll_xhzj_root,item);
        // The tag is set on every row, but the listener is attached only if it was set before this
        // row binds.
        if(onClickListener!=null) {
            helper.setOnClickListener(R.id.ll_xhzj_root, onClickListener);
        }
    }

    /**
     * 设置点击事件
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
}
