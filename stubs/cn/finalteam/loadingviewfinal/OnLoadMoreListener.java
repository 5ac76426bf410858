// Stand-in for LoadingViewFinal's OnLoadMoreListener (not served by any registry).
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
