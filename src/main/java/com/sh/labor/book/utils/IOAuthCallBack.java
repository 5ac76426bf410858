/*
 * Receives either a response JSON string or an HTTP error with its message.
 */
package com.sh.labor.book.utils;

import com.lidroid.xutils.exception.HttpException;

public interface IOAuthCallBack {
	public void getIOAuthCallBack(String jsonStr);
	public void onFailure(HttpException error, String msg);
}
