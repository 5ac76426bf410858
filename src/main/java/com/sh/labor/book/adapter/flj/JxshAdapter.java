/*
 * Binds entries into tiles that show the first cover image and a submit button wired to one shared
 * click listener.
 */
package com.sh.labor.book.adapter.flj;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;

import java.util.List;

public class JxshAdapter extends BaseQuickAdapter<Information, BaseViewHolder> {
    private View.OnClickListener onClickListener;

    public JxshAdapter(int layoutResId, List<Information> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        // The button carries its entry as a tag so the shared listener knows which tile it came
        // from.
        helper.getView(R.id.submit_tv).setTag(item);
        helper.setOnClickListener(R.id.submit_tv, onClickListener);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.fre_img);
        // Only the first cover is shown, so each entry needs at least one cover; List.get(0)
        // throws on an empty list.
        simpleDraweeView.setImageURI(Uri.parse(item.getCovers().get(0)));
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
