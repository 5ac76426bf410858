/*
 * Lists entries for code "050201", labelled "创见", in an XListView with pull-to-refresh and
 * load-more, leaving fetching and filling to IdenticalUtils. onCreateView inflates or reuses the
 * view and builds iUtils before initUI loads cached entries. The list callbacks then page by
 * setting iUtils's page index before each query.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

public class IndexCxSpaceFragment extends Fragment implements XListView.IXListViewListener {

	private Context mContext;

	public ProgressHUD mProgressHub = null; // hud加载界面

	private IndexGatherListAdapter adapter;
	private List<IndexListFunction> items;
	private XListView listView;
	private Handler mHandler;
	private View view;

	/* 自己的工具类 */
	private IdenticalUtils iUtils;

	public IndexCxSpaceFragment() {
		mHandler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.model_worker_layout, container,
					false);
		}

		/** 防止view被重复添加 */
		ViewGroup parent = (ViewGroup) view.getParent();
		// The view field survives view recreation, and a View may have only one parent, so a
		// reused view is detached from its old container before it is returned.
		if (parent != null) {
			parent.removeView(view);
		}

		mContext = getActivity();

		iUtils = new IdenticalUtils(mContext, "正在加载数据");

		initUI();

		return view;

	}

	private void initUI() {
		listView = (XListView) view.findViewById(R.id.model_worker_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		/* 初始化数据 */
		iUtils.initListCache(listView, "050201", "创见");

	}

	/*
	 * IXListViewListener接口
	 */
	@Override
	public void onRefresh() {
		// After a 1000 ms delay on mHandler, the page index is reset to 1 before the query, so a
		// refresh asks for the first page.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "050201", "创见");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Runs at once and advances the page by one; the code and label must match those used in
		// initUI and onRefresh.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView, "050201", "创见");
	}

}
