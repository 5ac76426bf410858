/*
 * Binds goods entries into rows with a cover image, title, goods name and tag, and makes each row
 * open the entry's detail page. A tap runs a gate at click time. With no logged-in user it offers
 * the login screen. With a user but no bound service card it offers the card binding screen.
 * Otherwise it opens NewsActivity for the entry. FljListAdapter builds one of these for each
 * section's goods list.
 */
package com.sh.labor.book.adapter.flj;

import android.content.Intent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import java.util.List;

/**
 * 二级列表
 */
public class FljIndexGoodListAdapter extends BaseQuickAdapter<Information, BaseViewHolder>{
    public FljIndexGoodListAdapter(int layoutResId, List<Information> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.four_list_item_img);
        draweeView.setImageURI(item.getCover());
        helper.setText(R.id.four_list_item_title,item.getTitle());
        helper.setText(R.id.four_list_item_titme,item.getGoodName());
        // The row carries its entry as a tag, and the click handler reads the entry back from the
        // tapped view.
        helper.getView(R.id.fourth_parent_layout).setTag(item);
        helper.setText(R.id.img_right,item.getGoodTag());
        helper.getView(R.id.fourth_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read at tap time, not at bind time, so logging in or binding a card
                // later takes effect on the next tap without rebinding the rows.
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
                    // A logged-in user without a card bean gets a prompt whose confirm button
                    // closes the dialog and opens the card binding screen.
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
                        // The detail page gets the entry's detail URL, id, a fixed 0, cover and
                        // title.
                        Information ifm = (Information) v.getTag();
                        Intent mIntent = NewsActivity.getIntent(mContext, ifm.getDetailUrl(), ifm.getId(), 0,ifm.getCover(),ifm.getTitle());
                        mContext.startActivity(mIntent);
                    }
                }
            }
        });
    }
}
