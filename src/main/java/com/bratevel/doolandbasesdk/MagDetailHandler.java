/*
 * Handles results posted to the magazine detail screen, running them on the thread the handler was
 * created on.
 */
package com.bratevel.doolandbasesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratevel.common.model.Category;
import com.bratevel.common.util.CurrentUserHolder;
import com.bratevel.magsdk.R;

final class MagDetailHandler extends Handler {

    MagDetailHandler(MagDetailActivity activity) {
        super();
        this.activity = activity;
    }

    final MagDetailActivity activity;

    public final void handleMessage(Message msg) {
        // what 0 stores the Category from msg.obj as the current user and opens the online reader
        // for the activity's magId. what -1 shows the category's title as a short toast, or "net
        // error" when obj is null; other codes are ignored.
        switch (msg.what) {
		case 0:
			CurrentUserHolder.setCurrentUser((Category) msg.obj);
			Context context = activity.activity;
			Intent intent = new Intent(context, OnlineReaderActivity.class);
			intent.putExtra("magId", activity.magId);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);
			break;
			
		case -1:
			Category category = (Category) msg.obj;
			Toast.makeText(activity.activity, category != null ? category.title : "net error", Toast.LENGTH_SHORT).show();
			break;
		
		default:
			break;
		}
    }
}
