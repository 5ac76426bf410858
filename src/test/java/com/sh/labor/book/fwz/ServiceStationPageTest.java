/*
 * Opens the service-station page inside ColumnActivity at pager position 5, the way the app opens
 * it. The tests check the page's first-run guide, the login gate on its entries, and the
 * convalescence screen's two web pages. The guide helper spots the guide's layer by the package
 * name of the topmost decor child. The cache key "fwz_index" records that the guide has run, so
 * the entry tests preset it and their taps reach the entries.
 */
package com.sh.labor.book.fwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.common.CommonNoticeFormActivity;
import com.sh.labor.book.activity.fwz.ZglxyActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.X5WebView;

import org.junit.Test;

import java.time.Duration;

/** The service-station page (FwzFragment) in the column pager, and the screens it opens. */
public class ServiceStationPageTest extends ServiceStationTestCase {

    /** The column pager on the service station, as the home grid and menus open it. */
    private ColumnActivity openStation() {
        Intent intent = new Intent(SgsApplication.getContext(), ColumnActivity.class);
        intent.putExtra("position", 5);
        ColumnActivity column = launch(ColumnActivity.class, intent);
        // Idling 300 ms lets the pager's fragment, and the guide it posts, appear before the test
        // looks for them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return column;
    }

    /** The guide's dimmed layer on top of the window, or null. */
    private View guide(ColumnActivity column) {
        ViewGroup decor = (ViewGroup) column.getWindow().getDecorView();
        // The guide's layer is expected as the last child of the decor view, which is the view
        // drawn on top; any other view there yields null.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top.getClass().getName().startsWith("com.sh.labor.book.view.guideView") ? top : null;
    }

    @Test
    public void theGuideWalksThroughTheEntriesOnceAndTheHelpIconReplaysIt() {
        ColumnActivity column = openStation();
        // Each tap on a layer must replace it with a new one; after the sixth tap no layer
        // remains.
        for (int step = 1; step <= 6; step++) {
            View mask = guide(column);
            assertNotSame("no guide step " + step, null, mask);
            click(mask);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNotSame(mask, guide(column));
        }
        assertSame(null, guide(column));
        // Once the guide has finished, the cache holds the key with its own name as the value,
        // which is what the other tests preset.
        assertEquals("fwz_index", CommonUtils.getAcache().getAsString("fwz_index"));

        // The help icon shows the guide again even though the key is set.
        click(column.findViewById(R.id.img_right));
        assertNotSame(null, guide(column));
    }

    @Test
    public void theEntriesOpenTheirServicesOnceTheUserIsLoggedIn() throws Exception {
        CommonUtils.getAcache().put("fwz_index", "fwz_index");
        ColumnActivity column = openStation();
        // Before login, tapping an entry only shows the not-logged-in dialog.
        click(column.findViewById(R.id.fwz_zyjf_rl));
        assertDialogShows(CommonUtils.getStringResource(R.string.my_not_login_hint));

        logIn(7, "13800000007");
        click(column.findViewById(R.id.fwz_zyjf_rl));
        CommonNoticeFormActivity notice = followWhenStarted(column, CommonNoticeFormActivity.class);
        // Each entry passes its notice type as the "type" extra: zyjf is 1, axmmxw is 5 and gsdtjl
        // is 8.
        assertEquals(1, notice.getIntent().getIntExtra("type", 0));
        click(column.findViewById(R.id.fwz_axmmxw_rl));
        notice = followWhenStarted(column, CommonNoticeFormActivity.class);
        assertEquals(5, notice.getIntent().getIntExtra("type", 0));
        click(column.findViewById(R.id.fwz_gsdtjl_rl));
        // started only reads the intent the page sent, without launching the notice.
        assertEquals(8, started(column, CommonNoticeFormActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void convalescenceShowsTheTwoResortsPages() {
        CommonUtils.getAcache().put("fwz_index", "fwz_index");
        ColumnActivity column = openStation();
        click(column.findViewById(R.id.fwz_zglxy_rl));
        ZglxyActivity resorts = follow(column, ZglxyActivity.class);
        // The web view loads the first resort's page on open, and tapping the second resort's row
        // loads the other address into the same view.
        X5WebView page = (X5WebView) resorts.findViewById(R.id.zglxy_wv);
        assertEquals("http://www.sjbdjd.com", page.getUrl());
        click(resorts.findViewById(R.id.zglxy_xslyy_ll));
        assertEquals("http://www.hxddjc.cn", page.getUrl());
    }
}
