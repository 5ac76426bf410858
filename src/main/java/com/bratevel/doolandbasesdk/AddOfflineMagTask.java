/*
 * Fetches an issue's record by detail.magId in the background, then on the UI thread fills it from
 * the IssueDetail, saves it through the activity's dao, queues a DownloadTask with the activity's
 * download manager and switches to LocalMagActivity. onPreExecute shows the loading view and makes
 * downloadView unclickable. onCancelled makes it clickable again, and onPostExecute does so only
 * when the task was not cancelled. The offline flag picks both the local target, an article file
 * path or a magazine directory, and the source, getFileUrl or getCategory.
 */
package com.bratevel.doolandbasesdk;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bratevel.common.download.DownloadTask;
import com.bratevel.common.model.IssueDetail;
import com.bratevel.common.model.Magazine;
import com.bratevel.common.model.MagazineWrapper;
import com.bratevel.common.util.FileUtils2;

final class AddOfflineMagTask extends AsyncTask {

	final MagDetailActivity activity;
	private final IssueDetail detail;
	private final String magTitle;
	private final boolean offline;

	AddOfflineMagTask(MagDetailActivity magDetailActivity,
			final IssueDetail detail, final String magTitle,
			final boolean offline) {
		super();
		activity = magDetailActivity;
		this.detail = detail;
		this.magTitle = magTitle;
		this.offline = offline;
	}

	/**
	 * Runs off the UI thread; onPostExecute casts whatever comes back to MagazineWrapper, so
	 * loadDes must return one or null.
	 */
	protected final Object doInBackground(Object[] params) {
		return activity.settings.loadDes(detail.magId);
	}

	protected final void onCancelled() {
		super.onCancelled();
		activity.downloadView.setClickable(true);
	}

	protected final void onPostExecute(Object result) {
		MagazineWrapper magazineWrapper = (MagazineWrapper) result;
		super.onPostExecute(magazineWrapper);
		activity.hideLoading();
		if (!isCancelled()) {
			if (magazineWrapper != null && magazineWrapper.status == 1) {
				final Magazine magazine = magazineWrapper.magazine;
				// The title is set again from detail.title before the save, so the stored record
				// carries that value.
				magazine.setTitle(new StringBuilder().append(
						System.currentTimeMillis()).toString());
				magazine.setCoverUrl(magTitle);
				magazine.setSummary(detail.summary);
				magazine.setAuthor(detail.author);
				magazine.setPublisher(new StringBuilder()
						.append(detail.year).append(detail.month).toString());
				final String subtitle;
				if (offline) {
					// The target path is built from the cover URL value, which now holds magTitle;
					// the same path goes to DownloadTask as its destination.
					subtitle = FileUtils2.getArticleFilePath(magazine
							.getCoverUrl());
				} else {
					subtitle = FileUtils2.getMagDir(magazine
							.getCoverUrl());
				}
				magazine.setSubtitle(subtitle);
				magazine.setSortOrder(1);
				magazine.markReady();
				magazine.setTitle(detail.title);
				activity.dao.saveOfflineMagSubBean(magazine);
				final String url;
				if (offline) {
					url = magazine.getFileUrl();
				} else {
					url = magazine.getCategory();
				}
				final DownloadTask downloadTask = new DownloadTask(
						activity.getApplicationContext(),
						magazine.getCoverUrl(), url, subtitle,
						20);
				activity.downloadManager.addAndRun(downloadTask);
				Toast.makeText(activity.activity, "已添加到下载列表...", Toast.LENGTH_SHORT)
						.show();
				final Intent intent = new Intent(
						activity.activity, LocalMagActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else if (magazineWrapper != null) {
				// Any status other than 1 shows the server's error text, while a null result shows
				// nothing; both still make the button clickable again below.
				Toast.makeText(activity.activity, magazineWrapper.error, Toast.LENGTH_SHORT).show();
			}
			activity.downloadView.setClickable(true);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showLoading();
		activity.downloadView.setClickable(false);
	}
}
