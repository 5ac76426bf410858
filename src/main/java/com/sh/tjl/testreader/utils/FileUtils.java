package com.sh.tjl.testreader.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

/**
 * Files of the text reader: each book's chapters are kept as numbered text files in a folder named
 * after the book id, under the app's cache folder ("book/&lt;id&gt;/&lt;n&gt;.txt").
 */
public class FileUtils {

    /** The file of chapter chapter of book bookId; its folder is created when absent. */
    public static String getChapterPath(String bookId, int chapter) {
        Context context = AppUtils.getAppContext();
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(new File(root, "book"), bookId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, chapter + ".txt").getAbsolutePath();
    }

    /** Copies source to target, replacing target; a failure is only printed. */
    public static void fileChannelCopy(File source, File target) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            long size = inChannel.size();
            long done = 0;
            while (done < size) {
                done += inChannel.transferTo(done, size - done, outChannel);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** A size in bytes as text with two decimals and a unit, e.g. 1536 gives "1.50KB" and 500 gives "500B". */
    public static String formatFileSizeToString(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
