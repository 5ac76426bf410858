/*
 * Collects a company's course booking request and posts it to the server. initData fills the
 * course name and keeps the cid extra from the launching Intent. click routes taps to back,
 * submit, and the date, time and district pickers, whose callbacks write the choice straight into
 * the matching TextViews. submit checks the required fields in a fixed order and calls btnSubmit
 * only when all pass. btnSubmit reads every field as displayed text, shows a loading dialog and
 * posts the request. A success response opens LyFkActivity and closes this form, and any other
 * outcome leaves the form filled for another try.
 */
package com.sh.labor.book.activity.gylx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.lyb.LyFkActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ProvinceBean;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 课程上课预约
 */
@ContentView(R.layout.activity_gylx_qyyk_form)
public class GylxQyykFormActivity extends BaseActivity {

    // 控件
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;                 // 返回
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;                 // 标题
    @ViewInject(R.id.tv_course_name)
    private TextView tv_course_name;           //课程名称
    @ViewInject(R.id.qyyk_company)
    private EditText _company;                  // 单位名称
    @ViewInject(R.id.qyyk_date)
    private TextView _date;                     // 意向日期
    @ViewInject(R.id.qyyk_time)
    private TextView _time;                     // 意向时间
    @ViewInject(R.id.qyyk_location)
    private EditText _location;                 // 上课地点
    @ViewInject(R.id.qyyk_phone)
    private EditText _phone;                    // 手机号码
    @ViewInject(R.id.qyyk_personNum)
    private EditText _personNum;                // 人数
    @ViewInject(R.id.qyyk_district)
    private TextView _district;                 // 单位所在区县
    @ViewInject(R.id.qyyk_contacts)
    private EditText _contacts;                 // 单位联系人
    @ViewInject(R.id.qyyk_shouzong)
    private EditText _shouzong;                 // 课程组成
    @ViewInject(R.id.qyyk_yxnr)
    private EditText _yxnr;                     // 意向内容
    @ViewInject(R.id.qyyk_fjfw)
    private EditText _fjfw;                     // 附加服务的内容
    OptionsPickerView pickerView;

    // 数据
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs after super.onCreate and writes to the annotated views, so they must
        // already be bound at that point.
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        mContext = this;

        // The same course name fills the title bar and tv_course_name, and only tv_course_name's
        // text is sent later as course_name.
        String courseName = getIntent().getStringExtra("courseName");
        _tv_title.setText(courseName);

        // Kept for btnSubmit as course_id; it stays null when the Intent carries no cid extra.
        cid = getIntent().getStringExtra("cid");
        tv_course_name.setText(courseName);
    }

    // 相应按钮事件
    @Event({R.id._iv_back,R.id.submit_tv,R.id.qyyk_date,R.id.qyyk_time,R.id.qyyk_district})
    private void click(View view){
        // Each id handled here must also be listed in the @Event annotation above, or its taps
        // never reach this method.
        switch (view.getId()){
            case R.id._iv_back: // 返回
                finish();
                break;
            case R.id.submit_tv:    // 提交
                submit();
                break;
            case R.id.qyyk_date:    // 选择日期
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The picker reports a zero-based month, so one is added before parseNum
                        // formats it: month 0 becomes 1.
                        String monthStr = CommonUtils.parseNum(month+1);
                        String dayStr = CommonUtils.parseNum(day);
                        // The date is kept only as year/month/day text; submit tests that this
                        // text is non-empty, and btnSubmit sends it unchanged as intention_date.
                        _date.setText(year+"/"+monthStr+"/"+dayStr);
                    }
                },getSupportFragmentManager());
                break;
            case R.id.qyyk_time:    // 选择时间
                CommonUtils.showTimePickerDialog(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                        // Hour and minute are joined with a colon, so 9 and 30 give parseNum(9) +
                        // ":" + parseNum(30); btnSubmit sends that text as intention_hour.
                        _time.setText(CommonUtils.parseNum(hourOfDay)+":"+CommonUtils.parseNum(minute));
                    }
                },getSupportFragmentManager());
                break;
            case R.id.qyyk_district:
                // A new picker is built on every tap and stored in pickerView, replacing the
                // previous one.
                pickerView = CommonUtils.getQxPickerView(GylxQyykFormActivity.this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 is the chosen row's index in the shared
                        // CommonUtils.sexProvinceBeanList, so the picker and that list must hold
                        // the same entries in the same order.
                        ProvinceBean bean = CommonUtils.sexProvinceBeanList.get(options1);
                        String s = bean.getPickerViewText();
                        _district.setText(s);
                        // The row's id is kept as an Integer tag, while btnSubmit sends only the
                        // visible name as company_area.
                        _district.setTag(Integer.valueOf(bean.getId()));
                    }
                });
                pickerView.show();
                break;
        }
    }


    /**
     * Checks run top to bottom and stop at the first failure, which shows a single toast, and the
     * request is sent only when every check passes. Text made only of spaces counts as filled,
     * because isEmpty looks at length alone.
     */
    private void submit(){
        // 校验数据
        if(TextUtils.isEmpty(_company.getText().toString())){
            showToast("单位名称不能为空！", Toast.LENGTH_LONG );
        }else if(TextUtils.isEmpty(_date.getText().toString())){
            showToast("请选择意向日期！", Toast.LENGTH_LONG );
        }else if(TextUtils.isEmpty(_time.getText().toString())){
            showToast("请选择意向时间！", Toast.LENGTH_LONG );
        }else if(TextUtils.isEmpty(_location.getText().toString())){
            showToast("上课地点不能为空！", Toast.LENGTH_LONG );
        }else if(TextUtils.isEmpty(_phone.getText().toString())){
            showToast("手机号码不能为空！", Toast.LENGTH_LONG );
        }else if (!ValidationUtils.checkTelPhone(_phone.getText().toString())) {
            showToast("手机号码格式不正确", Toast.LENGTH_LONG );
        }else if(TextUtils.isEmpty(_personNum.getText().toString())){
            showToast("人数不能为空！", Toast.LENGTH_LONG );
        }else if(TextUtils.isEmpty(_district.getText().toString())){
            showToast("请选择单位所在区县！", Toast.LENGTH_LONG );
        }else if(TextUtils.isEmpty(_contacts.getText().toString())){
            showToast("单位联系人不能为空！", Toast.LENGTH_LONG );
        }else{
            // _shouzong, _yxnr and _fjfw are never checked and may be sent empty.
            btnSubmit();
        }
    }

    private void btnSubmit(){
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/PublicWelfareApi/EnterpriseBespeak"));
        // Concatenating with an empty string turns a null cid into the text "null" instead of
        // throwing.
        params.addBodyParameter("course_id",""+cid);
        params.addBodyParameter("course_name",tv_course_name.getText().toString());
        params.addBodyParameter("company_name",_company.getText().toString());
        params.addBodyParameter("intention_date",_date.getText().toString());
        params.addBodyParameter("intention_hour",_time.getText().toString());
        params.addBodyParameter("teaching_location",_location.getText().toString());
        params.addBodyParameter("mobile",_phone.getText().toString());
        params.addBodyParameter("join_count",_personNum.getText().toString());
        params.addBodyParameter("company_area",_district.getText().toString());
        params.addBodyParameter("contacts_name",_contacts.getText().toString());
        params.addBodyParameter("course_component",_shouzong.getText().toString());
        params.addBodyParameter("intentional_content",_yxnr.getText().toString());
        params.addBodyParameter("additional_services",_fjfw.getText().toString());
        // The dialog stays up until onSuccess or onError closes it.
        showLoadingDialog();

        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Closing it before parsing means every branch below, including a parse failure,
                // leaves the dialog closed.
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only return_code 2000 counts as success. A missing or non-numeric code
                    // throws and lands in the catch, which shows an error message.
                    if(WebUtils.SUCCESS_ID == obj.getInt("return_code")){
                        showToast("提交成功", Toast.LENGTH_LONG );

                        // Finishing after starting LyFkActivity removes the form from the back
                        // stack, so Back does not lead back to the submitted data.
                        startActivity(new Intent(mContext, LyFkActivity.class));
                        finish();
                    }else{
                        // Any other code shows the server's return_msg; optString yields an empty
                        // string when that key is absent.
                        showToast(obj.optString("return_msg"), Toast.LENGTH_LONG );
                    }
                } catch (JSONException e) {
                    // The form keeps its input, so the user can submit again after this message.
                    e.printStackTrace();
                    showToast("网络异常，请重试!", Toast.LENGTH_SHORT );
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures also keep the form as filled; the dialog is closed here.
                showToast("网络异常，请重试!", Toast.LENGTH_SHORT );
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
