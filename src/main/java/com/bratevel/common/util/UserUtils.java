/*
 * Returns the saved user id from the "user" preferences, or null when none has been stored.
 */
package com.bratevel.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserUtils {

    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return  sp.getString("userId", null);
    }
}
