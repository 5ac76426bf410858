/*
 * Shows a paged pull-to-refresh list for column "1103", using IdenticalUtils for the cache, the
 * network query and the page count. initUI fills the list from the helper's cache when the view is
 * created. A pull-down waits one second, sets the page index back to 1 and queries again; a
 * pull-up raises the index by one and queries the next page. One inflated view is reused across
 * view recreations after it is detached from its previous parent.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.JycActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * @effect 疏压案例
 */
public class IndexJycSyalFragment extends Fragment implements XListView.IXListViewListener {

	private Context mContext;
	private JycActivity activity;
	public ProgressHUD mProgressHub = null;
	private XListView listView;
	private IndexGatherListAdapter adapter;
	private List<IndexListFunction> items;
	private IdenticalUtils iUtils;

	private Handler mHandler = new Handler();
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.model_worker_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		mContext = getActivity();
		// This helper holds the page index and is rebuilt on each onCreateView, so paging starts
		// over when the view is recreated.
		iUtils = new IdenticalUtils(mContext, "正在加载数据");
		initUI();
		return view;
	}

	private void initUI() {
		listView = (XListView) view.findViewById(R.id.model_worker_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// The same column code and title are repeated in onRefresh and onLoadMore and must be
		// changed together.
		iUtils.initListCache(listView,"1103", "疏压案例");
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "1103","疏压案例");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		// Increment first, then query. From page 3, a pull-up asks for page 4.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView, "1103", "疏压案例");
	}

}
