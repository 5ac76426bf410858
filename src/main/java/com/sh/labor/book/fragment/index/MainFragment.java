/*
 * Builds the app's home screen. It is a pull-to-refresh list whose header holds a main banner,
 * weather and unread-message tips, two menu grids and a belt banner, followed by column headings
 * that each lead their newest items. One home API request feeds it: cached and network responses
 * both go through analysisData, which refreshes every header part and the column list, and only
 * the network response may open a once-per-title activity popup. The header must exist before any
 * response is parsed, so onViewCreated calls firstOpen before the first refresh. On first use a
 * delayed handler message opens a lead popup and then a four-step guide chain, whose progress is
 * kept in leadPosition and whose completion is stored in aCache.
 */
package com.sh.labor.book.fragment.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.SmActivity;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.my.GetJfActivity;
import com.sh.labor.book.activity.my.JfscActivity;
import com.sh.labor.book.activity.my.xx.MyXxListActivity;
import com.sh.labor.book.adapter.HomeAdapter;
import com.sh.labor.book.adapter.MainGvAdapter;
import com.sh.labor.book.adapter.MainGvHdAdapter;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.model.home.HomeMenu;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.MyGridView;
import com.sh.labor.book.view.SearchViewDialog;
import com.sh.labor.book.view.guideView.Component;
import com.sh.labor.book.view.guideView.Guide;
import com.sh.labor.book.view.guideView.GuideBuilder;
import com.sh.labor.book.view.guideView.MyComponent;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;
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

@ContentView(R.layout.fragment_main)
public class MainFragment extends BaseFragment {

    /**
     * Adapter for the top grid; built once in initColumnInfo from a locally produced item list,
     * never from the server response.
     */
    private MainGvAdapter oneGvAdapter;
    private MyGridView oneGridView;//一级菜单GridView
    private List<UtilityItem> oneGvItems;//一级菜单数据
    /**
     * Target of the first guide step and of the weather-page click; assigned when the header is
     * inflated.
     */
    LinearLayout weatherParentView;
    /**
     * activityPop is rebuilt on every qualifying network response, while leadPop is built once and
     * reused.
     */
    PopupWindow activityPop, leadPop;

    /**
     * Bottom grid fed by list_main_menu; its adapter is created on the first response and only
     * given new items afterwards.
     */
    private MyGridView hdGridView;//底部GridView
    private MainGvHdAdapter hdGvAdapter;

    /**
     * Set in onAttach; the drawer toggling and the last two guide steps read views from it.
     */
    private MainActivity mainActivity = null;

    /**
     * Anchor view for both full-screen popups.
     */
    @ViewInject(R.id.container_layout)
    LinearLayout containerLayout;

    @ViewInject(R.id.xrv_column_info)
    private XRecyclerView xrv_column_info;// 栏目信息的recycleview

    /**
     * Both banners live in the header view, so they are null until initHeaderView has run.
     */
    private Banner banner_main, banner_yaodai;// 轮播图

    /**
     * Flat list shared with HomeAdapter: column headings (temp number "0") interleaved with their
     * items, so the same instance is handed to the adapter on every update.
     */
    private List<Information> columnInfos = new ArrayList<>();

    /**
     * Replaced with a new list on each update, which is safe for the click listener because it
     * reads the field at click time.
     */
    private List<BannerInfo> bannerInfos = new ArrayList<>();
    /**
     * Cleared and refilled in place; banner click positions index into it.
     */
    private List<BannerInfo> yaodaiBannerInfos = new ArrayList<>();

    private View view_yaodai;

    private HomeAdapter homeAdapter = null;

    /**
     * Next guide step to show, 1 to 4; it becomes 5 after the last step, which ends the chain.
     */
    private int leadPosition = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment may only be attached to MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) context;
    }

    /**
     * Requests the home payload; the callback may deliver cached data first and then network data,
     * and both are parsed the same way.
     */
    private void requestData() {
        String url = WebUtils.getRequestUrl("api2/HomeApi/Index");
        RequestParams params = new RequestParams(url);
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Cached data neither ends the pull-to-refresh state nor opens the activity popup;
                // only the network branch does.
                dismissLoadingDialog();
                analysisData(result, true);
            }

            @Override
            public void onNetWorkData(String result) {
                // Ends the refresh spinner before parsing, so it stops even when the body is null.
                xrv_column_info.refreshComplete();
                dismissLoadingDialog();
                if (result != null) {
                    analysisData(result, false);
                }
                // Called even for a null result, because loadActivityPop checks for an empty
                // string itself and re-parses the body.
                loadActivityPop(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                xrv_column_info.refreshComplete();
                // On failure the list keeps whatever the last parse or firstOpen put into it.
                showToast("网络异常");
            }
        });
    }

    /**
     * Parses the home payload and updates the header and list in a fixed order; a missing key
     * throws JSONException and skips every later step. For example, without "list_belt" the
     * banner, tips and menu are updated but the belt banner and columns are not.
     */
    public void analysisData(String result, boolean isCache) {
        try {
            JSONObject object = new JSONObject(result);
            // A non-success code shows the server's message and leaves every view as it was.
            if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONObject result_object = object.getJSONObject("result");
                //轮播图
                updateBanner(result_object.getJSONArray("list_banner"));
                //天气、消息提示
                updateTips(result_object.getJSONObject("tips_bar"));
                // 底部功能菜单
                updateFunctionMenu(result_object.getJSONArray("list_main_menu"));
                // 腰带轮播的图片
                updateYaoDaiBanner(result_object.getJSONArray("list_belt"));
                //各个模块里的图片显示
                updateColumnInfos(result_object.getJSONArray("list_columns"));

            } else {
                showToast(object.getString("return_msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the belt banner. An empty array hides it and its companion view; one image is shown
     * without auto-play; two or more auto-play with an indicator.
     */
    private void updateYaoDaiBanner(JSONArray array) throws JSONException {
        // Cleared even for an empty array, so a belt click can never reach stale entries.
        yaodaiBannerInfos.clear();
        if (array.length() == 0) {
            view_yaodai.setVisibility(View.GONE);
            banner_yaodai.setVisibility(View.GONE);
        } else {
            view_yaodai.setVisibility(View.VISIBLE);
            banner_yaodai.setVisibility(View.VISIBLE);
            List<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                yaodaiBannerInfos.add(BannerInfo.getBannerInfo(object));
                imageUrls.add(object.getString("cover"));
            }
            // With a single image, for example one entry in list_belt, style 0 is set and
            // auto-play turned off; with three entries the else branch runs.
            if (imageUrls.size() == 1) {
                banner_yaodai.setBannerStyle(0);
                banner_yaodai.isAutoPlay(false);
            } else {
                banner_yaodai.isAutoPlay(true);
                banner_yaodai.setBannerStyle(1);
                banner_yaodai.setIndicatorGravity(6);
            }
            banner_yaodai.update(imageUrls);
        }
    }

    /**
     * Flattens the columns into columnInfos: each column adds a heading with its name and code,
     * then that column's newest items, and one last item built from "5" closes the list.
     */
    private void updateColumnInfos(JSONArray list_columns) {
        // Clearing here also drops the placeholder heading that firstOpen added.
        columnInfos.clear();
        try {
            for (int i = 0; i < list_columns.length(); i++) {
                JSONObject object = list_columns.getJSONObject(i);
                String name = object.getString("name");
                Information information = new Information();
                information.setTitle(name);
                information.setTag(object.getString("code"));
                // Temp number "0" is what the list click handler treats as a column heading.
                information.setTempNo("0");
                columnInfos.add(information);

                List<Information> temp_list = Information.getHomeColumnInfos(object.getJSONArray("list_newest"));
                columnInfos.addAll(temp_list);
            }
            columnInfos.add(new Information("5"));
            notifyAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter, installs the click handler, builds the header and
     * attaches the adapter; later calls only pass the same list back through setNewData.
     */
    public void notifyAdapter() {

        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter(columnInfos);
            homeAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Information information = (Information) v.getTag();
                    // A heading looks up its code in the application-wide column list to find the
                    // tab to open; if no code matches, position stays 0 and the first tab opens.
                    if ("0".equals(information.getTempNo())) {
                        int position = 0;
                        for (int i = 0; i < SgsApplication.getsInstance().getColumnInfos().size(); i++) {
                            ColumnInfo info = SgsApplication.getsInstance().getColumnInfos().get(i);
                            if (info.getColumnCode().equals(information.getTag())) {
                                position = i;
                                break;
                            }
                        }
                        Intent mIntent = new Intent(getActivity(), ColumnActivity.class);
                        mIntent.putExtra("position", position);
                        getActivity().startActivity(mIntent);
                    } else if ("1".equals(information.getTempNo())) {
                        Intent mIntent = NewsActivity.getIntent(getActivity(), information.getDetailUrl(), information.getId(), information.getType(),
                                information.getCover(), information.getTitle());
                        getActivity().startActivity(mIntent);
                    }

                }
            });
            // The header has to be added before the adapter is set, and this runs only once
            // because homeAdapter is non-null afterwards.
            initHeaderView();
            xrv_column_info.setAdapter(homeAdapter);
        } else {
            homeAdapter.setNewData(columnInfos);
        }
    }

    /**
     * Inflates the list header, binds its views and click handlers, wires both menu grids and
     * banners, and adds the header to the list; the update methods depend on the fields set here.
     */
    public void initHeaderView() {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.home_header, null);
        banner_main = (Banner) headerView.findViewById(R.id.banner_main);
        banner_yaodai = (Banner) headerView.findViewById(R.id.banner_yaodai);
        view_yaodai = headerView.findViewById(R.id.view_yaodai);

        weatherParentView = (LinearLayout) headerView.findViewById(R.id.main_weather_layout);
        tvJf = (TextView) headerView.findViewById(R.id.tv_sign);

        headerView.findViewById(R.id.main_weather_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the weather forecast page in NewsActivity with a fixed title and address.
                Intent intent = new Intent(getActivity(), NewsActivity.class);
                intent.putExtra("title", "上海天气");
                intent.putExtra("url", "http://weather.example/v1/index.php?act=forcast");
                startActivity(intent);
            }
        });

        //天气图
        sdv_weather = (SimpleDraweeView) headerView.findViewById(R.id.sdv_weather);
        //天气
        tv_weather_type = (TextView) headerView.findViewById(R.id.tv_weather_type);
        //温度
        tv_weather_temperature = (TextView) headerView.findViewById(R.id.tv_weather_temperature);

        //积分商城
        headerView.findViewById(R.id.tv_jfsc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check gates only the navigation; the analytics event is sent whether
                // or not the user is logged in.
                if (checkLogin()) {
                    startActivity(new Intent(mContext, JfscActivity.class));
                }
                MobclickAgent.onEvent(mContext, "column_flj_06_2");
            }
        });

        //消息
        headerView.findViewById(R.id.fl_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MyXxListActivity.class));
                }
                MobclickAgent.onEvent(mContext, "event_message");

            }
        });

        //积分
        headerView.findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), GetJfActivity.class));
                }
                MobclickAgent.onEvent(mContext, "event_index_jf");
            }
        });

        //消息图标
        iv_msg_tip = (ImageView) headerView.findViewById(R.id.iv_msg_tip);

        oneGridView = (MyGridView) headerView.findViewById(R.id.one_gv);
        hdGridView = (MyGridView) headerView.findViewById(R.id.grid_hd);

        // Needs oneGridView and hdGridView, so it must run after both are looked up.
        initColumnInfo();

        CommonUtils.setBannerAttribute(getActivity(), banner_main);
        CommonUtils.setYaoDaiAttribute(getActivity(), banner_yaodai);
        banner_main.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is treated as 1-based, so subtracting one gives the index
                // into bannerInfos; for example the first slide reports 1 and reads entry 0.
                BannerInfo info = bannerInfos.get(position - 1);
                bannerSkipNews(info, true);
            }
        });

        banner_yaodai.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerInfo info = yaodaiBannerInfos.get(position - 1);
                bannerSkipNews(info, true);
            }
        });

        // Adding the header last means every field above is set before the list can show it.
        xrv_column_info.addHeaderView(headerView);
    }

    /**
     * Puts one placeholder heading into the list so notifyAdapter builds the header and adapter
     * before any data arrives.
     */
    public void firstOpen() {
        Information information = new Information();
        information.setTempNo("0");
        information.setTitle("新视窗");
        columnInfos.add(information);
        notifyAdapter();
    }

    TextView tvJf;
    private ImageView iv_msg_tip;
    private SimpleDraweeView sdv_weather;
    private TextView tv_weather_type, tv_weather_temperature;

    private List<HomeMenu> homeMenus;

    /**
     * Replaces homeMenus and hands it to the bottom grid; the bottom click listener reads
     * homeMenus at click time, so it always matches what is shown.
     */
    private void updateFunctionMenu(JSONArray list_main_menu) {
        homeMenus = HomeMenu.getHomeMenus(list_main_menu);
        if (hdGvAdapter == null) {
            hdGvAdapter = new MainGvHdAdapter(getActivity(), homeMenus);
            hdGridView.setAdapter(hdGvAdapter);
        } else {
            hdGvAdapter.setItemList(homeMenus);
        }
    }


    /**
     * Fills the weather image, type and temperature from tips_bar.weather and shows the message
     * dot only when the unread count is positive; a count of 0 or below hides it.
     */
    private void updateTips(JSONObject tips_bar) throws JSONException {
        JSONObject weather_obj = tips_bar.getJSONObject("weather");
        String weather_type = weather_obj.getString("type");
        String weather_img_url = weather_obj.getString("img_url");
        String weather_temperature = weather_obj.getString("temperature");

        sdv_weather.setImageURI(Uri.parse(weather_img_url));
        tv_weather_type.setText(weather_type);
        tv_weather_temperature.setText(weather_temperature);

        // getInt throws if not_read_count is missing, after the weather views have already been
        // updated.
        int not_read_count = tips_bar.getInt("not_read_count");
        if (not_read_count > 0) {
            iv_msg_tip.setVisibility(View.VISIBLE);
        } else {
            iv_msg_tip.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds bannerInfos and the main banner; titles and images are parallel lists taken from
     * the same entries, so index i of each belongs to bannerInfos entry i.
     */
    public void updateBanner(JSONArray array) {
        try {
            bannerInfos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                bannerInfos.add(BannerInfo.getBannerInfo(object));
            }
            if (bannerInfos.size() > 0) {
                banner_main.setVisibility(View.VISIBLE);
                List<String> titles = new ArrayList<>();
                List<String> images = new ArrayList<>();
                for (BannerInfo info : bannerInfos) {
                    titles.add(info.getTitle());
                    images.add(info.getCover());
                }
                banner_main.update(images, titles);
            } else {
                // An empty list hides the banner instead of showing an empty carousel.
                banner_main.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the hottest-activity popup at most once per title: it opens only when the title is
     * non-empty and aCache holds nothing under it, and dismissing the popup stores the title.
     */
    private void loadActivityPop(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                    JSONObject obj = object.getJSONObject("result").optJSONObject("hottest_activity");
                    if (obj != null) {
                        // The activity title itself is the cache key, so a new title makes the
                        // popup appear again.
                        String status = aCache.getAsString(obj.optString("title"));
                        if (TextUtils.isEmpty(status) && !TextUtils.isEmpty(obj.optString("title"))) {
                            initActivityPop(obj.optString("title"), obj.optString("subTitle"), obj.optString("btnName"),
                                    obj.optString("detail_url"), obj.optInt("validate_mode"));
                            activityPop.showAtLocation(containerLayout, Gravity.CENTER, 0, 0);
                            activityPop.update();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * firstOpen must run before the list starts refreshing, because it builds the header the parse
     * steps write into.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstOpen();
        // Restarts the guide chain at its first step each time the view is created.
        leadPosition = 1;

        xrv_column_info.setPullRefreshEnabled(true);
        xrv_column_info.setLoadingMoreEnabled(false);
        xrv_column_info.setLayoutManager(new LinearLayoutManager(getActivity()));
        xrv_column_info.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Puts the list into its refreshing state; the loading listener above is what calls
        // requestData.
        xrv_column_info.setRefreshing(true);

        // The guide runs only while "lead_status" is absent; showGuide writes it after the last
        // step.
        String leadStatus = aCache.getAsString("lead_status");
        if (TextUtils.isEmpty(leadStatus)) {
            // The one-second delay arrives as message 0 in mHandleMessage, which opens the lead
            // popup.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Builds the lead popup on first use, then shows it centred over containerLayout; both
     * branches show it the same way.
     */
    private void showLeadPop() {
        if (leadPop == null) {
            initLeadPop();
            leadPop.showAtLocation(containerLayout, Gravity.CENTER, 0, 0);
            leadPop.update();
        } else {
            leadPop.showAtLocation(containerLayout, Gravity.CENTER, 0, 0);
            leadPop.update();
        }
    }

    /**
     * Shows the guide step selected by leadPosition and then advances it. Dismissing a step starts
     * the next while leadPosition is below 5, so steps 1 to 4 run in turn; after step 4
     * leadPosition is 5 and dismissal stores "lead_status" instead.
     */
    private void showGuide() {
        GuideBuilder builder = new GuideBuilder();

        builder.setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setExitAnimationId(R.anim.umeng_socialize_fade_out);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Trace: step 1 shows and leadPosition becomes 2; its dismissal sees 2 and shows
                // step 2; after step 4 it is 5, so the chain stops here.
                if (leadPosition < 5) {
                    showGuide();
                } else {
                    aCache.put("lead_status", "1");
                }
            }
        });
        MyComponent myComponent = null;

        // Steps 1 and 2 point at header views and steps 3 and 4 at views owned by MainActivity.
        if (1 == leadPosition) {
            builder.setTargetView(weatherParentView);
            myComponent = new MyComponent(R.mipmap.lead_weather, 150, 20, Component.ANCHOR_BOTTOM);
        } else if (2 == leadPosition) {
            builder.setTargetView(tvJf);
            myComponent = new MyComponent(R.mipmap.lead_jf, 20, 0, Component.ANCHOR_BOTTOM);
        } else if (3 == leadPosition) {
            builder.setTargetView(mainActivity.rb_ly);
            myComponent = new MyComponent(R.mipmap.lead_lyb, 90, -10, Component.ANCHOR_TOP);
        } else if (4 == leadPosition) {
            builder.setTargetView(mainActivity.ib_yjt);
            myComponent = new MyComponent(R.mipmap.lead_yjt, 0, -10, Component.ANCHOR_TOP);
        }

        if (myComponent != null) {
            builder.addComponent(myComponent);
        }

        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);

        // For positions outside 1 to 4 no component is chosen, so the guide is built but not shown
        // and leadPosition stays as it is.
        if (myComponent != null) {
            guide.show(getActivity());
            leadPosition++;
        }
    }

    /**
     * Builds the full-screen lead popup; both its close icon and its button start the guide and
     * then dismiss the popup.
     */
    private void initLeadPop() {
        leadPop = new PopupWindow();
        final View view = LayoutInflater.from(mContext).inflate(R.layout.lead_1, null);


        view.findViewById(R.id.lead_1_cancel_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide();
                leadPop.dismiss();
            }
        });

        view.findViewById(R.id.lead_1_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide();
                leadPop.dismiss();
            }
        });

        leadPop.setContentView(view);
        leadPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        leadPop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take touches and the back key while it is open.
        leadPop.setFocusable(true);
        leadPop.setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        leadPop.setBackgroundDrawable(dw);
    }

    @Override
    protected void mHandleMessage(Message msg) {
        super.mHandleMessage(msg);

        // Only message 0, sent from onViewCreated, has an action.
        switch (msg.what) {
            case 0:
                //执行引导
                showLeadPop();
                break;

            default:
                break;
        }
    }

    /**
     * Handles header view clicks by comparing the clicked view's id with the header's resource
     * ids.
     */
    @Event({2131756895, 2131756892, 2131756893, 2131756894, 2131756571, 2131756570, 2131756569})
    private void jumpNews(View view) {
        // 头部
        if (view.getId() == R.id.tv_news) {
            Intent mIntent = new Intent(getActivity(), NewsActivity.class);
            mIntent.putExtra("title", "劳动报");
            mIntent.putExtra("url", "http://news.example");
            getActivity().startActivity(mIntent);

            // 打开侧边栏
        } else if (view.getId() == R.id.tv_home_category) {
            // Toggles the drawer: closes it when open, otherwise opens it.
            if (mainActivity.drawerIsOpen()) {
                mainActivity.colseDrawer();
            } else {
                mainActivity.openDrawer();
            }

            // 点击搜索
        } else if (view.getId() == R.id.layout_search) {
            // The search dialog is built anew on each click with a fixed type string.
            SearchViewDialog svDialog = new SearchViewDialog(getActivity(), "XZ_LS");
            svDialog.show();
            // 扫描
        } else if (view.getId() == R.id.iv_sm) {
            Intent mIntent = new Intent(mContext, SmActivity.class);
            startActivity(mIntent);
        }

    }

    /**
     * 设置一级GridView的数据以及两个GridView的点击事件
     */
    private void initColumnInfo() {
        // 一级GridView的数据
        oneGvItems = UtilityItem.getMainGridViewList();

        // Item clicks use oneGvItems by position, so it must stay the same list the adapter shows.
        oneGvAdapter = new MainGvAdapter(getActivity(), oneGvItems, R.layout.common_gv);
        oneGridView.setAdapter(oneGvAdapter);
        oneGridView.setOnItemClickListener(new oneGvOnItemClickListener());
        // The bottom grid's listener is set here, but its adapter only arrives with the first
        // parsed response.
        hdGridView.setOnItemClickListener(new bottomGvOnItemClickListener());

    }

    /**
     * Top grid clicks: item types 1 to 5 open ColumnActivity at tab type minus one and log an
     * analytics event; any other type does nothing. For example, type 3 opens tab 2.
     */
    class oneGvOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            int type = oneGvItems.get(position).getType();

            Intent mIntent = new Intent(getActivity(), ColumnActivity.class);
            if (type == 1) {
                mIntent.putExtra("position", 0);
                startActivity(mIntent);
                MobclickAgent.onEvent(mContext, "column_xsc_01");
            } else if (type == 2) {
                mIntent.putExtra("position", 1);
                startActivity(mIntent);
                MobclickAgent.onEvent(mContext, "column_skt_02");
            } else if (type == 3) {
                mIntent.putExtra("position", 2);
                startActivity(mIntent);
                MobclickAgent.onEvent(mContext, "column_sgy_03");
            } else if (type == 4) {
                mIntent.putExtra("position", 3);
                startActivity(mIntent);
                MobclickAgent.onEvent(mContext, "column_jyc_03");
            } else if (type == 5) {
                mIntent.putExtra("position", 4);
                startActivity(mIntent);
                MobclickAgent.onEvent(mContext, "column_pyq_04");
            }
        }
    }


    /**
     * Builds the activity popup. The button carries a BannerInfo with the title, address and
     * validate mode and routes it through bannerSkipNews with false, the same path the banners use
     * with true.
     */
    private void initActivityPop(final String title, String content, String btnName, String url, int validateMode) {
        activityPop = new PopupWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.index_activity_pop, null);
        ((TextView) view.findViewById(R.id.index_activity_pop_title)).setText(title);
        ((TextView) view.findViewById(R.id.index_activity_pop_content)).setText(content);
        ((TextView) view.findViewById(R.id.index_activity_pop_btn)).setText(btnName);
        view.findViewById(R.id.index_activity_cancel_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing from the close icon also runs the dismiss listener below, so the
                // title is cached either way.
                activityPop.dismiss();
            }
        });

        BannerInfo info = new BannerInfo();
        info.setTitle(title);
        info.setDetailUrl(url);
        info.setValidateMode(validateMode);
        // The button reads the BannerInfo back from its tag when clicked.
        view.findViewById(R.id.index_activity_pop_btn).setTag(info);
        view.findViewById(R.id.index_activity_pop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerInfo info = (BannerInfo) v.getTag();
                bannerSkipNews(info, false);
                activityPop.dismiss();
            }
        });

        activityPop.setContentView(view);
        activityPop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        activityPop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        activityPop.setFocusable(true);
        activityPop.setAnimationStyle(R.style.popwin_anim_style);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        activityPop.setBackgroundDrawable(dw);
        // 关闭后记下标题，同一活动不再弹出
        activityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Storing the title under itself is what keeps loadActivityPop from showing this
                // activity again.
                aCache.put(title, title);
            }
        });
    }

    /**
     * Bottom grid clicks: menu type 0 opens the item's detail page; any other type opens
     * ColumnActivity at tab type minus one, so type 2 opens tab 1.
     */
    class bottomGvOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HomeMenu menu = homeMenus.get(position);
            int type = menu.getMenuType();
            if (type == 0) {
                // The numeric resource id is turned into a string by concatenation to fit the
                // NewsActivity intent.
                Intent mIntent = NewsActivity.getIntent(getActivity(), menu.getDetailUrl(), "" + menu.getRid(),
                        menu.getResourcesType(), menu.getImgUrl(), menu.getTitle());
                getActivity().startActivity(mIntent);
            } else {
                Intent mIntent = new Intent(getActivity(), ColumnActivity.class);
                mIntent.putExtra("position", type - 1);
                startActivity(mIntent);
            }

        }
    }

    /**
     * Each time the fragment is shown again the home data is fetched anew; hiding it does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestData();
        }
    }
}
