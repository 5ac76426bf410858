package com.sh.labor.book.view.good;

import android.graphics.Color;

/**
 * Defaults for a text effect: it shifts DISTANCE (60) px vertically over 800 ms while its alpha
 * fades from 1 to 0.
 */
public interface IGoodView {
    //显示的文字
    String TEXT = "";
    //文字大小
    int TEXT_SIZE = 16;
    //文字颜色
    int TEXT_COLOR = Color.BLACK;
    //移动距离
    int DISTANCE = 60;
    //动画时长
    int DURATION = 800;
    //起始透明度
    float FROM_ALPHA = 1.0f;
    //结束透明度
    float TO_ALPHA = 0f;
    //起始纵向偏移
    int FROM_Y_DELTA = 0;
    //结束纵向偏移
    int TO_Y_DELTA = DISTANCE;

}
