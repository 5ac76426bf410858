/*
 * Shows a column screen with a four-column shortcut grid above a paged news list that can also
 * carry a banner. fetchData sets up the list and its grid header, then loads page 1; refresh
 * resets the page to 1 and load-more advances it, and both call getDate. getDate requests one page
 * of ten and merges the cached and then the network results into informations, while
 * cacheInformations tracks the latest page so network data can replace it. initList pushes the
 * list to the adapter and rebuilds the banner header from the bannerInfos filled during parsing.
 * When the cache lacks the guide key, initList sends a message whose handler shows a guide on the
 * third grid cell.
 */
package com.sh.labor.book.fragment.column.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.ght.QjqzActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhActivity;
import com.sh.labor.book.activity.ght.wywq.WywqActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.adapter.RVGridViewAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.guideView.Component;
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
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_ght)
public class GhtFragment extends LazyFragment {

    @ViewInject(R.id.list_content)
    private XRecyclerView lv_news;
    /**
     * One-based page number sent with each request; set to 1 in onCreate and on refresh, raised on
     * load-more, and lowered again when a later page fails with nothing cached.
     */
    private int page;

    /**
     * Everything shown in the list across the loaded pages, in order; the adapter receives this
     * list.
     */
    private List<Information> informations = new ArrayList<>();
    /**
     * Items of the most recently requested page only; cleared at the start of each request so that
     * the network result can remove exactly the entries the cached result added.
     */
    public List<Information> cacheInformations = new ArrayList<>();
    /**
     * Replaced by every analysisData call, so it reflects the last parsed response; initList reads
     * it to decide whether to show the banner.
     */
    private List<BannerInfo> bannerInfos = null;
    private RVGridViewAdapter mGridAdapter;
    private ListAdapter mListAdapter = null;
    private Banner banner_column;

    private int position;
    /**
     * Assigned in onAttach from the host activity, together with mCommonUtils.
     */
    private Context mContext;
    private Bundle bd;
    private List<UtilityItem> items;

    private RecyclerView recyclerGv;


    private CommonUtils mCommonUtils;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public static GhtFragment newInstance(int code) {
        GhtFragment fragment = new GhtFragment();
        Bundle args = new Bundle();
        args.putInt("position", code);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bd = getArguments();
            position = bd.getInt("position", 0);
        }
        page = 1;
    }

    /**
     * Builds the list header: a grid inflated with no parent, laid out four cells per row and
     * filled from the fixed utility item list, with taps going to MyOnItemClickListener. items is
     * kept so that click handling can look entries up by index.
     */
    private View getHeaderView() {
        items = UtilityItem.getGhtGridViewList();
        View view = getActivity().getLayoutInflater().inflate(R.layout.ght_head_view, null);
        recyclerGv = (RecyclerView) view.findViewById(R.id.ght_gv);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 4);
        recyclerGv.setLayoutManager(glm);
        recyclerGv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mGridAdapter = new RVGridViewAdapter(getContext(), items);
        recyclerGv.setAdapter(mGridAdapter);
        mGridAdapter.setOnItemClickLitener(new MyOnItemClickListener());

        return view;
    }

    private void initView() {
        // Must run before the first getDate, since it sets the layout manager, the loading
        // listener and the grid header.
        lv_news.setLayoutManager(new LinearLayoutManager(getContext()));
        lv_news.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getDate();
            }

            @Override
            public void onLoadMore() {
                page++;
                getDate();
            }

        });

        lv_news.addHeaderView(getHeaderView());
    }

    @Override
    protected void mHandleMessage(Message msg) {
        super.mHandleMessage(msg);
        // recyclerGv is null until getHeaderView runs. Every message is handled the same way
        // whatever its what value: the guide targets the view at position 2 of the grid, the third
        // cell, and the cache key is passed along to CommonUtils.
        if (recyclerGv != null) {
            View view = recyclerGv.getLayoutManager().findViewByPosition(2);
            MyComponent myComponent = new MyComponent(R.mipmap.ght_zxxx_lead, -40, 0, Component.ANCHOR_BOTTOM);
            mCommonUtils.showGuide(getActivity(), myComponent, view, "ght_zxxx_status");
        }
    }

    /**
     * 获取新闻数据
     */
    private void getDate() {
        // Cleared first so that both callbacks below see only this page's items.
        cacheInformations.clear();
        // The request carries the column id and code looked up by this fragment's position, plus
        // the page and a fixed page size of 10, which onNetWorkData compares against.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", SgsApplication.getsInstance().getColumnInfo(position).getColumnId());
        params.addQueryStringParameter("column_code", SgsApplication.getsInstance().getColumnInfo(position).getColumnCode());
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", "10");
        showLoadingDialog();
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Appends the cached items for the page, emptying the list first on page 1 so that
                // a refresh starts over; the same items go into cacheInformations so the network
                // result can take them back out.
                dismissLoadingDialog();
                // 刷新或到头清空列表内容
                if (page == 1) {
                    informations.clear();
                }
                cacheInformations.addAll(analysisData(result, true));
                informations.addAll(cacheInformations);
                initList();
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                // 用网络数据替换缓存数据
                if (result != null) {
                    if (page == 1) {
                        informations.clear();
                    }
                    informations.removeAll(cacheInformations);
                    cacheInformations.clear();
                    cacheInformations.addAll(analysisData(result, false));
                    informations.addAll(cacheInformations);
                    initList();
                }
                // Any page size other than ten is treated as the last page and turns load-more
                // off; 7 items turns it off and 10 keeps it on. When result is null, the count
                // comes from the cached items.
                if (cacheInformations.size() != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    lv_news.setLoadingMoreEnabled(true);
                }

                lv_news.refreshComplete();
                lv_news.loadMoreComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load-more with nothing cached rolls the page back, so the next
                // load-more asks for the same page again: failing on page 3 leaves page at 2, and
                // the next attempt requests 3. When cached items were shown, the page stays
                // advanced.
                if (page > 1 && cacheInformations.isEmpty()) {
                    page--;
                }
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常!");
                dismissLoadingDialog();
            }
        });
    }


    /**
     * 解析Json数据，获取资讯中的信息
     */
    public List<Information> analysisData(String data, boolean isCache) {
        // Items are added only when return_code equals WebUtils.SUCCESS_ID; any other code returns
        // an empty list and no banners. On a JSONException the items parsed before the error are
        // still returned. As a side effect, bannerInfos is replaced with a new list, filled from
        // the list inside infopushlist when that key is present and not null.
        List<Information> temp_informations = new ArrayList<Information>();
        bannerInfos = new ArrayList<>();
        try {
            JSONObject resultJson = new JSONObject(data);
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                Information information;
                JSONArray list = resultJson.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    information = Information.getInformation(list.getJSONObject(i));
                    temp_informations.add(information);
                }
                if (!resultJson.isNull("infopushlist")) {
                    JSONArray banners = resultJson.getJSONObject("infopushlist").getJSONArray("list");
                    if (banners.length() != 0) {
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject bannerObject = banners.getJSONObject(i);
                            bannerInfos.add(BannerInfo.getBannerInfo(bannerObject));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp_informations;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields come from the host activity at attach time, before fetchData can use them.
        mContext = getActivity();
        mCommonUtils = new CommonUtils(getActivity());
    }

    @Override
    public void fetchData() {
        // Logs the analytics event, sets up the list and header, then loads the page held in page.
        MobclickAgent.onEvent(mContext, "column_ght_08");
        initView();
        getDate();
    }


    /**
     * 显示数据到列表中，同时判断是否显示Banner
     */
    private void initList() {
        // The adapter is created once, holding the informations list and the row click handler;
        // later calls pass the same list through setNewData.
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's tag holds its Information. The title is greyed and the id is
                    // recorded through CommonUtils.setClickStatus, then the detail page opens with
                    // the first cover image, or an empty string when there is none.
                    Information information = (Information) v.getTag();
                    TextView newsTitle = (TextView) v.findViewById(R.id.tv_title);
                    newsTitle.setTextColor(Color.parseColor("#b5b5b5"));
                    CommonUtils.setClickStatus(information.getId());
                    String imageUrl = "";
                    if (information != null && information.getCovers().size() > 0) {
                        imageUrl = information.getCovers().get(0);
                    }
                    getActivity().startActivity(NewsActivity.getIntent(getActivity(), information.getDetailUrl(), information.getId(), 0, imageUrl, information.getTitle()));
                }
            });
            lv_news.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }

        // When the last response had no banners, any banner header added earlier is removed.
        if (bannerInfos.size() > 0) {
            initBannerView();
        } else {
            mListAdapter.removeAllHeaderView();
        }

        // The guide message is sent only while the cache has no value under this key.
        String zxxxStatus = aCache.getAsString("ght_zxxx_status");
        if (TextUtils.isEmpty(zxxxStatus)) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 初始化Banner广告栏
     */
    private void initBannerView() {
        // A new banner view is inflated on each call and replaces whatever headers the adapter
        // held.
        banner_column = (Banner) getActivity().getLayoutInflater().inflate(R.layout.layout_banner, null);
        banner_column.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerInfos != null && bannerInfos.size() > 0) {
                    // The click position is treated as one-based: position 1 opens
                    // bannerInfos.get(0).
                    BannerInfo bannerInfo = bannerInfos.get(position - 1);
                    bannerSkipNews(bannerInfo, false);
                }
            }
        });

        CommonUtils.setBannerAttribute(getActivity(), banner_column);
        List<String> list = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        // Images and titles are collected in banner order, so index i of each list refers to the
        // same banner.
        for (BannerInfo b : bannerInfos) {
            list.add(b.getCover());
            titles.add(b.getTitle());
        }
        banner_column.setImages(list);
        banner_column.setBannerTitles(titles);
        banner_column.start();
        mListAdapter.removeAllHeaderView();
        mListAdapter.addHeaderView(banner_column);
    }

    /**
     * Handles grid taps by switching on the item's type; the position argument is the grid index
     * into items.
     */
    class MyOnItemClickListener implements RVGridViewAdapter.OnItemClickLitener {

        @Override
        public void onItemClick(View view, int position) {
            MobclickAgent.onEvent(mContext, items.get(position).getColumnEventName());
            UtilityItem item = items.get(position);
            Intent intent = null;
            switch (item.getType()) {
                case 1:
                    intent = new Intent(mContext, WyrhActivity.class);
                    intent.putExtra("position", position);
                    // Looks up the sub-column at the grid cell's index within this fragment's
                    // column, so tapping cell 0 uses getColumns().get(0); the column's sub-column
                    // list must line up with the grid items up to that index.
                    intent.putExtra("column_id", SgsApplication.getsInstance().getColumnInfo(GhtFragment.this.position).getColumns().get(position).getColumnId());
                    intent.putExtra("column_code", SgsApplication.getsInstance().getColumnInfo(GhtFragment.this.position).getColumns().get(position).getColumnCode());
                    startActivity(intent);
                    break;
                case 2: // 我要办卡
                    intent = NewsActivity.getIntent(mContext,
                            "http://api.labor-app.example/ApiV3/SgsApiV2/ComingSoon", "",
                            0, "", "我要办卡");
                    startActivity(intent);
                    break;
                case 3:
                    // Opens only after checkLogin succeeds, sending the grid index and fixed
                    // column id and code.
                    if (checkLogin()) {
                        intent = new Intent(mContext, WywqActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("column_id", "0900");
                        intent.putExtra("column_code", "09");
                        startActivity(intent);
                    }
                    break;
                case 4:
                    if (checkLogin()) {
                        mCommonUtils.commonLzOne("9");
                    }
                    break;
                case 5:
                    startActivity(new Intent(getActivity(), QjqzActivity.class));
                    break;
                // Opens a page through NewsActivity and also shows a toast.
                case 6: // 工会OA
                    intent = NewsActivity.getIntent(getActivity(),
                            "http://api.labor-app.example/ApiV3/SgsApiV2/ComingSoon", "",
                            0, "", "工会OA");
                    getActivity().startActivity(intent);
                    showToast("敬请期待!");
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }
}
