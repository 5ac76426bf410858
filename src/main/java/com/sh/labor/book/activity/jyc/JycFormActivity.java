/*
 * Collects a course booking, as either an enterprise booking or a personal booking, and posts it
 * to the server. start() launches the screen with a course name and code as Intent extras, and
 * initData copies them into the title and the editable course-name field. click() routes taps: the
 * type chooser sets yyType and shows the matching field group, while pickers fill the sex,
 * district and class-time fields and record sexType and qxType. bmSubmit validates only the group
 * that matches yyType and builds a POST whose fields are also chosen by yyType. A success return
 * code closes the screen. sexType and qxType are shared by both groups, so the last pick in either
 * group is the one sent.
 */
package com.sh.labor.book.activity.jyc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.OperatePopupWindow;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and view bindings come from the xUtils annotations, not from setContentView or
 * findViewById calls.
 */
@ContentView(R.layout.activity_jyc_form)
public class JycFormActivity extends BaseActivity {

    /**
     * The value typed here is what gets posted as course_name, so the user's edits replace the
     * name that came in the Intent.
     */
    @ViewInject(R.id.subject_name)
    EditText subjectNameTv;

    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    /**
     * This field and tvTitle are bound to the same view id, and only tvTitle is written, in
     * initData.
     */
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id._tv_title)
    TextView tvTitle;

    /**
     * Tapping this row opens the enterprise/personal chooser built in click().
     */
    @ViewInject(R.id.rl_xx)
    private RelativeLayout rl_xx;

    @ViewInject(R.id.yy_type_tv)
    private TextView yy_type_tv;

    @ViewInject(R.id.container_layout)
    LinearLayout containerLayout;

    /**
     * ll_gr holds the personal fields and ll_qy the enterprise fields. Choosing a type leaves
     * exactly one of them visible: position 0 shows ll_qy.
     */
    @ViewInject(R.id.ll_gr)
    private LinearLayout ll_gr;

    @ViewInject(R.id.ll_qy)
    private LinearLayout ll_qy;

    /**
     * Fields without the _gr suffix belong to the enterprise group and fields with it to the
     * personal group. bmSubmit reads only the group that matches yyType.
     */
    @ViewInject(R.id.jyc_bm_sex)
    TextView bmSex;

    @ViewInject(R.id.jyc_bm_qx)
    TextView bmQx;

    @ViewInject(R.id.jyc_bm_sksj)
    TextView bmSksj;

    @ViewInject(R.id.jyc_bm_sex_gr)
    TextView bmSexGr;

    @ViewInject(R.id.jyc_bm_qx_gr)
    TextView bmQxGr;

    @ViewInject(R.id.jyc_bm_sksj_gr)
    TextView bmSksjGr;

    @ViewInject(R.id.jyc_bm_name)
    EditText bmName;

    @ViewInject(R.id.jyc_bm_gzdw)
    EditText bmGzdw;

    @ViewInject(R.id.jyc_bm_phone)
    EditText bmPhone;

    @ViewInject(R.id.jyc_bm_email)
    EditText bmEmail;

    @ViewInject(R.id.jyc_bm_skdd)
    TextView bmSkdd;

    @ViewInject(R.id.jyc_bm_count)
    EditText bmCount;

    /**
     * These three enterprise fields are never validated, so they may be posted empty, and they are
     * sent only when yyType is 0.
     */
    @ViewInject(R.id.jyc_bm_tkdx)
    EditText bmTkdx;

    @ViewInject(R.id.jyc_bm_yxfw)
    EditText bmYxfw;

    @ViewInject(R.id.jyc_bm_fjfwxq)
    EditText bmFjfwxq;

    @ViewInject(R.id.jyc_bm_name_gr)
    EditText bmNameGr;

    @ViewInject(R.id.jyc_bm_phone_gr)
    EditText bmPhoneGr;

    @ViewInject(R.id.jyc_bm_gzdw_gr)
    EditText bmGzdwGr;

    @ViewInject(R.id.jyc_bm_skdd_gr)
    EditText bmSkddGr;

    @ViewInject(R.id.jyc_bm_skrs_gr)
    EditText bmCountGr;

    /**
     * Age, position and organization size exist only in the personal group and are posted only
     * when yyType is 1.
     */
    @ViewInject(R.id.jyc_bm_age_gr)
    EditText bmAge;

    @ViewInject(R.id.jyc_bm_zw_gr)
    EditText bmZwGr;

    @ViewInject(R.id.jyc_bm_zzgm_gr)
    EditText bmZZgm;

    @ViewInject(R.id.jyc_bm_email_gr)
    EditText bmEmailGr;


    /**
     * Both are read from Intent extras and stay null when start() was given an empty value. code
     * is posted as activityInfoId.
     */
    String subjectName,code;

    /**
     * Reassigned on every sex or district tap, so it always refers to the picker opened last.
     */
    OptionsPickerView pickerView;

    /**
     * Rebuilt each time the chooser opens. An item's index becomes yyType, so the order
     * (enterprise first, personal second) must match the yyType checks in bmSubmit.
     */
    List<UtilityItem> itemList = new ArrayList<>();

    /**
     * Kept in a field so the item listener can dismiss the window it belongs to.
     */
    private OperatePopupWindow pop;

    /**
     * 0 is enterprise and 1 is personal. Because the default is 0, the enterprise rules apply if
     * the chooser is never opened.
     */
    int yyType=0;
    /**
     * Holds the getId() of the chosen bean, not its list position. The default is posted unchanged
     * until a picker sets a value.
     */
    int sexType=1;
    /**
     * Set by either district picker and posted as area. The default 0 is sent only if no district
     * is ever picked.
     */
    int qxType=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // getStringExtra returns null when start() left the extra out.
        subjectName = getIntent().getStringExtra("subject_name");
        code=getIntent().getStringExtra("subject_code");
        // If the name is empty, the title keeps the text from the layout.
        if(!TextUtils.isEmpty(subjectName)) {
            tvTitle.setText(subjectName);
        }
        subjectNameTv.setText(subjectName);
        // Moves the cursor to the end of the prefilled name so typing appends to it.
        subjectNameTv.setSelection(subjectNameTv.getText().length());
    }

    /**
     * Extras are added only when non-empty, so the new activity sees null for any value that was
     * missing.
     */
    public static void start(Context context, String name, String code){
        Intent intent = new Intent(context, JycFormActivity.class);
        if(!TextUtils.isEmpty(name)) {
            intent.putExtra("subject_name", name);
        }
        if(!TextUtils.isEmpty(code)) {
            intent.putExtra("subject_code",code);
        }
        context.startActivity(intent);
    }


    /**
     * Registered for the listed view ids through xUtils. The switch matches R.id constants, so a
     * newly clickable view must be added both to this list and to a case.
     */
    @Event({2131755307, 2131755586, 2131755590, 2131755603, 2131755595, 2131755592, 2131755611, 2131755607, 2131755347,
            2131755608})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.submit_tv:
                bmSubmit();
                break;
            case R.id.rl_xx:
                // Cleared first so that opening the chooser again does not append a second copy of
                // the two items.
                itemList.clear();
                itemList.add(new UtilityItem("企业预约"));
                itemList.add(new UtilityItem("个人预约"));
                pop = new OperatePopupWindow(this, itemList, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tapped position becomes the booking type directly, for example
                        // position 1 gives yyType 1 and shows the personal group.
                        yyType=position;
                        yy_type_tv.setText(itemList.get(position).getText());
                        if(position == 0){
                            ll_gr.setVisibility(View.GONE);
                            ll_qy.setVisibility(View.VISIBLE);
                        }else {
                            ll_gr.setVisibility(View.VISIBLE);
                            ll_qy.setVisibility(View.GONE);
                        }
                        pop.dismiss();
                    }
                });
                // Anchored to the bottom centre of containerLayout. update() applies the window's
                // current state after showing it.
                pop.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();
                break;
            case R.id.jyc_bm_sex:
                // A new picker is built on each tap. Its listener uses options1 to index
                // CommonUtils.sexProvinceBeanList, storing the shown text and the bean's id.
                pickerView = CommonUtils.getSexPickerView1(mContext);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        bmSex.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        sexType=CommonUtils.sexProvinceBeanList.get(options1).getId();
                    }
                });
                pickerView.show();
                break;
            case R.id.jyc_bm_qx:
                // The district picker writes both the visible text and qxType, which the personal
                // group shares.
                pickerView = CommonUtils.getQxPickerView(mContext);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        bmQx.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        qxType=CommonUtils.sexProvinceBeanList.get(options1).getId();
                    }
                });
                pickerView.show();
                break;
            case R.id.jyc_bm_sksj:
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The month arrives zero-based, hence the +1: index 2 becomes 3. parseNum
                        // formats the month and day before they are joined with slashes.
                        String month_=CommonUtils.parseNum(month+1);
                        String day_=CommonUtils.parseNum(day);
                        // The date is written before the time dialog opens. If that dialog is
                        // dismissed, the field holds only the date and still passes the non-empty
                        // check.
                        bmSksj.setText(year+"/"+month_+"/"+day_);
                        CommonUtils.showTimePickerDialog(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                                // Appends the time after two tabs. A new date pick replaces the
                                // whole text first, so times never pile up.
                                bmSksj.setText(bmSksj.getText().toString()+"\t\t"+CommonUtils.parseNum(hourOfDay)+":"+CommonUtils.parseNum(minute));
                            }
                        }, getSupportFragmentManager());
                    }
                }, getSupportFragmentManager());
                break;

            // These personal-group pickers mirror the enterprise ones and write the same shared
            // sexType and qxType.
            case R.id.jyc_bm_sex_gr:
                pickerView = CommonUtils.getSexPickerView1(mContext);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        bmSexGr.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        sexType=CommonUtils.sexProvinceBeanList.get(options1).getId();
                    }
                });
                pickerView.show();
                break;
            case R.id.jyc_bm_qx_gr:
                pickerView = CommonUtils.getQxPickerView(mContext);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        bmQxGr.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        qxType=CommonUtils.sexProvinceBeanList.get(options1).getId();
                    }
                });
                pickerView.show();
                break;
            case R.id.jyc_bm_sksj_gr:
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        String month_=CommonUtils.parseNum(month+1);
                        String day_=CommonUtils.parseNum(day);
                        bmSksjGr.setText(year+"/"+month_+"/"+day_);
                        CommonUtils.showTimePickerDialog(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                                bmSksjGr.setText(bmSksjGr.getText().toString()+"\t\t"+CommonUtils.parseNum(hourOfDay)+":"+CommonUtils.parseNum(minute));
                            }
                        }, getSupportFragmentManager());
                    }
                }, getSupportFragmentManager());
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so one toast names one missing field.
     * Nothing is sent until every check for the current type passes.
     */
    private void bmSubmit() {
        // This checks the editable field, and course_name below is posted from this field's
        // current text.
        if(TextUtils.isEmpty(subjectNameTv.getText().toString())){
            showToast("课程名称不能为空！", 0);
            return;
        }
        // The enterprise branch checks the fields inside ll_qy.
        if(yyType==0){
            if(TextUtils.isEmpty(bmName.getText().toString())){
                showToast("联系人姓名不能为空！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmSex.getText().toString())){
                showToast("请选择性别！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmGzdw.getText().toString())){
                showToast("请填写工作单位！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmQx.getText().toString())){
                showToast("请选择单位所在区！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmPhone.getText().toString())){
                showToast("请填写联系电话！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmEmail.getText().toString())){
                showToast("请填写电子邮箱！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmSksj.getText().toString())){
                showToast("请选择上课时间！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmSkdd.getText().toString())){
                showToast("请填写上课地点！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmCount.getText().toString())){
                showToast("请填写上课人数！", 0);
                return;
            }
            // The head count must be at least 30: 29 shows the toast, while 30 passes.
            if(Integer.parseInt(bmCount.getText().toString()) < 30){
                showToast("上课人数不能少于30人！", 0);
                return;
            }
        }else {
            // The personal branch checks the _gr fields and has no minimum head count.
            if(TextUtils.isEmpty(bmNameGr.getText().toString())){
                showToast("请填写联系人姓名！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmSexGr.getText().toString())){
                showToast("请选择性别！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmAge.getText().toString())){
                showToast("请填写年龄！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmZwGr.getText().toString())){
                showToast("请填写你的职位！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmZZgm.getText().toString())){
                showToast("请填写你的组织规模！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmGzdwGr.getText().toString())){
                showToast("请填写公司名称！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmQxGr.getText().toString())){
                showToast("请选择单位所在区！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmPhoneGr.getText().toString())){
                showToast("请填写联系电话！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmEmailGr.getText().toString())){
                showToast("请填写电子邮箱！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmSksjGr.getText().toString())){
                showToast("请选择上课时间！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmSkddGr.getText().toString())){
                showToast("请填写上课地点！", 0);
                return;
            }
            if(TextUtils.isEmpty(bmCountGr.getText().toString())){
                showToast("请填写上课人数！", 0);
                return;
            }
        }


        // The loading dialog is shown before the request, and onSuccess or onError dismisses it.
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_submit));
        showLoadingDialog();

        // WebUtils.getRequestUrl turns this relative API path into the full request URL.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/PostRegistrationActivityInfo"));
        params.addBodyParameter("course_name", subjectNameTv.getText().toString());
        params.addBodyParameter("activityInfoId",code);
        if(yyType == 0){
            // rreserve_type is the reverse of yyType: an enterprise booking (0) sends "1" and a
            // personal booking (1) sends "0".
            params.addBodyParameter("rreserve_type","1");
        }else {
            params.addBodyParameter("rreserve_type","0");
        }

        if(yyType == 0){
            params.addBodyParameter("user_name",bmName.getText().toString());
        }else {
            params.addBodyParameter("user_name",bmNameGr.getText().toString());
        }
        if(yyType == 0){
            params.addBodyParameter("user_phone",bmPhone.getText().toString());
        }else {
            params.addBodyParameter("user_phone",bmPhoneGr.getText().toString());
        }
        // sex and area come from the shared fields, whichever group's picker set them last.
        params.addBodyParameter("sex",""+sexType);
        // age, position and organization_size are sent only for personal bookings, so enterprise
        // posts omit these keys.
        if(1 == yyType){
            params.addBodyParameter("age",bmAge.getText().toString());
        }
        if(1 == yyType){
            params.addBodyParameter("position",bmZwGr.getText().toString());
        }
        if(yyType == 0){
            params.addBodyParameter("work_unit",bmGzdw.getText().toString());
        }else {
            params.addBodyParameter("work_unit",bmGzdwGr.getText().toString());
        }
        if(1 == yyType){
            params.addBodyParameter("organization_size",bmZZgm.getText().toString());
        }
        params.addBodyParameter("area",""+qxType);
        if(yyType == 0){
            params.addBodyParameter("mail_box",bmEmail.getText().toString());
        }else {
            params.addBodyParameter("mail_box",bmEmailGr.getText().toString());
        }
        if(yyType == 0){
            params.addBodyParameter("class_time",bmSksj.getText().toString());
        }else {
            params.addBodyParameter("class_time",bmSksjGr.getText().toString());
        }
        if(yyType == 0){
            params.addBodyParameter("class_location",bmSkdd.getText().toString());
        }else {
            params.addBodyParameter("class_location",bmSkddGr.getText().toString());
        }
        if(yyType == 0){
            params.addBodyParameter("number",bmCount.getText().toString());
        }else {
            params.addBodyParameter("number",bmCountGr.getText().toString());
        }

        // These three keys are sent only for enterprise bookings, matching the fields that exist
        // only in ll_qy.
        if(yyType == 0){
            params.addBodyParameter("lectures_object",bmTkdx.getText().toString());
        }
        if(yyType == 0){
            params.addBodyParameter("intent_content",bmYxfw.getText().toString());
        }
        if(yyType == 0){
            params.addBodyParameter("service_needs",bmFjfwxq.getText().toString());
        }

        // The post is asynchronous: bmSubmit returns at once and the result arrives in these
        // callbacks.
        WebUtils.doPost(params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Closed before parsing so that a malformed body does not leave the dialog up. In
                // that case a stack trace is printed, and the form stays open with an error toast.
                dismissLoadingDialog();
                try {
                    JSONObject obj=new JSONObject(result);
                    // optInt reads a missing return_code as 0. Only a code equal to
                    // WebUtils.SUCCESS_ID counts as success and closes the form.
                    if(WebUtils.SUCCESS_ID == obj.optInt("return_code")){
                        showToast(CommonUtils.getStringResource(R.string.submit_success), 0);
                        finish();
                    }else {
                        // The form stays open with the server's message, so the user can correct
                        // the input and submit again.
                        showToast(obj.optString("return_msg"), 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(CommonUtils.getStringResource(R.string.net_work_error), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a transport failure the message is logged, and the user sees the generic
                // network-error toast while the form stays open.
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), 0);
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
