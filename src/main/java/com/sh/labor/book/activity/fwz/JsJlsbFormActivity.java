/*
 * Collects a technician promotion-reward application on one screen and posts it to the server. On
 * create it fetches the union list in the background into infos and dataList. The union itself is
 * chosen in CommonTreeViewActivity and comes back through onActivityResult. Each picker row fills
 * a text view and stores a code in that view's tag. submit checks the required fields in a fixed
 * order. btnSubmit then sends those texts and tags as a POST and closes the screen when the server
 * returns code 2000.
 */
package com.sh.labor.book.activity.fwz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.sh.labor.book.model.fwz.JsJlModel;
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

/**
 * Description:技师晋级奖励申报
 */
@ContentView(R.layout.activity_js_jlsb)
public class JsJlsbFormActivity extends BaseActivity {

    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.tv_union_name)
    private TextView tv_union_name;
    @ViewInject(R.id.js_name)
    private EditText js_name;//技师姓名
    @ViewInject(R.id.tv_fz_data)
    private TextView tv_fz_data;
    @ViewInject(R.id.tv_gender)
    private TextView tv_gender;
    @ViewInject(R.id.tv_education)
    private TextView tv_education;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.tv_zc)
    private TextView tv_zc;
    @ViewInject(R.id.tv_jndj)
    private TextView tv_jndj;
    @ViewInject(R.id.et_gzdw)
    private EditText et_gzdw;//工作单位
    @ViewInject(R.id.tv_dwxz)
    private TextView tv_dwxz;
    @ViewInject(R.id.et_dwdz)
    private EditText et_dwdz;
    @ViewInject(R.id.et_yb)
    private EditText et_yb;
    @ViewInject(R.id.tv_zslx)
    private TextView tv_zslx;
    @ViewInject(R.id.et_zsbh)
    private EditText et_zsbh;
    @ViewInject(R.id.tv_right_include_img)
    private TextView tv_right_include_img;
    @ViewInject(R.id.tv_jnmost)
    private TextView tv_jnmost;
    @ViewInject(R.id.et_kk)
    private EditText et_kk;
    @ViewInject(R.id.xh_name)
    private EditText xh_name;
    @ViewInject(R.id.et_kh)
    private EditText et_kh;
    @ViewInject(R.id.et_sfz)
    private EditText et_sfz;
    @ViewInject(R.id.tv_wl)
    private TextView tv_wl;

    /**
     * Built from dataList only after getList succeeds, so it stays null until then or if the
     * request fails.
     */
    OptionsPickerView pickerView;
    /**
     * These picker fields are rebuilt from CommonUtils on every row click, so each holds only the
     * most recently opened dialog.
     */
    private OptionsPickerView sexView;
    private OptionsPickerView zcView;
    private OptionsPickerView jndjView;
    private OptionsPickerView dwxzView;
    private OptionsPickerView zslxView;
    private OptionsPickerView wlView;
    private OptionsPickerView educationView;

    private Context mContext;
    /**
     * Filled in server order by getList, and index i of dataList holds the label of entry i here.
     */
    private List<CommonGhInfo> infos = new ArrayList<>();
    ArrayList<ProvinceBean> dataList = new ArrayList<>();
    /**
     * Used to close the soft keyboard before any picker or date dialog opens.
     */
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so calling it before mContext is set does no harm: its
        // callbacks use JsJlsbFormActivity.this, not mContext.
        getList();
        mContext = this;
        initData();
        // The click handlers dereference imm, so they depend on onCreate having reached this line.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public void initData() {
        _tv_title.setText("技师晋级奖励申报");
    }

    /**
     * The form pages (JsJlFormFg1, JsJlFormFg2) keep what they gather in this model.
     */
    private JsJlModel jsJlModel = JsJlModel.getInstance();

    public JsJlModel getJsJlModel() {
        return jsJlModel;
    }

    /**
     * Replaces only this activity's reference; the instance that JsJlModel.getInstance returns is
     * not touched.
     */
    public void setJsJlModel(JsJlModel jsJlModel) {
        this.jsJlModel = jsJlModel;
    }

    public void replaceFg(Fragment fg) {
        // Puts the fragment into android.R.id.content, on top of this activity's layout. Because
        // it is added to the back stack, Back pops the fragment and returns to the form instead of
        // finishing the activity.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fg).addToBackStack(null).commit();
    }

    /**
     * Re-applies the form title through initData, so the header shows the same text as after
     * onCreate.
     */
    public void updateTitle() {
        initData();
    }

    /**
     * Checks run one after another and stop at the first failure with a long toast. First comes
     * the emptiness of each required field, then the phone and post-code formats, then the ID
     * card's presence and format. Only if every check passes does btnSubmit run. tv_jnmost, et_kk,
     * xh_name and et_kh are never checked here, and btnSubmit treats them as optional.
     */
    private void submit() {
        if (TextUtils.isEmpty(tv_union_name.getText().toString())) {
            showToast("请填写您的所属公会名称", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(js_name.getText().toString())) {
            showToast("请选择您的姓名", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_fz_data.getText().toString())) {
            showToast("请选择发证日期", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_gender.getText().toString())) {
            showToast("请选择您的性别", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_education.getText().toString())) {
            showToast("请选择您的学历", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请填写您的电话", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_zc.getText().toString())) {
            showToast("请选择您的职称", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_jndj.getText().toString())) {
            showToast("请选择您的技能等级", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_gzdw.getText().toString())) {
            showToast("请填写您的工作单位", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_dwxz.getText().toString())) {
            showToast("请选择您的单位性质", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_dwdz.getText().toString())) {
            showToast("请填写您的单位地址", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_yb.getText().toString())) {
            showToast("请填写您的邮编", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_zslx.getText().toString())) {
            showToast("请选择您的证书类型", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(tv_wl.getText().toString())) {
            showToast("请选择您是否为外来人员", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(et_zsbh.getText().toString())) {
            showToast("请填写您的证书编号", Toast.LENGTH_LONG);
        } else if (!ValidationUtils.checkTelPhone(et_phone.getText().toString())) {
            showToast("请填写你的正确的手机号码", Toast.LENGTH_LONG);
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
     * xUtils binds this handler to every listed id and it dispatches on the clicked view's id.
     * Each picker case does the same steps: hide the keyboard, build a fresh picker, and attach a
     * listener. That listener writes the chosen label to a text view and a code to its tag, and
     * btnSubmit sends the tag.
     */
    @Event({R.id.submit_tv, R.id.rl_gh_name, R.id.rl_sex, R.id._iv_back, R.id.rl_xl, R.id.rl_zc,
            R.id.rl_dwxz, R.id.rl_jndj, R.id.rl_fz_data, R.id.rl_zslx, R.id.rl_jnmost, R.id.rl_wl, R.id.rl_xl})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.submit_tv:
                submit();
                break;
            case R.id.rl_gh_name:
                Intent intent1 = new Intent(mContext, CommonTreeViewActivity.class);
                // The request code 1003 is the one onActivityResult matches to fill the union name
                // and id.
                startActivityForResult(intent1, 1003);
                break;
            case R.id.rl_sex:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
                sexView = CommonUtils.getSexPickerView1(this);
                sexView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Unlike the other pickers, gender stores the bean's own id as the tag,
                        // not the picked index.
                        String str = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        int id = CommonUtils.sexProvinceBeanList.get(options1).getId();
                        tv_gender.setText(str);
                        tv_gender.setTag(id);
                    }
                });
                sexView.show();
                break;
            case R.id.rl_xl:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
                educationView = CommonUtils.getXlPickerView(this);
                educationView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The label is read from CommonUtils.sexProvinceBeanList at the picked
                        // index, as in every picker listener here. The tag is the zero-based
                        // index, so the first option sends 0 as education.
                        String str = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText().toString();
                        tv_education.setText(str);
                        tv_education.setTag(options1);
                    }
                });
                educationView.show();
                break;
            case R.id.rl_zc:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
                zcView = CommonUtils.getZcPickerView(this);
                zcView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String str = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        tv_zc.setText(str);
                        // The title tag is the index plus one, so the first option sends 1 and the
                        // third sends 3.
                        tv_zc.setTag(options1 + 1);
                    }
                });
                zcView.show();
                break;
            case R.id.rl_wl:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
                wlView = CommonUtils.getWlPickerView(this);
                wlView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String str = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        tv_wl.setText(str);
                        // The tag here is a Boolean: index 0 stores true and any other index
                        // stores false. btnSubmit turns it into the text "true" or "false" for
                        // isouter.
                        if (options1 == 0) {
                            tv_wl.setTag(true);
                        } else {
                            tv_wl.setTag(false);
                        }

                    }
                });
                wlView.show();
                break;
            case R.id.rl_dwxz:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
                dwxzView = CommonUtils.getDwxzPickerView(this);
                dwxzView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String str = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        tv_dwxz.setText(str);
                        tv_dwxz.setTag(options1);
                    }
                });
                dwxzView.show();
                break;
            case R.id.rl_jndj:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
                jndjView = CommonUtils.getJndjPickerView(this);
                jndjView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String str = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        tv_jndj.setText(str);
                        tv_jndj.setTag(options1);
                    }
                });
                jndjView.show();
                break;
            case R.id.rl_fz_data:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // The month from the listener is shifted by one before formatting, so
                        // index 0 becomes 1 and index 11 becomes 12.
                        month = month + 1;
                        String monthString = CommonUtils.parseNum(month);
                        String dayString = CommonUtils.parseNum(day);
                        // Year, month and day are joined with slashes, and btnSubmit sends this
                        // text unchanged as issuedate.
                        tv_fz_data.setText(year + "/" + monthString + "/" + dayString);
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.rl_zslx:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
                zslxView = CommonUtils.getZslxPickerView(this);
                zslxView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String str = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        tv_zslx.setText(str);
                        tv_zslx.setTag(options1);
                    }
                });
                zslxView.show();
                break;
            case R.id.rl_jnmost:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
                }
                // Reuses the skill-level picker and the jndjView field, but writes to tv_jnmost,
                // the optional original skill level, and leaves tv_jndj alone.
                jndjView = CommonUtils.getJndjPickerView(this);
                jndjView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String str = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        tv_jnmost.setText(str);
                        tv_jnmost.setTag(options1);
                    }
                });
                jndjView.show();
                break;
        }
    }

    /**
     * 确认申报
     */
    private void btnSubmit() {
        // Each getTag().toString() below assumes the row's tag was set together with its text by a
        // picker listener or by onActivityResult. The only guard is submit's check that the text
        // is not empty.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TechPatentApi/AppTechReward"));
        params.addBodyParameter("union_id", tv_union_name.getTag().toString());//所属公会
        params.addBodyParameter("union_name", tv_union_name.getText().toString());//公会名称
        params.addBodyParameter("apply_name", js_name.getText().toString());//技师姓名
        params.addBodyParameter("gender", tv_gender.getTag().toString());//性别
        params.addBodyParameter("education", tv_education.getTag().toString());//学历
        params.addBodyParameter("mobile", et_phone.getText().toString());//电话
        params.addBodyParameter("title", tv_zc.getTag().toString());//职称
        params.addBodyParameter("company", et_gzdw.getText().toString());//公司
        params.addBodyParameter("company_nature", tv_dwxz.getTag().toString());//性质
        params.addBodyParameter("company_location", et_dwdz.getText().toString());//单位地址
        params.addBodyParameter("post_code", et_yb.getText().toString());//邮编
        params.addBodyParameter("isouter", tv_wl.getTag().toString());//是否外来人员
        params.addBodyParameter("skill_level", tv_jndj.getTag().toString());//技能等级
        params.addBodyParameter("issuedate", tv_fz_data.getText().toString());//证书日期
        params.addBodyParameter("certificate_number", et_zsbh.getText().toString());//证书编号
        params.addBodyParameter("idcard", et_sfz.getText().toString());//身份证
        params.addBodyParameter("certificate_type", tv_zslx.getTag().toString());//证书类型
        //非必填
        if (!TextUtils.isEmpty(tv_jnmost.getText().toString())) {
            // Optional values are added only when their field has text, so an empty field is left
            // out of the body rather than sent as blank.
            params.addBodyParameter("old_skill_level", tv_jnmost.getTag().toString());//原技能等级
        }
        if (!TextUtils.isEmpty(et_kk.getText().toString())) {
            params.addBodyParameter("membership_card", et_kk.getText().toString());//公会会费卡
        }
        if (!TextUtils.isEmpty(xh_name.getText().toString())) {
            params.addBodyParameter("bank_name", xh_name.getText().toString());//xx银行
        }
        if (!TextUtils.isEmpty(et_kh.getText().toString())) {
            params.addBodyParameter("bankcard_number", et_kh.getText().toString());//银行卡号
        }
        // The loading dialog shown here is closed first thing in onSuccess and in onError.
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    String return_code = obj.getString("return_code");
                    // "2000" is the only success code. On success it shows a toast, passes "1" to
                    // mCommonUtils.commonLzOne and finishes. For any other code it shows the
                    // server's return_msg, and optString gives an empty string if that key is
                    // missing.
                    if ("2000".equals(return_code)) {

                        showToast("申请成功", Toast.LENGTH_LONG);
                        mCommonUtils.commonLzOne("1");
                        finish();
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e1) {
                    // getString throws when return_code is absent, so a missing code and
                    // unparseable text both end here and show the same network message as a failed
                    // request.
                    e1.printStackTrace();
                    showToast("网络异常，请重试!", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure toast is shown and the dialog closed, and the form stays open with
                // its input so the user can submit again.
                showToast("网络异常，请重试!", Toast.LENGTH_SHORT);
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


    /**
     * 获取公会列表
     */
    private void getList() {
        // Fetches the union list with a GET that bypasses the cache, then parses the response in
        // onSuccess.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/CommonApi/QueryUnionList"));
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    String return_code = obj.getString("return_code");
                    if ("2000".equals(return_code)) {
                        JSONObject result_obj = obj.optJSONObject("result");
                        // Items are read from result.list in array order and turned into
                        // CommonGhInfo objects through CommonGhInfo.getGhInfo.
                        JSONArray array = result_obj.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);
                            CommonGhInfo info = CommonGhInfo.getGhInfo(job);
                            infos.add(info);
                        }
                        // Runs after the parse loop so that dataList gets one ProvinceBean label
                        // per info, in the same order.
                        for (int i = 0; i < infos.size(); i++) {
                            dataList.add(new ProvinceBean(infos.get(i).getVal()));
                        }
                        // Built only when the code is "2000"; any other code leaves pickerView and
                        // both lists as they were.
                        pickerView = CommonUtils.getCommonPickerView(JsJlsbFormActivity.this, dataList);
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed to the log, with no toast, unlike onError
                    // below.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure shows the app's network-error string resource through
                // CommonUtils.
                CommonUtils.showToast(CommonUtils.getStringResource(R.string.net_work_error));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1003 with result code 100 is handled. Any other result, such as returning
        // without a choice, leaves the union fields unchanged.
        if (1003 == requestCode) {
            if (100 == resultCode) {
                tv_union_name.setText(data.getStringExtra("text"));
                // The "tag" extra stored here is what btnSubmit sends as union_id, and the "text"
                // extra becomes union_name.
                tv_union_name.setTag(data.getStringExtra("tag"));
            }
        }
    }
}
