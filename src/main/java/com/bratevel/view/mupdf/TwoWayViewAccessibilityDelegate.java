/*
 * Gives each item view of a TwoWayView an accessibility node with select or clear-selection, click
 * and long-click actions, and carries those actions out. Both methods first map the host view to
 * its adapter position. They stop early when the host is not an item of this view, or when the
 * view or that item is disabled. Click and long-click go through the TwoWayView's own
 * performItemClick and performLongPress, so accessibility users reach the same listeners as touch
 * users.
 */
package com.bratevel.view.mupdf;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/*
 * Accessibility delegate for the items of a TwoWayView: exposes the
 * select, clear-selection, click and long-click actions of an item.
 */
final class TwoWayViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    final TwoWayView view;

    private TwoWayViewAccessibilityDelegate(TwoWayView view) {
        this.view = view;
    }

    TwoWayViewAccessibilityDelegate(TwoWayView view, byte unused) {
        this(view);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

        super.onInitializeAccessibilityNodeInfo(host, info);

        final int position = view.getPositionForView(host);
        final ListAdapter adapter = view.getListAdapter();

        if ((position == AdapterView.INVALID_POSITION) || (adapter == null)) {
            // The item doesn't belong to this view group
            return;
        }

        if (!view.isEnabled() || !adapter.isEnabled(position)) {
            // Cannot perform actions on disabled items
            return;
        }

        // Only the selected item offers clear-selection and every other item offers select, so an
        // item never shows both actions.
        final int selectedPosition = view.getSelectedItemPosition();

        if (position == selectedPosition) {
            info.setSelected(true);
            info.addAction(AccessibilityNodeInfoCompat.ACTION_CLEAR_SELECTION);
        } else {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SELECT);
        }

        // Click and long-click depend on whether the whole TwoWayView is clickable, not the host
        // item.
        if (view.isClickable()) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
            info.setClickable(true);
        }

        if (view.isLongClickable()) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_LONG_CLICK);
            info.setLongClickable(true);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle arguments) {

        // Actions the base delegate already handles on the host come first; only unhandled ones
        // reach the item logic below.
        if (super.performAccessibilityAction(host, action, arguments)) {
            return true;
        }

        final int position = view.getPositionForView(host);
        final ListAdapter adapter = view.getListAdapter();

        if ((position == AdapterView.INVALID_POSITION) || (adapter == null)) {
            // The item doesn't belong to this view group
            return false;
        }
        if (!view.isEnabled() || !adapter.isEnabled(position)) {
            // Cannot perform actions on disabled items
            return false;
        }

        // The id is read once here because both the click and the long-click branches pass it on.
        final long id = view.getItemIdAtPosition(position);

        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SELECT:

                // Selecting an item that is already selected falls through to false, so the result
                // reports whether the selection changed.
                if (view.getSelectedItemPosition() != position) {
                    view.setSelection(position);
                    return true;
                }

                break;
            case AccessibilityNodeInfoCompat.ACTION_CLEAR_SELECTION:

                // Selection is cleared by selecting INVALID_POSITION, and only when this host
                // holds the selection.
                if (view.getSelectedItemPosition() == position) {
                    view.setSelection(AdapterView.INVALID_POSITION);
                    return true;
                }

                break;
            case AccessibilityNodeInfoCompat.ACTION_CLICK:

                if (view.isClickable()) {
                    return view.performItemClick(host, position, id);
                }

                break;
            case AccessibilityNodeInfoCompat.ACTION_LONG_CLICK:

                if (view.isLongClickable()) {
                    return view.performLongPress(host, position, id);
                }

                break;
        }

        // Unknown actions and the cases above that changed nothing are reported as not performed.
        return false;
    }

}
