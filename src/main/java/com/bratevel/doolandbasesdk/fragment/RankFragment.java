/*
 * Shows a ranked list with pull-to-refresh and load-more. The view is inflated once and wired to a
 * RankRefreshListener, which sends refresh and load-more into loadRanks. Each loadRanks call
 * cancels the running RankLoadTask and starts a new one that fills the shared RankAdapter. After
 * the first inflation, a RankReloadTask is posted to start the refresh view's refresh 100 ms
 * later.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.common.adapter.RankAdapter;
import com.bratevel.common.data2.DataManager;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.PullToRefreshView;

public final class RankFragment extends Fragment {
	private Activity activity;
	RankAdapter adapter;
	DataManager dataManager;

	private AsyncTask loadTask;

	private MyLoadMoreListView listView;

	PullToRefreshView refreshView;

	private View rootView;

	public RankFragment() {
	}

	/**
	 * requestType 0 replaces the list and 1 appends to it. nextUrl becomes RankLoadTask's
	 * categoryId, and fclub_sort becomes its keyword.
	 */
	public void loadRanks(int requestType, String nextUrl, String fclub_sort) {
		// Cancelling first means an older, slower task drops its result instead of overwriting a
		// newer one, because RankLoadTask checks isCancelled.
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
		}
		this.loadTask = null;
		this.loadTask = new RankLoadTask(this, requestType, nextUrl, fclub_sort);
		this.loadTask.execute(new Void[0]);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
		// Set here so RankLoadTask can use it even when a load starts before the view exists.
		this.dataManager = DataManager.getInstance(this.activity);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.bratevel_fragment_rank, null);
			this.refreshView = ((PullToRefreshView) this.rootView.findViewById(R.id.pulltorefresh));
			this.refreshView.setOnRefreshListener(new RankRefreshListener(this));

			this.refreshView.onLoadMoreComplete("");
			this.listView = ((MyLoadMoreListView) this.rootView.findViewById(R.id.fm_rank_listview));
			this.listView.setOnScrollListener(ImageFacade.createScrollListener(this.listView));
			this.adapter = new RankAdapter(getActivity());
			this.listView.setAdapter(this.adapter);

			// Posted on the refresh view so the refresh starts after the view is laid out, not
			// during onCreateView.
			this.refreshView.postDelayed(new RankReloadTask(this), 100L);
		}
		return this.rootView;
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the kept root from its old parent so onCreateView can return it into a new
		// container.
		if (this.rootView != null) {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		}
	}
}
