/*
 * Supplies a persistent device identifier and the app's version name.
 */
package com.bratevel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class DeviceUtils {

    /**
     * The id is computed once and stored in the "uuid" preferences under "_uuid"; later calls
     * return the stored value. It is the Wi-Fi MAC without colons followed by the telephony device
     * id, with ANDROID_ID used when both are empty. For example, MAC 00:11:22:33:44:55 and no
     * device id give 001122334455.
     */
    public static String getDeviceUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("_uuid", null);
        if (null == uuid) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            String mac = wifiInfo.getMacAddress();
            if (TextUtils.isEmpty(mac)) mac = "";
            else mac = mac.replace(":", "");

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (TextUtils.isEmpty(imei)) imei = "";

            uuid = mac + imei;
            if (TextUtils.isEmpty(uuid)) {
                uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // commit writes synchronously, so the value is persisted before the method returns.
            context.getSharedPreferences("uuid", Context.MODE_PRIVATE).edit().putString("_uuid", uuid).commit();
        }
        return uuid;
    }

    /**
     * Returns the versionName, or "" if the package lookup throws.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
