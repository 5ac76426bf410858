/*
 * Opens the scanner from Home's scan icon and feeds its capture fragment a decoded URL as if the
 * camera had read it; the scanner must pass that text to NewsActivity as its url, with the
 * scan-content title, and finish itself.
 */
package com.sh.labor.book.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.SmActivity;
import com.sh.labor.book.testing.AppTestCase;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;

/** The scanner opened from Home shows what a scanned code holds. */
public class ScanTest extends AppTestCase {

    @Test
    public void aScannedCodeOpensItsPage() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.iv_sm));
        SmActivity scanner = follow(main, SmActivity.class);
        // The camera fragment sits in fl_my_container, and onCodeFound is called on it directly
        // instead of decoding a frame.
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);

        camera.onCodeFound("http://pages.test.example/qr.html");
        Intent page = started(scanner, NewsActivity.class);
        assertEquals("http://pages.test.example/qr.html", page.getStringExtra("url"));
        assertEquals("扫描内容", page.getStringExtra("title"));
        // Because the scanner finishes, going Back from the opened page does not return to the
        // camera.
        assertTrue(scanner.isFinishing());
    }
}
