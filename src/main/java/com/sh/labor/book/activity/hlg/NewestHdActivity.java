/*
 * Builds an events screen with two swipeable tabs and a banner fed by a GET request. Users whose
 * accountType is 1 also get a menu button that opens a popup. initData pairs tab titles with
 * fragments, wires the pager to its indicator, then starts getBannerData, whose cached and network
 * replies both go through analyzeBannerData. That method rebuilds bannerList, which the banner
 * click listener reads by position. The popupwindow field is shared by click, initmPopupWindowView
 * and the popup's touch listener: null means it must be built, otherwise a tap toggles it.
 */
package com.sh.labor.book.activity.hlg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.CommonPagerAdapter;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.ght.jz.JzListFragment;
import com.sh.labor.book.fragment.hlg.HdssBmcyFragment;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.model.hlg.NewestActivityInfo;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动赛事
 */
@ContentView(R.layout.activity_hdss)
public class NewestHdActivity extends BaseActivity {

    //数据定义
    ArrayList<ColumnInfo> columnInfoList;
    CommonPagerAdapter adapter;
    /**
     * Replaced on each successful parse; the click listener reads this field at tap time, so it
     * sees the latest list.
     */
    List<NewestActivityInfo> bannerList;

    //控件
    @ViewInject(R.id.hdss_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.hdss_indicator)
    private MagicIndicator indicator;
    @ViewInject(R.id.hdss_banner)
    Banner banner;
    @ViewInject(R.id.img_right)
    ImageView img_right;
    @ViewInject(R.id._tv_title)
    TextView _tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    //自定义PopupWindow
    private PopupWindow popupwindow;

    /**
     * Builds the popup and shows it under img_right at once; click calls this only while
     * popupwindow is null.
     */
    public void initmPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
        customView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens NewsActivity on a fixed web page titled 发布活动, with empty strings and 0
                // filling its other arguments.
                Intent mIntent = NewsActivity.getIntent(NewestHdActivity.this,
                        "http://activity.service.example/hudong/index.php?s=/addon/Activity/Activity/release_activity_by_phone"
                        , "", 0, "", "发布活动");
                startActivity(mIntent);
                // Dismissing keeps the window object, so the next tap on img_right shows this same
                // popup again.
                popupwindow.dismiss();
            }
        });
        customView.findViewById(R.id.tv_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ReleaseHdActivity, then closes the popup the same way.
                startActivity(new Intent(mContext, ReleaseHdActivity.class));
                popupwindow.dismiss();
            }
        });
        popupwindow = new PopupWindow(customView);
        popupwindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupwindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Makes the window informed of touches that land outside it.
        popupwindow.setOutsideTouchable(true);
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the popup's own content closes it and clears the field, so the next
                // menu tap builds a fresh popup; returning false leaves the event unconsumed.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        popupwindow.showAsDropDown(img_right);
    }

    @Override
    public void initData() {
        // columnInfoList and fragments are filled in the same order, so title i labels fragment i
        // in both the adapter and the indicator.
        columnInfoList = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        columnInfoList.add(new ColumnInfo("报名参与"));
        columnInfoList.add(new ColumnInfo("精彩回放"));

        fragments.add(new HdssBmcyFragment());
        fragments.add(JzListFragment.newInstance("1609", "16"));

        img_right.setVisibility(View.GONE);

        // The menu button appears only when getUserInfo returns non-null and accountType, turned
        // into text, equals "1". A numeric 1 becomes "1" and shows the button, while a null user
        // keeps it hidden.
        if (SgsApplication.getsInstance().getUserInfo() != null &&
                "1".equals(  "" +( SgsApplication.getsInstance().getUserInfo()).getAccountType())) {
            img_right.setVisibility(View.VISIBLE);
        } else {
            img_right.setVisibility(View.GONE);
        }
        _tv_title.setText("活动赛事");
        img_right.setImageResource(R.mipmap.hlg_pb_icon);
        // The limit equals the tab count, 2, so both fragments stay alive while swiping between
        // them.
        viewPager.setOffscreenPageLimit(columnInfoList.size());
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfoList, fragments);
        viewPager.setAdapter(adapter);
        initMagicIndicator();

        CommonUtils.setBannerAttribute(mContext, banner);
        // Banner attributes are set first, and getBannerData then fills the banner when a reply
        // arrives.
        getBannerData();
    }

    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the indicator's full width.
        commonNavigator.setAdjustMode(true);

        String[] titles = new String[columnInfoList.size()];
        for (int i = 0; i < columnInfoList.size(); i++) {
            titles[i] = columnInfoList.get(i).getColumnName();
        }

        TabStyleAdapter tsAdapter = new TabStyleAdapter(titles, viewPager, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);

        indicator.setNavigator(commonNavigator);
        // Binding forwards page changes to the indicator, so the highlighted tab follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * 获取轮播图信息
     */
    public void getBannerData() {
        RequestParams params = new RequestParams("http://activity.service.example/hudong/index.php?s=/addon/Activity/Activity/get_banner_list");
        // Both the cached copy and the fresh response are parsed, so the banner can be filled
        // twice: first from cache, then replaced by network data.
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
                // Failures are only logged, and the banner keeps whatever an earlier parse showed.
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    /**
     * 解析轮播图数据
     *
     * @param result
     */
    private void analyzeBannerData(String result) {
        // An empty result is ignored and leaves bannerList and the banner untouched.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray array = jsonObject.optJSONArray("data");
                // A new list is made for each parse, so cached entries never mix with network
                // ones.
                bannerList = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        NewestActivityInfo info = NewestActivityInfo.getActivityInfo(object);
                        // Entries that getActivityInfo turns into null are skipped, so list
                        // positions can differ from positions in the JSON array.
                        if (info != null) {
                            bannerList.add(info);
                        }
                    }
                }

                // An empty list hides the banner instead of showing blank slides; with two
                // entries, titles and images each get two items in list order.
                if (bannerList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    List<String> titles = new ArrayList<>();
                    List<String> images = new ArrayList<>();
                    for (NewestActivityInfo info : bannerList) {
                        titles.add(info.getActivity_name());
                        images.add(info.getActivity_img());
                    }

                    banner.update(images, titles);
                } else {
                    banner.setVisibility(View.GONE);
                }

                // The listener is set again on every successful parse.
                banner.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        //轮播图编号从1开始
                        NewestActivityInfo info = bannerList.get(position - 1);
                        // With three slides, tapping the third gives position 3 and opens
                        // bannerList.get(2), passing that entry's link, image and name to
                        // NewsActivity.
                        startActivity(NewsActivity.getIntent(mContext, info.getActivity_link(), "", 7, info.getActivity_img(), info.getActivity_name()));
                    }
                });
            } catch (JSONException e) {
                // If parsing fails before bannerList is replaced, the old list and listener stay
                // in use.
                e.printStackTrace();
            }
        }
    }


    @Event({R.id._iv_back, R.id.img_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.img_right://发布活动
                // The first tap builds and shows the popup; later taps toggle it while the field
                // is set.
                if (popupwindow == null) {
                    initmPopupWindowView();
                } else {
                    if (popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    } else {
                        popupwindow.showAsDropDown(img_right);
                    }

                }
                break;
        }
    }
}
