/*
 * Shows paged consulting-info articles from one fixed column and opens an article screen when a
 * row is tapped. onCreate shows a loader, sets up the pull-to-refresh list, sets the title through
 * initData and calls getDate for ten rows of page `page`. Each callback parses the response
 * through analysisData into the shared columnInformation, merges the rows into `informations`, and
 * initList pushes that list into the adapter. onRefresh and onLoadMore change the page and call
 * getDate again.
 */
package com.sh.labor.book.activity.jyc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.BaseActivity;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_xlzs)
public class XlzsActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.recycler_list)
    private XRecyclerView recycler_list;

    /**
     * Reused holder for the last parsed page; analysisData replaces its list on every call, so its
     * size reflects only the latest response.
     */
    private ColumnInformation columnInformation;
    private List<Information> informations = new ArrayList<>();
    /**
     * Rows the cache callback added for the current page, removed again by the network callback;
     * getDate clears it before each request.
     */
    private List<Information> cacheInformations = new ArrayList<>();

    private ListAdapter mListAdapter = null;
    /**
     * 1-based page number; onRefresh sets it to 1, onLoadMore increments it, and onError steps it
     * back.
     */
    private int page = 1;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingDialog();
        recycler_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_list.setLoadingListener(this);
        initData();
        getDate();
    }

    @Override
    public void initData() {
        _tv_title.setText("心理知识");
    }

    @Event(R.id._iv_back)
    private void onMyClick(View v) {
        switch (v.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    /**
     * json数据解析
     * @param data
     * @param isCache
     * @return
     */

    public ColumnInformation analysisData(String data, boolean isCache) {

        // Created lazily on the first parse and reused afterwards; both callbacks read it after
        // parsing.
        if (columnInformation == null) {
            columnInformation = new ColumnInformation();
        }
        try {
            columnInformation.getInformations().clear();
            JSONObject resultJson = new JSONObject(data);
            // The new list is installed before return_code is checked, so a non-success or
            // unparsable response leaves an empty list instead of the previous page's rows.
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

    private void getDate() {
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", "1101");
        params.addQueryStringParameter("column_code", "11");
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", 10 + "");

        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                // Page 1 replaces all rows; later pages append to what is shown.
                if (page == 1)
                    informations.clear();

                cacheInformations.addAll(analysisData(result, true).getInformations());
                informations.addAll(cacheInformations);
                initList();
                // Exactly 10 rows means more may follow; e.g. 4 rows marks the last page and
                // disables load-more.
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
                    if (page == 1) {
                        informations.clear();
                    }
                    // Drops the cached copy of this page before adding the network rows;
                    // cacheInformations itself is not refilled here.
                    informations.removeAll(cacheInformations);
                    informations.addAll(analysisData(result, false).getInformations());

                    initList();
                }
                recycler_list.refreshComplete();
                recycler_list.loadMoreComplete();
                // Checks the most recently parsed page, which with a null result is still the list
                // from the latest earlier parse.
                if (columnInformation.getInformations().size() != 10) {
                    recycler_list.setLoadingMoreEnabled(false);
                } else {
                    recycler_list.setLoadingMoreEnabled(true);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                recycler_list.refreshComplete();
                recycler_list.loadMoreComplete();
                // A later page that failed and added nothing from cache is rolled back, so the
                // next load-more requests it again; e.g. page 2 fails, page returns to 1, and the
                // next scroll asks for 2.
                if (page > 1 && cacheInformations.size() == 0) {
                    page--;
                }
                showToast("网络异常!", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * The first call creates the adapter over informations; later calls pass the same list to
     * setNewData, and an empty first page shows the adapter's empty view.
     */
    private void initList() {
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's tag holds its Information; greying the title and storing the id
                    // marks it as read before the article opens with its first cover or an empty
                    // string.
                    Information information = (Information) v.getTag();
                    ((TextView) v.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));
                    //保存已查看的新闻id
                    CommonUtils.setClickStatus(information.getId());
                    String s;
                    if (information.getCovers().size() == 0) {
                        s = "";
                    } else
                        s = information.getCovers().get(0);

                    mIntent = NewsActivity.getIntent(XlzsActivity.this, information.getDetailUrl(), information.getId(), 0, s, information.getTitle());
                    mIntent.putExtra("title",information.getTitle());
                    startActivity(mIntent);
                }
            });
            recycler_list.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }
        if (page == 1 && informations.size() == 0) {
            setEmpty(mListAdapter);
        }

    }

    @Override
    public void onRefresh() {
        page=1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDate();
    }
}
