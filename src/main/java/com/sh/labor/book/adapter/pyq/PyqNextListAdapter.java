/*
 * Binds PyqNextListItemModel rows into one of two layouts picked by the item's type: TEMP_0 maps
 * to pyq_next_item_1 and TEMP_1 to pyq_next_item_2. convert switches on the holder's view type.
 * Both branches fill the title, time, author and like-count views and load the head image through
 * Fresco. The TEMP_1 branch also loads a title image. The headUri and titleUri fields are
 * overwritten on every bind, so they only ever hold the last bound row's values.
 */
package com.sh.labor.book.adapter.pyq;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseMultiItemQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.pyq.PyqNextListItemModel;

import java.util.List;

public class PyqNextListAdapter extends BaseMultiItemQuickAdapter<PyqNextListItemModel ,BaseViewHolder> {

    /**
     * Shared by all rows and reassigned in each bind; it is not per-row state.
     */
    private Uri headUri;
    private Uri titleUri;

    public PyqNextListAdapter(List<PyqNextListItemModel> data) {
        super(data);
        // The switch in convert relies on the holder's view type being one of these two registered
        // constants.
        addItemType(PyqNextListItemModel.TEMP_0, R.layout.pyq_next_item_1);
        addItemType(PyqNextListItemModel.TEMP_1, R.layout.pyq_next_item_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, PyqNextListItemModel item) {
        // A view type matching neither case leaves the row unbound, keeping whatever a recycled
        // view last showed.
        switch (helper.getItemViewType()) {
            case PyqNextListItemModel.TEMP_0:
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_pushTime, item.getPushTime());
                helper.setText(R.id.tv_auther, item.getAuther());
                helper.setText(R.id.tv_pushTime, item.getPushTime());
                helper.setText(R.id.tv_dianzan, item.getGood());
                headUri = Uri.parse(item.getHeadImage());
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView)helper.getView(R.id.headImg);
                simpleDraweeView.setImageURI(headUri);
                break;
            case PyqNextListItemModel.TEMP_1:
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_pushTime, item.getPushTime());
                helper.setText(R.id.tv_auther, item.getAuther());
                helper.setText(R.id.tv_pushTime, item.getPushTime());
                helper.setText(R.id.tv_dianzan, item.getGood());
                headUri = Uri.parse(item.getHeadImage());
                SimpleDraweeView simpleDraweeView1 = (SimpleDraweeView)helper.getView(R.id.headImg);
                simpleDraweeView1.setImageURI(headUri);
                // Only the TEMP_1 layout has a title_img view, so this image is loaded for those
                // rows alone.
                titleUri = Uri.parse(item.getTitleImage());
                SimpleDraweeView simpleDraweeView2 = (SimpleDraweeView)helper.getView(R.id.title_img);
                simpleDraweeView2.setImageURI(titleUri);
                break;
        }
    }
}
