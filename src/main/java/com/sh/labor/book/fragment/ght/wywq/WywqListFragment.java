/*
 * Shows a paged list of articles for one column, identified by the id and code passed to
 * newInstance, and opens a tapped article in NewsActivity. getDate requests the page held in page
 * with a fixed size of 10. The callback may first deliver cached data and then network data, and
 * both are parsed through analysisData into the shared columnInformation before initList binds the
 * merged informations list to a single adapter. onRefresh and onLoadMore only move page and call
 * getDate, and the item count from the last parse decides whether load-more stays enabled.
 */
package com.sh.labor.book.fragment.ght.wywq;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.ColumnInformation;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 栏目资讯列表页面
 */
@ContentView(R.layout.fragment_book_list)
public class WywqListFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private Intent mIntent;

    @ViewInject(R.id.recycler_list)
    XRecyclerView xRecyclerView;

    private List<Information> informations = new ArrayList<>();// 文章列表
    /**
     * Items added from the cache response of the current request, kept so the network response can
     * remove them before adding its own.
     */
    private List<Information> cacheInformations = new ArrayList<>();
    /**
     * Reused by every analysisData call; after a parse it holds only that response's items, which
     * onNetWorkData uses for the page-size check.
     */
    private ColumnInformation columnInformation;
    private ListAdapter mListAdapter = null;  //适配器
    /**
     * 1-based page number shared by the request and its callbacks; onRefresh resets it and
     * onLoadMore advances it.
     */
    private int page = 1;
    private String position1 = ""; //栏目id
    private String position2 = ""; //栏目code

    /**
     * 带參数的构造器
     * @param position1
     * @param position2
     * @return
     */
    public static WywqListFragment newInstance(String position1 , String position2) {
        WywqListFragment fragment = new WywqListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position1", position1);
        bundle.putString("position2", position2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            position1 = bundle.getString("position1");
            position2 = bundle.getString("position2");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);
        showLoadingDialog();
        getDate();  //获取初始数据
    }

    /**
     * 初始化数据
     */
    private void getDate() {
        // Cleared for each request so the network callback later removes only the cached items
        // from this request.
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));

        params.addQueryStringParameter("column_id", position1);
        params.addQueryStringParameter("column_code", position2);

        params.addQueryStringParameter("page", "" + page);
        // Must match the 10 used in onNetWorkData to detect the last page.
        params.addQueryStringParameter("page_size", "10");    //每一页10个

        WebUtils.doGet(params, new MyCallBack<String>() {

            /**
             * 缓存数据
             * @param result
             */
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                // Page 1 replaces the list, while later pages append to what is already shown.
                if (page == 1) {
                    informations.clear();
                }

                cacheInformations.addAll(
                        analysisData(result, true).getInformations());
                informations.addAll(cacheInformations);

                initList();  //列表初始化
            }

            /**
             * 网络数据
             * @param result
             */
            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    if (page == 1) {
                        informations.clear();
                    }
                    // Drops the cached copies added just before, so network items do not appear
                    // twice; the removal relies on Information equality.
                    informations.removeAll(cacheInformations);
                    informations.addAll(analysisData(result, false)
                            .getInformations());
                    initList();
                }
                // Ends both the pull-to-refresh and load-more indicators, since the same callback
                // serves both kinds of request.
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();

                //如果解析出Information的数量不等于10条，即数据已经加载完毕，则通知RecyclerView关闭加载更多。
                if (columnInformation.getInformations().size() != 10)
                    xRecyclerView.setLoadingMoreEnabled(false);
                else
                    xRecyclerView.setLoadingMoreEnabled(true);
            }

            /**
             * 错误信息
             * @param ex
             * @param isOnCallback
             */
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                // With no cached items to show, a failed later page is rolled back: if page 3
                // fails, page goes back to 2, and the next load-more asks for page 3 again.
                if (page > 1 && cacheInformations.isEmpty()) {
                    page -= 1;
                }
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
                showToast("网络异常!");
            }
        });
    }

    /**
     * 解析数据
     * @param data
     * @param isCache
     * @return
     */
    public ColumnInformation analysisData(String data, boolean isCache) {

        // Created lazily on the first parse and then reused.
        if (columnInformation == null) {
            columnInformation = new ColumnInformation();
        }

        try {
            columnInformation.getInformations().clear();
            JSONObject resultJson = new JSONObject(data);
            //根据resultData创建一个新的Information列表
            List<Information> informations = new ArrayList<>();
            // A new list is installed before return_code is read, so a failed response or a code
            // other than WebUtils.SUCCESS_ID yields an empty list instead of stale items.
            columnInformation.setInformations(informations);  //放入第一层
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.getJSONArray("list");

                for (int i = 0; i < list.length(); i++) {
                    //遍历该数组取出其中每一个JSONObject对象，同时解析数据
                    Information information = Information.getInformation(list.getJSONObject(i));
                    informations.add(information);  //放入第二层
                }
            }
        } catch (JSONException e) {
            // On a JSON error, any items parsed before the failure stay in the returned list.
            e.printStackTrace();
        }

        return columnInformation;
    }

    private void initList() {
        // The adapter is built once around informations; later calls only hand it the same list
        // again.
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's view carries its Information as its tag.
                    Information information = (Information) v.getTag();
                    ((TextView) v.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));
                    // Greys the title at once and records the id through CommonUtils.
                    CommonUtils.setClickStatus(information.getId());

                    // Articles without a cover pass an empty image URL.
                    String imageUrl = (information.getCovers().size() == 0) ? "" : information.getCovers().get(0);

                    mIntent = NewsActivity.getIntent(getActivity(), information.getDetailUrl(), information.getId(), 0, imageUrl, information.getTitle());
                    mIntent.putExtra("title", information.getTitle());
                    getActivity().startActivity(mIntent);
                }
            });
            xRecyclerView.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }

        // The empty view is set only when the first page comes back with no items.
        if (page == 1 && informations.size() == 0) {
            setEmpty(mListAdapter);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        page += 1;
        getDate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
