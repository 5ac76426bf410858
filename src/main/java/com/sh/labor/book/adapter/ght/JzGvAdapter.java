/*
 * Shows each child entry as a grid cell with its name and image, and opens the child detail screen
 * when the cell is tapped.
 */
package com.sh.labor.book.adapter.ght;

import android.content.Intent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.ght.jz.JzChildActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.ght.JzModel;

import java.util.List;

public class JzGvAdapter extends BaseQuickAdapter<JzModel.JzChildModel,BaseViewHolder> {
    public JzGvAdapter(int layoutResId, List<JzModel.JzChildModel> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, JzModel.JzChildModel item) {
        helper.setText(R.id.item_tv,item.getName());
        ((SimpleDraweeView)helper.getView(R.id.item_img)).setImageURI(item.getImg());
        helper.getView(R.id.parent_layout).setTag(item);
        helper.getView(R.id.parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read back from the tag rather than taken from the captured item, so
                // a tap opens the entry bound to the cell at that moment, even after the view is
                // reused for another entry.
                JzModel.JzChildModel jzCh=(JzModel.JzChildModel)v.getTag();
                Intent intent=new Intent(mContext, JzChildActivity.class);
                // The whole child model goes into the intent under "child_model", which compiles
                // only because its type is Parcelable or Serializable.
                intent.putExtra("child_model",jzCh);
                mContext.startActivity(intent);
            }
        });
    }
}
