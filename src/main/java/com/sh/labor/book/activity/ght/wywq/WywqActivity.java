/*
 * Shows a paged article list for the column named by the launching intent's extras. Above the list
 * sit a grid of four shortcuts and an optional banner carousel. onCreate builds the list and its
 * header, then getDate asks for one page. The callback may first deliver cached JSON and then
 * network JSON; analysisData parses either into the shared columnInformation, and its items are
 * merged into informations, which initList hands to the adapter. The page counter moves forward
 * only after a full page of 10 arrives. Pull-to-refresh resets it to 1, and load-more requests its
 * current value.
 */
package com.sh.labor.book.activity.ght.wywq;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.CommonListActivity;
import com.sh.labor.book.adapter.FwzAdapter;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.model.common.ColumnInformation;
import com.sh.labor.book.model.fwz.FwzItemModel;
import com.sh.labor.book.model.fwz.FwzSelection;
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

@ContentView(R.layout.activity_wywq)
public class WywqActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    TextView title;
    @ViewInject(R.id.wywq_list_recycler)
    XRecyclerView lv_news;
    /**
     * Null until the first data reaches initList or initBannerView, which look it up as
     * R.id.banner_main.
     */
    Banner banner_column;
    private ListAdapter mListAdapter = null;
    /**
     * The adapter is built over this same list instance, so changing it changes what the adapter
     * shows.
     */
    private List<Information> informations = new ArrayList<>();

    /**
     * Items added from a cached response, kept so that network data for the same request can
     * remove them from informations and they do not appear twice.
     */
    public List<Information> cacheInformations = new ArrayList<>();
    /**
     * A single reused holder: analysisData clears and refills it on every response, so it holds
     * only the most recently parsed page plus the last banners seen.
     */
    private ColumnInformation columnInformation;
    /**
     * Next page number to request, 1-based; advanced in the callbacks only after a full page.
     */
    private int page;
    View listHead;
    RecyclerView gvList;
    List<FwzSelection> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getDate();
    }

    private void initView() {
        page = 1;
        title.setText("我要维权");
        lv_news.setLayoutManager(new LinearLayoutManager(this));
        lv_news.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Empties the shown list and the parsed page held in columnInformation. Paging
                // restarts from 1. The adapter is told at once, since it shows this list.
                informations.clear();
                if (mListAdapter != null) {
                    mListAdapter.notifyDataSetChanged();
                }
                if (columnInformation != null) {
                    columnInformation.getInformations().clear();
                }
                page = 1;
                getDate();
            }

            @Override
            public void onLoadMore() {
                getDate();
            }
        });
        // The header, with its shortcut grid, is added once here and scrolls with the list rows.
        lv_news.addHeaderView(setHeadView());
    }

    @Override
    public void initData() {

    }
    @Event(R.id._iv_back)
    private void click(View v){
        switch (v.getId()){
            case R.id._iv_back:
                finish();
                break;
        }
    }

    /**
     * Each call sends one request for the current page. Cached and network results may both come
     * back for it, and each refreshes the list and the paging state.
     */
    private void getDate() {
        cacheInformations.clear();
        RequestParams request = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        request.addQueryStringParameter("column_id", getIntent().getStringExtra("column_id"));
        request.addQueryStringParameter("column_code", getIntent().getStringExtra("column_code"));
        request.addQueryStringParameter("page", page + "");
        request.addQueryStringParameter("page_size", "10");
        // Captured so the callbacks advance from the page that was actually requested. For
        // example, requesting page 2 and getting 10 items sets page to 3.
        final int requestPage = page;
        showLoadingDialog();
        WebUtils.doGet(request, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Cached rows are both remembered separately and shown, so the later network
                // callback can take them out again.
                cacheInformations.addAll(analysisData(result, true).getInformations());
                informations.addAll(cacheInformations);
                initList();
                // 10 matches page_size. A short page such as 7 items turns load-more off and
                // leaves page unchanged.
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
                    // Uses Information's equals to drop the cached rows before the fresh page is
                    // appended.
                    informations.removeAll(cacheInformations);
                    columnInformation = analysisData(result, false);
                    informations.addAll(columnInformation.getInformations());
                    initList();
                }
                // Even when result is null, this check runs against the holder from the previous
                // parse.
                if (columnInformation.getInformations().size() != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    page = requestPage + 1;
                    lv_news.setLoadingMoreEnabled(true);
                }
                // Both are ended because either a refresh or a load-more gesture may have started
                // this request.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // page is not advanced on failure, so the next load-more asks for the same page
                // again.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常!", 1);
                dismissLoadingDialog();
            }
        });

    }

    /**
     * 解析数据
     *
     * @param data
     * @param isCache
     * @return
     */
    public ColumnInformation analysisData(String data, boolean isCache) {
        if (columnInformation == null) {
            columnInformation = new ColumnInformation();
        }
        // Clearing here means every call returns the same instance with only this response's
        // items. Callers copy the items into informations before the next parse empties them.
        columnInformation.getInformations().clear();
        try {
            JSONObject resultJson = new JSONObject(data);
            // Only when return_code equals WebUtils.SUCCESS_ID are items read; any other code
            // returns the holder with an empty list.
            int issuccess = resultJson.getInt("return_code");
            if (issuccess == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    Information information = Information.getInformation(list.getJSONObject(i));
                    columnInformation.getInformations().add(information);
                }
                // Banners are replaced only when infopushlist is present, so a response without it
                // keeps the earlier banner list on the holder.
                if (!resultJson.isNull("infopushlist")) {
                    JSONObject bannerobj = resultJson.getJSONObject("infopushlist");
                    JSONArray banners = bannerobj.getJSONArray("list");
                    BannerInfo bannerInfo;
                    List<BannerInfo> bannerInfos = new ArrayList<>();
                    // The list is attached before it is filled, so an empty banner array still
                    // leaves an empty, non-null list.
                    columnInformation.setBannerInfos(bannerInfos);
                    if (banners.length() != 0) {
                        for (int i = 0; i < banners.length(); i++) {
                            bannerInfo = BannerInfo.getBannerInfo(banners.getJSONObject(i));
                            bannerInfos.add(bannerInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Bad JSON is only printed; the holder is returned with whatever items were parsed
            // before the error.
            e.printStackTrace();
        }
        return columnInformation;
    }

    /**
     * The first call creates the adapter and decides once whether the banner is shown. Later calls
     * only push the current list to the adapter.
     */
    private void initList() {
        if (mListAdapter == null) {
            if (columnInformation.hasBanner()) {
                initBannerView(columnInformation.getBannerInfos());
                banner_column.setVisibility(View.VISIBLE);
            } else {
                banner_column = (Banner) findViewById(R.id.banner_main);
                banner_column.setVisibility(View.GONE);
            }

            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 记录点击过的news
                    Information information = (Information) v.getTag();
                    ((TextView) v.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));
                    // The clicked id is recorded through CommonUtils, and the title is greyed
                    // right away so the row looks read without a reload.
                    CommonUtils.setClickStatus(information.getId());
                    // 详情页面
                    String imageUrl = "";
                    // The detail screen gets the first cover URL, or an empty string when there
                    // are no covers.
                    if (information != null) {
                        if (information.getCovers().size() > 0)
                            imageUrl = information.getCovers().get(0);
                    }
                    startActivity(NewsActivity.getIntent(mContext, information.getDetailUrl(),
                            information.getId(), 0, imageUrl, information.getTitle()));
                }
            });
            lv_news.setAdapter(mListAdapter);
        } else
            mListAdapter.setNewData(informations);
        // The empty view is set only when the first page comes back with no rows.
        if(page==1&&informations.size()==0){
            setEmpty(mListAdapter);
        }
    }

    /**
     * 初始化或更新轮播图
     *
     * @param bannerInfos
     */
    private void initBannerView(List<BannerInfo> bannerInfos) {
        if (banner_column == null) {
            banner_column = (Banner) findViewById(R.id.banner_main);
            banner_column.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (columnInformation != null && columnInformation.getBannerInfos() != null) {
                        // The click position is lowered by one to index bannerInfos, so position 1
                        // opens the first banner.
                        BannerInfo bannerInfo = columnInformation.getBannerInfos().get(position - 1);
                        if (bannerInfo != null) {
                            Intent mIntent = NewsActivity.getIntent(mContext, bannerInfo.getDetailUrl(),
                                    bannerInfo.getId(), 0,
                                    bannerInfo.getCover(), bannerInfo.getTitle());
                            mContext.startActivity(mIntent);
                        }
                    }
                }
            });
            CommonUtils.setBannerAttribute(mContext, banner_column);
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
            // Titles set at start stay as they were; only the image list is replaced.
            banner_column.update(images);
        }
    }

    /**
     * Inflates the header and fills its two-column grid with four fixed shortcuts, ordered as the
     * click handler below expects.
     */
    private View setHeadView() {
        listHead=LayoutInflater.from(mContext).inflate(R.layout.wywq_head,null);

        gvList=listHead.findViewById(R.id.wywq_gv_list);

        data = new ArrayList<>();
        data.add(new FwzSelection(new FwzItemModel(R.mipmap.wywq_one, "法律援助服务")));
        data.add(new FwzSelection(new FwzItemModel(R.mipmap.wywq_two, "法律知识")));
        data.add(new FwzSelection(new FwzItemModel(R.mipmap.wywq_three, "法律法规")));
        data.add(new FwzSelection(new FwzItemModel(R.mipmap.wywq_four, "精选案例")));
        gvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        FwzAdapter adapter = new FwzAdapter(R.layout.fragment_fwz_item, R.layout.view_gray, data);
        gvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CommonListActivity.class);
                // Position 0 needs a logged-in user and then calls commonLzOne with "8" instead of
                // using the intent. Positions 1 to 3 open CommonListActivity with a title and
                // codes, all with position2 "09".
                if (position == 0) {
                    if (checkLogin()) {
                        mCommonUtils.commonLzOne("8");
                    }
                } else if (position == 1) {
                    intent.putExtra("title", "法律知识");
                    intent.putExtra("position1", "0901");
                    intent.putExtra("position2", "09");
                    startActivity(intent);
                } else if (position == 2) {
                    intent.putExtra("title", "法律法规");
                    intent.putExtra("position1", "0903");
                    intent.putExtra("position2", "09");
                    startActivity(intent);
                } else if (position == 3) {
                    intent.putExtra("title", "精选案例");
                    intent.putExtra("position1", "0902");
                    intent.putExtra("position2", "09");
                    startActivity(intent);
                }
            }
        });
        gvList.setAdapter(adapter);
        return listHead;
    }
}
