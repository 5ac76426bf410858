/*
 * Works out a monthly insurance and housing fund split from a typed amount and shows each share in
 * its own view. The amount field's watcher either resets every result to "*" (empty input or 100
 * or less) or enables the rate field and calls countSJ, which fills both the personal and company
 * sides in one of three bands. The rate field's watcher then rewrites only the personal fund,
 * personal rate and personal total. It reads back the three personal values countSJ last
 * displayed, so it depends on countSJ having run first.
 */
package com.sh.labor.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wxyj)
public class WxyjActivity extends BaseActivity {
    @ViewInject(R.id.five_current_count)
    private EditText currentCount;
    @ViewInject(R.id.five_person_yl)
    private TextView personYl;
    @ViewInject(R.id.five_person_yil)
    private TextView personYil;
    @ViewInject(R.id.five_person_sy)
    private TextView personSy;
    @ViewInject(R.id.five_person_gjj)
    private TextView personGjj;
    @ViewInject(R.id.five_person_bfb_count)
    private TextView personBfb;
    @ViewInject(R.id.five_person_count)
    private TextView personCount;
    @ViewInject(R.id.five_company_yl)
    private TextView companyYl;
    @ViewInject(R.id.five_company_yil)
    private TextView companyYil;
    @ViewInject(R.id.five_company_sy)
    private TextView companySy;
    @ViewInject(R.id.five_company_gs)
    private TextView companyGs;
    @ViewInject(R.id.five_company_shengy)
    private TextView companyShengy;
    @ViewInject(R.id.five_company_gjj)
    private TextView companyGjj;
    @ViewInject(R.id.five_company_bfb)
    private TextView companyBfb;
    @ViewInject(R.id.five_company_count)
    private TextView companyCount;
    @ViewInject(R.id.five_person_gjj_input)
    private EditText personGjjInput;
    @ViewInject(R.id.five_company_count)
    private TextView tvSm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }
    /**
     * Handles the header's right image and the back button; the right image opens NewsActivity
     * with a title extra and the URL of the calculator explanation page.
     */
    @Event(value = {R.id.iv_back,R.id.head_img_right_no_horizontal_scrollview})
    private void click(View view) {
        switch (view.getId()){
            case R.id.head_img_right_no_horizontal_scrollview:
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, NewsActivity.class);
                mIntent.putExtra("title", "计算器说明");
                mIntent.putExtra("url", "http://api.example/apiv2/sygjsm/hzbzjf");
                startActivity(mIntent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        // Both watchers are attached here, and onCreate calls this right after super.onCreate, so
        // results follow every edit from the first keystroke.
        currentCount.addTextChangedListener(moneyWather);
        personGjjInput.addTextChangedListener(gjjInputWatcher);
    }

    /**
     * Reacts to the monthly amount: it trims overlong input, resets the results, or recomputes
     * every contribution through countSJ.
     */
    TextWatcher moneyWather = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The sequence kept here is what afterTextChanged tests for emptiness and length and
            // then parses.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Cursor range recorded on each change so the trimming branch can put the cursor back
        // after setText.
        private int editStart;
        private int editEnd;

        @Override
        public void afterTextChanged(Editable s) {
            editStart = currentCount.getSelectionStart();
            editEnd = currentCount.getSelectionEnd();
            // An empty amount resets every result to "*" and locks the percentage input until a
            // new amount is entered.
            if (TextUtils.isEmpty(temp)) {

                // Disabling stops the user from entering a rate while the personal values that the
                // rate watcher reads back are "*".
                personGjjInput.setEnabled(false);
                personYl.setText("*");
                personYil.setText("*");
                personSy.setText("*");
                personGjj.setText("*");
                personBfb.setText("*");
                personCount.setText("*");
                companyYl.setText("*");
                companyYil.setText("*");
                companySy.setText("*");
                companyGs.setText("*");
                companyShengy.setText("*");
                companyGjj.setText("*");
                companyBfb.setText("*");
                companyCount.setText("*");
                return;
            }else if (temp.length() > 8){
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                currentCount.setText(s);
                currentCount.setSelection(tempSelection);
            }
            else {
                int currentMoney = Integer.parseInt(temp.toString());
                // Amounts above 100 are computed; 100 or less clears everything to "*" and
                // disables the rate field, just like an empty amount.
                if (currentMoney > 100){
                    // Enabled before countSJ on the same thread, so by the time the user can type
                    // a rate, the personal values it reads are numbers.
                    personGjjInput.setEnabled(true);
                    countSJ(currentMoney);
                }else {
                    personYl.setText("*");
                    personYil.setText("*");
                    personSy.setText("*");
                    personGjj.setText("*");
                    personBfb.setText("*");
                    personCount.setText("*");
                    companyYl.setText("*");
                    companyYil.setText("*");
                    companySy.setText("*");
                    companyGs.setText("*");
                    companyShengy.setText("*");
                    companyGjj.setText("*");
                    companyBfb.setText("*");
                    companyCount.setText("*");
                    personGjjInput.setEnabled(false);
                }

            }

        }

    };

    //公积金个人输入计算
    TextWatcher gjjInputWatcher = new TextWatcher() {
        // Reacts to the personal fund rate and recomputes only the personal fund, rate label and
        // total.
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        private int editStart;
        private int editEnd;

        @Override
        public void afterTextChanged(Editable s) {
            editStart = personGjjInput.getSelectionStart();
            editEnd = personGjjInput.getSelectionEnd();
            // Clearing the rate drops the fund from the personal total, which is rebuilt from the
            // personYl, personYil and personSy values on screen; these are parsed as doubles, so
            // they must hold numbers written by countSJ.
            if (TextUtils.isEmpty(temp)) {
                double ylCount = Double.parseDouble(personYl.getText().toString());
                double yilCount = Double.parseDouble(personYil.getText().toString());
                double syCount = Double.parseDouble(personSy.getText().toString());
                personCount.setText("" + CommonUtils.formatDouble(ylCount+yilCount+syCount));
                personGjj.setText("*");
                return;
            }else if (temp.length() > 2){
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                personGjjInput.setText(s);
                personGjjInput.setSelection(tempSelection);
            }
            else {
                // Example: amount 5000 and rate 7, with 5000 inside the fund floor and cap, give a
                // base of 5000 and a fund of 5000*7/100 = 350.
                int count = Integer.parseInt(temp.toString());
                int currentMoney = Integer.parseInt(currentCount.getText().toString());
                // The fund base uses the same floor and cap as countSJ.
                int gjjBase = Math.min(Math.max(currentMoney, Constant.GJJ_LOWER), Constant.GJJ_SUPERIOR);
                double personGjjCount = (double) gjjBase*count/100.0;
                personGjjCount = CommonUtils.formatDouble(personGjjCount);
                personGjj.setText(""+personGjjCount);
                // The personal rate is 10.5 plus the chosen fund rate, so 7 shows 17.5, the same
                // figure countSJ writes as "17.5%" but without the percent sign.
                personBfb.setText(""+(10.5+count));
                // The personal total adds the displayed personYl, personYil and personSy values to
                // the fund just computed, not to the one countSJ wrote.
                double ylCount = Double.parseDouble(personYl.getText().toString());
                double yilCount = Double.parseDouble(personYil.getText().toString());
                double syCount = Double.parseDouble(personSy.getText().toString());
                personCount.setText(""+CommonUtils.formatDouble(ylCount+yilCount+syCount+personGjjCount));
            }

        }

    };
    /**
     * 计算社保
     */
    private void countSJ(double currentMoney) {

        // The three bands split on SJ_LOWER and SJ_SUPERIOR and meet without gaps, so exactly one
        // runs for any amount: at or below the lower bound each insurance share is a fixed amount,
        // between the bounds each is a percentage of the amount, and above the upper bound fixed
        // amounts are used again.
        if(currentMoney <= Constant.SJ_LOWER){
            double personYlCount = 241;
            personYlCount = CommonUtils.formatDouble(personYlCount);
            personYl.setText(personYlCount+"");
            double personYilCount = 60;
            personYilCount = CommonUtils.formatDouble(personYilCount);
            personYil.setText(personYilCount+"");
            double personSyCount = 15.11;
            personSyCount = CommonUtils.formatDouble(personSyCount);
            personSy.setText(personSyCount+"");
            double companyYlCount = 604;
            companyYlCount = CommonUtils.formatDouble(companyYlCount);
            companyYl.setText(companyYlCount+"");
            double companyYilCount = 302;
            companyYilCount = CommonUtils.formatDouble(companyYilCount);
            companyYil.setText(companyYilCount+"");
            double companySyCount = 30;
            companySyCount = CommonUtils.formatDouble(companySyCount);
            companySy.setText(companySyCount+"");
            double companyGsCount = 15.11;
            companyGsCount = CommonUtils.formatDouble(companyGsCount);
            companyGs.setText(companyGsCount+"");
            double companyShengyCount = 30;
            companyShengyCount = CommonUtils.formatDouble(companyShengyCount);
            companyShengy.setText(companyShengyCount+"");
            // The rate labels are fixed in every band and equal the middle band's rates: 8 + 2 +
            // 0.5 + 7 fund = 17.5 for the person, and 20 + 10 + 1 + 0.5 + 1 + 7 fund = 39.5 for
            // the company.
            personBfb.setText("17.5%");
            companyBfb.setText("39.5%");

            // The fund is 7% of the amount for both sides, replaced by 113 below GJJ_LOWER and by
            // 1057 above GJJ_SUPERIOR; currentMoney is a double here, so 7*currentMoney/100 keeps
            // the fraction.
            double personGjjCount = 7*currentMoney/100;
            double companyGjjCount = 7*currentMoney/100;

            if(currentMoney <Constant.GJJ_LOWER){
                personGjjCount = 113;
                companyGjjCount =113 ;

            }
            if(currentMoney > Constant.GJJ_SUPERIOR){
                personGjjCount = 1057;
                companyGjjCount =1057 ;
            }


            personGjjCount = CommonUtils.formatDouble(personGjjCount);
            companyGjjCount = CommonUtils.formatDouble(companyGjjCount);
            personGjj.setText(personGjjCount+"");
            companyGjj.setText(companyGjjCount+"");
            // Totals add the values as returned by CommonUtils.formatDouble, so they sum the same
            // figures that are displayed, not the unformatted ones.
            personCount.setText(""+CommonUtils.formatDouble(personYlCount + personYilCount + personGjjCount+personSyCount));
            double count = companyYlCount+companyYilCount+companySyCount+companyGsCount+companyGjjCount+companyShengyCount;
            count = CommonUtils.formatDouble(count);
            companyCount.setText(count+"");

        }
        if(currentMoney> Constant.SJ_LOWER && currentMoney <=Constant.SJ_SUPERIOR){
            // Worked example, if 5000 lies in this band and within the fund bounds: person 400 +
            // 100 + 25 + fund 350 = 875; company 1000 + 500 + 50 + 25 + 50 + fund 350 = 1975.
            double personYlCount = 8*currentMoney/100;
            personYlCount = CommonUtils.formatDouble(personYlCount);
            personYl.setText(personYlCount+"");
            double personYilCount = 2*currentMoney/100;
            personYilCount = CommonUtils.formatDouble(personYilCount);
            personYil.setText(personYilCount+"");
            double personSyCount = 0.5*currentMoney/100;
            personSyCount = CommonUtils.formatDouble(personSyCount);
            personSy.setText(personSyCount+"");
            double companyYlCount = 20*currentMoney/100;
            companyYlCount = CommonUtils.formatDouble(companyYlCount);
            companyYl.setText(companyYlCount+"");
            double companyYilCount = 10*currentMoney/100;
            companyYilCount = CommonUtils.formatDouble(companyYilCount);
            companyYil.setText(companyYilCount+"");
            double companySyCount = 1*currentMoney/100;
            companySyCount = CommonUtils.formatDouble(companySyCount);
            companySy.setText(companySyCount+"");
            double companyGsCount = 0.5*currentMoney/100;
            companyGsCount = CommonUtils.formatDouble(companyGsCount);
            companyGs.setText(companyGsCount+"");
            double companyShengyCount = 1*currentMoney/100;
            companyShengyCount = CommonUtils.formatDouble(companyShengyCount);
            companyShengy.setText(companyShengyCount+"");
            personBfb.setText("17.5%");
            companyBfb.setText("39.5%");

            double personGjjCount = 7*currentMoney/100;
            double companyGjjCount = 7*currentMoney/100;

            if(currentMoney <Constant.GJJ_LOWER){
                personGjjCount = 113;
                companyGjjCount =113 ;

            }
            if(currentMoney > Constant.GJJ_SUPERIOR){
                personGjjCount = 1057;
                companyGjjCount =1057 ;
            }


            personGjjCount = CommonUtils.formatDouble(personGjjCount);
            companyGjjCount = CommonUtils.formatDouble(companyGjjCount);
            personGjj.setText(personGjjCount+"");
            companyGjj.setText(companyGjjCount+"");
            personCount.setText(""+CommonUtils.formatDouble(personYlCount + personYilCount + personGjjCount + personSyCount));
            double count = companyYlCount+companyYilCount+companySyCount+companyGsCount+companyGjjCount+companyShengyCount;
            count = CommonUtils.formatDouble(count);
            companyCount.setText(count+"");
        }
        // Above SJ_SUPERIOR the insurance shares stop growing, but the fund is still 7% of the
        // full amount unless GJJ_SUPERIOR caps it.
        if(currentMoney> Constant.SJ_SUPERIOR){
            double personYlCount = 1208;
            personYlCount = CommonUtils.formatDouble(personYlCount);
            personYl.setText(personYlCount+"");
            double personYilCount = 302;
            personYilCount = CommonUtils.formatDouble(personYilCount);
            personYil.setText(personYilCount+"");
            double personSyCount = 75.54;
            personSyCount = CommonUtils.formatDouble(personSyCount);
            personSy.setText(personSyCount+"");
            double companyYlCount = 3021;
            companyYlCount = CommonUtils.formatDouble(companyYlCount);
            companyYl.setText(companyYlCount+"");
            double companyYilCount = 1510;
            companyYilCount = CommonUtils.formatDouble(companyYilCount);
            companyYil.setText(companyYilCount+"");
            double companySyCount = 151;
            companySyCount = CommonUtils.formatDouble(companySyCount);
            companySy.setText(companySyCount+"");
            double companyGsCount = 75.54;
            companyGsCount = CommonUtils.formatDouble(companyGsCount);
            companyGs.setText(companyGsCount+"");
            double companyShengyCount = 151;
            companyShengyCount = CommonUtils.formatDouble(companyShengyCount);
            companyShengy.setText(companyShengyCount+"");
            personBfb.setText("17.5%");
            companyBfb.setText("39.5%");
            double personGjjCount = 7*currentMoney/100;
            double companyGjjCount = 7*currentMoney/100;

            if(currentMoney <Constant.GJJ_LOWER){
                personGjjCount = 113;
                companyGjjCount =113 ;

            }
            if(currentMoney > Constant.GJJ_SUPERIOR){
                personGjjCount = 1057;
                companyGjjCount =1057 ;
            }


            personGjjCount = CommonUtils.formatDouble(personGjjCount);
            companyGjjCount = CommonUtils.formatDouble(companyGjjCount);
            personGjj.setText(personGjjCount+"");
            companyGjj.setText(companyGjjCount+"");
            personCount.setText(""+CommonUtils.formatDouble(personYlCount + personYilCount + personGjjCount+personSyCount));
            double count = companyYlCount+companyYilCount+companySyCount+companyGsCount+companyGjjCount+companyShengyCount;
            count = CommonUtils.formatDouble(count);
            companyCount.setText(count+"");
        }
    }
}
