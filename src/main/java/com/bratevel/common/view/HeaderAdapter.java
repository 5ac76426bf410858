package com.bratevel.common.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Adapter HeaderGridView puts around its own adapter when it has headers. Each header takes a
 * whole row: its container fills the first cell and the other cells of the row get invisible
 * spacers of the header's height. The wrapped adapter's items follow the header rows.
 */
final class HeaderAdapter implements WrapperListAdapter, Filterable {
	private final ListAdapter adapter;
	private final ArrayList headers;
	private final boolean filterable;
	private final DataSetObservable observable = new DataSetObservable();
	private int numColumns = 1;

	HeaderAdapter(ArrayList headers, ListAdapter adapter) {
		this.headers = headers;
		this.adapter = adapter;
		this.filterable = adapter instanceof Filterable;
	}

	/**
	 * Counts below 1 are ignored. A change re-lays the grid.
	 */
	public final void setNumColumns(int numColumns) {
		if (numColumns >= 1 && this.numColumns != numColumns) {
			this.numColumns = numColumns;
			observable.notifyChanged();
		}
	}

	/**
	 * Tells the grid that a header was added.
	 */
	public final void updateHeaders() {
		observable.notifyChanged();
	}

	private int headerCells() {
		return headers.size() * numColumns;
	}

	private HeaderInfo headerAt(int position) {
		return (HeaderInfo) headers.get(position / numColumns);
	}

	@Override
	public int getCount() {
		return headerCells() + (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public boolean isEmpty() {
		return (adapter == null || adapter.isEmpty()) && headers.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		if (adapter != null && !adapter.areAllItemsEnabled()) {
			return false;
		}
		for (int i = 0; i < headers.size(); i++) {
			if (!((HeaderInfo) headers.get(i)).selectable) {
				return false;
			}
		}
		// The spacer cells beside a header are never enabled.
		return headers.isEmpty() || numColumns == 1;
	}

	@Override
	public boolean isEnabled(int position) {
		int cells = headerCells();
		if (position < cells) {
			return position % numColumns == 0 && headerAt(position).selectable;
		}
		return adapter != null && adapter.isEnabled(position - cells);
	}

	@Override
	public Object getItem(int position) {
		int cells = headerCells();
		if (position < cells) {
			return position % numColumns == 0 ? headerAt(position).data : null;
		}
		return adapter == null ? null : adapter.getItem(position - cells);
	}

	@Override
	public long getItemId(int position) {
		int cells = headerCells();
		if (position < cells || adapter == null) {
			return -1;
		}
		return adapter.getItemId(position - cells);
	}

	@Override
	public boolean hasStableIds() {
		return adapter != null && adapter.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int cells = headerCells();
		if (position < cells) {
			ViewGroup container = headerAt(position).container;
			if (position % numColumns == 0) {
				return container;
			}
			if (convertView == null) {
				convertView = new View(parent.getContext());
			}
			convertView.setVisibility(View.INVISIBLE);
			convertView.setMinimumHeight(container.getHeight());
			return convertView;
		}
		return adapter.getView(position - cells, convertView, parent);
	}

	/**
	 * Header containers are never recycled; the spacers get one extra type after the wrapped
	 * adapter's types.
	 */
	@Override
	public int getItemViewType(int position) {
		int cells = headerCells();
		if (position < cells) {
			return position % numColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: (adapter == null ? 0 : adapter.getViewTypeCount());
		}
		return adapter == null ? AdapterView.ITEM_VIEW_TYPE_IGNORE
				: adapter.getItemViewType(position - cells);
	}

	@Override
	public int getViewTypeCount() {
		return (adapter == null ? 0 : adapter.getViewTypeCount()) + 1;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public Filter getFilter() {
		return filterable ? ((Filterable) adapter).getFilter() : null;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}
}
