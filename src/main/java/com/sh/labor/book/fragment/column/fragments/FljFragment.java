/*
 * Shows the welfare column's first screen: a paged, pull-to-refresh list of welfare goods, a
 * header grid of shortcut entries, and an optional banner built from the same server response.
 * Lazy loading calls fetchData, which builds the list and header and starts the first request.
 * getDate requests page `page` for the column chosen by the "position" argument. Its callback
 * parses each response with analysisData, which refills itemList and the banner header. Whether
 * more pages can be loaded depends on goodsCount. Grid taps go through oneGvOnItemClickListener,
 * which checks login and card binding before opening the matching screen.
 */
package com.sh.labor.book.fragment.column.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.flj.FljHdActivity;
import com.sh.labor.book.activity.flj.FljZxHdActivity;
import com.sh.labor.book.activity.flj.MyKaKaActivity;
import com.sh.labor.book.activity.flj.YhshActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.activity.my.GetJfActivity;
import com.sh.labor.book.adapter.MainGvAdapter;
import com.sh.labor.book.adapter.flj.FljListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.FljIndexListItem;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.MyGridView;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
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

/**
 * A simple {@link Fragment} subclass.
 */
@ContentView(R.layout.fragment_flj)
public class FljFragment extends LazyFragment {

    @ViewInject(R.id.recycler_view)
    private XRecyclerView lv_news;
    /**
     * Accumulated entries across pages; onRefresh starts a new page 1 request, and getDate's cache
     * callback clears this list on page 1.
     */
    private List<Information> informations = new ArrayList<>();
    /**
     * Holds only the entries added by the latest response, so that network data can remove exactly
     * what the cached copy of the same page added before appending its own.
     */
    public List<Information> cacheInformations = new ArrayList<>();
    /**
     * One-based page number sent as the "page" query parameter; set to 1 in onCreate and on
     * refresh, and incremented by each load-more.
     */
    private int page;
    /**
     * Number of goods in the latest parsed response; compared with the page size of 10 to decide
     * whether load-more stays enabled.
     */
    private int goodsCount;
    private List<BannerInfo> bannerInfos = null;
    private Banner banner_column;
    private List<FljIndexListItem> itemList;
    private FljListAdapter adapter;
    /**
     * Column index read from the "position" argument and used to look up the ColumnInfo held by
     * SgsApplication for every request and for grid navigation.
     */
    private int position1;
    private MainGvAdapter fljGvAdapter;
    private List<UtilityItem> fljItems;

    public FljFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments position1 stays 0, so the first column's info is used.
        if (getArguments() != null) {
            position1 = getArguments().getInt("position");
        }
        page = 1;
    }

    /**
     * Passes the column index through the arguments Bundle, where onCreate reads it back under the
     * same "position" key.
     */
    public static FljFragment newInstance(int code) {
        FljFragment fragment = new FljFragment();
        Bundle args = new Bundle();
        args.putInt("position", code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after view injection, because it configures lv_news. The adapter is attached before
     * getDate so that the parsed results have an adapter to update. Load-more starts disabled and
     * is switched on only after a response carries a full page.
     */
    private void initView() {
        itemList = new ArrayList<>();
        lv_news.setLoadingMoreEnabled(false);
        lv_news.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FljListAdapter(R.layout.flj_list_item, itemList);
        lv_news.setAdapter(adapter);
        getDate();
        lv_news.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page; the page-1 branches in the callback
                // and in analyzeGoodList then replace rather than append.
                page = 1;
                getDate();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before requesting it; onError rolls this back if the
                // attempt produced no goods, so the next load-more asks for the same page again.
                page = page + 1;
                getDate();
            }
        });
        lv_news.addHeaderView(getHeaderView());
    }

    /**
     * Inflates the grid header whose entries come from UtilityItem.getFljGridViewList(). The same
     * list is kept in fljItems so the click listener can read each tapped entry's type by its grid
     * position.
     */
    private View getHeaderView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.flj_head_view, null);
        MyGridView fljGridView = (MyGridView) view.findViewById(R.id.grid_flj);
        fljItems = UtilityItem.getFljGridViewList();
        fljGvAdapter = new MainGvAdapter(getActivity(), fljItems, R.layout.new_flj_gv_item);
        fljGridView.setAdapter(fljGvAdapter);
        fljGridView.setOnItemClickListener(new oneGvOnItemClickListener());
        return view;
    }

    /**
     * Entry point from LazyFragment. It logs the analytics event and then builds the view, which
     * also triggers the first page request.
     */
    @Override
    public void fetchData() {
        MobclickAgent.onEvent(mContext, "column_flj_06");
        initView();
    }


    /**
     * Resets the per-request state before sending, so that goodsCount and cacheInformations
     * describe only this request's response. Column id and code come from the column at position1,
     * and the page size is fixed at 10.
     */
    private void getDate() {
        cacheInformations.clear();
        goodsCount = 0;
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/WelfareApi/GetWelfareInfoList"));
        params.addQueryStringParameter("column_id", SgsApplication.getsInstance().getColumnInfo(position1).getColumnId());
        params.addQueryStringParameter("column_code", SgsApplication.getsInstance().getColumnInfo(position1).getColumnCode());
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("page_size", "10");
        showLoadingDialog();
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                if (page == 1) {
                    informations.clear();
                }
                cacheInformations.addAll(analysisData(result, true));
                informations.addAll(cacheInformations);
                // A full page of 10 goods suggests another page may exist. For example, 7 goods
                // leave goodsCount at 7, so load-more is disabled; exactly 10 enables it.
                if (goodsCount != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    lv_news.setLoadingMoreEnabled(true);
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    // Removes whatever the cached copy of this page contributed before adding the
                    // fresh entries, so cached and network data for the same page are not both
                    // kept.
                    informations.removeAll(cacheInformations);
                    cacheInformations.clear();
                    cacheInformations.addAll(analysisData(result, false));
                    informations.addAll(cacheInformations);
                }
                // When the network result is null, goodsCount still holds whatever the cache
                // callback set, or 0 from getDate. In the 0 case load-more ends up disabled.
                if (goodsCount != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    lv_news.setLoadingMoreEnabled(true);
                }
                // Both stop calls are made whichever gesture started the request, so the refresh
                // header and the load-more footer both return to idle.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a load-more attempt that produced no goods is rolled back. A failed page-1
                // request leaves page at 1, and goods already delivered from cache keep the
                // advanced page.
                if (page > 1 && goodsCount == 0) {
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
     * Parses a response that has a matching return_code. It sets goodsCount, collects banners into
     * a fresh bannerInfos, and then updates the list and banner header through analyzeGoodList and
     * initList. The parsed goods reach the screen through those calls rather than through the
     * returned list. On a JSONException the stack trace is printed and the remaining steps are
     * skipped, so goodsCount stays 0.
     */
    public List<Information> analysisData(String data, boolean isCache) {
        List<Information> temp_informations = new ArrayList<>();
        bannerInfos = new ArrayList<>();
        goodsCount = 0;
        try {
            JSONObject resultJson = new JSONObject(data);
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                List<FljIndexListItem> goodsInfo = FljIndexListItem.getFljIndexListAsJson(resultJson.optJSONArray("welfare_goods_info"));
                goodsCount = goodsInfo == null ? 0 : goodsInfo.size();
                // A missing or null banner object leaves bannerInfos empty, which makes initList
                // remove the header banner.
                if (!resultJson.isNull("welfare_banner_info")) {
                    JSONArray banners = resultJson.getJSONObject("welfare_banner_info").getJSONArray("welfare_banner_list");
                    if (banners.length() != 0) {
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject bannerObject = banners.getJSONObject(i);
                            bannerInfos.add(BannerInfo.getFljBannerInfo(bannerObject));
                        }
                    }
                }
                analyzeGoodList(goodsInfo);
                initList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp_informations;
    }

    /**
     * Page 1 replaces the list and later pages append. A null list means the server sent no goods
     * array, so load-more is turned off and the adapter keeps its current items.
     */
    private void analyzeGoodList(List<FljIndexListItem> list) {
        if (list != null) {
            if (1 == page) {
                itemList.clear();
                itemList.addAll(list);
                adapter.setData(itemList);
            } else {
                itemList.addAll(list);
                adapter.setData(itemList);
            }
        } else {
            lv_news.setLoadingMoreEnabled(false);
            adapter.setData(itemList);
        }
    }

    /**
     * Rebuilds the banner from each parsed response. With no banners, any earlier banner header is
     * removed so that a stale banner is not left showing.
     */
    private void initList() {
        if (bannerInfos.size() > 0) {
            initBannerView(bannerInfos);
        } else {
            adapter.removeAllHeaderView();
        }
    }

    /**
     * Inflates a fresh Banner on every call, feeds it parallel image and title lists built in
     * bannerInfos order, and replaces the adapter's header with it.
     */
    private void initBannerView(final List<BannerInfo> bannerInfos) {
        banner_column = (Banner) getActivity().getLayoutInflater().inflate(R.layout.layout_banner, null);
        banner_column.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerInfos.size() > 0) {
                    // The clicked position is shifted down by one before indexing bannerInfos.
                    // Here bannerInfos is the list passed to this call, so clicks map onto the
                    // banners that were shown.
                    BannerInfo bannerInfo = bannerInfos.get(position - 1);
                    bannerSkipNews(bannerInfo, false);
                }
            }
        });
        CommonUtils.setBannerAttribute(getActivity(), banner_column);
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (BannerInfo b : bannerInfos) {
            images.add(b.getCover());
            titles.add(b.getTitle());
        }
        banner_column.setImages(images);
        banner_column.setBannerTitles(titles);
        banner_column.start();
        // Existing headers are cleared first so that repeated responses, such as cached data
        // followed by network data, leave only one banner.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(banner_column);
    }


    /**
     * Dispatches grid taps by the tapped entry's type. Types 1, 3 and 5 need a login and a bound
     * card; when the user's card bean is null, a confirm dialog opens BdCardActivity instead.
     * Types 2, 4 and 6 need only a login. A type with no branch does nothing.
     */
    class oneGvOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            int type = fljItems.get(position).getType();
            if (type == 1) {
                MobclickAgent.onEvent(getActivity(), "column_flj_06_1");
                if (checkLogin()) {
                    UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
                    if (userInfo.getMyCardBean() == null) {
                        CommonUtils.getConfirmDialog(getActivity(), "您暂未绑定工会会员服务卡,是否前往绑定?",
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    Intent mIntent = new Intent(getActivity(), BdCardActivity.class);
                                    getActivity().startActivity(mIntent);
                                }
                            }).show();
                    } else {
                        Intent intent = new Intent(getActivity(), FljZxHdActivity.class);
                        // The grid position is forwarded as "position" so that the target screen
                        // knows which entry was chosen.
                        intent.putExtra("position", position);
                        intent.putExtra("title", "专享活动");
                        startActivity(intent);
                    }
                }
            } else if (type == 2) {
                MobclickAgent.onEvent(getActivity(), "column_flj_06_2");
                if (checkLogin()) {
                    // Opens NewsActivity on a fixed page instead of a native screen for this
                    // entry.
                    Intent mIntent = NewsActivity
                        .getIntent(getActivity(), "http://api.labor-app.example/ApiV3/SgsApiV2/ComingSoon", "", 0, "",
                            "敬请期待");
                    getActivity().startActivity(mIntent);
                }
            } else if (type == 3) {
                MobclickAgent.onEvent(getActivity(), "column_flj_06_3");
                if (checkLogin()) {
                    UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
                    if (userInfo.getMyCardBean() == null) {
                        CommonUtils.getConfirmDialog(getActivity(), "您暂未绑定工会会员服务卡,是否前往绑定?",
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    Intent mIntent = new Intent(getActivity(), BdCardActivity.class);
                                    getActivity().startActivity(mIntent);
                                }
                            }).show();
                    } else {
                        Intent intent = new Intent(getActivity(), YhshActivity.class);
                        intent.putExtra("position", position);
                        // The grid position is also used as an index into the current column's
                        // sub-columns. This assumes those sub-columns are ordered like the grid
                        // entries.
                        intent.putExtra("column_id", SgsApplication.getsInstance()
                            .getColumnInfo(position1).getColumns().get(position).getColumnId());
                        intent.putExtra("column_code", SgsApplication.getsInstance()
                            .getColumnInfo(position1).getColumns().get(position).getColumnCode());
                        intent.putExtra("title", "优惠商户");
                        startActivity(intent);
                    }
                }
            } else if (type == 4) {
                MobclickAgent.onEvent(getActivity(), "column_flj_06_4");
                if (checkLogin()) {
                    Intent mIntent = new Intent(getActivity(), GetJfActivity.class);
                    startActivity(mIntent);
                }
            } else if (type == 5) {
                MobclickAgent.onEvent(getActivity(), "column_flj_06_5");
                if (checkLogin()) {
                    UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
                    if (userInfo.getMyCardBean() == null) {
                        CommonUtils.getConfirmDialog(getActivity(), "您暂未绑定工会会员服务卡,是否前往绑定?",
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    Intent mIntent = new Intent(getActivity(), BdCardActivity.class);
                                    getActivity().startActivity(mIntent);
                                }
                            }).show();
                    } else {
                        Intent intent = new Intent(getActivity(), MyKaKaActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("column_id",
                            SgsApplication.getsInstance().getColumnInfo(position1).getColumns().get(position)
                                .getColumnId());
                        intent.putExtra("column_code", SgsApplication.getsInstance()
                            .getColumnInfo(position1).getColumns().get(position).getColumnCode());
                        intent.putExtra("title", "我的卡卡");
                        startActivity(intent);
                    }
                }
            } else if (type == 6) {
                MobclickAgent.onEvent(getActivity(), "column_flj_06_6");
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), FljHdActivity.class);
                    intent.putExtra("position", position);
                    // Unlike types 3 and 5, this entry sends a fixed column id and code rather
                    // than values looked up from the current column.
                    intent.putExtra("column_id", "0810");
                    intent.putExtra("column_code", "08");
                    intent.putExtra("title", "活动福利");
                    startActivity(intent);
                }
            }
        }
    }
}
