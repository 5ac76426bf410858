/*
 * Binds a vote result row: the option title, marked when it is the user's own choice, any option
 * images, the vote count and a progress bar for the share of votes. Image taps go to a listener
 * set through setImgClickListener, which identifies the image by index tags.
 */
package com.sh.labor.book.adapter.pyq;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.DcDetailOptionModel;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;

import java.util.List;

public class DcDetailResultListAdapter2 extends BaseQuickAdapter<DcDetailOptionModel,BaseViewHolder> {

    private View.OnClickListener imgClickListener;

    public DcDetailResultListAdapter2(int layoutResId, List<DcDetailOptionModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DcDetailOptionModel item) {
        // A vote status of 0 appends the chosen marker to the title; any other value shows the
        // plain title.
        if (item.getUserVoteStatus() == 0) {
            // 是自己选的
            helper.setText(R.id.dc_result_item_title,item.getOptionTitle() + "(已选)");
        } else {
            helper.setText(R.id.dc_result_item_title,item.getOptionTitle());
        }

        LinearLayout imgContainer = (LinearLayout) helper.getView(R.id.dc_detail_result_container_second);
        // The container is cleared before the check, so a recycled row whose option has no images
        // ends up with an empty container.
        imgContainer.removeAllViews();
        // 先判断有没有图片，有图片添加
        if (item.getOptionImgList() != null && item.getOptionImgList().size() > 0) {
            // The URL list is stored on the container and each image's index on its own view, so
            // the listener can resolve the tapped URL from the view and its parent.
            imgContainer.setTag(item.getOptionImgList());
            for (int i = 0; i < item.getOptionImgList().size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.img_item,null);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.pyq_fb_img_item_iv);
                simpleDraweeView.setImageURI(item.getOptionImgList().get(i));
                if (imgClickListener != null) {
                    view.setTag(i);
                    view.setOnClickListener(imgClickListener);
                }
                imgContainer.addView(view);
            }
        }

        // 设置投票数
        helper.setText(R.id.dc_detail_result_count,item.getOptionVoteNum() + "票");

        // 设置投票百分比
        ProgressBar bar = helper.getView(R.id.progressBar);

        // The rate goes straight to setProgress, so it must use the bar's scale; with the default
        // maximum of 100, a rate of 35 fills 35 percent of the bar.
        bar.setProgress(item.getOptionVoteRate());


    }

    public void setImgClickListener(View.OnClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }
}
