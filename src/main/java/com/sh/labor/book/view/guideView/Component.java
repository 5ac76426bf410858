/*
 * Contract for an extra view placed beside a highlighted area of a guide overlay. An
 * implementation supplies its view, which side of the highlight it attaches to, how it aligns
 * along that side, and pixel offsets. The shape constants (CIRCLE, ROUNDRECT) sit here alongside
 * the anchor and fit values.
 */
package com.sh.labor.book.view.guideView;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导页中高亮处的附加组件(例如高亮下方的文字和箭头等）必须要实现这个接口。
 *
 */
public interface Component {
    /**
     * 高亮区为圆形/椭圆
     */
    int CIRCLE = 1;
    /**
     * 高亮区为圆角矩形
     */
    int ROUNDRECT = 0;
    /**
     * Component方向为高亮左边
     */
    int ANCHOR_LEFT = 1;
    /**
     * Component方向为高亮上边
     */
    int ANCHOR_TOP = 2;
    /**
     * Component方向为高亮右边
     */
    int ANCHOR_RIGHT = 3;
    /**
     * Component方向为高亮下边
     */
    int ANCHOR_BOTTOM = 4;

    /**
     * ANCHOR_OVER is the fifth value getAnchor may return, next to the four side values 1 to 4.
     */
    int ANCHOR_OVER = 5;

    /**
     * Although declared START, END, CENTER, the fit values rise as START 16, CENTER 32, END 48.
     */
    int FIT_START = 16;

    int FIT_END = 48;
    int FIT_CENTER = 32;

    /**
     * Builds this component's view with the given inflater.
     */
    View getView(LayoutInflater inflater);

    /**
     * 获取高亮区的相关方向
     *
     * @return ANCHOR_LEFT,ANCHOR_TOP,ANCHOR_RIGHT,ANCHOR_BOTTOM,ANCHOR_OVER之一
     */
    int getAnchor();

    /**
     * 获取Component的对齐方式
     *
     * @return FIT_START、FIT_END或FIT_CENTER
     */
    int getFitPosition();

    /**
     * 获取X方向上的偏移
     */
    int getXOffset();

    /**
     * 获取Y方向上的偏移
     */
    int getYOffset();

}
