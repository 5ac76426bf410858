/*
 * Builds the SDK's storage paths from fixed folder and file names plus caller ids, and offers file
 * helpers for copying, writing, reading, recursive deletion and MD5 hex digests. Cache paths are
 * keyed by ids, so a given id always maps to the same file. copyFile and writeText call
 * ensureParentDir before opening their output. writeText and deleteRecursively are instance
 * methods; everything else is static.
 */
package com.bratevel.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * All paths live under <external storage>/bratevel_shgh_sdk and are built by plain string
 * concatenation. Nothing here creates directories except ensureParentDir.
 */
public final class FileUtils2 {

    /**
     * 根目录名
     */
    private static String rootDirName = "bratevel_shgh_sdk";

    /**
     * 类别列表文件名
     */
    private static String categoryListFile = "mag_category.list";
    private static String recommendCategoryFile = "recommend_category.list";

    /**
     * 期刊列表文件名
     */
    private static String magListFile = "mag.list";

    /**
     * 图片缓存目录名
     */
    private static String imageDirName = "image";

    /**
     * 缓存目录名
     */
    private static String cacheDirName = "cache";

    /**
     * 在线期刊列表目录名
     */
    private static String magWebDirName = "mag_web";

    /**
     * 文章详情缓存目录名
     */
    private static String articleDetailDirName = "article_detail";

    /**
     * 在线期刊列表目录名
     */
    private static String magOnlineDirName = "mag_online";

    /**
     * 在线期刊列表文件名
     */
    private static String magOnlineListFile = "mag_online.list";

    /**
     * getDesPath, getOverduePath and getArticlesMagPath all use this folder, so their files differ
     * only by the suffix after the id.
     */
    private static String magDesDirName = "mag_des";
    private static String magDescDirName = "mag_des";
    /**
     * 过期杂志列表文件名
     */
    private static String overdueListFile = "overdue.list";

    private static String articlesMagListFile = "articles_mag.list";

    private static String magArticleListFile = "mag_article.list";

    private static String desListFile = "des.list";

    private static String shareImgDirName = "share_img";

    /**
     * 排序
     */
    public static String sort = "sort";

    /**
     * 最新
     */
    public static String newest = "newest";

    /**
     * Includes its own subfolder and is appended to the root by getSearchHistoryPath.
     */
    private static String searchHistoryFile = "search_history/search_history.txt";



    /**
     * @return 根目录路径
     */
    public static String getRootDir() {
        // Nothing is cached; each call asks Environment for the storage path again.
        return Environment.getExternalStorageDirectory().getPath()
                + File.separator + rootDirName;
    }

    /**
     * Keeps the text after the last "/". With no slash, lastIndexOf gives -1 and the whole string
     * is returned; for example, "a/b/c.zip" gives "c.zip".
     */
    private static String fileNameOf(String downloadUrl) {
        int index = downloadUrl.lastIndexOf("/");
        return downloadUrl.substring(index + 1);
    }

    /**
     * bookId杂志id
     */
    public static String getMagDir(String bookId) {
        // Returns the path of the magazine.pep2 file inside the book's mag folder, not the folder
        // itself.
        return FileUtils2.getRootDir() + File.separator + "mag"
                + File.separator + bookId + "/magazine.pep2";
    }

    /**
     * 获得资源文件路径
     */
    public static String getResourceDir(String bookId, String file) {
        // Equals getUnzipDir(bookId) + "resource/" + file.
        return FileUtils2.getRootDir() + File.separator + "tw"
                + File.separator + bookId + File.separator + "unzip/resource/"
                + file;
    }


    /**
     * @return 搜索历史记录文件路径
     */
    public static String getSearchHistoryPath() {
        // Builds the same root as getRootDir inline before adding the search history path.
        return Environment.getExternalStorageDirectory()
                .getPath()
                + File.separator
                + rootDirName + File.separator + searchHistoryFile;
    }


    /**
     * @param id 杂志id
     * @return 本地 article.pep2 路径
     */
    public static String getArticleFilePath(String id) {
        // The file sits in tw/<id>/, next to the unzip folder that getUnzipDir returns.
        return getRootDir() + File.separator + "tw" + File.separator + id
                + File.separator + "article.pep2";
    }


    /**
     * Uses the same folder as getMagArticleCachePath with "temp_" before the file name; for
     * example, magId 3 and a url ending in "/p1.html" give cache/mag_online/3/temp_p1.html.
     */
    public static String getTempArticlePath(String magId, String url) {
        return getRootDir() + File.separator + cacheDirName + File.separator
                + magOnlineDirName + File.separator + magId + File.separator
                + "temp_" + fileNameOf(url);
    }

    public static String getImageDir() {
        return getRootDir() + File.separator + cacheDirName + File.separator
                + imageDirName;
    }


    /**
     * Ends with "/", so callers append a file name directly, as DataManager does with index.json
     * and <articleId>.json.
     */
    public static String getUnzipDir(String bookId) {
        return FileUtils2.getRootDir() + File.separator + "tw"
                + File.separator + bookId + File.separator + "unzip/";
    }


    /**
     * 打开网络期刊 生成的缓存文件
     */
    public static String getMagArticleCachePath(String magId, String url) {
        return FileUtils2.getRootDir() + File.separator + cacheDirName
                + File.separator + magOnlineDirName + File.separator + magId
                + File.separator + fileNameOf(url);
    }

    /**
     * Returns 0 on success and -1 if opening, reading or writing throws. The finally block closes
     * both streams even when the copy fails partway.
     */
    public static int copyFile(String src, String dest) {
        int result = 0;
        FileUtils2.ensureParentDir(dest);

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dest);
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            while ((bytesRead = is.read(buffer)) > 0) {
                os.write(buffer, 0, bytesRead);
            }
            is.close();
            os.close();
        } catch (Exception e) {
            result = -1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * DataManager.loadMagCategories reads and writes this path as one cache file.
     */
    public static String getCategoryDir() {
        return getRootDir() + File.separator + cacheDirName
                + "/category";

    }

    /**
     * 该路径访问的杂志列表是缓存网页请求的接口
     */
    public static String getMagWebPath(String categoryId) {
        return FileUtils2.getRootDir() + File.separator
                + cacheDirName + File.separator + magWebDirName
                + File.separator + categoryId + "_" + magListFile;
    }

    public static String getArticleDetailPath(String articleId) {
        return getRootDir() + File.separator + cacheDirName + File.separator
                + articleDetailDirName + File.separator + articleId;
    }

    public static String getDesPath(String bookId) {
        return getRootDir() + File.separator + cacheDirName + File.separator
                + magDesDirName + File.separator + bookId + "_" + desListFile;
    }

    public static String getOverduePath(String bookId) {
        return getRootDir() + File.separator + cacheDirName + File.separator
                + magDesDirName + File.separator + bookId + "_"
                + overdueListFile;
    }

    public static String getArticlesMagPath(String bookId) {
        return getRootDir() + File.separator + cacheDirName + File.separator
                + magDesDirName + File.separator + bookId + "_"
                + articlesMagListFile;
    }


    /**
     * Acts only when the file itself is absent, creating every missing folder before the last "/".
     * The name must contain "/", because otherwise substring(0, -1) throws.
     */
    public static void ensureParentDir(String filename) {
        File file = new File(filename);
        if (!file.exists()) {
            int index = filename.lastIndexOf("/");
            String parentDir = filename.substring(0, index);
            File path = new File(parentDir);
            path.mkdirs();
        }
    }

    /**
     * Each char is narrowed to its low byte before hashing, so the digest equals MD5 of the text's
     * bytes only for chars up to U+00FF. The output is 32 lowercase hex digits, and a byte under
     * 16 gets a leading zero (0x0a becomes "0a"). Returns "" if hashing throws.
     */
    public static String md5(String string) {
        String result = "";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            char[] myStringArray = string.toCharArray();
            byte[] b = new byte[myStringArray.length];
            for (int i = 0; i < myStringArray.length; i++) {
                b[i] = (byte) myStringArray[i];
            }

            byte[] by = md5.digest(b);
            StringBuffer sb = new StringBuffer();
            for (int n = 0; n < by.length; n++) {
                int v = by[n] & 0xFF;
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes text as UTF-8, replacing the file. The parent directory is created first. Returns
     * false when the write fails.
     */
    public boolean writeText(String path, String text) {
        FileUtils2.ensureParentDir(path);
        OutputStream os = null;
        try {
            os = new FileOutputStream(path);
            os.write(text.getBytes("UTF-8"));
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the file or the directory with everything under it. A null or missing path does
     * nothing.
     */
    public void deleteRecursively(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    /**
     * Deletes depth-first so each folder is empty before its own delete, since File.delete fails
     * on a non-empty directory. A null from listFiles is skipped.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    deleteFile(children[i]);
                }
            }
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Reads a text file from the app's assets as UTF-8. Returns "" when the asset is missing or
     * cannot be read.
     */
    public static String readAsset(Context context, String name) {
        try {
            return readText(context.getAssets().open(name));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the stream to its end as UTF-8 text, and closes it.
     */
    public static String readText(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            // All bytes are collected before one decode, so a multi-byte UTF-8 character split
            // across two reads is not corrupted.
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
