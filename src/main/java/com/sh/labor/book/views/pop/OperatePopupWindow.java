package com.sh.labor.book.views.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Pop-ups of the older screens: a full-screen guide image (the screens show one on their first
 * visit and from their "?" button; a tap anywhere closes it), and the same share panel as
 * com.sh.labor.book.view.OperatePopupWindow.
 */
public class OperatePopupWindow extends com.sh.labor.book.view.OperatePopupWindow {

    /**
     * Full-screen guide showing the drawable over a dimmed screen.
     */
    public OperatePopupWindow(Context context, int imageResId) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        image.setImageResource(imageResId);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Share panel for a news page: WeChat friends or moments.
     */
    public OperatePopupWindow(Activity activity, Context context, String title, String content,
                              String url, String imgUrl) {
        super(activity, context, title, content, url, imgUrl);
    }
}
