/*
 * Lists goods for the type named by the intent's title, ten per page, from the WelfareApi goods
 * endpoint; the activity is its own refresh and load-more listener. getData sends the type name
 * and page, and its callback passes cached and network replies to loadData. loadData parses them
 * and calls analyzeListData to update goodList and the adapter. cacheData holds the goods last
 * taken from cache, so a network reply for the same page replaces them rather than repeating them.
 */
package com.sh.labor.book.activity.flj;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.flj.FljIndexGoodListAdapter;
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

@ContentView(R.layout.activity_more_good_list)
public class MoreGoodListActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    @ViewInject(R.id.more_good_recycler)
    XRecyclerView goodRecycler ;

    @ViewInject(R.id._tv_title)
    TextView title ;

    List<Information> goodList ;


    FljIndexGoodListAdapter adapter ;

    List<Information> cacheData ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData also starts the first request, so the list loads as soon as the screen is
        // created.
        initData();
    }

    @Override
    public void initData() {
        // The intent title is both the screen title and the type_name sent with each request.
        title.setText(getIntent().getStringExtra("title"));

        cacheData = new ArrayList<>() ;

        goodList = new ArrayList<>() ;

        // The adapter keeps goodList for the life of the activity; analyzeListData edits it and
        // passes it back through setNewData.
        adapter = new FljIndexGoodListAdapter(R.layout.flj_inside_list_item , goodList) ;
        goodRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        goodRecycler.setAdapter(adapter);
        goodRecycler.setLoadingListener(this);

        getData();
    }

    @Event({R.id._iv_back})
    private void click(View v) {
        switch (v.getId()){
            case R.id._iv_back :
                finish();
                break;
        }
    }

    private void getData() {
        // The dialog text is set first; the dialog itself is skipped when a refresh or load-more
        // gesture started the request.
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isRefreshOrLoadMore) {
            showLoadingDialog();
        }

        RequestParams params = new RequestParams(WebUtils.getRequestUrl(
                "api2/WelfareApi/GetWelfareGoodsList"));
        // Each request reads the title from the intent again.
        params.addBodyParameter("type_name",getIntent().getStringExtra("title"));
        params.addBodyParameter("page",page + "");
        params.addBodyParameter("page_size",10 + "");

        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                loadData(result , true);
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                goodRecycler.refreshComplete();
                goodRecycler.loadMoreComplete();
                loadData(result , false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                goodRecycler.refreshComplete();
                goodRecycler.loadMoreComplete();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }
        });

    }

    private void loadData(String result, boolean isCache) {
        if (TextUtils.isEmpty(result)){
            // An empty reply after a cached page of exactly 10 goods moves page forward and
            // forgets those goods, so load more asks for the next page.
            if (cacheData.size() > 0 && 10 == cacheData.size()) {
                page++ ;
                cacheData.clear();
            }
        }else{
            try {
                JSONObject jsonObj = new JSONObject(result) ;
                if(WebUtils.SUCCESS_ID == jsonObj.optInt("return_code")) {
                    List<Information> goods = Information.getFljGoodListAsJson(jsonObj.optJSONArray("result")) ;
                    // analyzeListData runs before cacheData is replaced, so a network reply
                    // removes the goods of the earlier cached reply.
                    analyzeListData(goods, isCache);
                    if(isCache){
                        cacheData.clear();
                        if (null != goods) {
                            cacheData.addAll(goods);
                        }
                    }
                }else {
                    showToast(jsonObj.optString("return_msg"), Toast.LENGTH_SHORT);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    private void analyzeListData(List<Information> list, boolean isCache) {
        if (list != null){
            // Page 1 always replaces the whole list, whether the goods came from cache or network.
            if(1 == page) {
                goodList.clear() ;
                goodList.addAll(list) ;
                adapter.setNewData(goodList);
            }else {
                // On later pages cached goods are appended as is, and the network reply removes
                // them before adding its own. Example: page 2 from cache adds 10 goods to 10,
                // giving 20; the network reply removes those 10 and adds 10, leaving 20.
                if(!isCache) {
                    goodList.removeAll(cacheData) ;
                }
                goodList.addAll(list) ;
                adapter.setNewData(goodList);
            }

            // Only a full network page of 10 advances page; any other size turns off load more.
            if(10 != list.size()){
                goodRecycler.setLoadingMoreEnabled(false);
            }else {
                if(!isCache) {
                    page++ ;
                }
                goodRecycler.setLoadingMoreEnabled(true);
            }
        }else {
            // A null list turns off load more and shows the empty view if nothing is listed yet.
            goodRecycler.setLoadingMoreEnabled(false);
            if(goodList.size() == 0) {
                setEmpty(adapter) ;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so the reply replaces goodList.
        page = 1 ;
        isRefreshOrLoadMore = true ;
        getData();
    }

    @Override
    public void onLoadMore() {
        // page is left as is here because it is advanced after each full network page.
        isRefreshOrLoadMore = true ;
        getData();
    }
}
