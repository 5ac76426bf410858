/*
 * Logs in as user 9, opens the 减压舱 menu entry and walks its tab pager. An article opens
 * NewsActivity with its page url, a counselling tab's sub-tabs swap their lists, and an activity's
 * detail screen leads to the sign-up form. The form is filled through text fields, choice lists
 * and the date and time dialogs, then submitted. The registration row saved under uid 9 is then
 * checked field by field.
 */
package com.sh.labor.book.jyc;

import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.jyc.JycCommonTabActivity;
import com.sh.labor.book.activity.jyc.JycFormActivity;
import com.sh.labor.book.sgy.ColumnTestCase;

import org.junit.Test;

/** The decompression cabin (减压舱): its article lists and signing up for an activity. */
public class DecompressionTest extends ColumnTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"jyc-cabin.json"};
    }

    @Test
    public void listsOpenTheirItemsAndAnActivityTakesASignUp() throws Exception {
        logIn(9, "13800000009");
        // The menu entry starts the cabin screen, and follow launches it from that start.
        JycCommonTabActivity cabin = follow(openMenu("减压舱", 0), JycCommonTabActivity.class);
        ViewPager pages = (ViewPager) cabin.findViewById(R.id.viewPager);
        tap(waitForText(pages, "如何缓解焦虑"));
        // The list row hands its page url to NewsActivity as the url extra.
        assertEquals("http://pages.test.example/401.html", started(cabin, NewsActivity.class).getStringExtra("url"));

        // Counselling: its sub-tabs list their own columns.
        pages.setCurrentItem(2);
        // Switching pages only posts work; idling the looper lets the new page build and send its
        // request.
        idle();
        waitForText(pages, "心理大咖面对面");
        // its first sub-tab loads twice (checked, then first shown): the later answer would replace the next tab's list
        waitForRequests();
        // shownWithText is used so the tap goes to a 志愿者 view that is actually on screen.
        click(shownWithText(pages, "志愿者"));
        waitForText(pages, "志愿者招募中");

        pages.setCurrentItem(4);
        idle();
        tap(waitForText(pages, "减压团训报名"));
        NewsActivity detail = follow(cabin, NewsActivity.class);
        // The sign-up button appears only once the detail has loaded, so the test waits for it
        // before clicking.
        waitUntilShown(detail.findViewById(R.id.news_bottom_bm));
        click(detail.findViewById(R.id.news_bottom_bm));
        JycFormActivity form = follow(detail, JycFormActivity.class);
        type(form, R.id.jyc_bm_name, "周女士");
        click(form.findViewById(R.id.jyc_bm_sex));
        // pick chooses an entry by its index in the choice list the field just opened.
        pick(1);
        type(form, R.id.jyc_bm_gzdw, "某某公司");
        click(form.findViewById(R.id.jyc_bm_qx));
        pick(2);
        type(form, R.id.jyc_bm_phone, "13800000009");
        type(form, R.id.jyc_bm_email, "z@test.example");
        click(form.findViewById(R.id.jyc_bm_sksj));
        // The time field opens a date picker and then a time picker, each found by its fragment
        // tag and closed with its own done button.
        confirm(form, "datepicker", com.fourmob.datetimepicker.R.id.done);
        confirm(form, "timepicker", com.fourmob.datetimepicker.R.id.done_button);
        type(form, R.id.jyc_bm_skdd, "公司会议室");
        type(form, R.id.jyc_bm_count, "35");
        click(form.findViewById(R.id.submit_tv));
        // Waits for the form to finish before reading the store, so the submitted registration is
        // saved by then.
        waitUntilFinished(form);

        JsonObject registration = server.getStore().where("registrations", "uid", "9").get(0);
        // activityInfoId and course_name tie the registration to the activity opened from page 4.
        assertEquals("501", registration.get("activityInfoId").getAsString());
        assertEquals("减压团训报名", registration.get("course_name").getAsString());
        assertEquals("周女士", registration.get("user_name").getAsString());
        assertEquals("35", registration.get("number").getAsString());
    }
}
