/*
 * Builds a screen with a tab strip over a ViewPager of five fragments, a sliding ad banner above
 * it, and a guide popup. onCreate fills the fragment and title lists in getData before initView
 * builds the pager adapter from them. On the first visit a flag in shared preferences makes
 * initView queue a delayed message. The handler answers it by showing the guide and clearing the
 * flag, and the question icon shows the same guide on demand. onDestroy drops any pending message
 * and stops the banner.
 */
package com.sh.labor.book;

import android.annotation.SuppressLint;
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

import com.ab.view.sliding.AbSlidingPlayView;
import com.sh.labor.book.adapter.NewLookWindowVpAdapter;
import com.sh.labor.book.fragment.IndexXscDsFragment;
import com.sh.labor.book.fragment.IndexXscSpFragment;
import com.sh.labor.book.fragment.IndexXscSsFragment;
import com.sh.labor.book.fragment.IndexXscTsFragment;
import com.sh.labor.book.fragment.IndexXscXlFragment;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NewLookWindowActivity extends BookBaseActivity implements View.OnClickListener {

    private Context mContext;
    private ViewPager vp;
    private CategoryTabStrip topTabs;
    private NewLookWindowVpAdapter vpAdapter;
    private TextView headTitle;
    private ImageView headRight, headImgBack, imgQuestion;
    private AbSlidingPlayView mSlidingPlayView;
    private List<BookIndexFunction> newsPlay;
    private IdenticalUtils iUtils;
    private List<Fragment> fragments;
    private List<String> strs;
    private OperatePopupWindow pop;
    private boolean isFirst;
    /**
     * Only what == 0 is handled, and it is queued only by initView; writing false to xscIsFirst
     * right after showing the guide limits the automatic popup to the first visit.
     */
    private Handler popupHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showPopupWindow();
                    SharePreferenceUtils.writeDefData("xscIsFirst", false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_look_window);
        mContext = this;
        iUtils = new IdenticalUtils(mContext);
        // getData must run before initView, because the adapter is built from fragments and strs
        // and would otherwise receive null lists.
        getData();
        initView();
    }

    private void initView() {
        vp = (ViewPager) findViewById(R.id.vp);
        topTabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        topTabs.setBackgroundResource(R.color.customer_hsv_bg);
        headImgBack = (ImageView) findViewById(R.id.head_img_back);
        headImgBack.setOnClickListener(this);
        imgQuestion = (ImageView) findViewById(R.id.head_img_question);
        imgQuestion.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title);
        headTitle.setText("新视窗");
        headRight = (ImageView) findViewById(R.id.head_img_right);
        headRight.setOnClickListener(this);
        // The adapter pairs the two lists by position, so fragment i gets tab title i.
        vpAdapter = new NewLookWindowVpAdapter(getSupportFragmentManager(), fragments, strs);
        vp.setAdapter(vpAdapter);
        topTabs.setViewPager(vp);

        mSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
        mSlidingPlayView.setNavPageResources(R.drawable.point_normal, R.drawable.point_select);
        mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // One popup instance is reused by the first-run handler and by the question icon.
        pop = new OperatePopupWindow(this, R.drawable.xsc_guide);
        isFirst = SharePreferenceUtils.getValue("xscIsFirst", true);
        if (isFirst) {
            // The one-second delay lets the activity window attach before showAtLocation anchors
            // the popup to a view in it.
            popupHandler.sendEmptyMessageDelayed(0, 1000);
        }
        // Type 1 fills the banner from cached ad data; the server fetch (type 2) is reachable only
        // through the public getPlayNews.
        getPlayNews(1);
    }

    /**
     * 广告
     */
    public void getPlayNews(int type) {
        // Any type other than 1 or 2 leaves the banner untouched.
        if (type == 1) {
            iUtils.initPlayNewsCache(mSlidingPlayView, "0107", "新视窗");
        } else if (type == 2) {
            iUtils.getServerPlayNews(mSlidingPlayView, "0107", "新视窗");
        }
    }

    private void showPopupWindow() {
        // The root view ll serves only as the window anchor; the popup is centred with no offset.
        pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
        pop.update();
    }

    private void getData() {
        // The fragment list and the title list must keep the same length and order, five each, or
        // tabs and pages will not match.
        fragments = new ArrayList<Fragment>();
        fragments.add(new IndexXscSsFragment());
        fragments.add(new IndexXscXlFragment());
        fragments.add(new IndexXscSpFragment());
        fragments.add(new IndexXscDsFragment());
        fragments.add(new IndexXscTsFragment());

        strs = new ArrayList<String>();
        strs.add(" 资讯  ");
        strs.add(" 新论  ");
        strs.add(" 时评  ");
        strs.add(" 动视  ");
        strs.add(" 图说  ");
    }

    @Override
    protected void onDestroy() {
        // Removing the pending message stops the handler from showing a popup after the activity
        // is gone, for example when the user leaves within the first second.
        popupHandler.removeMessages(0);
        mSlidingPlayView.stopPlay();
        super.onDestroy();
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

}
