/*
 * Shows nine column pages in a swipeable pager under a tab strip, with the title bar naming the
 * current column. onCreate reads the starting page index from the intent, builds the fragment
 * list, then initData wires the pager adapter, the tab indicator and a page listener before
 * jumping to that index. The selected page decides the right-hand icon: on page 5 it opens that
 * fragment's guide, on every other page it opens a search dialog. Selecting page 6 can post a
 * delayed handler message that shows a guide image anchored to the seventh tab.
 */
package com.sh.labor.book.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.column.fragments.FirstFragment;
import com.sh.labor.book.fragment.column.fragments.FljFragment;
import com.sh.labor.book.fragment.column.fragments.FwzFragment;
import com.sh.labor.book.fragment.column.fragments.GhtFragment;
import com.sh.labor.book.fragment.column.fragments.PyqFragment;
import com.sh.labor.book.fragment.column.fragments.SktFragment;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SearchViewDialog;
import com.sh.labor.book.view.guideView.Component;
import com.sh.labor.book.view.guideView.MyComponent;
import com.sh.labor.book.view.magicindicator.ColorFlipPagerTitleView;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_column)
public class ColumnActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;                 //标题的TextView
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;                //ViewPager控件
    @ViewInject(R.id.indicator)
    private MagicIndicator indicator;
    @ViewInject(R.id.img_right)
    private ImageView img_right;
    /**
     * Starting page index from the intent; it also picks the column whose name is shown first.
     */
    private int position1;
    /**
     * Page order matters here: index 5 must hold the FwzFragment and index 6 the FljFragment,
     * because the listener and click handler test those indices.
     */
    List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to page 0 when the extra is absent.
        position1 = getIntent().getIntExtra("position", 0);
        // Must run before initData, since the adapter built there reads fragmentList.
        initFragmentList();
        initData();
    }

    @Override
    public void initData() {
        // The title is set directly because no page change happens when the starting page is 0, so
        // onPageSelected would not set it.
        _tv_title.setText(SgsApplication.getsInstance().getColumnInfo(position1).getColumnName());

        img_right.setImageResource(R.mipmap.top_search);
        img_right.setVisibility(View.VISIBLE);
        //构建适配器
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        initMagicIndicator();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MobclickAgent.onEvent(mContext, SgsApplication.getsInstance().getColumnInfo(position).
                        getColumnEventName());
                _tv_title.setText(SgsApplication.getsInstance().getColumnInfo(position).getColumnName());
                // The guide for page 6 is scheduled only while the cache has no value under
                // "flj_index".
                if (6 == position) {
                    String fljStatus = aCache.getAsString("flj_index");
                    if (TextUtils.isEmpty(fljStatus)) {
                        // Message 0 arrives after one second in mHandleMessage, which calls
                        // showFljLead.
                        mHandler.sendEmptyMessageDelayed(0,1000);
                    }
                    img_right.setImageResource(R.mipmap.top_search);
                } else if (5 == position) {
                    // On page 5 the icon changes to a question mark, and backClick then opens that
                    // page's guide instead of search.
                    img_right.setImageResource(R.mipmap.fwz_wenhao);
                } else {
                    img_right.setImageResource(R.mipmap.top_search);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Set after the listener is attached, so moving away from page 0 fires onPageSelected and
        // updates the title and icon.
        viewPager.setCurrentItem(position1);
        // With nine pages, a limit of 8 on each side keeps every page alive from any position.
        viewPager.setOffscreenPageLimit(8);
    }

    @Override
    protected void mHandleMessage(Message msg) {
        super.mHandleMessage(msg);
        showFljLead();
    }

    private void showFljLead() {
        //取出导航栏中第7个标签的标题控件
        CommonNavigator navigator = (CommonNavigator) indicator.getChildAt(0);
        HorizontalScrollView view = (HorizontalScrollView) navigator.getChildAt(0);
        FrameLayout frameLayout = (FrameLayout) view.getChildAt(0);
        LinearLayout linearLayout = (LinearLayout) frameLayout.getChildAt(1);
        ColorFlipPagerTitleView titleView = (ColorFlipPagerTitleView) linearLayout.getChildAt(6);
        // The offsets and bottom anchor place the image relative to the tab, and "flj_index" is
        // passed as the key to showGuide.
        MyComponent myComponent = new MyComponent(R.mipmap.flj_lead, -20, 20, Component.ANCHOR_BOTTOM);
        mCommonUtils.showGuide(this, myComponent, titleView, "flj_index");
    }

    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        String[] itemTitles = getResources().getStringArray(R.array.expand_titles);
        // Uses the same title array as the pager adapter, so the tabs and pages line up by index.
        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTitles, viewPager, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        indicator.setNavigator(commonNavigator);
        // Keeps the selected tab and the pager page in step in both directions.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Event({R.id._iv_back, R.id.img_right})
    private void backClick(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                ColumnActivity.this.finish();
                break;
            case R.id.img_right:
                // Any page except 5 opens the search dialog.
                if (5 != viewPager.getCurrentItem()) {
                    SearchViewDialog svDialog = new SearchViewDialog(ColumnActivity.this, "XZ_LS");
                    svDialog.show();
                } else {
                    if (null != fragmentList && fragmentList.size() > 0) {
                        // Takes the fragment from the prebuilt list at the current index rather
                        // than asking the adapter.
                        Fragment fg = fragmentList.get(viewPager.getCurrentItem());
                        if (null != fg && fg instanceof FwzFragment) {
                            ((FwzFragment) fg).leadPosition = 1;
                            ((FwzFragment) fg).showGuide();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * List position is the page index; for the numbered factories, the argument equals that
     * position.
     */
    private void initFragmentList() {
        fragmentList = new ArrayList<>();
        fragmentList.add(FirstFragment.newInstance(FirstFragment.COLUMN_XSC));
        fragmentList.add(SktFragment.newInstance(1));
        fragmentList.add(FirstFragment.newInstance(FirstFragment.COLUMN_SGY));
        fragmentList.add(FirstFragment.newInstance(FirstFragment.COLUMN_JYC));
        fragmentList.add(PyqFragment.newInstance(4));
        fragmentList.add(FwzFragment.newInstance(5));
        fragmentList.add(FljFragment.newInstance(6));
        fragmentList.add(FirstFragment.newInstance(FirstFragment.COLUMN_HLG));
        fragmentList.add(GhtFragment.newInstance(8));
    }

    /**
     * Hands back the instances already in fragmentList instead of creating new fragments.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        /**
         * getItem uses the same position in fragmentList, so this array must not have more than
         * the nine entries in that list.
         */
        String[] titles = CommonUtils.getStringArray(R.array.expand_titles);

        @Override
        public int getCount() {
            return titles.length;

        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }
    }

}
