/*
 * Handler tied to one PageView: each message it gets, such as the delayed message 0 posted by
 * scheduleTileUpdate, runs updateTiles on the looper thread this handler was created on.
 */
package com.bratevel.view.pdf.pageview;

import android.os.Handler;
import android.os.Message;

/**
 * 页面瓦片图处理类
 */
final class PageHandler extends Handler {
	
	final PageView view;

	/**
	 * 创建一个新的页面处理者
	 * @param pageView
	 */
	 PageHandler(PageView pageView) {
	   super();
	   view = pageView;
	 }

	/**
	 * 处理加载的瓦片图消息
	 */
	 @Override
	 public final void  handleMessage(Message message) {
	   view.updateTiles();
	 }
}
