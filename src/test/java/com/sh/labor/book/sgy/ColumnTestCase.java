package com.sh.labor.book.sgy;

import static com.sh.labor.book.testing.Views.firstOf;
import static com.sh.labor.book.testing.Views.shown;
import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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

    /** Picks the menu's column by title, then its sub-item, as the user does in the left menu. */
    protected MainActivity openMenu(String column, int subItem) {
        MainActivity main = launch(MainActivity.class);
        LinearLayout columns = (LinearLayout) main.findViewById(R.id.ll_columns);
        View item = null;
        for (int i = 0; i < columns.getChildCount(); i++) {
            if (shownWithText(columns.getChildAt(i), column) != null) {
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

    /** Waits until the screen shows the text (a list filled from the back end), and returns its view. */
    protected TextView waitForText(final View root, final String text) {
        waitUntil(shown(root, text));
        return shownWithText(root, text);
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
        ListView options = firstOf(picker.getWindow().getDecorView(), ListView.class);
        options.performItemClick(null, option, option);
        idle();
    }
}
