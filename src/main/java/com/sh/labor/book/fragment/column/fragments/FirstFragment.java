/*
 * Shows one column of the app as a header grid of shortcut items, chosen by the column index from
 * the fragment arguments, above a paged news list loaded from the server. fetchData attaches the
 * header and list listeners and then requests the current page; pull-to-refresh resets page to 1
 * and load-more increments it, and both go back through getDate. The request callback has a cache
 * hook and a network hook, and cacheInformations tracks the items from the latest delivery so that
 * network items can replace cached ones in the shared informations list. analysisData also
 * refreshes bannerInfos, which initList turns into a banner header, and for the HLG column
 * initList posts a handler message that shows a guide over the grid.
 */
package com.sh.labor.book.fragment.column.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
import com.sh.labor.book.activity.hlg.NewestHdActivity;
import com.sh.labor.book.activity.hlg.XhzjActivity;
import com.sh.labor.book.activity.hlg.YdybActivity;
import com.sh.labor.book.activity.hlg.ZlpjActivity;
import com.sh.labor.book.activity.jyc.JycCommonTabActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.adapter.RVGridViewAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.BannerInfo;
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

@ContentView(R.layout.fragment_first)
public class FirstFragment extends LazyFragment {

    @ViewInject(R.id.lv_news)
    private XRecyclerView lv_news;

    /**
     * Column indices compared against position: they pick the header grid in getGridView, and
     * COLUMN_HLG also triggers the guide in initList.
     */
    public static final int COLUMN_XSC = 0;
    public static final int COLUMN_SGY = 2;
    public static final int COLUMN_JYC = 3;
    public static final int COLUMN_HLG  = 7;

    /**
     * Column index from the "position" argument; SgsApplication.getColumnInfo(position) supplies
     * the column id, code, name and sub-columns.
     */
    private int position;
    private RVGridViewAdapter gridAdpater;
    /**
     * Replaced in getGridView by the selected column's item list; click handlers read each tapped
     * item's event name from it by index.
     */
    private List<UtilityItem> mDatas = new ArrayList<>();
    private Intent intent;
    private ListAdapter mListAdapter = null;
    /**
     * 1-based page number sent with each request: set to 1 in onCreate and onRefresh, incremented
     * by onLoadMore, and stepped back in onError.
     */
    private int page;
    private Bundle bd;
    /**
     * Replaced by analysisData only when a response carries a non-null "infopushlist"; otherwise
     * the previous banners stay.
     */
    private List<BannerInfo> bannerInfos = new ArrayList<>();
    private Banner banner_column;
    private RecyclerView recyclerGv;

    /**
     * Backing list of mListAdapter, accumulating every loaded page.
     */
    private List<Information> informations = new ArrayList<>();
    /**
     * Set by each analysisData call and read right after it in onNetWorkData.
     */
    private boolean parseFailed;
    /**
     * Cleared at the start of each getDate, so it holds only the current request's items; its size
     * decides whether load-more stays enabled.
     */
    public List<Information> cacheInformations = new ArrayList<>();  //获取到的最新缓存数据

    /**
     * Stores the column index under "position", which onCreate reads back.
     */
    public static FirstFragment newInstance(int code) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        args.putInt("position", code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives an empty Bundle, so onCreate falls back to COLUMN_XSC.
     */
    public static FirstFragment newInstance(String param1, String param2) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FirstFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments position keeps its default 0, which is also COLUMN_XSC.
        if (getArguments() != null) {
            bd = getArguments();
            position = bd.getInt("position", COLUMN_XSC);
        }
        page = 1;
    }

    @Override
    public void fetchData() {
        initGridView();
        getDate();
    }

    /**
     * Sends a GET with the column id and code for this position, the page and a fixed page size of
     * 10. Example: page 1 shows 10 items; load-more asks for page 2, the cache gives 10 (20
     * shown), then the network gives 8, so the 10 cached ones are removed and the 8 added (18
     * shown), and since 8 is not 10, load-more is switched off.
     */
    private void getDate() {
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", SgsApplication.getsInstance().getColumnInfo(position).getColumnId());
        params.addQueryStringParameter("column_code",SgsApplication.getsInstance().getColumnInfo(position).getColumnCode());
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", "10");
        showLoadingDialog();
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // On the first page, cached data replaces everything shown.
                if (page == 1) {
                    informations.clear();
                }
                // A cached body that fails to parse contributes an empty or partial list.
                cacheInformations.addAll(analysisData(result, true));
                informations.addAll(cacheInformations);
                initList();
                dismissLoadingDialog();
            }

            @Override
            public void onNetWorkData(String result) {
                // A null body skips the list update but still resets the loading state below.
                if (result != null) {
                    List<Information> freshInformations = analysisData(result, false);
                    // On a parse failure the shown list, cached items included, is kept as is.
                    if (!parseFailed) {
                        if (page == 1) {
                            informations.clear();
                        }
                        informations.removeAll(cacheInformations);  //删除缓存数据
                        cacheInformations.clear();
                        cacheInformations.addAll(freshInformations);
                        informations.addAll(cacheInformations);
                        initList();
                    } else {
                        showToast("网络异常!");
                    }
                }
                // Only a full page of 10 leaves load-more on; after a parse failure the count
                // still refers to the cached items.
                if (cacheInformations.size() != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    lv_news.setLoadingMoreEnabled(true);
                }

                // Both completion calls run so that whichever gesture started the request is
                // ended.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stops both indicators so the list can be pulled again.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                // A failed load-more with nothing shown for that page is retried on the next load.
                if (page > 1 && cacheInformations.isEmpty()) {
                    page--;
                }
                showToast("网络异常!");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Reads "return_code" and, only when it equals WebUtils.SUCCESS_ID, turns each entry of "list"
     * into an Information; other codes return an empty list without setting parseFailed. A
     * JSONException sets parseFailed and returns the items parsed before it.
     */
    public List<Information> analysisData(String data, boolean isCache) {
        List<Information> informations_temp = new ArrayList<>();
        // Reset on each call so the flag reflects this parse alone.
        parseFailed = false;
        try {
            JSONObject resultJson = new JSONObject(data);
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    Information information = Information.getInformation(list.getJSONObject(i));
                    informations_temp.add(information);
                }

                if (!resultJson.isNull("infopushlist")) {
                    // A new list is assigned rather than the old one cleared, so a banner built
                    // earlier keeps the list it captured; an empty "list" inside "infopushlist"
                    // clears the banners.
                    bannerInfos = new ArrayList<>();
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
            parseFailed = true;
            e.printStackTrace();
        }

        return informations_temp;
    }

    private void initGridView() {
        // Refresh and load-more both refetch through getDate after adjusting page; the grid header
        // is added here, once per call.
        lv_news.setLayoutManager(new LinearLayoutManager(getContext()));
        lv_news.setLoadingListener(
                new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting before getDate makes both callbacks take their page == 1
                        // branch and clear the list.
                        page = 1;
                        getDate();
                    }

                    @Override
                    public void onLoadMore() {
                        // If this page fails with nothing shown for it, onError steps page back.
                        page++;
                        getDate();
                    }
                }
        );

        lv_news.addHeaderView(getGridView());

    }

    /**
     * Shared by the XSC and SGY grids. A tap opens CommonTabActivity with the tapped index, the
     * column name, its sub-column list and this fragment's column as "parent_type"; the inner
     * position parameter shadows the field, hence FirstFragment.this.position.
     */
    private void initGrid(RecyclerView recyclerView) {
        gridAdpater = new RVGridViewAdapter(getContext(), mDatas);
        recyclerView.setAdapter(gridAdpater);
        gridAdpater.setOnItemClickLitener(new RVGridViewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                MobclickAgent.onEvent(mContext, mDatas.get(position).getColumnEventName());
                intent = new Intent(getActivity(), CommonTabActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(FirstFragment.this.position).getColumnName());
                intent.putExtra("columnsInfos",SgsApplication.getsInstance().getColumnInfo(FirstFragment.this.position).getColumns());
                intent.putExtra("parent_type", getPosition());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Builds the header grid with nested scrolling off, picking the item list and span count by
     * column: 4 for XSC and SGY, 5 for JYC, and for HLG a single row. Any other index yields an
     * empty RecyclerView with no layout manager or adapter.
     */
    private RecyclerView getGridView() {
        recyclerGv = new RecyclerView(mContext);
        recyclerGv.setNestedScrollingEnabled(false);
        recyclerGv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (position == COLUMN_XSC) {
            mDatas = UtilityItem.getXscGridViewList();
            recyclerGv.setLayoutManager(new GridLayoutManager(getContext(), 4));
            initGrid(recyclerGv);

        } else if (position == COLUMN_SGY) {
            mDatas = UtilityItem.getSgyGridViewList();
            recyclerGv.setLayoutManager(new GridLayoutManager(getContext(), 4));
            initGrid(recyclerGv);

        } else if (position == COLUMN_JYC) {
            mDatas = UtilityItem.getJycGridViewList();
            // JYC wires its own adapter, opening JycCommonTabActivity with only the tapped index
            // and sub-columns.
            recyclerGv.setLayoutManager(new GridLayoutManager(getContext(), 5));

            gridAdpater = new RVGridViewAdapter(getContext(), mDatas);
            recyclerGv.setAdapter(gridAdpater);
            gridAdpater.setOnItemClickLitener(new RVGridViewAdapter.OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    MobclickAgent.onEvent(mContext, mDatas.get(position).getColumnEventName());
                    intent = new Intent(getActivity(), JycCommonTabActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("columnsInfos",SgsApplication.getsInstance().getColumnInfo(FirstFragment.this.position).getColumns());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

        } else if (position == COLUMN_HLG) {
            MobclickAgent.onEvent(mContext, "column_hlg_07");
            mDatas = UtilityItem.getHlgGridViewList();
            // Span equals the item count, so all HLG items sit in one row.
            recyclerGv.setLayoutManager(new GridLayoutManager(getContext(), mDatas.size()));
            // Has an effect only when a banner was built before this call.
            if (banner_column != null) banner_column.setVisibility(View.VISIBLE);
            gridAdpater = new RVGridViewAdapter(getContext(), mDatas);
            recyclerGv.setAdapter(gridAdpater);
            gridAdpater.setOnItemClickLitener(new RVGridViewAdapter.OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    MobclickAgent.onEvent(mContext, mDatas.get(position).getColumnEventName());

                    // Items are dispatched by fixed index, so the order of getHlgGridViewList must
                    // match these branches; index 1 also needs checkLogin() to return true, and
                    // indices above 3 only log the event.
                    if (position == 0) {  //最新活动
                        intent = new Intent(getActivity(), NewestHdActivity.class);
                        startActivity(intent);
                    } else if (position == 1) {
                        if (checkLogin()) {
                            startActivity(new Intent(mContext, YdybActivity.class));
                        }
                    } else if (position == 2) {
                        startActivity(new Intent(mContext, XhzjActivity.class));
                    } else if (position == 3) {
                        Intent mIntent = new Intent(getActivity(), ZlpjActivity.class);
                        getActivity().startActivity(mIntent);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

        }
        return recyclerGv;
    }

    /**
     * Creates the adapter once and afterwards hands the same informations list to setNewData. Each
     * call then rebuilds the banner header from bannerInfos or removes all headers when there are
     * none.
     */
    private void initList() {
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's Information comes from the view tag; its title is greyed
                    // and its id passed to CommonUtils.setClickStatus before NewsActivity opens.
                    Information information = (Information) v.getTag();
                    ((TextView) v.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));
                    CommonUtils.setClickStatus(information.getId());
                    // The first cover is used, or an empty string when there are no covers.
                    String imageUrl = "";
                    if (information != null && information.getCovers().size() > 0) {
                        imageUrl = information.getCovers().get(0);
                    }
                    getActivity().startActivity(NewsActivity.getIntent(getActivity(),
                            information.getDetailUrl(),
                            information.getId(), 0, imageUrl, information.getTitle()));

                }
            });
            lv_news.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }

        if (bannerInfos.size() > 0) {
            initBannerView(bannerInfos);
        } else {
            mListAdapter.removeAllHeaderView();
        }


        if (position == COLUMN_HLG) {
            String zxxxStatus = aCache.getAsString("hlg_xhzj_status");
            // While the key has no value, every list update posts another message 0.
            if (TextUtils.isEmpty(zxxxStatus)) {  //未引导过
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void mHandleMessage(Message msg) {
        super.mHandleMessage(msg);
        if (recyclerGv != null) {
            RecyclerView.LayoutManager lm = recyclerGv.getLayoutManager();
            if (lm != null) {
                View view = lm.findViewByPosition(2);
                if (view != null) {
                    MyComponent myComponent = new MyComponent(R.mipmap.xhzj_lead, -40, 0, Component.ANCHOR_BOTTOM);
                    mCommonUtils.showGuide(getActivity(), myComponent, view, "hlg_xhzj_status");
                }
            }
        }
    }

    private void initBannerView(final List<BannerInfo> bannerInfos) {
        // Inflates a new Banner on every call; images and titles are collected in the same order
        // as bannerInfos.
        banner_column = (Banner) getActivity().getLayoutInflater().inflate(R.layout.layout_banner, null);
        banner_column.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The callback position is treated as 1-based: 1 maps to bannerInfos.get(0).
                if (bannerInfos.size() > 0) {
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
        // Removing first keeps repeated calls from stacking banners; only one header remains.
        mListAdapter.removeAllHeaderView();
        mListAdapter.addHeaderView(banner_column);
    }

    /**
     * Column index, passed to CommonTabActivity as "parent_type".
     */
    private int getPosition() {
        return position;
    }
}
