/*
 * Base activity that gives its subclasses a broadcast receiver which finishes them on
 * CRASH_ACTION, push-service resume and pause hooks, a toast helper and a cache folder path. The
 * receiver is registered in onCreate and unregistered in onDestroy, so each instance listens only
 * between those two calls.
 */
package com.sh.labor.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;

import java.io.File;

public class BookBaseActivity extends FragmentActivity {

    /**
     * Dismissed in onDestroy if it is still showing.
     */
    public ProgressHUD mProgressHub = null;
    public static final String CRASH_ACTION = "com.sh.crash.action";

    public void showToast(String content, int time) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crashBroadCastReceiver = new CrashBroadCastReceiver();
        registerReceiver(crashBroadCastReceiver, new IntentFilter(CRASH_ACTION));
    }

    private CrashBroadCastReceiver crashBroadCastReceiver;

    /**
     * Returns the absolute path of a books folder under the CommonUtils file path, creating the
     * folder and any missing parents on first use.
     */
    public String getCachePath() {
        File file = CommonUtils.getFilePath(this);
        File newFile = new File(file, "books");
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
        return newFile.getAbsolutePath();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressHub != null && mProgressHub.isShowing()) {
            mProgressHub.dismiss();
        }
        unregisterReceiver(crashBroadCastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Finishes the owning activity when the crash action arrives, so a single broadcast closes
     * every live activity built on this base.
     */
    class CrashBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CRASH_ACTION)) {
                finish();
            }
        }
    }
}
