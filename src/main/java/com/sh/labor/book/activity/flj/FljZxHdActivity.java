/*
 * Shows a paged list of consulting information for a fixed column from the ConsultingInfoApi list
 * endpoint; each row opens NewsActivity. initData builds the adapter over allDataList once.
 * getDate issues the request and hands cached and network replies to analyzeJsonData, which parses
 * them and passes the rows to refreshAdapter. cacheData remembers the rows last taken from cache
 * so a network reply for the same page can replace them. page moves forward only after a full
 * network page, or when an empty reply follows a full cached page.
 */
package com.sh.labor.book.activity.flj;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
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

@ContentView(R.layout.activity_flj_hd)
public class FljZxHdActivity extends BaseActivity {
    @ViewInject(R.id.img_right)
    private ImageView img_right;
    @ViewInject(R.id.lv_news)
    private XRecyclerView lv_news;
    @ViewInject(R.id._tv_title)
    TextView _tv_title ;

    /**
     * Page to request next. onLoadMore does not change it; refreshAdapter and analyzeJsonData
     * advance it.
     */
    private int page = 1 ;
    private List<Information> allDataList ;
    private ListAdapter adapter ;
    /**
     * Rows from the last cached reply, kept so a network reply for the same page can first remove
     * them from allDataList.
     */
    private List<Information> cacheData ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        initData() ;
        _tv_title.setText(getIntent().getStringExtra("title"));
        showLoadingDialog();
        getDate();
    }

    @Override
    public void initData() {
        allDataList = new ArrayList<>();
        cacheData = new ArrayList<>() ;
        lv_news.setLayoutManager(new LinearLayoutManager(mContext));
        lv_news.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1 ;
                // Set so getDate skips the loading dialog during a refresh or load-more gesture.
                isRefreshOrLoadMore = true ;
                getDate();
            }

            @Override
            public void onLoadMore() {
                isRefreshOrLoadMore = true ;
                getDate();
            }
        });

        // The adapter holds allDataList for the life of the activity; refreshAdapter edits that
        // list and hands it back through setNewData.
        adapter = new ListAdapter(allDataList) ;
        lv_news.setAdapter(adapter);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Information ifm = (Information)v.getTag() ;
                String imageUrl ="" ;
                // Rows without covers open NewsActivity with an empty image URL.
                if(ifm != null &&ifm.getCovers().size() > 0 ){
                    imageUrl = ifm.getCovers().get(0) ;
                }
                startActivity(NewsActivity.getIntent(mContext,ifm.getDetailUrl() , ifm.getId() ,0
                        , imageUrl , ifm.getTitle()));
            }
        });
    }

    @Event({R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    private void getDate() {
        RequestParams mRequestParams = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        // The column code and id are fixed, so every instance lists the same column.
        mRequestParams.addQueryStringParameter("column_code" , "08");
        mRequestParams.addQueryStringParameter("column_id" , "0807");
        mRequestParams.addQueryStringParameter("page" , page + "");
        mRequestParams.addQueryStringParameter("page_size" , "10");
        if(!isRefreshOrLoadMore) {
            showLoadingDialog() ;
        }
        WebUtils.doGet(mRequestParams, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                analyzeJsonData(result , true);
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                analyzeJsonData(result , false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常!" , Toast.LENGTH_LONG);
                dismissLoadingDialog();
            }
        });

    }

    private void analyzeJsonData(String resultJson , boolean isCache) {
        if (TextUtils.isEmpty(resultJson)) {
            // An empty reply after a cached page of exactly 10 rows still moves to the next page
            // and forgets the cached rows, so the next load more asks for a new page.
            if (cacheData.size() > 0 && 10 == cacheData.size()) {
                page++ ;
                cacheData.clear();
            }
        }else {
            try {
                JSONObject obj = new JSONObject(resultJson);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    List<Information> list = Information.getInformationListAsJson(obj.optJSONArray("list"));
                    // refreshAdapter runs before cacheData is replaced, so a network reply removes
                    // the rows of the earlier cached reply.
                    refreshAdapter(list , isCache);
                    if(isCache) {
                        cacheData.clear();
                        if(null != list) {
                            cacheData.addAll(list) ;
                        }
                    }
                } else {
                    showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshAdapter(List<Information> list , boolean isCache){
        if (list != null) {
            // Page 1 always replaces the whole list, whether the rows came from cache or network.
            if(1 == page) {
                allDataList.clear() ;
                allDataList.addAll(list) ;
                adapter.setNewData(allDataList);
            }else {
                // A cached reply is appended as is, and the network reply then swaps those rows
                // for its own. Example: page 2 from cache adds 10 rows to 10, giving 20; the
                // network reply removes the 10 cached rows and adds 10, still 20, and page becomes
                // 3.
                if(!isCache) {
                    allDataList.removeAll(cacheData) ;
                }
                allDataList.addAll(list) ;
                adapter.setNewData(allDataList);
            }


            // Only a full network page of 10 advances page; a full cached page just keeps load
            // more enabled.
            if(10 != list.size()){
                lv_news.setLoadingMoreEnabled(false);
            }else {
                if(!isCache) {
                    page++ ;
                }
                lv_news.setLoadingMoreEnabled(true);
            }
        }else {
            // A null list turns off load more and shows the empty view if nothing is listed yet.
            lv_news.setLoadingMoreEnabled(false);
            if(allDataList.size() == 0) {
                setEmpty(adapter) ;
            }
        }
    }

}
