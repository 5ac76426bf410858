/*
 * Monthly income tax calculator: a TextWatcher on the wage field recomputes social insurance plus
 * housing fund, taxable income, rate, quick deduction and tax due on every edit, and writes them
 * into five TextViews. initData must run from onCreate before any typing, because it attaches the
 * watcher and stores the Context used by the header's explanation button. An empty field clears
 * all results. Input longer than 8 characters is trimmed back instead of computed.
 */
package com.sh.labor.book.activity.gj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人所得税计算器
 */
@ContentView(R.layout.activity_gj_grs)
public class GjGrsActivity extends BaseActivity {


    @ViewInject(R.id.hz_sm)
    TextView hz_sm;
    @ViewInject(R.id.tv_bx)
    TextView safe;//保险公积金合计
    @ViewInject(R.id.tv_yj)
    TextView ynsdse;//应纳税所得额
    @ViewInject(R.id.tv_sy)
    TextView sl;//税率
    @ViewInject(R.id.tv_ss)
    TextView ssCount;//速算扣除数
    @ViewInject(R.id.tv_yjsk)
    TextView yjCount;//应缴税款
    @ViewInject(R.id.et_money)
    EditText currentMoney;//当月工资
    @ViewInject(R.id.head_img_back_no_horizontal_scrollview)
    ImageView img_back;
    @ViewInject(R.id.head_tv_title_no_horizontal_scrollview)
    TextView tv_title;
    /**
     * Assigned in initData and used as the Intent's context for the explanation screen.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * 初始化方法
     */
    @Override
    public void initData() {
        mContext = this;
        tv_title.setText(getResources().getString(R.string.gj_grs_title));
        //设置说明文案
        String exchange = getResources().getString(R.string.gj_grs_sm);
        // Html.fromHtml renders the markup stored in the explanation string resource.
        hz_sm.setText(Html.fromHtml(exchange));
        currentMoney.addTextChangedListener(moneyWather);
    }

    @Event({R.id.head_img_right_no_horizontal_scrollview, R.id.head_img_back_no_horizontal_scrollview})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_right_no_horizontal_scrollview://说明
                // Opens NewsActivity with a fixed title and page address passed as the "title" and
                // "url" extras.
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, NewsActivity.class);
                mIntent.putExtra("title","计算器说明");
                mIntent.putExtra("url", "http://calc.example/apiv2/sygjsm/hzbzjf");
                startActivity(mIntent);
                break;
            case R.id.head_img_back_no_horizontal_scrollview:
                finish();
                break;
            default:
                break;
        }
    }

    TextWatcher moneyWather = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            editStart = currentMoney.getSelectionStart();
            editEnd = currentMoney.getSelectionEnd();
            // Clearing every result here means no figures from an earlier value stay on screen
            // once the field is empty.
            if(TextUtils.isEmpty(temp)){
                safe.setText("");
                ynsdse.setText("");
                sl.setText("");
                ssCount.setText("");
                yjCount.setText("");
            }else{
                if(temp.length() > 8){
                    // Removes the character just before the cursor and writes the text back, which
                    // fires this watcher again with the shorter text.
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    currentMoney.setText(editable);
                    currentMoney.setSelection(tempSelection);
                }else{
                    // The 8-character limit keeps the value at most 99,999,999, well below the int
                    // maximum, so parsing and the later integer products cannot overflow.
                    int currentCount = Integer.parseInt(temp.toString());
                    // Integer math runs before the double assignment and truncates: 5000*7/100
                    // gives 350, and 5001*7/100 also gives 350.
                    double gjjCount = currentCount*7/100;//公积金7%
                    // Outside the bounds in Constant, the 7% amount is replaced by the fixed
                    // values 113 and 1057.
                    if(currentCount < Constant.GJJ_LOWER)//小于最低基数
                        gjjCount = 113;
                    if(currentCount > Constant.GJJ_SUPERIOR)//大于最高基数
                        gjjCount = 1057;
                    // The 8% and 2% terms use integer math and the 0.5% term uses double; for 5000
                    // with the 350 fund amount this is 400 + 100 + 25.0 + 350 = 875.0.
                    double safeCount = currentCount*8/100 + currentCount*2/100 + currentCount*0.5/100 + gjjCount;
                    //社保公积金合计
                    safeCount = CommonUtils.formatDouble(safeCount);
                    safe.setText(safeCount + "");
                    // Only wages that exceed 3500 after deductions are taxed. 3500 and the deductions are subtracted to
                    // get the taxable amount. For 5000 that is 5000 - 875 - 3500 = 625.
                    if(currentCount - safeCount > 3500){
                        double ynssdeCount = currentCount - safeCount - 3500;
                        ynssdeCount = CommonUtils.formatDouble(ynssdeCount);
                        ynsdse.setText(ynssdeCount+"");//大于3500则应纳税所得列
                        double payableCount;
                        // Each bracket computes taxable × rate − quick deduction, with the upper
                        // bound inclusive; a taxable 2000 falls in the 10% band, giving 200 − 105
                        // = 95, and 625 gives 3%, so 18.75.
                        if(ynssdeCount <= 1500){
                            sl.setText("3%");
                            ssCount.setText("0");
                            payableCount = CommonUtils.formatDouble(ynssdeCount*3/100);
                            yjCount.setText(payableCount + "");
                        }else if(ynssdeCount > 1500 && ynssdeCount <= 4500){
                            sl.setText("10%");
                            ssCount.setText("105");
                            payableCount = CommonUtils.formatDouble(ynssdeCount*10/100-105);
                            yjCount.setText(payableCount + "");
                        }else if(ynssdeCount > 4500 && ynssdeCount <= 9000){
                            sl.setText("20%");
                            ssCount.setText("555");
                            payableCount = CommonUtils.formatDouble(ynssdeCount*20/100-555);
                            yjCount.setText(payableCount + "");
                        }else if(ynssdeCount > 9000 && ynssdeCount <= 35000){
                            sl.setText("25%");
                            ssCount.setText("1005");
                            payableCount = CommonUtils.formatDouble(ynssdeCount*25/100-1005);
                            yjCount.setText(payableCount + "");
                        }else if(ynssdeCount > 35000 && ynssdeCount <= 55000){
                            sl.setText("30%");
                            ssCount.setText("2755");
                            payableCount = CommonUtils.formatDouble(ynssdeCount*30/100-2755);
                            yjCount.setText(payableCount + "");
                        }else if(ynssdeCount > 55000 && ynssdeCount <= 80000){
                            sl.setText("35%");
                            ssCount.setText("5505");
                            payableCount = CommonUtils.formatDouble(ynssdeCount*35/100-5505);
                            yjCount.setText(payableCount + "");
                        }else if(ynssdeCount > 80000){
                            sl.setText("45%");
                            ssCount.setText("13505");
                            payableCount = CommonUtils.formatDouble(ynssdeCount*45/100-13505);
                            yjCount.setText(payableCount + "");
                        }
                    }else{
                        // When deductions leave 3500 or less, the taxable, rate, deduction and tax
                        // fields are blanked, but the insurance total set above stays visible.
                        ynsdse.setText("");
                        sl.setText("");
                        ssCount.setText("");
                        yjCount.setText("");
                    }
                }
            }
        }
    };
}
