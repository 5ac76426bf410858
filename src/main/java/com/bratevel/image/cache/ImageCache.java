/*
 * Wraps the Universal Image Loader singleton: getCachedBitmap, createScrollListener and
 * displayImage each initialize it lazily from a Context, building a disk cache in imagePath and
 * display options around placeholderResId. setImagePath stores both values and persists the path
 * in shared preferences, so it must run before that first initialization to take effect, and a
 * later process falls back to the saved path. displayImage queues asynchronous loads,
 * getCachedBitmap decodes a file already on disk, and release stops the loader and empties both
 * caches.
 */
package com.bratevel.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 
 * 加载，显示图片的工具类
 * 
 */
public final class ImageCache {

	private static DisplayImageOptions displayOptions;
	private static ImageLoader loader;

	/**
	 * A single listener is shared by every displayImage call, so the fade-in record covers all
	 * image views.
	 */
	private static FadeInLoadingListener loadingListener = new FadeInLoadingListener();

	public static String imagePath = null;

	public static int placeholderResId = -1;

	/**
	 * Looks only in the disk cache and decodes on the calling thread. Returns null when the URL
	 * was never cached or any step throws.
	 */
	public static Bitmap getCachedBitmap(Context context, String url) {
		Bitmap bitmap = null;
		try {
			if (loader == null) {
				initLoader(context);
			}
			File imgFile = DiskCacheUtils.findInCache(url, loader.getDiskCache());
			String imgPath = null;
			if (imgFile != null) {
				imgPath = imgFile.getAbsolutePath();
			}
			bitmap = decodeBitmap(imgPath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * Draws bitmap2 to the right of bitmap1 on an RGB_565 canvas as wide as both and as tall as
	 * bitmap1. For example, 100x50 and 80x60 give 180x50, with the lower 10 rows of bitmap2 cut
	 * off. An Error such as running out of memory yields null.
	 */
	public static Bitmap joinBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(bitmap1.getWidth() + bitmap2.getWidth(), bitmap1.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap1, 0, 0, null);
			canvas.drawBitmap(bitmap2, bitmap1.getWidth(), 0, null);
		} catch (Error ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	private static Bitmap decodeBitmap(String imgPath) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(imgPath);
		} catch (Error error) {
			error.printStackTrace();
		}
		return bitmap;
	}

	public static PauseOnScrollListener createScrollListener(View view) {
		if (loader == null) {
			initLoader(view.getContext());
		}
		// Loading keeps running during ordinary scrolling and pauses only while the list is flung.
		return new PauseOnScrollListener(loader, false, true);
	}

	public static synchronized void release() {
		if (loader != null) {
			loader.stop();
			loader.clearMemoryCache();
			// The loader stays assigned after clearing, so later calls reuse it without
			// initializing again.
			loader.clearDiskCache();
		}
		System.gc();
	}

	private static synchronized void initLoader(Context context) {
		if (TextUtils.isEmpty(imagePath)) {
			imagePath = context.getSharedPreferences("image_path", Context.MODE_PRIVATE).getString("image_path_value", null);
		}
		File cacheDir = new File(imagePath);
		cacheDir.mkdirs();
		UnlimitedDiskCache diskCache = new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator());
		// Uses 5 s connect and 15 s read timeouts, five threads, and LIFO ordering so the most
		// recently requested images load first. Only one size per URI is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY)
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 15 * 1000))
				.denyCacheImageMultipleSizesInMemory().diskCache(diskCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(5).build();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(placeholderResId)
				.showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();
		loader = ImageLoader.getInstance();
		loader.init(config);
	}

	public static void setImagePath(Context context, String imagePath, int placeholderResId) {
		ImageCache.imagePath = imagePath;
		ImageCache.placeholderResId = placeholderResId;
		context.getSharedPreferences("image_path", Context.MODE_PRIVATE).edit().putString("image_path_value", imagePath)
				.commit();
	}

	public static void displayImage(ImageView imageView, String imageUrl) {
		if (loader == null) {
			initLoader(imageView.getContext());
		}
		loader.displayImage(imageUrl, imageView, displayOptions, loadingListener);
	}

}
