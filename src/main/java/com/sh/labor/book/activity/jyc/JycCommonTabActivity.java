/*
 * Hosts a tabbed pager with one list fragment per ColumnInfo passed in the Intent. initData reads
 * the extras and builds the pager adapter from the columns and the fragment list.
 * initMagicIndicator then builds tab titles from the same columns, in the same order, and binds
 * the indicator to the pager; the starting tab is selected last. The phone button shows a confirm
 * dialog, then hands dialing to CommonUtils.callPhone.
 */
package com.sh.labor.book.activity.jyc;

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
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jyc_common_tab)
public class JycCommonTabActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.indicator)
    private MagicIndicator indicator;
    @ViewInject(R.id.img_right)
    private ImageView img_right;
    private int position;
    private CommonPagerAdapter adapter;
    /**
     * Public and read from the Intent, defaulting to -1 when the extra is absent; this class only
     * stores it.
     */
    public int rbSelectPos = -1;
    private ArrayList<ColumnInfo> columnInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Event({R.id._iv_back, R.id.img_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.img_right:
                CommonUtils.getConfirmDialog(JycCommonTabActivity.this,
                        "心理咨询热线开放时间为每周一上午到周五下午12:30-16:30",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The dialog is dismissed first, then dialing is delegated to
                                // CommonUtils.
                                CommonUtils.callPhone(JycCommonTabActivity.this,"12351");
                            }
                        }).show();
                break;
        }
    }


    /**
     * 初始化指示器Indicator
     */
    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        // Titles follow columnInfos order, so tab i matches page i of the adapter built from the
        // same list.
        String[] titles = new String[columnInfos.size()];
        int i = 0;
        for (ColumnInfo item : columnInfos) {
            titles[i] = item.getColumnName();
            i++;
        }
        TabStyleAdapter tsAdapter = new TabStyleAdapter(titles, viewPager, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator's selected tab in step with pager scrolling and page changes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void initData() {
        img_right.setImageResource(R.mipmap.call_phone);
        img_right.setVisibility(View.VISIBLE);
        // Initial tab index, 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        rbSelectPos = getIntent().getIntExtra("rbSelectPos", -1);
        _tv_title.setText("减压舱");
        // The columnsInfos extra is required; a null value would throw on the next line.
        columnInfos = (ArrayList<ColumnInfo>) getIntent().getSerializableExtra("columnsInfos");
        // Setting the offscreen limit to the number of columns keeps every tab's fragment alive
        // while swiping.
        viewPager.setOffscreenPageLimit(columnInfos.size());
        List<Fragment> fragmentList = CommonUtils.getJycCommonListFrags();
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfos, fragmentList);
        viewPager.setAdapter(adapter);
        initMagicIndicator();
        // Selected after the indicator is bound, so the indicator receives this page change and
        // highlights the starting tab.
        viewPager.setCurrentItem(position);
    }

}
