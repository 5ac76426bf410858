/*
 * Checks the points screens opened from the Me tab's sign-in entry. It covers the task list, a
 * sign-in that adds 5 points, and the refusal of a second sign-in the same day. It also checks the
 * rules page link, the my-points history and the mall's user name. The second test seeds eleven
 * point records and triggers load more on the history fragment. It then reads the adapter's
 * backing list to see twelve distinct rows.
 */
package com.sh.labor.book.my;

import static com.sh.labor.book.testing.Views.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.my.GetJfActivity;
import com.sh.labor.book.activity.my.JfscActivity;
import com.sh.labor.book.activity.my.jf.JfgzActivity;
import com.sh.labor.book.activity.my.jf.MyJfActivity;
import com.sh.labor.book.model.my.MyJfDetailModel;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.Store;

/** Points from the Me tab's sign-in: signing in once a day, the rules, my points and the mall. */
public class PointsTest extends MeTestCase {

    @Test
    public void signingInAddsPointsOnceAndMyPointsListThem() throws Exception {
        MainActivity main = openMe();
        final GetJfActivity jf = openFromMe(main, R.id.my_mine_qd_tv, GetJfActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The balance loads asynchronously; it starts at 20 for user 7.
                return "20".equals(text(jf, R.id.tv_usr_jf));
            }
        });
        RecyclerView tasks = (RecyclerView) jf.findViewById(R.id.recycler_list);
        assertEquals(Arrays.asList("complete the profile", "bind a card"), rows(tasks, R.id.jf_item_name));
        // The first task is shown as finished, and the second one offers "+20".
        assertEquals(View.VISIBLE, tasks.getChildAt(0).findViewById(R.id.jf_item_finish).getVisibility());
        assertEquals("+20", rows(tasks, R.id.jf_item_count).get(1));

        // The normal sign-in adds 5 points: the balance goes from 20 to 25, and the day count
        // becomes 1.
        click(jf.findViewById(R.id.tv_normal_sign));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已签到".equals(text(jf, R.id.tv_normal_sign));
            }
        });
        assertEquals("25", text(jf, R.id.tv_usr_jf));
        assertEquals("1", text(jf, R.id.tv_sign_days));
        // Trying the other sign-in kind on the same day is refused with a toast. The stored
        // balance staying at 25 proves no points were added.
        click(jf.findViewById(R.id.tv_luck_sign));
        assertEquals("您今日已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(25, Store.num(server.getStore().byId("users", "7"), "integration"));

        click(jf.findViewById(R.id.ll_jf_rule));
        JfgzActivity rules = follow(jf, JfgzActivity.class);
        click(rules.findViewById(R.id.jfgz_jflj));
        // The rules entry opens a web page whose url ends with the integral rule query.
        assertTrue(started(rules, NewsActivity.class).getStringExtra("url").endsWith("IntegralRule?q_type=1"));

        click(jf.findViewById(R.id.get_jf_my_jf));
        MyJfActivity mine = follow(jf, MyJfActivity.class);
        final RecyclerView earned = (RecyclerView) mine.findViewById(R.id.common_recycler);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The history shows two rows: today's sign-in and the seeded profile task.
                return rows(earned, R.id.my_jf_detail_item_title).size() == 2;
            }
        });
        // Newest first: the sign-in's "+5" is row 0.
        assertEquals(Arrays.asList("每日签到", "complete the profile"), rows(earned, R.id.my_jf_detail_item_title));
        assertEquals("+5", rows(earned, R.id.my_jf_detail_item_count).get(0));

        click(mine.findViewById(R.id.my_jf_jfsc));
        // The mall page shows the user's nickname.
        assertEquals("user7", text(follow(mine, JfscActivity.class), R.id.jfsc_name));
    }

    @Test
    public void loadingMorePointsListsTheNextPageOnce() throws Exception {
        // Eleven dated records for user 7 plus the one seeded record give 12. The `%02d` format
        // pads the day, so i = 3 gives "2017-01-03 08:00".
        for (int i = 1; i <= 11; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("uid", "" + UID);
            record.addProperty("type", "1");
            record.addProperty("title", "task " + i);
            record.addProperty("date", String.format("2017-01-%02d 08:00", i));
            record.addProperty("count", "+1");
            server.getStore().insert("point_records", record);
        }
        MainActivity main = openMe();
        GetJfActivity jf = openFromMe(main, R.id.my_mine_qd_tv, GetJfActivity.class);
        click(jf.findViewById(R.id.get_jf_my_jf));
        MyJfActivity mine = follow(jf, MyJfActivity.class);
        RecyclerView earned = (RecyclerView) mine.findViewById(R.id.common_recycler);
        waitForRows(earned, R.id.my_jf_detail_item_title);
        // The first page's request must finish before load more, so the two loads don't overlap.
        waitForRequests();
        ((XRecyclerView.LoadingListener) mine.getSupportFragmentManager().getFragments().get(0)).onLoadMore();
        waitForRequests();
        Set<String> titles = new HashSet<>();
        // `mData` is the adapter's full backing list; 12 items with 12 distinct titles means
        // nothing was appended twice.
        List<MyJfDetailModel> listed = ReflectionHelpers.getField(earned.getAdapter(), "mData");
        for (MyJfDetailModel row : listed) {
            titles.add(row.getTitle());
        }
        assertEquals(12, listed.size());
        assertEquals(12, titles.size());
    }
}
