/*
 * Shows a tabbed pager of book-kiosk lists, built from a ColumnInfo list and a start position
 * passed in the launching intent. initData builds the pager from those columns and from the
 * fragments returned by CommonUtils.getSktListFrags. It then wires a MagicIndicator tab strip to
 * the pager and jumps to the requested page. The tab labels come from a fixed four-entry array,
 * not from the columns, so labels and pages match only by index.
 */
package com.sh.labor.book.activity.skt;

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

@ContentView(R.layout.activity_skt_next)
public class SktNextActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.indicator)
    private MagicIndicator indicator;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    private ArrayList<ColumnInfo> columnInfos;
    /**
     * Page to open first, read from the "position" extra with 0 as the default.
     */
    private int position;


    /**
     * Tab labels in page order: books, recommended books, activities, rankings.
     */
    private String[] itemTitles = new String[]{"图书", "荐书", "活动", "榜单"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // position must be read before initData, which uses it as its last step.
        position = getIntent().getIntExtra("position", 0);
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText("书刊亭");
        columnInfos = (ArrayList<ColumnInfo>) getIntent().getSerializableExtra("columnInfos");
        // Keeping as many offscreen pages as there are columns keeps every created fragment alive.
        // A missing "columnInfos" extra makes this line throw a NullPointerException.
        viewPager.setOffscreenPageLimit(columnInfos.size());
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfos, CommonUtils.getSktListFrags());
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
        // Set after the indicator is bound, so the tab strip also moves to the starting page.
        viewPager.setCurrentItem(position);

    }

    /**
     * Returns the list taken from the intent, which stays null until initData has run.
     */
    public ArrayList<ColumnInfo> getColumnInfos() {
        return columnInfos;
    }

    @Event(R.id._iv_back)
    private void click(View v) {
        switch (v.getId()) {
            case R.id._iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }


    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTitles, viewPager,LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        indicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling and page selection.
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
