/*
 * The tests run the list widgets on a bare Activity that setUp creates. show places each list in a
 * 400-pixel FrameLayout and lays it out, and shown reads back the text of the rows that were laid
 * out. Taps and pulls are synthesized as down, move and up touch events through drag, tap and
 * touch. The Screen listener records each refresh and page request in the shared refreshes and
 * loads counters, and each test checks these after driving the list through its listeners.
 */
package com.sh.labor.book.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.testing.RobolectricTestCase;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list layer the screens build on: BaseQuickAdapter's header, footer and empty rows and the
 * data positions its rows report, and the paging and refresh states of XRecyclerView and
 * XListView as the screens drive them through their listeners.
 */
public class ListsTest extends RobolectricTestCase {

    /**
     * The host of every view in a test, recreated before each test.
     */
    private Activity activity;
    /**
     * Incremented by Screen. JUnit makes a new instance for each test, so both counters start at
     * zero.
     */
    private int refreshes;
    private int loads;

    /** The screen's side of both lists: counts the refreshes and pages they ask for. */
    private class Screen implements XRecyclerView.LoadingListener, XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so setContentView in show
        // attaches views to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void quickAdapterHeadersFootersAndEmptyView() {
        Rows adapter = new Rows(rows(3));
        RecyclerView list = show(new RecyclerView(activity), adapter);
        adapter.addHeaderView(text("H1"));
        adapter.addHeaderView(text("H2"));
        adapter.addFooterView(text("F"));
        idle();
        // All header views share the first row, all footer views the last.
        assertEquals(Arrays.asList("[H1, H2]", "row 0", "row 1", "row 2", "[F]"), shown(list));

        // Records where each removal is announced. That shows the offset that the shared header
        // row adds to data positions.
        final List<Integer> removedAt = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removedAt.add(positionStart);
            }
        });
        adapter.remove(1);
        idle();
        // Data item 1 is announced at adapter position 2 because both headers sit together in
        // adapter row 0, so the offset is one row.
        assertEquals(Arrays.asList(2), removedAt);
        assertEquals(Arrays.asList("[H1, H2]", "row 0", "row 2", "[F]"), shown(list));

        // While there are no items the empty view is the only row.
        adapter.setEmptyView(text("nothing"));
        // A null list leaves no items. The headers and footer then disappear along with the rows,
        // and only the empty view remains.
        adapter.setNewData(null);
        idle();
        assertEquals(Arrays.asList("[nothing]"), shown(list));
        adapter.setNewData(rows(1));
        idle();
        assertEquals(Arrays.asList("[H1, H2]", "row 0", "[F]"), shown(list));
        adapter.remove(0);
        idle();
        assertEquals(Arrays.asList("[nothing]"), shown(list));
    }

    @Test
    public void aTapInAnXRecyclerViewGivesTheDataPosition() {
        Rows adapter = new Rows(rows(3));
        XRecyclerView list = new XRecyclerView(activity);
        // The banner is added to the XRecyclerView itself, not to the adapter, so it sits between
        // the list's own refresh header and the data rows.
        list.addHeaderView(text("banner"));
        show(list, adapter);
        final List<Integer> tapped = new ArrayList<>();
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                tapped.add(position);
            }
        });
        // The list hands back the screen's adapter itself, not an adapter that wraps it.
        assertSame(adapter, list.getAdapter());

        // Rows: refresh header, banner, row 0, row 1, row 2, load-more footer.
        tap(list, 3);
        // The banner at position 1 reports nothing. The earlier tap at position 3 gave data
        // position 3 − 2 = 1.
        tap(list, 1);
        assertEquals(Arrays.asList(1), tapped);

        // A change in the screen's adapter reaches the rows shifted past the headers.
        adapter.remove(0);
        idle();
        // After the removal and a layout, row 1 sits at position 2, and 2 − 2 = 0.
        tap(list, 2);
        assertEquals(Arrays.asList(1, 0), tapped);

        // A tap on a row that a removal above it moved, before the rows are laid out again.
        adapter.remove(0);
        // No layout has run yet, so the view at laid-out position 3 still shows row 2, which the
        // second removal made data item 0. The tap reports 0, taken from the current adapter
        // position and not the stale one.
        tap(list, 3);
        assertEquals(Arrays.asList(1, 0, 0), tapped);
    }

    @Test
    public void xRecyclerViewPagesUntilNoMoreAndRefreshes() {
        XRecyclerView list = show(new XRecyclerView(activity), new Rows(rows(20)));
        list.setLoadingListener(new Screen());
        // Position 21 is the load-more footer: the refresh header is 0 and the 20 rows are 1 to
        // 20.
        list.scrollToPosition(21);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second idle state arrives while a page is still loading and must not ask for
        // another.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("one page at a time", 1, loads);
        // Ending the load lets the next idle state at the end ask for a page again.
        list.loadMoreComplete();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
        list.setNoMore(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("no page after the last", 2, loads);

        list.scrollToPosition(0);
        idle();
        // A 400-pixel pull down from the top starts a refresh. The repeated pull happens while
        // that refresh is running.
        drag(list, 10, 410);
        drag(list, 10, 410);
        assertEquals("one refresh at a time", 1, refreshes);
        list.refreshComplete();
        // Advances the main looper by a second so work scheduled within that time runs before the
        // next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A pull of only 100 pixels stays below what a refresh needs, while the 400-pixel pull
        // after it refreshes.
        drag(list, 10, 110);
        assertEquals("a short pull does not refresh", 1, refreshes);
        drag(list, 10, 410);
        assertEquals(2, refreshes);

        // A refresh starts paging again.
        list.refreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(21);
        idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The load counts even though setNoMore(true) was set before the refresh.
        assertEquals(3, loads);
    }

    @Test
    public void xListViewRefreshesAndLoadsMore() {
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(20)));
        // A null adapter skips show's RecyclerView setup, so only the 400-pixel host is added.
        show(list, null);
        list.setPullLoadEnable(true);
        list.setXListViewListener(new Screen());
        // The refresh header is row 0, so the screens' items start at position 1.
        assertEquals("row 0", list.getItemAtPosition(1));
        // 22 = refresh header + 20 items + footer.
        assertEquals(22, list.getCount());

        drag(list, 10, 310);
        drag(list, 10, 310);
        assertEquals(1, refreshes);
        // stopRefresh ends the running refresh, so the next 300-pixel pull counts.
        list.stopRefresh();
        drag(list, 10, 310);
        assertEquals(2, refreshes);

        // Selects position 21, the footer and last of the 22 positions, so the list is at its end
        // for the upward pull.
        list.setSelection(21);
        idle();
        drag(list, 200, 0);
        assertEquals("pulled up at the end", 1, loads);
        // The footer view is taken from the list's adapter at position 21, the same view that
        // takes the clicks.
        View footer = list.getAdapter().getView(21, null, list);
        footer.performClick();
        assertEquals("one page at a time", 1, loads);
        // A load must end before a footer click can start another, and with pull-load disabled a
        // click starts none.
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, loads);
        list.stopLoadMore();
        list.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(2, loads);
    }

    /**
     * Binds each string item into text1 of the platform's one-line row.
     */
    private static class Rows extends BaseQuickAdapter<String, BaseViewHolder> {
        Rows(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    /**
     * Builds the items "row 0" to "row count − 1".
     */
    private static List<String> rows(int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    private TextView text(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        return view;
    }

    /** Puts the list on screen, 400 pixels high, and lays it out. */
    private <T extends ViewGroup> T show(T list, RecyclerView.Adapter adapter) {
        // Only a RecyclerView needs this setup. With the item animator off, removals settle in a
        // single idle without animations.
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).setItemAnimator(null);
            ((RecyclerView) list).setLayoutManager(new LinearLayoutManager(activity));
            ((RecyclerView) list).setAdapter(adapter);
        }
        FrameLayout root = new FrameLayout(activity);
        // The fixed 400-pixel height limits which rows are laid out and leaves room for the
        // 400-pixel pulls.
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        idle();
        return list;
    }

    /** What each row on screen shows: an item's text, or [texts] of the views a row holds. */
    private static List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            // A header or footer row is a ViewGroup holding the added views, and each of those
            // must be a TextView. Its texts become one entry such as "[H1, H2]".
            for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++) {
                texts.add(((TextView) ((ViewGroup) row).getChildAt(j)).getText().toString());
            }
            // A data row from simple_list_item_1 is itself a TextView and gives its own text.
            shown.add(row instanceof TextView ? ((TextView) row).getText().toString() : texts.toString());
        }
        return shown;
    }

    /** A finger goes down at fromY, moves to toY and lets go: a drag, or a tap where they match. */
    private static void drag(View list, float fromY, float toY) {
        // x stays at 50, so only the vertical distance makes this a drag or a tap.
        touch(list, MotionEvent.ACTION_DOWN, 50, fromY);
        touch(list, MotionEvent.ACTION_MOVE, 50, toY);
        touch(list, MotionEvent.ACTION_UP, 50, toY);
        idle();
    }

    private static void tap(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so the position must be
        // on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // Down and up at the row's vertical centre make a tap without movement.
        drag(list, row.getTop() + row.getHeight() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once the view has handled it.
        event.recycle();
    }

    private static void idle() {
        // Runs the main-looper work that is due now, such as layouts and posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
