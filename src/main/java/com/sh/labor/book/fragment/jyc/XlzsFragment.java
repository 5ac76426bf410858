/*
 * Shows a paged list of information articles from the fixed column 1101, ten rows per request, in
 * a pull-to-refresh list. getDate sends the request through WebUtils.doGet, whose callback can
 * report cached and network data. Both are parsed by analysisData into one reused
 * ColumnInformation, and the size of its last parsed page decides whether load-more stays on. The
 * current page's cached rows are kept in cacheInformations so the network reply can take them out
 * of informations before adding its own. Tapping a row marks it read and opens NewsActivity with
 * the row's title.
 */
package com.sh.labor.book.fragment.jyc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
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

@ContentView(R.layout.fragment_jyc_xlzs)
public class XlzsFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.recycler_list)
    private XRecyclerView recycler_list;
    private Intent mIntent;
    /**
     * Reused across replies; its list holds only the page parsed last, and is empty when that
     * parse failed.
     */
    private ColumnInformation columnInformation;
    private List<Information> informations = new ArrayList<>();
    /**
     * Rows the current page got from cache; only the cache callback fills it.
     */
    private List<Information> cacheInformations = new ArrayList<>();
    private ListAdapter mListAdapter = null;
    private int page = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_list.setLoadingListener(this);
    }

    @Override
    public void fetchData() {
        // Unlike refresh, this does not reset page; it loads whatever page is current, which is 1
        // on first use.
        getDate();
    }

    public ColumnInformation analysisData(String data, boolean isCache) {
        if (columnInformation == null) {
            columnInformation = new ColumnInformation();
        }
        try {
            // Empties the list returned by the previous call before a new list takes its place.
            // Callers must therefore copy rows out, as the callbacks do with addAll, before the
            // next parse.
            columnInformation.getInformations().clear();
            JSONObject resultJson = new JSONObject(data);
            List<Information> informations = new ArrayList<>();
            columnInformation.setInformations(informations);
            int returnCode = resultJson.getInt("return_code");
            // A return_code other than SUCCESS_ID leaves the new list empty, with no message.
            if (returnCode == WebUtils.SUCCESS_ID) {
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

    private void getDate() {
        // Emptied per request so onError can tell whether this page got any cached rows.
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", "1101");
        params.addQueryStringParameter("column_code", "11");
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                if (page == 1) {
                    informations.clear();
                }
                cacheInformations.addAll(analysisData(result, true).getInformations());
                informations.addAll(cacheInformations);
                initList();
                // Exactly 10 parsed rows keeps load-more on; e.g. 4 rows ends paging.
                if (columnInformation.getInformations().size() != 10) {
                    recycler_list.setLoadingMoreEnabled(false);
                } else {
                    recycler_list.setLoadingMoreEnabled(true);
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    // Page 1 starts a fresh list; otherwise removes the cached rows by reference
                    // before the network rows are appended.
                    if (page == 1) {
                        informations.clear();
                    }
                    informations.removeAll(cacheInformations);
                    // Network rows are added straight from the parse without going into
                    // cacheInformations, so a later onError still sees only the cached rows.
                    informations.addAll(analysisData(result, false).getInformations());
                    initList();
                }
                recycler_list.refreshComplete();
                recycler_list.loadMoreComplete();
                // When the network result is null, the count comes from the last cached parse.
                if (columnInformation.getInformations().size() != 10) {
                    recycler_list.setLoadingMoreEnabled(false);
                } else {
                    recycler_list.setLoadingMoreEnabled(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast("网络异常!");
                recycler_list.refreshComplete();
                recycler_list.loadMoreComplete();
                // Steps page back after a failed load-more that produced no cached rows, so
                // retrying asks for the same page.
                if (page > 1 && cacheInformations.isEmpty()) {
                    page -= 1;
                }
            }
        });
    }

    private void initList() {
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(informations);
            // Greys the title and records the id through setClickStatus so the row shows as read.
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Information information = (Information) view.getTag();
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    tvTitle.setTextColor(Color.parseColor("#b5b5b5"));
                    CommonUtils.setClickStatus(information.getId());
                    String s = "";
                    // The first cover, or an empty string when there is none, is handed to
                    // NewsActivity.
                    if (information.getCovers().size() == 0) {

                    } else {
                        s = information.getCovers().get(0);
                    }

                    mIntent = NewsActivity.getIntent(getActivity(), information.getDetailUrl(), information.getId(), 0, s, information.getTitle());
                    // The title is also put under the extra key title, on top of what
                    // NewsActivity.getIntent receives.
                    mIntent.putExtra("title", information.getTitle());
                    startActivity(mIntent);
                }
            });
            recycler_list.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }
        // The empty view is set only for page 1 with no rows.
        if (page == 1 && informations.size() == 0) {
            setEmpty(mListAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1; the reply then replaces all shown rows.
        page = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        page += 1;
        getDate();
    }
}
