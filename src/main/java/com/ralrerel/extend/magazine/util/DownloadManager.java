/*
 * Runs book downloads through one shared RxDownload service, saving files in a bookCache folder
 * under the app's data directory, and reports progress to registered listeners. Each startDownload
 * overload picks a URL from its input, marks the stored book record as downloading through
 * DataHelper, requests storage write permission, then streams DownloadStatus updates on the main
 * thread. Single-file starts notify FileDownloadListener objects, and indexed starts notify
 * FilesDownloadListener objects with a book number. On error or completion the stored downloading
 * flag is cleared again. Each download's Disposable is kept by URL so deleteDownLoadTask can stop
 * it and remove the task and its file.
 */
package com.ralrerel.extend.magazine.util;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.ralrerel.extend.magazine.bean.BookDownUrlInfo;
import com.ralrerel.extend.magazine.bean.BookInfo;
import com.ralrerel.extend.magazine.bean.DownloadBookInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class DownloadManager {

    /**
     * Shared RxDownload service configured in the constructor; every start composes its transform
     * into the permission chain.
     */
    private RxDownload mRxDownload;
    /**
     * Listeners for the two single-file overloads. Callbacks walk this ArrayList with a for-each
     * loop, so a listener that removes itself inside a callback makes that loop throw
     * ConcurrentModificationException.
     */
    private List<FileDownloadListener> mDownloadListeners;
    /**
     * Listeners for the two indexed overloads, which receive the book number with every event.
     */
    private List<FilesDownloadListener> mFilesDownloadListeners;
    /**
     * Subscription handle per download URL, filled in onSubscribe. Starting the same URL twice
     * replaces the earlier entry, so deleteDownLoadTask disposes only the latest one.
     */
    private final Map<String, Disposable> mDisposables = new HashMap<>();
    private static DownloadManager sInstance;
    /**
     * Static but assigned by each constructor run, so it stays null until the first
     * DownloadManager is built.
     */
    private static String DEFAULT_DOWNLOAD_PATH;
    /**
     * Application context, so the manager does not keep a reference to the Activity or other
     * context passed in.
     */
    private Context mContext;

    private Subscription subscription;

    /**
     * Lazy singleton guarded by the class lock; the context matters only on the first call, and
     * later calls return the same instance whatever context they pass.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context);
        }
        return sInstance;
    }

    public DownloadManager(Context context) {
        this.mContext = context.getApplicationContext();

        mDownloadListeners = new ArrayList<>();
        mFilesDownloadListeners = new ArrayList<>();

        // The parent of the cache directory is the app's private data directory, so a cache dir of
        // /data/data/app/cache gives /data/data/app/bookCache.
        String strDownloadPath = mContext.getCacheDir().getParentFile().getAbsolutePath() + "/bookCache";

        File fileDownloadPath = new File(strDownloadPath);
        if (!fileDownloadPath.exists()) {
            // mkdirs also creates any missing parent directories.
            fileDownloadPath.mkdirs();
        }
        // Stored in the static field so getDownloadPath can be read without holding an instance.
        DEFAULT_DOWNLOAD_PATH = fileDownloadPath.getAbsolutePath();

        System.out.println("----------------------" + DEFAULT_DOWNLOAD_PATH);
        // Ten is used for both the concurrent download limit and the thread limit, and downloads
        // that pass no save path land in the bookCache folder.
        mRxDownload = RxDownload.getInstance()
                .maxDownloadNumber(10)
                .maxThread(10)
                .defaultSavePath(DEFAULT_DOWNLOAD_PATH);

    }

    public static String getDownloadPath() {
        return DEFAULT_DOWNLOAD_PATH;
    }

    /**
     * Ignores null and a listener already registered, so each listener receives each event once.
     */
    public void addFileDownloadListener(FileDownloadListener listener) {
        if (listener != null && !mDownloadListeners.contains(listener)) {
            mDownloadListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeFileDownloadListener(FileDownloadListener listener) {
        mDownloadListeners.remove(listener);
    }

    /**
     * Same null and duplicate checks as addFileDownloadListener; the log line also prints the
     * first registered listener.
     */
    public void addFilesDownloadListener(FilesDownloadListener listener) {
        if (listener != null && !mFilesDownloadListeners.contains(listener)) {
            mFilesDownloadListeners.add(listener);
            System.out.println("--------- add listener = " + listener.toString() + "add listener size = "
                    + mFilesDownloadListeners.size() + "FIRST LISTEN = " + mFilesDownloadListeners.get(0).toString());
        }
    }

    public void removeFilesDownloadListener(FilesDownloadListener listener) {
        mFilesDownloadListeners.remove(listener);
    }


    /**
     * Starts the download for a book whose record holds one URL string. The stored record is
     * looked up again by book id, so flag changes go to the database copy, not to the passed
     * object.
     */
    public void startDownload(final DownloadBookInfo bookInfo) {
        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getBookId());
        if (list != null && list.size() > 0) {
            DownloadBookInfo book = list.get(0);
            // Set before the permission request, so the record reads as downloading even while the
            // request is still waiting for an answer.
            book.setDownLoading(true);
            //更新数据库状态
            DataHelper.updateBookStatus(mContext, book);
        }
        final String bookURL = bookInfo.getBookUrl();
        // 去掉前面所有字符，得到saveName
        final String saveName = bookURL.substring(bookURL.lastIndexOf("/") + 1);
        // The permission answer is checked before the download is composed in; observeOn moves the
        // download work to the io scheduler and back to the main thread for the observer.
        RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    for (FileDownloadListener listener : mDownloadListeners) {
                        listener.downloadFail(bookURL, "没有下载文件写入权限");
                    }
                    // Throwing turns the denial into a stream error, so the transform never starts
                    // a request for this URL.
                    throw new RuntimeException("no permission");
                }
            }
        }).observeOn(Schedulers.io())
                .compose(mRxDownload.transform(bookURL, saveName, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Keeps the handle so deleteDownLoadTask can stop this download by its
                        // URL.
                        mDisposables.put(bookURL, d);
                    }

                    @Override
                    public void onNext(@NonNull DownloadStatus downloadStatus) {
                        // Runs on the main thread because of the last observeOn; every status
                        // update goes to every registered listener.
                        for (FileDownloadListener listener : mDownloadListeners) {
                            listener.onDownloading(bookURL, downloadStatus);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.i("name", String.valueOf(e.getMessage()));
                        for (FileDownloadListener listener : mDownloadListeners) {
                            listener.downloadFail(bookURL, e.getMessage());
                        }
                        // The database reset runs once, after the listeners are told.
                        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getBookId());
                        if (list != null && list.size() > 0) {
                            DownloadBookInfo book = list.get(0);
                            book.setDownLoading(false);
                            //更新数据库状态
                            DataHelper.updateBookStatus(mContext, book);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Listeners hear of completion before the stored flag is cleared, so a
                        // listener reading the database inside this callback still sees the book
                        // as downloading.
                        for (FileDownloadListener listener : mDownloadListeners) {
                            listener.onDownloadComplete(bookURL);
                        }
                        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getBookId());
                        if (list != null && list.size() > 0) {
                            DownloadBookInfo book = list.get(0);
                            book.setDownLoading(false);
                            //更新数据库状态
                            DataHelper.updateBookStatus(mContext, book);
                        }
                    }
                });
    }

    /**
     * Starts the single URL held in a BookInfo list; the stored record is found by getId, where
     * the DownloadBookInfo overload uses getBookId.
     */
    public void startDownload(BookInfo bookInfo) {

        // A null list or one with other than one entry returns without a request. The downloading
        // flag is not set then.
        if (bookInfo.getBookURL() == null || bookInfo.getBookURL().size() != 1) {
            return;
        }

        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getId());
        if (list != null && list.size() > 0) {
            DownloadBookInfo book = list.get(0);
            book.setDownLoading(true);
            //更新数据库状态
            DataHelper.updateBookStatus(mContext, book);
        }

        // Entry 0 is the only one, since the guard above requires a size of exactly one.
        final String bookURL = bookInfo.getBookURL().get(0).getUrl();
        // 去掉前面所有字符，得到saveName
        final String saveName = bookURL.substring(bookURL.lastIndexOf("/") + 1);

        // From here the flow matches the DownloadBookInfo overload: permission check, download on
        // the io scheduler, callbacks on the main thread to FileDownloadListener objects.
        RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    for (FileDownloadListener listener : mDownloadListeners) {
                        listener.downloadFail(bookURL, "没有下载文件写入权限");
                    }
                    throw new RuntimeException("no permission");
                }
            }
        }).observeOn(Schedulers.io())
                .compose(mRxDownload.transform(bookURL, saveName, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.put(bookURL, d);
                    }

                    @Override
                    public void onNext(@NonNull DownloadStatus downloadStatus) {
                        for (FileDownloadListener listener : mDownloadListeners) {
                            listener.onDownloading(bookURL, downloadStatus);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.i("name", String.valueOf(e.getMessage()));
                        for (FileDownloadListener listener : mDownloadListeners) {
                            listener.downloadFail(bookURL, e.getMessage());
                        }
                        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getId());
                        if (list != null && list.size() > 0) {
                            DownloadBookInfo book = list.get(0);
                            book.setDownLoading(false);
                            //更新数据库状态
                            DataHelper.updateBookStatus(mContext, book);
                        }
                    }

                    @Override
                    public void onComplete() {
                        for (FileDownloadListener listener : mDownloadListeners) {
                            listener.onDownloadComplete(bookURL);
                        }
                        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getId());
                        if (list != null && list.size() > 0) {
                            DownloadBookInfo book = list.get(0);
                            book.setDownLoading(false);
                            //更新数据库状态
                            DataHelper.updateBookStatus(mContext, book);
                        }
                    }
                });
    }

    /**
     * Starts a download for a multi-file book and reports to FilesDownloadListener objects. The
     * URL always comes from the first entry of bookUrls; bookNumber does not choose it and is only
     * handed to listeners as the index.
     */
    public void startDownload(BookInfo bookInfo, final ArrayList<BookDownUrlInfo> bookUrls, int bookNumber) {

        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getId());
        if (list != null && list.size() > 0) {
            DownloadBookInfo book = list.get(0);
            // The flag is kept per book, not per file.
            book.setDownLoading(true);
            //更新数据库状态
            DataHelper.updateBookStatus(mContext, book);
        }

        // An empty bookUrls list makes get(0) throw IndexOutOfBoundsException, and no request is
        // started.
        final String bookURL = bookUrls.get(0).getUrl();
        final String saveName = bookURL.substring(bookURL.lastIndexOf("/") + 1);
        // Final copy so the anonymous classes below can capture it.
        final int index = bookNumber;

        RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    // Denial carries the index so a listener can tell which file of the book
                    // failed.
                    for (FilesDownloadListener listener : mFilesDownloadListeners) {
                        listener.onFilesdownloadFail(bookURL, "没有下载文件写入权限", index);
                    }
                    throw new RuntimeException("no permission");
                }
            }
        }).observeOn(Schedulers.io())
                .compose(mRxDownload.transform(bookURL, saveName, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Each file's handle is stored under its own URL, so files with distinct
                        // URLs can be deleted one by one.
                        mDisposables.put(bookURL, d);
                    }

                    @Override
                    public void onNext(@NonNull DownloadStatus downloadStatus) {
                        for (FilesDownloadListener listener : mFilesDownloadListeners) {
                            System.out.println("-------------listener = " + listener.toString() + "listener size = " + mFilesDownloadListeners.size());
                            listener.onFilesDownloading(bookURL, downloadStatus, index);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.i("name", String.valueOf(e.getMessage()));
                        for (FilesDownloadListener listener : mFilesDownloadListeners) {
                            listener.onFilesdownloadFail(bookURL, e.getMessage(), index);
                        }
                        // Failure of one file clears the flag for the whole book record.
                        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getId());
                        if (list != null && list.size() > 0) {
                            DownloadBookInfo book = list.get(0);
                            book.setDownLoading(false);
                            //更新数据库状态
                            DataHelper.updateBookStatus(mContext, book);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Completion of one file clears the stored flag for the whole book, even
                        // while other files of that book are still running.
                        for (FilesDownloadListener listener : mFilesDownloadListeners) {
                            listener.onFilesDownloadComplete(bookURL, index);
                        }
                        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getId());
                        if (list != null && list.size() > 0) {
                            DownloadBookInfo book = list.get(0);
                            book.setDownLoading(false);
                            //更新数据库状态
                            DataHelper.updateBookStatus(mContext, book);
                        }
                    }
                });
    }

    /**
     * Starts one file of a book whose stored URL field holds a JSON array of BookDownUrlInfo
     * entries. Unlike the BookInfo overload, bookNumber here selects which URL is downloaded.
     */
    public void startDownload(DownloadBookInfo bookInfo, final int bookNumber) {
        final int index = bookNumber;

        // TypeToken carries the generic list type into Gson, which cannot learn the element type
        // from ArrayList.class alone.
        Type type = new TypeToken<ArrayList<BookDownUrlInfo>>() {
        }.getType();
        // Gson returns null for a null or empty string, which the guard below treats like an empty
        // list.
        ArrayList<BookDownUrlInfo> bookUrls = new Gson().fromJson(bookInfo.getBookUrl(), type);
        // Out of range returns without a request. For example, 3 entries and bookNumber 3 returns.
        // The downloading flag is not set then.
        if (bookUrls == null || bookUrls.size() <= bookNumber) {
            return;
        }

        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getBookId());
        if (list != null && list.size() > 0) {
            DownloadBookInfo book = list.get(0);
            book.setDownLoading(true);
            //更新数据库状态
            DataHelper.updateBookStatus(mContext, book);
        }

        // Indexes from 0 to size minus 1 reach this line; for 3 entries, numbers 0, 1 and 2.
        final String bookURL = bookUrls.get(bookNumber).getUrl();
        final String saveName = bookURL.substring(bookURL.lastIndexOf("/") + 1);

        // Same permission, io scheduler and main-thread flow as the other overloads, reporting to
        // FilesDownloadListener objects with this index.
        RxPermissions.getInstance(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    for (FilesDownloadListener listener : mFilesDownloadListeners) {
                        listener.onFilesdownloadFail(bookURL, "没有下载文件写入权限", index);
                    }
                    throw new RuntimeException("no permission");
                }
            }
        }).observeOn(Schedulers.io())
                .compose(mRxDownload.transform(bookURL, saveName, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.put(bookURL, d);
                    }

                    @Override
                    public void onNext(@NonNull DownloadStatus downloadStatus) {
                        for (FilesDownloadListener listener : mFilesDownloadListeners) {
                            listener.onFilesDownloading(bookURL, downloadStatus, index);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.i("name", String.valueOf(e.getMessage()));
                        for (FilesDownloadListener listener : mFilesDownloadListeners) {
                            listener.onFilesdownloadFail(bookURL, e.getMessage(), index);
                        }
                        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getBookId());
                        if (list != null && list.size() > 0) {
                            DownloadBookInfo book = list.get(0);
                            book.setDownLoading(false);
                            //更新数据库状态
                            DataHelper.updateBookStatus(mContext, book);
                        }
                    }

                    @Override
                    public void onComplete() {
                        for (FilesDownloadListener listener : mFilesDownloadListeners) {
                            listener.onFilesDownloadComplete(bookURL, index);
                        }
                        List<DownloadBookInfo> list = DataHelper.getBookById(mContext, bookInfo.getBookId());
                        if (list != null && list.size() > 0) {
                            DownloadBookInfo book = list.get(0);
                            book.setDownLoading(false);
                            //更新数据库状态
                            DataHelper.updateBookStatus(mContext, book);
                        }
                    }
                });
    }

    /**
     * Disposes the subscription started for this URL. It then asks the
     * RxDownload service to delete the task for this URL, and true also deletes the file.
     */
    public void deleteDownLoadTask(String bookURL) {
        // Removing before disposing means a second call for the same URL finds no handle to
        // dispose.
        Disposable disposable = mDisposables.remove(bookURL);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Runs even when this manager holds no handle for the URL, so the service task and file
        // are still removed.
        mRxDownload.deleteServiceDownload(bookURL, true);
    }

    /**
     * Events for indexed downloads; bookNumber is the index given to the starting overload.
     */
    public interface FilesDownloadListener {
        void onFilesDownloading(String bookURL, DownloadStatus status, int bookNumber);

        void onFilesdownloadFail(String bookURL, String error, int bookNumber);

        void onFilesDownloadComplete(String bookURL, int bookNumber);

    }

    /**
     * Events for single-file downloads, told apart only by URL.
     */
    public interface FileDownloadListener {

        void onDownloading(String bookURL, DownloadStatus status);

        void downloadFail(String bookURL, String error);

        void onDownloadComplete(String bookURL);
    }
}
