/*
 * Decides whether an upgrade check may run and records when it last ran. The constructor loads the
 * last check time from a private SharedPreferences file, defaulting to -1, and reads the app's
 * version code. checkForUpgrade then applies three gates in order: a known version code, an
 * available network, and, unless the check was started by hand, no earlier check on the same day.
 * Only if all three pass does it store the current time and then call productVersionCheck. Because
 * the time is saved first, the day counts as checked whatever the check's outcome.
 */
package com.ralrerel.extend.magazine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新管理器
 */

public class UpgradeManager {
    private static final String TAG = UpgradeManager.class.getSimpleName();
    private static final String SP_SPACE_NAME = "upgrade_manager_data";
    private static final String LAST_UPGRADE_CHECK_TIME = "last_upgrade_check_time";
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private long mLastUpgradeCheckTime;
    private int mCurrentVersionCode;

    public UpgradeManager(Context context) {
        mContext = context.getApplicationContext();
        mSharedPreferences = context.getSharedPreferences(SP_SPACE_NAME, Context.MODE_PRIVATE);
        mLastUpgradeCheckTime = mSharedPreferences.getLong(LAST_UPGRADE_CHECK_TIME, -1);

        PackageInfo packageInfo = Utils.getPackageInfo(context);
        mCurrentVersionCode = packageInfo.versionCode;
    }

    /**
     * 检查新版本
     *
     * @param checkedLatest 是否是手动检查新版
     */
    public void checkForUpgrade(boolean checkedLatest
            , OnCheckedFinishListener listener) {

        // Each later gate runs only while the flag is still true, so the first failing gate
        // decides. For example, with no network the same-day test is never evaluated.
        boolean isHaveUpgrade = true;

        if (mCurrentVersionCode == -1) {
            Utils.logD(TAG, "Can't get current app version!");
            isHaveUpgrade = false;
        }

        if (isHaveUpgrade) {
            if (!Utils.isNetworkAvailable(mContext)) {
                Utils.logD(TAG, "No network connection!");
                isHaveUpgrade = false;
            }
        }

        if (isHaveUpgrade) {
            // A manual check (checkedLatest true) skips the once-per-day limit. An automatic check
            // is dropped when the saved time falls on today.
            if (!checkedLatest && Utils.isSameDay(mLastUpgradeCheckTime)) {
                Utils.logD(TAG, "Don't check update too frequently.");
                isHaveUpgrade = false;
            }
        }

        if (isHaveUpgrade) {
            saveLastCheckTime();
            productVersionCheck(listener);
        }
    }

    private void productVersionCheck(OnCheckedFinishListener listener) {
        Map<String,String> params=new HashMap<>();
        params.put("clientType",String.valueOf(1));
    }

    private void saveLastCheckTime() {
        mLastUpgradeCheckTime = System.currentTimeMillis();
        // commit() writes synchronously, so the new time is stored before productVersionCheck
        // runs.
        mSharedPreferences.edit().putLong(LAST_UPGRADE_CHECK_TIME, mLastUpgradeCheckTime).commit();
    }

    public static abstract class OnCheckedFinishListener {
        public boolean isAlive = true;
    }
}
