/*
 * Shows a two-tab pager, with each tab an XhHouseNextFragment created with its own argument, "1"
 * or "2". initData builds the fragment list before the pager adapter, which receives those
 * fragments with two ColumnInfo entries. initMagicIndicator then wires a tab bar to the same
 * ViewPager. Tab labels come from a string array resource rather than from columnInfos, so that
 * array has to have one entry per page, in the same order.
 */
package com.sh.labor.book.activity.hlg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.CommonPagerAdapter;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.hlg.XhHouseNextFragment;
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
 * 协会之家
 */

@ContentView(R.layout.activity_xh_house)
public class XhHouseActivity extends BaseActivity {

    private Context mContext;
    private ArrayList<ColumnInfo> columnInfos = new ArrayList<>();

    @ViewInject(R.id.tp_ly)
    private MagicIndicator tp_ly;

    @ViewInject(R.id.ly_pages)
    private ViewPager ly_pages;


    /**
     * Filled by setLybFragments; it must exist before CommonPagerAdapter is built in initData.
     */
    private List<Fragment> lybFragments;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        mContext = this;
        // Runs first because the adapter built below takes lybFragments.
        setLybFragments();
        _tv_title.setText("协会之家");
        columnInfos.add(new ColumnInfo("我的协会"));
        columnInfos.add(new ColumnInfo("热门协会"));
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(),columnInfos,lybFragments);
        ly_pages.setAdapter(adapter);
        initMagicIndicator();
    }

    public void setLybFragments() {
        lybFragments = new ArrayList<>();
        lybFragments.add(XhHouseNextFragment.newInstance("1"));
        lybFragments.add(XhHouseNextFragment.newInstance("2"));
    }
    private void initMagicIndicator() {
        tp_ly.setBackgroundColor(Color.parseColor("#ffffff"));
        // mContext is assigned in initData before this method is called, so the navigator is given
        // the activity.
        CommonNavigator commonNavigator7 = new CommonNavigator(mContext);
        commonNavigator7.setAdjustMode(true);
        commonNavigator7.setSkimOver(true);
        commonNavigator7.setScrollPivotX(0.65f);

        // Tab titles are read from R.array.lyb_list, not from columnInfos. TabStyleAdapter is also
        // handed ly_pages alongside them.
        String[] itemTitles = getResources().getStringArray(R.array.lyb_list);

        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTitles,ly_pages, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator7.setAdapter(tsAdapter);
        tp_ly.setNavigator(commonNavigator7);
        // Binding keeps the indicator in step as the pager is swiped.
        ViewPagerHelper.bind(tp_ly, ly_pages);
    }

    @Event({R.id._iv_back})
    private void click(View view){
        // Only the back button is registered, so this switch has a single case.
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
        }
    }}
