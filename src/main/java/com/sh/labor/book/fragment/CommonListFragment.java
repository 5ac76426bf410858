/*
 * Shows one column's news items as a paged, pull-to-refresh list inside a CommonTabActivity, which
 * supplies the column id and code for the position argument. fetchData reads the position and
 * calls getDate; onRefresh resets page to 1 and onLoadMore increments it before calling getDate
 * again. A request may answer first from cache and then from the network. Cached items are shown
 * at once and kept in cacheInformations so the network result can remove them before adding its
 * own. analysisData parses both into one reused ColumnInformation, whose item count also decides
 * whether load-more stays on.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.LazyFragment;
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
 * description：按栏目分页显示资讯列表
 */
@ContentView(R.layout.fragment_book_list)
public class CommonListFragment extends LazyFragment implements XRecyclerView.LoadingListener {


    @ViewInject(R.id.recycler_list)
    private XRecyclerView xRecyclerView;

    /**
     * List shown by the adapter; page 1 results replace its contents and later pages are appended.
     */
    private List<Information> informations = new ArrayList<>();
    /**
     * Items that came from the cache for the current request; getDate clears it at the start of
     * each request, so the network callback removes only this request's cached items.
     */
    private List<Information> cacheInformations = new ArrayList<>();
    private ListAdapter mListAdapter = null;
    private Intent mIntent;
    /**
     * Page requested next; onLoadMore increments it before the request, and onError can roll it
     * back.
     */
    public int page = 1;
    private int position = 0;//从0开始
    /**
     * Shared by every analysisData call, so its item list always holds the most recent parse,
     * which onNetWorkData reads for the load-more decision.
     */
    private ColumnInformation columnInformation;
    private CommonTabActivity commonTabActivity;


    public static CommonListFragment newInstance(int position) {
        CommonListFragment fragment = new CommonListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CommonTabActivity, because getDate reads the column list from it; any
        // other host fails this cast.
        commonTabActivity = (CommonTabActivity) context;
    }

    private void getDate() {
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl
                ("api2/ConsultingInfoApi/GetConsultingInfoList"));
        // position indexes the activity's column list, so it must lie within that list's range.
        params.addQueryStringParameter("column_id", commonTabActivity.getColumnInfos().get
                (position).getColumnId());
        params.addQueryStringParameter("column_code", commonTabActivity.getColumnInfos().get
                (position).getColumnCode());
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
                // Cached items go into both lists: informations for display, and cacheInformations
                // so the network callback can take them out again.
                cacheInformations.addAll(analysisData(result, true).getInformations());
                informations.addAll(cacheInformations);
                initList();
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    if (page == 1) {
                        informations.clear();
                    }
                    // Removes this request's cached entries before adding the fresh ones, so a
                    // page shown from cache is not listed twice once the network copy arrives.
                    informations.removeAll(cacheInformations);
                    informations.addAll(analysisData(result, false).getInformations());
                    initList();
                }
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
                // Exactly ten items, the page_size, means more may follow; a last page of 4 items,
                // for example, turns load-more off.
                if (columnInformation.getInformations().size() != 10) {
                    xRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    xRecyclerView.setLoadingMoreEnabled(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                // Undoes onLoadMore's increment when nothing was shown for the failed page, so the
                // next load-more asks for the same page. A failed page 3 with no cache sets page
                // back to 2, and the retry requests 3 again.
                if (page > 1 && cacheInformations.size() == 0) {
                    page--;
                }
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
                showToast("网络异常!");
            }
        });

    }


    /**
     * Parses a response into the shared columnInformation. A non-success return_code, or a missing
     * field that makes getInt or getJSONArray throw, leaves its list empty; a bad entry inside the
     * array keeps only the items parsed before it. The isCache flag is not read.
     */
    public ColumnInformation analysisData(String data, boolean isCache) {
        if (columnInformation == null) {
            columnInformation = new ColumnInformation();
        }
        try {
            columnInformation.getInformations().clear();
            JSONObject resultJson = new JSONObject(data);
            List<Information> informations = new ArrayList<>();
            columnInformation.setInformations(informations);
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    Information information = Information.getInformation(list.getJSONObject(i));
                    informations.add(information);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return columnInformation;
    }


    /*实例化列表*/
    private void initList() {
        // The adapter is built once, bound to informations, on the first result; later calls only
        // hand it the updated list.
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Information information = (Information) view.getTag();
                    ((TextView) view.findViewById(R.id.tv_title)).setTextColor(Color.parseColor
                            ("#b5b5b5"));
                    CommonUtils.setClickStatus(information.getId());
                    // The first cover, or an empty string when there is none, is passed as the
                    // image URL.
                    String s = information.getCovers().size() == 0 ? "" : information.getCovers()
                            .get(0);
                    mIntent = NewsActivity.getIntent(getActivity(), information.getDetailUrl(),
                            information.getId(), 0, s, information.getTitle());
                    mIntent.putExtra("title", information.getTitle());
                    getActivity().startActivity(mIntent);

                }
            });
            xRecyclerView.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }

        // The empty view appears only for an empty first page; an empty later page keeps the items
        // already listed.
        if (informations.size() == 0 && page == 1) {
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
        page++;
        getDate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the layout manager and sends refresh and load-more gestures to this fragment.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void fetchData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which matches the branch with no arguments.
            position = bundle.getInt("position");
        } else {
            position = 0;
        }

        getDate();
    }
}
