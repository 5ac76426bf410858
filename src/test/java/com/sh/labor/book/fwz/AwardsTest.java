/*
 * Files skilled-worker and patent award applications through the path the application history
 * uses: a finished application of a given type is shown on CommonScheduleActivity, and its submit
 * opens the matching form. Each field is filled with the helpers inherited from
 * ServiceStationTestCase. The stored form is then read back from the server's applications table
 * for uid 7. A further test checks the union tree's filter box, and another checks that type 6
 * opens the joining notice.
 */
package com.sh.labor.book.fwz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.CommonScheduleActivity;
import com.sh.labor.book.activity.common.CommonTreeViewActivity;
import com.sh.labor.book.activity.fwz.FmzlFormActivity;
import com.sh.labor.book.activity.fwz.JsJlsbFormActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhNoticeActivity;
import com.sh.labor.book.model.my.MySqListModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The skilled-worker and patent awards: from the progress of a finished award application (as the
 * application history opens it), the form to apply again, with the union picked from the tree.
 */
public class AwardsTest extends ServiceStationTestCase {

    /** The progress screen of a finished application of this type, and its submit tapped. */
    private <T extends Activity> T applyAgain(int type, Class<T> form) throws Exception {
        // A finished application whose last workflow task has ended; application_type sets which
        // screen submit opens: 1 the skilled-worker form, 2 the patent form, 6 the joining notice.
        JSONObject done = new JSONObject().put("member_application_name", "奖励申报").put("application_type", type)
                .put("is_finished", true).put("workflow_task_list",
                        new JSONArray().put(new JSONObject().put("status", "流程结束").put("title", "已发放")));
        Intent intent = new Intent(SgsApplication.getContext(), CommonScheduleActivity.class);
        // MySqListModel.getMySqListModel turns the JSON into the model the schedule screen reads
        // from its list extra.
        intent.putExtra("list", MySqListModel.getMySqListModel(done));
        CommonScheduleActivity schedule = launch(CommonScheduleActivity.class, intent);
        click(schedule.findViewById(R.id.common_schedule_submit));
        // follow launches what submit started, so the given class must match the screen the type
        // opens.
        return follow(schedule, form);
    }

    private JsonObject filed(String type) {
        // Reads the form of the first stored application of this type for uid 7; get(0) throws if
        // none was filed.
        return server.getStore().where("applications", "uid", "7", "application_type", type).get(0).getAsJsonObject("form");
    }

    @Test
    public void theSkilledWorkerAwardIsFiled() throws Exception {
        logIn(7, "13800000007");
        JsJlsbFormActivity form = applyAgain(1, JsJlsbFormActivity.class);
        // pickUnion chooses the first union in the tree picker, whose id 101 must come back as
        // union_id.
        pickUnion(form, form.findViewById(R.id.rl_gh_name), 0);
        type(form, R.id.js_name, "张三");
        pickDate(form, form.findViewById(R.id.rl_fz_data));
        pick(form.findViewById(R.id.rl_sex), 0);
        // Option indices count from zero in each field's list.
        pick(form.findViewById(R.id.rl_xl), 4);
        type(form, R.id.et_phone, "13800000007");
        pick(form.findViewById(R.id.rl_zc), 2);
        pick(form.findViewById(R.id.rl_jndj), 3);
        type(form, R.id.et_gzdw, "某某有限公司");
        pick(form.findViewById(R.id.rl_dwxz), 0);
        type(form, R.id.et_dwdz, "某某路1号");
        type(form, R.id.et_yb, "200001");
        pick(form.findViewById(R.id.rl_zslx), 0);
        pick(form.findViewById(R.id.rl_wl), 1);
        type(form, R.id.et_zsbh, "ZS2017001");
        type(form, R.id.et_sfz, "310101199001011234");
        // A successful submit opens the progress screen, and followWhenStarted waits for that
        // start.
        click(form.findViewById(R.id.submit_tv));

        followWhenStarted(form, CommonScheduleActivity.class);
        JsonObject filed = filed("1");
        assertEquals("101", filed.get("union_id").getAsString());
        // The title option picked at index 2 is stored as 3.
        assertEquals("3", filed.get("title").getAsString());
        assertEquals("false", filed.get("isouter").getAsString());
    }

    /** A finished application to join the union (type 6) is made again from the joining notice. */
    @Test
    public void aFinishedJoinUnionApplicationOpensTheJoiningNoticeAgain() throws Exception {
        logIn(7, "13800000007");
        // applyAgain fails unless WyrhNoticeActivity was the screen started, so no further
        // assertion is needed.
        applyAgain(6, WyrhNoticeActivity.class);
    }

    @Test
    public void aUnionFilterMatchingNothingLeavesTheShownRowsUntouched() throws Exception {
        logIn(7, "13800000007");
        JsJlsbFormActivity form = applyAgain(1, JsJlsbFormActivity.class);
        click(form.findViewById(R.id.rl_gh_name));
        // The tree picker is started for a result; launching its intent here opens it directly,
        // and nothing is returned to the form.
        CommonTreeViewActivity tree = launch(CommonTreeViewActivity.class, started(form, CommonTreeViewActivity.class));
        RecyclerView unions = (RecyclerView) tree.findViewById(R.id.recycler_list);
        waitForText(unions, "黄浦区总工会");
        // The typed name matches none of the shown unions, and the rows must stay as they were so
        // that row 0 can still be tapped.
        type(tree, R.id.et_qy, "浦东");
        tapRow(unions, 0);
        // The tap on a row leaves the filter text in place.
        assertEquals("浦东", ((TextView) tree.findViewById(R.id.et_qy)).getText().toString());
    }

    @Test
    public void thePatentAwardIsFiled() throws Exception {
        logIn(7, "13800000007");
        FmzlFormActivity form = applyAgain(2, FmzlFormActivity.class);
        // The second union in the picker has id 102, checked below as union_id.
        pickUnion(form, form.findViewById(R.id.rl_gh_name), 1);
        type(form, R.id.et_first_creater_name, "张三");
        pick(form.findViewById(R.id.rl_sex), 1);
        pick(form.findViewById(R.id.rl_xl), 5);
        type(form, R.id.et_phone, "13800000007");
        pick(form.findViewById(R.id.rl_zc), 0);
        pick(form.findViewById(R.id.rl_jn), 0);
        type(form, R.id.et_gzdw, "某某有限公司");
        pick(form.findViewById(R.id.rl_dwxx), 2);
        type(form, R.id.et_dwdz, "某某路1号");
        type(form, R.id.et_yb, "200001");
        pick(form.findViewById(R.id.rl_wl), 0);
        pick(form.findViewById(R.id.rl_zlxl), 1);
        type(form, R.id.et_zsbh, "ZL2017001");
        type(form, R.id.et_fm, "张三、李四");
        type(form, R.id.et_fmname, "一种节能装置");
        type(form, R.id.et_zlh, "ZL201610000001");
        pickDate(form, form.findViewById(R.id.rl_zldata));
        type(form, R.id.et_zl_person_name, "某某有限公司");
        pickDate(form, form.findViewById(R.id.sq_data_rl));
        type(form, R.id.et_sfz, "310101199001011234");
        click(form.findViewById(R.id.submit_tv));

        // The patent fields are read from the stored form after the progress screen has been
        // started.
        followWhenStarted(form, CommonScheduleActivity.class);
        JsonObject filed = filed("2");
        assertEquals("102", filed.get("union_id").getAsString());
        assertEquals("1", filed.get("patent_type").getAsString());
        assertEquals("ZL201610000001", filed.get("patent_number").getAsString());
    }
}
