/*
 * Collects a membership-card application form and posts it to the server. Text fields are typed
 * in, while the education level, the four yes/no answers and the affiliated bureau are picked, and
 * each picked view stores its label as text and its value as the view tag. submit checks the
 * fields in a fixed order and stops at the first problem, and only a complete form reaches
 * btnSubmit. btnSubmit sends typed values as text and picked values from their tags. The screen
 * closes only when the server returns the success code.
 */
package com.sh.labor.book.activity.ght;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonTreeViewActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ProvinceBean;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wybk_makeout_info)
public class WybkMakeOutInfoActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.wybk_sfz)
    EditText wybkCard;
    @ViewInject(R.id.wybk_name)
    EditText wybkName;
    @ViewInject(R.id.wybk_sj)
    EditText wybkPhone;
    @ViewInject(R.id.wybk_dwqc)
    EditText wybkDwqc;
    @ViewInject(R.id.wybk_dwdz)
    EditText wybkDwdz;
    @ViewInject(R.id.wybk_ssqjgh)
    TextView wybkSsQjGh;
    @ViewInject(R.id.wybk_lwpqg)
    TextView wybkPqg;
    @ViewInject(R.id.wybk_ssghmc)
    EditText wybkGhName;
    @ViewInject(R.id.wybk_lm)
    TextView wybkLm;//劳模
    @ViewInject(R.id.wybk_lmg)
    TextView wybkLmg;//农民工
    @ViewInject(R.id.wybk_knzg)
    TextView wybkKnzg;//困难职工
    @ViewInject(R.id.wybk_xl)
    TextView wybkXl;//学历

    SweetAlertDialog validateCardProgress;
    /**
     * This list holds the yes/no options in a fixed order, index 0 for "否" and index 1 for "是", so
     * a picked index doubles as the value that is posted.
     */
    ArrayList<ProvinceBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public void initData() {
        _tv_title.setText("我要办卡");
    }

    /**
     * One pickerView serves all four yes/no fields. Its listener is replaced before each show, so
     * a pick lands on the field that was tapped.
     */
    OptionsPickerView pickerView, xlPickerView;

    private void initView() {
        dataList.add(new ProvinceBean("否"));
        dataList.add(new ProvinceBean("是"));
        // initView runs once from onCreate, so dataList holds exactly the two options when the
        // picker is built from it.
        pickerView = CommonUtils.getCommonPickerView(mContext, dataList);
        xlPickerView = CommonUtils.getXlPickerView(mContext);
        xlPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The label shown is read from CommonUtils.sexProvinceBeanList at the picked
                // index. The tag keeps the index itself, which is sent as "education".
                String text = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                wybkXl.setText(text);
                wybkXl.setTag(options1);
            }
        });

    }

    @Event({R.id._iv_back, R.id.wybk_ssqjgh, R.id.wybk_knzg, R.id.wybk_lmg, R.id.wybk_lwpqg, R.id.wybk_lm, R.id.wybk_xl, R.id.wybk_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.wybk_ssqjgh:

                // The bureau is chosen in a tree screen. Its reply comes back through
                // onActivityResult with request code 1005.
                startActivityForResult( new Intent(mContext, CommonTreeViewActivity.class), 1005);
                break;
            case R.id.wybk_xl:
                xlPickerView.show();
                break;
            case R.id.wybk_lm:
                // The listener is set again on every click, so the last tapped field owns the
                // shared picker until another field is tapped.
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Picking "是" writes that label and stores tag 1, so "1" is posted.
                        // Picking "否" stores 0.
                        wybkLm.setText(dataList.get(options1).getPickerViewText());
                        wybkLm.setTag(options1);
                    }
                });
                pickerView.show();
                break;
            case R.id.wybk_lwpqg:
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        wybkPqg.setText(dataList.get(options1).getPickerViewText());
                        wybkPqg.setTag(options1);
                    }
                });
                pickerView.show();
                break;
            case R.id.wybk_lmg:
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        wybkLmg.setText(dataList.get(options1).getPickerViewText());
                        wybkLmg.setTag(options1);
                    }
                });
                pickerView.show();
                break;
            case R.id.wybk_knzg:
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        wybkKnzg.setText(dataList.get(options1).getPickerViewText());
                        wybkKnzg.setTag(options1);
                    }
                });
                pickerView.show();
                break;
            case R.id.wybk_submit:
                submit();
                break;
        }
    }



    /**
     * The checks run top to bottom and only the first failure shows a toast. For example, an empty
     * name hides every later problem until it is filled in.
     */
    private void submit() {
        if (TextUtils.isEmpty(wybkName.getText().toString())) {
            showToast("请输入你的真实姓名", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkCard.getText().toString())) {
            showToast("请输入身份证号码", Toast.LENGTH_LONG);
        } else if (!ValidationUtils.checkCard(wybkCard.getText().toString())) {
            showToast("请填写你的正确的身份证号", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkPhone.getText().toString())) {
            showToast("请输入你的手机号码", Toast.LENGTH_LONG);
        } else if (!ValidationUtils.checkTelPhone(wybkPhone.getText().toString())) {
            showToast("请输入你的正确的手机号码", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkDwqc.getText().toString())) {
            showToast("请输入你的单位名称", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkDwdz.getText().toString())) {
            showToast("请输入你的单位地址", Toast.LENGTH_LONG);

        } else if (TextUtils.isEmpty(wybkGhName.getText().toString())) {
            showToast("请输入你的所属工会名称", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkSsQjGh.getText().toString())) {
            showToast("请选择你的所属区局工会", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkXl.getText().toString())) {
            showToast("请选择你的学历", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkLm.getText().toString())) {
            showToast("请选择你是否为劳模", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkPqg.getText().toString())) {
            showToast("请选择你是否为劳务派遣员", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkLmg.getText().toString())) {
            showToast("请选择你是否为农民工", Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(wybkKnzg.getText().toString())) {
            showToast("请选择你是否为工会建档困难职工", Toast.LENGTH_LONG);
        } else {
            btnSubmit();

        }
    }


    /**
     * This method expects submit to have passed. It calls toString() on every picked tag without a
     * null check.
     */
    private void btnSubmit() {
        RequestParams params = new RequestParams(WebUtils
                .getRequestUrl("api2/UnionApi/PostMembershipCard"));

        params.addBodyParameter("user_name", wybkName.getText().toString());
        params.addBodyParameter("card_id", wybkCard.getText().toString());
        params.addBodyParameter("mobile_phone", wybkPhone.getText().toString());
        params.addBodyParameter("unit_name", wybkDwqc.getText().toString());
        params.addBodyParameter("unit_adress", wybkDwdz.getText().toString());
        params.addBodyParameter("union_name", wybkGhName.getText().toString());
        // The bureau's tag value is sent, not the displayed name.
        params.addBodyParameter("affiliated_bureau", wybkSsQjGh.getTag().toString());
        params.addBodyParameter("education", wybkXl.getTag().toString());
        params.addBodyParameter("is_labor_model", wybkLm.getTag().toString());
        params.addBodyParameter("is_dispatch_workers", wybkPqg.getTag().toString());
        params.addBodyParameter("is_migrant_workers", wybkLmg.getTag().toString());
        params.addBodyParameter("is_difficult_workers", wybkKnzg.getTag().toString());
        showLoadingDialog();
        // The loading dialog is shown just before the request, and both onSuccess and onError
        // dismiss it.
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before parsing, so it closes even if the JSON is
                // malformed. A parse failure is logged and shown as a toast, and the form stays open.
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only return_code "2000" counts as success. It records the action with code
                    // "7" and closes the form. Any other code shows the server's return_msg and
                    // keeps the entered data.
                    if ("2000".equals(obj.getString("return_code"))) {
                        showToast("申请成功", Toast.LENGTH_LONG);
                        mCommonUtils.commonLzOne("7");
                        finish();
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_LONG);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器返回数据异常，请稍后确认申请结果", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // On a network failure the form stays filled in, so the user can tap submit again.
                showToast("网络异常，请重试!", Toast.LENGTH_LONG);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 from the tree screen is accepted. Any other result leaves the
        // previous bureau selection unchanged.
        if (resultCode == 100 && requestCode == 1005) {
            wybkSsQjGh.setText(data.getStringExtra("text"));
            wybkSsQjGh.setTag(data.getStringExtra("tag"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
