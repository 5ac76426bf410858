/*
 * Shows the list for column "0604" in an MxfActivity, relying on an IdenticalUtils helper for the
 * cached first fill, the network queries and the page index. A pull-down refresh runs one second
 * later: it resets the page index to 1, queries, and ends the list's refresh state through
 * listViewOnLoad. A pull-up raises the page index by one and queries again. The view is inflated
 * once and reused across onCreateView calls.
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

import java.util.ArrayList;
import java.util.List;

public class IndexMxflmffFragment extends Fragment implements XListView.IXListViewListener {
	
	private IndexGatherListAdapter adapter;

	private XListView listView;

	private List<IndexListFunction> items = new ArrayList<IndexListFunction>();

	public ProgressHUD mProgressHub = null;
	
	/**
	 * Created with the fragment and tied to that thread's looper, where the delayed refresh
	 * runnable executes.
	 */
	private Handler mHandler = new Handler();
	
	private View view;
	
	private IdenticalUtils iUtils;
	
	private MxfActivity mContext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// After the first inflation the stored view is reused instead of inflating a new one.
		if(null==view){
			view = inflater.inflate(R.layout.model_worker_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		// Android refuses to add a view that already has a parent, so the reused view is detached
		// from its old container.
		if (parent != null) {
			parent.removeView(view);
		}
		mContext= (MxfActivity) getActivity();
		// A new helper is built on each onCreateView, so its page index starts from whatever its
		// constructor sets.
		iUtils=new IdenticalUtils(mContext,"正在加载数据");
		initUI();
		return view;
	}

	private void initUI() {
		listView = (XListView) view.findViewById(R.id.model_worker_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// The cached list is shown before any pull gesture.
		iUtils.initListCache(listView,"0604","劳模风范");
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mContext.getPlayNews(2);
				// Starting again at page 1 makes a refresh replace the list from the first page.
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView,"0604","劳模风范");
				//停止刷新或加载更多
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}
	
	@Override
	public void onLoadMore() {
		// The query uses the raised index, so index 2 becomes a request for page 3.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView,"0604","劳模风范");
	}
	
}
