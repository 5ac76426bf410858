/*
 * Contact screen with a fixed title, a block of HTML-formatted text and three rows. One row opens
 * the website in NewsActivity. The other two each ask for confirmation and then open the phone
 * dialer with a number.
 */
package com.sh.labor.book.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lx_us)
public class LxUsActivity extends BaseActivity{

    @ViewInject(R.id._tv_title)
    TextView _tv_title ;

    @ViewInject(R.id.rl_wz)
    RelativeLayout rl_wz;

    @ViewInject(R.id.rl_gj)
    RelativeLayout rl_gj;

    @ViewInject(R.id.rl_yz)
    RelativeLayout rl_yz;


    @ViewInject(R.id.tv)
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText("联系我们");
        String exchange = getResources().getString(R.string.lx_my);
        // Html.fromHtml renders the markup stored in the lx_my string resource instead of showing
        // the tags as literal text.
        tv.setText(Html.fromHtml(exchange));
    }

    @Event({R.id._iv_back,R.id.rl_gj,R.id.rl_wz,R.id.rl_yz})
    private void doMyClick(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
            case R.id.rl_wz:
                // The website is shown inside the app through NewsActivity, with empty strings and
                // 0 for the arguments this entry does not use.
                startActivity(NewsActivity.getIntent(
                        mContext,
                        "http:www.union-site.example",
                        "",
                        0,
                        "",
                        "示例机构官网"));
                break;
            case R.id.rl_gj:
                // The dialer opens only after the user confirms; cancelling the dialog does
                // nothing.
                CommonUtils.getConfirmDialog(
                        mContext,
                        "是否拨打示例机构总机电话?",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The dialog is dismissed before the dialer starts, so it is not
                                // left open behind the dialer when the user comes back.
                                sweetAlertDialog.dismiss();
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call, so the user still has to press call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"021-55500100"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                break;
            case R.id.rl_yz:
                CommonUtils.getConfirmDialog(
                        mContext,
                        "是否拨打示例机构职工援助热线",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Same flow as the switchboard row, using the hotline number
                                // instead.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"021-55500200"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                break;
        }
    }

}
