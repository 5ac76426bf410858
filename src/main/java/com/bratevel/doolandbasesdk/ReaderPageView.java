/*
 * PdfPageView bound to OnlineReaderActivity: it warns when the last page is reached, closes the
 * loading dialog whenever a core is requested, and gets each core from the activity.
 */
package com.bratevel.doolandbasesdk;

import android.content.Context;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.common.model.Tag;
import com.bratevel.common.util.FileUtils2;
import com.bratevel.view.pageview.pdf.PdfPageView;

final class ReaderPageView extends PdfPageView {
	final OnlineReaderActivity activity;
	
	ReaderPageView(OnlineReaderActivity activity2, Context context) {
		super(context);
		activity = activity2;
	}

	@Override
	public final void onPageChanged(int i) {
		// The toast shows at the last index or past it, e.g. with 10 items from index 9 on.
		if (i >= activity.magInfo.items.size() - 1) {
			Toast.makeText(activity.activity, "亲，在线试读仅能看前十页哦，如需阅读请登陆后放入期刊架下载阅读。", 0).show();
		}
	}

	@Override
	public final MuPDFCore loadCore(int i) {
		activity.cacheHelper.dismiss();
		return activity.openPdfCore(i);
	}

	@Override
	public final String getPagePath(int i) {
		// Without magInfo, or for an index outside 0..size-1, this returns null; the path uses the
		// item's name, while openPdfCore uses its url.
		if (activity.magInfo != null && i >= 0
				&& i <= activity.magInfo.items.size() - 1)
			return FileUtils2.getMagArticleCachePath(activity.magId,
					((Tag) activity.magInfo.items.get(i)).name);
		else
			return null;
	}
}
