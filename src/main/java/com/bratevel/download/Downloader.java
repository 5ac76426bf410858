/*
 * Fetches one URL at a time over HttpURLConnection, running each fetch in a DownloadTask and
 * reporting its end to a DownloadListener with this downloader's index. start cancels any running
 * task before launching the next, and the read loop checks the cancelled flag. Data goes to a temp
 * file, is copied to the cache path, and is then reported through the DownloadCallback.
 */
package com.bratevel.download;

import android.os.AsyncTask;

import com.bratevel.common.log.Logger;
import com.bratevel.common.util.FileUtils2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 下载器, 下载 一组文件
 */
public final class Downloader {

	DownloadListener listener;
	boolean cancelled;
	int index;

	public Downloader(DownloadListener listener, int index) {
		super();
		this.cancelled = false;
		this.index = -1;
		this.listener = listener;
		this.index = index;
		Logger.error("mg", "AsyncTaskToOnline:  " + index);
	}

	private AsyncTask task;

	final int download(String url, String temp,
			String desFile, DownloadCallback callback, String id) {
		// 内容页已缓存时直接回调
		if (new File(desFile).exists() && index == 1) {
			if (callback != null) {
				callback.onDownloaded(desFile, id, index);
			}
			return 0;
		}

		HttpURLConnection conn = null;
		FileOutputStream out = null;
		BufferedInputStream in = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			long total = 0;
			URL url_ = new URL(url);
			conn = (HttpURLConnection)url_.openConnection();
			long filesize =  conn.getContentLength();
			// A body is read only for 200 OK with a non-zero length; getContentLength gives -1
			// when the length is unknown, and that still passes here.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && filesize != 0) {
				// 创建临时文件
				out= new FileOutputStream(temp);
				int len = -1;
				in = new BufferedInputStream(conn.getInputStream());
				while (!cancelled && (len = in.read(buf)) != -1) {
					bout.write(buf, 0, len);
					total = total + len;
				}
				out.write(bout.toByteArray());
				out.flush();
				in.close();
				out.close();
				// The fetch counts only if it was not cancelled and at least the announced length
				// arrived; with a length of -1, any complete read passes.
				if (!cancelled && total >= filesize) {
					if (callback != null) {
						// The copy and the callback run only when a callback is given; without
						// one, the temp file stays and 0 is returned.
						if (FileUtils2.copyFile(temp, desFile) == -1) {
							Logger.error("mg", "error....");
							new File(desFile).delete();
							return -1;
						}
						new File(temp).delete();
						callback.onDownloaded(desFile, id, index);
					}
					return 0;
				}
				new File(temp).delete();
			}
		}catch (Exception e) {
			e.printStackTrace();
			new File(temp).delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return -1;
	}

	public final void cancel() {
		if (task != null) {
			task.cancel(true);
			cancelled = true;
		}
		task = null;
	}

	public final void start(DownloadCallback callback, String root, DownloadItem
			item) {
		cancel();
		task = new DownloadTask(this, root, callback, item);
		task.execute(new String[]{item.url});
	}
}
