/*
 * States and callbacks for a pull header. While dragging, the container sets TIP_TO_LOADING or
 * TIP_OVER, sets LOADING during a refresh, and passes drag offsets to onPull.
 */
package com.bratevel.pull.view;

public interface PullHeader {
    public static final int TIP_OVER = 1;
    public static final int TIP_TO_LOADING = 0;
    public static final int LOADING = 2;

    public abstract int getState();

    public abstract void setState(final int state);

    public abstract void onPull(int oldOffset, int newOffset);

    public abstract void setRefreshing(boolean refresh);
}
