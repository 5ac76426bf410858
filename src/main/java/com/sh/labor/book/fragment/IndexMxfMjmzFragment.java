/*
 * Shows a paged pull-to-refresh list for column "0603" inside MxfActivity, with caching and
 * querying done by IdenticalUtils. initUI shows the cached list. A pull-down first calls the
 * host's getPlayNews(2), then resets the page index to 1 and requeries after a one-second delay. A
 * pull-up advances the index by one and fetches the next page. The inflated view is reused and
 * detached from its old parent on each onCreateView.
 */
package com.sh.labor.book.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.MxfActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * 民间名作
 */
public class IndexMxfMjmzFragment extends Fragment implements XListView.IXListViewListener {

	/**
	 * Typed as the host activity so that onRefresh can call getPlayNews.
	 */
	private MxfActivity mContext;
	private XListView listView;
	private IndexGatherListAdapter adapter;
	private List<IndexListFunction> items;
	private IdenticalUtils iUtils;

	public ProgressHUD mProgressHub = null;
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
		// The cast throws ClassCastException if this fragment is placed in any activity other than
		// MxfActivity.
		mContext = (MxfActivity) getActivity();
		iUtils = new IdenticalUtils(mContext, "正在加载数据");
		initUI();
		return view;
	}

	private void initUI() {
		listView = (XListView) view.findViewById(R.id.model_worker_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// Code "0603" and this title are repeated in onRefresh and onLoadMore and must be changed
		// together.
		iUtils.initListCache(listView,"0603", "民家名作");
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refreshes the host's own content with argument 2 before this list is reloaded.
				mContext.getPlayNews(2);
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "0603", "民家名作");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		// The index is advanced before the query, so after page 1 a pull-up loads page 2.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView,"0603", "民家名作");
	}

}
