package com.sh.labor.book.gj;

import static com.sh.labor.book.testing.Views.firstOf;
import static com.sh.labor.book.testing.Views.touch;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.testing.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of the main screen's tools and message-board tabs, and what a user does on them. */
public abstract class TabTestCase extends AppTestCase {

    private ActivityController<MainActivity> mainController;

    /** Starts the main screen as the splash does and picks the tab. */
    protected MainActivity openTab(int tab) throws InterruptedException {
        mainController = Robolectric.buildActivity(MainActivity.class,
                new Intent(SgsApplication.getContext(), MainActivity.class)).setup();
        MainActivity main = mainController.get();
        click(main.findViewById(tab));
        return main;
    }

    /** The user comes back to the main screen from a screen it opened. */
    protected void backToMain() {
        mainController.pause().resume();
        idle();
    }

    /** Taps the tools tab's tool at the position and launches the screen it opens. */
    protected <T extends Activity> T openTool(MainActivity main, int position, Class<T> screen) throws InterruptedException {
        tapTool(main, position);
        return follow(main, screen);
    }

    protected void tapTool(MainActivity main, int position) throws InterruptedException {
        GridView tools = (GridView) main.findViewById(R.id.gv_tools);
        Thread.sleep(310);
        tools.performItemClick(tools.getChildAt(position), position, position);
        idle();
    }

    /** Types the text at the end of the field, key by key, as the keyboard does. */
    protected void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
        idle();
    }

    /** Deletes the field's text key by key, from its end. */
    protected void erase(EditText field) {
        while (field.length() > 0) {
            field.getText().delete(field.length() - 1, field.length());
        }
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger tap on the row of the popup's menu list (OperatePopupWindow). */
    protected void tapMenuRow(PopupWindow popup, int row) throws InterruptedException {
        assertNotNull("no menu", popup);
        idle();
        RecyclerView list = firstOf(popup.getContentView(), RecyclerView.class);
        View child = list.getChildAt(row);
        touch(list, child);
        idle();
    }

    /** Taps the button of the dialog on top that shows the text. */
    protected void tapDialogButton(String label) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = withText(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        click(button);
    }
}
