/*
 * Fades an ImageView in over 300 ms when its image finishes loading, but only the first time a URI
 * completes. A static synchronized list shared by every instance records the URIs already shown,
 * so later loads of the same URI appear without animation.
 */
package com.bratevel.image.cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInLoadingListener extends SimpleImageLoadingListener {

	static final List loadedUrls = Collections.synchronizedList(new LinkedList<String>());

	/**
	 * 监听下载完毕之后，用渐变动画显示图片
	 */
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null || view == null) {
			return;
		}
		boolean firstDisplay = !loadedUrls.contains(imageUri);
		if (firstDisplay) {
			// The cast relies on callers passing an ImageView, as ImageCache.displayImage does.
			ImageView imageView = (ImageView) view;
			FadeInBitmapDisplayer.animate(imageView, 300);
			loadedUrls.add(imageUri);
		}
	}

	FadeInLoadingListener() {
	}

}
