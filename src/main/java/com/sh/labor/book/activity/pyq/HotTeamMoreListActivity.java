/*
 * Paged list of featured groups of the type passed to start(), fetched ten per page from
 * QueryTeamList and drawn as inflated rows in a LinearLayout. Pull-to-refresh resets page to 1,
 * and load-more requests the current page. Each response, cached or from the network, goes through
 * analyzeData into loadData, which rebuilds every row from allDataList. cacheDataList holds the
 * last cached page, so that the network copy of a page can replace it instead of adding it twice.
 * Tapping a row opens PyqMyGroupActivity with the team id.
 */
package com.sh.labor.book.activity.pyq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.pyq.MyTeamInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hot_team_more_list)
public class HotTeamMoreListActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    TextView tvTitle;
    @ViewInject(R.id.hot_team_more_svf)
    ScrollViewFinal svf;
    @ViewInject(R.id.hot_team_more_ptr)
    PtrClassicFrameLayout ptrLayout;

    @ViewInject(R.id.hot_team_more_container)
    LinearLayout containerLl;

    /**
     * Every row currently shown, in order; loadData redraws the container from this list.
     */
    List<MyTeamInfo> allDataList;
    /**
     * Items of the most recent cached page, removed from allDataList when a later page arrives
     * from the network.
     */
    List<MyTeamInfo> cacheDataList;

    /**
     * The group type travels in the "grouptype" extra, which getData sends with every request.
     */
    public static void start(Context context,String groupType){
        Intent intent=new Intent(context,HotTeamMoreListActivity.class);
        intent.putExtra("grouptype",groupType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("精选小组");
        allDataList=new ArrayList<>();
        cacheDataList=new ArrayList<>();
        getData();
        ptrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1 and sets isRefreshOrLoadMore, so getData skips the
                // blocking dialog while the pull indicator is showing.
                page=1;
                isRefreshOrLoadMore=true;
                getData();
            }
        });
        svf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getData();
            }
        });
    }

    private void getData() {
        if (!isRefreshOrLoadMore){
            showLoadingDialog();
        }
        RequestParams params=new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamList"));
        params.addBodyParameter("grouptype",getIntent().getStringExtra("grouptype"));
        params.addBodyParameter("page",""+page);
        // The page size is fixed at 10; loadData treats a page of exactly 10 items as a sign that
        // more pages exist.
        params.addBodyParameter("page_size",""+10);
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                analyzeData(result,true);
            }

            @Override
            public void onNetWorkData(String result) {
                // The page is read before analyzeData because loadData may increment it. For
                // example, a full first page moves page to 2, yet the refresh indicator still has
                // to be completed.
                int requestPage=page;
                analyzeData(result,false);
                if (1==requestPage){//刷新完成
                    ptrLayout.onRefreshComplete();
                }else {//加载更多完成
                    svf.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the page has not changed, so it still shows which indicator to stop.
                if (1==page){//刷新完成
                    ptrLayout.onRefreshComplete();
                }else {//加载更多完成
                    svf.onLoadMoreComplete();
                }
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error),Toast.LENGTH_SHORT);
            }
        });
    }

    private void analyzeData(String result,boolean isCache){
        dismissLoadingDialog();
        // For an empty body, if the last cached page was full (10 items), page advances and the
        // cache is dropped. For example, page 1 is shown from cache and page stays 1; an empty
        // network body then moves page to 2 for the next load-more.
        if (TextUtils.isEmpty(result)){
            if (cacheDataList.size()>0){
                if (10==cacheDataList.size()){
                    page++;
                    cacheDataList.clear();
                }
            }
        }else {
            try {
                JSONObject obj=new JSONObject(result);
                if (WebUtils.SUCCESS_ID==obj.optInt("return_code")){
                    List<MyTeamInfo> list = MyTeamInfo.getTeamInfoListAsJson(obj.optJSONArray("result"));
                    loadData(list,isCache);

                    // Cached items are remembered after drawing, so a later network response can
                    // swap them out.
                    if (isCache){
                        cacheDataList.clear();
                        if (list!=null){
                            cacheDataList.addAll(list);
                        }
                    }
                }else {
                    showToast(obj.optString("return_msg"),Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData(List<MyTeamInfo> list,boolean isCache){
        // A null or empty list changes nothing: rows, page and the load-more flag stay as they
        // were.
        if (list!=null&&list.size()>0){
            // Page 1 replaces the whole list, which is how a refresh drops the old rows.
            if (1==page){
                allDataList.clear();
                allDataList.addAll(list);
            }else {
                if (!isCache){//如果不是缓存，就要把缓存数据重allDataList里面删除掉，因为这个是加载更多数据，下拉刷新需要清空数据
                    allDataList.removeAll(cacheDataList);
                }
                allDataList.addAll(list);
            }
            // All rows are rebuilt from allDataList on every update, not just the new ones.
            containerLl.removeAllViews();
            for (int i=0;i<allDataList.size();i++){
                MyTeamInfo info=allDataList.get(i);
                View view= LayoutInflater.from(mContext).inflate(R.layout.pyq_index_hot_item_include,null);
                ((SimpleDraweeView)view.findViewById(R.id.pyq_index_hot_item_include_img)).setImageURI(info.getTeamImgUrl());
                ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_name)).setText(info.getTeamName());
                ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_desc)).setText(info.getTeamDesc());
                // isJoin values 0 and 1 choose the join-button style; any other value keeps the
                // layout's default.
                if (0==info.getIsJoin()){//未加入
                    view.findViewById(R.id.pyq_index_hot_item_include_join).setBackgroundResource(R.drawable.pyq_index_join_btn_bg);
                    ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_join)).setTextColor(Color.parseColor("#f6a033"));
                    ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_join)).setText("加入");
                }else if (1==info.getIsJoin()){//已加入
                    view.findViewById(R.id.pyq_index_hot_item_include_join).setBackgroundResource(R.drawable.pyq_index_joined_btn_bg);
                    ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_join)).setTextColor(Color.parseColor("#cccccc"));
                    ((TextView)view.findViewById(R.id.pyq_index_hot_item_include_join)).setText("已加入");
                }
                // The divider is hidden under the last row only.
                if (i==allDataList.size()-1){
                    view.findViewById(R.id.pyq_index_hot_item_include_line).setVisibility(View.GONE);
                }else {
                    view.findViewById(R.id.pyq_index_hot_item_include_line).setVisibility(View.VISIBLE);
                }

                // The team id is stored as the row tag and read back as an Integer when the row is
                // tapped.
                view.setTag(info.getTeamId());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PyqMyGroupActivity.start(mContext,(Integer) v.getTag());
                    }
                });
                view.findViewById(R.id.pyq_index_hot_item_include_hot).setVisibility(View.GONE);
                containerLl.addView(view);
            }
            // A page of fewer than 10 items turns load-more off. A full page turns it on, and only
            // network data advances page, so a cached copy never makes the list skip a page.
            if (10!=list.size()){
                svf.setHasLoadMore(false);
            }else {
                if (!isCache){
                    page++;
                }
                svf.setHasLoadMore(true);
            }
        }
    }


    @Event({R.id._iv_back})
    private void click(View v){
        switch (v.getId()){
            case R.id._iv_back:
                finish();
                break;
        }
    }


}
