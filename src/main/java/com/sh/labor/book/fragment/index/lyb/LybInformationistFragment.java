/*
 * Shows a paged news list from the consulting-info API and opens a tapped item in NewsActivity.
 * onViewCreated wires up the XRecyclerView and fetches page 1. Pull-to-refresh resets to page 1
 * and load-more advances the page, and both go through getDate. Each request may answer first with
 * cached data and then with network data. cacheInformations holds the batch last appended for the
 * current page, so the network batch can replace the cached one inside informations. initList
 * creates the adapter once and afterwards only hands it the updated list.
 */
package com.sh.labor.book.fragment.index.lyb;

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
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.Information;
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

@ContentView(R.layout.fragment_book_list)
public class LybInformationistFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private Intent mIntent;
    @ViewInject(R.id.recycler_list)
    XRecyclerView xRecyclerView;
    /**
     * Every item shown, across all pages loaded so far.
     */
    private List<Information> informations = new ArrayList<>();
    /**
     * Items appended for the page currently being requested; cleared at the start of each request.
     */
    private List<Information> cacheInformations = new ArrayList<>();
    private ListAdapter mListAdapter = null;
    /**
     * 1-based page number sent with each request.
     */
    private int page = 1;
    private int position = 0;

    /**
     * Stores the position in the arguments so it survives re-creation; onCreate reads it back and
     * uses 0 when there are no arguments, as with the plain constructor LyFragment calls.
     */
    public static LybInformationistFragment newInstance(int position) {
        LybInformationistFragment f = new LybInformationistFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        } else {
            position = 0;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);
        getDate();
    }

    /**
     * 获取网络数据
     */
    private void getDate() {
        // Because this is cleared here, a network reply for a new page removes nothing belonging
        // to earlier pages from informations.
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", "7002");
        params.addQueryStringParameter("column_code", "70");
        params.addQueryStringParameter("page", "" + page);
        // The page size of 10 is also the threshold onNetWorkData uses to decide whether load-more
        // stays enabled.
        params.addQueryStringParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {

            @Override
            public void onCacheData(String result) {
                // Only page 1 resets the list; cached items for later pages are appended after the
                // earlier pages.
                if (page == 1) {
                    informations.clear();
                }
                cacheInformations = analysisData(result, true);
                informations.addAll(cacheInformations);
                initList();
            }

            @Override
            public void onNetWorkData(String result) {
                if (result != null) {
                    // Drops this page's cached batch before adding the fresh one, so the page is
                    // not shown twice; a null result leaves the cached items in place.
                    informations.removeAll(cacheInformations);
                    cacheInformations.clear();
                    cacheInformations.addAll(analysisData(result, false));
                    informations.addAll(cacheInformations);
                    initList();
                }
                // Only a full page of 10 keeps load-more on; for example, a page that returns 7
                // items turns it off.
                if (cacheInformations.size() != 10) {
                    xRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    xRecyclerView.setLoadingMoreEnabled(true);
                }
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常!");
                Log.i("info", String.valueOf(ex.getLocalizedMessage()));
                // Undoes the increment from onLoadMore when nothing arrived for that page, so the
                // next load-more asks for the same page again; for example, a failed page 3 with
                // no cache sets page back to 2.
                if (page > 1 && cacheInformations.isEmpty()) {
                    page--;
                }
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * 解析网络数据
     */
    public List<Information> analysisData(String data, boolean isCache) {
        // A local list that shadows the field; the callbacks decide how to merge it into the
        // displayed items.
        List<Information> informations = new ArrayList<>();
        try {
            JSONObject resultJson = new JSONObject(data);
            // A non-success return_code or malformed JSON yields an empty list instead of
            // throwing.
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    final Information information = Information.getInformation(list.getJSONObject(i));
                    informations.add(information);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return informations;
    }

    /**
     * 设置列表
     *
     */
    private void initList() {
        // The adapter is built on the first batch; later batches pass the same list through
        // setNewData.
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each item view's tag is expected to carry its Information.
                    Information information = (Information) v.getTag();
                    TextView textView = (TextView) v.findViewById(R.id.tv_title);
                    // Grays the title right away to mark the item as read, and setClickStatus
                    // records the item's id as clicked.
                    textView.setTextColor(Color.parseColor("#b5b5b5"));
                    CommonUtils.setClickStatus(information.getId());
                    // Uses the first cover image, or an empty string when the item has none.
                    String s = information.getCovers().size() == 0 ? "" : information.getCovers().get(0);
                    mIntent = NewsActivity.getIntent(getActivity(), information.getDetailUrl(), information.getId(), 0, s, information.getTitle());
                    mIntent.putExtra("title", information.getTitle());
                    getActivity().startActivity(mIntent);
                }
            });
            xRecyclerView.setAdapter(mListAdapter);
        } else {
            //修改数据
            mListAdapter.setNewData(informations);
        }
    }

    @Override
    public void onRefresh() {
        // Clears before reloading page 1 so that older pages do not remain once the results come
        // back.
        informations.clear();
        page = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request is sent, and onError rolls it back when
        // nothing came back.
        page++;
        getDate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
