/*
 * Three tests drive the group screens as the leader, user 1201 in group 1220, and check both what
 * the screens show and the back end's store rows. Each test begins with openAsLeader, which waits
 * until the group has loaded. A step from one screen to the next captures the intent the tap asked
 * for and launches that activity separately. Where a later screen hands a result back through
 * returnResult, the test then waits for the earlier screen to show the change.
 */
package com.sh.labor.book.pyq;

import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.sh.labor.book.adapter.CommonPagerAdapter;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.PyqDelMenberActivity;
import com.sh.labor.book.activity.pyq.PyqDetailMemberActivity;
import com.sh.labor.book.activity.pyq.PyqMyGroupActivity;
import com.sh.labor.book.activity.pyq.TeamAuditingActivity;
import com.sh.labor.book.activity.pyq.TeamAuditingDetailActivity;

import org.junit.Test;

import backend.Store;

/** Running a group: its leader removes members and answers join requests. */
public class RunningTest extends PyqTestCase {

    @Test
    public void theLeaderRemovesAMember() throws Exception {
        PyqMyGroupActivity group = openAsLeader();
        click(group.findViewById(R.id.my_team_info_count));
        PyqDetailMemberActivity members = follow(group, PyqDetailMemberActivity.class);
        // The title's count of 2 shows the member list has arrived from the back end, so the name
        // check after it reads loaded rows.
        waitForText(members, R.id._tv_title, "小组成员(2)");
        assertEquals("老王", text(members, R.id.user_detail_manage_name));

        click(members.findViewById(R.id.tv_right));
        // The delete screen is captured and launched from this intent, so the same intent can
        // later carry its result back to the member list.
        Intent toDelete = started(members, PyqDelMenberActivity.class);
        PyqDelMenberActivity delete = launch(PyqDelMenberActivity.class, toDelete);
        // The tap goes to the row's person_del_item_layout, the part of 小李's row that takes taps,
        // and selects that member before the confirm button is pressed.
        click(rowWith((RecyclerView) delete.findViewById(R.id.recycler_list), "小李").findViewById(R.id.person_del_item_layout));
        click(delete.findViewById(R.id.tv_right));
        waitUntilFinished(delete);
        // Handing the delete screen's result back is what the member list reloads on, so its title
        // is expected to drop from 2 to 1.
        returnResult(members, toDelete, delete);
        waitForText(members, R.id._tv_title, "小组成员(1)");
        // The removal must also reach the back end: no team_members row may pair group 1220 with
        // member 1202.
        assertTrue(server.getStore().where("team_members", "group_id", "1220", "member_id", "1202").isEmpty());
    }

    @Test
    public void theLeaderAgreesToAJoinRequest() throws Exception {
        PyqMyGroupActivity group = openAsLeader();
        // Before the requests are opened, the group screen shows its unread-message marker.
        assertEquals(View.VISIBLE, group.findViewById(R.id.pyq_my_group_msg_read).getVisibility());
        click(group.findViewById(R.id.pyq_my_group_msg_layout));
        TeamAuditingActivity auditing = follow(group, TeamAuditingActivity.class);
        click(rowWith(tab(auditing, 0), "小张").findViewById(R.id.auditing_item_layout));
        Intent toDetail = started(auditing, TeamAuditingDetailActivity.class);
        TeamAuditingDetailActivity detail = launch(TeamAuditingDetailActivity.class, toDetail);
        assertEquals("想一起读书", text(detail, R.id.team_auditing_detail_content));
        click(detail.findViewById(R.id.team_auditing_detail_operate_agree));
        // Agreeing has three visible effects: the toast, the hidden agree/refuse layout, and two
        // store changes, a membership row for 1203 and status 1 on request 1240.
        assertEquals("已同意", toast());
        assertEquals(View.GONE, detail.findViewById(R.id.team_auditing_detail_operate_layout).getVisibility());
        assertEquals(1, server.getStore().where("team_members", "group_id", "1220", "member_id", "1203").size());
        assertEquals(1, Store.num(server.getStore().byId("team_applies", "1240"), "status"));

        returnResult(auditing, toDetail, detail);
        // The auditing screen reloads after the result, so its requests must finish before tab 0
        // is read.
        waitForRequests();
        assertNull("the decided request still waits", withText(tab(auditing, 0), "小张"));
        ((ViewPager) auditing.findViewById(R.id.auditing_viewpager)).setCurrentItem(1);
        rowWith(tab(auditing, 1), "小张");
    }

    @Test
    public void theLeaderDeletesATopicOfTheGroup() throws Exception {
        PyqMyGroupActivity group = openAsLeader();
        ViewPager pages = (ViewPager) group.findViewById(R.id.viewpager);
        // The topic list lives in the view of the group pager's first page.
        RecyclerView topics = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView()
                .findViewById(R.id.recycler_view);
        waitForView(topics, "三月书单");
        click(group.findViewById(R.id.btnRight_gl));
        // The second entry of the right button's popup switches the group screen into edit mode,
        // as the edit layout turning visible confirms.
        tapRow(popupList(), 1);
        assertEquals(View.VISIBLE, group.findViewById(R.id.my_team_info_edit_layout).getVisibility());
        click(rowWith(topics, "三月书单").findViewById(R.id.ll));
        click(group.findViewById(R.id.my_team_info_edit_delete));
        assertEquals("删除成功", toast());
        // Deleting removes topic 1250 from the store and closes edit mode again.
        assertEquals(null, server.getStore().byId("team_infos", "1250"));
        assertEquals(View.GONE, group.findViewById(R.id.my_team_info_edit_layout).getVisibility());
    }

    /**
     * The member count "2成员>" shows the group has loaded, and a visible btnRight_gl shows the
     * leader's controls.
     */
    private PyqMyGroupActivity openAsLeader() throws Exception {
        logIn(1201, "13900001201");
        PyqMyGroupActivity group = openGroup(1220);
        waitForText(group, R.id.my_team_info_count, "2成员>");
        assertEquals(View.VISIBLE, group.findViewById(R.id.btnRight_gl).getVisibility());
        return group;
    }

    /**
     * Runs pending main-thread work first so the requested page has its view before its
     * common_recycler list is read.
     */
    private RecyclerView tab(TeamAuditingActivity auditing, int position) {
        idle();
        ViewPager pages = (ViewPager) auditing.findViewById(R.id.auditing_viewpager);
        View page = ((CommonPagerAdapter) pages.getAdapter()).getItem(position).getView();
        return (RecyclerView) page.findViewById(R.id.common_recycler);
    }
}
