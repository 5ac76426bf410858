package com.sh.labor.book.view.NineGridImageView;

import android.content.Context;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Tells a NineGridImageView how to show one image of type T and what a tap on it does.
 */
public abstract class NineGridImageViewAdapter<T> {

    /**
     * Loads the image t into imageView.
     */
    protected abstract void onDisplayImage(Context context, SimpleDraweeView imageView, T t);

    /**
     * Makes the view for one cell; by default a centre-cropped SimpleDraweeView.
     */
    protected SimpleDraweeView generateImageView(Context context) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Called when the image at index is tapped; does nothing by default.
     */
    protected void onItemImageClick(Context context, SimpleDraweeView imageView, int index, List<T> list) {
    }
}
