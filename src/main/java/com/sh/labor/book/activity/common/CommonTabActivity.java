/*
 * Hosts a titled ViewPager of fragments with a tab bar built from the ColumnInfo list passed under
 * "columnsInfos". onCreate reads the starting page, a parent type and a selection value from the
 * intent. initData then builds the fragments and the pager adapter, binds the indicator, and jumps
 * to the starting page. When parent_type is 2, the generic fragments are swapped for four fixed
 * ones. The tab titles still come from columnInfos, so they match those four pages only if four
 * columns are passed.
 */
package com.sh.labor.book.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.CommonPagerAdapter;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.sgy.SgyChildCommonFragment;
import com.sh.labor.book.fragment.sgy.WktFragment;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.utils.CommonUtils;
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
 * 通用功能二级界面
 */
@ContentView(R.layout.activity_common_tab)
public class CommonTabActivity extends BaseActivity {
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    private ArrayList<ColumnInfo> columnInfos;
    @ViewInject(R.id.indicator)
    private MagicIndicator indicator;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    CommonPagerAdapter adapter;
    /**
     * Index of the page shown first. It defaults to 0 when the intent has no "position" extra.
     */
    private int position;//从第几项开始打开.
    //父类类型
    public int parentType = -1;
    //我看→切换选中项
    public int wktRbSelectType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录数据
        position=getIntent().getIntExtra("position",0);
        //父类
        parentType=getIntent().getIntExtra("parent_type",-1);
        // Stays -1 when the intent has no "wkt_check_rb" extra.
        wktRbSelectType=getIntent().getIntExtra("wkt_check_rb",-1);
        initData();
    }

    @Override
    public void initData() {
        //标题
        _tv_title.setText(getIntent().getStringExtra("title"));
        columnInfos = (ArrayList<ColumnInfo>) getIntent().getSerializableExtra("columnsInfos");
        // The offscreen limit equals the column count, so every page stays alive once it is
        // created instead of being dropped when swiped away.
        viewPager.setOffscreenPageLimit(columnInfos.size());
        //载入数量
        List<Fragment> fragmentList=CommonUtils.getCommonListFrags(columnInfos.size(),"0",2);
        if (2==parentType){
            // The list is cleared and refilled in place, so the same object goes to the adapter
            // with the fixed pages in this order.
            fragmentList.clear();
            fragmentList.add(new WktFragment());
            fragmentList.add(SgyChildCommonFragment.newInstance("0311","0312","创客潮","工作室"));
            fragmentList.add(SgyChildCommonFragment.newInstance("0309","0310","工匠视频","工匠画册"));
            fragmentList.add(SgyChildCommonFragment.newInstance("0313","0314","劳模视频","劳模书刊"));
        }
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfos,fragmentList);
        viewPager.setAdapter(adapter);
        initMagicIndicator();
        // This is set after the adapter and indicator are bound, so the tab bar follows the jump.
        // ViewPager clamps an out-of-range position to the last page.
        viewPager.setCurrentItem(position);
    }

     @org.xutils.view.annotation.Event(value = {R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
              finish();
                break;
        }
    }
    /** MagicIndicator */
    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator7 = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the full indicator width instead of letting them
        // scroll.
        commonNavigator7.setAdjustMode(true);
        commonNavigator7.setScrollPivotX(0.65f);
        // There is one title per column, in list order, so tab i labels page i.
        String[] titles = new String[columnInfos.size()];
        int i = 0;
        for (ColumnInfo item : columnInfos) {
            titles[i++] = item.getColumnName();
        }
        TabStyleAdapter tsAdapter = new TabStyleAdapter(titles, viewPager,LinePagerIndicator.MODE_EXACTLY);
        commonNavigator7.setAdapter(tsAdapter);
        indicator.setNavigator(commonNavigator7);
        // Bind forwards the pager's scroll and selection events to the indicator, which keeps the
        // underline in step with swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }


    public ArrayList<ColumnInfo> getColumnInfos() {
        return columnInfos;
    }

    public void setColumnInfos(ArrayList<ColumnInfo> columnInfos) {
        this.columnInfos = columnInfos;
    }
}
