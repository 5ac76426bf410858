/*
 * Shows the paged news column "0105" titled "动视" inside NewLookWindowActivity by handing the
 * XListView to an IdenticalUtils helper. initUI registers this fragment as the list's pull
 * listener and has the helper fill the list from its cache. Refresh and load-more then drive the
 * same helper through a page index that it keeps.
 */
package com.sh.labor.book.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.NewLookWindowActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * @Project:LaborBook--新视窗/动视
 */
public class IndexXscDsFragment extends Fragment implements XListView.IXListViewListener {

  private View view;
  private IdenticalUtils iUtils;
  private NewLookWindowActivity mContext;
  private XListView listView;
  private IndexGatherListAdapter adapter;
  private List<IndexListFunction> items;
  private Handler mHandler;
  public ProgressHUD mProgressHub = null;

  public IndexXscDsFragment() {
    mHandler = new Handler();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (view == null) {
      view = inflater.inflate(R.layout.model_worker_layout, container, false);
    }
    // The view is kept across calls and detached from any old parent, since Android will not add a
    // view that already has one.
    ViewGroup parent = (ViewGroup) view.getParent();
    if (parent != null) {
      parent.removeView(view);
    }
    // The host must be NewLookWindowActivity or this cast fails. A new IdenticalUtils is made on
    // every call, even when the view is reused.
    mContext = (NewLookWindowActivity) getActivity();
    iUtils = new IdenticalUtils(mContext, "正在加载数据");
    initUI();
    return view;
  }

  private void initUI() {
    listView = (XListView) view.findViewById(R.id.model_worker_list);
    listView.setPullLoadEnable(true);
    listView.setPullRefreshEnable(true);
    listView.setXListViewListener(this);
    iUtils.initListCache(listView, "0105", "动视");
  }

  @Override
  public void onRefresh() {
    // After a 1000 ms delay the host's getPlayNews(2) runs, and the page index goes back to 1
    // before the query so the list restarts from the first page.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Handle data reload
        mContext.getPlayNews(2);
        iUtils.setPageIndex(1);
        iUtils.infoQuerylistPublic(listView, "0105", "动视");
        IdenticalUtils.listViewOnLoad(listView);
      }
    }, 1000);

  }

  @Override
  public void onLoadMore() {
    // The index goes up before the query, e.g. from 1 to 2 on the first load-more after a refresh.
    iUtils.setPageIndex(iUtils.getPageIndex() + 1);
    iUtils.infoQuerylistPublic(listView, "0105", "动视");
  }

}
