/*
 * Lists the entries of one category in a pull-to-refresh list backed by CategoryListAdapter. The
 * category id, title and an isMag flag (default true) come from intent extras. loadCategory keeps
 * a single CategoryListLoadTask, cancelling the earlier one before starting a new one with the
 * given mode, type and index. After setup, a runnable is posted with a 100 ms delay.
 */
package com.bratevel.doolandbasesdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.bratevel.common.adapter.CategoryListAdapter;
import com.bratevel.common.base.BaseActivity;
import com.bratevel.common.data2.DataManager;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.PullToRefreshView;

public class CategoryListActivity extends BaseActivity {

	private Activity activity;

	PullToRefreshView refreshView;
	private MyLoadMoreListView listView;

	CategoryListAdapter adapter;

	private AsyncTask loadTask;

	/**
	 * mode, type and index are handed unchanged to the load task.
	 */
	public final void loadCategory(int mode, String type, String index) {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
		loadTask = new CategoryListLoadTask(this, mode, type, index);
		loadTask.execute(new Void[0]);
	}

	DataManager settings;
	String categoryId;

	private boolean isMag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.bratevel_activity_category);
		// The key is read exactly as "categroyId"; a sender using another spelling leaves
		// categoryId null.
		categoryId = getIntent().getStringExtra("categroyId");
		setMiddleText(getIntent().getStringExtra("categoryName"));
		setLeftClick(null);
		hideRightText();
		activity = this;
		isMag = getIntent().getBooleanExtra("isMag", true);

		settings = DataManager.getInstance(activity);

		// Looked up through rootView, the view held by BaseActivity.
		refreshView = (PullToRefreshView) rootView
				.findViewById(R.id.pulltorefresh);
		refreshView.setOnRefreshListener(new CategoryListRefreshListener(this));

		refreshView.onLoadMoreComplete("");

		listView = (MyLoadMoreListView) findViewById(R.id.at_category_listview);
		listView.setOnScrollListener(ImageFacade.createScrollListener(listView));

		adapter = new CategoryListAdapter(activity);
		listView.setAdapter(adapter);

		refreshView.postDelayed(new CategoryListRefreshDoneRunnable(this), 100);
	}
}
