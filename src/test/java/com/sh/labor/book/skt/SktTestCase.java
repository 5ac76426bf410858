package com.sh.labor.book.skt;

import static com.sh.labor.book.testing.Views.shown;
import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.labor.book.testing.AppTestCase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The kiosk's tests: the stand-in seeded with skt.json, and what the screens show as text. */
abstract class SktTestCase extends AppTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"skt.json"};
    }

    /** The shown texts under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Runs the app until a view shows this text under root, and returns it. */
    TextView waitForText(final View root, final String text) {
        waitUntil(shown(root, text));
        return shownWithText(root, text);
    }

    /** The direct child of parent that holds the view. */
    static View rowOf(ViewGroup parent, View view) {
        View row = view;
        while (row.getParent() != parent) {
            assertNotNull("not in the list", row.getParent());
            row = (View) row.getParent();
        }
        return row;
    }

    /** The list (RecyclerView) that shows the view. */
    static ViewGroup listOf(View view) {
        View list = view;
        while (!(list instanceof android.support.v7.widget.RecyclerView)) {
            list = (View) list.getParent();
        }
        return (ViewGroup) list;
    }

    /** The page the pager shows (or is turning to). */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** A tap on the list's row that shows the view. */
    void tapRow(View view) {
        click(rowOf(listOf(view), view));
    }

    /** A finger's tap on the child's middle, or a swipe from there by dy, sent to the list. */
    void touch(ViewGroup list, View child, float dy) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; dy != 0 && step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The finger leaves; the list settles (its animations run for a while).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
