/*
 * Binds home page sections. Each row shows a section title, a nested vertical list of that
 * section's goods built with FljIndexGoodListAdapter, and a more button. The more button passes
 * the same login and card gate as the goods rows. When the gate passes, it opens
 * MoreGoodListActivity with the section title. setData swaps in a whole new section list.
 */
package com.sh.labor.book.adapter.flj;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.flj.MoreGoodListActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.FljIndexListItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import java.util.List;

/**
 * 首页列表适配器
 */
public class FljListAdapter extends
        BaseQuickAdapter<FljIndexListItem, BaseViewHolder> {
    public FljListAdapter(int layoutResId, List<FljIndexListItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FljIndexListItem item) {
        // Only the row at adapter position 1 hides the gray view. Both branches set visibility
        // because a recycled row may still carry the other state.
        if (1 == helper.getAdapterPosition()) {
            helper.getView(R.id.flj_item_gray_view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.flj_item_gray_view).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.flj_item_title, item.getTitle());
        RecyclerView goodRecycler = helper
                .getView(R.id.flj_list_item_recycler);
        // A new layout manager and inner adapter are built on every bind, so a recycled row always
        // shows the goods of the section it now holds.
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        goodRecycler.setLayoutManager(llm);
        // With nested scrolling off, the inner list scrolls along with the outer list instead of
        // taking the gesture itself.
        goodRecycler.setNestedScrollingEnabled(false);
        FljIndexGoodListAdapter adapter = new FljIndexGoodListAdapter(R.layout.flj_inside_list_item, item.getGoodList());
        goodRecycler.setAdapter(adapter);
        // The tag holds the section title, which the click handler reads back and sends as the
        // "title" extra.
        helper.getView(R.id.flj_item_more).setTag(item.getTitle());
        helper.getView(R.id.flj_item_more).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same gate as in FljIndexGoodListAdapter: with no user it offers login, with no
                // card it offers card binding, otherwise it continues.
                if (SgsApplication.getsInstance().getUserInfo()==null){
                    SweetAlertDialog confirmDialog = CommonUtils.getConfirmDialog(mContext, CommonUtils.getStringResource(R.string.my_not_login_hint), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            LoginRegisterActivity.start(mContext);
                            sweetAlertDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }else {
                    if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() == null) {
                        SweetAlertDialog alertDialog = CommonUtils.getConfirmDialog(mContext, "您暂未绑定工会会员服务卡,是否前往绑定?", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent mIntent = new Intent(mContext, BdCardActivity.class);
                                mContext.startActivity(mIntent);
                            }
                        });
                        alertDialog.show();
                    } else {

                        Intent intent = new Intent(mContext, MoreGoodListActivity.class);
                        intent.putExtra("title", (String) v.getTag());
                        mContext.startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Replaces the adapter's whole data list through setNewData.
     */
    public void setData(List<FljIndexListItem> listItems) {
        setNewData(listItems);
    }
}
