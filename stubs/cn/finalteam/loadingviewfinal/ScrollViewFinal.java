// Stand-in for LoadingViewFinal's ScrollViewFinal (not served by any registry): a ScrollView that
// asks its listener for more data once it is scrolled to the end, while more data is available.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewFinal extends ScrollView {

    private OnLoadMoreListener loadMoreListener;
    private boolean hasLoadMore;
    private boolean loadingMore;

    public ScrollViewFinal(Context context) {
        super(context);
    }

    public ScrollViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    /** Ends the running load so that reaching the end again asks for the next page. */
    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > oldt && getChildCount() > 0) {
            View child = getChildAt(0);
            if (t + getHeight() >= child.getBottom() + getPaddingBottom()) {
                loadMore();
            }
        }
    }

    private void loadMore() {
        if (hasLoadMore && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.loadMore();
        }
    }
}
