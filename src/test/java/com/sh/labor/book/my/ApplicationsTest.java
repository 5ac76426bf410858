/*
 * Covers the Me tab's application history: an application's progress steps, the comment it takes
 * and the list where that comment can be liked, plus the validation that blocks a comment with no
 * stars. Screens are reached through MeTestCase's openMe and openFromMe, every wait polls through
 * waitUntil, and rows are looked up by their title text, so a test fails if the seeded application
 * titled accident insurance is missing. Results are checked both on screen and in the server's
 * store, which the comment and the like write to.
 */
package com.sh.labor.book.my;

import static com.sh.labor.book.testing.Views.row;
import static com.sh.labor.book.testing.Views.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonIncludeXxActivity;
import com.sh.labor.book.activity.common.CommonScheduleActivity;
import com.sh.labor.book.activity.common.SbCommentActivity;
import com.sh.labor.book.activity.my.SqHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Store;

/** Applications from the Me tab: the history, an application's progress, commenting and liking. */
public class ApplicationsTest extends MeTestCase {

    @Test
    public void anApplicationShowsItsProgressAndTakesTheUsersComment() throws Exception {
        SqHistoryActivity history = openHistory();
        final RecyclerView applications = (RecyclerView) history.findViewById(R.id.xrecycler_list);
        // Rows are found by title text, so the test keeps working whatever order the history lists
        // them in.
        click(row(applications, R.id.tv_title, "accident insurance"));
        CommonScheduleActivity progress = follow(history, CommonScheduleActivity.class);
        idle();
        RecyclerView steps = (RecyclerView) progress.findViewById(R.id.common_schedule_recycler);
        // The steps appear in the order the progress screen lists them, the submission first.
        assertEquals(Arrays.asList("submitted", "处理完毕"), rows(steps, R.id.schedule_item_title));

        click(row(applications, R.id.tv_title, "accident insurance").findViewById(R.id.bt_comment));
        SbCommentActivity comment = follow(history, SbCommentActivity.class);
        // star() counts from one, so a score of 5 taps the fifth child of the first bar.
        click(star(comment, R.id.ratingbar, 5));
        click(star(comment, R.id.ratingbar1, 4));
        ((EditText) comment.findViewById(R.id.et_comm)).setText("well done");
        click(comment.findViewById(R.id.fb_title_send));
        // The row swaps its comment button for the already-commented one only after the send
        // succeeds; the comment screen is finished by then.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(applications, R.id.tv_title, "accident insurance").findViewById(R.id.bt_comment_false)
                        .getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(comment.isFinishing());

        Intent shown = started(comment, CommonIncludeXxActivity.class);
        assertEquals("0403", shown.getStringExtra("target_type"));
        // Robolectric starts nothing on its own, so the intent fired by the comment screen is
        // launched here by hand.
        CommonIncludeXxActivity comments = launch(CommonIncludeXxActivity.class, shown);
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycler_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list, R.id.pl_content).size() == 2;
            }
        });
        // The comment just sent comes first, ahead of the comment already seeded.
        assertEquals(Arrays.asList("well done", "quick"), rows(list, R.id.pl_content));
        click(row(list, R.id.pl_content, "quick").findViewById(R.id.zan_count));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Index 1 is the row of the comment titled quick, whose like count goes from empty
                // to 1.
                return "1".equals(rows(list, R.id.zan_count).get(1));
            }
        });
        // The like must be stored exactly once for that comment's code and user 7.
        assertEquals(1, server.getStore().where("comment_likes", "code", "C62", "uid", "7").size());
    }

    @Test
    public void aCommentWithoutStarsIsNotSent() throws Exception {
        SqHistoryActivity history = openHistory();
        RecyclerView applications = (RecyclerView) history.findViewById(R.id.xrecycler_list);
        click(row(applications, R.id.tv_title, "accident insurance").findViewById(R.id.bt_comment));
        SbCommentActivity comment = follow(history, SbCommentActivity.class);
        ((EditText) comment.findViewById(R.id.et_comm)).setText("no stars");
        click(comment.findViewById(R.id.fb_title_send));
        // The half-second real-time wait gives any background send time to reach the server, so
        // the empty store below is not just an early check.
        Thread.sleep(500);
        idle();
        assertEquals("请给我们的服务态度打分", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getStore().where("application_comments", "uid", "7").isEmpty());
        // The application is still marked as not commented.
        assertEquals(0, Store.num(server.getStore().byId("applications", "60"), "is_comment"));
    }

    private SqHistoryActivity openHistory() throws Exception {
        MainActivity main = openMe();
        SqHistoryActivity history = openFromMe(main, R.id.my_mine_bd_sqjl, SqHistoryActivity.class);
        final RecyclerView applications = (RecyclerView) history.findViewById(R.id.xrecycler_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The history loads after it opens; the row is looked up until it stops being
                // null.
                return row(applications, R.id.tv_title, "accident insurance") != null;
            }
        });
        return history;
    }

    /** The star of the rating bar that gives the score. */
    private static View star(SbCommentActivity comment, int bar, int score) {
        // Assumes the rating bar's children are its stars in order, so a score of n maps to child
        // n - 1.
        return ((ViewGroup) comment.findViewById(bar)).getChildAt(score - 1);
    }
}
