/*
 * Shows recommended issues in a pull-to-refresh grid. A first load starts in onCreate, before any
 * view exists. onCreateView later inflates once, wires a RecommendRefreshListener, creates the
 * adapter with its footer off, and posts a RecommendReloadTask to start a refresh 100 ms later.
 * Every load goes through loadRecommends, which cancels the previous RecommendLoadTask before
 * starting the next. That task reads refreshView and adapter directly, and both stay null until
 * the first onCreateView.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.common.data2.DataManager;
import com.bratevel.common.util.FileUtils2;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;
import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.PullToRefreshView;

public final class RecommendFragment extends Fragment {
	private Activity activity;
	RecommendAdapter adapter;
	DataManager dataManager;

	private AsyncTask loadTask;

	private LayoutInflater inflater;

	private MyLoadMoreGridView gridView;

	PullToRefreshView refreshView;

	private View rootView;

	public RecommendFragment() {
	}

	/**
	 * type 0 replaces the grid and 1 appends to it; nextUrl becomes the task's key.
	 */
	public void loadRecommends(int type, String nextUrl, String sortType) {
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
		}
		this.loadTask = null;
		this.loadTask = new RecommendLoadTask(this, type, nextUrl, sortType);
		this.loadTask.execute(new Void[0]);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
		this.dataManager = DataManager.getInstance(this.activity);

		// This runs before onCreateView. If it finishes while refreshView is still null,
		// RecommendLoadTask drops the result.
		loadRecommends(0, "0", FileUtils2.newest);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		if (this.rootView == null) {
			this.rootView = this.inflater.inflate(R.layout.bratevel_fragment_recommend, null);
			this.refreshView = ((PullToRefreshView) this.rootView.findViewById(R.id.pulltorefresh));
			this.refreshView.setOnRefreshListener(new RecommendRefreshListener(this));

			this.refreshView.onLoadMoreComplete("");
			this.gridView = ((MyLoadMoreGridView) this.rootView.findViewById(R.id.fm_recommend_gridview));
			this.gridView.setOnScrollListener(ImageFacade.createScrollListener(this.gridView));

			this.adapter = new RecommendAdapter(this, getActivity());
			// The footer starts off; RecommendLoadTask turns it on only when a load returns a
			// non-empty nextUrl.
			this.adapter.setFooterEnabled(false);
			this.gridView.setAdapter(this.adapter);

			this.refreshView.postDelayed(new RecommendReloadTask(this),
					100L);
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
