/*
 * Shows a two-page screen, position details and company information, as a ViewPager of fragments
 * with a tab indicator on top. onCreate calls initData, which sets the title, builds two
 * ColumnInfo entries and the matching fragment list, and installs them in a CommonPagerAdapter.
 * initMagicIndicator then builds a CommonNavigator whose TabStyleAdapter takes the same labels and
 * ViewPager, and ViewPagerHelper.bind links the indicator to the pager. The back view finishes the
 * activity.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Context;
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
import com.sh.labor.book.fragment.jyyz.GsInformationFragment;
import com.sh.labor.book.fragment.jyyz.ZwDetailFragment;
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
 * 就业资讯-- 公司详情页
 */
@ContentView(R.layout.activity_gs_details)
public class GsDetailsActivity extends BaseActivity {

    private Context mContext;

    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Tab labels for the indicator, in page order. They must stay in the same order as the
     * ColumnInfo entries and the fragments from createGsDetailsExpand, so adding a page means
     * changing all three.
     */
    private String[] itemTiles = {"职位详情", "公司信息"};

    private ArrayList<ColumnInfo> columnInfos;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.indi)
    private MagicIndicator indi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText("职位详情");
        columnInfos = new ArrayList<>();
        columnInfos.add(new ColumnInfo("职位详情"));
        columnInfos.add(new ColumnInfo("公司信息"));
        // The ColumnInfo list and the fragment list are passed side by side. Passing 2 yields
        // exactly the two fragments that match the two columns.
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(),columnInfos,createGsDetailsExpand(2));
        viewpager.setAdapter(adapter);
        initMagicIndicator();
    }

    @Event(R.id._iv_back)
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    /**
     * 公司详情Fragment数据创建
     */
    private List<Fragment> createGsDetailsExpand(int position) {
        List<Fragment> frags = new ArrayList<>();
        // One fragment per index, but only indexes 0 and 1 add anything, so the list length is the
        // smaller of position and 2. For example, position 3 still returns two fragments.
        for (int i = 0; i < position; i++) {
            if (i == 0) {
                frags.add(new ZwDetailFragment());
            }
            if (1 == i) {
                frags.add(new GsInformationFragment());
            }
        }
        return frags;
    }

    private void initMagicIndicator() {
        indi.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator7 = new CommonNavigator(this);
        commonNavigator7.setAdjustMode(true);
        commonNavigator7.setSkimOver(true);
        commonNavigator7.setScrollPivotX(0.65f);
        // The indicator reads its titles from itemTiles, not from columnInfos, so the two must be
        // kept in step by hand.
        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTiles,viewpager,LinePagerIndicator.MODE_EXACTLY);
        commonNavigator7.setAdapter(tsAdapter);
        indi.setNavigator(commonNavigator7);
        // Binds the indicator to the pager that already has its adapter from initData.
        ViewPagerHelper.bind(indi, viewpager);
    }
}
