/*
 * Tests the welfare page of ColumnActivity, seeded from welfare.json, and each screen its grid and
 * lists open. Each test launches the column, takes the view of the fragment behind the pager's
 * current item, and waits for its goods before tapping. The column field keeps the launched
 * activity so that started and follow can read what it opened. Login state is set per test with
 * logIn or logInWithCard. The grid entries check it: some ask for any login, some for a member
 * card.
 */
package com.sh.labor.book.flj;

import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.flj.FljHdActivity;
import com.sh.labor.book.activity.flj.FljZxHdActivity;
import com.sh.labor.book.activity.flj.MoreGoodListActivity;
import com.sh.labor.book.activity.flj.MyKaKaActivity;
import com.sh.labor.book.activity.flj.YhshActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.my.BdCardActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Endpoint;
import backend.Envelope;
import backend.Reply;
import backend.Request;
import backend.Store;

/** 福利街: the welfare page (ColumnActivity's page 6) and the screens its grid and lists open. */
public class WelfareTest extends StreetTestCase {

    /**
     * Set by openWelfarePage, which every test calls first; it is null before that.
     */
    private ColumnActivity column;

    @Override
    protected String[] seeds() {
        return new String[]{"welfare.json"};
    }

    /** Opens the column pager on 福利街, as Home and the quick columns do, and waits for its goods. */
    private View openWelfarePage() {
        // Position 6 selects the welfare page in the column pager.
        column = launch(ColumnActivity.class, new Intent(SgsApplication.getContext(), ColumnActivity.class).putExtra("position", 6));
        ViewPager pager = (ViewPager) column.findViewById(R.id.viewPager);
        // The fragment behind the current pager item holds the page's views.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // food is one of the seeded kinds, so seeing it means the goods request has returned.
        waitForText(page, "food");
        return page;
    }

    /** Taps the grid entry of the welfare page showing this name. */
    private void tapGrid(View page, String name) {
        AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.grid_flj);
        View item = (View) withText(grid, name).getParent();
        // performItemClick runs the grid's item listener with the cell's own position, as a real
        // tap would; idle then runs whatever the listener posted.
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        idle();
    }

    @Test
    public void thePageListsGoodsByKindAndMoreListsAllOfAKind() throws Exception {
        logInWithCard(7, "13800000007", "C-7");
        View page = openWelfarePage();
        assertNotNull(withText(page, "tea"));
        // The page shows only part of each kind, so salt is absent here but listed once More opens
        // the food kind.
        assertNull("three goods a kind on the page", withText(page, "salt"));
        View banner = (View) withText(page, "summer sale").getParent();
        // The banner's first image is two levels below the view holding its caption, and tapping
        // it opens the banner's link in NewsActivity.
        click(((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0));
        assertEquals("http://pages.test.example/b6.html", started(column, NewsActivity.class).getStringExtra("url"));

        // Each kind's header row has its own more button, found inside the row that shows the
        // kind's name.
        click(((View) withText(page, "food").getParent()).findViewById(R.id.flj_item_more));
        MoreGoodListActivity more = follow(column, MoreGoodListActivity.class);
        RecyclerView list = (RecyclerView) more.findViewById(R.id.more_good_recycler);
        waitForText(list, "rice");
        // the rows sit below the list's refresh header
        list.scrollToPosition(list.getAdapter().getItemCount());
        // Idling the main looper for a second lets the scroll finish and the newly visible rows
        // bind before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("food", ((TextView) more.findViewById(R.id._tv_title)).getText().toString());
        // bus pass belongs to another kind, so More lists only the chosen kind.
        assertNull(withText(list, "bus pass"));
        click((View) withText(list, "salt").getParent());
        assertEquals("http://pages.test.example/g15.html", started(more, NewsActivity.class).getStringExtra("url"));
    }

    @Test
    public void aFullPageOfKindsLoadsTheNextKindsAtItsEnd() throws Exception {
        // Nine extra kinds, each with one goods item, are stored before the page loads, so the
        // kinds outnumber what the first request returns.
        for (int i = 1; i <= 9; i++) {
            JsonObject goods = new JsonObject();
            goods.addProperty("type_name", "kind " + i);
            goods.addProperty("goods_name", "goods " + i);
            server.getStore().insert("welfare_goods", goods);
        }
        logInWithCard(7, "13800000007", "C-7");
        RecyclerView list = (RecyclerView) openWelfarePage().findViewById(R.id.recycler_view);
        waitForRequests();
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even scrolled to the end, kind 9 is still missing because it belongs to the next page.
        assertNull(withText(list, "kind 9"));
        // Calling the scroll-state callback with idle runs the list's load-more check; the scroll
        // by code alone did not load the next kinds.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitForRequests();
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(withText(list, "kind 9"));
    }

    @Test
    public void activityWelfareAsksALoginAndOpensCardItemsToCardHoldersOnly() throws Exception {
        View page = openWelfarePage();
        // With nobody logged in, the activity-welfare entry asks for a login, and confirming opens
        // the login screen.
        tapGrid(page, "活动福利");
        answerDialog("您还未登录，是否现在登录？", "确定");
        started(column, LoginRegisterActivity.class);

        // A plain login without a card is enough to open the activity list.
        logIn(7, "13800000007");
        tapGrid(page, "活动福利");
        FljHdActivity welfare = follow(column, FljHdActivity.class);
        View list = welfare.findViewById(R.id.lv_news);
        waitForText(list, "members' spa");
        assertNotNull(withText(list, "spring offers"));
        // members' spa needs a card, so for this user without one the tap opens card binding
        // instead of a page.
        click((View) withText(list, "members' spa").getParent());
        started(welfare, BdCardActivity.class);
        click((View) withText(list, "cinema night").getParent());
        assertEquals("http://pages.test.example/w1.html", started(welfare, NewsActivity.class).getStringExtra("url"));
    }

    @Test
    public void exclusiveEventsAreForCardHoldersAndListTheirColumn() throws Exception {
        // The list is served by the news area's stand-in (ConsultingInfoApi): here an empty one,
        // and what the screen asks for is kept.
        final Map<String, String> asked = new HashMap<>();
        // Replaces the list endpoint: it records every parameter the screen sends and replies with
        // the rows of the none table, which this test never fills.
        server.route("api2/ConsultingInfoApi/GetConsultingInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                asked.putAll(request.params());
                return Reply.json(Envelope.list(store.all("none")));
            }
        });
        logIn(7, "13800000007");
        View page = openWelfarePage();
        tapGrid(page, "专享活动");
        // Logged in without a card, the exclusive-events entry asks the user to bind a card, and
        // confirming opens the binding screen.
        answerDialog("您暂未绑定工会会员服务卡,是否前往绑定?", "确定");
        started(column, BdCardActivity.class);

        // Logging in again with card C-7 replaces the user, so the same tap now opens the events.
        logInWithCard(7, "13800000007", "C-7");
        tapGrid(page, "专享活动");
        Activity events = follow(column, FljZxHdActivity.class);
        assertEquals("专享活动", ((TextView) events.findViewById(R.id._tv_title)).getText().toString());
        // The list request goes out asynchronously, so the test waits until its parameters have
        // been recorded.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return asked.containsKey("column_id");
            }
        });
        // The screen asks for column 0807 under column code 08.
        assertEquals("0807", asked.get("column_id"));
        assertEquals("08", asked.get("column_code"));
    }

    @Test
    public void discountMerchantsListTheMerchantsColumn() throws Exception {
        logInWithCard(7, "13800000007", "C-7");
        View page = openWelfarePage();
        tapGrid(page, "优惠商户");
        YhshActivity merchants = follow(column, YhshActivity.class);
        final RecyclerView list = (RecyclerView) merchants.findViewById(R.id.recyclerview);
        // The merchant rows load asynchronously, and the wait ends once a bound row's submit_tv
        // exists.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.submit_tv) != null;
            }
        });
        assertEquals(2, list.getAdapter().getItemCount());
        click(list.findViewById(R.id.submit_tv));
        // The first row's submit_tv is the view found, and it opens that merchant's page.
        assertEquals("http://pages.test.example/m4.html", started(merchants, NewsActivity.class).getStringExtra("url"));
    }

    @Test
    public void myCardShowsTheCardAndItsInsurance() throws Exception {
        logInWithCard(7, "13800000007", "C-7");
        View page = openWelfarePage();
        tapGrid(page, "我的卡卡");
        MyKaKaActivity card = follow(column, MyKaKaActivity.class);
        // Both texts come from the my_card_bean that logInWithCard stored with the user.
        assertNotNull(withText(card.getWindow().getDecorView(), "C-7"));
        assertNotNull(withText(card.getWindow().getDecorView(), "accident"));
        // Resubmitting from the card screen goes back to card binding.
        click(card.findViewById(R.id.my_kaka_resubmit));
        started(card, BdCardActivity.class);
    }
}
