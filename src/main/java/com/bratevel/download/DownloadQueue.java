/*
 * Keeps two lists of files to fetch for a set of tags, one for covers and one for pages. Each list
 * has its own Downloader, and that downloader's index (0 or 1) tells onFinished which list to
 * advance. enqueue fills both lists with files not yet cached in dir. startCovers and startPages
 * launch the head item, and onFinished removes the finished item and starts the next, so each list
 * drains one item at a time. The start methods do nothing until enqueue has created the lists.
 */
package com.bratevel.download;

import com.bratevel.common.model.Tag;
import com.bratevel.common.util.FileUtils2;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class DownloadQueue implements DownloadListener {

	/*封面队列*/
	private LinkedList coverQueue;
	/*内容页面队列*/
	private LinkedList pageQueue;

	private Downloader coverDownloader;
	private Downloader pageDownloader;

	private String dir; //存取下载文件的文件夹
	
	private DownloadCallback callback;

	public DownloadQueue(DownloadCallback callback) {
		super();
		this.callback = callback;
		coverDownloader = new Downloader(this, 0);
		pageDownloader = new Downloader(this, 1);
	}

	public final void startPages() {
		if (pageQueue != null && !pageQueue.isEmpty()) {
			DownloadItem item = (DownloadItem) pageQueue.getFirst();
			if (item != null) {
				pageDownloader.start(callback, dir, item);
			}
		}
	}

	/**
	 * Replaces both lists, so calling it again drops anything still queued. A cover takes tag.name
	 * as its url and a page takes tag.url, and both take tag.code as id.
	 */
	public final void enqueue(List tags, String dir) {
		this.dir = dir;
		coverQueue = new LinkedList();
		pageQueue = new LinkedList();
		DownloadItem image;
		DownloadItem page;
		Tag tag;
		String desFile;
		for (Iterator i = tags.iterator(); i.hasNext(); ) {
			tag = (Tag) i.next();
			image = new DownloadItem(this);
			desFile = FileUtils2.getMagArticleCachePath(dir, tag.name);
			// A file already at its cache path is skipped, so a rerun queues only missing files.
			if (!new File(desFile).exists()) {
				image.url = tag.name;
				image.id = tag.code;
				coverQueue.add(image);
			}
			page = new DownloadItem(this);
			desFile = FileUtils2.getMagArticleCachePath(dir, tag.url);
			if (!new File(desFile).exists()) {
				page.url = tag.url;
				page.id = tag.code;
				pageQueue.add(page);
			}
		}
	}

	/**
	 * A failed item leaves its queue too, so the next one starts; only a later enqueue, which
	 * queues every file still missing, tries it again.
	 */
	@Override
	public final void onFinished(boolean success, DownloadItem item, int index) {
		switch (index) {
		case 0:
			coverQueue.remove(item);
			startCovers();
			break;
		case 1:
			pageQueue.remove(item);
			startPages();
			break;
		}
	}

	public final void startCovers() {
		if (coverQueue != null && !coverQueue.isEmpty()) {
			DownloadItem item = (DownloadItem) coverQueue.getFirst();
			if (item != null) {
				coverDownloader.start(callback, dir, item);
			}
		}
	}

	public final void cancelAll() {
		if (coverQueue != null) {
			coverQueue.clear();
		}
		if (pageQueue != null) {
			pageQueue.clear();
		}
		coverDownloader.cancel();
		pageDownloader.cancel();
	}
}
