/*
 * Base list adapter that holds an item list, a Context and a LayoutInflater built from it. It
 * supplies position-based getCount, getItem and getItemId, and subclasses add getView.
 */
package com.bratevel.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataAdapter extends BaseAdapter {

	private List items;
	protected Context context;
	protected LayoutInflater inflater;
	
	public BaseDataAdapter(Context context){
		this.context=context;
		inflater = LayoutInflater.from(context);
		items=new ArrayList();
	}

	public final List getItems() {
		return items;
	}

	/**
	 * Keeps the given list itself rather than a copy, then refreshes; a null list counts as empty
	 * through getCount.
	 */
	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
    /**
     * @return the inflater
     */
    protected final LayoutInflater getInflater() {
        return inflater;
    }

	/**
	 * Appends in place; if setItems left the list null, a new ArrayList is made first.
	 */
	public final void addItems(List list ) {
		if (items == null) {
			items = new ArrayList();
		}
		items.addAll(list);
		notifyDataSetChanged();
	}

	public final Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}
}
