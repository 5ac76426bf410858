/*
 * Adapts a list to a RecyclerView where every row uses one layout. Each row is inflated from the
 * layout id given at construction and filled by the subclass's convert, reached through a single
 * ItemViewDelegate that matches every item. The list is kept by reference, so callers change it in
 * place and then notify the adapter.
 */
package com.ralrerel.extend.magazine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter of one row layout over a list: each row is a ViewHolder of layoutId, filled
 * by the subclass's convert. The single row type is an ItemViewDelegate, as in the multi-type form.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    private final ItemViewDelegate<T> mDelegate;

    public CommonAdapter(final Context context, final int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
        // The delegate captures the constructor's layoutId rather than reading mLayoutId, so later
        // writes to mLayoutId do not change the inflated layout. isForViewType is true for every
        // item and position.
        mDelegate = new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: this class does not override getItemViewType, so every row shares
        // one type and one layout.
        return ViewHolder.createViewHolder(mContext, parent, mDelegate.getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position must be below mDatas.size(). With a null list getItemCount reports 0, so no
        // row is bound.
        mDelegate.convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
