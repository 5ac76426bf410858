/*
 * Item decoration for a three-column grid that picks the column from the item position modulo 3
 * and splits a gap into left and right insets, while the load-more view gets no horizontal inset.
 */
package com.ralrerel.extend.magazine.widget.recylerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private View mLoadMoreView;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    public SpaceItemDecoration setLoadMoreView(View view) {
        mLoadMoreView = view;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view == mLoadMoreView){
            outRect.left = 0;
            outRect.right = 0;
        }else{
            // For space 30, offSpace1 is 10 and offSpace2 20: columns get 0+20, 10+10 and 20+0, so
            // each loses 20 and neighbours end 30 apart; space 10 gives 7, 6 and 7.
            int offSpace1 = space / 3;
            int offSpace2 = space - offSpace1;
            switch (parent.getChildPosition(view) % 3){
                case 0:
                    outRect.left = 0;
                    outRect.right = offSpace2;
                    break;
                case 1:
                    outRect.left = offSpace1;
                    outRect.right = offSpace1;
                    break;
                case 2:
                    outRect.left = offSpace2;
                    outRect.right = 0;
                    break;
            }
        }
    }
}
