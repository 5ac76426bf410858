/*
 * Contract for a pull-to-refresh header: four state codes from normal through refreshing to done,
 * a move callback with a drag delta, a release check and a completion hook.
 */
package com.sh.labor.book.view.xrecyclerview;

interface BaseRefreshHeader {
    /**
     * 正常状态
     */
    int STATE_NORMAL = 0;
    /**
     * 准备刷新状态
     */
    int STATE_RELEASE_TO_REFRESH = 1;
    /**
     * 下拉刷新中...
     */
    int STATE_REFRESHING = 2;
    /**
     * 刷新完成
     */
    int STATE_DONE = 3;

    void onMove(float delta);

    /**
     * 是否可以下拉刷新
     */
    boolean releaseAction();

    /**
     * 刷新完成回调
     */
    void refreshComplete();
}
