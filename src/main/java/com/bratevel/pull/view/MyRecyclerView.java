/*
 * RecyclerView preset with a vertical LinearLayoutManager and a fixed size. A pull container asks
 * it through isAtTop whether a pull may start. Its load-more methods are empty, and the scroll
 * listener it installs only calls the base hooks.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyRecyclerView  extends RecyclerView implements LoadMoreView {
    private LinearLayoutManager layoutManager;

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The listener is installed through the single-listener setter, so a later call to that
        // setter replaces it.
        setOnScrollListener(new MyRecyclerViewScrollListener(this));
        setHasFixedSize(true);
        initLayoutManager(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new MyRecyclerViewScrollListener(this));
        setHasFixedSize(true);
        initLayoutManager(context);
    }

    private void initLayoutManager(Context context) {
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
    }

    @Override
    public final void setLoadMoreListener(OnLoadMoreListener2 loadMoreListener) {

    }

    @Override
    public final void setNextUrl(String url) {


    }

    @Override
    public final void onLoadComplete() {

    }

    
    /**
     * True when the first visible position is 0 and the child fetched at that index has its top
     * exactly at 0.
     */
    public final boolean isAtTop() {
    	int firshPosition = layoutManager.findFirstVisibleItemPosition();
    	View element=this.getChildAt(firshPosition);
		return firshPosition == 0 && element.getTop()==0;
    }
}
