/*
 * Builds the message-board screen: two child pages in a ViewPager with a tab strip above them.
 * onViewCreated calls initData once the injected views exist. initData creates the child fragments
 * first, because the pager adapter is built from that list, then attaches the adapter, and only
 * then sets up the indicator. ViewPagerHelper ties the indicator to the pager so that swipes and
 * tab taps stay in step.
 */
package com.sh.labor.book.fragment.index.lyb;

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
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 留言板
 */
@ContentView(R.layout.fragment_ly)
public class LyFragment extends BaseFragment {
    /**
     * Filled by setLybFragments, and its order is the page order: index 0 is the online message
     * page and index 1 is the information list.
     */
    private List<Fragment> lybFragments;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.ly_pages)
    private ViewPager ly_pages;
    @ViewInject(R.id.tp_ly)
    private MagicIndicator tp_ly;                  //自定义的tab
    /**
     * One column entry per page, in the same order as lybFragments, handed to CommonPagerAdapter
     * together with the fragments.
     */
    private ArrayList<ColumnInfo> columnInfos = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * 初始化页面
     */
    public void initData() {
        // Must run before the adapter is built below, or lybFragments would still be null when
        // passed in.
        setLybFragments();
        _iv_back.setVisibility(View.GONE);
        _tv_title.setText("留言板");
        columnInfos = new ArrayList<>();
        columnInfos.add(new ColumnInfo("在线留言"));
        columnInfos.add(new ColumnInfo("互助保障ABC"));

        //初始化Fragment
        CommonPagerAdapter adapter = new CommonPagerAdapter(getChildFragmentManager(), columnInfos, lybFragments);
        // The adapter uses the child fragment manager, so the two pages are owned by this fragment
        // rather than by the activity.
        ly_pages.setAdapter(adapter);
        initMagicIndicator();
    }

    /**
     * 设置留言板要显示的Fragment
     */
    public void setLybFragments() {
        lybFragments = new ArrayList<>();
        lybFragments.add(new OnlineLyFragment());
        lybFragments.add(new LybInformationistFragment());
    }

    /**
     * 初始化 MagicIndicator

     */
    private void initMagicIndicator() {
        tp_ly.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator7 = new CommonNavigator(getActivity());
        commonNavigator7.setAdjustMode(true);
        commonNavigator7.setSkimOver(true);
        commonNavigator7.setScrollPivotX(0.65f);
        //获取菜单数组
        String[] itemTitles = getResources().getStringArray(R.array.lyb_list);
        // Tab titles come from the lyb_list string array, not from columnInfos, so tabs and pages
        // are matched only by position.
        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTitles, ly_pages, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator7.setAdapter(tsAdapter);

        tp_ly.setNavigator(commonNavigator7);
        // Bound after setNavigator so the indicator follows the pager's scrolling and selection.
        ViewPagerHelper.bind(tp_ly, ly_pages);

    }
}
