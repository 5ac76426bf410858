/*
 * Lets the user confirm a hut transfer with their phone number and an SMS verification code, then
 * posts the transfer request. The hut id and the recipient's name and mobile come in as intent
 * extras, which initData reads when the activity is created. The get-code button passes the typed
 * phone to mCommonUtils.getCode. Submit checks that both fields are filled before postXx sends
 * five body parameters. A "2000" return code sets RESULT_OK and finishes; any other code shows the
 * server's return_msg.
 */
package com.sh.labor.book.activity.fwz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_axmm_send_yz)
public class AxmmHouseSendyzActivity extends BaseActivity{

    @ViewInject(R.id._tv_title)
    TextView _tv_title;//标题
    @ViewInject(R.id.check_code_phone)
    EditText etPhone;
    @ViewInject(R.id.check_code_get)
    TextView tvGetCode;
    @ViewInject(R.id.check_code_code)
    EditText etCode;

    private String sgsZh;//受让人的手机号
    private String name;//受让人名称
    /**
     * The "" default is replaced in initData by the intent's "id" extra, which is null when that
     * extra is absent.
     */
    private String id = "";//小屋id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read on each creation, so a recreated activity reads them again from the same
        // intent.
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText("移交小屋");
        name = getIntent().getStringExtra("name");
        sgsZh = getIntent().getStringExtra("sgsZh");
        id = getIntent().getStringExtra("id");
    }

    @Event({R.id.submit_tv, R.id._iv_back, R.id.check_code_get})
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back://返回
                finish();
                break;
            case R.id.submit_tv://提交移交申请
                submit();
                break;
            case R.id.check_code_get://获取验证码
                // Sends the phone text as typed, without the empty check that submit applies.
                mCommonUtils.getCode(tvGetCode, etPhone.getText().toString());
                break;
        }
    }

    /**
     * 提交审核
     */
    private void submit(){
        // The phone is checked before the code, so only one toast shows at a time. The emptiness
        // test is not trimmed, so whitespace-only input passes.
        if(TextUtils.isEmpty(etPhone.getText().toString())){
            showToast("请输入您的手机号码",1);
        }else if(TextUtils.isEmpty(etCode.getText().toString())){
            showToast("请输入你的验证码",1);
        }else{
            postXx();
        }
    }

    /**
     * 移交小屋
     */
    private void postXx() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MommyHutApi/Transfer"));
        // The loading dialog is dismissed in onSuccess and onError only; onCancelled leaves it up.
        showLoadingDialog();
        params.addBodyParameter("mommyhut_id",id);
        params.addBodyParameter("acceptuser_mobile",sgsZh);
        params.addBodyParameter("acceptuser_name",name);
        params.addBodyParameter("mobile",etPhone.getText().toString());
        params.addBodyParameter("v_code",etCode.getText().toString());

        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();

                try {
                    JSONObject obj = new JSONObject(result);
                    // return_code is compared as the string "2000". If the key is missing,
                    // getString throws, and the catch below leaves the screen open with no
                    // message.
                    if("2000".equals(obj.getString("return_code"))){
                        showToast("申请成功", 1);
                        // AxmmHouseShowActivity closes itself when it gets this
                        // with its request code.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        // optString yields "" when return_msg is absent, so an empty toast can
                        // appear.
                        showToast(obj.optString("return_msg"),1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常，请重试!", 0);
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
