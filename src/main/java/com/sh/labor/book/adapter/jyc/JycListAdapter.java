/*
 * Binds Information items to a multi-type list with two row layouts. Every row shows the title,
 * the first cover image, the publication date and a tag label whose background follows the tag
 * text. The title color follows CommonUtils.getClickStatus for the item's id. The row root carries
 * the item as its tag and gets the shared click listener, which convert reads at bind time, so
 * only rows bound after setOnClickListener receive it.
 */
package com.sh.labor.book.adapter.jyc;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseMultiItemQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

public class JycListAdapter extends BaseMultiItemQuickAdapter<Information, BaseViewHolder> {


    /**
     * Reused across bindings, so it holds only the cover of the last row bound, or an empty string
     * if that item had no covers.
     */
    private String imageUrl = "";
    private View.OnClickListener onClickListener;

    public JycListAdapter(List<Information> data) {
        super(data);

        // Items of type 1 inflate jyc_item and items of type 4 inflate jyc_item1.
        addItemType(1, R.layout.jyc_item);
        addItemType(4, R.layout.jyc_item1);




    }

    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        helper.setText(R.id.tv_title, item.getTitle());
        setTextColor((TextView) helper.getView(R.id.tv_title), item.getId());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.fre_img);
        // An empty covers list yields an empty URI instead of failing at get(0).
        imageUrl = item.getCovers().size() == 0 ? "" : item.getCovers().get(0);

        simpleDraweeView.setImageURI(imageUrl);
        helper.setText(R.id.tv_pushTime, item.getPublicationDate());

        TextView tv_information_tag = helper.getView(R.id.tv_information_tag);
        tv_information_tag.setText(item.getTag());

        // Tag background depends on the tag's category
        if ("心理FM".equals(item.getTag()) || "面询网点".equals(item.getTag())) {
            // Tags other than the six listed leave the background unchanged by this method.
            tv_information_tag.setBackgroundResource(R.mipmap.tag_1);

        } else if ("心理视频".equals(item.getTag()) || "心理志愿者".equals(item.getTag())) {
            tv_information_tag.setBackgroundResource(R.mipmap.tag_2);
        } else if ("趣味图片".equals(item.getTag()) || "疏压案例".equals(item.getTag())) {
            tv_information_tag.setBackgroundResource(R.mipmap.tag_3);
        }


        // The item is stored as the view's tag so the one shared listener can tell which row was
        // clicked.
        helper.getView(R.id.parent_listview_first).setTag(item);
        helper.setOnClickListener(R.id.parent_listview_first, onClickListener);


    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }



    /**
     * Greys the title (#b5b5b5) when getClickStatus reports true for the id, and otherwise makes
     * it dark (#333333); a null view is skipped.
     */
    private void setTextColor(TextView tv, String id) {
        if (tv != null) {
            if (CommonUtils.getClickStatus(id)) {
                tv.setTextColor(Color.parseColor("#b5b5b5"));
            } else {
                tv.setTextColor(Color.parseColor("#333333"));
            }
        }

    }


}
