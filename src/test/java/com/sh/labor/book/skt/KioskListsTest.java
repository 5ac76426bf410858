/*
 * Opens SktNextActivity with the column list from getColumnInfo(1), as the kiosk grid passes it,
 * and walks its tabs through the indicator's labels. In each tab, tapping a row checks the Intent
 * that the tap starts. The first test inserts eight extra books so the book list must page in as
 * it is scrolled. The second test types an author into the list's search box, then reads the
 * adapter's data directly to check the filter. currentPage picks the pager page now in view, so
 * each tab's rows are looked up only there.
 */
package com.sh.labor.book.skt;

import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.skt.CommonBookDetailsActivity;
import com.sh.labor.book.activity.skt.SktNextActivity;
import com.sh.labor.book.model.skt.BookInfo;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

/** The kiosk's lists (图书, 荐书, 活动, 榜单) as the column menu opens them. */
public class KioskListsTest extends SktTestCase {

    @Test
    public void listsPageAndOpenTheirItems() {
        // As i goes from 1 to 8, the publication dates run from 2015-09-01 down to 2015-02-01, so
        // 旧书8 is the oldest and comes last in a newest-first list.
        for (int i = 1; i <= 8; i++) {
            JsonObject book = new JsonObject();
            book.addProperty("catalog", "1");
            book.addProperty("name", "旧书" + i);
            book.addProperty("publication_date", "2015-0" + (10 - i) + "-01");
            server.getStore().insert("books", book);
        }
        Intent intent = new Intent(SgsApplication.getContext(), SktNextActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("columnInfos", SgsApplication.getsInstance().getColumnInfo(1).getColumns());
        SktNextActivity next = launch(SktNextActivity.class, intent);
        ViewPager pager = (ViewPager) next.findViewById(R.id.viewPager);

        // 图书: ten books a page, newest first; the magazine is no book.
        View newest = waitForText(pager, "车间图书角");
        assertNull(shownWithText(pager, "月刊样刊"));
        final ViewGroup books = listOf(newest);
        // Each poll swipes up by 2000 from the last visible row, until 旧书8 has been loaded and
        // shown.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                touch(books, books.getChildAt(books.getChildCount() - 1), -2000);
                return shownWithText(books, "旧书8") != null;
            }
        });
        tapRow(shownWithText(books, "旧书8"));
        // The detail Intent carries the tapped book as a Serializable BookInfo under book.
        assertEquals("旧书8", ((BookInfo) started(next, CommonBookDetailsActivity.class).getSerializableExtra("book")).getBookName());

        // 荐书: the column's articles, opened in the article screen.
        click(shownWithText(next.findViewById(R.id.indicator), "荐书"));
        tapRow(waitForText(currentPage(pager), "荐书：适合午休读的短篇"));
        // An article opens NewsActivity with its id as the String extra rid.
        assertEquals("41", started(next, NewsActivity.class).getStringExtra("rid"));

        // 活动: the reading events, opened as events (resources type 2).
        click(shownWithText(next.findViewById(R.id.indicator), "活动"));
        tapRow(waitForText(currentPage(pager), "午休读书分享会"));
        Intent event = started(next, NewsActivity.class);
        assertEquals("51", event.getStringExtra("rid"));
        // The event type travels as a String extra, so it is compared with the text 2.
        assertEquals("2", event.getStringExtra("resources_type"));

        // 榜单: the ranking of the books.
        click(shownWithText(next.findViewById(R.id.indicator), "榜单"));
        View ranking = currentPage(pager);
        waitForText(ranking, "车间图书角");
        List<String> ranked = texts(ranking);
        // indexOf on the shown texts compares layout order, so this checks that the ranking puts
        // 车间图书角 above 夜班的星星.
        assertTrue(ranked.toString(), ranked.indexOf("车间图书角") < ranked.indexOf("夜班的星星"));
    }

    @Test
    public void aSearchListsOnlyTheBooksFound() {
        Intent intent = new Intent(SgsApplication.getContext(), SktNextActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("columnInfos", SgsApplication.getsInstance().getColumnInfo(1).getColumns());
        SktNextActivity next = launch(SktNextActivity.class, intent);
        ViewPager pager = (ViewPager) next.findViewById(R.id.viewPager);
        ViewGroup books = listOf(waitForText(currentPage(pager), "夜班的星星"));
        // Outstanding requests are drained so the search starts from a settled first page.
        waitForRequests();
        EditText search = (EditText) books.findViewById(R.id.et_search);
        search.setText("林小满");
        // Triggers the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRequests();
        // The adapter's private mData is read by reflection. It must be non-empty, or the loop
        // below would check nothing.
        List<BookInfo> listed = ReflectionHelpers.getField(((RecyclerView) books).getAdapter(), "mData");
        assertFalse(listed.isEmpty());
        for (BookInfo book : listed) {
            // The book name is the failure message, so a failure names any listed book by another
            // author.
            assertEquals(book.getBookName(), "林小满", book.getBookAuthor());
        }
    }
}
