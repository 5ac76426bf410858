/*
 * One file to fetch: its url, an id naming it, and its owning queue.
 */
package com.bratevel.download;

/*
 * 要下载的文件 
 */
public final class DownloadItem {

	public DownloadItem(DownloadQueue owner) {
		super();
		this.owner = owner;
	}
	
	final DownloadQueue owner;
	
	/*
	 * 文件URL, 须为绝对路径
	 */
	String url;
	
	/*用来区分下载的是哪个文件*/
	String id;
}
