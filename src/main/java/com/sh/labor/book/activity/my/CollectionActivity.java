/*
 * Shows the user's saved items as two swipeable tabs, "资讯类" with id 0 and "图书类" with id 1.
 * initData builds the column list and passes it to CommonPagerAdapter with as many fragments as
 * the list has entries, taken from CommonUtils.getCollectionListFrags. initMagicIndicator then
 * builds the tab titles from the same list and binds the indicator to the pager. The list's order
 * therefore sets both the tab order and the page order.
 */
package com.sh.labor.book.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.CommonPagerAdapter;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的收藏
 */
@ContentView(R.layout.activity_common_tab)
public class CollectionActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.indicator)
    private MagicIndicator indicator;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    private ColumnInfo columnInfo;
    private ColumnInfo columnInfo2;
    private ArrayList<ColumnInfo> columnInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {

        _tv_title.setText("我的收藏");
        columnInfo = new ColumnInfo(0, "资讯类");
        columnInfo2 = new ColumnInfo(1, "图书类");
        columnInfos.add(columnInfo);
        columnInfos.add(columnInfo2);

        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(2);
        // The fragment count is taken from columnInfos.size(), so every added column also gets its
        // own page.
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfos, CommonUtils.getCollectionListFrags(columnInfos.size()));
        viewPager.setAdapter(adapter);

        initMagicIndicator();

    }

    @Event(value = {R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                this.finish();
                break;
        }
    }

    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        // The titles follow the list order: index 0 is "资讯类" and index 1 is "图书类", matching the
        // pages at the same positions.
        String[] titles = new String[columnInfos.size()];
        int i = 0;
        for (ColumnInfo item : columnInfos) {
            titles[i] = item.getColumnName();
            i++;
        }
        TabStyleAdapter tsAdapter = new TabStyleAdapter(titles, viewPager, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        indicator.setNavigator(commonNavigator);
        // The indicator is bound only after its navigator is set, so tab taps and page swipes stay
        // in step.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    public ArrayList<ColumnInfo> getColumnInfos() {
        return columnInfos;
    }

    /**
     * Replacing the list after initData leaves the adapter and tab titles unchanged, because both
     * were built from the old list.
     */
    public void setColumnInfos(ArrayList<ColumnInfo> columnInfos) {
        this.columnInfos = columnInfos;
    }
}
