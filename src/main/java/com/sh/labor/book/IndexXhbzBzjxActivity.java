/*
 * Shows a pull-to-refresh list for the security-plan column and opens a tapped entry in
 * NewsActivity. initCache draws the JSON cached under "bzjhList" and fetches from the network only
 * when that is empty or fails to parse. getNetWorkData posts column "080201" to the querylist
 * endpoint. A successful reply is cached and passed to refreshView, which swaps in a new adapter
 * and click listener. Unlike the sibling screens, errors here only print a stack trace and show no
 * toast.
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
 * 保障计划界面
 */
public class IndexXhbzBzjxActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener{

    private Intent mIntent = new Intent();
    /**
     * Rows read by the click listener; assigned only after a non-empty parse, so they stay in step
     * with the adapter.
     */
    private List<IndexListFunction> listItems;
    private IndexGatherListAdapter adapter;
    private XListView listView;
    private ImageView headBack;
    private TextView headTitle;
    /**
     * Runs the delayed fetch started by a pull-to-refresh.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_sgy_zxkt);
	initView();
	// initView runs first because rendering the cache needs listView.
	initCache();
    }

    /**
     * 初始化界面
     * 
     */
    private void initView() {
	headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
	headBack.setOnClickListener(this);
	headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
	headTitle.setText("保障计划");
	listView = (XListView) findViewById(R.id.index_cky_listview);

	// Pull-up loading is off, which is why onLoadMore is empty.
	listView.setPullLoadEnable(false);// 不可上拉加载
	listView.setPullRefreshEnable(true);// 可以下拉刷新
	listView.setXListViewListener(this);

    }

    /**
     * 初始化缓存数据
     * 
     */
    private void initCache() {
	// Written only by a successful fetch, so an empty value means nothing is cached yet.
	String list = SharePreferenceUtils.getValue("bzjhList", "");
	if (("").equals(list)) {
	    getNetWorkData();
	} else {
	    try {
		refreshView(list);
	    } catch (JSONException e) {
		e.printStackTrace();
		// An unparsable cache falls back to the network.
		getNetWorkData();
	    }
	}
    }

    /**
     * 获取网络数据
     * 
     */
    private void getNetWorkData() {
	// mProgressHub is not declared in this class, so this uses the inherited field; it is created
	// once and reused.
	if (mProgressHub == null) {
	    mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
	}
	mProgressHub.show();

	RequestParams rp = new RequestParams();
	// uid and did are sent only when available; vid and the column id always are.
	if (App.app.getMemberInfo() != null) {
	    rp.addBodyParameter("uid", App.app.getUid());
	}

	if (App.app.getRegId() != null) {
	    rp.addBodyParameter("did", App.app.getRegId());
	}
	rp.addBodyParameter("vid", App.app.getVersionName());
	rp.addBodyParameter("column_id", "080201");
	WebUtils.sendPostMethodRequest("http://server.example/apiv2/api/info/querylist", rp,
		new RequestCallBack<String>() {

		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
			// Closing the dialog and refresh header before parsing ensures both close on every
			// success path.
			mProgressHub.dismiss();
			onLoad();
			try {
			    JSONObject obj = new JSONObject(responseInfo.result);
			    String return_code = obj.getString("return_code");
			    // Other return codes leave the list and cache as they were.
			    if ("I0001".equals(return_code)) {
				Object listObj = obj.opt("list");
				// Cached before rendering, so an empty list is stored even though refreshView then
				// keeps the old rows.
				SharePreferenceUtils.writeDefData("bzjhList", listObj.toString());
				refreshView(listObj.toString());
			    }
			} catch (JSONException e) {
			    // Parse errors are only logged; the user sees no message.
			    e.printStackTrace();
			}
		    }

		    @Override
		    public void onFailure(HttpException error, String msg) {
			super.onFailure(error, msg);
			mProgressHub.dismiss();
			// Failures close the dialog and header but show no message.
			onLoad();
		    }
		});
    }

    /**
     * 刷新界面
     * 
     */
    private void refreshView(String jsonData) throws JSONException {
	if (("").equals(jsonData) || jsonData == null) {
	    return;
	}
	List<IndexListFunction> items = IndexListFunction.getListFromJson(jsonData);
	// No rows means no change: the old adapter and listItems remain.
	if (items == null || items.size() == 0)
	    return;
	listItems = items;
	adapter = new IndexGatherListAdapter(listItems, this);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> paren, View view, int position, long id) {
		// The click position runs one ahead of the list index, so position 1 opens
		// listItems.get(0).
		IndexListFunction citem = listItems.get(position - 1);
		Intent intent = new Intent();
		intent.setClass(IndexXhbzBzjxActivity.this, NewsActivity.class);
		intent.putExtra("title", "保障计划");
		intent.putExtra("url", citem.getDetailUrl());
		startActivity(intent);
	    }
	});
    }

    private void onLoad() {
	listView.stopRefresh();
	listView.stopLoadMore();
	listView.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
	// The fetch starts 1000 ms after the pull. setAdapter then rebinds the existing adapter, or
	// null, before the response arrives.
	mHandler.postDelayed(new Runnable() {
	    @Override
	    public void run() {
		getNetWorkData();
		listView.setAdapter(adapter);
	    }
	}, 1000);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.head_img_back_no_horizontal_scrollview:
	    finish();
	    break;
	}
    }
}
