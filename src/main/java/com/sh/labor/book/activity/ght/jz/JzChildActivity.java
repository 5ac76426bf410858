/*
 * Shows one second-level category, passed in as a serialized JzChildModel, as a banner above a row
 * of tabs with a swipeable pager. The first code in the model's code list belongs to the banner
 * and is taken off the list; each remaining code becomes one tab backed by a JzListFragment. The
 * banner items are fetched separately and kept in bannerInfoList, whose order matches the images
 * shown, so a banner click can find the item to open in NewsActivity.
 */
package com.sh.labor.book.activity.ght.jz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.CommonPagerAdapter;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.ght.jz.JzListFragment;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.model.ght.JzModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 二级分类界面
 */
@ContentView(R.layout.activity_jz_child)
public class JzChildActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView tvTitle;

    @ViewInject(R.id.jd_child_indicator)
    MagicIndicator midi;
    @ViewInject(R.id.jz_child_viewPager)
    ViewPager vp;
    private ArrayList<ColumnInfo> columnInfos;

    JzModel.JzChildModel childModel;

    @ViewInject(R.id.jz_child_banner)
    Banner banner;

    Intent bdIntent;
    String bannerCode = "";
    /**
     * Same order as the images given to the banner, so a click position can be mapped back to an
     * item.
     */
    List<BannerInfo> bannerInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        bdIntent = getIntent();
        // The "child_model" extra is required; without it the next line fails on a null model.
        childModel = (JzModel.JzChildModel) bdIntent.getSerializableExtra("child_model");
        tvTitle.setText(childModel.getName());
        loadData();

    }

    private void loadData() {
        bannerInfoList = new ArrayList<>();
        columnInfos = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        List<JzModel.JzChildCodeModel> codeList = childModel.getCodeList();
        // The code list must hold at least one entry. Its first code is saved for the banner and
        // removed from the list returned by getCodeList, so it does not become a tab. For codes
        // [A, B, C], the banner uses A and the tabs are B and C.
        bannerCode = childModel.getCodeList().get(0).getCode();
        codeList.remove(0);
        for (JzModel.JzChildCodeModel model : codeList) {
            columnInfos.add(new ColumnInfo(model.getName()));
            // Each tab fragment gets its own column code and the shared banner code.
            fragmentList.add(JzListFragment.newInstance(model.getCode(), bannerCode));
        }
        // A limit equal to the tab count keeps every tab's fragment alive, so switching tabs does
        // not rebuild them; two tabs give a limit of 2.
        vp.setOffscreenPageLimit(columnInfos.size());
        vp.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), columnInfos, fragmentList));
        initMagicIndicator();
        CommonUtils.setBannerAttribute(mContext, banner);
        // Runs before any items have been loaded, so bannerInfoList starts empty and a click is
        // only useful after loadBannerData has filled it.
        getBannerData();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is taken as one-based: position 1 opens the first entry of
                // bannerInfoList.
                BannerInfo info = bannerInfoList.get(position - 1);
                if (info != null) {
                    Intent mIntent = NewsActivity.getIntent(mContext,
                            info.getDetailUrl(), info.getId(), Integer.valueOf(info.getType()),
                            info.getCover(), info.getTitle());
                    startActivity(mIntent);
                }
            }
        });
    }

    private void initMagicIndicator() {
        midi.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        // Tab titles come from columnInfos in the same order as the fragments, so tab i shows page
        // i.
        String[] titles = new String[columnInfos.size()];
        for (int i = 0; i < columnInfos.size(); i++) {
            titles[i] = columnInfos.get(i).getColumnName();
        }
        TabStyleAdapter tsAdapter = new TabStyleAdapter(titles, vp, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        midi.setNavigator(commonNavigator);
        // Binding links pager swipes and tab taps so both stay on the same page.
        ViewPagerHelper.bind(midi, vp);
    }

    public void getBannerData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_code", bannerCode);
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                analyzeBannerData(result);
            }

            @Override
            public void onNetWorkData(String result) {
                analyzeBannerData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    private void analyzeBannerData(String result) {
        // An empty response is ignored and leaves the banner as it was.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    JSONObject pushObj = obj.optJSONObject("infopushlist");
                    // A successful response without "infopushlist" also leaves the banner
                    // unchanged; only a non-success code hides it here.
                    if (pushObj != null) {
                        loadBannerData(BannerInfo.getBannerListFromJson(pushObj.optJSONArray("list")));
                    }
                } else {
                    banner.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadBannerData(List<BannerInfo> list) {
        // No items means the banner is hidden rather than shown empty.
        if (list == null || list.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        bannerInfoList.clear();
        bannerInfoList.addAll(list);
        banner.setVisibility(View.VISIBLE);
        //设置图片集合
        List<String> titles = new ArrayList<>();
        List<String> images = new ArrayList<>();
        // Builds images and titles as index-aligned lists from bannerInfoList, so both match the
        // order used by the click handler.
        for (BannerInfo bi : bannerInfoList) {
            titles.add(bi.getTitle());
            images.add(bi.getCover());
        }
        banner.update(images, titles);
    }

    @Event(R.id._iv_back)
    private void onClick(View v) {
        finish();
    }


}
