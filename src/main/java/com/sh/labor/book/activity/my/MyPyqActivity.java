/*
 * Hosts two pages in a ViewPager, the user's groups and the user's collections, under a tab strip.
 * initData builds the fragment list and a title list in the same order and hands both to the pager
 * adapter. It then calls initMagicIndicator, which builds the tab strip from the my_pyq string
 * array and binds it to the same pager, so swipes and tab taps select the same page.
 */
package com.sh.labor.book.activity.my;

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
import com.sh.labor.book.fragment.my.MyPyqCollectFragment;
import com.sh.labor.book.fragment.my.MyPyqTeamFragment;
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

@ContentView(R.layout.activity_my_hd)
public class MyPyqActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView tvTitle;

    @ViewInject(R.id.tp_ly)
    private MagicIndicator midi;

    @ViewInject(R.id.ly_pages)
    private ViewPager viewPager;

    private List<Fragment> mFragments;

    private ArrayList<ColumnInfo> columnInfoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("我的小组");
        // Index order matters: page 0 is the group fragment and page 1 the collection fragment,
        // each paired with the title added at the same position.
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new MyPyqTeamFragment());
        mFragments.add(new MyPyqCollectFragment());
        columnInfoList.add(new ColumnInfo("我的小组"));
        columnInfoList.add(new ColumnInfo("我的收藏"));
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfoList, mFragments);
        viewPager.setAdapter(adapter);

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        midi.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator7 = new CommonNavigator(mContext);
        commonNavigator7.setAdjustMode(true);
        commonNavigator7.setSkimOver(true);
        commonNavigator7.setScrollPivotX(0.65f);
        // The tab labels come from this resource and not from columnInfoList, so the array's
        // length and order have to match the two fragments.
        String[] itemTitles = getResources().getStringArray(R.array.my_pyq);
        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTitles, viewPager, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator7.setAdapter(tsAdapter);
        midi.setNavigator(commonNavigator7);
        // Links the indicator to the pager that already has its adapter, which is why this runs
        // last in initData.
        ViewPagerHelper.bind(midi, viewPager);
    }

    @Event(R.id._iv_back)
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
