/*
 * Reference points on a pager title view for placing a badge, in screen pixels. The fourteen
 * values fall into four groups: the view's edges, its content's edges, the view's two centers, and
 * the midpoints of its edges.
 */
package com.sh.labor.book.view.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    /**
     * 控件左边到屏幕左边的距离（单位px）
     */
    LEFT,
    /**
     * 控件顶边到屏幕顶边的距离（单位px）
     */
    TOP,
    /**
     * 控件右边到屏幕左边的距离（单位px）
     */
    RIGHT,
    /**
     * 控件底边到屏幕顶边的距离（单位px）
     */
    BOTTOM,


    /**
     * 内容左边到屏幕左边的距离（单位px）
     */
    CONTENT_LEFT,
    /**
     * 内容顶边到屏幕顶边的距离（单位px）
     */
    CONTENT_TOP,
    /**
     * 内容右边到屏幕左边的距离（单位px）
     */
    CONTENT_RIGHT,
    /**
     * 内容底边到屏幕顶边的距离（单位px）
     */
    CONTENT_BOTTOM,


    /**
     * 控件水平居中在屏幕上的位置（单位px）
     */
    CENTER_X,
    /**
     * 控件垂直居中在屏幕上的位置（单位px）
     */
    CENTER_Y,


    /**
     * 左边垂直居中在屏幕上的位置（单位px）
     */
    LEFT_EDGE_CENTER_X,
    /**
     * 顶边水平居中在屏幕上的位置（单位px）
     */
    TOP_EDGE_CENTER_Y,
    /**
     * 右边垂直居中在屏幕上的位置（单位px)
     */
    RIGHT_EDGE_CENTER_X,
    /**
     * 底边水平居中在屏幕上的位置（单位px）
     */
    BOTTOM_EDGE_CENTER_Y
}
