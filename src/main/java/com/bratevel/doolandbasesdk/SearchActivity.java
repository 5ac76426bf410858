/*
 * Shows magazine search results for the key passed in the intent's "bundle" extra. onCreate builds
 * the list and its adapter, then runs a SearchTask at once. Tapping the empty view runs the search
 * again with the same key. SearchTask shows and dismisses loadHelper and switches between the list
 * and the empty view.
 */
package com.bratevel.doolandbasesdk;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.adapter.TopRankAdapter;
import com.bratevel.common.base.BaseActivity;
import com.bratevel.common.base.ClickCallback;
import com.bratevel.common.data2.DataManager;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.magsdk.R;

public class SearchActivity extends BaseActivity {

	TopRankAdapter resultAdapter;
	LoadingDialog loadHelper;

	ListView resultList;
	TextView emptyView;

	// 传过来的搜索内容
	String searchKey;

	DataManager searchService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bratevel_activity_search);
		searchService = DataManager.getInstance(this);

		loadHelper = new LoadingDialog(this);

		setLeftClick((ClickCallback) null);

		setMiddleText(getString(R.string.search_result));

		resultList = (ListView) findViewById(R.id.at_search_lv);
		emptyView = (TextView) findViewById(R.id.at_search_empty_tv);
		emptyView.setOnClickListener(new SearchRetryClickListener(this));

		resultAdapter = new TopRankAdapter(this);
		resultList.setAdapter(resultAdapter);

		final Intent intent = getIntent();
		final Bundle bundle = intent.getBundleExtra("bundle");
		// The caller has to supply the "bundle" extra; without it getBundleExtra returns null and
		// this line throws a NullPointerException.
		searchKey = bundle.getString("searchKey");

		new SearchTask(this).execute(new String[] { searchKey });

	}

}
