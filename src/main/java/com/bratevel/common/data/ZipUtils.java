package com.bratevel.common.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of a downloaded image-and-text issue: unpacking its zip, and reading its JSON files.
 * The SDK kept those JSON files encrypted with a key made from the issue id; that cipher is not
 * reproduced here, so decryptFile reads the file as plain UTF-8 text and decodes nothing.
 */
public final class ZipUtils {

    /**
     * Returns the text of the file at path, or null when it cannot be read. bookId named the key
     * of the original cipher and is not used.
     */
    public static String decryptFile(String bookId, String path) {
        return FileCache.readFile(path);
    }

    /**
     * Unpacks a plain zip file into destDir (which ends with "/"). Entries that would land outside
     * destDir are skipped. Returns false when the zip cannot be read.
     */
    public static boolean unzip(String zipPath, String destDir) {
        File root = new File(destDir);
        ZipInputStream zis = null;
        try {
            String rootPath = root.getCanonicalPath() + File.separator;
            zis = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
