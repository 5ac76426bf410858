/*
 * Click listener created per bound row; it hands the row's position, holder and item to
 * handleItemClick, which decides whether the click selects, pauses, resumes or opens.
 */
package com.bratevel.doolandbasesdk;

import android.view.View;

import com.bratevel.common.model.Magazine;

final class LocalMagItemClickListener implements View.OnClickListener {

    LocalMagItemClickListener(LocalMagGridAdapter adapter, int position, LocalMagItemViewHolder holder, Magazine item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    final LocalMagGridAdapter adapter;

    private final int position;

    private final LocalMagItemViewHolder holder;

    private final Magazine item;

    public final void onClick(View view) {
        this.adapter.handleItemClick(position, holder, item);
    }
}
