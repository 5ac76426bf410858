package com.sh.labor.book.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Base of the tests that run the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricTestCase {

    /**
     * Each app start has X5 (tbssdk) check for a core on its own thread, which writes X5's settings
     * while it holds their lock. Robolectric drops queued SharedPreferences writes when it resets
     * after a test, so a write still queued then never ends, the lock stays held, and the next
     * test's app start waits for it forever. So each test ends only once that thread is idle.
     */
    @After
    public void waitForX5() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "TbsHandlerThread".equals(thread.getName())) {
                ShadowLooper looper = shadowOf(((HandlerThread) thread).getLooper());
                long end = System.currentTimeMillis() + 30000;
                while (!(looper.isIdle() && looper.getNextScheduledTaskTime().isZero())
                        && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            }
        }
    }
}
