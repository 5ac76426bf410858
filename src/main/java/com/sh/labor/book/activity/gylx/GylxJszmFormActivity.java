/*
 * Collects one applicant's sign-up form, checks that every field is filled in, and posts the
 * answers to the TeacherRecruitApply endpoint. Several fields are filled by choice dialogs instead
 * of typing: the sex, education, political-status and district pickers, and a date dialog for the
 * birth date. Each picker callback writes its label into a TextView, and the education and
 * political-status callbacks also store the option id in whcdType or zzmmType. submitInfo later
 * reads all nineteen views and those two ids. A successful reply opens LyFkActivity and closes
 * this screen.
 */
package com.sh.labor.book.activity.gylx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.lyb.LyFkActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gylx_jszm_form_activity)
public class GylxJszmFormActivity extends BaseActivity{
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.jszm_name)
    EditText jszmName;
    @ViewInject(R.id.jszm_sjzh)
    EditText jszmSfzh;
    @ViewInject(R.id.jszm_sex)
    TextView jszmSex;
    @ViewInject(R.id.jszm_csny)
    TextView jszmCsny;
    @ViewInject(R.id.jszm_mz)
    EditText jszmMz;
    @ViewInject(R.id.jszm_tc)
    EditText jszmTc;
    @ViewInject(R.id.jszm_csd)
    EditText jszmCsd;
    @ViewInject(R.id.jszm_whcd)
    TextView jszmWhcd;
    @ViewInject(R.id.jszm_zzmm)
    TextView jszmZzmm;
    @ViewInject(R.id.jszm_qx)
    TextView jszmQx;
    @ViewInject(R.id.jszm_xrzw)
    EditText jszmXrzw;
    @ViewInject(R.id.jszm_txdz)
    EditText jszmTxdz;
    @ViewInject(R.id.jszm_yxbm)
    EditText jszmYxbm;
    @ViewInject(R.id.jszm_sj)
    EditText jszmSj;
    @ViewInject(R.id.jszm_email)
    EditText jszmEmail;
    @ViewInject(R.id.jszm_ksjzfzhhm)
    EditText jszmZhm;
    @ViewInject(R.id.jszm_ksjzfzh)
    EditText jszmZh;
    @ViewInject(R.id.jszm_ksjzfkhh)
    EditText jszmKhh;
    @ViewInject(R.id.jszm_hdjl)
    EditText jszmHdjl;

    /**
     * Holds only the most recently opened picker. Each picker click builds a new one and
     * overwrites this reference.
     */
    OptionsPickerView pickerView;
    /**
     * Sent as the "education" body parameter. It keeps this starting value until the education
     * picker's callback replaces it with the chosen option's id.
     */
    int whcdType = 8;
    /**
     * Sent as "political_status". It is replaced the same way, by the political-status picker's
     * callback.
     */
    int zzmmType = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData sets mContext. That field is used by every picker builder and by the success
        // Intent, so it has to be set here before any click can arrive.
        initData();
    }

    @Override
    public void initData() {
        // mContext is inherited, not declared in this class. It is assigned once here and reused
        // for the pickers and for starting LyFkActivity.
        this.mContext = this;
        _tv_title.setText("公益乐学讲师招募");
    }

    /**
     * xUtils sends clicks on all seven listed ids to this one method. Back closes the screen,
     * submit runs validation and the request, and the other five ids open a chooser for their
     * field.
     */
    @Event({R.id._iv_back,R.id.submit_tv,R.id.jszm_sex,R.id.jszm_csny,R.id.jszm_whcd,R.id.jszm_zzmm,R.id.jszm_qx})
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
            case R.id.submit_tv:
                submitInfo();
                break;
            case R.id.jszm_sex:
                pickerView = CommonUtils.getSexPickerView1(mContext);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The chosen position is looked up in the shared
                        // CommonUtils.sexProvinceBeanList, not in the picker itself. This relies
                        // on that list holding exactly the options of the picker built just above.
                        jszmSex.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                    }
                });
                pickerView.show();
                break;
            case R.id.jszm_csny:
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The dialog's month is one lower than the calendar month, hence month +
                        // 1. For example, year 1990, month 0, day 5 becomes "1990/" + parseNum(1)
                        // + "/" + parseNum(5).
                        String month1 = CommonUtils.parseNum(month + 1);
                        String day1 = CommonUtils.parseNum(day);
                        jszmCsny.setText(year + "/" + month1 + "/" + day1);
                    }
                },getSupportFragmentManager());
                break;
            case R.id.jszm_whcd:
                pickerView = CommonUtils.getJszmXlPickerView(mContext);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The label shown here only lets validation pass. What the request
                        // actually sends is the id stored in whcdType on the next line.
                        jszmWhcd.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        whcdType = CommonUtils.sexProvinceBeanList.get(options1).getId();
                    }
                });
                pickerView.show();
                break;
            case R.id.jszm_zzmm:
                pickerView = CommonUtils.getZzmmPickerView(mContext);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // As with education, the label is for display and the id in zzmmType is
                        // what gets submitted.
                        jszmZzmm.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        zzmmType = CommonUtils.sexProvinceBeanList.get(options1).getId();
                    }
                });
                pickerView.show();
                break;
            case R.id.jszm_qx:
                pickerView = CommonUtils.getQxPickerView(mContext);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Unlike education and political status, no id is kept for the district.
                        // Its displayed label is sent as-is in the "area" parameter.
                        jszmQx.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                    }
                });
                pickerView.show();
                break;
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first empty one, showing that field's own
     * message; nothing is sent in that case. TextUtils.isEmpty only rejects zero-length text, so a
     * field containing only spaces passes. The request is built only when all nineteen checks
     * pass.
     */
    private void submitInfo(){
        if (TextUtils.isEmpty(jszmName.getText().toString())){
            showToast("姓名不能为空!", 0);
        } else if (TextUtils.isEmpty(jszmSfzh.getText().toString())){
            showToast("身份证号不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmSex.getText().toString())){
            showToast("性别不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmCsny.getText().toString())){
            showToast("出身年月不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmMz.getText().toString())){
            showToast("名族不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmTc.getText().toString())){
            showToast("特长不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmCsd.getText().toString())){
            showToast("出生地不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmWhcd.getText().toString())){
            showToast("请选择文化程度!", 0);
        }else if (TextUtils.isEmpty(jszmZzmm.getText().toString())){
            showToast("请选择政治面貌!", 0);
        }else if (TextUtils.isEmpty(jszmQx.getText().toString())){
            showToast("请选择区县!", 0);
        }else if (TextUtils.isEmpty(jszmXrzw.getText().toString())){
            showToast("现任职务不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmTxdz.getText().toString())){
            showToast("通讯地址不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmYxbm.getText().toString())){
            showToast("邮箱编码不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmSj.getText().toString())){
            showToast("手机号码不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmEmail.getText().toString())){
            showToast("电子邮箱不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmZhm.getText().toString())){
            showToast("支付账户户名不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmZh.getText().toString())){
            showToast("支付账号不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmKhh.getText().toString())){
            showToast("开户行不能为空!", 0);
        }else if (TextUtils.isEmpty(jszmHdjl.getText().toString())){
            showToast("活动经历不能为空!", 0);
        } else {
            // The loading dialog opened here is dismissed in both onSuccess and onError, so it
            // will not be left on screen after a reply or a network failure.
            setDialogTitle(CommonUtils.getStringResource(R.string.loading));
            showLoadingDialog();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/PublicWelfareApi/TeacherRecruitApply"));
            params.addBodyParameter("apply_name",jszmName.getText().toString());
            params.addBodyParameter("idcard",jszmSfzh.getText().toString());
            // Gender, birth date and area are sent as the text the user picked. Education and
            // political status, just below, are sent as numeric ids.
            params.addBodyParameter("gender",""+jszmSex.getText().toString());
            params.addBodyParameter("birthday",jszmCsny.getText().toString());
            params.addBodyParameter("nation",jszmMz.getText().toString());
            params.addBodyParameter("specialty",jszmTc.getText().toString());
            params.addBodyParameter("birth_place",jszmCsd.getText().toString());
            // The ids are turned into strings by concatenating them with "", because body
            // parameters take strings.
            params.addBodyParameter("education",""+whcdType);
            params.addBodyParameter("political_status",""+zzmmType);
            params.addBodyParameter("area",jszmQx.getText().toString());
            params.addBodyParameter("duty",jszmXrzw.getText().toString());
            params.addBodyParameter("address",jszmTxdz.getText().toString());
            params.addBodyParameter("post_code",jszmYxbm.getText().toString());
            params.addBodyParameter("mobile",jszmSj.getText().toString());
            params.addBodyParameter("email",jszmEmail.getText().toString());
            params.addBodyParameter("pay_account",jszmZhm.getText().toString());
            params.addBodyParameter("bank_card_num",jszmZh.getText().toString());
            params.addBodyParameter("bank_name",jszmKhh.getText().toString());
            params.addBodyParameter("ectivitiesExp",jszmHdjl.getText().toString());
            // doPost runs asynchronously and its callbacks arrive later. Until then, the loading
            // dialog is the only sign that a request is in progress.
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // optInt does not throw when "return_code" is missing, so a reply without
                        // the code simply goes to the else branch and shows the server's message
                        // instead of crashing.
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            showToast(CommonUtils.getStringResource(R.string.submit_success), 0);
                            // finish() right after starting LyFkActivity means pressing back from
                            // there does not return to the already submitted form.
                            startActivity(new Intent(mContext, LyFkActivity.class));
                            finish();
                        } else {
                            showToast(obj.optString("return_msg"), 0);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged. The dialog is already
                        // dismissed and no message is shown, so the user sees nothing happen.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissLoadingDialog();
                    // After logging, a generic network-error toast is shown. The form keeps
                    // everything the user typed, so they can simply press submit again.
                    CommonUtils.printLog(ex.getMessage());
                    showToast(CommonUtils.getStringResource(R.string.net_work_error), 0);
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
}
