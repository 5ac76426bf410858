/*
 * Collects a membership card application: six typed fields and six choice fields, filled by
 * pickers or by a tree selection screen. The form is checked in a fixed order and then posted as
 * form parameters. Each choice field shows the chosen text and keeps a code in its view tag;
 * submit checks the text, while btnSubmit sends the tag. On a "2000" reply the hosting activity is
 * finished; otherwise the server message or an error toast is shown.
 */
package com.sh.labor.book.fragment.ght.wybk_zxxx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonTreeViewActivity;
import com.sh.labor.book.base.BaseFragment;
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
public class WybkMakeOutInfoFragment extends BaseFragment {
    @ViewInject(R.id.wybk_name)
    EditText wybkName;//姓名
    @ViewInject(R.id.wybk_sfz)
    EditText wybkCard;//身份证号
    @ViewInject(R.id.wybk_sj)
    EditText wybkPhone;//手机号
    @ViewInject(R.id.wybk_dwqc)
    EditText wybkDwqc;//单位全称
    @ViewInject(R.id.wybk_dwdz)
    EditText wybkDwdz;//单位地址
    @ViewInject(R.id.wybk_ssghmc)
    EditText wybkGhName;//所属工会名称
    @ViewInject(R.id.wybk_ssqjgh)
    TextView wybkSsQjGh;//所属区局工会
    @ViewInject(R.id.wybk_xl)
    TextView wybkXl;//学历
    @ViewInject(R.id.wybk_lm)
    TextView wybkLm;//劳模
    @ViewInject(R.id.wybk_lwpqg)
    TextView wybkPqg;//是否为劳务派遣工
    @ViewInject(R.id.wybk_lmg)
    TextView wybkLmg;//是否为农民工
    @ViewInject(R.id.wybk_knzg)
    TextView wybkKnzg;//是否为困难职工

    /**
     * Shared yes/no picker built over dataList. All four yes/no rows use this one instance, and
     * each click swaps in a listener that writes to its own row.
     */
    OptionsPickerView pickerView;
    SweetAlertDialog validateCardProgress;
    //学历
    OptionsPickerView xlPickerView;

    /**
     * Options for the shared picker. The chosen index is stored as the row's tag, so picking the
     * first entry ("否") sends 0 and picking the second ("是") sends 1.
     */
    ArrayList<ProvinceBean> dataList = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Runs from onViewCreated. The two options are appended before the shared picker is built from
     * dataList. The education picker gets one fixed listener here, because only the education row
     * uses it.
     */
    private void initView() {
        dataList.add(new ProvinceBean("否"));
        dataList.add(new ProvinceBean("是"));
        pickerView = CommonUtils.getCommonPickerView(getActivity(), dataList);
        xlPickerView = CommonUtils.getXlPickerView(getActivity());
        xlPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                wybkXl.setText(s);
                // The chosen index, boxed as an Integer, is what btnSubmit sends as education; the
                // shown text is only checked for emptiness.
                wybkXl.setTag(options1);
            }
        });
    }

    /**
     * xUtils routes clicks on these seven views here; each case either opens a chooser or starts
     * submission.
     */
    @Event({R.id.wybk_ssqjgh, R.id.wybk_xl, R.id.wybk_lm, R.id.wybk_lmg, R.id.wybk_lwpqg, R.id.wybk_knzg, R.id.wybk_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.wybk_ssqjgh:
                // Opens the tree selection screen. Its answer comes back in onActivityResult,
                // matched by request code 1005.
                startActivityForResult(new Intent(getActivity(), CommonTreeViewActivity.class), 1005);
                break;
            case R.id.wybk_xl:
                xlPickerView.show();
                break;
            case R.id.wybk_lm:
                // The listener must be replaced before each show because the picker is shared.
                // Without this, a pick made for this row would be written into whichever row
                // registered its listener last.
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        wybkLm.setText(dataList.get(options1).getPickerViewText());
                        // Text and tag are set together. Picking the second entry shows "是" and
                        // stores 1, which btnSubmit later sends as "1".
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
     * Checks the fields top to bottom and stops at the first failure, so each tap shows at most
     * one toast. Only the ID card and the mobile phone get format checks beyond emptiness. For the
     * picker rows, text and tag are set together, so once their text passes, btnSubmit can read
     * their tags.
     */
    private void submit() {
        if (TextUtils.isEmpty(wybkName.getText().toString())) {
            showToast("请输入你的真实姓名");
        } else if (TextUtils.isEmpty(wybkCard.getText().toString())) {
            showToast("请输入身份证号码");
        } else if (!ValidationUtils.checkCard(wybkCard.getText().toString())) {
            showToast("请填写你的正确的身份证号");
        } else if (TextUtils.isEmpty(wybkPhone.getText().toString())) {
            showToast("请输入你的手机号码");
        } else if (!ValidationUtils.checkTelPhone(wybkPhone.getText().toString())) {
            showToast("请输入你的正确的手机号码");
        } else if (TextUtils.isEmpty(wybkDwqc.getText().toString())) {
            showToast("请输入你的单位名称");
        } else if (TextUtils.isEmpty(wybkDwdz.getText().toString())) {
            showToast("请输入你的单位地址");
        } else if (TextUtils.isEmpty(wybkGhName.getText().toString())) {
            showToast("请输入你的所属工会名称");
        } else if (TextUtils.isEmpty(wybkSsQjGh.getText().toString())) {
            showToast("请选择你的所属区局工会");
        } else if (TextUtils.isEmpty(wybkXl.getText().toString())) {
            showToast("请选择你的学历");
        } else if (TextUtils.isEmpty(wybkXl.getText().toString())) {
            showToast("请选择你的学历");
        } else if (TextUtils.isEmpty(wybkLm.getText().toString())) {
            showToast("请选择你是否为劳模");
        } else if (TextUtils.isEmpty(wybkPqg.getText().toString())) {
            showToast("请选择你是否为劳务派遣员");
        } else if (TextUtils.isEmpty(wybkLmg.getText().toString())) {
            showToast("请选择你是否为农民工");
        } else if (TextUtils.isEmpty(wybkKnzg.getText().toString())) {
            showToast("请选择你是否为工会建档困难职工");
        } else {
            btnSubmit();
        }
    }

    private void btnSubmit() {
        // Typed fields are sent as their text and choice fields as their tag. The bureau sends the
        // tag returned by the tree screen, not its shown name, and each yes/no field sends 0 or 1.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/UnionApi/PostMembershipCard"));
        params.addBodyParameter("user_name", wybkName.getText().toString());//姓名
        params.addBodyParameter("card_id", wybkCard.getText().toString());//身份证号
        params.addBodyParameter("mobile_phone", wybkPhone.getText().toString());//手机号码
        params.addBodyParameter("unit_name", wybkDwqc.getText().toString());//单位全称
        params.addBodyParameter("unit_adress", wybkDwdz.getText().toString());//单位地址
        params.addBodyParameter("union_name", wybkGhName.getText().toString());//所属工会名称
        params.addBodyParameter("affiliated_bureau", wybkSsQjGh.getTag().toString());//所属区局工会
        params.addBodyParameter("education", wybkXl.getTag().toString());//学历
        params.addBodyParameter("is_labor_model", wybkLm.getTag().toString());//是否为劳模
        params.addBodyParameter("is_dispatch_workers", wybkPqg.getTag().toString());//是否为劳务派遣工
        params.addBodyParameter("is_migrant_workers", wybkLmg.getTag().toString());//是否为农名工
        params.addBodyParameter("is_difficult_workers", wybkKnzg.getTag().toString());//是否为困难职工
        // The loading dialog is dismissed in onSuccess and in onError, the two callbacks here that
        // report an outcome.
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // return_code is compared as the string "2000". Any other code shows the
                    // server's return_msg. A reply that is not JSON, or has no return_code, lands
                    // in the catch, which prints a stack trace and shows a toast.
                    if("2000".equals(obj.getString("return_code"))){
                        showToast("申请成功");
                        mCommonUtils.commonLzOne("7");
                        // getActivity() returns null once the fragment is detached, which can
                        // happen while the request is running, so it is checked before finishing.
                        if (getActivity() != null) getActivity().finish();
                    }else{
                        showToast(obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器返回数据异常，请稍后确认申请结果");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request leaves every field as it was, so the user can tap submit again
                // without re-entering anything.
                showToast("网络异常，请重试!");
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match: 1005 is the request sent for the bureau row, and 100 is the
        // result code this screen accepts. Any other result goes only to super.
        if (resultCode == 100 && requestCode == 1005) {
            wybkSsQjGh.setText(data.getStringExtra("text"));
            // The tag holds the value later sent as affiliated_bureau; the text is only for
            // display and for the emptiness check in submit.
            wybkSsQjGh.setTag(data.getStringExtra("tag"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
