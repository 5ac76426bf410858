/*
 * Shows a paged list of activity entries fetched from a server endpoint, filtered by the category
 * and column codes that the launching Intent supplies. Pull-to-refresh sets page back to 1 and
 * load-more increments it; both then go through getData, whose callback handles both a cached
 * result and a network result. activityInfo is the list the adapter displays, while activityCaches
 * holds only the items from the current request, so network items can replace cache-derived items
 * without disturbing earlier pages. The title-bar phone button shows a confirm dialog and then
 * places a call.
 */
package com.sh.labor.book.activity.jyc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.skt.SktActivityAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.ActivityInfo;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.GlideImageLoader;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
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

@ContentView(R.layout.activity_jyc_common)
public class JycBmActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.lv_news)
    private XRecyclerView lv_news;
    @ViewInject(R.id._tv_title)
    TextView _tv_title;
    @ViewInject(R.id.img_right)
    private ImageView img_right;//电话按钮
    private Banner banner;
    private View listHead;
    /**
     * Cover URLs taken from bannerInfos, filled once when the banner header is first built.
     */
    private ArrayList<String> images = new ArrayList<>();
    private SktActivityAdapter listAdapter;
    /**
     * Accumulated rows across all loaded pages; the adapter is bound to this same list.
     */
    private List<ActivityInfo> activityInfo = new ArrayList<>();
    /**
     * Items from the latest result of the current request only, so the network handler can remove
     * what the cache handler added for this page.
     */
    private List<ActivityInfo> activityCaches = new ArrayList<>();
    /**
     * One-based page index sent to the server; the page size is fixed at 10.
     */
    private int page = 1;
    private List<BannerInfo> bannerInfos = new ArrayList<>();
    private String category_id = "";
    private String column_code = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getData, because the query sends category_id and column_code.
        initData();
        _tv_title.setText(getIntent().getStringExtra("title"));
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.mipmap.phone_rl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lv_news.setLayoutManager(linearLayoutManager);
        // Routes pull-to-refresh and load-more gestures to onRefresh and onLoadMore below.
        lv_news.setLoadingListener(this);
        getData();
    }


    @Override
    public void initData() {
        category_id = getIntent().getStringExtra("category_id");
        column_code = getIntent().getStringExtra("column_code");
    }

    /**
     * 给头部banner页赋值
     */
    private View setBannerView() {
        // The header is built only once; later calls return the same view and do not re-read
        // bannerInfos, so banners parsed afterwards are not shown.
        if (banner == null) {
            listHead = LayoutInflater.from(this).inflate(R.layout.banner_include_new, null);
            banner = (Banner) listHead.findViewById(R.id.banner);
            int width = CommonUtils.getScreenWidth(this);
            // Keeps a 16:9 ratio, e.g. a width of 1080 gives 1080 * 9 / 16 = 607 after integer
            // truncation.
            int bannerHeigth = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeigth);
            banner.setLayoutParams(params);
            //设置banner样式
            banner.setBannerStyle(1);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            banner.setImageLoader(new GlideImageLoader());
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Treats the click position as one-based, so position 1 opens the first
                    // BannerInfo.
                    BannerInfo info = bannerInfos.get(position - 1);
                    Intent mIntent = NewsActivity.getIntent(JycBmActivity.this, info.getDetailUrl(), info.getId(), 0, info.getCover(), info.getTitle());
                    startActivity(mIntent);
                }
            });
            for (BannerInfo info:bannerInfos){
                images.add(info.getCover());
            }
            banner.setImages(images);
            banner.start();
        }
        return listHead;
    }

    @Override
    public void onRefresh() {
        // The callbacks clear activityInfo when page is 1, so a refresh replaces the list instead
        // of appending to it.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onError steps it back if this page produced no items.
        page++;
        getData();
    }


    /**
     * 请求网络数据
     */
    private void getData() {
        showLoadingDialog();
        // Cleared per request so activityCaches reflects only this page's results.
        activityCaches.clear();
        String url = WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetActivityInformationList");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("category_id", category_id);
        params.addQueryStringParameter("column_code", column_code);
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                activityCaches.addAll(analysisData(result, true));
                // On page 1 the cached items replace the list; on later pages they are appended
                // after the earlier pages.
                if (page == 1) {
                    activityInfo.clear();
                }
                activityInfo.addAll(activityCaches);
                notifyAdapter();
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                // A null result leaves the rows untouched, but the adapter is still refreshed and
                // the loading indicators are still stopped.
                if (result != null) {
                    // Drops rows equal to the ones added from the cache for this page, so the same
                    // page is not shown twice.
                    activityInfo.removeAll(activityCaches);
                    if (page == 1) {
                        activityInfo.clear();
                    }
                    activityCaches.clear();
                    List<ActivityInfo> netWork = analysisData(result, false);
                    activityCaches.addAll(netWork);
                    activityInfo.addAll(activityCaches);
                }
                notifyAdapter();
                // A page with fewer than 10 items, e.g. 7, is taken as the last page and disables
                // load-more; exactly 10 keeps it enabled.
                if (activityCaches.size() != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    lv_news.setLoadingMoreEnabled(true);
                }
                // Both are called because the same callback serves both refresh and load-more.
                lv_news.loadMoreComplete();
                lv_news.refreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                // Rolls back only a failed load-more that yielded no cached items. E.g. page 3
                // fails, so page becomes 2 and the next load-more requests page 3 again.
                if (page > 1 && activityCaches.size() == 0) {
                    page--;
                }
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常", Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * 刷新活动列表数据
     */
    public void notifyAdapter() {
        // The adapter is created on the first result and bound to activityInfo; later calls pass
        // the same list through setNewData.
        if (listAdapter == null) {
            listAdapter = new SktActivityAdapter(R.layout.skt_activity_item, activityInfo, 3);
            lv_news.setAdapter(listAdapter);
        } else {
            listAdapter.setNewData(activityInfo);
        }
        // The empty view is set only when the first page is empty; an empty later page keeps the
        // existing rows.
        if (page == 1 && activityInfo.size() == 0) {
            setEmpty(listAdapter);
        }
    }

    /**
     * 解析banner数据
     */
    public void analysisBanner(JSONArray bannerArray) {
        // Replaces any previous banners. A bad element stops the loop, keeping the entries parsed
        // before it.
        bannerInfos.clear();
        try {
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject bannerObject = bannerArray.getJSONObject(i);
                BannerInfo bannerInfo = BannerInfo.getBannerInfo(bannerObject);

                bannerInfos.add(bannerInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析网络数据，放到集合里
     */
    public List<ActivityInfo> analysisData(String result, boolean isCache) {
        List<ActivityInfo> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("return_code");
            // Network path: a non-success code shows the server's return_msg as a toast and yields
            // an empty list. Cache path: a non-success code returns an empty list silently.
            // Malformed JSON yields an empty list on either path.
            if (!isCache) {
                if (code == WebUtils.SUCCESS_ID) {
                    list = getData(object.getJSONArray("list"));

                } else {
                    showToast(object.getString("return_msg"), Toast.LENGTH_LONG);
                }
                return list;
            }
            if (code == WebUtils.SUCCESS_ID) {
                return getData(object.getJSONArray("list"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 遍历json数据，放在list集合里
     */
    public List<ActivityInfo> getData(JSONArray list) {
        // Overload that parses a JSON array, distinct from the no-argument getData that sends the
        // request. A failing element ends parsing and returns the items parsed so far.
        List<ActivityInfo> infos = new ArrayList<>();
        try {
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.getJSONObject(i);
                infos.add(ActivityInfo.getActivityInfo(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * xUtils binds this handler to clicks on the back button and the phone button.
     */
    @Event({R.id._iv_back, R.id.img_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.img_right:
                CommonUtils.getConfirmDialog(JycBmActivity.this,
                        "心理咨询热线开放时间为每周一上午到周五下午12:30-16:30",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                //用intent启动拨打电话
                                Intent mIntent = new Intent();
                                // ACTION_CALL dials directly rather than opening the dialer, which
                                // on Android requires the CALL_PHONE permission.
                                mIntent.setAction("android.intent.action.CALL");
                                mIntent.setData(Uri.parse("tel:12351"));
                                startActivity(mIntent);
                            }
                        }).show();
                break;
        }
    }
}
