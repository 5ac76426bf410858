/*
 * Supplies preview bitmaps of PDF pages, looking first in an in-memory WeakHashMap, then in a JPEG
 * file named by page number under previewcache/ beside the PDF, and finally rendering through
 * MuPDFCore. getPageRender answers at once from memory or disk only and gives null when a needed
 * bitmap is missing. requestPreview starts a RenderPreviewTask that may render and later reports
 * through PreviewListener. previewSize, taken from the first bitmap found or computed by that
 * task, sets the size of every rendered preview.
 */
package com.bratevel.pdf.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.SparseArray;

import com.artifex.mupdfdemo.MuPDFCore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.WeakHashMap;

/**
 *
 * PDF预览图的缓存类，缓存在PDF文件目录下的previewcache/中
 * 获取当前页相对应的预览图时首先读取内存缓存，如果没有再读取磁盘缓存，如果还没有，
 * 则由MuPDFCore绘制预览图
 * 
 */
public class PreviewCache {

	private static final String TAG = PreviewCache.class.getName();

	private String cacheDir;

	Point previewSize;

	PreviewListener listener;

	WeakHashMap bitmaps = new WeakHashMap();

	MuPDFCore core;

	int previewHeight;

	/**
	 * Holds one RenderPreviewTask per page index while it runs; the task removes its own entry
	 * when it finishes.
	 */
	SparseArray tasks = new SparseArray();

	public PreviewCache(MuPDFCore core, PreviewListener listener, int previewHeight) {
		this.core = core;
		this.listener = listener;
		this.previewHeight = previewHeight;
		cacheDir = core.getFileDirectory() + "/previewcache/";
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

	}

	/**
	 * 加载预览图
	 * @param page pdf页码
	 * @param loadFromDisk 是否加载previewcache/中的文件作为预览图 
	 * @param loadFromCore 是否加载快照
	 * @return
	 */
	final Bitmap loadPreview(int page, boolean loadFromDisk, boolean loadFromCore) {
		Bitmap previewBitmap = null;
		try {
			if (bitmaps == null) {
				return null;
			}
			previewBitmap = (Bitmap) bitmaps.get(page);

			if (previewBitmap == null && loadFromDisk) {
				String previewPath = cacheDir + page;
				File previewFile = new File(previewPath);

				if (previewFile.exists() && previewFile.canRead()) {
					// An Exception while decoding or measuring deletes the file so a later call
					// can render it again. An Error is only printed, and the method goes on to the
					// render step.
					try {
						previewBitmap = BitmapFactory.decodeFile(previewPath);
						bitmaps.put(page, previewBitmap);
						if (previewSize == null) {
							previewSize = new Point();
							previewSize.x = previewBitmap.getWidth();
							previewSize.y = previewBitmap.getHeight();
							if (listener != null) {
								listener.onPreviewSizeKnown(previewSize);
							}
						}
						return previewBitmap;
					} catch (Error error) {
						error.printStackTrace();
					} catch (Exception exception) {
						exception.printStackTrace();
						previewFile.delete();
						previewBitmap = null;
					}
				}
				// Rendering needs a known previewSize; until one exists, a page missing from disk
				// yields null.
				if (loadFromCore && previewBitmap == null && previewSize != null && core != null) {
					previewBitmap = Bitmap.createBitmap(previewSize.x, previewSize.y, Bitmap.Config.ARGB_8888);
					core.drawSinglePage(page, previewBitmap, previewSize.x, previewSize.y);

					try {
						// The file is written as JPEG at quality 95 so the next loadPreview finds
						// it on disk. If writing fails, the file is deleted and the bitmap is not
						// kept in memory.
						FileOutputStream out = new FileOutputStream(previewFile);
						try {
							previewBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
						} finally {
							out.close();
						}
						if (bitmaps != null) {
							bitmaps.put(page, previewBitmap);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						previewFile.delete();
					}
				}
			} else if (previewBitmap != null) {
				if (previewSize == null) {
					previewSize = new Point();
					previewSize.x = previewBitmap.getWidth();
					previewSize.y = previewBitmap.getHeight();
					if (listener != null) {
						listener.onPreviewSizeKnown(previewSize);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return previewBitmap;
	}

	/**
	 * 获取Page缓存
	 * @param page pdf页码
	 * @param loadFromDisk 是否加载previewcache/中的文件作为预览图 
	 * @return 返回PageRender对象，里面有页码的左右bitmap cache
	 */
	public final synchronized PageRender getPageRender(int page, boolean loadFromDisk) {
		PageRender pageRend = null;
		pageRend = new PageRender();
		// The index is a display slot. In single-page mode, or for slot 0, it is one PDF page. In
		// two-page mode slot n shows pages 2n-1 and 2n, except the last slot,
		// countSinglePages()/2, which shows page 2n-1 alone. With 6 pages, for example, slot 2
		// holds pages 3 and 4 and slot 3 holds only page 5.
		if (this.core.getDisplayPages() == 1 || page == 0) {
			Bitmap bmp = loadPreview(page, loadFromDisk, false);
			if (bmp != null) {
				pageRend.setLeftBitmap(bmp);
			} else {
				pageRend = null;
			}
		} else if (this.core.getDisplayPages() == 2 && this.core.countSinglePages() / 2 == page) {
			Bitmap bmp = loadPreview(page * 2 - 1, loadFromDisk, false);
			if (bmp != null) {
				pageRend.setLeftBitmap(bmp);
			} else {
				pageRend = null;
			}
		} else {
			pageRend.setDualPage(this.core.getDisplayPages() == 2);
			Bitmap bmp1 = loadPreview(page != 0 ? page * 2 - 1 : 0, loadFromDisk, false);
			Bitmap bmp2 = loadPreview(page * 2, loadFromDisk, false);

			if ((bmp1 != null) && (bmp2 != null)) {
				pageRend.setLeftBitmap(bmp1);
				pageRend.setRightBitmap(bmp2);
			} else {
				pageRend = null;
			}
		}
		return pageRend;
	}

	/**
	 * 预览图请求
	 * @param index 页码
	 * @param tag 对象
	 */
	public final void requestPreview(int index, Object tag) {
		// The task map makes a repeat request for a page already in flight a no-op.
		if (tasks.get(index) == null) {
			RenderPreviewTask task = new RenderPreviewTask(this, index, tag);
			tasks.put(index, task);
			task.execute(new Integer[0]);
		}
	}

	/**
	 * 重置
	 * @param release
	 */
	public final void reset(boolean release) {
		tasks.clear();
		bitmaps.clear();
		// Nulling both maps makes running tasks discard their results in onPostExecute.
		if (release) {
			tasks = null;
			bitmaps = null;
		}
	}

	/**
	 * 是否是双页模式；
	 * 
	 *         返回true是双页模式
	 */
	public final boolean isTwoPageMode() {
		return this.core.getDisplayPages() == 2;
	}

	/**
	 * 获取单页模式页码总数
	 * 
	 * @return 页码总数
	 */
	public final int getSinglePageCount() {
		return this.core.countSinglePages();
	}

	public final void cancelTasks() {
		if (tasks != null) {
			int size = tasks.size();

			// Tasks are cancelled with interruption but stay in the map, so requestPreview for
			// those pages starts nothing until reset clears it.
			for (int i = 0; i < size; i++) {
				RenderPreviewTask task = (RenderPreviewTask) tasks.valueAt(i);
				if (task != null)
					task.cancel(true);
			}
		}
	}

}
