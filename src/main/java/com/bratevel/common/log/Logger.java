/*
 * Wraps android.util.Log under one tag and prints messages as "name:   message". Every method is
 * gated by the static info flag, so nothing is logged while that flag stays false.
 */
package com.bratevel.common.log;

import android.util.Log;

public final class Logger {
    
    private static String tag = "mg";
    
    private static boolean info = false;  // 调试开关
    
    public static void info(String name , String message) {
        if (info) {
            Log.i(tag, name + ":   " + message);
        }
    }

    /**
     * Takes an Error rather than an Exception. Both throwable variants log at error level and
     * include the stack trace.
     */
    public static void errorThrowable(String name , String message, Error error) {
        if (info) {
            Log.e(tag, name + ":   " + message, error);
        }
    }
    
    public static void errorException(String name , String message, Exception e) {
        if (info) {
            Log.e(tag, name + ":   " + message, e);
        }
    }
    
    public static void warn(String name , String message) {
        if (info) {
            Log.w(tag, name + ":   " + message);
        }
    }
    
    public static void error(String name , String message) {
        if (info) {
            Log.e(tag, name + ":   " + message);
        }
    }
    
    public static void debug(String name , String message) {
        if (info) {
            Log.d(tag, name + ":   " + message);
        }
    }
}
