/*
 * Paged list of course articles for one sub-type, whose name arrives as the title extra and serves
 * as both the heading and the course_sub_type query value. getData asks for a page of 10 through
 * MyCallBack, which can deliver a cached copy before the network reply. analyzeData parses either
 * reply, and refreshAdapter merges the rows into dataList. The inherited page counter and
 * isRefreshOrLoadMore flag drive paging: pull-to-refresh resets page to 1, load-more keeps it, and
 * a full network page moves it on.
 */
package com.sh.labor.book.activity.sgy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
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

@ContentView(R.layout.activity_wkt_kdwk_more)
public class WktKdwkMoreActivity extends BaseActivity implements XRecyclerView.LoadingListener{


    @ViewInject(R.id.recycler_list)
    XRecyclerView recyclerList;
    ListAdapter adapter;
    @ViewInject(R.id._tv_title)
    TextView tvTitle;

    Intent bdIntent;
    List<Information> dataList;
    /**
     * Rows last shown from the cache; for a later page they are taken out of dataList when the
     * network version of that page arrives.
     */
    List<Information> cacheData;
    String typeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        bdIntent = getIntent();
        typeName = bdIntent.getStringExtra("title");
        tvTitle.setText(typeName);
        dataList = new ArrayList<>();
        cacheData = new ArrayList<>();
        adapter = new ListAdapter(dataList);
        recyclerList.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerList.setAdapter(adapter);
        recyclerList.setLoadingListener(this);
        getData();
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Information information = (Information) v.getTag();
                ((TextView)v.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));
                CommonUtils.setClickStatus(information.getId());
                // Articles with no covers pass an empty cover string.
                String s = information.getCovers().size() == 0?"":information.getCovers().get(0);
                Intent mIntent = NewsActivity.getIntent(mContext,information.getDetailUrl(),information.getId(),0,s,information.getTitle());
                mIntent.putExtra("title",information.getTitle());
                startActivity(mIntent);
            }
        });
    }

    private void getData() {
        String url = WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetCourseInfoListByType");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("course_sub_type",typeName);
        params.addQueryStringParameter("page",""+page);
        params.addQueryStringParameter("page_size","10");
        // A refresh or load-more shows its own indicator, so the dialog appears only for the first
        // load.
        if(!isRefreshOrLoadMore){
            showLoadingDialog();
        }
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                analyzeData(result,true);
            }

            @Override
            public void onNetWorkData(String result) {
                // Stop both indicators before parsing, whichever action started the request.
                recyclerList.loadMoreComplete();
                recyclerList.refreshComplete();
                analyzeData(result,false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                recyclerList.loadMoreComplete();
                recyclerList.refreshComplete();
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    private void analyzeData(String result, boolean isCache) {
        dismissLoadingDialog();
        // An empty reply after a full cached page of 10 counts that page as loaded: page moves on
        // and the cache is cleared, so the next load-more asks for the following page.
        if(TextUtils.isEmpty(result)){
            if(cacheData.size() >0 && 10 == cacheData.size()){
                page ++;
                cacheData.clear();
            }
        }else{
            try {
                JSONObject obj = new JSONObject(result);
                if(WebUtils.SUCCESS_ID == obj.optInt("return_code")){
                    List<Information> list = Information.getKdwkListAsJson(obj.optJSONArray("result"));
                    // Cached rows are stored after they are shown, so the matching network reply
                    // can later replace them.
                    refreshAdapter(list,isCache);
                    if(isCache){
                        cacheData.clear();
                        if(list != null){
                            cacheData.addAll(list);
                        }
                    }
                }else{
                    showToast(obj.optString("return_msg"),0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshAdapter(List<Information> list, boolean isCache) {
        if(list != null){
            // Page 1 replaces the whole list, which is how a refresh drops the old rows.
            if(page == 1){
                dataList.clear();
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }else{
                if(!isCache){
                    // Network data for a later page first removes the rows shown from cache, so
                    // the same page is not listed twice; removeAll matches rows through
                    // Information's equals.
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }
            // Fewer than 10 rows means the last page, so load-more is switched off; for example, 7
            // rows disables it, while exactly 10 keeps it on.
            if(10 != list.size()){
                recyclerList.setLoadingMoreEnabled(false);
            }else{
                if(!isCache){
                    // Only the network reply advances page, so a cached page followed by its
                    // network page does not skip ahead.
                    page ++;
                }
                recyclerList.setLoadingMoreEnabled(true);
            }
        }else{
            recyclerList.setLoadingMoreEnabled(false);
            // Show the empty view only when nothing at all is listed.
            if(dataList.size() == 0){
                setEmpty(adapter);
            }
        }
    }

    @Event(R.id._iv_back)
    private void onClick(View v){
        finish();
    }

    @Override
    public void onRefresh() {
        // Restart from the first page; the flag keeps the loading dialog hidden.
        page = 1;
        isRefreshOrLoadMore = true;
        getData();
    }

    @Override
    public void onLoadMore() {
        // page is kept as it was left after the last full network page.
        isRefreshOrLoadMore = true;
        getData();
    }
}
