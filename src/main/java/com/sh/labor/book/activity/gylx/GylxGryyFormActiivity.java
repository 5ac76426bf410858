/*
 * Collects a personal booking. The user picks a teaching point, then one of that point's
 * addresses, then a course offered at that point and address, and types a name and phone number.
 * onCreate loads the point list. Each pick stores the chosen name as a TextView's text and its id
 * as that view's tag, clears dependent choices and fetches the next list. The three lists are
 * shared fields filled asynchronously by GET callbacks and read by the pickers. Submit validates
 * the fields, then posts the ids and texts; on success it opens LyFkActivity and closes this
 * screen.
 */
package com.sh.labor.book.activity.gylx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.lyb.LyFkActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.ProvinceBean;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gylx_gryy_form)
public class GylxGryyFormActiivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.dd_tv)
    private TextView dd_tv;

    @ViewInject(R.id.tv_dd)
    private TextView tv_dd;
    @ViewInject(R.id.tv_around)
    private TextView tv_around;
    @ViewInject(R.id.tv_course)
    private TextView tv_course;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    /**
     * Options for the three pickers, as name/id pairs, refilled by getQxPickerView,
     * getPointAddress and getCourseList respectively; each stays empty until its fetch succeeds.
     */
    public ArrayList<ProvinceBean> teacherPointList = new ArrayList<>();
    public ArrayList<ProvinceBean> teacherAddressList = new ArrayList<>();
    public ArrayList<ProvinceBean> teacherCourseList = new ArrayList<>();
    /**
     * Each picker is rebuilt every time it opens, so it shows the current contents of its list.
     */
    private OptionsPickerView pickerView, addressPickerView, coursePickerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // The teaching-point fetch starts right away; until it succeeds, doPickArea finds an empty
        // list and shows its retry toast.
        getQxPickerView();
    }

    @Override
    public void initData() {
        mContext=this;
        _tv_title.setText("公益乐学个人预约");
    }

    @Event(value = {R.id._iv_back,R.id.submit_tv,R.id.rl_dd,R.id.rl_around,R.id.ll_course})
    private void click(View view){
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.submit_tv:
                // checkEmpty0rIll returns true only when every field passes, so nothing is posted
                // after a failed check.
                if (checkEmpty0rIll()) {
                    doSubmitInfo();
                }
                break;

            case R.id.rl_dd:
                doPickArea();
                break;
            case R.id.rl_around:
               doPickAddress();
                break;
            case R.id.ll_course:
                doPickCourse();
                break;
        }
    }

    private void doSubmitInfo() {
        String url = WebUtils.getRequestUrl("api2/PublicWelfareApi/PersonalBespeak");
        RequestParams params = new RequestParams(url);
        // Ids come from the views' tags and names from their texts; each is prefixed with "" so a
        // null tag would be sent as the text "null".
        params.addBodyParameter("teaching_pointid", "" + tv_dd.getTag());
        params.addBodyParameter("teaching_addressid", "" + tv_around.getTag());
        params.addBodyParameter("course_id", "" + tv_course.getTag());
        params.addBodyParameter("course_name", "" + tv_course.getText());
        params.addBodyParameter("teaching_address", "" + tv_around.getText());
        params.addBodyParameter("applicant_name", "" + et_name.getText());
        params.addBodyParameter("applicant_mobile", "" + et_phone.getText());
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The loading dialog is closed before parsing, so a response that fails JSON
                // parsing still closes it and only logs the error.
                dismissLoadingDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // Only the success code navigates away and finishes; any other code keeps the
                    // form filled in and shows the server's return_msg.
                    if (WebUtils.SUCCESS_ID == object.getInt("return_code")) {
                        showToast("提交成功", Toast.LENGTH_LONG);
                        startActivity(new Intent(mContext,
                                LyFkActivity.class));
                        finish();
                    } else {
                        showToast(object.getString("return_msg"), Toast.LENGTH_LONG);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast("网络异常,请重试!", Toast.LENGTH_LONG);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void doPickCourse() {
        // The list is empty before any address has been picked, because getCourseList runs only
        // after an address pick.
        if (teacherCourseList.size() > 0) {
            coursePickerView = new OptionsPickerView<ProvinceBean>(this);
            coursePickerView.setPicker(teacherCourseList);
            coursePickerView.setTitle("请选择");
            coursePickerView.setCyclic(false);
            coursePickerView.setSelectOptions(0);
            coursePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes teacherCourseList, the list the picker was built from when
                    // it opened.
                    ProvinceBean province = teacherCourseList.get(options1);
                    String courseName = province.getName();
                    tv_course.setText(courseName);
                    tv_course.setTag(province.getId());
                    // Choosing a course refetches the address list for the current point id;
                    // tv_around and its tag are left as they are.
                    getPointAddress(tv_dd.getTag() + "");
                }
            });

            coursePickerView.show();
        } else {

            showToast("暂无课程信息", Toast.LENGTH_LONG);
        }

    }

    private void doPickArea() {
        if (teacherPointList.size() > 0) {
            pickerView = new OptionsPickerView<ProvinceBean>(this);
            pickerView.setPicker(teacherPointList);
            pickerView.setTitle("请选择");
            pickerView.setCyclic(false);
            pickerView.setSelectOptions(0);
            pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // A new point clears the address selection and empties the address list at
                    // once, so doPickAddress shows its failure toast until getPointAddress
                    // returns.
                    tv_around.setTag(null);
                    tv_around.setText("");
                    teacherAddressList.clear();
                    ProvinceBean province = teacherPointList.get(options1);
                    String areaName = province.getName();
                    tv_dd.setText(areaName);
                    tv_dd.setTag(province.getId());
                    // 重新选择了地点
                    getPointAddress(province.getId() + "");
                }
            });

            pickerView.show();
        } else {
            showToast("未获取到教学点信息,请尝试重新进入该界面", Toast.LENGTH_LONG);
        }

    }
    /**
     * Loads the addresses for a point id into teacherAddressList, replacing the list only on the
     * success code. Other codes show the server's return_msg, and network errors are silent and
     * leave the list unchanged.
     */
    public void getPointAddress(String point) {
        String url = WebUtils.getRequestUrl("api2/PublicWelfareApi/QueryTeachingAddressList");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("pointId", point);
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                        JSONArray result_array = object.getJSONArray("result");
                        // The list is cleared before parsing, so a JSON error midway leaves only
                        // the entries read so far.
                        teacherAddressList.clear();
                        for (int i = 0; i < result_array.length(); i++) {
                            JSONObject jsonObject = result_array.getJSONObject(i);
                            // A missing "name" or "id" key throws JSONException, which is caught
                            // and logged below.
                            teacherAddressList.add(new ProvinceBean(jsonObject.getString("name"), jsonObject.getInt("id")));
                        }

                    } else {
                        showToast(object.getString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void doPickAddress() {
        if (teacherAddressList.size() > 0) {
            addressPickerView = new OptionsPickerView<ProvinceBean>(this);
            addressPickerView.setPicker(teacherAddressList);
            addressPickerView.setTitle("请选择");
            addressPickerView.setCyclic(false);
            addressPickerView.setSelectOptions(0);
            addressPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // A new address resets the chosen course's text and tag before the course list
                    // for this point and address is fetched.
                    tv_course.setText("");
                    tv_course.setTag(null);
                    ProvinceBean province = teacherAddressList.get(options1);
                    String areaName = province.getName();
                    tv_around.setText(areaName);
                    tv_around.setTag(province.getId());
                    getCourseList();
                }
            });
            addressPickerView.show();
        } else {
            showToast("获取教学点常用地址失败", Toast.LENGTH_LONG);

        }
    }
    /**
     * Queries with the tv_dd and tv_around tags. On code 2000, the returned entries replace
     * teacherCourseList. Other codes and network errors leave the list as it was and show nothing.
     */
    public void getCourseList() {
        String url = WebUtils.getRequestUrl("api2/PublicWelfareApi/QueryCourseListByPointIdAndAddressId");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("pointId", tv_dd.getTag() + "");
        params.addQueryStringParameter("addressId", tv_around.getTag() + "");
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("return_code") == WebUtils.SUCCESS_ID) {
                        JSONArray result_array = jsonObject.getJSONArray("result");
                        // As with addresses, a parse error after this clear leaves a partial
                        // course list.
                        teacherCourseList.clear();
                        for (int i = 0; i < result_array.length(); i++) {
                            JSONObject object = result_array.getJSONObject(i);
                            teacherCourseList.add(new ProvinceBean(object.getString("name"), object.getInt("id")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Checks run in screen order and stop at the first problem, showing one toast. For example,
     * with a point chosen but no address, only the address toast appears. The flag turns true only
     * when every check passes, including ValidationUtils.checkTelPhone on the phone text.
     */
    private boolean checkEmpty0rIll() {
        boolean ill = false;

        if ("".equals(tv_dd.getText().toString())) {
            showToast("请选择地点", Toast.LENGTH_SHORT);
        } else if ("".equals(tv_around.getText().toString())) {
            showToast("请选择教学点地址", Toast.LENGTH_SHORT);
        } else if ("".equals(tv_course.getText().toString())) {
            showToast("请选择课程", Toast.LENGTH_SHORT);
        } else if ("".equals(et_name.getText().toString())) {
            showToast("请输入名字", Toast.LENGTH_SHORT);
        } else if ("".equals(et_phone.getText().toString())) {
            showToast("请输入手机号", Toast.LENGTH_SHORT);
        } else if (!ValidationUtils.checkTelPhone(et_phone.getText().toString())) {
            showToast("手机号码输入不合法！", Toast.LENGTH_SHORT);
        } else {
            ill = true;
        }

        return ill;
    }

    public void getQxPickerView() {
        String url = WebUtils.getRequestUrl("api2/PublicWelfareApi/QueryTeachingPoint");
        RequestParams params = new RequestParams(url);

        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Unlike the other two loaders, this clears the list before checking
                    // return_code, so any non-success response empties it; network errors leave it
                    // as it was.
                    teacherPointList.clear();
                    if (WebUtils.SUCCESS_ID == object.getInt("return_code")) {
                        JSONArray result_array = object.getJSONArray("result");
                        for (int i = 0; i < result_array.length(); i++) {
                            JSONObject jsonObject = result_array.getJSONObject(i);
                            teacherPointList.add(new ProvinceBean(jsonObject.getString("name"), jsonObject.getInt("id")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
