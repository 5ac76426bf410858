// Stand-in for the MuPDF demo's MuPDFCore (JNI over libmupdf, not served by any registry). It opens
// the file, counts its pages from the "/Type /Page" objects in it (at least 1) and draws plain white
// pages of the requested size: no PDF content is rendered.
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    /** US Letter in PDF points, used for every page since no page box is parsed. */
    private static final PointF PAGE_SIZE = new PointF(612f, 792f);
    private static final int OVERLAP = 64;
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final File file;
    private final int pageCount;

    public MuPDFCore(String fileName, String password) throws Exception {
        file = new File(fileName);
        if (!file.isFile() || !file.canRead()) {
            throw new Exception("cannot open document: " + fileName);
        }
        pageCount = countPageObjects(file);
    }

    /** Counts the page objects, reading the file in chunks that overlap by OVERLAP characters. */
    private static int countPageObjects(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        int count = 0;
        String carry = "";
        try {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                String chunk = carry + new String(buf, 0, n, "ISO-8859-1");
                int limit = chunk.length() - OVERLAP;
                Matcher m = PAGE_OBJECT.matcher(chunk);
                while (m.find() && m.start() < limit) {
                    count++;
                }
                carry = chunk.substring(Math.max(0, limit));
            }
        } finally {
            in.close();
        }
        Matcher m = PAGE_OBJECT.matcher(carry);
        while (m.find()) {
            count++;
        }
        return Math.max(1, count);
    }

    /** Pages as shown; this stand-in shows one page at a time. */
    public int countPages() {
        return pageCount;
    }

    public int countSinglePages() {
        return pageCount;
    }

    public int getDisplayPages() {
        return 1;
    }

    public String getFileDirectory() {
        return file.getAbsoluteFile().getParent();
    }

    public PointF getPageSize(int page) {
        return new PointF(PAGE_SIZE.x, PAGE_SIZE.y);
    }

    public PointF getSinglePageSize(int page) {
        return new PointF(PAGE_SIZE.x, PAGE_SIZE.y);
    }

    /** A white patch of the page scaled to sizeX x sizeY. */
    public Bitmap drawPage(int page, int sizeX, int sizeY, int patchX, int patchY, int patchW, int patchH) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, patchW), Math.max(1, patchH), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    public void drawPageSynchrinized(int page, Bitmap bitmap, int sizeX, int sizeY, int patchX, int patchY,
                                     int patchW, int patchH) {
        bitmap.eraseColor(Color.WHITE);
    }

    public void drawSinglePage(int page, Bitmap bitmap, int w, int h) {
        bitmap.eraseColor(Color.WHITE);
    }

    public void onDestroy() {
        // Nothing native to free.
    }
}
