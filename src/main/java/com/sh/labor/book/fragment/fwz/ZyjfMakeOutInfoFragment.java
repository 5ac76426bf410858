/*
 * Collects a payment application: on view creation it loads a list of special-situation options
 * and shows them as selectable tags, and the user picks a start and end date, types name, ID card
 * number and mobile number, then submits. setData turns the loaded options into parallel display
 * and key arrays, and each tag selection writes the chosen keys as a comma-terminated string into
 * the tag of tvXx. submit validates the form and hands off to btnSubmit, which reads that tag to
 * refuse some keys, or sends them as special_options with the form. If the options never load or
 * none are selected, the tag stays null or empty and no special_options are sent.
 */
package com.sh.labor.book.fragment.fwz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.ZyjfTxBean;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_zyjf_makeout_info)
public class ZyjfMakeOutInfoFragment extends BaseFragment {

    @ViewInject(R.id.zyjf_start_date)
    TextView startDate;
    @ViewInject(R.id.zyjf_end_date)
    TextView endDate;
    @ViewInject(R.id.zyjf_name)
    EditText zyjf_name;
    @ViewInject(R.id.zyjf_card)
    EditText zyjf_card;
    @ViewInject(R.id.zyjf_sj)
    EditText zyjf_sj;
    @ViewInject(R.id.zyjf_flow_layout)
    TagFlowLayout tagFlowLayout;
    @ViewInject(R.id.zyjf_tsxx)
    TextView tvXx;
    /**
     * Options parsed from the server, filled by the getTs callbacks and read by setData; strs and
     * strsKey are rebuilt from it so that tag position i maps to display text strs[i] and key
     * strsKey[i].
     */
    List<ZyjfTxBean> txBean = new ArrayList<>();
    String[] strs;
    String[] strsKey;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the options as soon as the view exists; the tags stay empty until a callback
        // calls setData.
        getTs();
    }

    @Event({R.id.zyjf_start_date, R.id.zyjf_end_date, R.id.zyjf_submit})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.zyjf_start_date:
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // The picker reports months from zero, so March arrives as 2 and is
                        // formatted from 3; the resulting year/month/day text is later sent
                        // unchanged as start_date.
                        String monthStr = CommonUtils.parseNum(monthOfYear + 1);
                        String dayStr = CommonUtils.parseNum(dayOfMonth);
                        startDate.setText(year + "/" + monthStr + "/" + dayStr);
                    }
                }, getActivity().getSupportFragmentManager());
                break;
            case R.id.zyjf_end_date:
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        String monthStr = CommonUtils.parseNum(monthOfYear + 1);
                        String dayStr = CommonUtils.parseNum(dayOfMonth);
                        endDate.setText(year + "/" + monthStr + "/" + dayStr);
                    }
                }, getActivity().getSupportFragmentManager());
                break;

            case R.id.zyjf_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Checks run in order and the first failure shows its toast and stops, so the format
        // checks on phone and ID card only ever see non-empty text.
        if (TextUtils.isEmpty(startDate.getText().toString())) {
            showToast("请选择收据开始日期");
            return;
        }
        if (TextUtils.isEmpty(endDate.getText().toString())) {
            showToast("请选择收据终止日期");
            return;
        }
        if (TextUtils.isEmpty(zyjf_name.getText().toString())) {
            showToast("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(zyjf_card.getText().toString())) {
            showToast("请输入身份证号码");
            return;
        }
        if (TextUtils.isEmpty(zyjf_sj.getText().toString())) {
            showToast("请输入手机号");
            return;
        }
        if (!ValidationUtils.checkTelPhone(zyjf_sj.getText().toString())) {
            showToast("请填写你的正确的手机号码");
            return;
        }
        if (!ValidationUtils.checkCard(zyjf_card.getText().toString())) {
            showToast("请填写你的正确的身份证号");
            return;
        }
        btnSubmit();
    }

    /*
    * 申请数据提交
    *
    * */
    private void btnSubmit() {
        // apply_date is the device clock at submit time, in year-month-day hour:minute:second
        // form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date());
        String str = "";
        // The tag is null until the first tag selection, so str stays empty and neither key check
        // can match.
        if (tvXx.getTag() != null) {
            str = tvXx.getTag().toString();
        }

        // 选中的特殊情况不属于给付范围
        if (str.contains("3") || str.contains("5")) {
            showToast("很抱歉，您的情况不属于给付范围");
            return;
        }

        // 选中的特殊情况需线下办理
        if (str.contains("1") || str.contains("2") || str.contains("6") || str.contains("8")) {
            showToast("很抱歉，您的情况无法进行线上申请，请到上海市职工保障互助会窗口（北京西路1068号5楼）进行办理");
            return;
        }

        // All fields go as body parameters, with dates in the slash form set by the pickers.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/HospitalPaymentApi/Apply"));
        params.addBodyParameter("apply_name", zyjf_name.getText().toString());
        params.addBodyParameter("idcard", zyjf_card.getText().toString());
        params.addBodyParameter("mobile", zyjf_sj.getText().toString());
        params.addBodyParameter("apply_date", format);
        params.addBodyParameter("start_date", startDate.getText().toString());
        params.addBodyParameter("end_date", endDate.getText().toString());
        // Only a non-empty str reaches the substring, so a selection cleared back to nothing (an
        // empty builder) never hits substring(0, -1); "4,7," becomes "4,7".
        if (!TextUtils.isEmpty(str)) {
            // 去掉末尾的逗号
            String contant = tvXx.getTag().toString();
            contant = contant.substring(0, contant.length() - 1);
            params.addBodyParameter("special_options", contant);
        }
        // Dismissed in onSuccess and onError.
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing return_code makes getString throw, which lands in the catch below.
                    String code = jsonObject.getString("return_code");
                    // return_code is compared as the string "2000". If it is missing, getString
                    // throws and the catch below shows a toast.
                    if ("2000".equals(code)) {
                        showToast("申请成功");
                        mCommonUtils.commonLzOne("12");
                        // The fragment may already be detached when the response arrives, so the
                        // activity is checked before finishing it.
                        if (getActivity() != null) getActivity().finish();
                    } else {
                        // Any other code shows the server's message, or an empty toast if
                        // return_msg is absent.
                        String msg = jsonObject.optString("return_msg");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("网络异常，请重试!");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * The cached result may arrive before the network one: onCacheData only appends, while
     * onNetWorkData clears txBean first so the network list replaces the cached items instead of
     * adding to them.
     */
    private void getTs() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/HospitalPaymentApi/QuerySpecialSelect"));
        showLoadingDialog();
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    JSONObject object;
                    try {
                        object = new JSONObject(result);
                        JSONObject resultObj1 = object.optJSONObject("result");
                        JSONArray itemArry1 = resultObj1 != null ? resultObj1.optJSONArray("list") : null;
                        if (itemArry1 != null) {
                            for (int i = 0; i < itemArry1.length(); i++) {
                                ZyjfTxBean bean1 = ZyjfTxBean.getTxBean(itemArry1.optJSONObject(i));
                                txBean.add(bean1);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a parse failure, rendering whatever txBean holds at that
                    // point.
                    setData();
                }

            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    if (txBean.size() != 0) {
                        txBean.clear();
                    }
                    try {
                        JSONObject object = new JSONObject(result);

                        JSONObject resultObj = object.optJSONObject("result");
                        JSONArray itemArry = resultObj != null ? resultObj.optJSONArray("list") : null;
                        if (itemArry != null) {
                            for (int i = 0; i < itemArry.length(); i++) {
                                ZyjfTxBean bean = ZyjfTxBean.getTxBean(itemArry.optJSONObject(i));
                                txBean.add(bean);
                            }
                        }
                        // Inside the try, so a parse failure here leaves the previously rendered
                        // tags on screen.
                        setData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常!");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Rebuilds both arrays from txBean and installs a fresh adapter and listeners on each call, so
     * repeated loads replace the tags rather than stacking them.
     */
    private void setData() {
        strs = new String[txBean.size()];
        strsKey = new String[txBean.size()];
        for (int i = 0; i < txBean.size(); i++) {
            strs[i] = txBean.get(i).getVal();
            strsKey[i] = txBean.get(i).getKey();
        }
        tagFlowLayout.setAdapter(new TagAdapter<String>(strs) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated into the flow layout without being attached; the adapter
                // attaches it.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_layout_item, tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder stringBuilder1 = new StringBuilder();
                // Called with the full current selection each time, so the tag is rebuilt from
                // scratch; selected keys "a" and "c" give "a,c,", and an empty set gives an empty
                // builder.
                for (int i : selectPosSet) {
                    stringBuilder.append(strs[i] + "\t\t");
                    stringBuilder1.append(strsKey[i] + ",");
                }
                // The tag holds the StringBuilder itself; btnSubmit reads it through toString.
                tvXx.setTag(stringBuilder1);
            }
        });
    }
}
