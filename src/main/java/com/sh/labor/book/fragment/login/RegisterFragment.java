/*
 * Registers a new account from a phone number, an SMS code, a password and an optional referrer
 * phone, inside LoginRegisterActivity. initView colours the agreement text and builds a countdown
 * helper. The code button delegates to the inherited mCommonUtils.getCode, the agreement text
 * opens NewsActivity, and the register button validates locally before posting to the AccountApi
 * Register endpoint. A successful registration or the back button leaves through activity.back().
 */
package com.sh.labor.book.fragment.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.CountDownButtonHelper;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView (R.layout.fragment_register)
public class RegisterFragment extends BaseFragment {
    private LoginRegisterActivity activity;
    @ViewInject (R.id.register_phone)
    private EditText etPhone;
    @ViewInject (R.id.register_pwd)
    private EditText etPwd;
    @ViewInject (R.id.register_yzm)
    private EditText etCode;
    @ViewInject (R.id.register_xy)
    private TextView xy;
    @ViewInject (R.id.register_code_btn)
    private TextView codeBtn;
    @ViewInject (R.id.tj_phone_et)
    private EditText etTjPhone;
    @ViewInject (R.id.login_cancel)
    ImageView ivBack;
    @ViewInject (R.id.login_title)
    TextView tvTitle;
    CountDownButtonHelper downButtonHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cast before initView; the click handlers and the success callback use it to navigate
        // back.
        activity = (LoginRegisterActivity) getActivity();
        initView();
    }

    private void initView() {
        downButtonHelper = CommonUtils.getCountDownHelper(60, 1, codeBtn,
                CommonUtils.getStringResource(R.string.get_code_str));
        // 用户协议
        SpannableStringBuilder builder = new SpannableStringBuilder(xy.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.register_xy_color));
        // The colour span covers index 5 to the end, so the first five characters keep the default
        // colour; for a 12-character text, indices 5 to 11 are coloured. A text shorter than five
        // characters makes setSpan throw IndexOutOfBoundsException.
        builder.setSpan(span, 5, xy.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(builder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the header's back icon and title on every resume. These header views use the same
        // IDs (login_cancel, login_title) as LoginFragment's header.
        ivBack.setImageResource(R.mipmap.login_cancel);
        tvTitle.setText("用户注册");
    }

    @Event (value = {R.id.register_code_btn, R.id.register_btn, R.id.register_xy, R.id.login_cancel})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.register_code_btn:
                // The phone text is passed as typed; this handler does no local check before
                // delegating.
                mCommonUtils.getCode(codeBtn, etPhone.getText().toString());
                break;
            case R.id.register_btn:
                registerUser();
                break;
            case R.id.login_cancel:
                activity.back();
                break;
            case R.id.register_xy:
                startActivity(NewsActivity.getIntent(mContext, "http://api.app.example/ApiV3/sygjsm/yhxy", "", 0, "", "用户协议"));
                break;
        }
    }

    /**
     * 用户注册
     */
    private void registerUser() {
        // Checks run in order: empty phone, phone format, empty code, empty password, then
        // password length of 6 to 16 inclusive. A 5-character or 17-character password is
        // rejected, and a 16-character one passes. The referrer phone is not checked and is sent
        // even when empty.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.phone_is_null));
            return;
        } else if (!ValidationUtils.checkTelPhone(etPhone.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.phone_is_error));
            return;
        } else if (TextUtils.isEmpty(etCode.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.v_code_is_null));
            return;
        } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.pwd_is_null));
            return;
        } else if (etPwd.getText().toString().length() < 6 || etPwd.getText().toString().length() > 16) {
            showToast(CommonUtils.getStringResource(R.string.pwd_is_error));
            return;
        }
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_register));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/Register"));
        params.addBodyParameter("mobile", etPhone.getText().toString());
        // Same salted MD5 as LoginFragment's password login, so the value sent here matches the
        // value sent at login.
        params.addBodyParameter("password", MD5.md5(etPwd.getText().toString() + "SHZGH"));
        params.addBodyParameter("v_code", etCode.getText().toString());
        params.addBodyParameter("introducer_mobile", etTjPhone.getText().toString());
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    // On success the user is shown a toast and sent back through activity.back().
                    // Any other return_code shows the server's return_msg and stays on the form.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(CommonUtils.getStringResource(R.string.register_success));
                        activity.back();
                    } else {
                        showToast(obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is reported to the user as a network error.
                    e.printStackTrace();
                    showToast(CommonUtils.getStringResource(R.string.net_work_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
