/*
 * Handles the sort choices in the popup, setting the activity's sortOrder to 0, 1 or 2 for the
 * time, yuedu and name views. It then closes the popup and reloads the list; any other id keeps
 * the current order but still closes and reloads.
 */
package com.bratevel.doolandbasesdk;

import android.view.View;

import com.bratevel.magsdk.R;

final class LocalMagSortClickListener implements View.OnClickListener {

    LocalMagSortClickListener(LocalMagActivity activity) {
        super();
        this.activity = activity;
    }

    final LocalMagActivity activity;

    public final void onClick(View view)
    {
        int viewId = view.getId();
        if(viewId == R.id.view_time_tv)
            activity.sortOrder = 0;
        else
        if(viewId == R.id.view_yuedu_tv)
            activity.sortOrder = 1;
        else
        if(viewId == R.id.view_name_tv)
            activity.sortOrder = 2;
        activity.sortPopup.dismiss();
        activity.loadOfflineMags();
    }
}
