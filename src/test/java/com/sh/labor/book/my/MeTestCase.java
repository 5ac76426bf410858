package com.sh.labor.book.my;

import static com.sh.labor.book.testing.Views.rows;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.testing.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The Me tab's jobs start on the main screen's Me tab with user 7 logged in (seed member.json). */
abstract class MeTestCase extends AppTestCase {

    static final int UID = 7;
    static final String MOBILE = "13800000000";

    private ActivityController<MainActivity> mainController;

    @Override
    protected String[] seeds() {
        return new String[]{"member.json"};
    }

    /** Logs user 7 in, starts the main screen as the splash does and picks the Me tab. */
    MainActivity openMe() throws Exception {
        logIn(UID, MOBILE);
        mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(SgsApplication.getContext(), MainActivity.class)).setup();
        MainActivity main = mainController.get();
        click(main.findViewById(R.id.rb_my));
        return main;
    }

    /** Taps the Me tab's entry and launches the screen it opens. */
    <T extends Activity> T openFromMe(MainActivity main, int entry, Class<T> screen) throws InterruptedException {
        click(main.findViewById(entry));
        return follow(main, screen);
    }

    /** The user comes back to the main screen from a screen it opened. */
    void backToMain() {
        mainController.pause().resume();
        idle();
    }

    /** Waits until the list shows a row with a text view of this id. */
    void waitForRows(final RecyclerView list, final int id) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(list, id).isEmpty();
            }
        });
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the button of the dialog on top that shows the text. */
    void tapDialogButton(String label) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = withText(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        click(button);
    }
}
