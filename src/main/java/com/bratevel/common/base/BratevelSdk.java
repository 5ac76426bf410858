/*
 * Static entry points for the SDK: one-time setup of downloads and image loading, launching the
 * magazine list or a magazine's detail screen, and storing the user id. The hasInit flag turns
 * repeated init calls into no-ops until destroy clears downloads and resets the flag.
 */
package com.bratevel.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bratevel.common.download.DownloadInitializer;
import com.bratevel.common.download.DownloadManager;
import com.bratevel.common.util.FileUtils2;
import com.bratevel.doolandbasesdk.MagDetailActivity;
import com.bratevel.doolandbasesdk.MainFragmentActivity;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;

public class BratevelSdk {

	private static boolean hasInit = false;

	/**
	 * 回收资源
	 */
	public static void destroy() {
		DownloadManager.getInstance().clearAll();
		// Reset so that the next init runs the setup again.
		hasInit = false;
	}

	/**
	 * 进入杂志详情页面
	 * 
	 * @param context
	 */
	public static void gotoMagDetail(Context context, String magId) {
		Intent intent = new Intent();
		// The detail screen receives the id under the "magId" extra. No new-task flag is added, so
		// context should be an Activity.
		intent.setClass(context, MagDetailActivity.class);
		intent.putExtra("magId", magId);
		context.startActivity(intent);
	}

	/**
	 * 进入杂志列表主页面
	 * 
	 * @param context
	 */
	public static void gotoSDKHome(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainFragmentActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		if (!hasInit) {
			// 下载初始化
			DownloadInitializer.init(context);
			// 图片初始化
			ImageFacade.setImagePath(context, FileUtils2.getImageDir(),
					R.drawable.bratevel_default_image);
		}
		hasInit = true;
	}

	/**
	 * 保存用户id
	 * 
	 * @param context
	 */
	public static void setLogined(Context context, String userId) {
		SharedPreferences userInfo = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread, and a null id removes the entry.
		userInfo.edit().putString("userId", userId).commit();
	}
}
