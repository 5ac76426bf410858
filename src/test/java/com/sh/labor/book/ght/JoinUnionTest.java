package com.sh.labor.book.ght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.sh.labor.book.model.common.ColumnInfo;

import org.junit.Test;

import java.util.List;

/** 我要入会: the status check, the notice, the form with its unit picker, and the progress it shows back. */
public class JoinUnionTest extends GhtTestCase {

    /** WyrhActivity as the quick columns and the left menu open it (工会通's first sub-column). */
    private WyrhActivity openJoinScreen() {
        ColumnInfo column = SgsApplication.getsInstance().getColumnInfo(8).getColumns().get(0);
        Intent intent = new Intent(SgsApplication.getContext(), WyrhActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("column_id", column.getColumnId());
        intent.putExtra("column_code", column.getColumnCode());
        return launch(WyrhActivity.class, intent);
    }

    @Test
    public void aNewMemberAppliesWithAPickedUnitAndSeesTheProgress() throws Exception {
        logIn(301, "13800000301");
        WyrhActivity join = openJoinScreen();
        RecyclerView tiles = (RecyclerView) join.findViewById(R.id.wywq_gv_list);
        tapItem(tiles, 1);
        confirm("继续");
        waitForStart(join);
        WyrhNoticeActivity notice = follow(join, WyrhNoticeActivity.class);
        ((CheckBox) notice.findViewById(R.id.wyrh_notice_check)).setChecked(true);
        click(notice.findViewById(R.id.wyrh_notice_submit));

        View form = notice.findViewById(R.id.fragment_container);
        type(form, R.id.wyrh_makeout_name, "张三");
        type(form, R.id.wyrh_makeout_sfz, "310101199001150013");
        assertEquals("男", ((TextView) form.findViewById(R.id.wyrh_makeout_xb)).getText().toString());
        assertEquals("1990-01-15", ((TextView) form.findViewById(R.id.wyrh_makeout_csny)).getText().toString());
        pause(1600);
        pick(form.findViewById(R.id.wyrh_makeout_xl), "本科");
        type(form, R.id.wyrh_makeout_sj, "13800000301");
        pick(form.findViewById(R.id.wyrh_makeout_hj), "沪籍(城市户口)");
        pick(form.findViewById(R.id.wyrh_makeout_qx), "黄浦区");

        click(form.findViewById(R.id.wyrh_makeout_gzdw));
        Intent unitIntent = started(notice, WyrhSelectUnitActivity.class);
        WyrhSelectUnitActivity units = launch(WyrhSelectUnitActivity.class, unitIntent);
        type(units.getWindow().getDecorView(), R.id.filter_edit, "机械");
        pause(1100);
        waitForText(units.findViewById(R.id.select_unit_recycler), "示例机械有限公司");
        click(find(units.findViewById(R.id.select_unit_recycler), "示例机械有限公司"));
        assertTrue(units.isFinishing());
        shadowOf(notice).receiveResult(unitIntent, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
        idle();
        assertEquals("示例机械有限公司", ((TextView) form.findViewById(R.id.wyrh_makeout_gzdw)).getText().toString());
        type(form, R.id.wyrh_makeout_dwdz, "示例路1号");
        click(form.findViewById(R.id.wyrh_makeout_submit));

        waitForStart(notice);
        WyrhScheduleActivity progress = follow(notice, WyrhScheduleActivity.class);
        assertTrue(notice.isFinishing());
        waitForText(progress.findViewById(R.id.schedule_recycler), "您的入会申请已提交，等待工会审核");
        List<JsonObject> rows = server.getStore().where("applications", "uid", "301", "application_type", "6");
        assertEquals(1, rows.size());
        assertEquals("示例机械有限公司", rows.get(0).getAsJsonObject("form").get("company").getAsString());
    }
}
