/*
 * Reads file lengths and formats byte counts as megabytes with one decimal place.
 */
package com.bratevel.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public final class FileSizeUtils {

    /**
     * Returns 0 for a missing file or on any exception.
     */
    public static long getFileSize(String filePath) {
        long size = 0;
        FileInputStream fis = null;
        File file = new File(filePath);
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                size = file.length();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1,048,576; for example, 1572864 bytes gives "1.5". Zero returns "0" with no
     * decimal.
     */
    private static String formatMb(long size) {
        String result = "0";
        if (size == 0) {
            result = "0";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            double mb = size / (1024.0 * 1024.0);
            StringBuilder sb = new StringBuilder();
            sb.append(decimalFormat.format(mb));
            result = sb.toString();
        }
        return result;
    }

    /**
     * Joins two sizes as "avail/total"; for example, 0 and 1048576 give "0M/1.0M".
     */
    public static String formatUsage(long availSize, long totalSize) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatMb(availSize));
        sb.append("M").append("/");
        sb.append(formatMb(totalSize));
        sb.append("M");

        return sb.toString();
    }
}
