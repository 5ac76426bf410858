/*
 * Shows a paged list of topics in one of three modes chosen by the "position" extra: 0 newest, 1
 * mine, 2 recently browsed. The mode picks the title, the request endpoint, the JSON array to
 * parse and, on click, the detail screen. getData sends a GET with page and page_size 10. A cached
 * response is shown at once and remembered in cacheData, and the network response for the same
 * page then replaces those cached rows instead of duplicating them. page advances only when a full
 * page of 10 rows comes from the network, and load-more is enabled only while pages come back
 * full.
 */
package com.sh.labor.book.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.DcDetailFirstActivity;
import com.sh.labor.book.activity.pyq.PyqHtDetailActivity;
import com.sh.labor.book.adapter.pyq.PyqHtListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.pyq.PyqHtListModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 话题列表界面
 */
@ContentView(R.layout.activity_newest_topic)
public class CommonTopicActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.recycler_view)
    private XRecyclerView clv;
    PyqHtListAdapter listAdapter;
    private List<PyqHtListModel> allDataItems = new ArrayList<>();
    /**
     * Mode from the "position" extra. Any value other than 0, 1 or 2 sends no request and parses
     * nothing.
     */
    int type= -1;
    /**
     * The next page to request, starting at 1. Page 1 replaces the list; later pages append to it.
     */
    int page=1;
    /**
     * Rows last delivered from cache for the current page, kept so the network response can remove
     * them before adding its own.
     */
    List<PyqHtListModel> cacheData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        getData();
    }

    @Override
    public void initData() {
        type=getIntent().getIntExtra("position", -1);
        if (type==0){
            _tv_title.setText("最新话题");
        }else if (1==type){
            _tv_title.setText("我的话题");
        }else if (2==type){
            _tv_title.setText("最近浏览");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        clv.setLayoutManager(linearLayoutManager);
        clv.setLoadingListener(this);
        listAdapter = new PyqHtListAdapter(allDataItems, -1, new MyOnClickListener());
        clv.setAdapter(listAdapter);
    }

    @org.xutils.view.annotation.Event(value = {R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onRefresh() {
        // isRefreshOrLoadMore is inherited from the base class. Setting it stops getData from
        // opening the loading dialog, since the list shows its own indicator.
        isRefreshOrLoadMore=true;
        // Resetting to page 1 makes refreshList clear the list rather than append.
        page=1;
        getData();
    }

    @Override
    public void onLoadMore() {
        isRefreshOrLoadMore=true;
        getData();
    }




    //我的话题/最新话题/最近浏览
    private void getData(){
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isRefreshOrLoadMore) {
            showLoadingDialog();
        }
        RequestParams params=null;
        switch (type){
            case 0:
                params = new RequestParams(WebUtils
                        .getRequestUrl("api2/TeamGroupApi/QueryQueryNewestTopic"));//最新话题
                break;
            case 1:
                params = new RequestParams(WebUtils
                        .getRequestUrl("api2/TeamGroupApi/QueryMyTopic"));
                break;
            case 2:
                params = new RequestParams(WebUtils
                        .getRequestUrl("api2/TeamGroupApi/QueryLatelyBrowseVo"));
                break;
        }
        // Only the three known modes build params, so only they reach the network call.
        if (null!=params){
            params.addBodyParameter("page", page+"");
            params.addBodyParameter("page_size", "10");
            WebUtils.doGet(params, new MyCallBack<String>() {
                @Override
                public void onCacheData(String result) {
                    try {
                        JSONObject obj=new JSONObject(result);
                        analyzeData(obj,true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetWorkData(String result) {
                    dismissLoadingDialog();
                    clv.refreshComplete();
                    clv.loadMoreComplete();
                    // An empty network reply keeps the cached rows. If the cache held a full page
                    // of 10, that page counts as loaded: page advances and cacheData is cleared so
                    // those rows are not removed later. Example: page 2 cache gives 10 rows and
                    // the network returns nothing, so page becomes 3 and the 10 rows stay.
                    if (TextUtils.isEmpty(result)){
                        if (cacheData.size()>0){
                            if (10==cacheData.size()){
                                page++;
                                cacheData.clear();
                            }
                        }
                    }else{
                        try {
                            JSONObject obj=new JSONObject(result);
                            analyzeData(obj,false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CommonUtils.printLog(ex.getMessage());
                    dismissLoadingDialog();
                    clv.refreshComplete();
                    clv.loadMoreComplete();
                }
            });
        }
    }
    //解析数据
    private void analyzeData(JSONObject obj,boolean isCache){
        if (obj!=null){
            JSONObject result=obj.optJSONObject("result");
            if (result!=null){
                List<PyqHtListModel> list=null;
                switch (type){
                    case 0:
                        list = PyqHtListModel.getNewThemeListData(result.optJSONArray("newest_topic_tist"));
                        break;
                    case 1:
                        list = PyqHtListModel.getMyThemeListData(result.optJSONArray("my_topic_list"));
                        break;
                    case 2:
                        list = PyqHtListModel.getRecentBrowseListData(result.optJSONArray("my_collect"));
                        break;
                    default:
                        break;
                }
                // The list is refreshed before cacheData is replaced, so cached rows are appended
                // here and removed only by the later network response for the same page.
                refreshList(list, isCache);
                if (isCache){
                    cacheData.clear();
                    if (null!=list){
                        cacheData.addAll(list);
                    }
                }
            }
        }
    }

    /**
     * Example for page 2: cache delivers 10 rows, which are appended. The network then delivers 10
     * rows, so the cached objects are removed, the new ones appended, and page becomes 3.
     */
    private void refreshList(List<PyqHtListModel> list,boolean isCache){
        if (list != null) {
            if (page > 1) {
                if (!isCache){
                    allDataItems.removeAll(cacheData);
                }
                allDataItems.addAll(list);
                listAdapter.setNewData(allDataItems);
            } else {
                allDataItems.clear();
                allDataItems.addAll(list);
                listAdapter.setNewData(allDataItems);
            }
            // A full page of 10 means more may exist. Only network data advances page, so the
            // network reply for a page already shown from cache is not skipped.
            if (list.size() == 10) {
                if (!isCache){
                    page++;
                }
                clv.setLoadingMoreEnabled(true);
            } else {
                clv.setLoadingMoreEnabled(false);
            }
        } else {
            // A missing array disables load-more. The empty view appears only when nothing is
            // shown yet, so earlier pages stay visible.
            clv.setLoadingMoreEnabled(false);
            if (allDataItems.size() == 0) {
                //没有数据
                setEmpty(listAdapter);
            }
        }
    }


    /**
     * The view tag is decremented by one to index allDataItems, so tags must be one higher than
     * the row index.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            --position;
            PyqHtListModel model = allDataItems.get(position);
            Intent intent = null;
            switch (type){
                //最新话题.
                case 0:
                    intent = new Intent(mContext,PyqHtDetailActivity.class);
                    break;
                //我的话题
                case 1:
                    intent = new Intent(mContext,PyqHtDetailActivity.class);
                    break;
                //最近浏览
                case 2:
                    // Recently browsed rows choose their screen by info type 1, 2 or 3. Any other
                    // info type leaves intent null, and the click does nothing.
                    if (1==model.getInfoType()){
                        intent = new Intent(mContext,PyqHtDetailActivity.class);
                    }else if (2==model.getInfoType()){
                        intent = new Intent(mContext,CommonBmActivity.class);
                    }else if (3==model.getInfoType()){
                         intent = new Intent(mContext,DcDetailFirstActivity.class);
                    }
                    break;
            }
            if (intent!=null) {
                // Every detail screen receives the same two extras, the group id and the item
                // code.
                intent.putExtra("group_id", model.getGroupId());
                intent.putExtra("info_code", model.getCode());
                startActivity(intent);
            }
        }
    }
}
