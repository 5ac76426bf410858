// Stand-in for RxDownload 2 (not served by any registry), over the served RxJava 2: transform() turns
// each upstream item into a real HTTP download (HttpURLConnection) of the url into savePath/saveName
// (the default save path when savePath is null), emitting a DownloadStatus as bytes arrive and
// completing when the file is whole. Disposing stops the transfer. Each download runs on one
// connection; the number and thread limits are kept but not enforced.
package zlc.season.rxdownload2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * A shared singleton's transform() runs download() once per upstream item on the io scheduler.
 * run() records the url's target file, clears any earlier cancel mark, then copies the body in 8
 * KiB reads. It emits progress at the start, then after each further 64 KiB or more, and once more
 * when the copy ends. deleteServiceDownload sets the cancel mark, which makes the next read of
 * that url fail with an IOException.
 */
public class RxDownload {

    private static final long EMIT_EVERY_BYTES = 64 * 1024;

    private static RxDownload instance;

    private int maxDownloadNumber = 5;
    private int maxThread = 3;
    private String defaultSavePath;
    private final Map<String, File> targets = new ConcurrentHashMap<String, File>();
    private final Map<String, Boolean> cancelled = new ConcurrentHashMap<String, Boolean>();

    private RxDownload() {
    }

    public static synchronized RxDownload getInstance() {
        if (instance == null) {
            instance = new RxDownload();
        }
        return instance;
    }

    public RxDownload maxDownloadNumber(int max) {
        maxDownloadNumber = max;
        return this;
    }

    public RxDownload maxThread(int max) {
        maxThread = max;
        return this;
    }

    public RxDownload defaultSavePath(String savePath) {
        defaultSavePath = savePath;
        return this;
    }

    public <U> ObservableTransformer<U, DownloadStatus> transform(final String url, final String saveName,
                                                                  final String savePath) {
        return new ObservableTransformer<U, DownloadStatus>() {
            @Override
            public ObservableSource<DownloadStatus> apply(Observable<U> upstream) {
                return upstream.flatMap(new Function<U, ObservableSource<DownloadStatus>>() {
                    @Override
                    public ObservableSource<DownloadStatus> apply(U ignored) {
                        return download(url, saveName, savePath);
                    }
                });
            }
        };
    }

    /** Stops the running download of this url and, when deleteFile is true, deletes its file. */
    public Observable<?> deleteServiceDownload(String url, boolean deleteFile) {
        cancelled.put(url, Boolean.TRUE);
        File target = targets.remove(url);
        if (deleteFile && target != null && target.exists()) {
            target.delete();
        }
        return Observable.just(url);
    }

    private Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> emitter) {
                try {
                    run(emitter, url, saveName, savePath);
                } catch (Exception e) {
                    emitter.tryOnError(e); // dropped quietly once the subscriber has disposed
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private void run(ObservableEmitter<DownloadStatus> emitter, String url, String saveName, String savePath)
            throws IOException {
        String dir = savePath != null ? savePath : defaultSavePath;
        File target = new File(dir, saveName);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        targets.put(url, target);
        cancelled.remove(url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("download failed, HTTP " + code + ": " + url);
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            long done = 0, lastEmit = 0;
            try {
                emitter.onNext(new DownloadStatus(0, total));
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (cancelled.containsKey(url)) {
                        throw new IOException("download cancelled: " + url);
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (done - lastEmit >= EMIT_EVERY_BYTES) {
                        lastEmit = done;
                        emitter.onNext(new DownloadStatus(done, total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total >= 0 && done < total) {
                throw new IOException("download incomplete: " + done + " of " + total + " bytes");
            }
            emitter.onNext(new DownloadStatus(done, total < 0 ? done : total));
            emitter.onComplete();
        } finally {
            conn.disconnect();
        }
    }
}
