/*
 * Callback for a tapped grid image, given the tapped ImageView, its position and the full image
 * list.
 */
package com.sh.labor.book.view.NineGridImageView;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ItemImageClickListener<T> {
    //ImageView iv 当前点击的ImageView，方便自定义动画效果
    //imageInfo 图片集合
    void onItemImageClick(Context context, ImageView iv, int pos, List<T> imageInfo);
}
