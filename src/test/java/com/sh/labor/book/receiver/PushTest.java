package com.sh.labor.book.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.testing.AppTestCase;
import com.sh.labor.book.utils.X5WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

/** Push: the broadcasts the push service sends reach the app's receiver as Android delivers them. */
public class PushTest extends AppTestCase {

    /** A broadcast of the push service to this app (its package as the category). */
    private void push(String action, String extra, String value) {
        SgsApplication app = SgsApplication.getContext();
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(extra, value));
        idle();
    }

    @Test
    public void theRegistrationIdIsKeptAndAnOpenedNotificationShowsItsPageOrLoadsItInTheOpenOne() throws Exception {
        // a process of its own: no detail page left open by an earlier test (a static of the app)
        ReflectionHelpers.setStaticField(NewsActivity.class, "mNewsActivity", null);
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
        SgsApplication.getContext().setRegId("");
        assertEquals("reg-42", SgsApplication.getContext().getRegId());

        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, new JSONObject()
                .put("title", "news").put("mode", "0").put("openData", "http://pages.test.example/p.html").toString());
        Intent toMain = shadowOf(SgsApplication.getContext()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, toMain.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);

        running.newIntent(toMain);
        Intent page = started(running.get(), NewsActivity.class);
        assertEquals("http://pages.test.example/p.html", page.getStringExtra("url"));
        assertEquals("news", page.getStringExtra("title"));

        // a push opened while the detail page is open loads its own page there
        X5WebView web = (X5WebView) launch(NewsActivity.class, page).findViewById(R.id.wv_news);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, new JSONObject()
                .put("title", "news 2").put("mode", "0").put("openData", "http://pages.test.example/q.html?a=1").toString());
        assertEquals("http://pages.test.example/q.html?a=1&uuid=" + SgsApplication.getsInstance().getLoginUserId(), web.getUrl());
    }
}
