/*
 * Runs the basic-information resume form: free-text fields, fields filled from pickers, and an
 * ID-number field with live checks. A TextWatcher on the ID field trims input to 18 characters and
 * fills sex and birth date from an 18-character number. When the length reaches 15 or 18, it
 * schedules delayRun 1.5 s later. delayRun calls validateCardState, which posts the number to a
 * server, and the server callbacks report back to mHandler only through message codes. mHandler
 * shows or hides the shared progress dialog, sets the status icon and sets cardState. submit
 * checks the required fields one by one, then blocks on cardState or moves on to
 * MyResumeHomeActivity.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_resume)
public class MyResumeJbxxActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView tv_title;

    @ViewInject(R.id.tv_right)
    TextView tv_right;

    @ViewInject(R.id.grjl_makeout_sfz)
    EditText card;

    @ViewInject(R.id.grjl_makeout_csny)
    TextView date;

    @ViewInject(R.id.grjl_makeout_gddh)
    EditText gddh;

    @ViewInject(R.id.grjl_makeout_sj)
    EditText phone;

    @ViewInject(R.id.grjl_makeout_yx)
    EditText email;

    @ViewInject(R.id.grjl_makeout_xb)
    TextView sex;

    @ViewInject(R.id.grjl_makeout_xl)
    TextView xl;

    @ViewInject(R.id.grjl_makeout_hj)
    TextView hj;

    @ViewInject(R.id.grjl_makeout_jzd)
    TextView jzd;

    @ViewInject(R.id.grjl_makeout_qz)
    TextView qz;

    @ViewInject(R.id.grjl_makeout_gznx)
    TextView gznx;

    @ViewInject(R.id.grjl_makeout_zzmm)
    TextView zzmm;

    @ViewInject(R.id.grjl_makeout_yydj)
    TextView yydj;

    @ViewInject(R.id.grjl_makeout_qzyx)
    EditText qzyx;

    @ViewInject(R.id.grjl_makeout_name)
    EditText name;

    @ViewInject(R.id.grjl_state)
    ImageView cardStateImg;

    /**
     * A single picker reference, reassigned on each picker click, with a new select listener
     * attached each time.
     */
    OptionsPickerView pickerView;
    SweetAlertDialog validateCardProgress;
    /**
     * Set to true only by handler message 1, which is sent when the server returns code I0001.
     * While it is true, submit shows the error dialog instead of continuing.
     */
    private boolean cardState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        initView();

    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayRun and queued result messages, so no callback touches views
        // after the activity is gone. The dialog is closed before the window goes away.
        mHandler.removeCallbacksAndMessages(null);
        if (validateCardProgress != null && validateCardProgress.isShowing()) {
            validateCardProgress.dismiss();
        }
        super.onDestroy();
    }


    private void initView() {
        tv_right.setVisibility(View.GONE);
        tv_title.setText("个人简历");
        // Created once and reused. Handler message 2 shows it, and messages 0, 1 and -1 dismiss
        // it.
        validateCardProgress = CommonUtils.getLoadingDialog(this, "正在验证身份证..");
        card.addTextChangedListener(mTextWatcher);
    }

    @Event({R.id.grjl_makeout_xb, R.id.grjl_makeout_csny, R.id.grjl_makeout_xl, R.id.grjl_makeout_hj, R.id.grjl_makeout_jzd,
            R.id.grjl_makeout_qz,
            R.id.grjl_makeout_gznx, R.id.grjl_makeout_zzmm, R.id.grjl_makeout_yydj, R.id.grjl_makeout_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.grjl_makeout_xb://性别
                pickerView = CommonUtils.getSexPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Takes the label at index options1 of CommonUtils.sexProvinceBeanList and
                        // writes it into the sex view.
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        sex.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.grjl_makeout_csny://出生年月
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The dialog's month is zero-based, hence the +1 before formatting. For
                        // example, month 2 becomes 3. The date is joined with slashes, while the
                        // ID watcher writes hyphens.
                        String month1 = CommonUtils.parseNum(month + 1);
                        String day1 = CommonUtils.parseNum(day);
                        date.setText(year + "/" + month1 + "/" + day1);
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.grjl_makeout_xl://学历
                pickerView = CommonUtils.getXlPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        xl.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.grjl_makeout_hj://户籍
                // The target view hj is handed to CommonUtils rather than being set by a listener
                // in this class.
                CommonUtils.getPickerView(this, hj);
                break;
            case R.id.grjl_makeout_jzd://居住地
                pickerView = CommonUtils.getQxPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        jzd.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.grjl_makeout_qz:
                pickerView = CommonUtils.getQZPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        qz.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.grjl_makeout_gznx://工作年限
                pickerView = CommonUtils.getGznxPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        gznx.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.grjl_makeout_zzmm://政治面貌
                pickerView = CommonUtils.getZzmmPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        zzmm.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.grjl_makeout_yydj://英语等级
                pickerView = CommonUtils.getYydjPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        yydj.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.grjl_makeout_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Checks run in screen order and stop at the first empty field, so only one toast shows
        // per attempt. gddh and email are never checked, so they may be left empty.
        if (TextUtils.isEmpty(name.getText().toString())) {
            showToast("姓名不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(card.getText().toString())) {
            showToast("身份证号码不能为空！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(sex.getText().toString())) {
            showToast("请选择性别！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(date.getText().toString())) {
            showToast("请选择出生年月！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(xl.getText().toString())) {
            showToast("请选择学历！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(phone.getText().toString())) {
            showToast("手机号码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(hj.getText().toString())) {
            showToast("请选择户籍！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(jzd.getText().toString())) {
            showToast("请选择居住地！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(qz.getText().toString())) {
            showToast("请选择求职状态！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(gznx.getText().toString())) {
            showToast("请选择工作年限！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(zzmm.getText().toString())) {
            showToast("请选择政治面貌！", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(yydj.getText().toString())) {
            showToast("请选择英语等级！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(qzyx.getText().toString())) {
            showToast("请输入求职意向！", Toast.LENGTH_SHORT);
            return;
        }
        // cardState reflects the last server answer for the current ID number. It is reset to
        // false whenever the length leaves 15 or 18, or when the check fails or errors.
        if (cardState) {
            SweetAlertDialog dialog = new SweetAlertDialog(MyResumeJbxxActivity.this, SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("提示")
                    .setContentText("恭喜您已加入工会并已办理会员服务卡，无需再次申请，如有疑问请拨打12351。感谢您对申工社APP的关注")
                    .setConfirmText("确认")
                    .show();
        } else {
            btnSubmit();
        }
    }


    /**
     * Sends none of the form values. It only opens the resume home screen and closes this form.
     */
    private void btnSubmit() {
        startActivity(new Intent(this, MyResumeHomeActivity.class));
        finish();
    }

    /**
     * Enforces the 18-character limit, derives sex and birth date, and debounces the server check.
     * temp is captured in beforeTextChanged and drives the length branches in afterTextChanged.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = card.getSelectionStart();
            editEnd = card.getSelectionEnd();
            // Over 18 characters, the character just before the cursor is removed and the text is
            // set back. setText fires this watcher again, now at length 18.
            if (temp.length() > 18) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                card.setText(s);
                card.setSelection(tempSelection);
            } else if (temp.length() == 18 && Character.isDigit(temp.charAt(temp.length() - 2))) {
                // 身份证倒数第二位决定性别，第7到14位为出生日期
                int ss = Integer.parseInt(temp.toString().substring(temp.length() - 2, temp.length() - 1));
                // Even digit gives 女, odd digit gives 男. For example, a second-to-last digit of 7
                // gives 男.
                if (ss % 2 == 0) {
                    sex.setText("女");
                } else {
                    sex.setText("男");
                }
                // Characters 6 to 13 are read as yyyyMMdd. For example, 19900315 is shown as
                // 1990-03-15.
                String dateStr = temp.toString().substring(6, 14);
                date.setText(dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6));
            } else if (temp.length() < 18) {
                // Below 18 characters, sex and date are cleared even if they were chosen with the
                // pickers.
                sex.setText("");
                date.setText("");
            }

            // At exactly 15 or 18 characters, any pending check is cancelled and a new one is
            // scheduled 1500 ms later, so only the last qualifying edit sends a request. Any other
            // length cancels the check, clears cardState and hides the icon.
            if (s.toString().length() == 15 || s.toString().length() == 18) {
                if (delayRun != null) {
                    mHandler.removeCallbacks(delayRun);
                }
                mHandler.postDelayed(delayRun, 1500);
            } else {
                mHandler.removeCallbacks(delayRun);
                cardState = false;
                cardStateImg.setVisibility(View.INVISIBLE);
            }

        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 2 shows the progress dialog. 0 shows the success icon and clears
            // cardState. 1 shows the fail icon and sets cardState. -1 shows a timeout toast,
            // clears cardState and hides the icon.
            switch (msg.what) {
                case 0:
                    if (validateCardProgress.isShowing()) {
                        validateCardProgress.dismiss();
                    }
                    cardState = false;
                    cardStateImg.setVisibility(View.VISIBLE);
                    cardStateImg.setImageResource(R.mipmap.wyrh_success);
                    break;
                case 1:
                    if (validateCardProgress.isShowing()) {
                        validateCardProgress.dismiss();
                    }
                    cardState = true;
                    cardStateImg.setVisibility(View.VISIBLE);
                    cardStateImg.setImageResource(R.mipmap.wyrh_faile);
                    break;
                case -1:
                    Toast.makeText(MyResumeJbxxActivity.this, "验证超时!", Toast.LENGTH_SHORT).show();
                    if (validateCardProgress.isShowing()) {
                        validateCardProgress.dismiss();
                    }
                    cardState = false;
                    cardStateImg.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    validateCardProgress.show();
                    break;
            }
        }
    };

    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            // Guards against an empty field at run time, since the text may have been cleared
            // after scheduling.
            if (!"".equals(card.getText().toString())) {
                validateCardState();
            }
        }
    };

    private void validateCardState() {
        // The dialog is shown through the handler before the request starts. The result codes
        // posted later dismiss it.
        mHandler.sendEmptyMessage(2);
        RequestParams params = new RequestParams("https://api.example/apiv2/api/Validate/ApplyValidate");
        // Sends the field text as it stands when the delayed check fires, not as it was when it
        // was scheduled.
        params.addBodyParameter("cardid", card.getText().toString());
        WebUtils.doPost(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Code I0001 maps to message 1, which sets cardState and blocks submit. Any
                    // other code maps to message 0, and return_msg is only logged.
                    if ("I0001".equals(object.optString("return_code"))) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(0);
                        Log.e("WyrhMakeOutInfoFragment", object.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is treated like a network error, with
                    // message -1.
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mHandler.sendEmptyMessage(-1);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
