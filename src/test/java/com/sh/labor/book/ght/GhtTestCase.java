package com.sh.labor.book.ght;

import static com.sh.labor.book.testing.Views.firstOf;
import static com.sh.labor.book.testing.Views.shown;
import static com.sh.labor.book.testing.Views.shownWithText;
import static com.sh.labor.book.testing.Views.touch;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.labor.book.testing.AppTestCase;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the union-connect tests share: taps as a user makes them, texts, dialogs and pickers. */
abstract class GhtTestCase extends AppTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"ght.json"};
    }

    /** Lets time pass on the main looper (the app's delayed checks and searches). */
    protected void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types the text into the field (as the keyboard does, into the field's own text). */
    protected static void type(View root, int id, String text) {
        TextView field = (TextView) root.findViewById(id);
        if (field instanceof EditText) {
            ((EditText) field).getText().replace(0, field.length(), text);
        } else {
            field.setText(text);
        }
    }

    protected void waitForText(final View root, final String text) {
        waitUntil(shown(root, text));
    }

    protected void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void waitForStart(final Activity from) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    protected void waitForFinish(final Activity activity) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Taps the button with this text on the dialog shown last. */
    protected void confirm(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        TextView view = shownWithText(dialog.getWindow().getDecorView(), button);
        assertNotNull("no button " + button, view);
        click(view);
    }

    /** Opens the picker with the row and picks the option with this text. */
    protected void pick(View row, String option) {
        click(row);
        ListView list = firstOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertNotNull("no picker shown", list);
        for (int i = 0; i < list.getCount(); i++) {
            if (option.equals(String.valueOf(list.getItemAtPosition(i)))) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Taps the item shown at this position of a list that reacts to touches (a down and up on it). */
    protected void tapItem(RecyclerView list, int position) {
        // A list that is a header of another shows once that list's first reply is in.
        waitForRequests();
        pause(1000);
        View child = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no item " + position + " shown", child);
        touch(list, child);
        idle();
    }
}
