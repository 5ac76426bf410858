/*
 * Checks the "my activities" screen from the Me tab. The screen is a pager of two lists, each
 * shown by its own fragment. The first test reads each list and checks the page url each row
 * opens. The second test seeds eleven more signups for user 7 and calls load more on the first
 * fragment. It then reads the adapter's backing list to check that all twelve are present and none
 * twice. The `list` helper idles the looper before looking up a fragment's `common_recycler`.
 */
package com.sh.labor.book.my;

import static com.sh.labor.book.testing.Views.row;
import static com.sh.labor.book.testing.Views.rows;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.my.MyHdActivity;
import com.sh.labor.book.model.hlg.NewestActivityInfo;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Store;

/** My activities from the Me tab: what the user signed up for, by kind, each opening its page. */
public class MyActivitiesTest extends MeTestCase {

    @Test
    public void signedUpActivitiesOpenTheirPages() throws Exception {
        MainActivity main = openMe();
        MyHdActivity mine = openFromMe(main, R.id.my_mine_bd_bmhd, MyHdActivity.class);
        // Tab 0 of the pager is the first kind of activity; its list fills asynchronously.
        RecyclerView valley = list(mine, 0);
        waitForRows(valley, R.id.hdss_item_title);
        assertEquals(Collections.singletonList("spring run"), rows(valley, R.id.hdss_item_title));
        click(row(valley, R.id.hdss_item_title, "spring run").findViewById(R.id.parent_listview_first));
        // The opened url carries the logged-in user's id as `uuid`, here 7.
        assertEquals("http://pages.test.example/70.html?a=1&uuid=7", started(mine, NewsActivity.class).getStringExtra("url"));

        ((ViewPager) mine.findViewById(R.id.ly_pages)).setCurrentItem(1);
        RecyclerView kiosk = list(mine, 1);
        waitForRows(kiosk, R.id.join_hd_content);
        assertEquals(Collections.singletonList("reading club"), rows(kiosk, R.id.join_hd_content));
        // The count row formats the signup count, so 12 signups read "已12人报名".
        assertEquals("已12人报名", rows(kiosk, R.id.join_count_tv).get(0));
        click(row(kiosk, R.id.join_hd_content, "reading club"));
        assertEquals("http://pages.test.example/65.html", started(mine, NewsActivity.class).getStringExtra("url"));
    }

    @Test
    public void loadingMoreValleyActivitiesListsTheNextPageOnce() throws Exception {
        // Eleven new activities, each with a signup by user 7, plus the seeded "spring run" signup
        // make 12. The test expects all 12 after one load more.
        for (int i = 1; i <= 11; i++) {
            JsonObject activity = new JsonObject();
            activity.addProperty("activity_name", "walk " + i);
            activity.addProperty("activity_link", "http://pages.test.example/w" + i + ".html?a=1");
            JsonObject signup = new JsonObject();
            signup.addProperty("uid", "" + UID);
            // `insert` returns the stored object with its generated id, and the signup points at
            // that id.
            signup.addProperty("activity_id", Store.str(server.getStore().insert("hudong_activities", activity), "id"));
            server.getStore().insert("hudong_signups", signup);
        }
        MainActivity main = openMe();
        MyHdActivity mine = openFromMe(main, R.id.my_mine_bd_bmhd, MyHdActivity.class);
        RecyclerView valley = list(mine, 0);
        waitForRows(valley, R.id.hdss_item_title);
        // The first page's request must finish before load more; otherwise both requests could be
        // in flight at once.
        waitForRequests();
        ((XRecyclerView.LoadingListener) mine.getSupportFragmentManager().getFragments().get(0)).onLoadMore();
        waitForRequests();
        // The adapter's private `mData` holds every loaded item, not just the rows that are laid
        // out, so it is read by reflection.
        List<NewestActivityInfo> listed = ReflectionHelpers.getField(valley.getAdapter(), "mData");
        Set<String> names = new HashSet<>();
        for (NewestActivityInfo activity : listed) {
            names.add(activity.getActivity_name());
        }
        assertEquals(12, listed.size());
        // As many distinct names as items means no page was appended twice.
        assertEquals(12, names.size());
    }

    private RecyclerView list(MyHdActivity mine, int tab) {
        // Idling first lets the fragments create their views; `get(tab)` relies on the fragment
        // manager listing them in tab order.
        idle();
        return (RecyclerView) mine.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.common_recycler);
    }
}
