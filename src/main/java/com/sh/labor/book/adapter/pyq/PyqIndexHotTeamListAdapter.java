/*
 * Builds the hot-topic cards on the home page. Each card shows a category image and a more link,
 * then inflates one row per team into its container. Each team row gets a join button styled by
 * join state, a separator on every row except the last, an optional label icon, and a tap that
 * opens the team's page. The category id and team id travel through view tags and are cast back
 * inside anonymous click listeners.
 */
package com.sh.labor.book.adapter.pyq;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.HotTeamMoreListActivity;
import com.sh.labor.book.activity.pyq.PyqMyGroupActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.pyq.HotTeamInfo;
import com.sh.labor.book.model.pyq.MyTeamInfo;

import java.util.List;

/**
 *  首页动态广场的热门话题iot模块的适配器
 */

public class PyqIndexHotTeamListAdapter extends BaseQuickAdapter<HotTeamInfo,BaseViewHolder> {

    public PyqIndexHotTeamListAdapter(int layoutResId, List<HotTeamInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HotTeamInfo item) {
        SimpleDraweeView imgUrl = (SimpleDraweeView) helper.getView(R.id.pyq_index_hot_item_top_img);
        imgUrl.setImageURI(item.getTypeImgUrl());
        // The type id is stored as the tag and cast to String on click, so getTypeId must yield a
        // String or the cast fails.
        helper.getView(R.id.pyq_index_hot_more).setTag(item.getTypeId());
        helper.getView(R.id.pyq_index_hot_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the clicked view instead of from item, so the listener
                // captures nothing and stays correct after the card is recycled.
                HotTeamMoreListActivity.start(mContext, (String) v.getTag());
            }
        });

        LinearLayout rootLayout = (LinearLayout) helper.getView(R.id.pyq_index_hot_item_container);
        // A recycled card must drop its old team rows first; otherwise rows from the previous
        // category would remain under the new header.
        rootLayout.removeAllViews();

        // A null or empty team list leaves the card with only its header image and more link.
        if (item.getTeamList() !=null && item.getTeamList().size() != 0) {

            for (int i=0; i < item.getTeamList().size(); i++) {
                // 遍历加horizontalView
                final MyTeamInfo teamInfo = item.getTeamList().get(i);

                // Each team gets a freshly inflated row with a null parent, so every bind costs
                // one inflation per team.
                View view = LayoutInflater.from(mContext).inflate(R.layout.pyq_index_hot_item_include,
                        null);
                // Fills the image, name and description, then styles the join button: a join state
                // of 0 gives the join background, orange text and the join label; 1 gives the
                // joined background, grey text and the joined label; any other value leaves the
                // button as inflated.
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.pyq_index_hot_item_include_img);
                simpleDraweeView.setImageURI(teamInfo.getTeamImgUrl());
                ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_name)).setText(teamInfo.getTeamName());
                ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_desc)).setText(teamInfo.getTeamDesc());
                // 判断加入按钮
                if (teamInfo.getIsJoin() == 0) {
                    // 未加入
                    view.findViewById(R.id.pyq_index_hot_item_include_join).setBackgroundResource(
                            R.drawable.pyq_index_join_btn_bg
                    );
                    ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_join)).setTextColor(
                            Color.parseColor("#f6a033")
                    );
                    ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_join)).setText("加入");

                } else if (1 == teamInfo.getIsJoin()) {
                    // 已经加入
                    view.findViewById(R.id.pyq_index_hot_item_include_join).setBackgroundResource(
                            R.drawable.pyq_index_joined_btn_bg
                    );
                    ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_join)).setTextColor(
                            Color.parseColor("#cccccc")
                    );
                    ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_join)).setText("已加入");

                }
                // 判断分割线是否显示
                if (i == item.getTeamList().size() -1 ) {
                    // 最后一条
                    view.findViewById(R.id.pyq_index_hot_item_include_line).setVisibility(View.GONE);
                } else {
                    // Every row except the last shows its separator; with three teams, rows 0 and
                    // 1 show it and row 2 hides it. Both branches set visibility explicitly.
                    view.findViewById(R.id.pyq_index_hot_item_include_line).setVisibility(View.VISIBLE);
                }
                // 设置new图标
                if (teamInfo.getTeamLabel() == 0) {
                    // A label of 0 hides the icon, 1 shows the new icon and 2 the hot icon; any
                    // other value leaves the icon as inflated.
                    view.findViewById(R.id.pyq_index_hot_item_include_hot).setVisibility(View.GONE);
                } else if (1 == teamInfo.getTeamLabel()) {
                    view.findViewById(R.id.pyq_index_hot_item_include_hot).setVisibility(View.VISIBLE);
                    ((ImageView)view.findViewById(R.id.pyq_index_hot_item_include_hot)).setImageResource(R.mipmap.pyq_index_new);
                } else if (2 == teamInfo.getTeamLabel()) {
                    view.findViewById(R.id.pyq_index_hot_item_include_hot).setVisibility(View.VISIBLE);
                    ((ImageView)view.findViewById(R.id.pyq_index_hot_item_include_hot)).setImageResource(R.mipmap.pyq_index_hot);
                }
                // 设置点击事件
                view.setTag(teamInfo.getTeamId());
                // The team id is tagged and cast back to Integer on click, so getTeamId must yield
                // an int or Integer.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PyqMyGroupActivity.start(mContext, (Integer)v.getTag());
                    }
                });
                // Rows are appended in list order, so the last one added is the one whose
                // separator was hidden.
                rootLayout.addView(view);

            }



        }

    }
}
