/*
 * Works out overtime pay from a monthly wage entered by the user. The wage watcher derives an
 * hourly rate as wage / 21.75 / 8, then rates of 150%, 200% and 300% of it. Each overtime entry,
 * the fixed header one plus any number of added rows, is a date button and an hours field. That
 * entry's amount is hours times hourly rate times the day multiplier from
 * CommonUtils.checkFixWeekDay. All entry watchers and the delete handler keep fixWeekWorkMoneyWith
 * equal to the sum of the amounts shown, and display it in countWith. The UI asks for a wage
 * first, then a date, then hours.
 */
package com.sh.labor.book.activity.gj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;

import java.text.ParseException;
import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 加班计算界面
 */
@ContentView(R.layout.activity_gj_jb)
public class GjJbActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    // 顶部 -start
    @ViewInject(R.id.head_img_back_no_horizontal_scrollview) ImageView img_back;
    @ViewInject(R.id.head_tv_title_no_horizontal_scrollview) TextView tv_title;
    @ViewInject(R.id.head_img_right_no_horizontal_scrollview) private TextView tv_right;// 说明

    @ViewInject(R.id.et_money)EditText currentCount;// 当前/月工资
    @ViewInject(R.id.tv_sx)TextView recessDay;// 休息日单价
    @ViewInject(R.id.hz_sm)TextView hz_sm;// 当前/月工资 查看说明
    @ViewInject(R.id.tv_xs)TextView hourCount;// 时薪
    @ViewInject(R.id.tv_gz)TextView workDay;// 工作日单价
    @ViewInject(R.id.tv_fd)TextView fixRecessDay;// 法定休日单价

    @ViewInject(R.id.tv_money) TextView countWith;// 加班工资合计
    @ViewInject(R.id.tv_jb_money) TextView overTimeMoney;// 首个加班日的加班工资

    @ViewInject(R.id.tv_data) Button columnDay;// 加班日期
    @ViewInject(R.id.et_gz_time) EditText columnHour;// 加班时间
    @ViewInject(R.id.over_time_column_layout) LinearLayout columnLayout;// 动态添加的加班日期容器
    @ViewInject(R.id.bd_add) LinearLayout addColumn;// 添加加班日期
    @ViewInject(R.id.bd_del) LinearLayout removeColumn;// 删除已经添加的加班日期

    private Context mContext;
    private LayoutInflater mInflater;
    private Calendar calendar;// 系统时间获取
    /**
     * Running total of every shown entry amount (header plus rows). Each hours watcher subtracts
     * the entry's shown amount in onTextChanged and adds the new one in afterTextChanged, and
     * deleting a row subtracts its amount, so the total stays in step with the screen.
     */
    private double fixWeekWorkMoneyWith = 0.0;// 因为文本框不停的输入  算出来的钱也会不停的添加得到全部的工资
    private CommonUtils iUtils;

    private Button btnColumnItemDay;// 时间
    private EditText etColumnItemHour;// 加班时间
    private TextView tvColumnItemMoney;// 单日加班工资

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override public void initData() {
        mContext = this;
        mInflater = LayoutInflater.from(mContext);
        // Captured once here; its year, month and day are the initial selection of every date
        // picker, and its year sets the top of their range.
        calendar = Calendar.getInstance();
        iUtils = new CommonUtils(mContext);

        tv_title.setText(getResources().getString(R.string.gj_jb_title));
        String exchange = getResources().getString(R.string.gj_grs_sm);
        hz_sm.setText(Html.fromHtml(exchange));
        // The wage watcher fills hourCount, which both kinds of hours watcher read, so a wage must
        // be entered before any amount can be computed.
        currentCount.addTextChangedListener(moneyWather);
        columnDay.setOnClickListener(this);
        columnHour.addTextChangedListener(overtimeMoneyWatcher);
        columnHour.setOnClickListener(this);

        addColumn.setOnClickListener(this);
        removeColumn.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    /**
     * 动态添加布局
     */
    private void createColumnView() {
        // Inflated without a parent and only attached by columnLayout.addView at the end of this
        // method, after all listeners are wired.
        View view = mInflater.inflate(R.layout.over_time_column_item_layout, null);
        // Each row's listeners keep its own views.
        final Button btnColumnItemDay = (Button) view.findViewById(R.id.over_time_item_column_day);
        final EditText etColumnItemHour = (EditText) view.findViewById(R.id.over_time_item_column_hour);
        final TextView tvColumnItemMoney = (TextView) view.findViewById(R.id.over_time_item_money);
        // Each row gets its own dialog; choosing a date writes it to this row's button and
        // re-enables its hours field.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                CommonUtils.setDateToBtn(year, monthOfYear, dayOfMonth, btnColumnItemDay);
                etColumnItemHour.setEnabled(true);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        btnColumnItemDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button = (Button) v;
                // Years offered run from 2016 to the current year, but never end before 2017.
                datePickerDialog.setYearRange(2016, Math.max(2017, calendar.get(Calendar.YEAR)));
                datePickerDialog.show(getSupportFragmentManager(), "datepicker");
            }
        });

        etColumnItemHour.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Tapping hours before a date is chosen disables the field; only the row's date
                // callback enables it again.
                if (TextUtils.isEmpty(btnColumnItemDay.getText().toString())){
                    showToast("请先选择日期！", Toast.LENGTH_SHORT);
                    etColumnItemHour.setEnabled(false);
                }
            }
        });
        // Same logic as overtimeMoneyWatcher, but scoped to this row's views. Its subtraction and
        // addition also act on the shared total.
        etColumnItemHour.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            private double notChangeCount;

            // Removes this row's old amount from the total before the edit lands; afterTextChanged
            // adds back the freshly computed amount, or nothing if the field ends empty.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(tvColumnItemMoney.getText().toString())) {
                    notChangeCount = Double.parseDouble(tvColumnItemMoney.getText().toString());
                    fixWeekWorkMoneyWith -= notChangeCount;
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override public void afterTextChanged(Editable s) {
                // temp is the CharSequence given to beforeTextChanged, which for an EditText is
                // its live Editable, so here it already reads the edited text; empty means the
                // user cleared the hours.
                if (TextUtils.isEmpty(temp)) {
                    countWith.setText("" + CommonUtils.formatDouble(fixWeekWorkMoneyWith));
                    tvColumnItemMoney.setText("");
                } else if (TextUtils.isEmpty(btnColumnItemDay.getText().toString())) {
                    showToast("请选择加班日期!", Toast.LENGTH_SHORT);
                } else {
                    editStart = etColumnItemHour.getSelectionStart();
                    editEnd = etColumnItemHour.getSelectionEnd();
                    // A third digit is cut: with cursor at 3 in "123", delete(2, 3) leaves "12".
                    // setText then reruns this watcher on the shortened text.
                    if (temp.length() > 2) {
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        etColumnItemHour.setText(s);
                        etColumnItemHour.setSelection(tempSelection);
                    } else if (TextUtils.isEmpty(currentCount.getText().toString())
                            || TextUtils.isEmpty(hourCount.getText().toString())) {
                        showToast("请输入您的月工资", Toast.LENGTH_SHORT);// 输入加班时间时候要先输入月工资
                        tvColumnItemMoney.setText("");
                        // Clearing the hours reruns the watcher with empty text, which only
                        // refreshes the total.
                        etColumnItemHour.setText("");
                    } else {
                        String sday = btnColumnItemDay.getText().toString();
                        double muchCount = 1.0;
                        try {
                            // A date the helper cannot parse leaves the multiplier at 1.0.
                            muchCount = iUtils.checkFixWeekDay(sday);// 是否是工作日 还是法定日
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        int hourMoney = Integer.parseInt(temp.toString());// 加班时间
                        if (hourMoney > 24) {
                            etColumnItemHour.setText("");
                            tvColumnItemMoney.setText("");
                            // Puts back the amount removed in onTextChanged. The run with the
                            // emptied field that setText("") above leads to removes it once more,
                            // as the amount still shows then, and puts nothing back; so the total
                            // ends without the row's old amount, matching the cleared row.
                            fixWeekWorkMoneyWith += notChangeCount;
                            countWith.setText("" + CommonUtils.formatDouble(fixWeekWorkMoneyWith));
                        } else {
                            // Example: wage 4350 gives hourly 25; 2 hours on a day whose
                            // multiplier is 1.5 gives 2 × 25 × 1.5 = 75, which is shown and added
                            // to the total.
                            double dHour = Double.parseDouble(hourCount.getText().toString());
                            // 加班时间*时薪*日类型倍数
                            double c = CommonUtils.formatDouble(hourMoney * dHour * muchCount);
                            tvColumnItemMoney.setText(c + "");
                            fixWeekWorkMoneyWith += c;
                            countWith.setText("" + CommonUtils.formatDouble(fixWeekWorkMoneyWith));
                        }
                    }
                }
            }
        });
        columnLayout.addView(view);
    }

    /**
     * Handles the header entry, adding and removing rows, the help page and going back.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_data:// 选择加班日期
                // The header date can only be picked after a wage is entered; the dialog reports
                // back to onDateSet.
                if (TextUtils.isEmpty(currentCount.getText().toString())) {
                    showToast("请先输入您的月工资", Toast.LENGTH_SHORT);
                } else {
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.setYearRange(2016, Math.max(2017, calendar.get(Calendar.YEAR)));
                    datePickerDialog.show(getSupportFragmentManager(), "datepicker");
                }
                break;
            case R.id.et_gz_time:// 加班时间
                if (TextUtils.isEmpty(columnDay.getText().toString())){
                    showToast("请先选择日期！", Toast.LENGTH_SHORT);
                    // Disabled until onDateSet enables it again.
                    columnHour.setEnabled(false);
                }
                break;
            case R.id.bd_add:// 添加布局
                // New rows need a wage first, since their amounts read hourCount.
                if (TextUtils.isEmpty(currentCount.getText().toString())) {
                    showToast("请先输入您的月工资", Toast.LENGTH_SHORT);
                } else {
                    createColumnView();
                }
                break;
            case R.id.bd_del:// 删除布局
                // Only the last added row is removed. Its amount is read and subtracted from the
                // total first, because it cannot be read once the view is gone. An empty amount
                // subtracts nothing.
                int count = columnLayout.getChildCount();
                if (count != 0) {
                    TextView tv = (TextView) columnLayout.getChildAt(count - 1).findViewById(R.id.over_time_item_money);
                    if (!TextUtils.isEmpty(tv.getText().toString())) {
                        double dd = Double.parseDouble(tv.getText().toString());
                        fixWeekWorkMoneyWith -= dd;
                        countWith.setText("" + CommonUtils.formatDouble(fixWeekWorkMoneyWith));
                    }
                    columnLayout.removeViewAt(count - 1);

                }
                break;
            case R.id.head_img_right_no_horizontal_scrollview: // 计算器说明页面
                // Opens NewsActivity with a title and page address as extras for the calculator's
                // help page.
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, NewsActivity.class);
                mIntent.putExtra("title", "计算器说明");
                mIntent.putExtra("url", "http://api.example/apiv2/sygjsm/hzbzjf");
                startActivity(mIntent);
                break;
            case R.id.head_img_back_no_horizontal_scrollview:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the hourly and per-day rates whenever the wage changes. It does not touch amounts
     * or the total already computed.
     */
    TextWatcher moneyWather = new TextWatcher() {

        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied wage clears all rates and the header amount, and locks the header hours
            // field.
            if (TextUtils.isEmpty(temp)) {
                hourCount.setText("");
                workDay.setText("");
                recessDay.setText("");
                fixRecessDay.setText("");
                overTimeMoney.setText("");
                columnHour.setEnabled(false);
            } else {
                editStart = currentCount.getSelectionStart();
                editEnd = currentCount.getSelectionEnd();
                // More than 8 digits: the character just typed before the cursor is removed, and
                // setText reruns this watcher on the shortened text.
                if (temp.length() > 8) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    currentCount.setText(s);
                    currentCount.setSelection(tempSelection);
                } else {
                    // Eight digits at most, so the value always fits an int.
                    int currentCount = Integer.parseInt(temp.toString());
                    if (currentCount > 100) {
                        // 时薪 = 月工资/21.75/8   工作日*150% 休息日*200% 法定日*300%
                        double hour = (currentCount / 21.75) / 8;
                        hour = CommonUtils.formatDouble(hour);
                        hourCount.setText(hour + "");
                        // From hourly 25: work day 37.5, rest day 50, statutory holiday 75.
                        double workDayCount = (150 * hour) / 100;
                        workDayCount = CommonUtils.formatDouble(workDayCount);
                        workDay.setText(workDayCount + "");
                        double recessDayCount = (200 * hour) / 100;
                        recessDayCount = CommonUtils.formatDouble(recessDayCount);
                        recessDay.setText(recessDayCount + "");
                        double fixRecessDayCount = (300 * hour) / 100;
                        fixRecessDayCount = CommonUtils.formatDouble(fixRecessDayCount);
                        fixRecessDay.setText(fixRecessDayCount + "");
                    } else {
                        // A wage of 100 or less is treated like an empty one: rates cleared and
                        // header hours locked.
                        hourCount.setText("");
                        workDay.setText("");
                        recessDay.setText("");
                        fixRecessDay.setText("");
                        overTimeMoney.setText("");
                        columnHour.setEnabled(false);
                    }

                }
            }
        }

    };
    /**
     * Computes the header entry's amount from its date and hours.
     */
    TextWatcher overtimeMoneyWatcher = new TextWatcher() {

        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private double notChangeCount;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //每次修改的时候先将上次的数据减掉，然后再加上即可
            if (!TextUtils.isEmpty(overTimeMoney.getText().toString())) {
                notChangeCount = Double.parseDouble(overTimeMoney.getText().toString());
                fixWeekWorkMoneyWith -= notChangeCount;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cleared hours: the old amount was already subtracted in onTextChanged, so only the
            // display is refreshed.
            if (TextUtils.isEmpty(temp)) {
                countWith.setText("" + CommonUtils.formatDouble(fixWeekWorkMoneyWith));
                overTimeMoney.setText("");
            } else if (TextUtils.isEmpty(columnDay.getText().toString())) {
                showToast("请选择加班日期!", Toast.LENGTH_SHORT);
            } else {
                editStart = columnHour.getSelectionStart();
                editEnd = columnHour.getSelectionEnd();
                // Caps the hours at two digits, as in the row watcher.
                if (temp.length() > 2) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    columnHour.setText(s);
                    columnHour.setSelection(tempSelection);
                } else if (TextUtils.isEmpty(currentCount.getText().toString())
                        || TextUtils.isEmpty(hourCount.getText().toString())) {
                    showToast("请先输入您的月工资", Toast.LENGTH_SHORT);
                    // Reruns this watcher with empty text, which only refreshes the total.
                    columnHour.setText("");
                } else {
                    String sday = columnDay.getText().toString();
                    double muchCount = 1.0;
                    try {
                        // Multiplier for the chosen day; on a ParseException it stays 1.0.
                        muchCount = iUtils.checkFixWeekDay(sday);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int hourMoney = Integer.parseInt(temp.toString());
                    // Over 24 hours: the amount is cleared before the hours, so the rerun from
                    // clearing the hours subtracts nothing more. The old amount, already removed
                    // in onTextChanged, stays out of the total.
                    if (hourMoney > 24) {
                        overTimeMoney.setText("");
                        columnHour.setText("");
                        countWith.setText("" + CommonUtils.formatDouble(fixWeekWorkMoneyWith));
                        showToast("加班时间不得超过24小时", Toast.LENGTH_SHORT);
                    } else {
                        double dHour = Double.parseDouble(hourCount.getText().toString());
                        // 加班时间*时薪*日类型倍数
                        double c = CommonUtils.formatDouble(hourMoney * dHour * muchCount);
                        overTimeMoney.setText(c + "");
                        fixWeekWorkMoneyWith += c;
                        countWith.setText("" + CommonUtils.formatDouble(fixWeekWorkMoneyWith));
                    }


                }
            }
        }
    };

    /**
     * Header date chosen: shown on its button, and the hours field is enabled so hours can be
     * entered.
     */
    @Override public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        CommonUtils.setDateToBtn(year, month, day, columnDay);
        columnHour.setEnabled(true);
    }
}
