package com.sh.labor.book.ght;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

    /** Taps the view once xUtils' guard against quick repeated taps (300 ms, any @Event view) lets it through. */
    @Override
    protected void click(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        super.click(view);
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

    /** The shown TextView under root with exactly this text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected void waitForText(final View root, final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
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
        TextView view = find(dialog.getWindow().getDecorView(), button);
        assertNotNull("no button " + button, view);
        click(view);
    }

    /** Opens the picker with the row and picks the option with this text. */
    protected void pick(View row, String option) {
        click(row);
        ListView list = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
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

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item shown at this position of a list that reacts to touches (a down and up on it). */
    protected void tapItem(RecyclerView list, int position) {
        pause(1000);
        View child = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no item " + position + " shown", child);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
