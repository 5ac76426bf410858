/*
 * Drives the main screen's centre button as user 7. The popup's list of the user's columns opens
 * the column screen, and the column editor moves 资讯 into the user's list and saves it to the
 * backend store. The test waits for the popup's recommended list to load before tapping anything.
 * It then hands the editor's OK result back to the main screen so the popup's list refreshes.
 */
package com.sh.labor.book.index;

import static com.sh.labor.book.testing.Views.showing;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.index.YjtEditColumnActivity;
import com.sh.labor.book.testing.AppTestCase;
import com.sh.labor.book.view.moreWindow.MoreWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The centre button's quick columns: the user's and the recommended ones, and their editor. */
public class QuickColumnsTest extends AppTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"index-hub.json"};
    }

    @Test
    public void myColumnsOpenTheirScreenAndTheEditorSavesNewOnes() throws Exception {
        logIn(7, "13800000007");
        MainActivity main = launch(MainActivity.class);
        click(main.ib_yjt);
        // The centre button shows its content in a popup, not a new activity, so the window is
        // fetched from the application's shadow as the latest popup and cast to MoreWindow.
        MoreWindow window = (MoreWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = window.getContentView();
        // Waits for the recommended list to show 资讯, so the popup has its data before any row is
        // tapped.
        waitUntil(showing(content.findViewById(R.id.tj_recycler), "资讯"));
        click(withText(content.findViewById(R.id.yjt_recycler), "新视窗"));
        // The tapped column is the first of the user's list, so the column screen gets position 0;
        // the default of -1 would mean the extra was never set.
        assertEquals(0, started(main, ColumnActivity.class).getIntExtra("position", -1));

        click(content.findViewById(R.id.yjt_right_edit));
        Intent edit = started(main, YjtEditColumnActivity.class);
        // started only reads the Intent the main screen sent; launching the editor with it gives
        // the editor the same extras a real start would.
        Activity editor = launch(YjtEditColumnActivity.class, edit);
        View groups = editor.findViewById(R.id.yjt_column_container);
        waitUntil(showing(groups, "资讯"));
        // the column leaves its group for the user's list, and 完成 saves the list
        click((View) withText(groups, "资讯").getParent());
        // The column now appears in the user's draggable list, showing it moved there from its
        // group.
        assertNotNull(withText(editor.findViewById(R.id.drag_view), "资讯"));
        click(editor.findViewById(R.id.tv_finish));
        // The store is read only after the editor has finished, so the saved list is there to
        // check.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        // The saved menu list is comma-joined with a trailing comma, so ids 1 and 2 give "1,2,".
        assertEquals("1,2,", server.getStore().where("user_menus", "uid", "7").get(0).get("menu_ids").getAsString());

        // The editor ran apart from the main screen, so its OK result is delivered by hand through
        // the main screen's shadow; the popup then reloads and shows 资讯 in the user's list.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        waitUntil(showing(content.findViewById(R.id.yjt_recycler), "资讯"));
    }
}
