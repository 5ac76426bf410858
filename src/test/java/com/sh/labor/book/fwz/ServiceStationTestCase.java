package com.sh.labor.book.fwz;

import static com.sh.labor.book.testing.Views.firstOf;
import static com.sh.labor.book.testing.Views.shown;
import static com.sh.labor.book.testing.Views.shownWithText;
import static com.sh.labor.book.testing.Views.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonTreeViewActivity;
import com.sh.labor.book.testing.AppTestCase;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the service station's tests share: the user's taps on dialogs and pickers. */
abstract class ServiceStationTestCase extends AppTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"fwz.json"};
    }

    /** Taps the view showing exactly this text in the tree (a dialog's button). */
    protected void clickText(View root, String text) {
        View view = shownWithText(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        click(view);
    }

    /** Waits until the view tree shows this text. */
    protected void waitForText(final View root, final String text) {
        waitUntil(shown(root, text));
    }

    /** Taps the button of the dialog shown last. */
    protected void confirmDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), button);
    }

    protected void assertDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        assertNotNull("the dialog does not show \"" + text + "\"", shownWithText(dialog.getWindow().getDecorView(), text));
    }

    /** Opens the picker row and picks the option at this position. */
    protected void pick(View row, int position) {
        click(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = firstOf(dialog.getWindow().getDecorView(), ListView.class);
        assertNotNull("no picker shown", list);
        shadowOf(list).performItemClick(position);
        idle();
    }

    /** Opens the date row and takes the day the calendar opens on (today). */
    protected void pickDate(FragmentActivity activity, View row) {
        click(row);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datepicker");
        assertNotNull("no date picker shown", picker);
        click(picker.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done));
    }

    /** Taps the item row shown at this position of the list (a touch down and up on it). */
    protected void tapRow(RecyclerView list, int row) {
        // a while after the last tap, or the two make a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View child = list.getChildAt(row);
        assertNotNull("no row " + row + " shown", child);
        touch(list, child);
        idle();
    }

    /**
     * Picks a union in CommonTreeViewActivity as the row opens it: the first district union, then
     * its union at childRow (黄浦区某街道工会, 黄浦区某公司工会), confirmed.
     */
    protected void pickUnion(Activity form, View row, int childRow) {
        click(row);
        Intent treeIntent = started(form, CommonTreeViewActivity.class);
        CommonTreeViewActivity tree = launch(CommonTreeViewActivity.class, treeIntent);
        RecyclerView unions = (RecyclerView) tree.findViewById(R.id.recycler_list);
        waitForText(unions, "黄浦区总工会");
        tapRow(unions, 0);
        waitForText(unions, "黄浦区某街道工会");
        tapRow(unions, childRow);
        click(tree.findViewById(R.id.tv_right));
        returnResult(form, treeIntent, tree);
    }

    /** Hands the result of the screen the activity (or one of its fragments) started back to it. */
    protected void returnResult(Activity from, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForFinish(final Activity activity) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Follows the app to the screen it opens next, once its request has come back. */
    protected <T extends Activity> T followWhenStarted(final Activity from, Class<T> expected) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return follow(from, expected);
    }

    protected static void assertShows(String expected, TextView view) {
        assertEquals(expected, view.getText().toString());
    }
}
