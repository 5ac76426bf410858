/*
 * Logs in as user 7 and opens event 51's page in NewsActivity, then taps its sign-up control to
 * reach SktHdFormActivity. It fills the form and submits it. With a valid phone, the form
 * finishes, starts LyFkActivity with 报名成功, and leaves one registration stored for the event. A
 * short phone is refused by a toast, and nothing is stored.
 */
package com.sh.labor.book.skt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.lyb.LyFkActivity;
import com.sh.labor.book.activity.skt.SktHdFormActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Signing up for a reading event: from the event's page (as the kiosk's 活动 list opens it) to the form. */
public class ReadingEventTest extends SktTestCase {

    private SktHdFormActivity openForm() throws Exception {
        logIn(7, "13800000007");
        // The Intent comes from NewsActivity.getIntent with the page URL, event id 51, type 2, an
        // image URL and the event's title.
        NewsActivity event = launch(NewsActivity.class, NewsActivity.getIntent(SgsApplication.getContext(),
                "http://pages.test.example/a51.html", "51", 2, "http://img.test.example/files/a51.png", "午休读书分享会"));
        click(event.findViewById(R.id.yy_ll));
        return follow(event, SktHdFormActivity.class);
    }

    /**
     * Sets every field but the phone to fixed values and submits, so the phone is the only input
     * that varies between tests.
     */
    private void fillIn(SktHdFormActivity form, String phone) {
        ((EditText) form.findViewById(R.id.et_name)).setText("王小二");
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_address)).setText("示例路1号");
        ((EditText) form.findViewById(R.id.et_zip_code)).setText("200000");
        click(form.findViewById(R.id.submit_tv));
    }

    @Test
    public void signingUpIsStoredAndConfirmed() throws Exception {
        final SktHdFormActivity form = openForm();
        fillIn(form, "13800000007");
        // The test waits until the form finishes before looking at the screen it started and at
        // the store.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals("报名成功", started(form, LyFkActivity.class).getStringExtra("msg"));
        List<JsonObject> signedUp = server.getStore().where("registrations", "activityInfoId", "51");
        assertEquals(1, signedUp.size());
        assertEquals("王小二", signedUp.get(0).get("user_name").getAsString());
        assertEquals("示例路1号", signedUp.get(0).get("user_address").getAsString());
        // The stored uid is the logged-in user's, 7; no form field holds it.
        assertEquals("7", signedUp.get(0).get("uid").getAsString());
    }

    @Test
    public void aMistypedPhoneIsRefusedBeforeSending() throws Exception {
        SktHdFormActivity form = openForm();
        fillIn(form, "1380000");
        // The toast is read right after the click, with no waiting, so the phone is checked before
        // any request goes out.
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // An empty registrations table shows that nothing was stored for the refused form.
        assertTrue(server.getStore().all("registrations").isEmpty());
    }
}
