/*
 * Tests group content through the PyqTestCase helpers, mostly as member 1202 of group 1220.
 * Members publish topics, surveys and activities with photos, and each test checks the stored
 * record and that every image url serves the picked photo's bytes. Other tests read and like a
 * topic, answer a survey, join an activity, and comment. Comment paging is checked by counting the
 * shown rows, which must hold no repeats. Two tests bind adapter rows directly to check rows of
 * options that have no photos. The private helpers open tabs, fill input screens, scroll and seed
 * comments.
 */
package com.sh.labor.book.pyq;

import static com.sh.labor.book.testing.Views.firstOf;
import static com.sh.labor.book.testing.Views.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.CommonBmActivity;
import com.sh.labor.book.activity.common.CommonTopicActivity;
import com.sh.labor.book.activity.pyq.CommentActivity;
import com.sh.labor.book.activity.pyq.CommonInputActivity;
import com.sh.labor.book.activity.pyq.DcDetailFirstActivity;
import com.sh.labor.book.activity.pyq.DcDetailOptionModel;
import com.sh.labor.book.activity.pyq.PyqHdPersonDetailActivity;
import com.sh.labor.book.activity.pyq.PyqHtDetailActivity;
import com.sh.labor.book.activity.pyq.PyqMyGroupActivity;
import com.sh.labor.book.activity.pyq.fb.FbDzActivity;
import com.sh.labor.book.activity.pyq.fb.FbDzAddResultActivity;
import com.sh.labor.book.activity.pyq.fb.FbHdActivity;
import com.sh.labor.book.activity.pyq.fb.FbThemeActivity;
import com.sh.labor.book.adapter.pyq.DcDetailResultListAdapter2;
import com.sh.labor.book.adapter.pyq.FbDcResultListAdapter;
import com.sh.labor.book.model.pyq.FbDcAddResultModel;
import com.sh.labor.book.photoviewer.PhotoActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

/** Content: publishing topics, surveys and activities; reading, voting, signing up, liking, commenting. */
public class ContentTest extends PyqTestCase {

    @Test
    public void aMemberPublishesATopicWithPhotosAndFindsItUnderMyTopics() throws Exception {
        logIn(1202, "13900001202");
        PyqMyGroupActivity group = openGroupAsMember();
        click(group.findViewById(R.id.fab));
        // The floating button's dialog leads to the topic form.
        answerDialog("发话题", "发话题");
        FbThemeActivity topic = follow(group, FbThemeActivity.class);
        type(topic, R.id.fb_theme_title, "读书笔记");
        type(topic, R.id.fb_theme_content, "第一章很精彩");
        RecyclerView photos = (RecyclerView) topic.findViewById(R.id.fb_theme_recycler);
        // Tapping the photo grid's first row opens the picker. After two photos, the grid holds 3
        // items, the one tapped row plus the two photos.
        tapRow(photos, 0);
        File first = photo("first.png");
        File second = photo("second.png");
        pickPhotos(topic, first, second);
        assertEquals(3, photos.getAdapter().getItemCount());
        ((CheckBox) topic.findViewById(R.id.pyq_create_team_check)).setChecked(true);
        click(topic.findViewById(R.id.fb_title_send));
        // Sending uploads the photos and the topic, and the form finishing marks both as done.
        waitUntilFinished(topic);

        JsonObject stored = server.getStore().where("team_infos", "title", "读书笔记").get(0);
        assertEquals("第一章很精彩", Store.str(stored, "content"));
        JsonArray urls = stored.getAsJsonArray("imgs");
        // The stored image urls keep the order in which the photos were picked.
        assertServed(urls.get(0).getAsString(), first);
        assertServed(urls.get(1).getAsString(), second);
        // List position 1 must show the member's new topic.
        CommonTopicActivity mine = launch(CommonTopicActivity.class,
                new Intent(SgsApplication.getContext(), CommonTopicActivity.class).putExtra("position", 1));
        waitForView(mine.findViewById(R.id.recycler_view), "读书笔记");
    }

    @Test
    public void aSurveyIsSentThenGetsAnOptionWithAPhoto() throws Exception {
        logIn(1202, "13900001202");
        PyqMyGroupActivity group = openGroupAsMember();
        click(group.findViewById(R.id.fab));
        answerDialog("发调查", "发调查");
        FbDzActivity survey = follow(group, FbDzActivity.class);
        type(survey, R.id.fb_dz_title, "周末去哪");
        type(survey, R.id.fb_dz_content, "投票决定");
        click(survey.findViewById(R.id.fb_dz_type));
        // The type dialog's list item at position 1 is chosen, and it is stored below as
        // `vote_type` 1.
        firstOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        ((CheckBox) survey.findViewById(R.id.pyq_create_team_check)).setChecked(true);
        click(survey.findViewById(R.id.fb_title_send));
        // The first send publishes the survey and keeps the form open for adding options.
        assertEquals("调查发布成功", toast());

        click(survey.findViewById(R.id.fb_dz_btn_add));
        Intent toOption = started(survey, FbDzAddResultActivity.class);
        // The option screen is launched by hand from the recorded intent. `returnResult` then
        // hands its result back to the survey form.
        FbDzAddResultActivity option = launch(FbDzAddResultActivity.class, toOption);
        type(option, R.id.fb_dz_add_result_et, "公园");
        tapRow((RecyclerView) option.findViewById(R.id.fb_dz_add_result_recycler), 0);
        File park = photo("park.png");
        pickPhotos(option, park);
        click(option.findViewById(R.id.fb_title_send));
        waitUntilFinished(option);
        returnResult(survey, toOption, option);
        waitForView(survey.findViewById(R.id.fb_dz_result_list_recycler), "公园");
        // The second send finishes the survey form.
        click(survey.findViewById(R.id.fb_title_send));
        waitUntilFinished(survey);

        JsonObject stored = server.getStore().where("team_infos", "title", "周末去哪").get(0);
        assertEquals(1, Store.num(stored, "vote_type"));
        // The option refers to its survey by storing the survey's id as `vote_code`.
        JsonObject stand = server.getStore().where("team_vote_options", "vote_code", Store.str(stored, "id")).get(0);
        assertEquals("公园", Store.str(stand, "title"));
        assertServed(stand.getAsJsonArray("imgs").get(0).getAsString(), park);
    }

    @Test
    public void anActivityIsPublishedWithDatesPlacePeopleAndAPhoto() throws Exception {
        logIn(1202, "13900001202");
        PyqMyGroupActivity group = openGroupAsMember();
        click(group.findViewById(R.id.fab));
        answerDialog("发活动", "发活动");
        FbHdActivity activity = follow(group, FbHdActivity.class);
        type(activity, R.id.fb_hd_theme_tv, "周日爬山");
        type(activity, R.id.pyq_fb_et, "山脚集合");
        click(activity.findViewById(R.id.pyq_fb_hd_start_date));
        // Months are zero-based in `pickDate`, so (2099, 4, 2) is stored as "2099/05/02", and
        // (2099, 3, 30) reads "2099/04/30".
        pickDate(activity, 2099, 4, 2);
        click(activity.findViewById(R.id.pyq_fb_hd_end_date));
        pickDate(activity, 2099, 4, 2);
        click(activity.findViewById(R.id.fb_hd_sign_end_date_rl));
        pickDate(activity, 2099, 3, 30);
        // The sign-up end date is followed by two tabs and more text, so only the start is
        // compared.
        assertTrue(text(activity, R.id.fb_hd_sign_end_date).startsWith("2099/04/30\t\t"));
        enter(activity, R.id.fb_hd_address_rl, "西山公园");
        enter(activity, R.id.fb_hd_people_count_rl, "30");
        tapRow((RecyclerView) activity.findViewById(R.id.pyq_fb_hd_recycler), 0);
        File hill = photo("hill.png");
        pickPhotos(activity, hill);
        ((CheckBox) activity.findViewById(R.id.pyq_create_team_check)).setChecked(true);
        click(activity.findViewById(R.id.fb_title_send));
        waitUntilFinished(activity);

        JsonObject stored = server.getStore().where("team_infos", "title", "周日爬山").get(0);
        assertEquals("西山公园", Store.str(stored, "address"));
        // The count typed as "30" is stored as the number 30.
        assertEquals(30, Store.num(stored, "reg_count"));
        assertTrue(Store.str(stored, "start_date").startsWith("2099/05/02"));
        assertServed(stored.getAsJsonArray("imgs").get(0).getAsString(), hill);
    }

    @Test
    public void aTopicIsReadLikedCommentedItsPhotosViewedAndItIsThenRecentlyBrowsed() throws Exception {
        // Member 1203 reads the topic, so the like and comment below are by a member other than
        // its author.
        logIn(1203, "13900001203");
        CommonTopicActivity newest = launch(CommonTopicActivity.class,
                new Intent(SgsApplication.getContext(), CommonTopicActivity.class).putExtra("position", 0));
        click(rowWith((RecyclerView) newest.findViewById(R.id.recycler_view), "三月书单").findViewById(R.id.ll));
        PyqHtDetailActivity topic = follow(newest, PyqHtDetailActivity.class);
        waitForText(topic, R.id.ht_detail_content, "推荐三本书");
        assertEquals("小李", text(topic, R.id.ht_detail_fb_name));
        RecyclerView comments = (RecyclerView) topic.findViewById(R.id.recycler_list);
        waitForView(comments, "写得好");

        click(topic.findViewById(R.id.tv_right));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one like record of type 1 for this member and topic means one tap stores
                // one like.
                return server.getStore().where("team_operations", "info_code", "1250", "operate_type", "1", "uid", "1203").size() == 1;
            }
        });
        // The like's requests must end before the comment is sent, so their replies don't mix.
        waitForRequests();
        click(topic.findViewById(R.id.tv_pl_rl));
        sendComment("想读第二本");
        assertEquals("评论成功", toast());
        waitForView(comments, "想读第二本");

        RecyclerView photos = (RecyclerView) topic.findViewById(R.id.ht_img_recycler);
        // Tapping the photo at position 1 passes both urls to the viewer, which shows "2/2", the
        // second of two.
        click(photos.getLayoutManager().findViewByPosition(1).findViewById(R.id.pyq_fb_img_item_iv));
        Intent viewer = started(topic, PhotoActivity.class);
        assertArrayEquals(new String[]{"http://img.test.example/files/t1.png", "http://img.test.example/files/t2.png"},
                viewer.getStringArrayExtra("urls"));
        waitForView(launch(PhotoActivity.class, viewer).getWindow().getDecorView(), "2/2");

        // List position 2 must now include the topic just read.
        CommonTopicActivity browsed = launch(CommonTopicActivity.class,
                new Intent(SgsApplication.getContext(), CommonTopicActivity.class).putExtra("position", 2));
        waitForView(browsed.findViewById(R.id.recycler_view), "三月书单");
    }

    @Test
    public void aSurveyIsAnsweredAndShowsTheResults() throws Exception {
        logIn(1202, "13900001202");
        // Tab 2 holds the group's surveys; the tap opens "下月读什么".
        DcDetailFirstActivity survey = follow(openTab(openGroupAsMember(), 2, "下月读什么"), DcDetailFirstActivity.class);
        RecyclerView options = (RecyclerView) survey.findViewById(R.id.dc_result_recycler);
        click(rowWith(options, "历史").findViewById(R.id.dc_xx_item_layout));
        click(survey.findViewById(R.id.submit_tv));
        // After submitting, the chosen option is marked "(已选)" and has 1 vote, the other has 0,
        // and the voting bar is hidden.
        waitForView(options, "历史(已选)");
        assertEquals("1票", text(rowWith(options, "历史(已选)"), R.id.dc_detail_result_count));
        assertEquals("0票", text(rowWith(options, "小说"), R.id.dc_detail_result_count));
        assertEquals(View.GONE, survey.findViewById(R.id.dc_detail_bottom_layout).getVisibility());
    }

    /** A recycled result row shows only its own option's photos: none for an option without. */
    @Test
    public void aRecycledResultRowOfAnOptionWithoutPhotosShowsNone() throws Exception {
        DcDetailResultListAdapter2 adapter = new DcDetailResultListAdapter2(R.layout.pyq_dc_xx_item_include_vote_count, DcDetailOptionModel.getOptionListAsJson(
                new JSONArray("[{\"option_title\":\"历史\",\"option_imglist\":[\"http://images.example/a.png\"]},{\"option_title\":\"小说\"}]")));
        // The first option has a photo and the second has none. Reusing a row for the second must
        // leave its photo container empty.
        assertEquals(0, childrenAfterRecycling(adapter, R.id.dc_detail_result_container_second));
    }

    /** So does a recycled row of the options of a survey being published. */
    @Test
    public void aRecycledRowOfAnOptionBeingPublishedWithoutPhotosShowsNone() throws Exception {
        FbDcResultListAdapter adapter = new FbDcResultListAdapter(R.layout.fb_dz_item, FbDcAddResultModel.getResultListAsJson(
                new JSONArray("[{\"vote_detail_title\":\"历史\",\"vote_detail_imgs\":[\"http://images.example/a.png\"]},{\"vote_detail_title\":\"小说\"}]")));
        assertEquals(0, childrenAfterRecycling(adapter, R.id.fb_dz_item_container));
    }

    @Test
    public void anActivityIsJoinedItsPeopleListedLikedAndCommented() throws Exception {
        logIn(1202, "13900001202");
        // Tab 1 holds the group's activities.
        CommonBmActivity salon = follow(openTab(openGroupAsMember(), 1, "读书沙龙"), CommonBmActivity.class);
        waitForText(salon, R.id.hd_address, "图书馆二楼");
        assertEquals("已报名0人", text(salon, R.id.hd_reg_count));
        click(salon.findViewById(R.id.tv_bm));
        assertEquals("报名成功", toast());
        // Signing up raises the shown count from 0 to 1, and the people list title shows the same
        // count.
        waitForText(salon, R.id.hd_reg_count, "已报名1人");
        click(salon.findViewById(R.id.bm_more_tv));
        PyqHdPersonDetailActivity people = follow(salon, PyqHdPersonDetailActivity.class);
        waitForText(people, R.id._tv_title, "已报名(1)");
        waitForView(people.findViewById(R.id.recycler_list), "小李");

        click(salon.findViewById(R.id.hd_bottom_zan));
        waitForText(salon, R.id.hd_bottom_zan, "点赞(1)");
        click(salon.findViewById(R.id.hd_bottom_comment));
        CommentActivity comments = follow(salon, CommentActivity.class);
        click(comments.findViewById(R.id.tv_pl_rl));
        sendComment("我报名了");
        View comment = rowWith((RecyclerView) comments.findViewById(R.id.pyq_comment_list), "我报名了");
        // Liking a comment updates its own count asynchronously, so the test polls for "1".
        click(comment.findViewById(R.id.zan_count));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(comment, R.id.zan_count));
            }
        });
    }

    @Test
    public void aNewCommentShowsAboveAFullPageOfComments() throws Exception {
        // The first page shows 10 comments (see the paging test), so 10 seeded comments make one
        // full page.
        addSalonComments(10);
        logIn(1202, "13900001202");
        CommonBmActivity salon = follow(openTab(openGroupAsMember(), 1, "读书沙龙"), CommonBmActivity.class);
        waitForText(salon, R.id.hd_address, "图书馆二楼");
        click(salon.findViewById(R.id.hd_bottom_comment));
        CommentActivity comments = follow(salon, CommentActivity.class);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.pyq_comment_list);
        // "第9条" is the last seeded comment; its appearing means the first page has loaded.
        waitForView(list, "第9条");
        click(comments.findViewById(R.id.tv_pl_rl));
        sendComment("下午见");
        assertEquals("评论成功", toast());
        waitForView(list, "下午见");
    }

    @Test
    public void loadMoreAsksForTheNextPageAndEachReloadForTheFirst() throws Exception {
        // Twelve comments give a first page of 10 and 2 more after load more, 12 in all.
        addSalonComments(12);
        logIn(1202, "13900001202");
        // A kept controller lets the screen be paused and resumed below.
        ActivityController<CommonBmActivity> screen = Robolectric.buildActivity(CommonBmActivity.class,
                started(openTab(openGroupAsMember(), 1, "读书沙龙"), CommonBmActivity.class)).setup();
        CommonBmActivity salon = screen.get();
        waitForText(salon, R.id.hd_address, "图书馆二楼");
        RecyclerView comments = (RecyclerView) salon.findViewById(R.id.hd_comment_list);
        assertEquals(10, contents(comments).size());
        scrollToEnd(salon);
        assertEquals(12, contents(comments).size());
        // Coming back to the screen.
        screen.pause().resume();
        // Resuming reloads the first page, so 10 are shown, not 12 or 22.
        waitForRequests();
        assertEquals(10, contents(comments).size());
        scrollToEnd(salon);
        assertEquals(12, contents(comments).size());
        // Signing up reloads the comments too, again showing only the first 10.
        click(salon.findViewById(R.id.tv_bm));
        assertEquals("报名成功", toast());
        waitForRequests();
        assertEquals(10, contents(comments).size());

        // Clearing the toasts means the next toast checked can only come from this comment.
        ShadowToast.reset();
        click(salon.findViewById(R.id.hd_comment_tv));
        sendComment("下午见");
        assertEquals("评论成功", toast());
        waitForRequests();
        List<String> shown = contents(comments);
        assertEquals(10, shown.size());
        // After sending, the list reloads to the first 10, with the new comment at the top.
        assertEquals("下午见", shown.get(0));
    }

    @Test
    public void aTopicWithoutATitleIsNotSent() throws Exception {
        logIn(1202, "13900001202");
        FbThemeActivity topic = launch(FbThemeActivity.class,
                new Intent(SgsApplication.getContext(), FbThemeActivity.class).putExtra("group_id", "1220"));
        type(topic, R.id.fb_theme_content, "忘了写标题");
        ((CheckBox) topic.findViewById(R.id.pyq_create_team_check)).setChecked(true);
        click(topic.findViewById(R.id.fb_title_send));
        // Without a title, sending is refused with a toast, and the form stays open.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(topic.isFinishing());
        // Only one topic record (`info_type` 1) is in the store, so nothing new was stored.
        assertEquals(1, server.getStore().where("team_infos", "info_type", "1").size());
    }

    /** The texts of the list's comments, in order; a comment shown twice fails the test. */
    private List<String> contents(RecyclerView comments) {
        // Idling lets pending adapter changes reach the laid-out rows.
        idle();
        List<String> shown = rows(comments, R.id.pl_content);
        // The laid-out rows must equal the adapter's item count, so every loaded comment is
        // checked.
        assertEquals(comments.getAdapter().getItemCount(), shown.size());
        // Comparing with a set catches repeats; for example, a page loaded twice would show "第0条"
        // twice.
        assertEquals("a comment is shown twice: " + shown, shown.size(), new HashSet<>(shown).size());
        return shown;
    }

    /** Scrolls the page from its top to its end, where it loads more. */
    private void scrollToEnd(Activity screen) {
        ScrollView page = (ScrollView) screen.findViewById(R.id.hd_detail_sv);
        // Scrolling to the top first makes the move to the end a real change of position each
        // time, even if the page was already at the end.
        page.scrollTo(0, 0);
        page.scrollTo(0, page.getChildAt(0).getHeight());
        // Reaching the end sends the load-more request, and the test waits for its reply.
        waitForRequests();
    }

    private PyqMyGroupActivity openGroupAsMember() {
        PyqMyGroupActivity group = openGroup(1220);
        // The group's name appears once its data has loaded, so callers find the tabs ready.
        waitForText(group, R.id.my_team_info_name, "周末读书会");
        return group;
    }

    /** Opens the group's tab of that kind and taps the post. */
    private PyqMyGroupActivity openTab(PyqMyGroupActivity group, int tab, String title) throws Exception {
        ViewPager pages = (ViewPager) group.findViewById(R.id.viewpager);
        pages.setCurrentItem(tab);
        // Idling after switching pages lets the tab's fragment create its view before it is
        // searched.
        idle();
        View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        click(rowWith(list, title).findViewById(R.id.ll));
        return group;
    }

    /** Fills in a field through the input screen the row opens. */
    private void enter(FbHdActivity activity, int row, String value) throws Exception {
        // The row opens an input screen, which is launched by hand from the recorded intent. Its
        // text goes back to the form through `returnResult`.
        click(activity.findViewById(row));
        Intent toInput = started(activity, CommonInputActivity.class);
        CommonInputActivity input = launch(CommonInputActivity.class, toInput);
        type(input, R.id.common_input_et, value);
        click(input.findViewById(R.id.fb_title_send));
        returnResult(activity, toInput, input);
    }

    private void assertServed(String url, File photo) throws Exception {
        // The url is fetched and compared byte for byte with the file, and the stream is closed
        // afterwards.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), readAll(served));
        }
    }

    /** That many comments by member 1201 on the 读书沙龙 activity, 第0条 first, a minute apart. */
    private void addSalonComments(int count) {
        // Each comment's time is "09:" plus 10 + i, so i = 0 gives 09:10 and i = 11 gives 09:21, a
        // minute apart.
        for (int i = 0; i < count; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("group_id", "1220");
            comment.addProperty("info_code", "1251");
            comment.addProperty("member_id", "1201");
            comment.addProperty("content", "第" + i + "条");
            comment.addProperty("reply_code", "");
            comment.addProperty("comment_time", "2017-03-08 09:" + (10 + i));
            server.getStore().insert("team_comments", comment);
        }
    }
}
