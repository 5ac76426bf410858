package com.bratevel.image.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.image.cache.ImageCache;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 
 * 加载，显示图片对外的接口
 * 
 */
public final class ImageFacade {

	/**
	 * 是否开启ImageLoader
	 */
	public static boolean imageEnabled = true;

	/**
	 * 获取缓存图片
	 * @param context
	 * @param url
	 * @return
	 */
	public static Bitmap loadBitmap(Context context, String url) {
		// Returns only an image already in the disk cache, null otherwise.
		return ImageCache.getCachedBitmap(context, url);
	}

	/**
	 * 拼接bitmap
	 * @param bitmap1
	 * @param bitmap2
	 * @return
	 */
	public static Bitmap joinBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
		return ImageCache.joinBitmaps(bitmap1, bitmap2);
	}

	/**
	 * 创建滑动的监听
	 * @param view
	 * @return
	 */
	public static PauseOnScrollListener createScrollListener(View view) {
		return ImageCache.createScrollListener(view);
	}

	/**
	 * 释放资源
	 */
	public static synchronized void release() {
		// Clears both the memory and the disk image cache.
		ImageCache.release();
	}
	
	/**
	 * 设置缓存地址
	 * @param context
	 * @param imagePath
	 * @param placeholderResId
	 */
	public static void setImagePath(Context context, String imagePath, int placeholderResId) {
		ImageCache.setImagePath(context, imagePath, placeholderResId);
	}
	
	
	/**
	 * 显示图片
	 * @param imageView
	 * @param imageUrl
	 */
	public static void displayImage(ImageView imageView, String imageUrl) {
		// While imageEnabled is false nothing is loaded and no placeholder is set; the view keeps
		// whatever it shows. The other methods ignore this flag.
		if (imageEnabled) {
			ImageCache.displayImage(imageView, imageUrl);
		}
	}

}
