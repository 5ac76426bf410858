/*
 * Collects a patent-invention reward application in a form and posts it to the server. On creation
 * the activity sets its title and requests the union list. The union itself is chosen in a
 * separate tree-view activity, and the result fills the union field's text and tag. Option fields
 * are filled through pickers: each selection sets both the visible text and a tag holding the
 * value to send, and two date fields are filled through a date dialog. Submitting runs an ordered
 * chain of checks that stops at the first failure with a toast. Only when every check passes does
 * it build the POST body from those texts and tags.
 */
package com.sh.labor.book.activity.fwz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonTreeViewActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.CommonGhInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ProvinceBean;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fmzl_form)
public class FmzlFormActivity extends BaseActivity {
    /**
     * The text is only displayed; the tag carries the union id, which is set only in
     * onActivityResult and read by btnSubmit as union_id.
     */
    @ViewInject(R.id.et_union_name)
    private TextView et_union_name;
    /**
     * The tag holds the id of the chosen bean and is what is sent as gender, not the displayed
     * text.
     */
    @ViewInject(R.id.tv_gender)
    private TextView tv_gender;
    /**
     * The tag is the zero-based picker index, so the first option is sent as 0.
     */
    @ViewInject(R.id.tv_education)
    private TextView tv_education;
    /**
     * Unlike the other pickers, this tag is one-based: picking the first option stores 1, the
     * third stores 3.
     */
    @ViewInject(R.id.tv_zc)
    private TextView tv_zc;
    @ViewInject(R.id.tv_jndj)
    private TextView tv_jndj;
    @ViewInject(R.id.tv_dwxz)
    private TextView tv_dwxz;
    /**
     * The tag is a Boolean, true only for the first option, so the request carries the string
     * "true" or "false".
     */
    @ViewInject(R.id.tv_wl)
    private TextView tv_wl;
    @ViewInject(R.id.tv_zlxl)
    private TextView tv_zlxl;
    @ViewInject(R.id.et_zsbh)
    private EditText et_zsbh;
    @ViewInject(R.id.tv_right_include_img)
    private TextView tv_right_include_img;
    /**
     * Filled only by the date dialog as year/mm/dd, and sent exactly as displayed.
     */
    @ViewInject(R.id.tv_zldata)
    private TextView tv_zldata;
    @ViewInject(R.id.et_first_creater_name)
    private EditText et_first_creater_name;
    @ViewInject(R.id.et_fm)
    private EditText et_fm;
    /**
     * This field, together with et_kk and xh_name, is optional: submit never checks them, and
     * btnSubmit adds each one only when it is non-empty.
     */
    @ViewInject(R.id.et_kh)
    private EditText et_kh;
    @ViewInject(R.id.et_sfz)
    private EditText et_sfz;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_gzdw)
    private EditText et_gzdw;
    @ViewInject(R.id.et_dwdz)
    private EditText et_dwdz;
    @ViewInject(R.id.et_yb)
    private EditText et_yb;
    @ViewInject(R.id.et_fmname)
    private EditText et_fmname;
    @ViewInject(R.id.et_zlh)
    private EditText et_zlh;
    @ViewInject(R.id.et_zl_person_name)
    private EditText et_zl_person_name;
    @ViewInject(R.id.et_kk)
    private EditText et_kk;
    @ViewInject(R.id.xh_name)
    private EditText xh_name;
    @ViewInject(R.id.sq_data_tv)
    private TextView sq_data_tv;

    /**
     * Each picker is rebuilt on every tap of its row, so the listener is always attached to the
     * fresh instance and any earlier picker is dropped.
     */
    private OptionsPickerView sexView;
    private OptionsPickerView educationView;
    private OptionsPickerView wlView;
    private OptionsPickerView dwxzView;
    private OptionsPickerView zcView;
    private OptionsPickerView jndjView;
    private OptionsPickerView zllxView;
    /**
     * Assigned at the end of onCreate; the click handlers read it to hide the soft keyboard before
     * showing a picker or dialog.
     */
    InputMethodManager imm;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData needs the injected title view, and getList starts the union-list request as
        // soon as the screen opens.
        initData();
        getList();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initData() {
        _tv_title.setText("发明专利奖励申报");
    }

    /**
     * Handles every tappable row. The picker rows follow one pattern: hide the keyboard, build the
     * picker, set a listener that writes text and tag, then show it. Back closes the screen
     * without any check.
     */
    @Event({R.id._iv_back, R.id.submit_tv,R.id.rl_gh_name,
            R.id.rl_sex, R.id.rl_xl,R.id.sq_data_rl,
            R.id.rl_zc, R.id.rl_jn, R.id.rl_dwxx, R.id.rl_wl,R.id.rl_zlxl,R.id.rl_zldata})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.submit_tv:
                submit();
                break;
            case R.id.rl_gh_name:
                // Request code 1002 must match the check in onActivityResult, or the chosen union
                // is never written back.
                startActivityForResult(new Intent(mContext,CommonTreeViewActivity.class),1002);
                break;
            case R.id.rl_sex:
                // The keyboard is closed first so it does not stay over the picker when the picker
                // opens from a text field that has focus.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                sexView = CommonUtils.getSexPickerView1(this);
                sexView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_gender.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        // The gender tag comes from the bean id rather than the index, unlike the
                        // education, skill and nature tags.
                        tv_gender.setTag(CommonUtils.sexProvinceBeanList.get(options1).getId());
                    }
                });
                sexView.show();
                break;
            case R.id.rl_xl:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                educationView = CommonUtils.getXlPickerView(this);
                educationView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String tx = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText().toString();
                        tv_education.setText(tx);
                        tv_education.setTag( options1);
                    }
                });
                educationView.show();
                break;
            case R.id.rl_zc:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                zcView = CommonUtils.getZcPickerView(this);
                zcView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_zc.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        // Adds 1 so the sent value starts at 1, e.g. options1 = 0 gives tag 1.
                        tv_zc.setTag(options1 + 1);
                    }
                });
                zcView.show();
                break;
            case R.id.rl_jn:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                jndjView = CommonUtils.getJndjPickerView(this);
                jndjView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_jndj.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        tv_jndj.setTag( options1);
                    }
                });
                jndjView.show();
                break;
            case R.id.rl_dwxx:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                dwxzView = CommonUtils.getDwxzPickerView(this);
                dwxzView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_dwxz.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        tv_dwxz.setTag(options1);
                    }
                });
                dwxzView.show();
                break;
            case R.id.rl_wl:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                wlView = CommonUtils.getWlPickerView(this);
                wlView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_wl.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        // Only index 0 maps to true; every other index stores false.
                        if(options1==0){
                            tv_wl.setTag(true);
                        }else{
                            tv_wl.setTag(false);
                        }

                    }
                });
                wlView.show();
                break;
            case R.id.rl_zlxl:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                zllxView = CommonUtils.getZllxPickerView(this);
                zllxView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_zlxl.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                        tv_zlxl.setTag(options1);
                    }
                });
                zllxView.show();
                break;
            case R.id.rl_zldata:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The dialog reports a zero-based month, so month 0 becomes 1 before it
                        // goes through CommonUtils.parseNum with the day.
                        String mm = CommonUtils.parseNum(month+1);
                        String dd = CommonUtils.parseNum(day);
                        tv_zldata.setText(year+"/"+mm+"/"+dd);

                    }
                },getSupportFragmentManager());
                break;
            case R.id.sq_data_rl:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Same date handling as the patent-date row, but it writes the authorization
                // notice date.
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        String mm = CommonUtils.parseNum(month+1);
                        String dd = CommonUtils.parseNum(day);
                        sq_data_tv.setText(year+"/"+mm+"/"+dd);

                    }
                },getSupportFragmentManager());
                break;


        }
    }
    /**
     * Checks fields in form order and shows only the first failure, so a form with several gaps
     * reports them one per tap. Empty checks for required fields come first; format checks on
     * phone, postcode and ID card follow, and btnSubmit runs only if nothing failed.
     */
    private void submit() {
        // Because this union field's text is set only together with its tag in onActivityResult, a
        // non-empty name here means a union tag was also set.
        if (TextUtils.isEmpty(et_union_name.getText().toString())) {
            showToast("请填写您的所属公会名称", Toast.LENGTH_LONG);
        }  else if (TextUtils.isEmpty(et_first_creater_name.getText().toString())) {
            showToast("请填写您的第一发明人的真实姓名", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_gender.getText().toString())) {
            showToast("请选择您的性别",Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_education.getText().toString())) {
            showToast("请选择您的学历",Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请填写您的电话",Toast.LENGTH_LONG);
        }  else if (TextUtils.isEmpty(tv_zc.getText().toString())) {
            showToast("请选择您的职称",Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_jndj.getText().toString())) {
            showToast("请选择您的技能等级",Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_gzdw.getText().toString())) {
            showToast("请填写您的工作单位",Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_dwxz.getText().toString())) {
            showToast("请选择您的单位性质",Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_dwdz.getText().toString())) {
            showToast("请填写您的单位地址",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(et_yb.getText().toString())) {
            showToast("请填写您的邮编",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(tv_wl.getText().toString())) {
            showToast("请选择您是否为外来人员",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(tv_zlxl.getText().toString())) {
            showToast("请选择您的专利类型",Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_zsbh.getText().toString())) {
            showToast("请填写您的证书编号",Toast.LENGTH_LONG);
        }  else if (TextUtils.isEmpty(et_fm.getText().toString())) {
            showToast("请填写您的发明人",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(et_fmname.getText().toString())) {
            showToast("请填写您的发明名称",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(et_zlh.getText().toString())) {
            showToast("请填写您的专利号",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(tv_zldata.getText().toString())) {
            showToast("请选择您的专利申请日",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(et_zl_person_name.getText().toString())) {
            showToast("请选择您的专利权人",Toast.LENGTH_LONG);
        }else if (TextUtils.isEmpty(sq_data_tv.getText().toString())) {
            showToast("请选择您的授权公告日",Toast.LENGTH_LONG);
        } else if (!ValidationUtils.checkTelPhone(et_phone.getText().toString())) {
            showToast("请填写你的正确的手机号码",Toast.LENGTH_LONG);
        } else if (!ValidationUtils.checkYb(et_yb.getText().toString())) {
            showToast("请填写你的正确的邮编", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_sfz.getText().toString())) {
            showToast("请填写你的身份证号", Toast.LENGTH_LONG);
        } else if (!ValidationUtils.checkCard(et_sfz.getText().toString())) {
            showToast("请填写你的正确的身份证号", Toast.LENGTH_LONG);
        } else {
            btnSubmit();
        }
    }

    /**
     * Builds the POST body from field texts and tags. It expects submit to have passed, because
     * each getTag().toString() needs a tag set by a picker or by onActivityResult. Dates are sent
     * as their displayed year/mm/dd text.
     */
    private void btnSubmit() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TechPatentApi/AppPatentReward"));
        // The union id comes from the tag, while union_name sends the displayed text.
        params.addBodyParameter("union_id", et_union_name.getTag().toString());
        params.addBodyParameter("union_name", et_union_name.getText().toString());
        params.addBodyParameter("first_creater_name", et_first_creater_name.getText().toString());
        params.addBodyParameter("gender", tv_gender.getTag().toString());
        params.addBodyParameter("education",tv_education.getTag().toString());
        params.addBodyParameter("mobile", et_phone.getText().toString());
        params.addBodyParameter("title", tv_zc.getTag().toString());
        params.addBodyParameter("skill_level", tv_jndj.getTag().toString());
        params.addBodyParameter("idcard", et_sfz.getText().toString());
        params.addBodyParameter("company", et_gzdw.getText().toString());
        params.addBodyParameter("company_nature",tv_dwxz.getTag().toString());
        params.addBodyParameter("company_location", et_dwdz.getText().toString());
        params.addBodyParameter("post_code", et_yb.getText().toString());
        // Sends the Boolean tag as "true" or "false".
        params.addBodyParameter("isouter", tv_wl.getTag().toString());
        params.addBodyParameter("patent_type", tv_zlxl.getTag().toString());
        params.addBodyParameter("patent_name", et_fmname.getText().toString());
        params.addBodyParameter("certificate_number", et_zsbh.getText().toString());
        params.addBodyParameter("creater_name", et_fm.getText().toString());
        params.addBodyParameter("patent_number", et_zlh.getText().toString());
        params.addBodyParameter("patent_apply_date",tv_zldata.getText().toString());
        params.addBodyParameter("patent_holder", et_zl_person_name.getText().toString());
        params.addBodyParameter("authorization_notice_date", sq_data_tv.getText().toString());

        // Optional fields are added only when non-empty, so a blank optional field is left out of
        // the request rather than sent as an empty value.
        if (!TextUtils.isEmpty(et_kk.getText().toString())) {
            params.addBodyParameter("membership_card", et_kk.getText().toString());
        }
        if (!TextUtils.isEmpty(xh_name.getText().toString())) {
            params.addBodyParameter("bank_name", xh_name.getText().toString());
        }
        if (!TextUtils.isEmpty(et_kh.getText().toString())) {
            params.addBodyParameter("bankcard_number", et_kh.getText().toString());
        }

        // The loading dialog is shown before the call and dismissed first in both onSuccess and
        // onError, so neither outcome leaves it open.
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(s);
                    // A return_code of "2000" is treated as success; any other code shows the
                    // server's return_msg, via optString, and keeps the form open for another try.
                    if ("2000".equals(obj.getString("return_code"))) {
                        showToast("申请成功", Toast.LENGTH_LONG);
                        mCommonUtils.commonLzOne("2");
                        // Closes the form only after the success toast and the shared helper call.
                        finish();
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_LONG);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast("网络异常，请重试!", Toast.LENGTH_SHORT);
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Grows on each successful union-list response and is never cleared.
     */
    private List<CommonGhInfo> infos = new ArrayList<>();
    /**
     * Requests the union list without cache when the screen opens. On a "2000" code it parses
     * result.list into infos, copies each entry's value into dataList, and builds pickerView from
     * dataList.
     */
    private void getList() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/CommonApi/QueryUnionList"));
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if ("2000".equals(obj.getString("return_code"))) {
                        // Each list element is converted by CommonGhInfo.getGhInfo and appended in
                        // server order.
                        JSONArray list = obj.optJSONObject("result").getJSONArray("list");
                        for (int i =0;i<list.length();i++){
                            JSONObject object = list.getJSONObject(i);
                            CommonGhInfo info = CommonGhInfo.getGhInfo(object);
                            infos.add(info);
                        }
                        // Runs over all of infos, so dataList keeps one display entry per union in
                        // the same order as infos.
                        for(int i =0;i<infos.size();i++){
                            dataList.add(new ProvinceBean(infos.get(i).getVal()));
                        }
                        // Built only on a successful response; on a failed or non-"2000" response
                        // it stays null.
                        pickerView =  CommonUtils.getCommonPickerView(FmzlFormActivity.this,dataList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                CommonUtils.showToast(CommonUtils.getStringResource(R.string.net_work_error));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * pickerView and dataList are filled only by getList's success callback.
     */
    OptionsPickerView pickerView;
    ArrayList<ProvinceBean> dataList = new ArrayList<>();

    /**
     * Accepts only request code 1002 with result code 100. The "text" extra becomes the displayed
     * union name and the "tag" extra becomes the union id that btnSubmit sends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1002&&resultCode==100){
            et_union_name.setText(data.getStringExtra("text"));
            et_union_name.setTag(data.getStringExtra("tag"));
        }
        // The super call runs for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
