/*
 * Collects the applicant's and beneficiary's details for an accident-insurance application, lets
 * the user pick two dates in date picker dialogs, and posts the form to
 * AccidentInsuranceApi/Apply. click routes taps: the two date fields open pickers that write a
 * year/month/day string into the tapped TextView, and the submit button runs submit. submit
 * validates the fields in a fixed order, including ID card and phone format checks through
 * ValidationUtils. Only when every check passes does it call btnSubmit, which builds the request
 * and handles the reply.
 */
package com.sh.labor.book.fragment.fwz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseFragment;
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

@ContentView(R.layout.fragment_bx_make_out_info)
public class YwbxMakeOutInfoFragment extends BaseFragment {
    @ViewInject(R.id.bx_make_out_name)
    EditText bx_make_out_name;
    @ViewInject(R.id.bx_make_out_card)
    EditText bx_make_out_card;
    @ViewInject(R.id.bx_make_out_sj)
    EditText bx_make_out_sj;
    @ViewInject(R.id.bx_make_out_bddate)
    TextView bdDate;
    @ViewInject(R.id.bx_make_out_ss_name)
    EditText bx_make_out_ss_name;
    @ViewInject(R.id.bx_make_out_ss_card)
    EditText bx_make_out_ss_card;
    @ViewInject(R.id.bx_make_out_qbrq)
    TextView qbDate;
    @ViewInject(R.id.bx_make_out_submit)
    Button btnSubmit;

    /**
     * Adds nothing beyond the base class; all behaviour is driven by the click handler.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressWarnings("UnusedDeclaration")
    @Event(value = {R.id.bx_make_out_bddate, R.id.bx_make_out_qbrq, R.id.bx_make_out_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.bx_make_out_bddate://绑定保险日期
                // The dialog is shown through the host activity's support fragment manager, so the
                // fragment must be attached when the field is tapped.
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The picker's month is zero-based, hence month + 1. For example, a
                        // callback with month 0 and day 5 builds month1 from 1 and day1 from 5,
                        // then joins year, month1 and day1 with slashes.
                        String month1 = CommonUtils.parseNum(month + 1);
                        String day1 = CommonUtils.parseNum(day);
                        bdDate.setText(year + "/" + month1 + "/" + day1);

                    }
                }, getActivity().getSupportFragmentManager());
                break;
            case R.id.bx_make_out_qbrq://起保日期
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        String month1 = CommonUtils.parseNum(month + 1);
                        String day1 = CommonUtils.parseNum(day);
                        // Uses the same year/month/day format as the binding date, so both posted
                        // dates have one layout.
                        qbDate.setText(year + "/" + month1 + "/" + day1);

                    }
                }, getActivity().getSupportFragmentManager());
                break;
            case R.id.bx_make_out_submit://提交
                submit();

                break;
        }
    }

    /**
     * Stops at the first failed check and shows its message. For example, a filled but malformed
     * ID number passes the emptiness check, fails checkCard, and btnSubmit is never reached. Each
     * emptiness test comes before its format check, so the format checkers only see non-empty
     * text.
     */
    private void submit() {
        if (TextUtils.isEmpty(bx_make_out_name.getText().toString())) {
            showToast("请输入真实姓名");
        } else if (TextUtils.isEmpty(bx_make_out_card.getText().toString())) {
            showToast("请输入身份证号码");
        } else if (!ValidationUtils.checkCard(bx_make_out_card.getText().toString())) {
            showToast("请填写你的正确的身份证号");
        } else if (TextUtils.isEmpty(bx_make_out_sj.getText().toString())) {
            showToast("请输入手机号");
        } else if (!ValidationUtils.checkTelPhone(bx_make_out_sj.getText().toString())) {
            showToast("请填写你的正确的手机号码");
        } else if (TextUtils.isEmpty(qbDate.getText().toString())) {
            showToast("请选择起保日期");
        } else if (TextUtils.isEmpty(bdDate.getText().toString())) {
            showToast("请选择绑定日期");
        } else if (TextUtils.isEmpty(bx_make_out_ss_name.getText().toString())) {
            showToast("请输入受益人姓名");
        } else if (TextUtils.isEmpty(bx_make_out_ss_card.getText().toString())) {
            showToast("请输入受益人身份证号码");
        } else if (!ValidationUtils.checkCard(bx_make_out_ss_card.getText().toString())) {
            showToast("请填写受益人正确的身份证号");
        } else {
            btnSubmit();
        }
    }

    /**
     * Runs only after every check in submit passes; it reads the field texts again, so the request
     * reflects the form at the moment of sending.
     */
    private void btnSubmit() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccidentInsuranceApi/Apply"));
        params.addBodyParameter("apply_name", bx_make_out_name.getText().toString());
        params.addBodyParameter("idcard", bx_make_out_card.getText().toString());
        params.addBodyParameter("mobile", bx_make_out_sj.getText().toString());
        params.addBodyParameter("binding_date", bdDate.getText().toString());
        params.addBodyParameter("start_protect_date", qbDate.getText().toString());
        params.addBodyParameter("beneficiary_name", bx_make_out_ss_name.getText().toString());
        params.addBodyParameter("beneficiary_idcard", bx_make_out_ss_card.getText().toString());
        // The dialog is shown after the params are built and is dismissed in both onSuccess and
        // onError.
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws JSONException when return_code is missing, and the catch
                    // below logs it and tells the user. getString also turns a numeric 2000 into "2000".
                    if ("2000".equals(obj.getString("return_code"))) {
                        showToast("申请成功");
                        // On success the fragment stays open, and mCommonUtils.commonLzOne is
                        // called with the argument "5".
                        mCommonUtils.commonLzOne("5");
                    } else {
                        // Any other return_code shows the server's return_msg, or an empty string
                        // when that key is absent.
                        showToast(obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("网络异常，请重试!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error and a JSON parse failure show the same retry message, but only
                // this path is reached when the request itself fails.
                showToast("网络异常，请重试!");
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
