/*
 * Keeps the wrapped adapter in mDelegate and registers its own observer on it in the constructor.
 * Change and invalidation events from the delegate are re-sent as notifyDataSetChanged and
 * notifyDataSetInvalidated on the wrapper, so a list bound to the wrapper refreshes with the
 * delegate. Every override shown forwards one to one, so counts, ids, view types and row views are
 * the delegate's own.
 */
package com.sh.labor.book.ui.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Wraps a StickyListHeadersAdapter and passes every call through to it, so a subclass can add to
 * the adapter (SectionIndexerAdapterWrapper adds the section index). Changes reported by the
 * wrapped adapter are passed on to the wrapper's own observers.
 */
class AdapterWrapper extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * This is kept for subclasses; no method in this class reads it.
     */
    protected final Context mContext;
    protected final StickyListHeadersAdapter mDelegate;

    /**
     * The observer is a single instance held in a field, and the constructor registers it on the
     * delegate.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    AdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        this.mContext = context;
        this.mDelegate = delegate;
        // Registration happens here, so a null delegate fails in the constructor with
        // NullPointerException.
        delegate.registerDataSetObserver(mDataSetObserver);
    }

    @Override
    public List<?> getIndexItems() {
        return mDelegate.getIndexItems();
    }

    @Override
    public String[] getMSections() {
        return mDelegate.getMSections();
    }

    @Override
    public View getHeaderView(int firstVisiblePosition, View convertView, ViewGroup parent) {
        return mDelegate.getHeaderView(firstVisiblePosition, convertView, parent);
    }

    @Override
    public long getHeaderId(int position) {
        return mDelegate.getHeaderId(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDelegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDelegate.isEnabled(position);
    }

    @Override
    public int getCount() {
        return mDelegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDelegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDelegate.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDelegate.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // View types and their count both come from the delegate, so recycled views match the
        // delegate's own types.
        return mDelegate.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDelegate.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mDelegate.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views come straight from the delegate, which gets the caller's convertView for
        // reuse.
        return mDelegate.getView(position, convertView, parent);
    }
}
