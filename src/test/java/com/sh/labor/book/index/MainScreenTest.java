/*
 * Checks the main screen's bottom tabs, the rule that Back must be pressed twice to exit, and the
 * left drawer. The tab test clicks each radio button in turn and requires exactly one visible
 * fragment in fl_content, of the expected class. Two Back presses then give the exit toast and
 * finish the activity. The drawer test opens the menu from Home and checks its 13 columns. For
 * each column and item pair in a table, it reopens the drawer, selects the column, taps the item,
 * and expects the screen started and the drawer closed.
 */
package com.sh.labor.book.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.WxyjActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
import com.sh.labor.book.activity.ght.QjqzActivity;
import com.sh.labor.book.activity.gylx.GylxFirstActivity;
import com.sh.labor.book.activity.hlg.NewestHdActivity;
import com.sh.labor.book.activity.jyc.JycCommonTabActivity;
import com.sh.labor.book.activity.skt.SktNextActivity;
import com.sh.labor.book.fragment.index.GjFragment;
import com.sh.labor.book.fragment.index.MainFragment;
import com.sh.labor.book.fragment.index.MyFragment;
import com.sh.labor.book.fragment.index.lyb.LyFragment;
import com.sh.labor.book.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen: its bottom tabs, Back, and the left menu opened from Home. */
public class MainScreenTest extends AppTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"index-hub.json"};
    }

    /** The fragments of fl_content that show. */
    private static List<Class<?>> shown(MainActivity main) {
        List<Class<?>> out = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Fragments added earlier but now hidden stay in the manager. Fragments in other
            // containers are excluded by the id check. isHidden and getId separate out the tab on
            // show.
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getId() == R.id.fl_content) {
                out.add(fragment.getClass());
            }
        }
        return out;
    }

    @Test
    public void theTabsSwitchTheirFragmentAndADoubleBackExits() {
        MainActivity main = launch(MainActivity.class);
        // The two arrays run in parallel. Home comes last, so the loop also shows that returning
        // to Home hides the other tabs.
        int[] tabs = {R.id.rb_ly, R.id.rb_gj, R.id.rb_my, R.id.rb_home};
        Class<?>[] fragments = {LyFragment.class, GjFragment.class, MyFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            assertEquals(fragments[i].getSimpleName(), 1, shown(main).size());
            assertEquals(fragments[i], shown(main).get(0));
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast. The second press, with no wait in between,
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theLeftMenuListsEachColumnsItemsAndOpensTheirScreens() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.tv_home_category));
        assertTrue(main.drawerIsOpen());
        LinearLayout columns = (LinearLayout) main.getDrawerLayout().findViewById(R.id.ll_columns);
        ListView items = (ListView) main.getDrawerLayout().findViewById(R.id.lv_sub_columns);
        // The drawer lists 13 columns, indexes 0 to 12. Index 12 is handled separately at the end.
        assertEquals(13, columns.getChildCount());

        click(columns.getChildAt(1));
        // Selecting column 1 fills the item list with its 11 entries.
        assertEquals(11, items.getAdapter().getCount());
        // column in the menu, its item, the screen the item opens
        Object[][] cases = {{0, 0, CommonTabActivity.class}, {1, 1, GylxFirstActivity.class},
                {2, 3, QjqzActivity.class}, {4, 0, NewestHdActivity.class}, {5, 1, SktNextActivity.class},
                {7, 2, JycCommonTabActivity.class}, {11, 2, WxyjActivity.class}};
        for (Object[] row : cases) {
            // Each item that opens a screen closes the drawer, as the assertion below requires, so
            // the drawer is opened again every round.
            main.openDrawer();
            click(columns.getChildAt((Integer) row[0]));
            int item = (Integer) row[1];
            // The row view comes from the adapter, so the click works even if the ListView has not
            // laid the row out.
            View view = items.getAdapter().getView(item, null, items);
            items.performItemClick(view, item, 0);
            // row[2] is an Object, so it is cast to the raw Class type that started expects.
            started(main, (Class) row[2]);
            assertFalse(main.drawerIsOpen());
        }

        main.openDrawer();
        // The last column does not start a screen. It switches to the message-board tab, rb_ly,
        // and closes the drawer.
        click(columns.getChildAt(12));
        assertTrue(main.rb_ly.isChecked());
        assertFalse(main.drawerIsOpen());
    }
}
