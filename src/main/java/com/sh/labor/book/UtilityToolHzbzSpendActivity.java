/*
 * Collects a calculator's inputs and shows one computed amount. The two choices come from
 * single-choice dialogs, which write the picked entry into the btZt and btLx button text. The
 * three amounts come from text fields, and the cb checkbox adds a further condition. That button
 * text is the only state the calculation later reads back, and the type dialog also shows or hides
 * the rl and ll layouts. onClick dispatches every tap: back, help page, the two pickers and
 * calculate. Calculate validates the inputs, parses the amounts and picks one fixed formula by
 * type, state and checkbox.
 */
package com.sh.labor.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.utils.IdenticalUtils;

/**
 * 互助保障互助金给付
 *
 */
public class UtilityToolHzbzSpendActivity extends BookBaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the context for dialogs, the help Intent and
     * IdenticalUtils.
     */
    private Context mContext;

    // ---------------------------------------------
    private ImageView headBack;
    private ImageView headRight;
    private TextView headTitle;

    // ---------------------------------------------
    private RelativeLayout rl;
    private CheckBox cb;
    private TextView tvSm;
    private Button btZt, btLx, btJs;
    private EditText btTczfje, btFjzfje, btFlzfje;
    private TextView overTimeCount;
    private LinearLayout ll;

    private IdenticalUtils iUtils;

    /**
     * Type choices for btLx; the calculation compares the button text against these exact strings,
     * so renaming an entry here silently disables its formula branch.
     */
    private String[] lxStr = {"住院", "门诊大病", "家庭病床"};
    /**
     * State choices for btZt, matched by exact string in the calculation just like lxStr.
     */
    private String[] ztStr = {"在职", "退休"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility_tool_hzbz_spend);
        // mContext must be assigned before initView and before any dialog is built, since both use
        // it.
        mContext = this;
        iUtils = new IdenticalUtils(mContext);
        // Runs after setContentView, because every findViewById here needs the inflated layout.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        headTitle.setText("互助保障给付");
        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        cb = (CheckBox) findViewById(R.id.cb);
        tvSm = (TextView) findViewById(R.id.tv_sm);

        headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        // The shared header's right icon is not used on this screen.
        headRight.setVisibility(View.GONE);
        btZt = (Button) findViewById(R.id.bt_zt);
        btLx = (Button) findViewById(R.id.bt_lx);
        rl = (RelativeLayout) findViewById(R.id.cb_rl);
        btTczfje = (EditText) findViewById(R.id.bt_tczfje);
        btFjzfje = (EditText) findViewById(R.id.bt_fjzfje);
        btFlzfje = (EditText) findViewById(R.id.bt_flzfje);
        ll = (LinearLayout) findViewById(R.id.zfje_ll);
        overTimeCount = (TextView) findViewById(R.id.over_time_count);
        btZt.setOnClickListener(this);
        btLx.setOnClickListener(this);
        btJs = (Button) findViewById(R.id.bt_js);
        btJs.setOnClickListener(this);
        tvSm.setOnClickListener(this);
    }

    /**
     * 检查输入是否为空
     */
    private boolean checkEmpty() {
        // Checks run in order and only the first missing input gets a toast; btFlzfje is not
        // checked, so it is optional and the calculation treats it as 0 when left blank.
        boolean result = false;
        if (TextUtils.isEmpty(btZt.getText().toString())) {
            showToast("请选择状态！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(btLx.getText().toString())) {
            showToast("请选择类型！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(btTczfje.getText().toString())) {
            showToast("统筹支付金额不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(btFjzfje.getText().toString())) {
            showToast("附加支付金额不能为空！", Toast.LENGTH_SHORT);
        } else {
            result = true;

        }
        return result;
    }

    // 第一种单选对话框
    private void showTyDialog(final Button button, final String[] tyinfo) {
        AlertDialog.Builder bl = new AlertDialog.Builder(mContext);
        bl.setTitle("请选择");
        // A fresh listener per dialog, so a previous pick never leaks into a new dialog.
        final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
        // 选择类型的对话框
        bl.setSingleChoiceItems(tyinfo, 0, choiceListener);
        bl.setCancelable(true);
        bl.setNegativeButton("取消", null);
        bl.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 选择的下标
                int index = choiceListener.getWhich();
                // 显示到界面
                button.setText(tyinfo[index]);
                // The rl layout holding the checkbox is shown only for "住院" and "门诊大病"; for "家庭病床"
                // it is hidden, matching that branch of the calculation, which ignores cb.
                if ("住院".equals(button.getText().toString()) || "门诊大病".equals(button.getText().toString())) {
                    rl.setVisibility(View.VISIBLE);
                } else {
                    rl.setVisibility(View.GONE);
                }

                // The ll layout is shown only for "门诊大病", the only formula that reads btFlzfje.
                if ("门诊大病".equals(button.getText().toString())) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }
            }

        });
        bl.show();
    }

    /**
     * Same picker as showTyDialog but only sets the button text, with no visibility changes; used
     * for the state choice.
     */
    private void showTyyDialog(final Button button, final String[] tyinfo) {
        AlertDialog.Builder bl = new AlertDialog.Builder(mContext);
        bl.setTitle("请选择");
        final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
        // 选择类型的对话框
        bl.setSingleChoiceItems(tyinfo, 0, choiceListener);
        bl.setCancelable(true);
        bl.setNegativeButton("取消", null);
        bl.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 选择的下标
                int index = choiceListener.getWhich();
                // 显示到界面
                button.setText(tyinfo[index]);
            }
        });
        bl.show();
    }

    /**
     * 选择框的选择事件
     */
    private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
        /**
         * Starts at 0 to match the initially checked item passed to setSingleChoiceItems, so
         * confirming without tapping a row selects the first entry.
         */
        private int which = 0;// 记录下标

        public void onClick(DialogInterface dialogInterface, int whichButton) {
            // Called for each row tap in the list; it only records the index, and the confirm
            // button reads it later through getWhich.
            which = whichButton;
        }

        public int getWhich() {
            return which;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {// 获取当前View的ID
            case R.id.head_img_back_no_horizontal_scrollview:
                finish();
                break;
            // Opens NewsActivity with a title, a page address and a type extra to show the
            // calculator's explanation page.
            case R.id.tv_sm:
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, NewsActivity.class);
                mIntent.putExtra("title", "计算器说明");
                mIntent.putExtra("url", "http://service.example/apiv2/sygjsm/hzbzjf");
                mIntent.putExtra("type", "game");
                startActivity(mIntent);
                break;

            case R.id.bt_zt:
                showTyyDialog(btZt, ztStr);
                break;
            case R.id.bt_lx:
                showTyDialog(btLx, lxStr);
                break;
            case R.id.bt_js:
                // Nothing is computed unless the state, type and both required amounts are filled
                // in.
                if (checkEmpty()) {
                    double flzfje = 0;
                    double fjzfje, tczfje;
                    try {
                        // The optional amount is parsed only when non-blank, so it keeps its
                        // default of 0 otherwise.
                        if (!"".equals(btFlzfje.getText().toString())) {
                            flzfje = Double.parseDouble(btFlzfje.getText().toString());
                        }
                        fjzfje = Double.parseDouble(btFjzfje.getText().toString());
                        tczfje = Double.parseDouble(btTczfje.getText().toString());
                    } catch (NumberFormatException e) {
                        showToast("请输入正确的金额！", Toast.LENGTH_SHORT);
                        // Leaves the switch without computing, so overTimeCount keeps whatever
                        // text it showed before.
                        break;
                    }
                    // For "住院", each amount is divided by its own fixed divisor and then scaled by
                    // rates chosen from state and checkbox. Example: "在职", unchecked, tczfje 850
                    // and fjzfje 80 give 850/0.85*0.15*0.6 = 90 plus 80/0.80*0.20*0.7 = 14, so 104
                    // is passed to IdenticalUtils.formatDouble.
                    if ("住院".equals(btLx.getText().toString())) {
                        if ("退休".equals(btZt.getText().toString())) {
                            if (cb.isChecked()) {
                                double res = IdenticalUtils.formatDouble(
                                        (tczfje / 0.92 * 0.04 * 0.6) +
                                                (fjzfje / 0.80 * 0.04 * 0.7));
                                overTimeCount.setText(res + "");
                            } else {
                                double res = IdenticalUtils.formatDouble(
                                        (tczfje / 0.92 * 0.08 * 0.6) +
                                                (fjzfje / 0.80 * 0.20 * 0.7));
                                overTimeCount.setText(res + "");
                            }
                        } else if ("在职".equals(btZt.getText().toString())) {
                            if (cb.isChecked()) {
                                double res = IdenticalUtils.formatDouble(
                                        (tczfje / 0.85 * 0.08 * 0.6) +
                                                (fjzfje / 0.80 * 0.08 * 0.7));
                                overTimeCount.setText(res + "");
                            } else {
                                double res = IdenticalUtils.formatDouble(
                                        (tczfje / 0.85 * 0.15 * 0.6) +
                                                (fjzfje / 0.80 * 0.20 * 0.7));
                                overTimeCount.setText(res + "");
                            }
                        }
                    }
                    // This branch ignores both the state and the checkbox, so it gives the same
                    // result for "在职" and "退休".
                    if ("家庭病床".equals(btLx.getText().toString())) {
                        {
                            double res = IdenticalUtils.formatDouble(
                                    (tczfje / 0.80 * 0.20 * 0.6) +
                                            (fjzfje / 0.80 * 0.20 * 0.7));
                            overTimeCount.setText(res + "");
                        }
                    }
                    // For "门诊大病", each grossed-up amount also receives a share of flzfje in
                    // proportion to its part of the grossed-up total, and the two sides are then
                    // scaled separately. Example: "退休", checked, tczfje 92, fjzfje 80, flzfje 100
                    // give 100 and 100, so each side gets 50 of flzfje. Each side is then
                    // 150*0.05*0.5 = 3.75, for a total of 7.5.
                    if ("门诊大病".equals(btLx.getText().toString())) {
                        if ("退休".equals(btZt.getText().toString())) {
                            if (cb.isChecked()) {
                                double res = IdenticalUtils.formatDouble(
                                        ((tczfje / 0.92) + ((tczfje / 0.92 / ((tczfje / 0.92) + ((fjzfje / 0.80)))) * flzfje)) * 0.05 * 0.5 +
                                                ((fjzfje / 0.80) + ((fjzfje / 0.80 / ((tczfje / 0.92) + ((fjzfje / 0.80)))) * flzfje)) * 0.05 * 0.5);
                                overTimeCount.setText(res + "");
                            } else {
                                double res = IdenticalUtils.formatDouble(
                                        ((tczfje / 0.92) + ((tczfje / 0.92 / ((tczfje / 0.92) + ((fjzfje / 0.80)))) * flzfje)) * 0.08 * 0.5 +
                                                ((fjzfje / 0.80) + ((fjzfje / 0.80 / ((tczfje / 0.92) + ((fjzfje / 0.80)))) * flzfje)) * 0.20 * 0.5);
                                overTimeCount.setText(res + "");
                            }
                        } else if ("在职".equals(btZt.getText().toString())) {
                            if (cb.isChecked()) {
                                // Same proportional split as the "退休" branch, but the first amount
                                // is divided by 0.85 instead of 0.92, both in its own term and in
                                // the shared total.
                                double res = IdenticalUtils.formatDouble(
                                        ((tczfje / 0.85) + ((tczfje / 0.85 / ((tczfje / 0.85) + ((fjzfje / 0.80)))) * flzfje)) * 0.1 * 0.5 +
                                                ((fjzfje / 0.80) + ((fjzfje / 0.80 / ((tczfje / 0.85) + ((fjzfje / 0.80)))) * flzfje)) * 0.1 * 0.5);
                                overTimeCount.setText(res + "");
                            } else {
                                double res = IdenticalUtils.formatDouble(
                                        ((tczfje / 0.85) + ((tczfje / 0.85 / ((tczfje / 0.85) + ((fjzfje / 0.80)))) * flzfje)) * 0.15 * 0.5 +
                                                ((fjzfje / 0.80) + ((fjzfje / 0.80 / ((tczfje / 0.85) + ((fjzfje / 0.80)))) * flzfje)) * 0.20 * 0.5);
                                overTimeCount.setText(res + "");
                            }
                        }
                    }
                }
                // Any type text that matches none of the three branches leaves overTimeCount
                // unchanged.
                break;
        }
    }
}
