/*
 * Collects a request with personal details, contact data, an application category, and a subject
 * with content, then checks it in a fixed order and posts it as form parameters. Sex comes from a
 * picker and the category from a separate selection screen; both keep the value to send in their
 * view tag. The birth date is sent as the text it shows. The membership card number is prefilled
 * from the logged-in user's card when one exists. On a "2000" reply the hosting activity is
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
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.ght.ZxxxSqTypeActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.UserInfo;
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

@ContentView(R.layout.fragment_zxxx_makeout_info)
public class ZxxxMakeOutInfoFragment extends BaseFragment {
    @ViewInject(R.id.zxxx_name)
    EditText zxxxName;//姓名
    @ViewInject(R.id.zxxx_sfz)
    EditText zxxxCard;//身份证号
    @ViewInject(R.id.zxxx_xb)
    TextView zxxxSex;//性别
    @ViewInject(R.id.zxxx_csny)
    TextView zxxxCsny;//出生年月
    @ViewInject(R.id.zxxx_tel)
    EditText zxxxTel;//固定电话
    @ViewInject(R.id.zxxx_phone)
    EditText zxxxPhone;//手机号
    @ViewInject(R.id.zxxx_dz)
    EditText zxxxDz;//地址
    @ViewInject(R.id.zxxx_sjdw)
    EditText zxxxSjdw;//上级单位
    @ViewInject(R.id.zxxx_email)
    EditText zxxxEmail;//email
    @ViewInject(R.id.zxxx_dwmc)
    EditText zxxxDwmc;//单位名称
    @ViewInject(R.id.zxxx_theme)
    EditText zxxxTheme;//主题
    @ViewInject(R.id.zxxx_content)
    EditText zxxxContent;//内容
    @ViewInject(R.id.zxxx_sq)
    TextView zxxxSq;//申请类别
    @ViewInject(R.id.zxxx_hykh)
    EditText zxxxHykh;//会员卡号

    /**
     * Sex picker. Its listener stores the shown label as text and the option's id as the tag that
     * btnSubmit sends as sex.
     */
    private OptionsPickerView sexView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        sexView = CommonUtils.getSexPickerView(getActivity());
        sexView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                zxxxSex.setText(CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText());
                // The tag is the bean's id converted with Integer.valueOf, not the picker index,
                // so the value sent is whatever id the shared bean list carries.
                zxxxSex.setTag(Integer.valueOf(CommonUtils.sexProvinceBeanList.get(options1).getId()));
            }
        });
        // Prefill is skipped when no user info is present or the user has no card bean. In that
        // case the field keeps what the layout gives it, and submit treats it as optional.
        UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
        if (userInfo != null && userInfo.getMyCardBean()!=null) {
            zxxxHykh.setText(userInfo.getMyCardBean().getMemberCardNo());
        }
    }

    @Event({R.id.zxxx_xb, R.id.zxxx_csny, R.id.zxxx_sq, R.id.zxxx_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.zxxx_xb:
                sexView.show();
                break;
            case R.id.zxxx_csny:
                // The code adds one to the picker's month, so a month value of 0 is passed to
                // parseNum as 1. The text is built as year/month/day and is sent unchanged as
                // birth_date.
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        String month1 = CommonUtils.parseNum(month + 1);
                        String day1 = CommonUtils.parseNum(day);
                        zxxxCsny.setText(year + "/" + month1 + "/" + day1);
                    }
                }, getActivity().getSupportFragmentManager());
                break;
            case R.id.zxxx_sq:
                // The chosen category comes back through onActivityResult; 101 is the request code
                // used for this screen.
                startActivityForResult(new Intent(getActivity(), ZxxxSqTypeActivity.class), 101);
                break;
            case R.id.zxxx_submit:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 fills the category row: selectType gives the shown text, and
        // selectId gives the id kept as the tag and sent as apply_type.
        if (100 == resultCode) {
            zxxxSq.setText(data.getStringExtra("selectType"));
            zxxxSq.setTag(data.getStringExtra("selectId"));
        }
    }

    /**
     * Stops at the first failing check with one toast. Every field is required except the superior
     * unit and the card number. The ID card, mobile phone and email also get format checks, while
     * the fixed telephone is only checked for emptiness. The sex and category rows are checked by
     * their text, and btnSubmit then reads their tags.
     */
    private void submit() {
        if (TextUtils.isEmpty(zxxxName.getText().toString())) {
            showToast("请输入你的真实姓名");
        } else if (TextUtils.isEmpty(zxxxCard.getText().toString())) {
            showToast("请输入身份证号码");
        } else if (!ValidationUtils.checkCard(zxxxCard.getText().toString())) {
            showToast("请填写你的正确的身份证号");
        } else if (TextUtils.isEmpty(zxxxSex.getText().toString())) {
            showToast("请选择你的性别");
        } else if (TextUtils.isEmpty(zxxxCsny.getText().toString())) {
            showToast("请选择你的出生年月日");
        } else if (TextUtils.isEmpty(zxxxTel.getText().toString())) {
            showToast("请输入你的固定电话");
        } else if (TextUtils.isEmpty(zxxxPhone.getText().toString())) {
            showToast("请输入你的手机号码");
        } else if (!ValidationUtils.checkTelPhone(zxxxPhone.getText().toString())) {
            showToast("请输入你的正确的手机号码");
        }else if (TextUtils.isEmpty(zxxxDz.getText().toString())) {
            showToast("请输入你的地址");
        } else if (TextUtils.isEmpty(zxxxEmail.getText().toString())) {
            showToast("请输入你的邮箱");
        } else if (!ValidationUtils.checkEmail(zxxxEmail.getText().toString())) {
            showToast("请输入你的正确的邮箱");
        } else if (TextUtils.isEmpty(zxxxDwmc.getText().toString())) {
            showToast("请输入你的单位名称");
        } else if (TextUtils.isEmpty(zxxxSq.getText().toString())) {
            showToast("请选择申请类别");
        } else if (TextUtils.isEmpty(zxxxTheme.getText().toString())) {
            showToast("请输入主题");
        } else if (TextUtils.isEmpty(zxxxContent.getText().toString())) {
            showToast("请输入你的填写内容");
        } else {
            btnSubmit();
        }
    }

    private void btnSubmit() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/UnionApi/PostChairmanMailboxRequest"));
        params.addBodyParameter("user_name", zxxxName.getText().toString());//姓名
        params.addBodyParameter("card_id", zxxxCard.getText().toString());//身份证号
        params.addBodyParameter("sex", zxxxSex.getTag().toString());//性别
        params.addBodyParameter("birth_date", zxxxCsny.getText().toString());//出生年月日
        params.addBodyParameter("mobile_phone", zxxxPhone.getText().toString());//手机号码
        params.addBodyParameter("fixed_telephone", zxxxTel.getText().toString());//固定电话
        params.addBodyParameter("address", zxxxDz.getText().toString());//地址
        params.addBodyParameter("email", zxxxEmail.getText().toString());//邮箱
        params.addBodyParameter("unit_name", zxxxDwmc.getText().toString());//单位名称
        params.addBodyParameter("apply_type", zxxxSq.getTag().toString());//申请类别
        params.addBodyParameter("subject", zxxxTheme.getText().toString());//诉求主题
        params.addBodyParameter("appeal_content", zxxxContent.getText().toString());//诉求内容
        // Optional fields are sent only when they are non-blank after trimming, but the untrimmed
        // text is what gets sent. For example, three spaces are left out entirely, while " A " is
        // sent with its spaces.
        if (!"".equals(zxxxSjdw.getText().toString().trim())) {
            params.addBodyParameter("superior_unit", zxxxSjdw.getText().toString());//上级单位
        }
        if(!"".equals(zxxxHykh.getText().toString().trim())) {
            params.addBodyParameter("member_ship_card", zxxxHykh.getText().toString());//会员卡号
        }
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // "2000" means success, and any other code shows return_msg. A reply without
                    // return_code lands in the catch, which shows a toast.
                    if("2000".equals(obj.getString("return_code"))){
                        showToast("申请成功");
                        mCommonUtils.commonLzOne("9");
                        // Checked because getActivity() returns null once the fragment has been
                        // detached while the request was in flight.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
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
                // A failed request keeps all input, so the user can resubmit; the loading dialog
                // is closed here just as it is in onSuccess.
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

}
