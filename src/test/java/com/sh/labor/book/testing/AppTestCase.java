package com.sh.labor.book.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

import backend.Endpoint;
import backend.Reply;
import backend.Request;
import backend.Store;
import backend.StubServer;

/**
 * Base of the app's job tests: the app runs under Robolectric from its manifest, and its requests
 * reach the back-end stand-in, which a test seeds with its own data files from
 * src/test/resources/backend/.
 */
public abstract class AppTestCase extends RobolectricTestCase {

    protected StubServer server;

    /** The seed files (under src/test/resources/backend/) this test hands the stand-in. */
    protected String[] seeds() {
        return new String[0];
    }

    @Before
    public void startBackend() throws IOException {
        String[] names = seeds();
        InputStream[] in = new InputStream[names.length];
        for (int i = 0; i < names.length; i++) {
            in[i] = getClass().getResourceAsStream("/backend/" + names[i]);
            assertNotNull("no test seed " + names[i], in[i]);
        }
        server = StubServer.start(in);
        server.useAsHttpProxy();
    }

    /** The app's requests are answered before the stand-in stops, so that none calls back into the next test. */
    @After
    public void stopBackend() {
        waitForRequests();
        server.stop();
    }

    /**
     * Leaves the stand-in reachable over https only: plain-http requests go to a loopback port
     * that nothing answers, so they fail. stop() puts the proxy back.
     */
    protected void httpsOnly() {
        System.setProperty("http.proxyPort", "1");
    }

    /** The last request to each route, kept under the route as the stand-in names it (lower case), and answered with reply. */
    protected Map<String, Request> receive(final JsonObject reply, String... routes) {
        final Map<String, Request> received = new ConcurrentHashMap<>();
        for (String route : routes) {
            server.route(route, new Endpoint() {
                @Override
                public Reply handle(Request request, Store store) {
                    received.put(request.route(), request);
                    return Reply.json(reply);
                }
            });
        }
        return received;
    }

    /** The request kept for that route; the test fails if none came. */
    protected static Request at(Map<String, Request> received, String route) {
        assertNotNull("nothing reached " + route, received.get(route));
        return received.get(route);
    }

    /** Creates, starts and resumes the activity with the Intent the app would send. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(SgsApplication.getContext(), type));
    }

    /** The Intent the activity started last, checked to open the given screen. */
    protected Intent started(Activity from, Class<? extends Activity> expected) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Follows the app: launches the screen the activity started, with the Intent it sent. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        return launch(expected, started(from, expected));
    }

    /**
     * A user's tap. The app's xUtils click handlers drop a tap that comes within 300 ms of the one
     * before (by the wall clock, across screens and tests); a user's taps are further apart.
     */
    protected void click(View view) {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                    .getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until every request that the app sent through xUtils is answered and its callback has
     * run: xUtils runs a request with a cache callback (MyCallBack) on CACHE_EXECUTOR, any other on
     * HTTP_EXECUTOR. A request that a worker takes from the queue between the look at the
     * active workers and the look at the queue is seen in neither, so the pools must stay idle,
     * with no request sent or finished, over two looks.
     */
    protected void waitForRequests() {
        final ThreadPoolExecutor requests = executor("HTTP_EXECUTOR");
        final ThreadPoolExecutor cached = executor("CACHE_EXECUTOR");
        final AtomicLong sent = ReflectionHelpers.getStaticField(PriorityExecutor.class, "SEQ_SEED");
        final long[][] whenIdle = {null};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                long[] now = {sent.get(), requests.getCompletedTaskCount() + cached.getCompletedTaskCount()};
                boolean idle = requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
                        && cached.getActiveCount() == 0 && cached.getQueue().isEmpty();
                boolean settled = idle && Arrays.equals(now, whenIdle[0]);
                whenIdle[0] = idle ? now : null;
                return settled;
            }
        });
        idle();
    }

    private static ThreadPoolExecutor executor(String name) {
        return ((PriorityExecutor) ReflectionHelpers.getStaticField(HttpTask.class, name)).getThreadPoolExecutor();
    }

    /**
     * Runs the main looper until the condition holds: requests go to the stand-in on background
     * threads and their callbacks come back on the main looper.
     */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the app");
                }
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Makes a user logged in, as the login screen leaves the app (SgsApplication.saveUserInfo). */
    protected UserInfo logIn(int uid, String mobile) throws Exception {
        UserInfo user = UserInfo.getUserInfoOfJson(
                new JSONObject().put("uid", uid).put("mobile", mobile).put("nick_name", "user" + uid));
        SgsApplication.getsInstance().setUserInfo(user);
        SgsApplication.getsInstance().saveUserInfo();
        return user;
    }
}
