/*
 * A Component that inflates a layout holding one image and shows the drawable given to the
 * constructor. It always aligns centered along the highlight. The anchor and x/y offsets are fixed
 * when it is built and are returned unchanged.
 */
package com.sh.labor.book.view.guideView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sh.labor.book.R;

public class MyComponent implements Component {

    private int resId = 0;
    private int xPadding = 0;
    private int anchor = 0;
    private int yPadding = 0;

    /**
     * Parameter order is image resource, x offset, y offset, then anchor last.
     */
    public MyComponent(int id, int xp, int yp, int ah) {
        this.resId = id;
        this.xPadding = xp;
        this.anchor = ah;
        this.yPadding = yp;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // The layout is inflated with no parent, so its root's layout params are not applied here.
        View view = inflater.inflate(R.layout.lead_new, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.lead_new_iv);
        imageView.setImageResource(resId);
        return view;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        // Centered fit is returned whatever the constructor was given.
        return FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return xPadding;
    }

    @Override
    public int getYOffset() {
        return yPadding;
    }


}
