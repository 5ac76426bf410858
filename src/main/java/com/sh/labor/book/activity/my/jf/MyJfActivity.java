/*
 * Shows the user's points: a balance that is refreshed on every resume, and a two-tab pager of
 * MyJfDetailFragment pages created with "1" and "2" under the tab titles 获取 and 使用. initData
 * builds the fragment list and a matching list of column titles, then hands both to the pager
 * adapter. initMagicIndicator turns the titles into a tab bar bound to the same pager. Because
 * title i labels fragment i, the two lists must stay the same length and order.
 */
package com.sh.labor.book.activity.my.jf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.my.JfscActivity;
import com.sh.labor.book.adapter.CommonPagerAdapter;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.my.MyJfDetailFragment;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的积分
 */
@ContentView(R.layout.activity_my_jf)
public class MyJfActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    TextView tvTitle;
    @ViewInject(R.id.indicator)
    private MagicIndicator indicator;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.my_jf_count)
    TextView jfCount;
    /**
     * Tab titles, index-matched to fragments; both the pager adapter and the indicator read from
     * it.
     */
    private ArrayList<ColumnInfo> columnInfos;
    CommonPagerAdapter adapter;
    List<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the balance in onResume rather than onCreate means a balance changed by another
        // screen shows on return. Concatenating with "" turns the number into text. getUserInfo()
        // must return a user here, because its result is dereferenced.
        jfCount.setText(""+SgsApplication.getsInstance().getUserInfo().getIntegration());
    }

    @Override
    public void initData() {
        tvTitle.setText("我的积分");
        fragments = new ArrayList<>();
        fragments.add(MyJfDetailFragment.newInstance("1"));
        fragments.add(MyJfDetailFragment.newInstance("2"));
        columnInfos = new ArrayList<ColumnInfo>();
        columnInfos.add(new ColumnInfo("获取"));
        columnInfos.add(new ColumnInfo("使用"));
        // The offscreen limit equals the fragment count (2), so both tabs stay alive and switching
        // tabs does not recreate either list.
        viewPager.setOffscreenPageLimit(fragments.size());
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfos, fragments);
        viewPager.setAdapter(adapter);
        initMagicIndicator();
    }

    @Event(value = {R.id._iv_back,R.id.my_jf_jfsc})
    private void onClick(View v){
        switch (v.getId()){
            case R.id._iv_back:
                finish();
                break;
            case R.id.my_jf_jfsc:
                startActivity(new Intent(mContext, JfscActivity.class));
                break;
        }
    }


    /**
     * Copies each column name into an array in list order, so titles[0] is 获取 and titles[1] is 使用.
     * Adjust mode spreads the tabs across the width, and MODE_EXACTLY is passed for the line
     * indicator.
     */
    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        String[] titles = new String[columnInfos.size()];
        int i = 0;
        for (ColumnInfo item : columnInfos) {
            titles[i] = item.getColumnName();
            i++;
        }
        TabStyleAdapter tsAdapter = new TabStyleAdapter(titles, viewPager, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        indicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with pager swipes. It is done last, after the
        // navigator has been set on the indicator.
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
