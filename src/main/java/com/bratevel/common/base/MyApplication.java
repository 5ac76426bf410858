/*
 * Initializes the SDK with the application context once, when the app process starts.
 */
package com.bratevel.common.base;

import android.app.Application;

public class MyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化sdk
		BratevelSdk.init(getApplicationContext());
	}
}
