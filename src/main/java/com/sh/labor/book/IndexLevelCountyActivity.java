/*
 * Hosts two tabs, LowerCountyFragment and LowerEstateFragment, in a ViewPager linked to a
 * CategoryTabStrip, under the title 区县局矩阵. initData must run before initView, because the pager
 * adapter is built from the fragments and strs lists. On a first visit, a guide-image popup is
 * shown one second later through popupHandler. The question icon shows the same popup on demand.
 */
package com.sh.labor.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.adapter.NewLookWindowVpAdapter;
import com.sh.labor.book.fragment.bookindex.LowerCountyFragment;
import com.sh.labor.book.fragment.bookindex.LowerEstateFragment;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 区县局矩阵
 */
public class IndexLevelCountyActivity extends BookBaseActivity implements View.OnClickListener {

    private ImageView headImg, headRight, imgQuestion;
    private TextView headTitle;
    private Context mContext;

    private ViewPager vp;
    private CategoryTabStrip topTabs;
    private List<Fragment> fragments;
    private List<String> strs;
    private NewLookWindowVpAdapter vpAdapter;

    private OperatePopupWindow pop;
    /**
     * Holds the stored "qxjjzIsFirst" flag, which reads as true when it has never been written.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_level_county);
        mContext = this;
        initData();
        initView();

    }

    private void initView() {
        headTitle = (TextView) findViewById(R.id.head_tv_title);
        headTitle.setText("区县局矩阵");
        headRight = (ImageView) findViewById(R.id.head_img_right);
        headRight.setOnClickListener(this);
        headImg = (ImageView) findViewById(R.id.head_img_back);
        headImg.setOnClickListener(this);

        imgQuestion = (ImageView) findViewById(R.id.head_img_question);
        imgQuestion.setVisibility(View.VISIBLE);
        imgQuestion.setOnClickListener(this);

        vp = (ViewPager) findViewById(R.id.vp);
        topTabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        topTabs.setBackgroundResource(R.color.customer_hsv_bg);

        // The adapter takes both lists. The fragment at index i is paired with the title at index
        // i, so the two lists must stay the same length and in the same order.
        vpAdapter = new NewLookWindowVpAdapter(getSupportFragmentManager(), fragments, strs);
        vp.setAdapter(vpAdapter);
        topTabs.setViewPager(vp);

        // The popup is built once with the guide drawable and reused by both the delayed message
        // and the question icon.
        pop = new OperatePopupWindow(this, R.drawable.qxjjz_guide);
        isFirst = SharePreferenceUtils.getValue("qxjjzIsFirst", true);
        if (isFirst) {
            // The popup is not shown inside onCreate. A what=0 message is queued for one second
            // later, and popupHandler shows it then.
            popupHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void showPopupWindow() {
        // Centres the popup over the window of the R.id.ll view with no offset. update() then
        // applies the popup's current settings.
        pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
        pop.update();
    }

    private void initData() {
        fragments = new ArrayList<>();
        fragments.add(new LowerCountyFragment());
        fragments.add(new LowerEstateFragment());

        strs = new ArrayList<>();
        strs.add("                 区县             ");
        strs.add("            产业局");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back:
                finish();
                break;
            case R.id.head_img_right:
                IdenticalUtils.skipToMessageInterface(mContext);
                break;
            case R.id.head_img_question:
                showPopupWindow();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending what=0 message, so a guide queued in onCreate cannot fire after the
        // activity has been destroyed.
        popupHandler.removeMessages(0);
        super.onDestroy();
    }

    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showPopupWindow();
                    // The flag is cleared only when the guide actually appears. If the user leaves
                    // within the first second, onDestroy cancels the message and the guide is
                    // scheduled again on the next visit.
                    SharePreferenceUtils.writeDefData("qxjjzIsFirst", false);
                    break;
            }
        }
    };
}
