// Stand-in for lib_zxing's ZXingLibrary (not served by any registry). The real one records the
// screen metrics for sizing the camera preview; this stand-in has no camera preview, so there is
// nothing to record.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
    }
}
