package com.bratevel.common.data;

import com.bratevel.common.util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Text file cache for the JSON answers DataManager reads. A file counts as expired when it is
 * missing or older than MAX_AGE.
 */
public final class FileCache {

    /**
     * 缓存有效期：30分钟
     */
    private static final long MAX_AGE = 30 * 60 * 1000L;

    private final FileUtils2 files = new FileUtils2();

    public static boolean isExpired(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return true;
        }
        long age = System.currentTimeMillis() - file.lastModified();
        return age > MAX_AGE || age < 0;
    }

    /**
     * Returns the file's UTF-8 text, or null when it is missing or cannot be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return FileUtils2.readText(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the cached text; the file's time becomes the start of its MAX_AGE. Null text is
     * not written.
     */
    public void writeFile(String path, String text) {
        if (text != null) {
            files.writeText(path, text);
        }
    }
}
