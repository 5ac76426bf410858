/*
 * Drives the main screen's 留言板 tab against the board.json seed. It covers the hot questions and
 * their answer screen, and asking a question and finding it among the user's questions. From an
 * answered question, 继续留言 goes back to the board with that question's type chosen, and the
 * information tab opens an article. Lists are RecyclerViews read row by row through a text view
 * inside each row, after waiting for the expected row count.
 */
package com.sh.labor.book.lyb;

import static com.sh.labor.book.testing.Views.row;
import static com.sh.labor.book.testing.Views.rows;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.lyb.LyFkActivity;
import com.sh.labor.book.activity.lyb.LybMyQuestionActivity;
import com.sh.labor.book.activity.lyb.MyQuestionDetailsActivity;
import com.sh.labor.book.gj.TabTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Store;

/**
 * 留言板: the hot questions, asking one, my questions with their answers, and the information list,
 * on a phone's screen (the question form leaves the list no room on Robolectric's smaller default).
 */
@Config(qualifiers = "w360dp-h640dp")
public class MessageBoardTest extends TabTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"board.json"};
    }

    @Test
    public void aHotQuestionShowsItsAnswer() throws Exception {
        MainActivity main = openTab(R.id.rb_ly);
        final RecyclerView hot = (RecyclerView) main.findViewById(R.id.lv_news);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both seeded rows before their order is compared.
                return rows(hot, R.id.tv).size() == 2;
            }
        });
        assertEquals(Arrays.asList("互助保障咨询", "法律维权咨询"), rows(hot, R.id.tv));
        click(row(hot, R.id.tv, "法律维权咨询").findViewById(R.id.rl));
        MyQuestionDetailsActivity details = follow(main, MyQuestionDetailsActivity.class);
        assertEquals("My overtime was not paid.", text(details, R.id.tv_content));
        assertEquals("Keep your records and call 12351.", text(details, R.id.tv_replay_content));
        // Opened from the hot list, the details hide the 继续留言 button that the user's own answered
        // question shows.
        assertEquals(View.GONE, details.findViewById(R.id.submit_tv).getVisibility());
    }

    @Test
    public void myQuestionIsKeptAndListedWithMyAnsweredOneWhichLeadsToAskingAgain() throws Exception {
        logIn(7, "13800000000");
        MainActivity main = openTab(R.id.rb_ly);
        click(main.findViewById(R.id.ll));
        // The type chooser is a popup; row 2 picks 互助保障咨询, which the type label then shows.
        tapMenuRow(shadowOf(SgsApplication.getsInstance()).getLatestPopupWindow(), 2);
        assertEquals("互助保障咨询", text(main, R.id.tv_lx));
        type((EditText) main.findViewById(R.id.et_wt), "Is dental care covered?");
        click(main.findViewById(R.id.tv_post));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // User 7 has one seeded question, so a count of two means the new one was saved.
                return server.getStore().where("questions", "uid", "7").size() == 2;
            }
        });
        // Drains the remaining requests, so the post's answer has been handled and LyFkActivity
        // has been started before it is followed.
        waitForRequests();
        follow(main, LyFkActivity.class);
        // The new question is stored with type 3, the type of the chosen 互助保障咨询.
        JsonObject asked = server.getStore().where("questions", "uid", "7", "type", "3").get(0);
        assertEquals("Is dental care covered?", Store.str(asked, "question"));
        // A successful post empties the question field.
        assertEquals("", text(main, R.id.et_wt));

        click(main.findViewById(R.id.my_question));
        final LybMyQuestionActivity mine = follow(main, LybMyQuestionActivity.class);
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.xrecycler_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list, R.id.tv_content).size() == 2;
            }
        });
        // The question just asked is listed before the seeded one, each with its type name in the
        // same order.
        assertEquals(Arrays.asList("Is dental care covered?", "When is my card ready?"), rows(list, R.id.tv_content));
        assertEquals(Arrays.asList("互助保障咨询", "办卡申请咨询"), rows(list, R.id.tv_type_name));
        click(row(list, R.id.tv_content, "When is my card ready?").findViewById(R.id.rl));
        MyQuestionDetailsActivity details = follow(mine, MyQuestionDetailsActivity.class);
        assertEquals("Within two weeks.", text(details, R.id.tv_replay_content));

        // 继续留言: back on the board with the question's type chosen.
        click(details.findViewById(R.id.submit_tv));
        // Both the details and the list screen finish, leaving the main screen.
        assertTrue(details.isFinishing());
        assertTrue(mine.isFinishing());
        backToMain();
        // The board's type label now holds the answered question's type rather than the one chosen
        // for the earlier post.
        assertEquals("办卡申请咨询", text(main, R.id.tv_lx));
    }

    @Test
    public void theInformationTabListsTheBoardsArticlesAndOpensOne() throws Exception {
        MainActivity main = openTab(R.id.rb_ly);
        // The information tab is chosen by its title in the tab strip.
        click(withText(main.findViewById(R.id.tp_ly), "互助保障ABC"));
        final RecyclerView articles = (RecyclerView) main.findViewById(R.id.recycler_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(articles, R.id.tv_title).size() == 2;
            }
        });
        assertEquals(Arrays.asList("Who the mutual-aid plan covers", "How to claim a payout"), rows(articles, R.id.tv_title));
        click(row(articles, R.id.tv_title, "How to claim a payout"));
        Intent article = started(main, NewsActivity.class);
        // The article's detail url is passed to NewsActivity in the url extra.
        assertEquals("http://news.unionapp.example/detail/7102.html", article.getStringExtra("url"));
    }
}
