/*
 * Declares one callback, onJsFunctionCalled, that receives a single string tag.
 */
package com.sh.labor.book.utils;

/**
 * WebView的JS和Java交互的接口
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
