/*
 * Positive-button handler for a confirmation on the issue detail screen: it closes the dialog
 * first, then starts the activity's pending downloadTask with no arguments.
 */
package com.bratevel.doolandbasesdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final MagDetailActivity activity;
	private final AlertDialog dialog;
	
	ConfirmDialogListener(MagDetailActivity activity, AlertDialog alertDialog) {
		this.activity = activity;
		dialog = alertDialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
		activity.downloadTask.execute(new Void[0]);
	}
}
