// Stand-in for baoyz's SwipeMenuItem (not served by any registry): one button of a swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private int iconRes;

    /**
     * Context ignored here; the library keeps it to load the icon drawable in setIcon.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        this.iconRes = resId;
    }

    int getWidth() {
        return width;
    }

    ImageView createView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER);
        if (background != null) {
            view.setBackground(background);
        }
        if (iconRes != 0) {
            view.setImageResource(iconRes);
        }
        return view;
    }
}
