/*
 * Hosts a two-page swipeable screen: a banner-based list fragment first and a matrix fragment
 * second, paged by a ViewPager. A MagicIndicator tab strip is bound to the same pager, and a
 * page-change listener forwards every scroll event to it so the tabs and pages stay in step. The
 * search icon in the header opens a search dialog and is shown only while the first page is
 * selected. showSearch lets other code toggle that icon directly.
 */
package com.sh.labor.book.activity.ght;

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
import com.sh.labor.book.fragment.CommonHaveBannerFragment;
import com.sh.labor.book.fragment.ght.jz.JzJzFragment;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.view.SearchViewDialog;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qjqz)
public class QjqzActivity extends BaseActivity {
    /**
     * Positions in this list line up with the entries of columnInfos: index 0 is the first page
     * and index 1 is the second.
     */
    private List<Fragment> bottomFragments;
    @ViewInject(R.id.ly_pages)
    private ViewPager ly_pages;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.tp_ly)
    private MagicIndicator tp_ly;
    @ViewInject(R.id.img_right)
    ImageView imgRight;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    private ArrayList<ColumnInfo> columnInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        imgRight.setImageResource(R.mipmap.top_search);
        imgRight.setVisibility(View.VISIBLE);
        // setFragments must run before the adapter is built, because the adapter receives
        // bottomFragments when it is created.
        setFragments();
        _tv_title.setText("区局矩阵");
        ColumnInfo mColumnInfo = new ColumnInfo("资讯");
        columnInfos.add(mColumnInfo);
        ColumnInfo mColumnInfo2 = new ColumnInfo("矩阵");
        columnInfos.add(mColumnInfo2);
        // The adapter pairs each ColumnInfo with the fragment at the same index.
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfos, bottomFragments);
        ly_pages.setAdapter(adapter);
        initMagicIndicator();
    }

    public void setFragments() {
        bottomFragments = new ArrayList<>();
        // The first page is the banner fragment created from two fixed ids, and the second is a
        // plain JzJzFragment.
        bottomFragments.add(CommonHaveBannerFragment.newInstance("7402", "74"));
        bottomFragments.add(new JzJzFragment());
    }

    @Event({R.id._iv_back, R.id.img_right})
    private void onMyClick(View view) {
        if (view.getId() == R.id._iv_back) {
            finish();
        } else if (view.getId() == R.id.img_right) {
            // The search dialog is opened with the key "XZ_LS" each time the icon is tapped.
            SearchViewDialog svDialog= new SearchViewDialog(this, "XZ_LS");
            svDialog.show();
        }
    }

    private void initMagicIndicator() {
        tp_ly.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator7 = new CommonNavigator(this);
        commonNavigator7.setAdjustMode(true);
        commonNavigator7.setSkimOver(true);
        commonNavigator7.setScrollPivotX(0.65f);
        // Tab labels come from the qj_list string array, not from the ColumnInfo names built in
        // initData.
        String[] itemTitles = getResources().getStringArray(R.array.qj_list);
        // The tab adapter is given the pager, so tapping a tab can switch pages.
        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTitles, ly_pages, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator7.setAdapter(tsAdapter);
        tp_ly.setNavigator(commonNavigator7);
        // The indicator has no pager listener of its own, so all three callbacks are forwarded to
        // it by hand.
        ly_pages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tp_ly.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tp_ly.onPageSelected(position);
                // The header search icon appears only on page 0. Every other page hides it with
                // GONE.
                if (position == 0) {
                    imgRight.setVisibility(View.VISIBLE);
                } else {
                    imgRight.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tp_ly.onPageScrollStateChanged(state);
            }
        });
    }
    /**
     * This sets the same visibility that onPageSelected sets, so a later page change overrides
     * whatever was set here.
     */
    public void showSearch(boolean flag){
       if(flag){
           imgRight.setVisibility(View.VISIBLE);
       }else{
           imgRight.setVisibility(View.GONE);
       }
    }
}
