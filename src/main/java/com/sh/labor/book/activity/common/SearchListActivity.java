/*
 * Shows paged results for the "search" extra in an XRecyclerView and opens a tapped result in
 * NewsActivity. The page field is shared by the request and the parser. A refresh resets it to 1
 * so the results are replaced, and load-more reuses its current value so the results are appended.
 * Each successful response advances page by one.
 */
package com.sh.labor.book.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_list)
public class SearchListActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    @ViewInject(R.id._tv_title)
    TextView _tv_title;

    @ViewInject(R.id._iv_back)
    ImageView _iv_back;

    @ViewInject(R.id.recycler_list)
    XRecyclerView clv;



    /**
     * Number of the next page to request; it advances only after a successful response with a
     * result object.
     */
    private int page;

    private List<Information> informations = new ArrayList<>();

    private ListAdapter mListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout manager is set before initData starts the first request, so the adapter
        // created on the first response has one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        clv.setLayoutManager(linearLayoutManager);
        initData();
    }

    /**
     * Builds the intent that carries the query; the caller starts it.
     */
    public static Intent jumpActivity(Context context, String text) {
        Intent mIntent = new Intent(context, SearchListActivity.class);
        mIntent.putExtra("search", text);
        return mIntent;
    }

    @Override
    public void initData() {
        clv.setLoadingListener(this);
        _tv_title.setText("搜索结果");
        page = 1;
        getList();
    }

    /**
     * 获取列表数据
     */
    private void getList() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/HomeApi/GetHomeSearchResult"));
        // The query is read from the intent on every request, so refresh and load-more reuse the
        // original search.
        params.addBodyParameter("search", getIntent().getStringExtra("search"));
        params.addBodyParameter("page", "" + page);
        showLoadingDialog();
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // return_code is read as an int and compared with WebUtils.SUCCESS_ID.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        if (obj.optJSONObject("result") != null) {
                            resoleData(obj.optJSONObject("result"));
                            // page is raised after resoleData, so the parser still sees the page
                            // just loaded. The first response clears the list at page 1, then page
                            // becomes 2.
                            page++;
                        }
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both indicators are stopped whatever started the request, including when parsing
                // failed.
                clv.refreshComplete();
                clv.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
                clv.refreshComplete();
                clv.loadMoreComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void resoleData(JSONObject jsonObject) {
        // Page 1 means a fresh search or a refresh, so earlier results are dropped rather than
        // appended to.
        if (page == 1) {
            informations.clear();
        }
        try {
            JSONArray objj = jsonObject.getJSONArray("search_list");
            // Fewer than 10 items is taken as the last page. A reply of 7 disables load-more,
            // while exactly 10 keeps it on and the next request decides.
            if (objj.length() < 10) {
                clv.setLoadingMoreEnabled(false);
            } else {
                clv.setLoadingMoreEnabled(true);
            }
            for (int i = 0; i < objj.length(); i++) {
                JSONObject object = objj.getJSONObject(i);
                informations.add(Information.getInformation(object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter and its click listener are created once around informations; later pages
        // only pass the grown list back.
        if (mListAdapter == null) {
            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row's tag holds its Information.
                    Information information = (Information) view.getTag();
                    ((TextView) view.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));
                    // The id is recorded as clicked, and the title is greyed at once without
                    // waiting for a rebind.
                    CommonUtils.setClickStatus(information.getId());
                    // The first cover is passed on if there is one, otherwise an empty string.
                    String s = information.getCovers().size() == 0 ? "" : information.getCovers().get(0);
                    Intent mIntent = NewsActivity.getIntent(mContext, information.getDetailUrl(), information.getId(), 0, s, information.getTitle());
                    mIntent.putExtra("title", information.getTitle());
                    startActivity(mIntent);
                }
            });
            clv.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }
        // The empty view is set only when the first page returns no results.
        if (1 == page && informations.size() == 0) {
            setEmpty(mListAdapter);
        }
    }

    @Event(R.id._iv_back)
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes resoleData clear the list when the reply comes back.
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore() {
        // Requests the current page unchanged; it was already advanced by the previous success.
        getList();
    }
}
