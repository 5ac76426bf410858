/*
 * Shows a three-tab screen in which a ViewPager of fragments sits under a title strip. initData
 * first builds the fragment list and then the title list. It passes both to CommonPagerAdapter,
 * which pairs them by position. The strip's navigator adapter reads the same columnInfos for its
 * titles, and ViewPagerHelper.bind keeps the strip and the pager on the same page. The back icon
 * closes the activity.
 */
package com.sh.labor.book.activity.my;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.CommonPagerAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.CommonHdFragment;
import com.sh.labor.book.fragment.my.MyHlgHdFragment;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.view.magicindicator.ColorFlipPagerTitleView;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.UIUtil;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_hd)
public class MyHdActivity extends BaseActivity {
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.ly_pages)
    private ViewPager ly_pages;
    @ViewInject(R.id.tp_ly)
    private MagicIndicator tp_ly;
    /**
     * Tab titles, one per page. Entry i must stay aligned with entry i of lybFragments, because
     * both lists reach the adapter by position.
     */
    private ArrayList<ColumnInfo> columnInfos = new ArrayList<>();
    private List<Fragment> lybFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads the view fields, so it has to run after super.onCreate.
        initData();
    }

    @Override
    public void initData() {
        // Must run before the adapter is built, because the adapter receives lybFragments and the
        // field is still null until this call.
        setLybFragments();
        _tv_title.setText("报名活动");
        columnInfos.add(new ColumnInfo("欢乐谷"));
        columnInfos.add(new ColumnInfo("书刊亭"));
        columnInfos.add(new ColumnInfo("减压舱"));
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfos, lybFragments);
        ly_pages.setAdapter(adapter);
        // The limit equals the tab count, 3, so all three fragments stay attached and switching
        // tabs never rebuilds one.
        ly_pages.setOffscreenPageLimit(columnInfos.size());
        initMagicIndicator2();
    }

    /**
     * Page order is MyHlgHdFragment first, then CommonHdFragment built with 797, then with 803.
     * Reordering them also requires reordering the titles in initData.
     */
    public void setLybFragments() {
        lybFragments = new ArrayList<>();
        lybFragments.add(new MyHlgHdFragment());
        lybFragments.add(CommonHdFragment.newInstance(797));
        lybFragments.add(CommonHdFragment.newInstance(803));
    }

    private void initMagicIndicator2() {
        tp_ly.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(true);
        commonNavigator.setScrollPivotX(0.65f);
        getResources().getStringArray(R.array.lyb_list);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // columnInfos is assigned at declaration, so the null branch never triggers here.
                // The count comes out as 3.
                return columnInfos == null ? 0 : columnInfos.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {

                // The text view goes inside a badge wrapper, and the wrapper is what the strip
                // actually lays out.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(columnInfos.get(index).getColumnName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#eb2b21"));
                // index is final so that the click listener below can capture it for this one
                // title.
                simplePagerTitleView.setTag(index);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a title moves the pager, and the binding made in
                        // initMagicIndicator2 then moves the strip's highlight to match.
                        ly_pages.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                badgePagerTitleView.setAutoCancelBadge(true);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode the underline stays at the fixed width set below: 15dp wide, 3dp
                // tall, with 3dp corner radius. It starts accelerating and ends decelerating with
                // factor 2.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#eb2b21"));
                return indicator;
            }
        });
        tp_ly.setNavigator(commonNavigator);

        // Binding comes after setNavigator, so the strip already has its titles when it starts
        // following page changes.
        ViewPagerHelper.bind(tp_ly, ly_pages);
    }

    /**
     * Dispatched through the xUtils Event annotation, which lists only the back icon. The default
     * branch therefore never runs.
     */
    @Event({R.id._iv_back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id._iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
