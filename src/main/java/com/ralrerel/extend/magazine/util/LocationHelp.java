package com.ralrerel.extend.magazine.util;

import android.content.Context;

/**
 * The module's location helper, one per app (AppModule.provideLocationHelp), bound to the
 * application context.
 */
public class LocationHelp {

    private final Context mContext;

    public LocationHelp(Context context) {
        mContext = context;
    }
}
