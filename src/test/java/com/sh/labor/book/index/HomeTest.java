/*
 * Loads the home screen from index-hub.json and checks that the server's weather, message dot,
 * feed, column grid and menu appear. It then taps each part and reads the Intent that each tap
 * starts. Feed rows are found through the Information object stored as a view's tag rather than
 * through visible text. Every check waits until the feed row zx11 exists.
 */
package com.sh.labor.book.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.my.GetJfActivity;
import com.sh.labor.book.activity.my.JfscActivity;
import com.sh.labor.book.activity.my.xx.MyXxListActivity;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** Home: what the server sends shows, and each part opens its screen. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTest extends AppTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"index-hub.json"};
    }

    /** The feed row showing the title. */
    private static View row(View view, String title) {
        // The view itself is tested before its children, so the first tagged view found
        // depth-first wins. null means that no view in the tree carries that title.
        if (view.getTag() instanceof Information && title.equals(((Information) view.getTag()).getTitle())) {
            return view;
        }
        // The loop checks for ViewGroup before casting, so leaf views end the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void clickItem(GridView grid, int position) {
        // getChildAt returns null for a position with no laid-out child, so the position must be
        // on screen.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        idle();
    }

    @Test
    public void homeShowsTheServersContentAndOpensItsScreens() throws Exception {
        logIn(7, "13800000007");
        final MainActivity main = launch(MainActivity.class);
        // The feed row zx11 appears only once the home data has arrived, so the checks below wait
        // for it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(main.getWindow().getDecorView(), "zx11") != null;
            }
        });
        assertEquals("晴", ((TextView) main.findViewById(R.id.tv_weather_type)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msg_tip).getVisibility());

        // the feed: newest three of the column under its title row
        View feed = main.findViewById(R.id.xrv_column_info);
        assertNotNull(row(feed, "xl contract"));
        // A feed entry opens NewsActivity with its own page address.
        click(row(feed, "zx11"));
        Intent news = started(main, NewsActivity.class);
        assertEquals("http://pages.test.example/111.html", news.getStringExtra("url"));
        // opened as news, whatever else the news row holds
        assertEquals("" + NewsActivity.INFORMATION, news.getStringExtra("resources_type"));
        // The column's title row opens ColumnActivity at position 0.
        click(row(feed, "新视窗"));
        assertEquals(0, started(main, ColumnActivity.class).getIntExtra("position", -1));

        // the column grid and the server's menu
        clickItem((GridView) main.findViewById(R.id.one_gv), 3);
        // Grid position 3 opens column position 3.
        assertEquals(3, started(main, ColumnActivity.class).getIntExtra("position", -1));
        GridView menu = (GridView) main.findViewById(R.id.grid_hd);
        // The menu has the server's two entries. Entry 1 opens column 2, and entry 0 opens a page
        // titled m0.
        assertEquals(2, menu.getAdapter().getCount());
        clickItem(menu, 1);
        assertEquals(2, started(main, ColumnActivity.class).getIntExtra("position", -1));
        clickItem(menu, 0);
        Intent page = started(main, NewsActivity.class);
        assertEquals("m0", page.getStringExtra("title"));

        // the header's buttons
        click(main.findViewById(R.id.tv_news));
        // Only tv_news has its address checked. The remaining header buttons are checked for the
        // screen they open.
        assertEquals("http://news.example", started(main, NewsActivity.class).getStringExtra("url"));
        click(main.findViewById(R.id.main_weather_layout));
        started(main, NewsActivity.class);
        click(main.findViewById(R.id.tv_jfsc));
        started(main, JfscActivity.class);
        click(main.findViewById(R.id.fl_msg));
        started(main, MyXxListActivity.class);
        click(main.findViewById(R.id.tv_sign));
        started(main, GetJfActivity.class);
    }
}
