/*
 * Drives CommonNoticeFormActivity through several notice types. A bare host activity opens the
 * notice by type, and the test agrees to its terms, fills the form shown for that type and submits
 * it. It then checks the application record in the fake server's store and the schedule screen
 * opened next. Every filing test logs in as uid 7, which is the uid that filed reads records back
 * under. Other tests cover the refusals: submitting without agreeing, a missing member card, a
 * short ID number, and the award notice that only says applications are closed.
 */
package com.sh.labor.book.fwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonNoticeFormActivity;
import com.sh.labor.book.activity.common.CommonScheduleActivity;
import com.sh.labor.book.activity.ght.ZxxxSqTypeActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.activity.my.SqHistoryActivity;
import com.sh.labor.book.model.MyCardBean;
import com.sh.labor.book.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The notice forms: the notice, then the form of its type, filed as an application of the user. */
public class NoticeFormsTest extends ServiceStationTestCase {

    /**
     * A plain Activity is built and set up only to start the notice from, since jumpActivity takes
     * the screen it starts from; follow is then given that host and the class expected to open.
     */
    private CommonNoticeFormActivity openNotice(int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonNoticeFormActivity.jumpActivity(host, type);
        return follow(host, CommonNoticeFormActivity.class);
    }

    /**
     * The check box must be ticked before submit; without it the notice only toasts, as the first
     * test shows.
     */
    private void agree(CommonNoticeFormActivity notice) {
        click(notice.findViewById(R.id.common_notice_check));
        click(notice.findViewById(R.id.common_notice_submit));
    }

    /** The form of the user's only application of this type. */
    private JsonObject filed(String type) {
        // The query pairs uid "7" with the application type, so a test that files twice or not at
        // all fails the size check below instead of reading whichever record comes first.
        List<JsonObject> filed = server.getStore().where("applications", "uid", "7", "application_type", type);
        assertEquals(1, filed.size());
        return filed.get(0).getAsJsonObject("form");
    }

    @Test
    public void hospitalBenefitIsFiledAndShowsInTheApplicationHistory() throws Exception {
        // The member card is set right after login and before the notice opens; without it the
        // notice offers to bind a card instead of showing this form.
        logIn(7, "13800000007").setMyCardBean(MyCardBean.getMyCard(new JSONObject().put("member_card_no", "8800123")));
        CommonNoticeFormActivity notice = openNotice(1);
        // Submitting before ticking the box leaves the same notice open, so agree can then run on
        // it.
        click(notice.findViewById(R.id.common_notice_submit));
        assertEquals("请遵守以上协议!", toast());
        agree(notice);
        // Waiting for the option text in the flow layout makes sure the form's data has arrived
        // before any field is filled.
        waitForText(notice.findViewById(R.id.zyjf_flow_layout), "非会员");
        // Both dates take the day the calendar opens on, so the start and end dates are the same
        // day.
        pickDate(notice, notice.findViewById(R.id.zyjf_start_date));
        pickDate(notice, notice.findViewById(R.id.zyjf_end_date));
        type(notice, R.id.zyjf_name, "张三");
        type(notice, R.id.zyjf_card, "310101199001011234");
        type(notice, R.id.zyjf_sj, "13800000007");
        click(notice.findViewById(R.id.zyjf_submit));

        // followWhenStarted waits until the submit request has come back and started the next
        // screen; only then is the notice expected to be finishing.
        CommonScheduleActivity schedule = followWhenStarted(notice, CommonScheduleActivity.class);
        assertTrue(notice.isFinishing());
        waitForText(schedule.findViewById(R.id.common_schedule_recycler), "已提交");
        // Notice type 1 is filed under application_type "12", and the ID typed into the form is
        // stored as idcard.
        assertEquals("310101199001011234", filed("12").get("idcard").getAsString());
        SqHistoryActivity history = launch(SqHistoryActivity.class);
        waitForText(history.findViewById(R.id.xrecycler_list), "住院在线给付");
    }

    @Test
    public void hospitalBenefitWithoutAMemberCardOffersToBindOne() throws Exception {
        logIn(7, "13800000007");
        CommonNoticeFormActivity notice = openNotice(1);
        agree(notice);
        // With no card, agreeing shows a dialog, and its 确定 button starts BdCardActivity.
        confirmDialog("确定");
        started(notice, BdCardActivity.class);
    }

    @Test
    public void accidentInsuranceChecksTheIdNumberThenFilesTheApplication() throws Exception {
        logIn(7, "13800000007");
        CommonNoticeFormActivity notice = openNotice(2);
        agree(notice);
        type(notice, R.id.bx_make_out_name, "张三");
        // This number has 17 characters, one fewer than the valid one typed later, so the form
        // rejects it with a toast and sends no request, which leaves the store empty.
        type(notice, R.id.bx_make_out_card, "31010119900101123");
        type(notice, R.id.bx_make_out_sj, "13800000007");
        click(notice.findViewById(R.id.bx_make_out_submit));
        assertEquals("请填写你的正确的身份证号", toast());
        assertTrue(server.getStore().all("applications").isEmpty());

        // setText replaces the rejected number, and the other fields keep what was typed before.
        type(notice, R.id.bx_make_out_card, "310101199001011234");
        pickDate(notice, notice.findViewById(R.id.bx_make_out_qbrq));
        pickDate(notice, notice.findViewById(R.id.bx_make_out_bddate));
        type(notice, R.id.bx_make_out_ss_name, "李四");
        type(notice, R.id.bx_make_out_ss_card, "310101199202021235");
        click(notice.findViewById(R.id.bx_make_out_submit));
        followWhenStarted(notice, CommonScheduleActivity.class);
        // Notice type 2 is filed as "5", and the ss_ fields are sent as the beneficiary.
        assertEquals("李四", filed("5").get("beneficiary_name").getAsString());
    }

    @Test
    public void unionCardTakesTheUnionFromTheTreeAndIsFiled() throws Exception {
        logIn(7, "13800000007");
        CommonNoticeFormActivity notice = openNotice(3);
        agree(notice);
        type(notice, R.id.wybk_name, "张三");
        type(notice, R.id.wybk_sfz, "310101199001011234");
        type(notice, R.id.wybk_sj, "13800000007");
        type(notice, R.id.wybk_dwqc, "某某有限公司");
        type(notice, R.id.wybk_dwdz, "某某路1号");
        type(notice, R.id.wybk_ssghmc, "某某公司工会");
        // childRow 1 takes the second union under the first district union, and the row then shows
        // that union's name; the form files a code for it, affiliated_bureau "102", not the
        // displayed name.
        pickUnion(notice, notice.findViewById(R.id.wybk_ssqjgh), 1);
        assertShows("黄浦区某公司工会", notice.findViewById(R.id.wybk_ssqjgh));
        // pick works by position, not by text; here education at position 5 is filed as "5".
        pick(notice.findViewById(R.id.wybk_xl), 5);
        pick(notice.findViewById(R.id.wybk_lm), 0);
        pick(notice.findViewById(R.id.wybk_lwpqg), 0);
        pick(notice.findViewById(R.id.wybk_lmg), 1);
        pick(notice.findViewById(R.id.wybk_knzg), 0);
        click(notice.findViewById(R.id.wybk_submit));

        followWhenStarted(notice, CommonScheduleActivity.class);
        JsonObject form = filed("7");
        assertEquals("102", form.get("affiliated_bureau").getAsString());
        assertEquals("1", form.get("is_migrant_workers").getAsString());
        assertEquals("5", form.get("education").getAsString());
    }

    @Test
    public void chairmansMailboxTakesTheKindOfRequestAndIsFiled() throws Exception {
        logIn(7, "13800000007");
        CommonNoticeFormActivity notice = openNotice(4);
        agree(notice);
        type(notice, R.id.zxxx_name, "张三");
        type(notice, R.id.zxxx_sfz, "310101199001011234");
        // The sex picker at position 1 is filed as "0", as asserted at the end.
        pick(notice.findViewById(R.id.zxxx_xb), 1);
        pickDate(notice, notice.findViewById(R.id.zxxx_csny));
        type(notice, R.id.zxxx_tel, "021-12345678");
        type(notice, R.id.zxxx_phone, "13800000007");
        type(notice, R.id.zxxx_dz, "某某路1号");
        type(notice, R.id.zxxx_email, "zhang@example.com");
        type(notice, R.id.zxxx_dwmc, "某某有限公司");
        type(notice, R.id.zxxx_theme, "食堂");
        type(notice, R.id.zxxx_content, "希望改善职工食堂");
        // The request-kind row starts ZxxxSqTypeActivity for a result. The test launches that
        // screen with the same intent, taps row 1, sends, and hands the result back, after which
        // the row reads 意见建议 and the form files apply_type "2048".
        click(notice.findViewById(R.id.zxxx_sq));
        Intent kindIntent = started(notice, ZxxxSqTypeActivity.class);
        ZxxxSqTypeActivity kinds = launch(ZxxxSqTypeActivity.class, kindIntent);
        tapRow((RecyclerView) kinds.findViewById(R.id.sq_type_recycler), 1);
        click(kinds.findViewById(R.id.fb_title_send));
        returnResult(notice, kindIntent, kinds);
        assertShows("意见建议", notice.findViewById(R.id.zxxx_sq));
        click(notice.findViewById(R.id.zxxx_submit));

        followWhenStarted(notice, CommonScheduleActivity.class);
        JsonObject form = filed("9");
        assertEquals("希望改善职工食堂", form.get("appeal_content").getAsString());
        assertEquals("0", form.get("sex").getAsString());
        assertEquals("2048", form.get("apply_type").getAsString());
    }

    @Test
    public void awardNoticesOnlySayTheApplicationIsClosed() {
        // No login is needed here: type 7 hides the check box, submit shows the closed-application
        // dialog, and confirming it leaves the notice open.
        CommonNoticeFormActivity notice = openNotice(7);
        assertFalse(notice.findViewById(R.id.common_notice_check).isShown());
        click(notice.findViewById(R.id.common_notice_submit));
        assertDialogShows(CommonUtils.getStringResource(R.string.fwz_sq_alert_content));
        confirmDialog("确定");
        assertFalse(notice.isFinishing());
    }
}
