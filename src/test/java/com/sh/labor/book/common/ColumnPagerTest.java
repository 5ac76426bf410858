/*
 * Drives the column screens against the stub server: Home's grid opens ColumnActivity, whose pager
 * has one page per application column. The 新视窗 page opens CommonTabActivity, whose list loads ten
 * rows a page and fetches the next page when it is scrolled to its end and goes idle. The second
 * test wraps the list endpoint so that the first request for page 2 fails, then checks that a
 * second load-more adds the missing row exactly once.
 */
package com.sh.labor.book.common;

import static com.sh.labor.book.testing.Views.showing;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
import com.sh.labor.book.testing.AppTestCase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Endpoint;
import backend.Reply;
import backend.Request;
import backend.Store;
import backend.StubServer;

/** The column pager from Home's grid, its 新视窗 page and the tab lists it opens. */
public class ColumnPagerTest extends AppTestCase {

    /**
     * index-hub.json is the only seed this class asks for.
     */
    @Override
    protected String[] seeds() {
        return new String[]{"index-hub.json"};
    }

    /** Scrolls to the last row, once the list has settled (its refresh header folds away). */
    private static void scrollToEnd(RecyclerView list) {
        // Idling first lets the refresh header fold away; the oversized scroll then reaches the
        // last row whatever the row heights.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theNineColumnsPageAndTheirListsLoadPageAndOpen() {
        MainActivity main = launch(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.one_gv);
        // The first grid cell opens the column pager.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ColumnActivity column = follow(main, ColumnActivity.class);
        ViewPager pager = (ViewPager) column.findViewById(R.id.viewPager);
        View tabs = column.findViewById(R.id.indicator);
        // The pager has one page per application column, and each page title and tab text matches
        // the column name at the same index.
        assertEquals(9, pager.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            String name = SgsApplication.getsInstance().getColumnInfo(i).getColumnName();
            assertEquals(name, pager.getAdapter().getPageTitle(i));
            assertNotNull(name, withText(tabs, name));
        }
        // 服务站 is at index 5, and the title bar follows the selected tab.
        click(withText(tabs, "服务站"));
        assertEquals(5, pager.getCurrentItem());
        assertEquals("服务站", ((TextView) column.findViewById(R.id._tv_title)).getText().toString());
        click(withText(tabs, "新视窗"));

        // 新视窗's page lists the news of all its sub-columns; its grid opens a sub-column's tabs
        View page = pager.getChildAt(0);
        waitUntil(showing(page, "xl contract"));
        click((View) withText(page, "资讯").getParent());
        CommonTabActivity subColumns = follow(column, CommonTabActivity.class);
        assertEquals("新视窗", ((TextView) subColumns.findViewById(R.id._tv_title)).getText().toString());

        // 资讯 lists ten a page; the eleventh comes when the list is scrolled to its end
        final RecyclerView list = (RecyclerView) subColumns.findViewById(R.id.recycler_list);
        waitUntil(showing(list, "zx11"));
        // The sub-column list holds only 资讯's rows, not the other news shown on the 新视窗 page.
        assertNull(withText(list, "xl contract"));
        // The row count is taken before load-more so the wait below can look for exactly one added
        // row.
        final int rows = list.getAdapter().getItemCount();
        scrollToEnd(list);
        // scrollBy does not change the scroll state, so the idle state is sent by hand to start
        // load-more.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows + 1;
            }
        });
        scrollToEnd(list);
        // A row click starts NewsActivity with the row's page url as the "url" extra.
        click((View) withText(list, "zx1").getParent());
        assertEquals("http://pages.test.example/101.html", started(subColumns, NewsActivity.class).getStringExtra("url"));
    }

    /** A failed load-more ends its spinner, and the next one loads the missing rows once. */
    @Test
    @SuppressWarnings("unchecked")
    public void aFailedLoadMoreCanBeTriedAgain() throws Exception {
        // The private routes map is read through reflection to keep the original endpoint, which
        // is looked up under the lower-case path.
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        final Endpoint lists = ((Map<String, Endpoint>) routes.get(server)).get("api2/consultinginfoapi/getconsultinginfolist");
        final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        server.route("api2/ConsultingInfoApi/GetConsultingInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) throws Exception {
                asked.add(request.param("page", ""));
                // Example: if asked is ["1", "2"], page 2 has been asked for once and gets the
                // 500; the next "2" makes the count 2 and goes to the original endpoint.
                boolean firstPageTwo = "2".equals(request.param("page", "")) && Collections.frequency(asked, "2") == 1;
                return firstPageTwo ? Reply.text(500, "text/plain", "down") : lists.handle(request, store);
            }
        });
        MainActivity main = launch(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.one_gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ColumnActivity column = follow(main, ColumnActivity.class);
        click(withText(column.findViewById(R.id.indicator), "新视窗"));
        View page = ((ViewPager) column.findViewById(R.id.viewPager)).getChildAt(0);
        waitUntil(showing(page, "xl contract"));
        click((View) withText(page, "资讯").getParent());
        final RecyclerView list = (RecyclerView) follow(column, CommonTabActivity.class).findViewById(R.id.recycler_list);
        waitUntil(showing(list, "zx11"));
        // Pending requests are allowed to finish so the row count below is stable.
        waitForRequests();
        int rows = list.getAdapter().getItemCount();
        // The first try hits the failing page 2 and the second is the retry; sent lets each wait
        // see a new request.
        for (int tries = 1; tries <= 2; tries++) {
            final int sent = asked.size();
            scrollToEnd(list);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return asked.size() > sent;
                }
            });
            waitForRequests();
        }
        // Exactly one more row shows that the failed try added nothing and the retry added the
        // eleventh row once.
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }
}
