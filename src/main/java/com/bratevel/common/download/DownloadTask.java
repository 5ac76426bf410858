/*
 * Downloads one URL, decrypted from the constructor argument, to a file on an executor thread, and
 * tells its listener about start, percentage, completion or failure. When resumable is set, as the
 * constructor does, run appends to whatever the file already holds by requesting the remaining
 * byte range. fetchToFile instead keeps the whole body in memory and writes it at the end. After a
 * successful download the file goes to AndroidCode together with a device-derived value, unless
 * the key starts with "tw". cancelled is volatile because other threads call cancel while run
 * polls it.
 */
package com.bratevel.common.download;

import android.content.Context;
import android.util.Log;

import com.android.dooland.AndroidCode;
import com.bratevel.common.crypto.DesUtil;
import com.bratevel.common.util.DeviceUtils;
import com.bratevel.common.util.FileSizeUtils;
import com.bratevel.common.util.FileUtils2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {

	private Context context;
	private String key; // 当前用于复合标示id
	private String filePath; // 保存的文件名
	private String downloadUrl;// 下载地址
	private DownloadListener listener;
	private boolean resumable;// 是否继续下载
	private volatile boolean cancelled = false;// 停止状态 true 停止 false 不停止
	/**
	 * Cleared by cancel and onError. startNext only starts tasks that are available.
	 */
	private boolean available = true;// 是否可用
	/**
	 * Set to running for all of run and back to idle at its end. startNext picks only idle tasks,
	 * so a worker still finishing is never started twice.
	 */
	private int state = DownloadTask.DOWNLOAD_IDLE;

	private int timeoutSeconds;
	private static final int DOWNLOAD_IDLE = 0;// 空闲
	private static final int DOWNLOAD_RUNING = 1;// 正在下载
	

	public DownloadTask(Context context, String key, String downloadUrl,
			String filePath, int timeoutSeconds) {
		this.context = context;
		this.key = key;
		this.filePath = filePath;
		this.resumable = true;
		this.timeoutSeconds = timeoutSeconds;
		this.cancelled = false;
		this.available = true;
		this.state = DownloadTask.DOWNLOAD_IDLE;
		this.downloadUrl = DesUtil.decrypt(downloadUrl);
		
		Log.e("mg", "fileName:   " + filePath+"   url:"+this.downloadUrl);

	}

	/**
	 * 获取百分比数
	 * 
	 * @param count
	 * @param total
	 * @return
	 */
	private int percent(long count, long total) {
		// Divides as floats, then truncates: 524288 of 2097152 bytes gives 0.25 × 100 = 25.
		return (int) (count * 1.0f / total * 100);
	}

	private void notifyStart() {
		if (this.listener != null)
			this.listener.onStatusChanged(DownloadTask.this, key);
	}

	/**
	 * 通知下载失败，并设置成不可用状态
	 * 
	 * @param message
	 */
	private void onError(String message) {
		if (this.listener != null)
			this.listener.onError(DownloadTask.this, message);
		// Set after notifying, so a failed task waits for resumeTask before startNext will pick it
		// again.
		this.available = false;

	}

	/**
	 * 下载完成
	 */
	private void notifyComplete() {
		if (this.listener != null)
			this.listener.onComplete(DownloadTask.this);

	}

	/**
	 * 下载进度百分比
	 * 
	 * @param key
	 * @param percent
	 */
	private void notifyProgress(String key, int percent) {
		if (this.listener != null)
			this.listener.onProgress(key, percent);

	}

	/**
	 * 用设备标识生成的密钥处理下载完成的文件（tw 开头的除外）
	 * 
	 * @param key
	 */
	private void logFlag(String key) {
		// Nothing happens when there is no device UUID, and the returned flag is only logged.
		if (!key.startsWith("tw")) {
			String file = filePath;
			AndroidCode android = AndroidCode.getInstance();
			String uuid = DeviceUtils.getDeviceUuid(context);
			if (uuid != null) {
				String osk = android.os(uuid);
				String flag = android.optp(file, android.gs(), osk);
				Log.e("mg", "flag  : " + flag);

			}
		}
	}

	/**
	 * 建立连接
	 */
	private HttpURLConnection openConnection2(String downloadUrl) throws IOException {
		URL url = new URL(downloadUrl);
		HttpURLConnection conn = (HttpURLConnection) url
				.openConnection();

		// The timeout is in seconds and applies both to connecting and to each read; 30 becomes
		// 30000 ms.
		conn.setConnectTimeout(timeoutSeconds * 1000);
		conn.setReadTimeout(timeoutSeconds * 1000);
		return conn;

	}

	/**
	 * 建立连接，先写入内存再保存到文件
	 */

	private void fetchToFile(){
		// The file receives nothing until the read loop ends. A cancelled read still writes what
		// it received before it returns.
		this.notifyStart();
		long total = 0;
		long count = 0;
		int percent;
		int prevPercent = -1;
		// 下载完成
		boolean isSuccess = false;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024 * 1024];
			HttpURLConnection conn = openConnection2(this.downloadUrl);
			total = conn.getContentLength();
			count = 0;
			FileOutputStream fos = new FileOutputStream(filePath);
			BufferedInputStream bis = new BufferedInputStream(
					conn.getInputStream());

			// 停止标示 true 终止 false 不终止
			while (!this.cancelled) {
				int n = bis.read(buffer);
				if (n == -1) {
					break;
				}
				baos.write(buffer, 0, n);
				count += n;
				percent = percent(count, total);
				FileSizeUtils.formatUsage(count, total);
				if (percent != prevPercent) {
					this.notifyProgress(key, percent);
					prevPercent = percent;
				}
			}

			// Without a Content-Length, total is -1, so this holds even for an empty body.
			if (count >= total) {
				isSuccess = true;
			}

			// 写入文件
			fos.write(baos.toByteArray());
			fos.flush();
			bis.close();
			fos.close();
			if (this.cancelled) {
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.onError(e.getMessage());
		} finally {
			// The flag stays set after every attempt; startTask calls resume to clear it before
			// the next run.
			cancelled = true;
		}

		if (isSuccess) {
			logFlag(key);
		}

		// 下载完成返回文件通知
		if (total <= count) {
			notifyComplete();
		}

	}

	/**
	 * 断点续传下载，边读边写
	 */
	@Override
	public void run() {
		this.state = DownloadTask.DOWNLOAD_RUNING;
		FileUtils2.ensureParentDir(filePath);

		if (this.resumable) {// 是否断点下载
			// 下载显示
			this.notifyStart();
			InputStream is = null;
			long fileStart = 0;
			RandomAccessFile rfile = null;
			HttpURLConnection conn = null;
			long count = 0;
			long total = 0;
			int percent = 0;
			int prevPercent = -1;
			String scale = null;
			boolean isSuccess = false;

			try {
				// 读取文件
				rfile = new RandomAccessFile(new File(filePath), "rw");

				// 获取已下载的字节数
				fileStart = rfile.length();

				rfile.length();

				// 定位
				rfile.seek(fileStart);
				Log.e("mg", "fileStart : " + fileStart);
				// 模拟http请求头部
				conn = this.openConnection2(downloadUrl);
				// The Range header asks only for bytes after the saved part: a 4000-byte partial
				// file sends bytes=4000-.
				conn.setRequestProperty("User-Agent", "NetFox");
				conn.setRequestProperty("RANGE", "bytes=" + fileStart + "-");

				byte[] buffer = new byte[1024 * 1024];
				is = conn.getInputStream();
				// A server that ignores Range sends the whole body, so the saved bytes are dropped.
				if (fileStart > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					fileStart = 0;
					rfile.setLength(0);
					rfile.seek(0);
				}
				// Adds the saved offset to this response's length: 4000 saved bytes plus a
				// 6000-byte body give 10000. A missing length (-1) makes total one less than
				// fileStart.
				total = fileStart + conn.getContentLength();
				count = fileStart;
				if (fileStart <= total) {
					while (!this.cancelled) {
						int n = is.read(buffer);
						if (n == -1) {
							break;
						}
						rfile.write(buffer, 0, n);

						// count and fileStart advance together by each chunk, so count always
						// equals the bytes now in the file.
						count = fileStart + n;
						fileStart = count;
						percent = percent(count, total);
						scale = FileSizeUtils.formatUsage(count,
								total);
						// Stops once the bytes pass the total, e.g. 10100 of 10000 gives 101.
						if (percent > 100) {
							break;
						}
						if (percent != prevPercent) {
							this.notifyProgress(key, percent);
							prevPercent = percent;
						}
					}
					// A loop ended by cancel or a short stream counts as an error, with the size
					// text as its message. If the manager cancelled, the listener is already
					// detached.
					if (count >= total) {
						isSuccess = true;
					} else {
						this.onError(scale);
					}
					Log.e("mg", "stop...progress" + percent);

				} else {
					// With an unknown length nothing is read, and the download is reported as failed.
					scale = FileSizeUtils.formatUsage(total,
							total);
					isSuccess = false;
					this.onError(scale);

				}
				// 关闭流链接
				is.close();
				rfile.close();
				// The early return skips the idle reset at the end of run, so it happens here. The
				// finally block still runs.
				if (this.cancelled) {
					state = DownloadTask.DOWNLOAD_IDLE;
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
				this.onError(scale);
			} finally {
				// Closes everything again so that exception paths also release the file and
				// connection; close errors are ignored.
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
				if (rfile != null) {
					try {
						rfile.close();
					} catch (IOException ignored) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
				cancelled = true;
			}
			Log.w("mg", "decode :  " + isSuccess);
			// logFlag runs before notifyComplete, so the listener hears of completion only after
			// the file has been processed.
			if (isSuccess) {
				logFlag(key);
				// 下载完成
				notifyComplete();
			}
			Log.w("mg", "thread..over");

		} else {// 直接下载
			fetchToFile();
		}
		// Reached by success and by error alike; only the cancelled path resets state earlier.
		this.state = DownloadTask.DOWNLOAD_IDLE;
	}

	/** 停止下载 */
	public void cancel() {
		// The loops check the flag between chunks, so a read blocked on the network stops only
		// after it returns or times out.
		this.cancelled = true;
		this.available = false;
	}

	/** 设置状态改变监听 */
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	/** 设置任务可用状态 */
	public void setAvailable(boolean available) {
		this.available = available;
	}

	/**
	 * Clears only the cancel flag; availability is set separately through setAvailable.
	 */
	public void resume() {
		this.cancelled = false;
	}

	/** 返回映射到本下载项的可访问状态 */
	public boolean isAvailable() {
		return this.available;
	}

	public String getKey() {
		return key;
	}

	/** 判断当前空闲状态 */
	public boolean isIdle() {
		return this.state == DownloadTask.DOWNLOAD_IDLE;
	}

}
