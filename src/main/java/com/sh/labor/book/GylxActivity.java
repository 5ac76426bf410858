/*
 * Collects a course booking request (organisation, intended date and time, venue, headcount,
 * audience, content hints, extra services, contact) and posts it to the server. The course number,
 * theme and course name arrive as Intent extras in onCreate, and the course name is prefilled.
 * Date and time come from wheel pickers shown in a PopupWindow; the shared menuWindow field holds
 * the open popup, and each picker's buttons dismiss it. Saving runs checkEmpty first and submits
 * only if every check passes; a success code closes the activity with result 100.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.ui.customer.dataselector.NumericWheelAdapter;
import com.sh.labor.book.ui.customer.dataselector.OnWheelScrollListener;
import com.sh.labor.book.ui.customer.dataselector.WheelView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class GylxActivity extends BookBaseActivity implements View.OnClickListener {
    private Button btSave;

    /**
     * Form inputs, each sent as one POST body field in btnSubmit; etKc starts out holding the
     * course name from the Intent.
     */
    private EditText dwName, etDd, etCount, etSzzc, etYxnrts, etFjService, etDwLX, etMoblieNum, etKc;
    private Intent bdIntent;
    private View mTimeView1 = null;
    private LayoutInflater inflater = null;
    /**
     * Set only while a picker is shown: showPopwindow creates it and its dismiss listener sets it
     * back to null.
     */
    private PopupWindow menuWindow;

    private Button yxData, yxTime;
    /**
     * Date picker wheels. A year item is an offset from the current year, while month and day
     * items are zero-based, so each value is the index plus its base; for example, month index 2
     * means month 3.
     */
    private WheelView year, month, day;
    /**
     * Time picker wheels. Their adapters start at 0, so an item index equals the hour or minute it
     * shows.
     */
    private WheelView hour, mins;

    private Context mContext;
    private TextView topTitle,tvBoom;
    private ImageView topIvBack;

    /**
     * id holds the ID extra and is sent as curriculum_no.
     */
    private String id,summy;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gylx);
        mContext = this;
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        bdIntent = getIntent();
        id = bdIntent.getStringExtra("ID");
        summy = bdIntent.getStringExtra("theme");
        initView();
    }

    private void initView() {
        tvBoom = (TextView) findViewById(R.id.text_bottom);
        topIvBack = (ImageView) findViewById(R.id.iv_back);
        topTitle = (TextView) findViewById(R.id.tv_title);
        dwName = (EditText) findViewById(R.id.gylx_dw_name);
        yxData = (Button) findViewById(R.id.gylx_yx_data);
        yxTime = (Button) findViewById(R.id.gylx_yx_time);
        etKc = (EditText) findViewById(R.id.gylx_kc);
        etDd = (EditText) findViewById(R.id.gylx_dd);
        etCount = (EditText) findViewById(R.id.gylx_rs);
        etSzzc = (EditText) findViewById(R.id.gylx_bkcszzc);
        etYxnrts = (EditText) findViewById(R.id.gylx_yxnrts);
        etFjService = (EditText) findViewById(R.id.gylx_fjfw);
        etDwLX = (EditText) findViewById(R.id.gylx_dwlxr);
        etMoblieNum = (EditText) findViewById(R.id.gylx_lxdh);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        btSave = (Button) findViewById(R.id.gylx_save);
        btSave.setOnClickListener(this);
        yxData.setOnClickListener(this);
        yxTime.setOnClickListener(this);
        topIvBack.setOnClickListener(this);
        topTitle.setText("公益乐学");
        // Prefills the course field from the course_name extra. If the extra is missing, the field
        // is empty and checkEmpty rejects the form.
        etKc.setText(bdIntent.getStringExtra("course_name"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gylx_yx_data:
                clearAllFocus();
                showPopwindow(getDataPick());
                break;
            case R.id.gylx_yx_time:
                clearAllFocus();
                showPopwindow(getTimePick());
                break;
            case R.id.gylx_save:
                // Submission runs only when checkEmpty returns true; otherwise checkEmpty has
                // already shown a toast naming the first bad field.
                boolean bool = checkEmpty();
                if (bool) {
                    btnSubmit();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 令当前页面所有焦点失效
     */
    private void clearAllFocus() {
        // Each input loses focus and a hide request is sent using its window token; etKc is not
        // among them.
        dwName.clearFocus();
        imm.hideSoftInputFromWindow(dwName.getWindowToken(), 0);
        etDd.clearFocus();
        imm.hideSoftInputFromWindow(etDd.getWindowToken(), 0);
        etCount.clearFocus();
        imm.hideSoftInputFromWindow(etCount.getWindowToken(), 0);
        etSzzc.clearFocus();
        imm.hideSoftInputFromWindow(etSzzc.getWindowToken(), 0);
        etYxnrts.clearFocus();
        imm.hideSoftInputFromWindow(etYxnrts.getWindowToken(), 0);
        etFjService.clearFocus();
        imm.hideSoftInputFromWindow(etFjService.getWindowToken(), 0);
        etDwLX.clearFocus();
        imm.hideSoftInputFromWindow(etDwLX.getWindowToken(), 0);
        etMoblieNum.clearFocus();
        imm.hideSoftInputFromWindow(etMoblieNum.getWindowToken(), 0);
    }

    /**
     * 提交
     */
    private void btnSubmit() {
        // The progress dialog is the base-class field, created once and reused on later submits;
        // both callbacks dismiss it.
        if (mProgressHub == null) {
            mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
        }
        mProgressHub.show();
        RequestParams params = new RequestParams();
        // uid is added only when member info exists, and did only when a registration id exists,
        // so a guest submit leaves both out.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        }
        if (App.app.getRegId() != null) {
            params.addBodyParameter("did", App.app.getRegId());
        }
        // The remaining fields are always sent as raw text; date and time are the picker strings,
        // such as Y-3-7 and 8:30.
        params.addBodyParameter("vid", App.app.getVersionName());
        params.addBodyParameter("curriculum_no", id);
        params.addBodyParameter("name", dwName.getText().toString());
        params.addBodyParameter("intent_date", yxData.getText().toString());
        params.addBodyParameter("intent_time", yxTime.getText().toString());
        params.addBodyParameter("class_name", etKc.getText().toString());
        params.addBodyParameter("address", etDd.getText().toString());
        params.addBodyParameter("people_num", etCount.getText().toString());
        params.addBodyParameter("audience", etSzzc.getText().toString());
        params.addBodyParameter("noema", etYxnrts.getText().toString());
        params.addBodyParameter("additional_services", etFjService.getText().toString());
        params.addBodyParameter("unit_contact", etDwLX.getText().toString());
        params.addBodyParameter("contact_tel", etMoblieNum.getText().toString());
        params.addBodyParameter("curriculum_type", "0");
        String url = "http://api.example/apiv2/api/Curriculum/SetCurriculum";
        WebUtils.sendPostMethodRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                mProgressHub.dismiss();
                JSONObject jObject = null;
                try {
                    // The reply must be JSON carrying return_code. Only I0001 counts as success,
                    // which sets result 100 and closes the page. Any other code, or a parse error,
                    // shows the retry toast and keeps the form.
                    jObject = new JSONObject(response.result);
                    String code = jObject.getString("return_code");
                    if ("I0001".equals(code)) {
                        Toast.makeText(mContext, "提交成功！", Toast.LENGTH_SHORT).show();
                        setResult(100);
                        finish();
                    } else {
                        Toast.makeText(mContext, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure dismisses the dialog and leaves the form filled in, so the
                // user can submit again.
                super.onFailure(error, msg);
                mProgressHub.dismiss();
                Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判空方法
     */
    private boolean checkEmpty() {
        // Checks run in a fixed order and stop at the first failure, showing one toast; b becomes
        // true only when every check passes.
        boolean b = false;
        if (TextUtils.isEmpty(dwName.getText().toString())) {
            showToast("单位名称不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(yxData.getText().toString())) {
            showToast("意向日期不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(yxTime.getText().toString())) {
            showToast("请输入意向日期", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(etKc.getText().toString())) {
            showToast("请选择课程！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(etDd.getText().toString())) {
            showToast("上课地点不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(etCount.getText().toString())) {
            showToast("人数不能为空！", Toast.LENGTH_SHORT);
        } else if (Integer.parseInt(etCount.getText().toString()) < 30) {
            showToast("人数需在30人以上！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(etDwLX.getText().toString())) {
            showToast("单位联系人不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(etMoblieNum.getText().toString())) {
            showToast("联系电话不能为空！", Toast.LENGTH_SHORT);
        } else if (!ValidationUtils.checkTelePhone(etMoblieNum.getText().toString())) {
            showToast("联系电话输入不合法！", Toast.LENGTH_SHORT);
        } else {
            b = true;
        }
        return b;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also sets result 100, the same code a successful submit returns, then the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(100);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showPopwindow(View view) {
        // A focusable popup with a background drawable can be dismissed by a touch outside it or
        // by the back key.
        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        // Because menuWindow is cleared on dismiss, the set and cancel handlers rely on being
        // called only while the popup is open.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuWindow = null;
            }
        });
    }

    private View getTimePick() {
        View view = inflater.inflate(R.layout.timepick, null);

        hour = (WheelView) view.findViewById(R.id.hour);
        hour.setAdapter(new NumericWheelAdapter(0, 23));
        hour.setLabel("时");
        hour.setCyclic(true);

        mins = (WheelView) view.findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59));
        mins.setLabel("分");
        mins.setCyclic(true);

        // The default selection is 8:30 because each item index equals its value. The time is
        // written without padding, so hour 8 and minute 5 give 8:5.
        hour.setCurrentItem(8);
        mins.setCurrentItem(30);

        Button bt = (Button) view.findViewById(R.id.set);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str = hour.getCurrentItem() + ":" + mins.getCurrentItem();
                yxTime.setText(str);
                menuWindow.dismiss();
            }
        });

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return view;
    }

    private View getDataPick() {
        // Calendar months are zero-based, hence the +1. curYear is captured by the set handler to
        // turn the year index back into a year.
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);

        View view = inflater.inflate(R.layout.datapick, null);
        year = (WheelView) view.findViewById(R.id.year);
        // The year wheel runs from the current year up to the larger of the current year and 2016,
        // so from 2016 onward it holds a single item.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(curYear, Math.max(curYear, 2016));
        year.setAdapter(numericWheelAdapter1);
        year.setLabel("年");
        year.setCyclic(true);
        // Scrolling the year or month wheel rebuilds the day wheel through scrollListener; the day
        // wheel itself gets no listener.
        year.addScrollingListener(scrollListener);

        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
        month.setAdapter(numericWheelAdapter2);
        month.setLabel("月");
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        // The day wheel is sized for the current month before items are selected, so curDate - 1
        // falls within its range.
        initDay(curYear, curMonth);
        day.setLabel("日");
        day.setCyclic(true);

        // Selection starts at today: year index 0 is the current year, and the month and day
        // indexes are each value minus one.
        year.setCurrentItem(0);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
        // 这里我就不在监听items变化了，认为items的变化只有month和year会影响
        Button bt = (Button) view.findViewById(R.id.set);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Indexes map back to values: year 0, month 2 and day 6 give curYear-3-7. The day
                // is written unpadded even though the wheel shows two digits.
                String str = (curYear + year.getCurrentItem()) + "-" + (month.getCurrentItem() + 1) + "-"
                        + (day.getCurrentItem() + 1);
                yxData.setText(str);
                menuWindow.dismiss();
            }
        });

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return view;
    }

    /**
     * 唯一可以影响day的就是year和month，所以这里只要监听了它们的变化
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // The year is recomputed from the clock here and offset by the selected index before
            // the day count is rebuilt for that year and month.
            Calendar c = Calendar.getInstance();
            int curYear = c.get(Calendar.YEAR);
            int n_year = curYear + year.getCurrentItem();// 年
            int n_month = month.getCurrentItem() + 1;// 月
            initDay(n_year, n_month);
        }
    };

    /**
     * 根据年份和月份来获取该月分所对应的天数。
     */
    private int getDay(int year, int month) {
        boolean isLeapYear;
        int dayCount;
        if (year % 4 == 0)
            isLeapYear = true;
        else
            isLeapYear = false;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayCount = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayCount = 30;
                break;
            case 2:
                if (isLeapYear)
                    dayCount = 29;
                else
                    dayCount = 28;
                break;
            default:
                dayCount = 30;
        }
        return dayCount;
    }

    private void initDay(int curYear, int curMonth) {
        // Replaces the day adapter with 1 up to the month's length, shown as two digits; the
        // current day index is left unchanged.
        day.setAdapter(new NumericWheelAdapter(1, getDay(curYear, curMonth), "%02d"));
    }
}
