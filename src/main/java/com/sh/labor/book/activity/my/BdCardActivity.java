/*
 * Binds a membership card to the signed-in user. The screen fills in the mobile number from the
 * application's stored user info, and the birthday is chosen through a date picker. On submit it
 * checks the fields and posts mobile, card number and birthday to the card-binding endpoint. On a
 * success code the returned card object, with the typed card number added under member_card_no,
 * becomes a MyCardBean on the shared user info, is saved, and the screen closes. Otherwise the
 * server's return_msg or a failure toast is shown.
 */
package com.sh.labor.book.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.MyCardBean;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 会员绑定
 */
@ContentView(R.layout.activity_bd_card)
public class BdCardActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    TextView title;
    @ViewInject(R.id.bd_mobile)
    EditText bdMobile;
    @ViewInject(R.id.bd_card_number)
    EditText bdCardNum;
    @ViewInject(R.id.bd_birthday)
    TextView bdBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        title.setText("会员绑定");
        String mobile = SgsApplication.getsInstance().getUserInfo().getMobile();
        // Only a non-empty stored mobile is copied in. The cursor then goes after its last
        // character, so typing appends to it.
        if(!TextUtils.isEmpty(mobile)){
            bdMobile.setText(mobile);
            bdMobile.setSelection(mobile.length());
        }
    }

    @Event({R.id.bd_birthday, R.id.tv_submit, R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.bd_birthday:
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The picker's month is zero-based, so one is added before parseNum
                        // formats it. January arrives as 0 and is passed on as 1. The day is used
                        // as given.
                        String month1 = CommonUtils.parseNum(month + 1);
                        String day1 = CommonUtils.parseNum(day);
                        bdBirthday.setText(year + "-" + month1 + "-" + day1);
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.tv_submit:
                submit();

                break;
            case R.id._iv_back:
                finish();
                break;
        }
    }

    private void submit(){
        // Only mobile and birthday are checked below, so card_num is posted exactly as typed, even
        // when empty.
        String mobile = bdMobile.getText().toString();
        String card_num = bdCardNum.getText().toString();
        String birthday = bdBirthday.getText().toString();
        // The checks run in order and stop at the first failure, so each tap shows at most one
        // toast: empty mobile, then a mobile rejected by checkTelPhone, then an empty birthday.
        if(TextUtils.isEmpty(mobile)){
            showToast("手机号码不能为空", Toast.LENGTH_LONG);
        } else if(!ValidationUtils.checkTelPhone(mobile)){
            showToast("手机号码不合法", Toast.LENGTH_LONG);
        } else if(TextUtils.isEmpty(birthday)){
            showToast("会员生日不能为空", Toast.LENGTH_LONG);
        } else {
            // This dialog is dismissed first thing in both onSuccess and onError, before any
            // parsing or toast.
            showLoadingDialog();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/BindingVipCard"));
            params.addBodyParameter("mobile", mobile);
            params.addBodyParameter("card_num", card_num);
            params.addBodyParameter("birthday", birthday);
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // optInt gives 0 when return_code is missing or not a number, so such
                        // replies take the else branch unless SUCCESS_ID is 0.
                        if(WebUtils.SUCCESS_ID == obj.optInt("return_code")){
                            // getJSONObject throws if "result" is missing. The catch below then
                            // shows a failure toast, and the loading dialog is already
                            // gone.
                            JSONObject vipCardObject = obj.getJSONObject("result");
                            // 自定义添加卡号
                            vipCardObject.put("member_card_no",bdCardNum.getText().toString());
                            // getMyCard reads the server's card fields together with the
                            // member_card_no put in just above.
                            MyCardBean myCardBean = MyCardBean.getMyCard(vipCardObject);

                            // The bean is stored on the application's shared user info and then
                            // persisted by saveUserInfo.
                            SgsApplication.getsInstance().getUserInfo().setMyCardBean(myCardBean);
                            SgsApplication.getsInstance().saveUserInfo();
                            
                            showToast("绑定成功", Toast.LENGTH_LONG);
                            SgsApplication.getsInstance().saveUserInfo();
                            finish();
                        } else {
                            // On a non-success code the server's own message is shown and the
                            // screen stays open for another try.
                            showToast(obj.optString("return_msg"), Toast.LENGTH_LONG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("绑定失败", Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissLoadingDialog();
                    // Any request or network failure shows the same generic network-error string,
                    // and the form keeps its input.
                    showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_LONG);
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


}
