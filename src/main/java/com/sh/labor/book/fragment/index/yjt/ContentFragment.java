/*
 * Shows a paged list of related content items under an optional banner header, both loaded from
 * one server response. onViewCreated builds the list and adapter, then requests page 1;
 * pull-to-refresh resets the inherited page counter to 1 and load-more requests the current page.
 * Each response fills the list through refreshAdapter. That method appends or replaces items
 * depending on page, and advances page only when a full page of 10 came back. The banner header is
 * rebuilt when banners are present. Tapping a list item or a banner opens NewsActivity for it.
 */
package com.sh.labor.book.fragment.index.yjt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.GlideImageLoader;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关联内容
 */

@ContentView(R.layout.fragment_content)
public class ContentFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Its loading listener is this fragment, which routes refresh and load-more into getContent.
     */
    @ViewInject(R.id.lv_news)
    private XRecyclerView xRecyclerView;

    /**
     * Replaced on each response that has a result; banner clicks index into it, so it has to stay
     * in step with the images shown.
     */
    List<BannerInfo> bannerInfoList;
    /**
     * Owned by the fragment and given to the adapter; refreshAdapter edits it in place and hands
     * it back through setNewData.
     */
    List<Information> informationList;
    ListAdapter adapter;
    View listHead;

    /**
     * Cover URLs taken from bannerInfoList in the same order, fed to the banner.
     */
    private ArrayList<String> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        getContent();
    }

    private void initView() {
        images = new ArrayList<>();
        informationList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);

        adapter = new ListAdapter(informationList);
        xRecyclerView.setAdapter(adapter);

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's tag holds its Information; its first cover is passed on as the image
                // for the news screen.
                Information information = (Information) v.getTag();
                startActivity(NewsActivity.getIntent(getActivity(), information.getDetailUrl(),
                        information.getId(), information.getSelect_type(), information.getCovers().get(0), information.getTitle()));

            }
        });
    }


    @Override
    public void onRefresh() {
        // Resetting page here makes the next response replace the list instead of appending to it.
        page = 1;
        getContent();
    }

    @Override
    public void onLoadMore() {
        getContent();
    }

    // 新闻、链接的banner
    private View setBannerView(List<String> imgList) {

        // A new header view is inflated on every banner update and stored in listHead.
        listHead = LayoutInflater.from(getActivity()).inflate(R.layout.yjt_gl_content, null);
        Banner banner = (Banner) listHead.findViewById(R.id.banner_yjt);
        //设置布局
        int width = CommonUtils.getScreenWidth(getActivity());
        // The height keeps a 16:9 ratio using integer division, e.g. a 1080-pixel-wide screen
        // gives 1080 * 9 / 16 = 607.
        int bannerHeigth = width * 9 / 16;
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bannerHeigth);
        banner.setLayoutParams(params);

        //设置banner样式
        banner.setBannerStyle(0);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgList);

        banner.start();
        if (imgList.size() == 0) {
            banner.setVisibility(View.GONE);
        }
        //设置点击事件
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            // Banner positions are treated as starting at 1, so position 1 maps to bannerInfoList
            // index 0; the type string is parsed to an int for NewsActivity.
            @Override
            public void OnBannerClick(int position) {
                //获取对应的滚动消息实体类
                BannerInfo bannerInfo = bannerInfoList.get(position - 1);
                startActivity(NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(),
                        bannerInfo.getId(), Integer.parseInt(bannerInfo.getType()), bannerInfo.getCover(), bannerInfo.getTitle()));
            }
        });

        return listHead;
    }


    private void getContent() {

        // The page size of 10 here has to match the full-page check in refreshAdapter.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/InterestTagsApi/RelationContent"));
        params.addBodyParameter("pageindex", page + "");
        params.addBodyParameter("pagesize", "10");

        WebUtils.doGet(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false means a cached copy is not used as the result, so onSuccess
                // handles the server response.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // The refresh or load-more spinner is stopped before parsing, while page still
                // holds the value that was requested; refreshAdapter may advance it afterwards.
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        analyzeData(obj);
                    } else {
                        showToast(obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.printLog(ex.getMessage());
                // Errors only stop the spinner; the list and page stay as they were.
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void analyzeData(JSONObject obj) {
        if (obj != null) {
            JSONObject result = obj.optJSONObject("result");
            if (result != null) {
                // Banners and list items come from the "list_banner" and "list_info" arrays of the
                // same result object.
                bannerInfoList = BannerInfo.getYjtContentListAsJson(result.optJSONArray("list_banner"));
                List<Information> listInfo = Information.getYjtContentListAsJson(result.optJSONArray("list_info"));
                refreshAdapter(listInfo);
                updateBanner(bannerInfoList);
            }
        }
    }

    private void updateBanner(List<BannerInfo> list) {
        // A null or empty banner list leaves the current header in place.
        if (list != null && list.size() != 0) {
            images.clear();
            for (BannerInfo bi : list) {
                images.add(bi.getCover());
            }
            // The old header is removed first so that only one banner header is shown.
            adapter.removeAllHeaderView();
            adapter.setHeaderView(setBannerView(images));
        }
    }

    private void refreshAdapter(List<Information> list) {
        if (list != null) {
            // A full earlier page has already advanced page, so a value above 1 means this
            // response is a later page and gets appended.
            if (page > 1) {//添加
                informationList.addAll(list);
                adapter.setNewData(informationList);
            } else {//刷新
                informationList.clear();
                informationList.addAll(list);
                adapter.setNewData(informationList);
            }

            // A full page of 10 turns load-more on and moves page forward, and anything shorter
            // ends paging. For example, 10 items then 4 items: page goes from 1 to 2, the 4 are
            // appended and load-more is switched off.
            if (list.size() != 10) {
                xRecyclerView.setLoadingMoreEnabled(false);
            } else {
                page++;
                xRecyclerView.setLoadingMoreEnabled(true);
            }

        } else {
            // A missing list stops paging, and the empty state is shown only when nothing has been
            // loaded yet.
            xRecyclerView.setLoadingMoreEnabled(false);
            if (informationList.size() == 0) {
                setEmpty(adapter);
            }
        }

    }

}
