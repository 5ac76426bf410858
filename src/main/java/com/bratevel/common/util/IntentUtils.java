/*
 * Starts activities. One passes a Bundle under the extra key "bundle"; the other opens
 * MagDetailActivity with the id under "magId".
 */
package com.bratevel.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratevel.doolandbasesdk.MagDetailActivity;

public final class IntentUtils {

    public static void startActivityWithBundle(Context ctx, Bundle bundle, Class cls) {
        Intent intent = new Intent(ctx, cls);
        intent.putExtra("bundle", bundle);
        ctx.startActivity(intent);
    }

    public static void openMagDetail(Context cx, String magId){
        Intent i = new Intent();
        i.setClass(cx, MagDetailActivity.class);
        i.putExtra("magId", magId);
        cx.startActivity(i);
    }
}
