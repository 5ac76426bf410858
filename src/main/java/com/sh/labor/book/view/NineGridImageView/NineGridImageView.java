/*
 * setImagesData sets the column and row counts and re-adds one image view per item, taken from
 * mImageViewList or made once by the adapter. It then has the adapter load each item. onMeasure
 * sizes square cells from the width, and onLayout places them row by row. Each cached view's click
 * listener reads mImgDataList when tapped, so it reports the list shown at that time. Without an
 * adapter no new views are made, so setAdapter has to come before the first setImagesData.
 */
package com.sh.labor.book.view.NineGridImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to nine square images (three to a row, 2 x 2 for four images, one row for two or
 * three). The adapter makes and fills each image view and hears taps on them.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;

    /**
     * A 4dp gap, e.g. 8px at density 2.
     */
    private int mGap;
    private int mColumnCount;
    private int mRowCount;
    private int mGridSize;
    private List<T> mImgDataList;
    private NineGridImageViewAdapter<T> mAdapter;
    /**
     * Views are cached by position and reused by later calls; the list only grows.
     */
    private final List<SimpleDraweeView> mImageViewList = new ArrayList<SimpleDraweeView>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        // With no data or no columns the height stays 0.
        if (mImgDataList != null && mImgDataList.size() > 0 && mColumnCount > 0) {
            // The cell is a third of the inner width less two gaps whatever the column count, so
            // one or two images keep the same size as three; e.g. inner width 300 and gap 8 give
            // 94.
            mGridSize = (totalWidth - mGap * 2) / 3;
            // E.g. five images in two rows give 94 * 2 + 8 = 196 plus the vertical padding.
            height = mGridSize * mRowCount + mGap * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
            int childSpec = MeasureSpec.makeMeasureSpec(mGridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childSpec, childSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImgDataList == null) {
            return;
        }
        int childCount = Math.min(getChildCount(), mImgDataList.size());
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // With four images in two columns, index 3 lands in row 1, column 1.
            int rowNum = i / mColumnCount;
            int columnNum = i % mColumnCount;
            int left = (mGridSize + mGap) * columnNum + getPaddingLeft();
            int top = (mGridSize + mGap) * rowNum + getPaddingTop();
            child.layout(left, top, left + mGridSize, top + mGridSize);
        }
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /**
     * Shows these images (at most nine), reusing the image views already made.
     */
    public void setImagesData(List<T> lists) {
        // The empty or null list is still stored, so onLayout has nothing to place.
        if (lists == null || lists.isEmpty()) {
            mImgDataList = lists;
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (lists.size() > MAX_SIZE) {
            lists = lists.subList(0, MAX_SIZE);
        }
        int size = lists.size();
        // Worked cases: one image gives 1 x 1, two give two columns in one row, five give three
        // columns in two rows, and seven give three rows.
        if (size == 4) {
            mRowCount = 2;
            mColumnCount = 2;
        } else {
            mColumnCount = Math.min(size, 3);
            mRowCount = (size + 2) / 3;
        }
        mImgDataList = lists;
        // Views are detached and re-added in order, so child i always shows item i.
        removeAllViews();
        for (int i = 0; i < size; i++) {
            SimpleDraweeView imageView = getImageView(i);
            if (imageView == null) {
                // Past the cache and without an adapter, the remaining items get no view.
                break;
            }
            addView(imageView, generateDefaultLayoutParams());
            if (mAdapter != null) {
                mAdapter.onDisplayImage(getContext(), imageView, lists.get(i));
            }
        }
        // The row count may have changed, so measuring has to run again.
        requestLayout();
    }

    private SimpleDraweeView getImageView(final int position) {
        if (position < mImageViewList.size()) {
            return mImageViewList.get(position);
        }
        if (mAdapter == null) {
            return null;
        }
        final SimpleDraweeView imageView = mAdapter.generateImageView(getContext());
        // position is fixed per view; since view i is only ever added at index i, the index passed
        // on matches the item shown.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.onItemImageClick(getContext(), imageView, position, mImgDataList);
                }
            }
        });
        mImageViewList.add(imageView);
        return imageView;
    }
}
