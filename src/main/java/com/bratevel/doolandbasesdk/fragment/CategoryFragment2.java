/*
 * Shows a fixed set of twelve category tiles and fills them with loaded categories in the
 * background. onCreate builds a map from category id strings to icon drawables. onCreateView
 * inflates the layout only once, rebuilds categoryViews in layout order and attaches one shared
 * CategoryClickListener to every tile. onViewCreated gets the DataManager and starts a
 * CategoryLoadTask, which reads both categoryViews and categoryIcons. onDestroyView detaches the
 * kept root so a later onCreateView can hand it out again.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratevel.common.data2.DataManager;
import com.bratevel.magsdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CategoryFragment2 extends Fragment {
	private Activity activity;
	/**
	 * Tiles in layout order fm_category_1 to fm_category_12. CategoryLoadTask pairs index i with
	 * the i-th loaded category, and CategoryClickListener finds a tapped tile by its index here.
	 */
	List categoryViews = new ArrayList();

	/**
	 * Maps a category id string to a drawable resource id. A category whose id has no key here
	 * leaves its tile untouched.
	 */
	Map categoryIcons = new HashMap();

	DataManager dataManager;

	/**
	 * The running load, if any; onViewCreated cancels it before replacing it.
	 */
	private AsyncTask loadTask;

	private View rootView;

	/**
	 * One listener serves all tiles and tells them apart by their position in categoryViews.
	 */
	private View.OnClickListener clickListener = new CategoryClickListener(this);

	public CategoryFragment2() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();

		this.categoryIcons.put("1", Integer.valueOf(R.drawable.category_travel));
		this.categoryIcons.put("2", Integer.valueOf(R.drawable.category_new));
		this.categoryIcons.put("3", Integer.valueOf(R.drawable.category_art));
		this.categoryIcons.put("4", Integer.valueOf(R.drawable.category_finance));
		this.categoryIcons.put("5", Integer.valueOf(R.drawable.category_femaleread));
		this.categoryIcons.put("6", Integer.valueOf(R.drawable.category_fashion));
		this.categoryIcons.put("7", Integer.valueOf(R.drawable.category_healdth));
		this.categoryIcons.put("9", Integer.valueOf(R.drawable.category_train));
		this.categoryIcons.put("10", Integer.valueOf(R.drawable.category_entertainment));
		this.categoryIcons.put("11", Integer.valueOf(R.drawable.category_education));
		this.categoryIcons.put("12", Integer.valueOf(R.drawable.category_sports));
		this.categoryIcons.put("13", Integer.valueOf(R.drawable.category_card));
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is inflated only once per fragment instance, so a recreated view keeps the
		// names and icons from an earlier load.
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.bratevel_fragment_category, null);
		}
		// Cleared first so a repeated onCreateView does not append the twelve tiles again, which
		// would shift every index after 11.
		this.categoryViews.clear();
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_1));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_2));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_3));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_4));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_5));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_6));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_7));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_8));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_9));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_10));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_11));
		this.categoryViews.add(
				(RelativeLayout) this.rootView.findViewById(R.id.fm_category_12));
		Iterator iterator = this.categoryViews.iterator();
		while (iterator.hasNext()) {
			RelativeLayout categoryView = (RelativeLayout) iterator.next();
			categoryView.setOnClickListener(this.clickListener);
		}
		return this.rootView;
	}

	public void onDestroyView() {
		super.onDestroyView();
		// The kept root is still attached to the old container; adding a view that already has a
		// parent throws IllegalStateException, so it is removed here.
		if (this.rootView != null) {
			((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
		}
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.dataManager = DataManager.getInstance(this.activity);
		// A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so an older load no
		// longer writes to the tiles.
		if ((null != this.loadTask) && (!this.loadTask.isCancelled())) {
			this.loadTask.cancel(true);
		}
		this.loadTask = null;
		this.loadTask = new CategoryLoadTask(this);
		this.loadTask.execute(new Void[0]);
	}
}
