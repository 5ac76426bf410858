/*
 * Settings screen: initData hides the change-password and logout rows when no user is logged in,
 * and shows the app version. A single click handler routes each row. Logout first asks for
 * confirmation, and only the confirm listener clears the in-memory user and the cached user_info
 * entry and closes the screen. The update check is delegated to UpDateUtils.
 */
package com.sh.labor.book.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.UpDateUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.set_modify_password)
    LinearLayout set_modify_password;
    @ViewInject(R.id.set_checkupdate)
    LinearLayout set_checkupdate;
    @ViewInject(R.id.tv_versionname)
    private TextView tvVersionName;
    @ViewInject(R.id.set_about_sgs2)
    LinearLayout set_about_sgs2;
    @ViewInject(R.id.set_quit)
    TextView set_quit;

    private int versionCode;
    private boolean is_forced = false;
    private String downUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // A null user means no one is logged in, so the two rows that act on an account are
        // hidden.
        if (SgsApplication.getsInstance().getUserInfo() == null) {
            set_modify_password.setVisibility(View.GONE);
            set_quit.setVisibility(View.GONE);
        }
        _tv_title.setText("设置");
        // The version name gets the prefix 当前版本V, so a name of 1.0 shows as 当前版本V1.0.
        tvVersionName.setText("当前版本V" + SgsApplication.getsInstance().getVersionName());
    }

    @Event(value = {R.id.set_about_sgs2, R.id._iv_back, R.id.set_modify_password, R.id.set_checkupdate,R.id.set_quit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.set_modify_password:
                startActivity(new Intent(mContext, ChangePassWordActivity.class));
                break;
            case R.id.set_checkupdate:
                doCheck();
                break;
            case R.id.set_about_sgs2:
                startActivity(new Intent(mContext, AboutSgsActivity.class));
                break;
            case R.id.set_quit:
                // The logout steps sit in the dialog's click listener, so nothing is cleared until
                // the user confirms.
                SweetAlertDialog confirmDialog = CommonUtils.getConfirmDialog(mContext, CommonUtils.getStringResource(R.string.my_quit_login_hint), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // This clears both copies of the login: the one held by the application
                        // and the aCache entry user_info.
                        SgsApplication.getsInstance().setUserInfo(null);
                        aCache.remove("user_info");
                        sweetAlertDialog.dismiss();
                        finish();
                    }
                });
                confirmDialog.show();
                break;
            default:
                break;
        }
        }

    private void doCheck() {
        // Each click builds a new UpDateUtils with the context and a true flag, then update()
        // starts the check.
        UpDateUtils update = new UpDateUtils(mContext, true);
        update.update();
    }
}
