/*
 * Follows the unread mark from the Me tab into the message centre, then into the notices list, and
 * back to the Me tab. Each step loads asynchronously, so the test polls both the views and the
 * server store until the expected state appears. Opening the notices list marks message 12 as read
 * in the store. After that, returning to the main screen hides the mark.
 */
package com.sh.labor.book.my;

import static com.sh.labor.book.testing.Views.row;
import static com.sh.labor.book.testing.Views.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.my.xx.MyXxListActivity;
import com.sh.labor.book.activity.my.xx.TztxListActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Store;

/** Messages from the Me tab: the unread mark, the message centre, a type's list read and opened. */
public class MessagesTest extends MeTestCase {

    @Test
    public void readingTheUnreadNoticesClearsTheMark() throws Exception {
        final MainActivity main = openMe();
        // The points text appearing shows that the user's data has loaded, so the unread mark's
        // visibility can then be checked.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "积分 20".equals(text(main, R.id.my_mine_jf_tv));
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_mine_msg_not_read_iv).getVisibility());

        MyXxListActivity centre = openFromMe(main, R.id.my_mine_msg_ll, MyXxListActivity.class);
        final RecyclerView types = (RecyclerView) centre.findViewById(R.id.clv);
        // The message types load asynchronously; the test polls until the notices row exists and
        // its dot is showing.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View notices = row(types, R.id.xx_item_title, "通知提醒");
                return notices != null && notices.findViewById(R.id.xx_item_dot).getVisibility() == View.VISIBLE;
            }
        });
        // The offers row has no dot, so the dot belongs to each type and is not a copy of the Me
        // tab's mark.
        assertEquals(View.GONE, row(types, R.id.xx_item_title, "优惠活动").findViewById(R.id.xx_item_dot).getVisibility());
        click(row(types, R.id.xx_item_title, "通知提醒"));

        TztxListActivity notices = follow(centre, TztxListActivity.class);
        assertEquals("通知提醒", text(notices, R.id._tv_title));
        final RecyclerView list = (RecyclerView) notices.findViewById(R.id.clv);
        // Both conditions are needed: the list must show both notices, and the server must already
        // have stored message 12 as read.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list, R.id.tv_messsage_title).size() == 2
                        && Store.str(server.getStore().byId("messages", "12"), "is_read").equals("true");
            }
        });
        // The newer notice is listed first.
        assertEquals(Arrays.asList("newer notice", "older notice"), rows(list, R.id.tv_messsage_title));
        // The click lands on the row's root layout, which is the view that opens the message.
        click(row(list, R.id.tv_messsage_title, "older notice").findViewById(R.id.ll_msg_root));
        Intent page = started(notices, NewsActivity.class);
        assertEquals("http://pages.test.example/n11.html", page.getStringExtra("url"));

        // Coming back refreshes the Me tab, and the mark goes away only after that refresh
        // finishes, so the test waits for it.
        backToMain();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.my_mine_msg_not_read_iv).getVisibility() == View.GONE;
            }
        });
    }
}
