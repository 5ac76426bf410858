package com.bratevel.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratevel.magsdk.R;

/**
 * Message dialog with OK and cancel buttons (layout bratevel_view_public_dialog). OK dismisses the
 * dialog and then calls the listener; cancel only dismisses it.
 */
public final class ConfirmDialog {
	private final Dialog dialog;
	private final TextView messageView;
	private ConfirmListener listener;

	public ConfirmDialog(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.bratevel_view_public_dialog, null);
		messageView = (TextView) view.findViewById(R.id.commondialog_tipmsg);
		dialog = new Dialog(activity, R.style.commondialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		view.findViewById(R.id.commondialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		view.findViewById(R.id.commondialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shows the message; the listener replaces the one of an earlier call.
	 */
	public void showDialog(String message, ConfirmListener listener) {
		this.listener = listener;
		messageView.setText(message);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
