/*
 * Backs a list or grid with an item list plus trailing slots. When the footer is enabled, the
 * count is padded up to a multiple of three, and one more slot holds the single footer view.
 * getView sends each position down one of three paths: the footer slot, a subclass-built item, or
 * an item that getLoadMoreView turns into padding filler. setItems replaces the list and addItems
 * appends to it, and both refresh the adapter.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bratevel.magsdk.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreAdapter extends BaseAdapter {
	private Context context;
	private List items;
	protected LayoutInflater inflater;
	/**
	 * True by default, but footerView stays null until setFooterEnabled(true) inflates it. Until
	 * then the last slot goes through getItemView and getLoadMoreView like a padding slot.
	 */
	private boolean footerEnabled = true;
	private View footerView;

	public BaseLoadMoreAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	protected final LayoutInflater getInflater() {
		return this.inflater;
	}
	
	public abstract View getItemView(int position, View convertView, boolean isInited);
	
	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public final void setFooterEnabled(boolean footerEnabled) {
		this.footerEnabled = footerEnabled;
		if (footerEnabled && footerView == null) {
			footerView = LayoutInflater.from(context).inflate(R.layout.bratevel_refresh_footer_view, null);
		}
	}
	
	public final Context getContext() {
		return context;
	}
	
	/**
	 * Adds to the list given to setItems, which must accept additions, or to a new list if none
	 * was set.
	 */
	public final void addItems(List items) {
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public final int getItemCount() {
		return items == null ? 0 : items.size();
	}
	
	public int getCount() {
		// Example: 7 items give 7 % 3 = 1, so 2 padding slots make 9, plus the footer makes 10.
		// With 6 items there is no padding, so the count is 7.
		int count = getItemCount();
		if (footerEnabled) {
			// pad to a full row of three, then one extra slot for the footer
			int otherCount = count % 3  == 0 ? 0: (3 - count % 3);
			count +=otherCount;
			count++;
		}
		return count;
	}

	public Object getItem(int position) {
		// Only valid for positions below getItemCount(), with a list already set.
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public abstract View getLoadMoreView(View convertView);

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		// The last slot shows the shared footer view, given a fixed width of 720 and wrap-content
		// height.
		if (footerEnabled && footerView != null && position == getCount()-1 ) {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(720, ViewGroup.LayoutParams.WRAP_CONTENT);
			footerView.setLayoutParams(layoutParams);
			view = footerView;
			
		} else {
			// A recycled view counts as already built only if it is not the footer, so the footer
			// is never handed to getItemView for reuse.
			boolean isInited = convertView != null
					&& convertView != footerView;
			view = getItemView(position, convertView, isInited);
			// Positions past the real items are padding slots. The item view built for them is
			// passed to getLoadMoreView to become filler.
			if(position>getItemCount()-1){
				view = getLoadMoreView(view);
			}
		}
		return view;
	}
}
