/*
 * Receives the URL of the next page to fetch when a view reaches its end.
 */
package com.bratevel.pull.view;

/**
 * 加载更多回调接口
 *
 */
public interface OnLoadMoreListener2 {
  public abstract void onLoadMore(String aUrl);
}
