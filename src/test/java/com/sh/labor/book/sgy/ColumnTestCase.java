package com.sh.labor.book.sgy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.testing.AppTestCase;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Helpers of the tests of the column screens: the left menu of the main screen, the text a
 * screen shows, the option pickers of the forms.
 */
public abstract class ColumnTestCase extends AppTestCase {

    private long lastClick;

    /**
     * Taps like a user, not faster than one tap in 300 ms: xUtils drops an @Event tap that comes
     * sooner after the last one.
     */
    @Override
    protected void click(View view) {
        long wait = lastClick + 350 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastClick = System.currentTimeMillis();
        super.click(view);
    }

    /** Picks the menu's column by title, then its sub-item, as the user does in the left menu. */
    protected MainActivity openMenu(String column, int subItem) {
        MainActivity main = launch(MainActivity.class);
        LinearLayout columns = (LinearLayout) main.findViewById(R.id.ll_columns);
        View item = null;
        for (int i = 0; i < columns.getChildCount(); i++) {
            if (withText(columns.getChildAt(i), column) != null) {
                item = columns.getChildAt(i);
            }
        }
        assertNotNull("no menu column " + column, item);
        click(item);
        ListView subColumns = (ListView) main.findViewById(R.id.lv_sub_columns);
        subColumns.performItemClick(null, subItem, subItem);
        idle();
        return main;
    }

    /** The shown TextView (in root or below it) whose text is the given one, or null. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text (a list filled from the back end), and returns its view. */
    protected TextView waitForText(final View root, final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(root, text) != null;
            }
        });
        return withText(root, text);
    }

    /** Taps the text as the user does: the tap reaches the nearest view (it or a row around it) that takes taps. */
    protected void tap(View text) {
        View target = text;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        click(target);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Confirms what the open date or time picker (a dialog fragment with that tag) shows. */
    protected void confirm(FragmentActivity screen, String tag, int done) {
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        click(picker.getView().findViewById(done));
    }

    /** Waits until the view is on screen (it and the views around it shown). */
    protected void waitUntilShown(final View view) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isShown();
            }
        });
    }

    /** Waits for the screen to close, as a form does once the back end took it. */
    protected void waitUntilFinished(final Activity screen) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Chooses an option of the picker the last tap opened. */
    protected void pick(int option) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = findList(picker.getWindow().getDecorView());
        options.performItemClick(null, option, option);
        idle();
    }

    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
