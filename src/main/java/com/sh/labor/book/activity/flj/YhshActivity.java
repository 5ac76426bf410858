/*
 * Shows a paged, two-column grid of welfare items with an optional banner, loaded from
 * GetWelfareInfoList ten items at a time. onCreate runs initView for banner clicks, then initData
 * for intent extras and pull listeners, then getDate for the first request. getDate's callbacks
 * parse each response with analysisData, merge the items into informations and call initList,
 * which refreshes the banner and the adapter. The fields page, informations, cacheInformations and
 * bannerInfos are shared across these callbacks. Tapping a banner or an item opens NewsActivity;
 * select_type 4 first needs a login and a bound card.
 */
package com.sh.labor.book.activity.flj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.adapter.flj.JxshAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.BannerInfo;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_yhsh)
public class YhshActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    TextView _tv_title;
    @ViewInject(R.id.banner_main)
    private Banner banner_column;
    View headView;
    private View listHead;
    @ViewInject(R.id.recyclerview)
    XRecyclerView lv_news;
    /**
     * 1-based; refresh resets it to 1, load-more increments it before requesting, and onError
     * rolls it back.
     */
    private int page = 1;
    private String category_id = "";
    private String column_code = "";
    private List<Information> informations = new ArrayList<>();
    /**
     * Holds only the items of the page now loading, from whichever source delivered them last, so
     * the network result can take exactly those back out of informations.
     */
    public List<Information> cacheInformations = new ArrayList<>();
    private List<BannerInfo> bannerInfos = new ArrayList<>();
    /**
     * True until the first initBannerView call, which sets up or hides the banner; later calls
     * only update it.
     */
    private boolean first = true;
    private JxshAdapter mListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before getDate, because it fills category_id and column_code, which
        // the request sends.
        initView();
        initData();
        getDate();
    }

    public void initView() {
        _tv_title.setText(getIntent().getStringExtra("title"));
        banner_column.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Positions are treated as 1-based: banner position 1 maps to bannerInfos index 0.
                BannerInfo bannerInfo = bannerInfos.get(position - 1);
                // select_type 4 requires login and a bound card
                if (4 == bannerInfo.getSelect_type()) {
                    if (checkLogin()) {
                        if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() != null) {
                            Intent mIntent = NewsActivity.getIntent(mContext, bannerInfo.getDetailUrl(), bannerInfo.getId(), 0, bannerInfo.getCover(), bannerInfo.getTitle());
                            mContext.startActivity(mIntent);
                        } else {
                            startActivity(new Intent(mContext, BdCardActivity.class));
                        }
                    }
                } else {
                    Intent mIntent = NewsActivity.getIntent(mContext, bannerInfo.getDetailUrl(), bannerInfo.getId(), 0, bannerInfo.getCover(), bannerInfo.getTitle());
                    mContext.startActivity(mIntent);
                }
            }
        });
    }

    @Override
    public void initData() {
        category_id = getIntent().getStringExtra("column_id");
        column_code = getIntent().getStringExtra("column_code");
        lv_news.setLayoutManager(new GridLayoutManager(mContext, 2));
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
    }

    @Event({R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    private void getDate() {
        // Emptied so that items cached for an earlier page are not removed from the list when this
        // page's network data arrives.
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/WelfareApi/GetWelfareInfoList"));
        params.addQueryStringParameter("column_id", category_id);
        params.addQueryStringParameter("column_code", column_code);
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", "10");
        showLoadingDialog();
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                // On page 1 the list is replaced; on later pages the items are appended.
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

                // replace the cached page with the network result
                if (result != null) {
                    if (page == 1) {
                        informations.clear();
                    }
                    // The cached copy of this page from onCacheData, if any, is removed before the
                    // fresh items go in, so the page is not listed twice; removeAll matches
                    // entries by equals.
                    informations.removeAll(cacheInformations);
                    cacheInformations.clear();
                    cacheInformations.addAll(analysisData(result, false));
                    informations.addAll(cacheInformations);
                    initList();
                }

                // Fewer than the page size of 10 means the last page was reached: 7 items turn
                // load-more off, while exactly 10 keep it on. When result is null, the check uses
                // the cached items still held.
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
                // If a later page failed and nothing arrived for it, page is stepped back so the
                // next load-more asks for the same page again; e.g. a failed page 3 sets page to
                // 2, and the next load-more requests 3.
                if (page > 1 && cacheInformations.isEmpty()) {
                    page--;
                }
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常!", 1);
                dismissLoadingDialog();
            }
        });
    }

    public List<Information> analysisData(String data, boolean isCache) {
        List<Information> temp_informations = new ArrayList<>();
        // A new list on every parse, so bannerInfos always reflects the most recently parsed
        // response, whether cached or from the network.
        bannerInfos = new ArrayList<>();
        try {
            JSONObject resultJson = new JSONObject(data);
            // Only a success return_code is read; any other code yields an empty item list and no
            // banners.
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.optJSONObject("welfare_list_info").getJSONArray("welfare_info_list");
                for (int i = 0; i < list.length(); i++) {
                    Information information = Information.getFljInformation(list.getJSONObject(i));
                    temp_informations.add(information);
                }
                if (!resultJson.isNull("welfare_banner_info")) {
                    JSONArray banners = resultJson.getJSONObject("welfare_banner_info").getJSONArray("welfare_banner_list");
                    if (banners.length() != 0) {
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject bannerObject = banners.getJSONObject(i);
                            bannerInfos.add(BannerInfo.getFljBannerInfo(bannerObject));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp_informations;
    }

    private void initList() {
        initBannerView();
        if (mListAdapter == null) {
            // The adapter is built once and given the informations list itself; later calls pass
            // the same list through setNewData.
            mListAdapter = new JxshAdapter(R.layout.yhsh_item, informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked item is read from the view's tag; the image passed on is its
                    // first cover, or an empty string if it has none.
                    final Information information = (Information) view.getTag();
                    String imageUrl = "";
                    if (information != null && information.getCovers().size() > 0){
                        imageUrl = information.getCovers().get(0);
                    }
                    if (4 == information.getSelect_type()) {
                        if (checkLogin()){
                            if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() != null) {
                                startActivity(NewsActivity.getIntent(mContext, information.getDetailUrl(), information.getId(), 0, imageUrl, information.getTitle()));
                            } else {
                                startActivity(new Intent(mContext, BdCardActivity.class));
                            }
                        }

                    } else {
                        startActivity(NewsActivity.getIntent(mContext, information.getDetailUrl(), information.getId(), 0, imageUrl, information.getTitle()));
                    }
                }
            });
            lv_news.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }
        // The empty view is set only when the first page comes back with no items.
        if (page == 1 && informations.size() == 0) {
            setEmpty(mListAdapter);
        }

    }

    private void initBannerView() {
        if (first) {
            first = false;
            // 设置图片集合
            if (bannerInfos.size() > 0) {
                // The banner is started only when the first parsed response has banners; otherwise
                // it is hidden.
                CommonUtils.setBannerAttribute(this, banner_column);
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
                banner_column.setVisibility(View.GONE);
            }
        } else {
            // After the first call, each response replaces the banner's images and titles with
            // those just parsed.
            List<String> images = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (BannerInfo b : bannerInfos) {
                images.add(b.getCover());
                titles.add(b.getTitle());
            }
            banner_column.update(images, titles);
        }
    }
}
