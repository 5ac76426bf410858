/*
 * Shows a three-tab screen of team join applications for one group. Each tab is a
 * TeamAuditingFragment built from the launching intent's group id and a status code of "0", "1" or
 * "2". onCreate hands off to initData, which reads the group id and sets the title. It then builds
 * the column list and the fragment list, creates the pager adapter from both, and finally attaches
 * the tab indicator to the pager.
 */
package com.sh.labor.book.activity.pyq;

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
import com.sh.labor.book.fragment.TeamAuditingFragment;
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

@ContentView(R.layout.activity_team_auditing)
public class TeamAuditingActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    TextView titleTv;
    @ViewInject(R.id.auditing_midi)
    MagicIndicator midi;
    @ViewInject(R.id.auditing_viewpager)
    ViewPager auditingPager;

    List<Fragment> mFragments;
    ArrayList<ColumnInfo> columnInfoList;
    CommonPagerAdapter pagerAdapter;
    /**
     * Starts empty, but initData overwrites it with getStringExtra, which returns null when the
     * launching intent has no "group_id" extra.
     */
    String groupId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // Must run before initFragments, because every fragment takes groupId when it is created
        // and does not see later changes.
        groupId = getIntent().getStringExtra("group_id");

        titleTv.setText(CommonUtils.getStringResource(R.string.join_text));

        initColumnInfo();
        initFragments();

        // Both lists must already be filled here, since the adapter receives them in its
        // constructor.
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfoList, mFragments);
        auditingPager.setAdapter(pagerAdapter);
        // A limit of 4 is larger than the three pages, so once a tab's fragment is created it is
        // kept rather than destroyed when the user swipes away.
        auditingPager.setOffscreenPageLimit(4);

        initMIDI();
    }

    private void initMIDI() {
        midi.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65F);
        // Tab titles come from a string array resource, not from columnInfoList, so the number of
        // tabs depends on that resource and not on the three fragments.
        String[] itemTitles = getResources().getStringArray(R.array.team_apply_title);
        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTitles, auditingPager, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        midi.setNavigator(commonNavigator);
        ViewPagerHelper.bind(midi, auditingPager);
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        // The codes match the column order: "0" pending review, "1" approved, "2" not approved.
        // TeamAuditingDetailActivity treats "0" as the only state that can still be acted on.
        mFragments.add(TeamAuditingFragment.getInstance(groupId, "0"));
        mFragments.add(TeamAuditingFragment.getInstance(groupId, "1"));
        mFragments.add(TeamAuditingFragment.getInstance(groupId, "2"));
    }

    private void initColumnInfo() {
        columnInfoList = new ArrayList<>();
        columnInfoList.add(new ColumnInfo("待审核"));
        columnInfoList.add(new ColumnInfo("已通过"));
        columnInfoList.add(new ColumnInfo("未通过"));
    }

    @Event({R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back://返回
                finish();
                break;
        }
    }
}
