/*
 * Binds service comments: the text, author, date and like count, an icon chosen by the item's
 * is_up flag, a star rating averaged from two scores, and an avatar. The like-count view carries
 * the item as its tag and uses the listener passed to the constructor, so that listener can read
 * which comment was liked from the clicked view. The nine-grid image view is hidden on each row.
 */
package com.sh.labor.book.adapter.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.NineImgsAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.my.MySqCommomListModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.NineGridImageView.NineGridImageView;
import com.sh.labor.book.view.NineGridImageView.NineGridImageViewAdapter;
import com.sh.labor.book.view.ratingbar.RatingBar;

import java.util.List;

/**
 * 评价
 */
public class MySqPlAdapter extends BaseQuickAdapter<MySqCommomListModel, BaseViewHolder> {


    private NineImgsAdapter adapter;
    /**
     * The grid adapter loads each string as a URI into a SimpleDraweeView and shows a toast with
     * the tapped index; image creation defers to the base class.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, SimpleDraweeView imageView, String s) {

            imageView.setImageURI(Uri.parse(s));
        }

        @Override
        protected SimpleDraweeView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, SimpleDraweeView imageView, int index, List<String> list) {
            Toast.makeText(context, "image position is " + index, Toast.LENGTH_SHORT).show();
        }
    };

    private View.OnClickListener zanOnClickListener;


    public MySqPlAdapter(int layoutResId, List<MySqCommomListModel> data,View.OnClickListener zanClickListener) {
        super(layoutResId, data);
        zanOnClickListener = zanClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MySqCommomListModel item) {
        helper.setText(R.id.pl_content, item.getComments());
        helper.setText(R.id.pl_name, item.getUser_name());
        helper.setText(R.id.pl_time, item.getComment_date());
        // Appending "" turns the count into text before it is shown.
        helper.setText(R.id.zan_count, item.getComment_like_count()+"");

        // The tag lets the shared like listener recover the comment from the clicked view.
        helper.getView(R.id.zan_count).setTag(item);
        // is_up equal to 0 shows the pyq_zan icon, and any other value shows the gray pyq_zan_gray
        // icon.
        if (item.getIs_up()==0){

            Drawable drawable = CommonUtils.getResDrawable(R.mipmap.pyq_zan);
            ((TextView) helper.getView(R.id.zan_count)).setCompoundDrawables(drawable, null, null, null);
        }else {
            Drawable drawable = CommonUtils.getResDrawable(R.mipmap.pyq_zan_gray);
            ((TextView) helper.getView(R.id.zan_count)).setCompoundDrawables(drawable, null, null, null);

        }


        helper.getView(R.id.zan_count).setOnClickListener(zanOnClickListener);

        RatingBar rb= (RatingBar) helper.getView(R.id.ratingbar);
        // With speed 4 and attitude 5 this gives (4 + 5) / 2.0f = 4.5 stars; dividing by a float
        // literal keeps the half.
        rb.setStar((item.getProcessing_speed()+item.getService_attitude())/2.0f);

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.head_img);


        simpleDraweeView.setImageURI(Uri.parse(item.getImage_url()));
        NineGridImageView nineGridImageView = helper.getView(R.id.imgRecyclerView);
        // The grid stays hidden whatever images a comment has.
        nineGridImageView.setVisibility(View.GONE);

    }


}
