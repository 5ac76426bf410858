/*
 * Checks that the launcher Intent lands on GuideActivity and that it moves on to MainActivity. It
 * does so either after three seconds of main-looper time or at once when its goto image is tapped,
 * and it finishes itself both ways.
 */
package com.sh.labor.book.index;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sh.labor.book.GuideActivity;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.testing.AppTestCase;

import org.junit.Test;

import java.time.Duration;

/** The start: the launcher's splash opens the main screen. */
public class StartTest extends AppTestCase {

    private GuideActivity launchFromLauncher() {
        // Uses the package manager's launcher Intent for the app's own package, so the test
        // follows the manifest's launcher entry rather than naming the splash directly.
        Intent launcher = SgsApplication.getContext().getPackageManager()
                .getLaunchIntentForPackage(SgsApplication.getContext().getPackageName());
        return launch(GuideActivity.class, launcher);
    }

    @Test
    public void splashOpensTheMainScreenAfterThreeSeconds() {
        GuideActivity guide = launchFromLauncher();
        // Advances the paused main looper by three seconds, so the splash's delayed step runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = follow(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
        // The main screen has built its content container, showing it was really created.
        assertTrue(main.findViewById(R.id.fl_content) != null);
    }

    @Test
    public void aTapOnTheSplashGoesOnAtOnce() {
        GuideActivity guide = launchFromLauncher();
        click(guide.findViewById(R.id.iv_goto));
        started(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
    }
}
