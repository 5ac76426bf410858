package com.sh.labor.book.my;

import static com.sh.labor.book.testing.Views.row;
import static com.sh.labor.book.testing.Views.rows;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.my.MyHdActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.Callable;

/** My activities from the Me tab: what the user signed up for, by kind, each opening its page. */
public class MyActivitiesTest extends MeTestCase {

    @Test
    public void signedUpActivitiesOpenTheirPages() throws Exception {
        MainActivity main = openMe();
        MyHdActivity mine = openFromMe(main, R.id.my_mine_bd_bmhd, MyHdActivity.class);
        final RecyclerView valley = list(mine, 0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(valley, R.id.hdss_item_title).isEmpty();
            }
        });
        assertEquals(Collections.singletonList("spring run"), rows(valley, R.id.hdss_item_title));
        click(row(valley, R.id.hdss_item_title, "spring run").findViewById(R.id.parent_listview_first));
        assertEquals("http://pages.test.example/70.html?a=1&uuid=7", started(mine, NewsActivity.class).getStringExtra("url"));

        ((ViewPager) mine.findViewById(R.id.ly_pages)).setCurrentItem(1);
        final RecyclerView kiosk = list(mine, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(kiosk, R.id.join_hd_content).isEmpty();
            }
        });
        assertEquals(Collections.singletonList("reading club"), rows(kiosk, R.id.join_hd_content));
        assertEquals("已12人报名", rows(kiosk, R.id.join_count_tv).get(0));
        click(row(kiosk, R.id.join_hd_content, "reading club"));
        assertEquals("http://pages.test.example/65.html", started(mine, NewsActivity.class).getStringExtra("url"));
    }

    private RecyclerView list(MyHdActivity mine, int tab) {
        idle();
        return (RecyclerView) mine.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.common_recycler);
    }
}
