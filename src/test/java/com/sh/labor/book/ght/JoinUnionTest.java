/*
 * Walks the 我要入会 flow against the ght seed data. The join screen is opened as the first sub-column
 * of column 8, and its join item is tapped and confirmed. The flow then goes through the notice,
 * the form with its ID-number check and unit picker, and on to WyrhScheduleActivity. Each test
 * logs in as a different uid, and what the app shows depends on that user's state in the server: a
 * new applicant, one awaiting review, or a member. fillForm is shared by the form tests. Other
 * tests cover the quick-column entry built on YjtMyColumnAdapter and the ID check on the resume
 * form.
 */
package com.sh.labor.book.ght;

import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.ght.WyrhSelectUnitActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhNoticeActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhScheduleActivity;
import com.sh.labor.book.activity.jyyz.MyResumeJbxxActivity;
import com.sh.labor.book.adapter.yjt.YjtMyColumnAdapter;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.model.yjt.ParentColumnModel;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/** 我要入会: the status check, the notice, the form with its unit picker, and the progress it shows back. */
public class JoinUnionTest extends GhtTestCase {

    /** WyrhActivity as the quick columns and the left menu open it (工会通's first sub-column). */
    private WyrhActivity openJoinScreen() {
        // The extras mirror what the column menus pass: the pager position plus the sub-column's
        // id and code.
        ColumnInfo column = SgsApplication.getsInstance().getColumnInfo(8).getColumns().get(0);
        Intent intent = new Intent(SgsApplication.getContext(), WyrhActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("column_id", column.getColumnId());
        intent.putExtra("column_code", column.getColumnCode());
        return launch(WyrhActivity.class, intent);
    }

    /** Agrees to the notice and fills the form but its work unit, with the ID card's number given. */
    private View fillForm(WyrhNoticeActivity notice, String idCard) {
        ((CheckBox) notice.findViewById(R.id.wyrh_notice_check)).setChecked(true);
        // The box is ticked directly instead of tapped, and submit then puts the form into
        // fragment_container, which the fields are looked up under.
        click(notice.findViewById(R.id.wyrh_notice_submit));
        View form = notice.findViewById(R.id.fragment_container);
        type(form, R.id.wyrh_makeout_name, "张三");
        type(form, R.id.wyrh_makeout_sfz, idCard);
        // The ID check runs only after a delay once typing stops, so time is advanced before
        // waiting for wyrh_state to become visible with the check's result.
        pause(1600);
        final View checked = form.findViewById(R.id.wyrh_state);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return checked.getVisibility() == View.VISIBLE;
            }
        });
        // These pickers are chosen by option text, and the work unit is left for the caller to
        // fill.
        pick(form.findViewById(R.id.wyrh_makeout_xl), "本科");
        type(form, R.id.wyrh_makeout_sj, "13800000301");
        pick(form.findViewById(R.id.wyrh_makeout_hj), "沪籍(城市户口)");
        pick(form.findViewById(R.id.wyrh_makeout_qx), "黄浦区");
        type(form, R.id.wyrh_makeout_dwdz, "示例路1号");
        return form;
    }

    @Test
    public void aNewMemberAppliesWithAPickedUnitAndSeesTheProgress() throws Exception {
        logIn(301, "13800000301");
        WyrhActivity join = openJoinScreen();
        tapItem((RecyclerView) join.findViewById(R.id.wywq_gv_list), 1);
        confirm("继续");
        waitForStart(join);
        WyrhNoticeActivity notice = follow(join, WyrhNoticeActivity.class);
        View form = fillForm(notice, "310101199001150013");
        // Sex and birth date come from the ID number. For "310101199001150013", characters 7–14
        // are 19900115, shown as 1990-01-15, and the 17th character is 1, an odd digit, which
        // gives 男.
        assertEquals("男", ((TextView) form.findViewById(R.id.wyrh_makeout_xb)).getText().toString());
        assertEquals("1990-01-15", ((TextView) form.findViewById(R.id.wyrh_makeout_csny)).getText().toString());

        click(form.findViewById(R.id.wyrh_makeout_gzdw));
        Intent unitIntent = started(notice, WyrhSelectUnitActivity.class);
        WyrhSelectUnitActivity units = launch(WyrhSelectUnitActivity.class, unitIntent);
        // The unit list searches on a delay after typing, hence the 1100 ms pause before waiting
        // for the match.
        type(units.getWindow().getDecorView(), R.id.filter_edit, "机械");
        pause(1100);
        waitForText(units.findViewById(R.id.select_unit_recycler), "示例机械有限公司");
        click(shownWithText(units.findViewById(R.id.select_unit_recycler), "示例机械有限公司"));
        assertTrue(units.isFinishing());
        // The picker's result is handed back by hand, the same way
        // ServiceStationTestCase.returnResult does it.
        shadowOf(notice).receiveResult(unitIntent, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
        idle();
        assertEquals("示例机械有限公司", ((TextView) form.findViewById(R.id.wyrh_makeout_gzdw)).getText().toString());
        click(form.findViewById(R.id.wyrh_makeout_submit));

        waitForStart(notice);
        WyrhScheduleActivity progress = follow(notice, WyrhScheduleActivity.class);
        assertTrue(notice.isFinishing());
        waitForText(progress.findViewById(R.id.schedule_recycler), "您的入会申请已提交，等待工会审核");
        // User 301's application is filed as type "6", with the picked unit stored as company.
        List<JsonObject> rows = server.getStore().where("applications", "uid", "301", "application_type", "6");
        assertEquals(1, rows.size());
        assertEquals("示例机械有限公司", rows.get(0).getAsJsonObject("form").get("company").getAsString());
    }

    @Test
    public void theFormSendsNothingForTheCardOfAMemberAlready() throws Exception {
        // The card number here already belongs to a member, so submitting shows the member dialog,
        // and the store is expected to hold two applications afterwards.
        logIn(306, "13800000306");
        WyrhNoticeActivity notice = launch(WyrhNoticeActivity.class);
        View form = fillForm(notice, "310101198001010031");
        type(form, R.id.wyrh_makeout_gzdw, "示例电子有限公司");
        click(form.findViewById(R.id.wyrh_makeout_submit));
        assertNotNull(shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "恭喜您已加入工会并已办理会员服务卡，无需再次申请，如有疑问请拨打12351。感谢您对申工社APP的关注"));
        assertEquals(2, server.getStore().all("applications").size());
    }

    /** Taps 我要入会 among the quick columns of 悦见天 (YjtMyColumnAdapter, id 28) and goes on. */
    private Activity tapQuickJoin() throws Exception {
        // The adapter gets a single column with id 28, and setContext makes the host the screen
        // that starts whatever the tap opens.
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new LinearLayoutManager(host));
        YjtMyColumnAdapter columns = new YjtMyColumnAdapter(R.layout.my_column_item, ParentColumnModel.ColumnModel.ColumnChildModel
                .getChildColumnListAsJson(new JSONArray("[{\"id\":28,\"name\":\"我要入会\"}]")));
        columns.setContext(host);
        grid.setAdapter(columns);
        host.setContentView(grid);
        idle();
        click(shownWithText(grid, "我要入会"));
        confirm("继续");
        return host;
    }

    @Test
    public void theStatusCheckShowsAnApplicantTheProgressAndAMemberTheMemberNote() throws Exception {
        // User 304 has an application under review, so the progress screen shows the review step
        // and hides its submit button.
        logIn(304, "13800000304");
        Activity host = tapQuickJoin();
        waitForStart(host);
        WyrhScheduleActivity progress = follow(host, WyrhScheduleActivity.class);
        assertNotNull(shownWithText(progress.findViewById(R.id.schedule_recycler), "区工会正在审核您的申请"));
        assertEquals(View.GONE, progress.findViewById(R.id.wyrh_schedule_submit).getVisibility());

        // User 305 is already a member, so the dialog appears and the stored user's level is then
        // 2.
        logIn(305, "13800000305");
        tapQuickJoin();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已是工会会员") != null;
            }
        });
        assertEquals(2, SgsApplication.getsInstance().getUserInfo().getLevel());
    }

    @Test
    public void anIdNumberTypedOnPastFifteenCharactersIsNotChecked() throws Exception {
        logIn(306, "13800000306");
        WyrhNoticeActivity notice = launch(WyrhNoticeActivity.class);
        ((CheckBox) notice.findViewById(R.id.wyrh_notice_check)).setChecked(true);
        click(notice.findViewById(R.id.wyrh_notice_submit));
        View form = notice.findViewById(R.id.fragment_container);
        // The number is typed at 15 characters and then extended to 16; after the delay and all
        // requests, wyrh_state stays INVISIBLE, so the longer text got no check result.
        type(form, R.id.wyrh_makeout_sfz, "310101800101003");
        type(form, R.id.wyrh_makeout_sfz, "3101011980010100");
        pause(1600);
        waitForRequests();
        idle();
        assertEquals(View.INVISIBLE, form.findViewById(R.id.wyrh_state).getVisibility());
    }

    @Test
    public void theResumeFormChecksTheIdNumberOverHttps() {
        // httpsOnly() is called before launch, and the visible state afterwards shows that the
        // resume form's ID check still got its reply.
        httpsOnly();
        MyResumeJbxxActivity resume = launch(MyResumeJbxxActivity.class);
        type(resume.getWindow().getDecorView(), R.id.grjl_makeout_sfz, "310101198001010031");
        pause(1600);
        waitForRequests();
        // the server knows the number: a member already
        assertEquals(View.VISIBLE, resume.findViewById(R.id.grjl_state).getVisibility());
    }
}
