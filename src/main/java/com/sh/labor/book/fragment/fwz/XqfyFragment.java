/*
 * Collects a legal-aid application form inside WywqInfoGatheringActivity, checks that the required
 * fields are filled in a fixed order, and posts the form to the PostLawHelpApplyByXueQin endpoint.
 * onViewCreated captures the host activity and runs init, which sets the host title, gets the
 * input method manager and fills the mobile field from the current user. Taps on the sex and
 * district fields hide the keyboard and open option pickers that write the chosen name back into
 * the tapped TextView, and a tap on submit runs submit. submit reads each field's current text
 * when it sends, shows a loading dialog, and on a success code shows a toast and finishes the host
 * activity.
 */
package com.sh.labor.book.fragment.fwz;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.ght.wywq.WywqInfoGatheringActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.wywq_zxqgzs)
public class XqfyFragment extends BaseFragment {
    /**
     * Set in onViewCreated; the cast there requires the host to be a WywqInfoGatheringActivity,
     * otherwise it throws ClassCastException.
     */
    WywqInfoGatheringActivity activity;
    @ViewInject(R.id.xqfy_name)
    EditText name;
    @ViewInject(R.id.xqfy_sfzh)
    EditText sfzh;
    @ViewInject(R.id.xqfy_xb)
    TextView xb;
    @ViewInject(R.id.xqfy_hjdz)
    EditText hjdz;
    @ViewInject(R.id.xqfy_lxdz)
    EditText lxdz;
    @ViewInject(R.id.xqfy_sjh)
    EditText sjh;
    @ViewInject(R.id.xqfy_lxdh)
    EditText lxdh;
    @ViewInject(R.id.xqfy_sqrlb)
    TextView sqrlb;
    @ViewInject(R.id.xqfy_dwmc)
    EditText dwmc;
    @ViewInject(R.id.xqfy_qx)
    TextView qx;
    @ViewInject(R.id.xqfy_dwfzr)
    EditText dwfzr;
    @ViewInject(R.id.xqfy_zyay)
    EditText zyay;
    @ViewInject(R.id.xqfy_zyaq)
    EditText zyaq;
    @ViewInject(R.id.xqfy_zcdz)
    EditText zcdz;
    @ViewInject(R.id.xqfy_jydz)
    EditText jydz;
    /**
     * Fetched once in init and reused by both picker cases to hide the keyboard before a picker
     * opens.
     */
    InputMethodManager imm;

    /**
     * Packs the three strings into the fragment arguments under the keys info1, info2 and info3,
     * so the framework keeps them when it re-creates the fragment.
     */
    public static XqfyFragment newInstance(String info1, String info2, String info3) {

        XqfyFragment fragment = new XqfyFragment();
        Bundle args = new Bundle();
        args.putString("info1", info1);
        args.putString("info2", info2);
        args.putString("info3", info3);

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init dereferences activity, so this assignment must come before the call.
        activity = (WywqInfoGatheringActivity) getActivity();
        init();
    }

    private void init() {
        activity.changeTitle("朱雪芹法律援助");
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Fills the phone field from the logged-in user; the user can still edit it, and submit
        // sends whatever text is there.
        sjh.setText(SgsApplication.getsInstance().getUserInfo().getMobile());
    }

    @Event(value = {R.id.xqfy_xb, R.id.xqfy_qx, R.id.xqfy_submit})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.xqfy_xb://性别
                // Hides the keyboard only while the input method is active, so an open keyboard
                // does not cover the picker.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                OptionsPickerView sexView = CommonUtils.getSexPickerView1(getActivity());
                sexView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 indexes sexProvinceBeanList; the name is shown and the id is
                        // stored as the view's tag, but submit posts the shown text, not the tag.
                        xb.setText(CommonUtils.sexProvinceBeanList.get(options1).getName());
                        xb.setTag(CommonUtils.sexProvinceBeanList.get(options1).getId());
                    }
                });
                sexView.show();
                break;
            case R.id.xqfy_qx://区县
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                OptionsPickerView qxView = CommonUtils.getQxPickerView(getActivity());
                qxView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Only the name is written; no tag is set here, so area is posted as the
                        // display text.
                        qx.setText(CommonUtils.sexProvinceBeanList.get(options1).getName());
                    }
                });
                qxView.show();
                break;
            case R.id.xqfy_submit://提交
                submit();
                break;
        }
    }

    /**
     * Checks fields top to bottom and stops at the first empty one, showing its message. For
     * example, with name filled but sfzh empty, only the sfzh message appears and nothing is sent.
     * lxdz, lxdh, dwfzr, zcdz and jydz are not checked and may be posted as empty strings.
     */
    private void submit() {
        if (TextUtils.isEmpty(name.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.name_is_null));
        } else if (TextUtils.isEmpty(sfzh.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.sfzh_is_null));
        } else if (TextUtils.isEmpty(xb.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.xb_is_null));
        } else if (TextUtils.isEmpty(hjdz.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.hjdz_is_null));
        } else if (TextUtils.isEmpty(sjh.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.sjh_is_null));
        } else if (TextUtils.isEmpty(sqrlb.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.sqrlb_is_null));
        } else if (TextUtils.isEmpty(dwmc.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.dwmc_is_null));
        } else if (TextUtils.isEmpty(qx.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.qx_is_null));
        } else if (TextUtils.isEmpty(zyay.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.zyay_is_null));
        } else if (TextUtils.isEmpty(zyaq.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.zyaq_is_null));
        } else {
            showLoadingDialog();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/UnionApi/PostLawHelpApplyByXueQin"));
            params.addBodyParameter("name", name.getText().toString());
            params.addBodyParameter("sex", xb.getText().toString());
            params.addBodyParameter("id_card", sfzh.getText().toString());
            params.addBodyParameter("member_address", lxdz.getText().toString());
            params.addBodyParameter("permanent_address", hjdz.getText().toString());
            // apply_type is always the constant 4; the sqrlb text is only checked for emptiness
            // above and is not posted.
            params.addBodyParameter("apply_type", "4");//申请类别
            params.addBodyParameter("phone", sjh.getText().toString());
            params.addBodyParameter("unit_name", dwmc.getText().toString());
            params.addBodyParameter("area", qx.getText().toString());
            params.addBodyParameter("unit_leader", dwfzr.getText().toString());
            params.addBodyParameter("leader_phone", lxdh.getText().toString());
            params.addBodyParameter("regis_address", zcdz.getText().toString());
            params.addBodyParameter("business_address", jydz.getText().toString());
            params.addBodyParameter("dispute_desc", zyay.getText().toString());
            params.addBodyParameter("main_dispute", zyaq.getText().toString());
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // optInt returns 0 when return_code is missing or not numeric, so such
                        // replies go to the else branch and show return_msg, which is an empty
                        // string if absent.
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            showToast("提交成功!");
                            // The null check covers the fragment being detached while the request
                            // was in flight.
                            if (getActivity() != null) getActivity().finish();
                        } else {
                            showToast(obj.optString("return_msg"));
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON lands here and gets a generic failure
                        // toast.
                        e.printStackTrace();
                        showToast("提交失败!");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A transport error only closes the dialog and logs the message; no toast is
                    // shown, and the form stays as it was.
                    dismissLoadingDialog();
                    CommonUtils.printLog(ex.getMessage());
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
}
