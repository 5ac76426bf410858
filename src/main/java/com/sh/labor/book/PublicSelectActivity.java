/*
 * Shows a pull-to-refresh list of items for one column and opens each item in NewsActivity.
 * onCreate reads the launch extras in initView. It then either goes straight to the network (type
 * 2) or calls initCache, which shows the stored JSON unless it is missing or its stored expiry
 * time has passed. getNetWorkData posts to requestUrl, stores the returned list and expire_time
 * under keys built from shareStr, then calls refreshView. refreshView rebuilds the adapter and the
 * item click handler from that JSON. Pull-to-refresh and a result code of 200 from the opened item
 * both call getNetWorkData again.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicSelectActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private Context mContext;
    private IdenticalUtils iUtils;
    /**
     * bdIntent holds the launching intent; initView and onCreate read its extras.
     */
    private Intent bdIntent, mIntent = new Intent();
    private ImageView headBack, headRight;
    private TextView headTitle;
    /**
     * Replaced on every successful refreshView; the click listener looks items up here, so it
     * always reflects the list currently bound to the adapter.
     */
    private List<IndexListFunction> listItems;
    private XListView listView;
    private Handler mHandler = new Handler();
    private IndexGatherListAdapter adapter;

    /**
     * requestUrl starts at the default list endpoint; getNetWorkData replaces it with url whenever
     * url is non-empty, and the replacement stays for the life of the activity.
     */
    private String columnId = "", title = "", shareStr = "",
            url = "",
            requestUrl = "http://api.labor-book.example/apiv2/api/info/querylist";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_select);
        mContext = this;
        iUtils = new IdenticalUtils(mContext);
        bdIntent = getIntent();
        initView();
        // A type extra of 2 always skips the cache; a missing extra defaults to 1 and takes the
        // cache path.
        if (bdIntent.getIntExtra("type", 1) == 2) {
            getNetWorkData();
        } else {
            initCache();
        }
    }

    private void initView() {
        columnId = bdIntent.getStringExtra("columnId");
        title = bdIntent.getStringExtra("title");
        shareStr = bdIntent.getStringExtra("shareStr");
        url = bdIntent.getStringExtra("url");
        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        headTitle.setText(title);
        headRight.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.listview);
        // Only pull-to-refresh is enabled, so onRefresh is the user's way to reload; the load-more
        // footer is turned off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    /**
     * 初始化数据, 包括先去取缓存数据, 并根据缓存数据是否过期决定是否重新请求数据。
     */
    private void initCache() {
        // shareStr is the preference key for this column's cached list; an empty value means
        // nothing has been stored yet.
        String list = SharePreferenceUtils.getValue(shareStr, "");
        if ("".equals(list)) {
            getNetWorkData();
        } else {
            try {
                // The expiry sits under the same key plus a suffix, e.g. shareStr "news" gives
                // "newsexpire_time", matching the key written in onSuccess.
                String value = SharePreferenceUtils.getValue(shareStr + "expire_time", "");
                if (iUtils.judgeTimeIsOverdue(value)) {
                    getNetWorkData();
                } else {
                    refreshView(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getNetWorkData();
            }
        }

    }

    /**
     * 到服务器端请求列表数据, 并写入缓存
     */
    private void getNetWorkData() {
        // The progress dialog is created once and reused by every later refresh.
        if (mProgressHub == null)
            mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
        mProgressHub.show();
        RequestParams params = new RequestParams();
        if (App.app.getMemberInfo() != null)
            params.addBodyParameter("uid", App.app.getUid());
        if (App.app.getRegId() != null)
            params.addBodyParameter("did", App.app.getRegId());
        params.addBodyParameter("vid", App.app.getVersionName());
        // A non-empty url from the intent, or the one set in onActivityResult, overrides the
        // default endpoint.
        if (!TextUtils.isEmpty(url)) {
            requestUrl = url;
        }
        if (!TextUtils.isEmpty(columnId)) {
            params.addBodyParameter("column_id", columnId);
        }

        System.out.println(requestUrl);

        WebUtils.sendPostMethodRequest(requestUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                mProgressHub.dismiss();
                // onLoad runs on both success and failure, so the pull-to-refresh header always
                // stops spinning.
                onLoad();
                try {
                    JSONObject obj = new JSONObject(response.result);
                    // Only this return code updates the cache and the view; any other code leaves
                    // the old list on screen and shows no message.
                    if ("I0001".equals(obj.getString("return_code"))) {
                        Object opt = obj.opt("list");
                        // The raw list JSON and its expire_time are stored before display, so the
                        // next initCache can reuse them.
                        SharePreferenceUtils.writeDefData(shareStr, opt.toString());
                        SharePreferenceUtils.writeDefData(shareStr + "expire_time", obj.optString("expire_time"));
                        refreshView(opt.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mProgressHub.dismiss();
                onLoad();
                showToast("网络异常，请重试！", Toast.LENGTH_SHORT);
                super.onFailure(error, msg);
            }
        });
    }

    /**
     * Parses the list JSON and binds it; empty input or an empty parsed list returns early and
     * leaves the previously shown adapter in place.
     */
    private void refreshView(String jsonData) throws JSONException {

        if ("".equals(jsonData) || jsonData == null)
            return;
        listItems = IndexListFunction.getListFromJson(jsonData);

        if (listItems == null || listItems.size() == 0) {
            return;
        }

        // A new adapter is built on each call rather than updating the old one.
        adapter = new IndexGatherListAdapter(listItems, mContext);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表首项为下拉刷新头部, 需减一
                IndexListFunction info = listItems.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(mContext, NewsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", info.getDetailUrl());
                // Only the first image URL is passed on, and only when the item has any.
                if (info.getImgUrls().size() != 0)
                    intent.putExtra("img_url", info.getImgUrls().get(0));
                intent.putExtra("news_title", info.getContent());
                intent.putExtra("code", info.getId());
                // The uid extra carries the member uid when logged in; otherwise it carries the
                // registration id.
                if (App.app.getMemberInfo() != null) {
                    intent.putExtra("uid", App.app.getUid());
                } else {
                    intent.putExtra("uid", App.app.getRegId());
                }
                // Request code 100 is sent, but onActivityResult branches on the result code
                // alone.
                PublicSelectActivity.this.startActivityForResult(intent, 100);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 is handled; any other result falls through to the superclass.
        switch (resultCode) {
            case 200:
                // Because getNetWorkData copies url into requestUrl, this and all later refreshes
                // hit this endpoint, while still caching under the same shareStr key.
                url = "http://api.labor-book.example/apiv2/api/Comment/QueryFavoriteList";
                getNetWorkData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 设置刷新时间
     */
    private void onLoad() {
        // Called from both network callbacks to end the refresh and load-more states and to set
        // the "刚刚" refresh label.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // The reload is delayed 1000 ms and posted on mHandler, so getNetWorkData runs on the
        // thread that created the handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                getNetWorkData();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:
                finish();
                break;
            case R.id.head_img_right_no_horizontal_scrollview:
                IdenticalUtils.skipToMessageInterface(mContext);
                break;
            default:
                break;
        }
    }

}
