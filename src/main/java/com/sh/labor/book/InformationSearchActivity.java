/*
 * Lets the user search an information list by keyword, showing results in a pull-to-refresh list
 * and offering earlier keywords as suggestions from a comma-separated history kept in shared
 * preferences. A search saves the word, posts it in getData and rebuilds the suggestions;
 * refreshView parses the returned list, swaps in a new adapter and opens a detail page on item
 * click. The items list and listAdapter are shared with the refresh and load-more handlers, and
 * onLoad stops both list indicators after every response.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.sh.labor.book.utils.InformationUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationSearchActivity extends BookBaseActivity implements
		View.OnClickListener, com.sh.labor.book.ui.customer.listview.XListView.IXListViewListener{
	private ImageView headBack;
	private InformationUtils iUtils;
	private Context mContext;
	private AutoCompleteTextView autoTv;
	private TextView tv;
	private XListView listView;
	private IndexGatherListAdapter listAdapter;
	private List<IndexListFunction> items;
	private int pageIndex=1;
	/**
	 * Used by onRefresh to run the reload one second later on the main thread.
	 */
	private Handler mHandler=new Handler();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_search);
		mContext = this;
		initChildViews();
		iUtils=new InformationUtils(mContext);
	}

	private void initChildViews() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);

		autoTv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		tv = (TextView) findViewById(R.id.tv);
		tv.setOnClickListener(this);
		listView=(XListView) findViewById(R.id.index_sgy_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// Loads stored history at startup so suggestions work before the first search.
		initAutoComplete("history", autoTv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv:
			// Only the trimmed text must be non-empty; saveHistory stores the text untrimmed.
			// Suggestions are rebuilt after saving so the word just searched appears at once.
			if(!TextUtils.isEmpty(autoTv.getText().toString().trim())){
				saveHistory("history", autoTv);
				getData();
				initAutoComplete("history", autoTv);
			}else{
				showToast("搜索条件不能为空", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
		default:
			break;
		}
	}

	/**
	 * 保存历史记录
	 * 
	 * @param field
	 *            histroy
	 * @param auto
	 *            要保存自动完成输入框
	 */
	private void saveHistory(String field, AutoCompleteTextView auto) {
		String text = auto.getText().toString();
		SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String longhistory = sp.getString(field, "");
		// History is one string of entries, each followed by a comma, newest first. The leading
		// comma makes contains match whole entries only: with "a,b," stored and text "a", ",a,b,"
		// contains ",a," so nothing is saved; text "c" turns it into "c,a,b,". An empty store
		// gives ",", which matches nothing, so the first save yields "c,".
		if (!("," + longhistory).contains("," + text + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, text + ",");
			sp.edit().putString("history", sb.toString()).commit();
		}
	}

	/**
	 * 用保存的历史记录（最多50条）填充自动完成输入框
	 */
	private void initAutoComplete(String field, AutoCompleteTextView auto) {
		SharedPreferences sp = getSharedPreferences("network_url", Context.MODE_PRIVATE);
		String longhistory = sp.getString("history", "");
		if(!"".equals(longhistory)){
			// String.split drops the trailing empty piece, so "c,a,b," gives three entries; as new
			// words are prepended, cutting to the first 50 keeps the 50 most recent. With no
			// history, no adapter or focus listener is attached.
			String[] hisArrays = longhistory.split(",");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hisArrays);
			if (hisArrays.length > 50) {
				String[] newArrays = new String[50];
				System.arraycopy(hisArrays, 0, newArrays, 0, 50);
				adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, newArrays);
			}
			auto.setAdapter(adapter);
			auto.setDropDownHeight(700);
			// Matches show after one typed character, and the listener below opens the whole list
			// as soon as the field gains focus.
			auto.setThreshold(1);
			
			auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					AutoCompleteTextView view = (AutoCompleteTextView) v;
					if (hasFocus) {
						view.showDropDown();
					}
				}
			});
		}
	}
	private void getData(){
		// The progress dialog is created on the first search and reused afterwards.
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(mContext,
						"加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params=new RequestParams();
		// uid is sent only for a logged-in member and did only when a registration id exists; vid
		// is always sent.
		if(App.app.getMemberInfo()!=null){
			params.addBodyParameter("uid", App.app.getUid());
		}
		if(App.app.getRegId()!=null){
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		if(!TextUtils.isEmpty(autoTv.getText().toString().trim())){
			params.addBodyParameter("search_word", autoTv.getText().toString().trim());
		}
		WebUtils.sendPostMethodRequest("http://service.example/apiv2/api/info/querylist", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Both outcomes dismiss the dialog and call onLoad, so a pull-to-refresh
						// indicator does not keep spinning.
						mProgressHub.dismiss();
						onLoad();
						try {
							JSONObject obj=new JSONObject(response.result);
							// I0001 passes the list field's text to refreshView and I0005 shows
							// the server message; any other code changes nothing on screen, and a
							// body that is not JSON is only logged.
							if("I0001".equals(obj.getString("return_code"))){
								Object opt=obj.opt("list");
								refreshView(opt.toString());
							}
							if("I0005".equals(obj.getString("return_code"))){
								Toast.makeText(mContext, obj.getString("return_msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						mProgressHub.dismiss();
						onLoad();
						Toast.makeText(mContext, "网络错误，请重试！"	, Toast.LENGTH_SHORT).show();
					}
				});
	
	}
	/**
	 * 初始化View
	 * @throws JSONException 
	 */
	private void refreshView(String jsonData) throws JSONException {
		// Old items are cleared and the old adapter notified first, so an empty result leaves the
		// list blank instead of showing the previous search.
		if(!"".equals(jsonData)&& jsonData!=null){
			if(items!=null){
				items.clear();
				listAdapter.notifyDataSetChanged();
			}
				items = IndexListFunction.getListFromJson(jsonData);
			if(items!=null&&items.size()!=0){
					listAdapter = new IndexGatherListAdapter(items, mContext);
					listAdapter.notifyDataSetChanged();
					listView.setAdapter(listAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// position-1 turns the row position into an index in items, so the
							// first position is not treated as an item. Guests are sent uid "0".
							IndexListFunction function = items.get(position-1);
							Intent intent = new Intent();
							intent.setClass(mContext, NewsActivity.class);
							intent.putExtra("title", "新闻详情");
							intent.putExtra("url", function.getDetailUrl());
							if(App.app.getMemberInfo()!=null){
								intent.putExtra("uid", App.app.getUid());
							}else{
								intent.putExtra("uid", "0");
							}
							intent.putExtra("code", function.getId());
							startActivity(intent);
						}
					});
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void onLoad() {
		
		listView.stopRefresh();
		
		listView.stopLoadMore();
		
		listView.setRefreshTime("刚刚");
		// Every response resets the page index kept in iUtils to 1.
		iUtils.setPageIndex(1);
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// getData only starts the request, so this reattaches the current adapter at once;
				// new results arrive later through refreshView.
				getData();
				listView.setAdapter(listAdapter);
			}
		}, 1000);
	}
	
	@Override
	public void onLoadMore() {
		// Paging is handed to iUtils with the shared list view, adapter, items and the trimmed
		// search word.
		iUtils.getLoadMoreData(mContext, listView, listAdapter, items,autoTv.getText().toString().trim());
	}

}
