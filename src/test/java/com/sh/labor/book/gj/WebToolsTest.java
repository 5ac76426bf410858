/*
 * Runs two tools from the tools tab. One tool passes a page title and address to NewsActivity. The
 * other asks for confirmation before it sends a dial Intent.
 */
package com.sh.labor.book.gj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;

import org.junit.Test;

/** The tools that are web pages, and the 12351 hotline. */
public class WebToolsTest extends TabTestCase {

    @Test
    public void aWebToolOpensItsPageAndTheHotlineDialsAfterConfirming() throws Exception {
        MainActivity main = openTab(R.id.rb_gj);
        // Position 4 of the tools grid opens a web page. The test checks the started Intent but
        // does not launch it.
        tapTool(main, 4);
        Intent page = started(main, NewsActivity.class);
        assertEquals("公积金贷款", page.getStringExtra("title"));
        assertEquals("http://www.shgjj.com/app/wap/tools_ammount1.html", page.getStringExtra("url"));

        tapTool(main, 11);
        tapDialogButton("确定");
        // The dial Intent is started through the application, so it is read from the application's
        // shadow and not from main.
        Intent dial = shadowOf(SgsApplication.getsInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12351", dial.getDataString());
    }
}
