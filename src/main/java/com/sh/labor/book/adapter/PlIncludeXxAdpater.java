/*
 * Binds comment rows that carry text, author, time, like count, avatar and a nine-grid of attached
 * images. Every row hands the same NineGridImageViewAdapter instance to its grid, followed by that
 * row's image URL list. The grid then calls the shared adapter to load each URL and to handle
 * taps.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.common.CommentModel;
import com.sh.labor.book.view.NineGridImageView.NineGridImageView;
import com.sh.labor.book.view.NineGridImageView.NineGridImageViewAdapter;

import java.util.List;

/**
 * Description : 评论内容 带详情
 */
public class PlIncludeXxAdpater extends BaseQuickAdapter<CommentModel, BaseViewHolder> {
    private NineImgsAdapter adapter;

    public PlIncludeXxAdpater(int layoutResId, List<CommentModel> data) {
        super(layoutResId, data);
    }


    /**
     * Shared by all rows. It keeps no per-row state, since each row's image list is passed in
     * separately through setImagesData.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, SimpleDraweeView imageView, String s) {
            // Each image string is parsed as a URI and loaded straight into the grid cell.
            imageView.setImageURI(Uri.parse(s));
        }

        @Override
        protected SimpleDraweeView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, SimpleDraweeView imageView, int index, List<String> list) {
            // A tap only shows a short toast with the tapped image's index within the row.
            Toast.makeText(context, "image position is " + index, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void convert(BaseViewHolder helper, CommentModel item) {
        helper.setText(R.id.pl_content, item.getPlContent());
        helper.setText(R.id.pl_name, item.getPlName());
        helper.setText(R.id.pl_time, item.getPlTime());
        helper.setText(R.id.zan_count, item.getDzCount());

        SimpleDraweeView simpleDraweeView = helper.getView(R.id.head_img);
        simpleDraweeView.setImageURI(Uri.parse(item.getPlHeadImg()));

        final NineGridImageView recycler = helper.getView(R.id.imgRecyclerView);

        recycler.setAdapter(mAdapter);
        // Each URL in item.getImgs() is loaded through onDisplayImage above.
        recycler.setImagesData(item.getImgs());
    }
}
