/*
 * Hosts two swipeable pages, MyHobbyFragment and ContentFragment, under a titled header with a tab
 * strip. initData builds the page fragments first, then the column list and pager adapter, then
 * the tab indicator bound to the pager, and finally opens the first page.
 */
package com.sh.labor.book.fragment.index.yjt;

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

@ContentView(R.layout.fragment_yjt)
public class YjtFragment extends BaseFragment {


    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.tp_nav)
    private MagicIndicator tp_nav;

    @ViewInject(R.id.vp_pages)
    private ViewPager vp_pages;

    /**
     * Same order as columnInfos: index 0 is MyHobbyFragment and index 1 is ContentFragment.
     */
    private List<Fragment> yjtFragments;

    /**
     * Created once with the fragment and appended to in initData, which runs on each
     * onViewCreated.
     */
    private ArrayList<ColumnInfo> columnInfos = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initData() {
        // Has to run before the adapter is built, since the adapter is given yjtFragments.
        setYjtFragments();

        _iv_back.setVisibility(View.GONE);
        _tv_title.setText("一键通");

        columnInfos.add(new ColumnInfo("我的兴趣"));
        columnInfos.add(new ColumnInfo("关联内容"));

        // Using the child fragment manager keeps the page fragments owned by this fragment.
        CommonPagerAdapter adapter = new CommonPagerAdapter(getChildFragmentManager(), columnInfos, yjtFragments);
        vp_pages.setAdapter(adapter);
        initMagicIndicator();
        vp_pages.setCurrentItem(0);

    }

    public void setYjtFragments() {
        yjtFragments = new ArrayList<>();
        yjtFragments.add(new MyHobbyFragment());
        yjtFragments.add(new ContentFragment());
    }

    //初始化顶部菜单栏
    private void initMagicIndicator() {
        tp_nav.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs evenly across the full width of the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setScrollPivotX(0.65f);
        // Tab titles come from R.array.yjt_list and not from columnInfos, so both need the same
        // number and order of entries.
        String[] itemTitles = getResources().getStringArray(R.array.yjt_list);
        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTitles, vp_pages, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        tp_nav.setNavigator(commonNavigator);
        // Binding links the strip to the pager so that swiping between pages moves the indicator.
        ViewPagerHelper.bind(tp_nav, vp_pages);
    }


}
