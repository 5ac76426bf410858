/*
 * Renders the latest-activity list: cover, title, sign-up count against the limit, deadline,
 * price, address, a progress badge and a public or targeted label. A divider line is hidden for
 * the first rows, and which rows count as first depends on the hasHeader flag set through
 * setHasHeader. Clicks go to the listener given to setOnClickListener, which finds the activity
 * through the row root's tag.
 */
package com.sh.labor.book.adapter.hlg;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.hlg.NewestActivityInfo;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

/**
 * 最新活动Adapter
 */

public class NewestHdAdapter extends BaseQuickAdapter<NewestActivityInfo, BaseViewHolder> {

    /**
     * Changing this flag affects only rows bound after the change.
     */
    private boolean hasHeader = false;
    private View.OnClickListener onClickListener;
    private int screenWidth = CommonUtils.getScreenWidth(SgsApplication.getsInstance());

    public NewestHdAdapter(int layoutResId, List<NewestActivityInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewestActivityInfo t) {

        // This is one less than the adapter position and is used only in the header case.
        int postion = baseViewHolder.getAdapterPosition() - 1;
        // 分割线
        if (hasHeader) {
            // With a header, the divider is hidden at adapter positions 2 (postion 1) and 1;
            // without a header, it is hidden only at position 1. For example, position 3 shows the
            // divider in both modes.
            if (1 == postion) {
                baseViewHolder.getView(R.id.line).setVisibility(View.GONE);
            } else if (1 == baseViewHolder.getAdapterPosition()) {
                baseViewHolder.getView(R.id.line).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.line).setVisibility(View.VISIBLE);
            }
        } else {
            if (1 == baseViewHolder.getAdapterPosition()) {
                baseViewHolder.getView(R.id.line).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.line).setVisibility(View.VISIBLE);
            }
        }

        // The listener is passed as it is, so a row bound before setOnClickListener receives null.
        baseViewHolder.setOnClickListener(R.id.parent_listview_first, onClickListener);
        baseViewHolder.getView(R.id.parent_listview_first).setTag(t);
        // 设置图片
        SimpleDraweeView newestImg = (SimpleDraweeView) baseViewHolder.getView(R.id.hdss_item_img);
        newestImg.setImageURI(Uri.parse(t.getActivity_img()));
        // 标题
        baseViewHolder.setText(R.id.hdss_item_title, t.getActivity_name());
        // 参加人数
        baseViewHolder.setText(R.id.hdss_item_person, "已" + t.getNumber() + "报名" + "/限" + t.getActivity_content() + "人");
        // 截止时间
        baseViewHolder.setText(R.id.hdss_item_end_date, "报名截止：" + t.getEnlist_end_time());
        // 价格类型
        baseViewHolder.setText(R.id.hdss_item_type_money, "0".equals(t.getActivity_cost()) ? "免费" : "￥" + t.getActivity_cost());
        // 地点
        baseViewHolder.setText(R.id.hdss_item_address, t.getAddress());

        //"type":"1 未开始 2 报名中 3 活动未开始 4 进行中 5 已结束"
        // 活动报名中
        if ("2".equals(t.getProgressType())) {
            baseViewHolder.setText(R.id.hdss_item_progress_type, "活动报名中");
            baseViewHolder.getView(R.id.hdss_item_progress_type).setBackgroundResource(R.drawable.hlg_hdss_bmz);
            // 报名未开始
        } else if ("1".equals(t.getProgressType())) {
            baseViewHolder.setText(R.id.hdss_item_progress_type, "报名未开始");
            baseViewHolder.getView(R.id.hdss_item_progress_type).setBackgroundResource(R.drawable.hlg_hdss_yjs);
            // 进行中
        } else if ("4".equals(t.getProgressType())) {
            baseViewHolder.setText(R.id.hdss_item_progress_type, "活动进行中");
            baseViewHolder.getView(R.id.hdss_item_progress_type).setBackgroundResource(R.drawable.hlg_hdss_hdz);
            // 活动未开始
        } else if ("3".equals(t.getProgressType())) {
            baseViewHolder.setText(R.id.hdss_item_progress_type, "活动未开始");
            baseViewHolder.getView(R.id.hdss_item_progress_type).setBackgroundResource(R.drawable.hlg_hdss_yjs);
        } else if ("5".equals(t.getProgressType())) {
            baseViewHolder.setText(R.id.hdss_item_progress_type, "活动已结束");
            baseViewHolder.getView(R.id.hdss_item_progress_type).setBackgroundResource(R.drawable.hlg_hdss_yjs);
        }

        // Hide values other than 0 and 1 leave the type text unchanged.
        if (1 == t.getHide()) {
            baseViewHolder.setText(R.id.hdss_item_type,"定向活动");
        } else if (t.getHide() == 0) {
            baseViewHolder.setText(R.id.hdss_item_type,"公开活动");
        }

    }

    /**
     * 设置点击事件
     *
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * 设置是否带有头部
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }
}
