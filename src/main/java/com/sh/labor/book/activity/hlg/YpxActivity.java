/*
 * Shows a two-tab pager of YpxFragment pages, each given its own server endpoint and an index: 0
 * for the first tab and 1 for the second. columnInfoList drives both the pager adapter and the tab
 * bar's labels, so tabs and pages stay in the same order. initData builds the list and the
 * fragments before calling initMagicIndicator, which needs columnInfoList to exist.
 */
package com.sh.labor.book.activity.hlg;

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
import com.sh.labor.book.fragment.hlg.YpxFragment;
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
 * 约培训
 */

@ContentView(R.layout.activity_ypx)
public class YpxActivity extends BaseActivity {

    /**
     * Tab names; the list's size also sets the pager's offscreen limit and the length of the title
     * array.
     */
    ArrayList<ColumnInfo> columnInfoList;

    @ViewInject(R.id._tv_title)
    TextView _tv_title;

    @ViewInject(R.id.ypx_indicator)
    private MagicIndicator indicator;

    @ViewInject(R.id.ypx_viewPager)
    private ViewPager viewPager;
    CommonPagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }

    @Override
    public void initData() {
        _tv_title.setText("约培训");
        columnInfoList = new ArrayList<>();
        columnInfoList.add(new ColumnInfo("精彩培训"));
        columnInfoList.add(new ColumnInfo("我的培训"));
        List<Fragment> fragments = new ArrayList<>();
        // Each fragment gets its endpoint and an index equal to its tab position.
        fragments.add(YpxFragment.newInstance("http://activity.cluster.labor-app.example/hudong/index.php?s=/addon/Train/Train/get_train_list", 0));
        fragments.add(YpxFragment.newInstance("http://activity.cluster.labor-app.example/hudong/index.php?s=/addon/Train/Train/get_train_by_uid", 1));
        // A limit equal to the page count, here 2, keeps both fragments alive when the user
        // switches tabs, so neither page is torn down.
        viewPager.setOffscreenPageLimit(columnInfoList.size());
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfoList, fragments);
        viewPager.setAdapter(adapter);
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator7 = new CommonNavigator(this);
        commonNavigator7.setAdjustMode(true);
        // Titles are copied from columnInfoList in order, so index 0 gets the first column name
        // and tab i labels page i.
        String[] titles = new String[columnInfoList.size()];
        for (int i = 0; i < columnInfoList.size(); i++) {
            titles[i] = columnInfoList.get(i).getColumnName();
        }
        TabStyleAdapter tsAdapter = new TabStyleAdapter(titles, viewPager, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator7.setAdapter(tsAdapter);
        indicator.setNavigator(commonNavigator7);
        // Binding keeps the indicator in step as the pager is swiped.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Event(R.id._iv_back)
    private void click(View v){
        finish();
    }
}
