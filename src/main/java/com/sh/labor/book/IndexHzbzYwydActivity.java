/*
 * Shows the 一问一答 list for column 140202. It first renders the JSON string cached under "ywydList"
 * and fetches from the server only when that cache is empty or fails to parse. A fetch that
 * returns "I0001" overwrites the cache and rebuilds the adapter through refreshView.
 * Pull-to-refresh fetches again after one second, while load-more is disabled and its callback
 * does nothing. Tapping a row opens NewsActivity with that item's detail URL.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 一问一答列表
 */
public class IndexHzbzYwydActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageView headBack;
    private TextView headTitle;

    private XListView listView;
    private IndexGatherListAdapter adapter;            // adapter
    private List<IndexListFunction> listItems;          // 数据源
    private Handler mHandler = new Handler();            // XListView相关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgy_zxkt);
        initView();
        initCache();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        headTitle.setText("一问一答");

        listView = (XListView) findViewById(R.id.index_cky_listview);
        // Load-more is off because the request carries no page number, and each fetch returns the
        // whole list for the column.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    /**
     * 缓存数据显示
     */
    private void initCache() {
        // An empty string means nothing has been cached yet. A cached string that throws while
        // parsing also falls back to the network.
        String str = SharePreferenceUtils.getValue("ywydList", "");
        if ("".equals(str)) {
            getNetWorkData();
        } else {
            try {
                refreshView(str);
            } catch (JSONException e) {
                e.printStackTrace();
                getNetWorkData();
            }
        }
    }

    /**
     * 联网获取数据
     */
    private void getNetWorkData() {
        // The progress dialog is created on first use and then reused, so repeated refreshes show
        // the same dialog instead of creating new ones.
        if (mProgressHub == null) {
            mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
        }
        mProgressHub.show();
        RequestParams params = new RequestParams();
        // uid is sent only when member info exists and did only when the registration id is
        // non-null. vid and column_id are always sent.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        }
        if (App.app.getRegId() != null) {
            params.addBodyParameter("did", App.app.getRegId());
        }
        params.addBodyParameter("vid", App.app.getVersionName());
        params.addBodyParameter("column_id", "140202");
        WebUtils.sendPostMethodRequest("http://union-api.example/apiv2/api/info/querylist", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both callbacks dismiss the dialog and call onLoad, so the pull header stops
                // whatever the outcome. A code other than I0001, or a JSON error, leaves the
                // current list unchanged.
                mProgressHub.dismiss();
                onLoad();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("I0001".equals(obj.getString("return_code"))) {
                        Object objList = obj.opt("list");

                        // The cache is written before rendering, so the next time this screen
                        // opens it shows this list before any network call.
                        SharePreferenceUtils.writeDefData("ywydList", objList.toString());
                        refreshView(objList.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mProgressHub.dismiss();
                onLoad();
            }
        });
    }

    /**
     * 刷新界面
     *
     * @param jsonList 获取到数据
     */
    private void refreshView(String jsonList) throws JSONException {
        if ("".equals(jsonList) || jsonList == null)
            return;
        // listItems is replaced on each refresh. The click listener reads this field, so taps
        // index into the latest list.
        listItems = IndexListFunction.getListFromJson(jsonList);
        // An empty result returns early and leaves the previous adapter and its rows on screen.
        if (listItems == null || listItems.size() == 0) {
            return;
        }

        adapter = new IndexGatherListAdapter(listItems, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before indexing, so tapping position 1 opens
                // listItems[0].
                IndexListFunction bookInfoFunction = listItems.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(IndexHzbzYwydActivity.this, NewsActivity.class);
                intent.putExtra("title", "一问一答");
                intent.putExtra("url", bookInfoFunction.getDetailUrl());
                startActivity(intent);
            }
        });

    }

    /**
     * Ends both pull states and sets the last-refresh label to "刚刚". It is called from both
     * request callbacks.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
    // _______________________________________________ 相关事件 __________________________________________________
    // XListView

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getNetWorkData is asynchronous, so this reattaches the current adapter at once.
                // The new data replaces it later, when refreshView builds a fresh adapter.
                getNetWorkData();
                listView.setAdapter(adapter);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:   // 后退
                finish();
                break;
        }
    }
}
