/*
 * Drives the circles screens under Robolectric against a backend store seeded with pyq.json, and
 * checks both what the screens show and which rows the store holds afterwards. Each test opens a
 * screen (the column activity, or a group page through openGroup), acts on its views, and reaches
 * each next screen through follow, started and launch. Loaded data arrives asynchronously, so the
 * tests poll with the waitUntil helpers before asserting. Creating, joining and leaving are
 * verified by querying the team_groups, team_members and team_applies tables.
 */
package com.sh.labor.book.pyq;

import static com.sh.labor.book.testing.Views.firstOf;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.pyq.GroupCreateActivity;
import com.sh.labor.book.activity.pyq.HotTeamMoreListActivity;
import com.sh.labor.book.activity.pyq.MyTeamMoreListActivity;
import com.sh.labor.book.activity.pyq.PyqGroupAddActivity;
import com.sh.labor.book.activity.pyq.PyqGroupJianJieActivity;
import com.sh.labor.book.activity.pyq.PyqMyGroupActivity;
import com.sh.labor.book.activity.pyq.PyqSearchTeamActivity;
import com.sh.labor.book.activity.pyq.fb.FbThemeIsOpenActivity;
import com.sh.labor.book.activity.pyq.fb.PyqGroupCreateNoticeActivity;
import com.sh.labor.book.adapter.pyq.PyqIndexHotTeamListAdapter;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.model.pyq.HotTeamInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Store;

/** Groups: the circles page, the group lists, search, creating, joining, a group's page. */
public class GroupsTest extends PyqTestCase {

    @Test
    public void circlesPageListsMyGroupsAndGroupsByTypeWithTheirMoreLists() throws Exception {
        // The "my groups" container lists only the logged-in user's groups, so for user 1202 it
        // fills with exactly two rows.
        logIn(1202, "13900001202");
        ColumnActivity column = openCircles();
        LinearLayout mine = (LinearLayout) column.findViewById(R.id.pyq_index_my_container);
        waitForChildren(mine, 2);
        assertEquals("周末读书会", ((TextView) mine.getChildAt(0).findViewById(R.id.pyq_my_item_name)).getText().toString());
        assertEquals("读书", ((TextView) mine.getChildAt(0).findViewById(R.id.pyq_my_item_type)).getText().toString());

        RecyclerView hot = (RecyclerView) column.findViewById(R.id.pyq_index_hot_recycler);
        // The hot list holds one row per group type; position 1 is the second type, and its more
        // button opens that type's full list.
        assertEquals(2, hot.getAdapter().getItemCount());
        click(hot.getLayoutManager().findViewByPosition(1).findViewById(R.id.pyq_index_hot_more));
        HotTeamMoreListActivity sport = follow(column, HotTeamMoreListActivity.class);
        LinearLayout sportGroups = (LinearLayout) sport.findViewById(R.id.hot_team_more_container);
        waitForChildren(sportGroups, 1);
        assertEquals("晨跑小组", ((TextView) sportGroups.getChildAt(0).findViewById(R.id.pyq_index_hot_item_include_name)).getText().toString());
        assertEquals("已加入", ((TextView) sportGroups.getChildAt(0).findViewById(R.id.pyq_index_hot_item_include_join)).getText().toString());

        click(column.findViewById(R.id.pyq_index_my_more));
        MyTeamMoreListActivity more = follow(column, MyTeamMoreListActivity.class);
        waitForChildren((LinearLayout) more.findViewById(R.id.my_team_more_container), 2);
    }

    /** A recycled row of a group type shows only the type's own groups: none when it has none. */
    @Test
    public void aRecycledGroupTypeRowWithoutGroupsShowsNoneOfTheTypeBefore() throws Exception {
        // Type 1 carries one group and type 2 has no team_list key at all, so the second bind has
        // nothing to add.
        PyqIndexHotTeamListAdapter adapter = new PyqIndexHotTeamListAdapter(R.layout.pyq_index_hot_item, HotTeamInfo.getHotTeamListAsJson(
                new JSONArray("[{\"type_id\":\"1\",\"team_list\":[{\"group_name\":\"晨跑小组\"}]},{\"type_id\":\"2\"}]")));
        // The helper binds row 0 and then row 1 to one holder; a count of 0 shows the first type's
        // group view was removed instead of being left in the reused container.
        assertEquals(0, childrenAfterRecycling(adapter, R.id.pyq_index_hot_item_container));
    }

    @Test
    public void searchFindsAGroupByNameAndOpensItsPage() throws Exception {
        ColumnActivity column = openCircles();
        // tapTile returns the same column activity, so follow looks for the screen that the column
        // started.
        PyqSearchTeamActivity search = follow(tapTile(column, "搜索小组"), PyqSearchTeamActivity.class);
        type(search, R.id.pyq_search_team_et, "读书");
        ((EditText) search.findViewById(R.id.pyq_search_team_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LinearLayout found = (LinearLayout) search.findViewById(R.id.pyq_search_container);
        waitForChildren(found, 1);
        assertEquals("每周读一本书", ((TextView) found.getChildAt(0).findViewById(R.id.pyq_index_hot_item_include_desc)).getText().toString());

        click(found.getChildAt(0));
        PyqMyGroupActivity group = follow(search, PyqMyGroupActivity.class);
        waitForText(group, R.id.my_team_info_name, "周末读书会");
        // No logIn precedes this test, so the page is viewed by someone who is not a member and
        // shows the join view.
        assertEquals(View.VISIBLE, group.findViewById(R.id.no_add_group).getVisibility());
    }

    @Test
    public void createAGroupWithItsPictureAfterReadingTheNotice() throws Exception {
        logIn(1204, "13900001204");
        final GroupCreateActivity create = follow(tapTile(openCircles(), "创建小组"), GroupCreateActivity.class);
        // The body clicks the type row again on every poll until a showing dialog holds a list;
        // one click may come before the picker can show its types.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                click(create.findViewById(R.id.pyq_create_team_type_layout));
                Dialog picker = ShadowDialog.getLatestDialog();
                return picker.isShowing() && firstOf(picker.getWindow().getDecorView(), ListView.class) != null;
            }
        });
        ListView types = firstOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Picking position 1 selects the second type, which the store later records as group type
        // 1211.
        types.performItemClick(null, 1, 1);
        assertEquals("运动", text(create, R.id.pyq_create_team_type));
        type(create, R.id.pyq_create_team_name, "羽毛球队");
        type(create, R.id.pyq_create_team_dw, "一厂");
        type(create, R.id.pyq_create_team_zw, "工会干事");
        type(create, R.id.pyq_create_team_jj, "周三晚上打球");

        click(create.findViewById(R.id.pyq_create_team_is_open_ly));
        // The visibility chooser is started for a result, so the test launches it with that same
        // intent and hands its result back by hand.
        Intent toChooser = started(create, FbThemeIsOpenActivity.class);
        FbThemeIsOpenActivity chooser = launch(FbThemeIsOpenActivity.class, toChooser);
        tapRow((RecyclerView) chooser.findViewById(R.id.fb_theme_is_open_recycler), 1);
        click(chooser.findViewById(R.id.fb_title_send));
        returnResult(create, toChooser, chooser);
        // Row 1 of the chooser sets this label, and the store checks below expect public_type 1
        // for it.
        assertEquals("私密", text(create, R.id.pyq_create_team_is_open_tv));

        // The album hands back a picture, which the crop screen writes square to the file it is given.
        click(create.findViewById(R.id.take_photo));
        // Row 1 of the photo menu is the album, since the next started intent is
        // ACTION_GET_CONTENT.
        tapRow(popupList(), 1);
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("album.png"))));
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        // The crop request names its output file in EXTRA_OUTPUT, and the test writes the cropped
        // picture there itself.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Files.copy without a replace option throws if the file already exists, so this step also
        // checks that nothing was written there before the crop result.
        Files.copy(photo("cropped.png").toPath(), cropped.toPath());
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());

        click(create.findViewById(R.id.pyq_create_team_xy_tv));
        // The notice screen is opened and checked before the box is ticked and the form is
        // confirmed.
        assertEquals("朋友圈协议", text(follow(create, PyqGroupCreateNoticeActivity.class), R.id._tv_title));
        ((CheckBox) create.findViewById(R.id.pyq_create_team_check)).setChecked(true);
        click(create.findViewById(R.id.pyq_create_team_confirm));
        waitUntilFinished(create);

        // get(0) throws if no group was stored under the typed name, so a failed create ends the
        // test here.
        JsonObject group = server.getStore().where("team_groups", "group_name", "羽毛球队").get(0);
        assertEquals("1204", Store.str(group, "leader_id"));
        assertEquals("1211", Store.str(group, "group_type"));
        assertEquals(1, Store.num(group, "public_type"));
        assertEquals("周三晚上打球", Store.str(group, "group_introduce"));
        // photo seeds its pixel from the name's hash, so album.png and cropped.png differ; equal
        // bytes show that the cropped file, not the album file, was uploaded and served.
        try (InputStream served = new URL(Store.str(group, "group_img_url")).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), readAll(served));
        }
    }

    @Test
    public void joiningAnOpenGroupIsAtOnceAPrivateOneAsksItsLeader() throws Exception {
        logIn(1204, "13900001204");
        PyqMyGroupActivity run = openGroup(1221);
        // Waiting for the member count makes sure the page has loaded before the join view is
        // tapped.
        waitForText(run, R.id.my_team_info_count, "1成员>");
        click(run.findViewById(R.id.no_add_group));
        assertEquals("提交成功", toast());
        // Joining group 1221 adds a member row at once, shown by the toast and by exactly one
        // team_members row.
        assertEquals(1, server.getStore().where("team_members", "group_id", "1221", "member_id", "1204").size());

        PyqMyGroupActivity read = openGroup(1220);
        waitForText(read, R.id.my_team_info_name, "周末读书会");
        click(read.findViewById(R.id.no_add_group));
        // Group 1220 starts the apply screen instead, with no direct join.
        Intent toAdd = started(read, PyqGroupAddActivity.class);
        PyqGroupAddActivity add = launch(PyqGroupAddActivity.class, toAdd);
        type(add, R.id.et_ly, "我也爱读书");
        click(add.findViewById(R.id.tv_right));
        waitUntilFinished(add);
        List<JsonObject> applies = server.getStore().where("team_applies", "group_id", "1220", "apply_user_id", "1204");
        assertEquals("我也爱读书", Store.str(applies.get(0), "apply_reason"));
        // Status 0 marks an application that is still waiting, so no member row may exist yet.
        assertEquals(0, Store.num(applies.get(0), "status"));
        assertTrue(server.getStore().where("team_members", "group_id", "1220", "member_id", "1204").isEmpty());
    }

    @Test
    public void aMemberReadsTheGroupsPageAndIntroductionThenLeaves() throws Exception {
        logIn(1202, "13900001202");
        PyqMyGroupActivity group = openGroup(1220);
        // Member 1202 sees the seeded group with two members.
        waitForText(group, R.id.my_team_info_count, "2成员>");
        final View pages = group.findViewById(R.id.viewpager);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The pager's posts load separately from the page header, so the test polls until
                // a seeded post title shows.
                return withText(pages, "三月书单") != null;
            }
        });
        click(group.findViewById(R.id.btnRight));
        // In the right-hand menu, row 0 opens the introduction and row 1 leaves the group.
        tapRow(popupList(), 0);
        PyqGroupJianJieActivity intro = follow(group, PyqGroupJianJieActivity.class);
        assertEquals("周末读书会", text(intro, R.id.jianjie_title));
        assertEquals("创建于 2017-03-01 09:00", text(intro, R.id.jianjie_time));
        assertEquals("每周读一本书", text(intro, R.id.jianjie_content));

        click(group.findViewById(R.id.btnRight));
        tapRow(popupList(), 1);
        // Leaving shows two dialogs in order, a confirmation and then a success notice; the page
        // finishes only after the second is answered.
        answerDialog("是否退出小组?", "确定");
        answerDialog("退出小组成功", "确定");
        assertTrue(group.isFinishing());
        assertTrue(server.getStore().where("team_members", "group_id", "1220", "member_id", "1202").isEmpty());
    }

    private ColumnActivity openCircles() {
        // Extra position 4 makes the column activity show the circles page.
        return launch(ColumnActivity.class,
                new Intent(SgsApplication.getContext(), ColumnActivity.class).putExtra("position", 4));
    }

    private ColumnActivity tapTile(ColumnActivity column, String title) {
        GridView grid = (GridView) column.findViewById(R.id.pyq_gv);
        // Every tile whose label matches is clicked, with no break; if none matches nothing is
        // clicked, and the caller's follow then finds no started screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((UtilityItem) grid.getAdapter().getItem(i)).getText().equals(title)) {
                grid.performItemClick(null, i, i);
            }
        }
        return column;
    }
}
