/*
 * Caches the child views of one grid cell so getView looks them up once per inflated row; mailView
 * is the cell whose background marks selection.
 */
package com.bratevel.doolandbasesdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.view.TextProgressView;

public final class LocalMagItemViewHolder {

    TextProgressView progressView;

    TextView titleText;

    ImageView checkIcon;

    ImageView downloadIcon;

    View mailView;

    ImageView coverImage;

    public ImageView twTagIcon;
}
