// Stand-in for RxDownload 2's DownloadStatus (not served by any registry): progress of a download;
// totalSize is -1 while the server has not said the length.
package zlc.season.rxdownload2.entity;

public class DownloadStatus {

    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
