/*
 * Same flow as the 妈咪课堂 list, but for the code "140501" and the title "小屋咨询". The layout is
 * inflated once and kept in view, while each onCreateView builds a fresh IdenticalUtils that loads
 * cached data through initListCache. Refresh resets paging and load-more advances it, and both
 * query through the same helper.
 */
package com.sh.labor.book;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/*
 * 婴幼服务----爱心妈咪小屋---小屋咨询
 */
public class YzfwAxmmxwXwzxActivity extends Fragment implements XListView.IXListViewListener{

	private XListView listView;
	public ProgressHUD mProgressHub = null;
	private IndexGatherListAdapter adapter;
	private List<IndexListFunction> items;
	private final Handler mHandler = new Handler();
	private View view;
	private YzfwMmaxxwActivity mContext;
	private IdenticalUtils iUtils;//===统一使用的工具类

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.model_worker_layout, container,
					false);
		}
		// This detaches the reused view from its previous parent, since a view can have only one
		// parent and is returned again here.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Works only when the host activity is YzfwMmaxxwActivity.
		mContext=(YzfwMmaxxwActivity) getActivity();
		iUtils=new IdenticalUtils(mContext,"正在加载数据");
		initUI();
		return view;
	}

	private void initUI() {
		listView = (XListView) view.findViewById(R.id.model_worker_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		iUtils.initListCache(listView, "140501", "小屋咨询");
	}


	@Override
	public void onRefresh() {
		// Waits 1 s, resets the page index to 1, reloads, then calls listViewOnLoad on the list.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "140501", "小屋咨询");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The stored page index goes up by one, e.g. from 2 to 3, and that page is requested.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView, "140501", "小屋咨询");
	}
}
