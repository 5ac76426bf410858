/*
 * Covers the Me tab's favourites: a pager with a news tab and a books tab, each tab a fragment
 * with its own list, where tapping a row must open the very item kept. list() picks a tab's
 * fragment by its index in the fragment manager and asserts its position argument, so these tests
 * depend on fragments being added in tab order. One test adds ten kept books straight into the
 * server's store and triggers loading more itself; another keeps a news page from its detail
 * screen, then checks that the page reopened from favourites shows as kept and can be taken back.
 */
package com.sh.labor.book.my;

import static com.sh.labor.book.testing.Views.row;
import static com.sh.labor.book.testing.Views.rows;
import static com.sh.labor.book.testing.Views.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.my.CollectionActivity;
import com.sh.labor.book.activity.skt.CommonBookDetailsActivity;
import com.sh.labor.book.model.skt.BookInfo;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Store;

/**
 * Favourites from the Me tab: the news and books the user kept, each opening the item tapped; a news
 * item kept on its detail page shows here, and its page opened from here takes it back.
 */
public class FavouritesTest extends MeTestCase {

    @Test
    public void aTappedFavouriteOpensThatItem() throws Exception {
        MainActivity main = openMe();
        CollectionActivity favourites = openFromMe(main, R.id.my_mine_bd_wdsc, CollectionActivity.class);
        final RecyclerView news = list(favourites, 0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(news, R.id.tv_title).size() == 2;
            }
        });
        // The news tab lists the item kept last first.
        assertEquals(Arrays.asList("last kept", "first kept"), rows(news, R.id.tv_title));
        click(row(news, R.id.tv_title, "first kept"));
        assertEquals("http://pages.test.example/30.html", started(favourites, NewsActivity.class).getStringExtra("url"));

        ((ViewPager) favourites.findViewById(R.id.viewPager)).setCurrentItem(1);
        final RecyclerView books = list(favourites, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(books, R.id.tv_title).size() == 1;
            }
        });
        assertEquals("an author", rows(books, R.id.tv_author).get(0));
        click(row(books, R.id.tv_title, "kept book"));
        // The detail screen gets the whole book as a serializable extra, not just its id.
        BookInfo book = (BookInfo) started(favourites, CommonBookDetailsActivity.class).getSerializableExtra("book");
        assertEquals("kept book", book.getBookName());
    }

    @Test
    public void aBookOfTheFirstPageOpensAfterTheNextPageIsLoaded() throws Exception {
        // Each new book gets a books row plus a book_collects row with the user's id and the
        // book's new id, so book 10 is kept by the logged-in user.
        for (int i = 1; i <= 10; i++) {
            JsonObject book = new JsonObject();
            book.addProperty("name", "book " + i);
            JsonObject collect = new JsonObject();
            collect.addProperty("uid", "" + UID);
            collect.addProperty("book_id", Store.str(server.getStore().insert("books", book), "id"));
            server.getStore().insert("book_collects", collect);
        }
        MainActivity main = openMe();
        CollectionActivity favourites = openFromMe(main, R.id.my_mine_bd_wdsc, CollectionActivity.class);
        ((ViewPager) favourites.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView books = list(favourites, 1);
        waitUntil(showing(books, "book 10"));
        ((XRecyclerView.LoadingListener) favourites.getSupportFragmentManager().getFragments().get(1)).onLoadMore();
        waitForRequests();
        // Once the next page has joined the list, tapping the row titled book 10 must still hand
        // over book 10 and not whatever book now sits at another position.
        click(row(books, R.id.tv_title, "book 10"));
        BookInfo book = (BookInfo) started(favourites, CommonBookDetailsActivity.class).getSerializableExtra("book");
        assertEquals("book 10", book.getBookName());
    }

    @Test
    public void aFavouriteKeptOnItsDetailPageShowsHereAndIsTakenBackHere() throws Exception {
        MainActivity main = openMe();
        // Arguments are the page's address, its id 35, its kind and its title; the title is what
        // the favourites list is later checked for.
        NewsActivity page = launch(NewsActivity.class, NewsActivity.getIntent(SgsApplication.getContext(),
                "http://pages.test.example/35.html", "35", NewsActivity.INFORMATION, "", "kept on its page"));
        waitForRequests();
        click(page.findViewById(R.id.tv_normal_collect));
        // The keep request has to be answered before favourites opens, or the new item would be
        // missing from the list.
        waitForRequests();

        CollectionActivity favourites = openFromMe(main, R.id.my_mine_bd_wdsc, CollectionActivity.class);
        RecyclerView news = list(favourites, 0);
        waitUntil(showing(news, "kept on its page"));
        // The item kept on its page is the newest, so it heads the list ahead of the two seeded
        // ones.
        assertEquals(Arrays.asList("kept on its page", "last kept", "first kept"), rows(news, R.id.tv_title));
        click(row(news, R.id.tv_title, "kept on its page"));
        NewsActivity kept = follow(favourites, NewsActivity.class);
        waitForRequests();
        TextView collect = (TextView) kept.findViewById(R.id.tv_normal_collect);
        assertEquals(View.VISIBLE, kept.findViewById(R.id.ll_normal).getVisibility());
        // Index 1 of the compound drawables is the top one; the pressed icon means the page shows
        // the item as already kept.
        assertEquals(R.mipmap.collect_hui_pressed, shadowOf(collect.getCompoundDrawables()[1]).getCreatedFromResId());
        click(collect);
        waitForRequests();
        assertEquals(R.mipmap.collect_hui, shadowOf(collect.getCompoundDrawables()[1]).getCreatedFromResId());
        // Taking it back deletes the user's collects row for page 35 as well as changing the icon.
        assertTrue(server.getStore().where("collects", "resources_id", "35", "uid", "" + UID).isEmpty());
    }

    /** The list of the favourites' tab (0 news, 1 books). */
    private RecyclerView list(CollectionActivity favourites, int tab) {
        // Runs pending tasks first so the fragments exist and their views are built before being
        // read.
        idle();
        Fragment page = favourites.getSupportFragmentManager().getFragments().get(tab);
        // Fails at once if the fragment manager's order differs from the tabs, rather than
        // silently reading the other tab's list.
        assertEquals(tab, page.getArguments().getInt("position"));
        return (RecyclerView) page.getView().findViewById(R.id.recycler_list);
    }
}
