/*
 * Binds Information items into five row layouts picked by each item's view type. Type 0 has no
 * image, 1 has one image, 2 has three, 3 has one full-width 16:9 image and 4 has one optional
 * image. Every row tags its parent view with the item and uses one shared click listener, and
 * titles turn grey once CommonUtils reports the item's id as clicked. The type given to the second
 * constructor sets the meta line: GHT_QJ_LIST_TYPE shows source and date, and any other value
 * shows date and comment count.
 */
package com.sh.labor.book.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.adapter.base.BaseMultiItemQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

/**
 * 公共列表适配器
 */

public class ListAdapter extends BaseMultiItemQuickAdapter<Information, BaseViewHolder> {

    // 列表类型：显示来源和发布日期
    public static int GHT_QJ_LIST_TYPE = 1;
    /**
     * One listener serves every row. It finds the tapped item through the tag set in convert.
     */
    private View.OnClickListener onClickListener;
    private int screenWidth = 0;//手机宽度
    /**
     * Set only in a constructor and never changed here, so every recycled row goes through the
     * same meta branch. That is why the else branches need not undo the icon and colors the
     * GHT_QJ_LIST_TYPE branch sets.
     */
    private int type = 0;

    /**
     * Registers the same five layouts as the two-argument constructor and leaves type at 0, so
     * rows show date and comment count.
     */
    public ListAdapter(List<Information> data) {
        super(data);
        //三张图片的
        addItemType(2, R.layout.item_listview2);
        //大图
        addItemType(3, R.layout.item_listview3);
        //只有文字的标题
        addItemType(0, R.layout.item_listview0);
        //单张图片标题
        addItemType(1, R.layout.item_listview1);
        addItemType(4, R.layout.item_listview4);
        // Screen width is read once here, so type-3 rows keep this size even if the width changes
        // later.
        screenWidth = CommonUtils.getScreenWidth(SgsApplication.getsInstance());

    }

    /**
     * Pass GHT_QJ_LIST_TYPE (1) as type to show source and date instead of date and comment count;
     * any other value behaves like the one-argument constructor.
     */
    public ListAdapter(List<Information> data, int type) {
        super(data);
        this.type = type;

        //三张图片的
        addItemType(2, R.layout.item_listview2);
        //大图
        addItemType(3, R.layout.item_listview3);
        //只有文字的标题
        addItemType(0, R.layout.item_listview0);
        //单张图片标题
        addItemType(1, R.layout.item_listview1);

        addItemType(4, R.layout.item_listview4);

        screenWidth = CommonUtils.getScreenWidth(SgsApplication.getsInstance());

    }


    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        // The item is tagged on the row for every view type, so the shared listener recovers it
        // with getTag.
        helper.getView(R.id.parent_listview_first).setTag(item);
        helper.setOnClickListener(R.id.parent_listview_first, onClickListener);
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_title, item.getTitle());
                setTextColor((TextView) helper.getView(R.id.tv_title), item.getId());
                // Source goes into tv_pushTime with the img_round icon on its left, dark text and
                // 4 px padding. The date moves to tv_read_count, whose compound drawables are
                // cleared. The same block repeats in each case below.
                if (GHT_QJ_LIST_TYPE == type) {
                    helper.setText(R.id.tv_pushTime, item.getSource());
                    helper.setText(R.id.tv_read_count, item.getPublicationDate());
                    Drawable drawable = CommonUtils.getResDrawable(R.mipmap.img_round);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawables(drawable, null, null, null);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawablePadding(4);
                    ((TextView) helper.getView(R.id.tv_read_count)).setCompoundDrawables(null, null, null, null);
                } else {
                    // Default meta line: the publication date, then the comment count turned into
                    // text.
                    helper.setText(R.id.tv_pushTime, item.getPublicationDate());
                    helper.setText(R.id.tv_read_count, item.getCommNum() + "");
                }
                break;
            case 1:
                helper.setText(R.id.tv_title, item.getTitle());
                setTextColor((TextView) helper.getView(R.id.tv_title), item.getId());
                if (GHT_QJ_LIST_TYPE == type) {
                    helper.setText(R.id.tv_pushTime, item.getSource());
                    helper.setText(R.id.tv_read_count, item.getPublicationDate());
                    Drawable drawable = CommonUtils.getResDrawable(R.mipmap.img_round);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawables(drawable, null, null, null);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawablePadding(4);
                    ((TextView) helper.getView(R.id.tv_read_count)).setCompoundDrawables(null, null, null, null);
                } else {
                    helper.setText(R.id.tv_pushTime, item.getPublicationDate());
                    helper.setText(R.id.tv_read_count, item.getCommNum() + "");
                }
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.fre_img);
                // A type-1 item needs at least one cover, since an empty list makes get(0) throw.
                simpleDraweeView.setImageURI(Uri.parse(item.getCovers().get(0)));
                break;
            case 2:
                helper.setText(R.id.tv_title, item.getTitle());
                setTextColor((TextView) helper.getView(R.id.tv_title), item.getId());
                if (GHT_QJ_LIST_TYPE == type) {
                    helper.setText(R.id.tv_pushTime, item.getSource());
                    helper.setText(R.id.tv_read_count, item.getPublicationDate());
                    Drawable drawable = CommonUtils.getResDrawable(R.mipmap.img_round);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawables(drawable, null, null, null);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawablePadding(4);
                    ((TextView) helper.getView(R.id.tv_read_count)).setCompoundDrawables(null, null, null, null);
                } else {
                    helper.setText(R.id.tv_pushTime, item.getPublicationDate());
                    helper.setText(R.id.tv_read_count, item.getCommNum() + "");
                }
                // Type 2 reads covers 0, 1 and 2, so the item needs at least three covers.
                SimpleDraweeView img_one = helper.getView(R.id.img_one);
                img_one.setImageURI(Uri.parse(item.getCovers().get(0)));
                SimpleDraweeView img_two = helper.getView(R.id.img_two);
                img_two.setImageURI(Uri.parse(item.getCovers().get(1)));
                SimpleDraweeView img_three = helper.getView(R.id.img_three);
                img_three.setImageURI(Uri.parse(item.getCovers().get(2)));
                break;
            case 3:
                helper.setText(R.id.tv_title, item.getTitle());
                setTextColor((TextView) helper.getView(R.id.tv_title), item.getId());
                if (GHT_QJ_LIST_TYPE == type) {
                    helper.setText(R.id.tv_pushTime, item.getSource());
                    helper.setText(R.id.tv_read_count, item.getPublicationDate());
                    Drawable drawable = CommonUtils.getResDrawable(R.mipmap.img_round);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawables(drawable, null, null, null);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawablePadding(4);
                    ((TextView) helper.getView(R.id.tv_read_count)).setCompoundDrawables(null, null, null, null);
                } else {
                    helper.setText(R.id.tv_pushTime, item.getPublicationDate());
                    helper.setText(R.id.tv_read_count, item.getCommNum() + "");
                }
                SimpleDraweeView img_ = helper.getView(R.id.fre_img);
                // The cast requires the image's parent in item_listview3 to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_.getLayoutParams();
                params.width = screenWidth;
                // Height is kept at 9/16 of the screen width using integer division, so a 1080 px
                // screen gives 1080 * 9 / 16 = 607 px.
                params.height = screenWidth * 9 / 16;
                img_.setLayoutParams(params);
                // As with type 1, the item needs at least one cover here.
                img_.setImageURI(Uri.parse(item.getCovers().get(0)));
                break;
            case 4:
                helper.setText(R.id.tv_title, item.getTitle());
                setTextColor((TextView) helper.getView(R.id.tv_title), item.getId());
                if (GHT_QJ_LIST_TYPE == type) {
                    helper.setText(R.id.tv_pushTime, item.getSource());
                    helper.setText(R.id.tv_read_count, item.getPublicationDate());
                    Drawable drawable = CommonUtils.getResDrawable(R.mipmap.img_round);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawables(drawable, null, null, null);
                    ((TextView) helper.getView(R.id.tv_pushTime)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) helper.getView(R.id.tv_pushTime)).setCompoundDrawablePadding(4);
                    ((TextView) helper.getView(R.id.tv_read_count)).setCompoundDrawables(null, null, null, null);
                } else {
                    helper.setText(R.id.tv_pushTime, item.getPublicationDate());
                    helper.setText(R.id.tv_read_count, item.getCommNum() + "");
                }
                SimpleDraweeView simpleDraweeView2 = helper.getView(R.id.fre_img);
                // Type 4 is the only type that accepts an empty cover list. With no cover, the
                // image is cleared on this bind.
                if (item.getCovers().size() != 0) {
                    simpleDraweeView2.setImageURI(Uri.parse(item.getCovers().get(0)));
                } else {
                    simpleDraweeView2.setImageURI((Uri) null);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Each bind attaches the listener current at that moment, so set it before rows are bound.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 修改文本字体颜色
     */
    private void setTextColor(TextView tv, String id) {
        // Items whose id CommonUtils.getClickStatus reports as clicked turn light grey (#b5b5b5),
        // and others turn dark grey (#333333). Both colors are written because rows are recycled,
        // and a null tv is skipped.
        if (tv != null) {
            if (CommonUtils.getClickStatus(id)) {
                tv.setTextColor(Color.parseColor("#b5b5b5"));
            } else {
                tv.setTextColor(Color.parseColor("#333333"));
            }
        }
    }


}
