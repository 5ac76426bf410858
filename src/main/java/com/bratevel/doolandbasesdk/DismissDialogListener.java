/*
 * Button handler that only dismisses the AlertDialog passed to its constructor, whatever button
 * index it receives, leaving the detail screen open.
 */
package com.bratevel.doolandbasesdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MagDetailActivity activity;
	private final AlertDialog dialog;

	DismissDialogListener(MagDetailActivity activity, AlertDialog alertDialog) {
		this.activity = activity;
		dialog = alertDialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
