/*
 * Opens the 欢乐谷 page of ColumnActivity and follows entries of its grid: events, associations,
 * meetups and the rating list with its explanation screen. The events entry is covered twice, once
 * with the banner and login gate for users and once with the organiser's popup for publishing and
 * listing events. Each test routes the column's news request to the seeded store, launches the
 * column at position 7, taps an entry and follows the started screen. Links are checked as the url
 * and title extras handed to NewsActivity, and the data comes from happyvalley.json.
 */
package com.sh.labor.book.hlg;

import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.hlg.NewestHdActivity;
import com.sh.labor.book.activity.hlg.ReleaseHdActivity;
import com.sh.labor.book.activity.hlg.XhzjActivity;
import com.sh.labor.book.activity.hlg.YdybActivity;
import com.sh.labor.book.activity.hlg.ZlpjActivity;
import com.sh.labor.book.activity.hlg.ZlpjDescActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.flj.StreetTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Endpoint;
import backend.Envelope;
import backend.Reply;
import backend.Request;
import backend.Store;

/** 欢乐谷: ColumnActivity's page 7 and the events, associations, meetups and rating its grid opens. */
public class HappyValleyTest extends StreetTestCase {

    /**
     * Set by openFromTheColumn. Each test reads it to follow the screen that the tapped entry
     * started.
     */
    private ColumnActivity column;

    @Override
    protected String[] seeds() {
        return new String[]{"happyvalley.json"};
    }

    /**
     * Opens the column pager on 欢乐谷 and taps its grid entry. The page shows its grid with the
     * column's news list, which the news area's stand-in (ConsultingInfoApi) serves: here that
     * list is empty.
     */
    private void openFromTheColumn(String entry) {
        // The route is registered before the column is launched, so the page's request finds it.
        // It answers with every news row in the store.
        server.route("api2/ConsultingInfoApi/GetConsultingInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.list(store.all("news")));
            }
        });
        column = launch(ColumnActivity.class, new Intent(SgsApplication.getContext(), ColumnActivity.class).putExtra("position", 7));
        ViewPager pager = (ViewPager) column.findViewById(R.id.viewPager);
        // The page is read from the fragment at the pager's current item, which is the page for
        // position 7.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        waitForText(page, entry);
        // The tap goes to the grid cell that holds the label, not to the label's own text view.
        click((View) withText(page, entry).getParent());
    }

    @Test
    public void eventsShowTheBannerAndTheListAndOpenAnEventToSignedInUsers() throws Exception {
        openFromTheColumn("活动赛事");
        NewestHdActivity events = follow(column, NewestHdActivity.class);
        final ViewGroup banner = (ViewGroup) events.findViewById(R.id.hdss_banner);
        waitForText(banner, "spring run");
        // An account that is only logged out or ordinary must not see the publish menu button.
        assertEquals("only organisers publish", View.GONE, events.findViewById(R.id.img_right).getVisibility());
        View list = events.findViewById(R.id.hdss_viewPager);
        waitForText(list, "chess cup");
        assertNotNull(withText(list, "已16报名/限16人"));
        assertNotNull(withText(list, "定向活动"));

        // Before login, tapping the row asks the user to log in. Confirming opens
        // LoginRegisterActivity instead of the event.
        click(rowOf(withText(list, "chess cup"), R.id.parent_listview_first));
        answerDialog("您还未登录，是否现在登录？", "确定");
        started(events, LoginRegisterActivity.class);

        logIn(9, "13800000009");
        click(rowOf(withText(list, "chess cup"), R.id.parent_listview_first));
        Intent page = started(events, NewsActivity.class);
        // After login the same row opens the event's page, with resources_type set to 7.
        assertEquals("http://activity.test.example/hudong/index.php?s=/addon/Activity/Activity/detail/id/71", page.getStringExtra("url"));
        assertEquals("7", page.getStringExtra("resources_type"));
        // The first child of the banner's first slide is tapped. The test expects it to open the
        // spring run event.
        click(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        assertEquals("spring run", started(events, NewsActivity.class).getStringExtra("title"));
    }

    @Test
    public void anOrganiserPublishesAnEventAndListsTheEventsPublished() throws Exception {
        // account_type 1 is what the test uses to make the user an organiser, so img_right is
        // expected to show.
        logInAs(new JSONObject().put("uid", 7).put("mobile", "13800000007").put("account_type", 1));
        openFromTheColumn("活动赛事");
        NewestHdActivity events = follow(column, NewestHdActivity.class);
        click(events.findViewById(R.id.img_right));
        // The popup from img_right offers tv_add, which opens the publishing page, and tv_list,
        // which opens the published events.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add));
        assertEquals("http://activity.service.example/hudong/index.php?s=/addon/Activity/Activity/release_activity_by_phone",
                started(events, NewsActivity.class).getStringExtra("url"));

        click(events.findViewById(R.id.img_right));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_list));
        ReleaseHdActivity published = follow(events, ReleaseHdActivity.class);
        View list = published.findViewById(R.id.recycler_list);
        waitForText(list, "chess cup");
        // The published list shows chess cup but not spring run, unlike the events screen, which
        // shows both.
        assertNull(withText(list, "spring run"));
        click(rowOf(withText(list, "chess cup"), R.id.parent_listview_first));
        // Opened from the published list, the detail link carries &uuid=7, the organiser's uid.
        assertEquals("http://activity.test.example/hudong/index.php?s=/addon/Activity/Activity/detail/id/71&uuid=7",
                started(published, NewsActivity.class).getStringExtra("url"));
    }

    @Test
    public void associationsListTheLargestFirstAndOpenTheirPage() throws Exception {
        logIn(9, "13800000009");
        openFromTheColumn("协会之家");
        XhzjActivity associations = follow(column, XhzjActivity.class);
        View list = associations.findViewById(R.id.common_recycler);
        waitForText(list, "anglers");
        View choir = rowOf(withText(list, "choir"), R.id.ll_xhzj_root);
        View anglers = rowOf(withText(list, "anglers"), R.id.ll_xhzj_root);
        // Rows are compared by the top of each root's parent, which is the item view in the list.
        // A smaller top means the row is listed higher.
        assertTrue("most members first", ((View) choir.getParent()).getTop() < ((View) anglers.getParent()).getTop());
        click(choir);
        // The association page link ends with uid=9, the logged-in user.
        assertEquals("http://activity.test.example/assoc/81.html?uid=9", started(associations, NewsActivity.class).getStringExtra("url"));
    }

    @Test
    public void sportsMeetupsOpenTheirForms() throws Exception {
        logIn(9, "13800000009");
        openFromTheColumn("运动约吧");
        YdybActivity meetups = follow(column, YdybActivity.class);
        // ydyb_ycp opens the referee form as a web page with its own title.
        click(meetups.findViewById(R.id.ydyb_ycp));
        Intent form = started(meetups, NewsActivity.class);
        assertEquals("http://activity.cluster.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/2", form.getStringExtra("url"));
        assertEquals("约裁判", form.getStringExtra("title"));
    }

    @Test
    public void theRatingRanksTheUnitsAndExplainsItself() throws Exception {
        openFromTheColumn("战力评价");
        ZlpjActivity rating = follow(column, ZlpjActivity.class);
        View list = rating.findViewById(R.id.xrv_zlpj);
        waitForText(list, "district c");
        View last = (View) withText(list, "district c").getParent();
        // district c is expected last, at level 4.
        assertEquals("4", ((TextView) last.findViewById(R.id.tv_zlpj_level)).getText().toString());
        View first = (View) withText(list, "district b").getParent();
        // district b is expected first, showing the level icon and 95 points.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_level_icon).getVisibility());
        assertEquals("95", ((TextView) first.findViewById(R.id.tv_zlpj_point)).getText().toString());

        // tv_right opens the rating's explanation screen.
        click(rating.findViewById(R.id.tv_right));
        ZlpjDescActivity about = follow(rating, ZlpjDescActivity.class);
        assertEquals("说明", ((TextView) about.findViewById(R.id._tv_title)).getText().toString());
    }
}
