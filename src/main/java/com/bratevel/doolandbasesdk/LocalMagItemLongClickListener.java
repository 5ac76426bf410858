/*
 * A long press on any grid cell toggles the adapter's edit mode and returns true so the event is
 * consumed.
 */
package com.bratevel.doolandbasesdk;

import android.view.View;

final class LocalMagItemLongClickListener implements View.OnLongClickListener {

    LocalMagItemLongClickListener(LocalMagGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    final LocalMagGridAdapter adapter;

    public final boolean onLongClick(View view) {
        this.adapter.toggleEditMode();
        return true;
    }
}
