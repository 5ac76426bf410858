/*
 * Contract for scrolling views that request the next page, identified by a URL, from a listener.
 */
package com.bratevel.pull.view;

public interface LoadMoreView {
  public abstract void onLoadComplete();
  public abstract void setLoadMoreListener(OnLoadMoreListener2 handler);
  public abstract void setNextUrl(String url);
}
