/*
 * Loads one news column page by page into an XRecyclerView, with an optional banner header.
 * LazyFragment calls fetchData, which reads the column id and code, wires the refresh and
 * load-more gestures, and requests the current page of 10 items. A cached response is shown first
 * and recorded in cacheInformations. The network response then removes those items before adding
 * its own. Every parse reuses the single columnInformation object. The adapter is created once,
 * then only given new data. The inherited page counter advances only when a response has exactly
 * 10 items; a shorter response turns load-more off.
 */
package com.sh.labor.book.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.model.common.ColumnInformation;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;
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
 * @Description: 包含Banner的Fragment
 */
@ContentView(R.layout.qj_item)
public class CommonHaveBannerFragment extends LazyFragment {
    /**
     * Holds the items taken from the latest cached response, so that the network response for the
     * same request can remove them from informations.
     */
    public List<Information> cacheInformations = new ArrayList<>();
    @ViewInject(R.id.list_content)
    private XRecyclerView lv_news;
    private ColumnInformation columnInformation;
    /**
     * The list the adapter displays; items from each loaded page are appended here.
     */
    private List<Information> informations = new ArrayList<>();

    private Banner banner_column;
    private ListAdapter mListAdapter = null;

    private String id;
    private String code;

    public static CommonHaveBannerFragment newInstance(String param1, String param2) {
        CommonHaveBannerFragment fragment = new CommonHaveBannerFragment();
        Bundle args = new Bundle();
        args.putString("id", param1);
        args.putString("code", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments again on each call, then sets up the list before the first request,
     * because getDate's callbacks use lv_news.
     */
    @Override
    public void fetchData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            code = bundle.getString("code");
        }
        initView();
        getDate();
    }

    private void initView() {
        lv_news.setLayoutManager(new LinearLayoutManager(getContext()));
        lv_news.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both lists are cleared and page is reset to 1, so the reloaded first page
                // replaces the old content instead of being appended after it.
                if (columnInformation != null) {
                    columnInformation.getInformations().clear();
                }
                informations.clear();
                page = 1;
                getDate();
            }

            @Override
            public void onLoadMore() {
                // Requests the current page value, which a previous full 10-item response already
                // advanced past the last loaded page.
                getDate();
            }
        });
    }

    private void getDate() {
        // Cleared at the start of each request so that onNetWorkData removes only this request's
        // cached items.
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", id);
        params.addQueryStringParameter("column_code", code);
        params.addQueryStringParameter("page", "" + page);
        params.addQueryStringParameter("page_size", "10");
        // The requested page is captured so that both callbacks compute the same next page. For
        // example, if page is 2 and both the cache and the network return 10 items, page becomes
        // 3, not 4.
        final int requestPage = page;
        showLoadingDialog();
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                Log.i("info", "onCacheData:" + result);
                // analysisData returns the shared columnInformation, whose list is cleared on the
                // next parse, so its items are copied into cacheInformations here.
                cacheInformations.addAll(analysisData(result, true).getInformations());
                informations.addAll(cacheInformations);
                initList();
                if (columnInformation.getInformations().size() != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    page = requestPage + 1;
                    lv_news.setLoadingMoreEnabled(true);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onNetWorkData(String result) {
                if (result != null) {
                    // List.removeAll removes every element equal to a cached one before the fresh
                    // items for this page are appended.
                    informations.removeAll(cacheInformations);
                    columnInformation = analysisData(result, false);
                    informations.addAll(columnInformation.getInformations());
                    initList();
                }
                // The check reads the most recently parsed column; fewer than 10 items means this
                // was the last page.
                if (columnInformation.getInformations().size() != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    page = requestPage + 1;
                    lv_news.setLoadingMoreEnabled(true);
                }
                // Both completion calls are made because the same callback serves both the refresh
                // and the load-more gesture.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常!");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Clears the shared column's item list and then refills it from "list". When return_code is
     * not SUCCESS_ID, the list stays empty and the earlier banners are kept. When "infopushlist"
     * is present, the banners are replaced by a new list, which may be empty.
     */
    public ColumnInformation analysisData(String data, boolean isCache) {


        if (columnInformation == null) {
            columnInformation = new ColumnInformation();
        }
        columnInformation.getInformations().clear();
        try {
            JSONObject resultJson = new JSONObject(data);
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    Information information = Information.getInformation(list.getJSONObject(i));
                    columnInformation.getInformations().add(information);
                }
                if (!resultJson.isNull("infopushlist")) {
                    JSONArray banners = resultJson.getJSONObject("infopushlist").getJSONArray("list");
                    List<BannerInfo> bannerInfos = new ArrayList<>();
                    columnInformation.setBannerInfos(bannerInfos);
                    if (banners.length() != 0) {
                        for (int i = 0; i < banners.length(); i++) {
                            bannerInfos.add(BannerInfo.getBannerInfo(banners.getJSONObject(i)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged; items added before the failing entry stay in the
            // returned column.
            e.printStackTrace();
        }
        return columnInformation;
    }


    private void initList() {
        if (mListAdapter == null) {
            // The banner header is decided only when the adapter is first created. Banners from
            // later responses reach an existing banner through initBannerView only if this branch
            // runs again.
            if (columnInformation.hasBanner()) {
                initBannerView(columnInformation.getBannerInfos());
                lv_news.addHeaderView(banner_column);
            } else if (banner_column != null) {
                lv_news.removeView(banner_column);
            }
            // The adapter receives the informations list itself, so later additions to that list
            // are what setNewData shows.
            mListAdapter = new ListAdapter(informations, 1);
            mListAdapter.setEmptyView(emptyView);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked row's tag carries its Information. The title turns grey at once,
                    // and CommonUtils records the click by the item's id.
                    Information information = (Information) v.getTag();
                    TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                    tv_title.setTextColor(Color.parseColor("#b5b5b5"));
                    CommonUtils.setClickStatus(information.getId());
                    String imageUrl = "";
                    // imageUrl stays an empty string when the item has no covers.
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
    }

    //初始化图片轮播
    private void initBannerView(List<BannerInfo> bannerInfos) {
        if (banner_column == null) {
            banner_column = (Banner) getActivity().getLayoutInflater().inflate(R.layout.layout_banner, null);
            banner_column.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (columnInformation != null && columnInformation.getBannerInfos() != null) {
                        // The click position is turned into a list index with position - 1, so
                        // position 1 opens the first BannerInfo.
                        BannerInfo bannerInfo = columnInformation.getBannerInfos().get(position - 1);
                        if (bannerInfo != null) {
                            Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(), 0, bannerInfo.getCover(), bannerInfo.getTitle());
                            getActivity().startActivity(mIntent);
                        }
                    }
                }
            });
            // Banner attributes are applied before the images and titles are set and before start
            // is called.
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
        } else {
            List<String> images = new ArrayList<>();
            for (BannerInfo b : bannerInfos) {
                images.add(b.getCover());
            }
            banner_column.update(images);
        }
    }
}
