/*
 * Drives the mothers' room flows that CommonUtils.checkAxHouse starts from a bare host activity;
 * the screen it opens depends on the logged-in user's data in the store. uid 7 has no room and
 * goes through the notice to the application form, while uid 8 already has one and sees it. The
 * first test files a room and checks the stored hut and its application. The second hands a room
 * over using an SMS code issued by the store.
 */
package com.sh.labor.book.fwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonNoticeFormActivity;
import com.sh.labor.book.activity.fwz.AxmmHouseActivity;
import com.sh.labor.book.activity.fwz.AxmmHouseSendyzActivity;
import com.sh.labor.book.activity.fwz.AxmmHouseShowActivity;
import com.sh.labor.book.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The mothers' room (爱心妈咪小屋), as CommonUtils.checkAxHouse opens it from the menus. */
public class MothersRoomTest extends ServiceStationTestCase {

    private Activity checkAxHouse() {
        // checkAxHouse needs a live Activity to start screens from; an empty one built with setup
        // acts as the host, and callers follow what it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new CommonUtils(host).checkAxHouse();
        return host;
    }

    /** On the start's screen, with four goods to fill in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void withoutARoomTheUserAppliesForOneAndSeesIt() throws Exception {
        logIn(7, "13800000007");
        CommonNoticeFormActivity notice = followWhenStarted(checkAxHouse(), CommonNoticeFormActivity.class);
        // The agreement box must be checked before submit opens the form.
        click(notice.findViewById(R.id.common_notice_check));
        click(notice.findViewById(R.id.common_notice_submit));
        AxmmHouseActivity form = follow(notice, AxmmHouseActivity.class);
        type(form, R.id.et_house_name, "温馨妈咪小屋");
        pickUnion(form, form.findViewById(R.id.tv_ss), 0);
        type(form, R.id.tv_ls, "某某有限公司");
        click(form.findViewById(R.id.rb_wz_two));
        click(form.findViewById(R.id.rb_open_one));
        // The tapped button's own label is read so that the checks below hold whatever text the
        // layout gives it.
        String opening = ((RadioButton) form.findViewById(R.id.rb_open_one)).getText().toString();
        click(form.findViewById(R.id.rb_xz_one));
        click(form.findViewById(R.id.rb_pz_three));
        type(form, R.id.et_dz, "某某路1号");
        type(form, R.id.et_gh_name, "王五");
        type(form, R.id.et_gh_lxr, "13800000008");
        type(form, R.id.et_house_fz_name, "赵六");
        type(form, R.id.et_house_name_phone, "13800000009");
        type(form, R.id.et_yx_dz, "hut@example.com");
        pickDate(form, form.findViewById(R.id.build_house_data));
        type(form, R.id.et_zt, "某某有限公司工会");
        RecyclerView goods = (RecyclerView) form.findViewById(R.id.rv_list);
        // Waits until the goods rows have been loaded from the server and bound.
        waitForText(goods, "靠垫\t(最多4个)");
        // One count per row, by child index; the second count, 5, is stored as 2, while 3 in the
        // fourth row is kept.
        String[] counts = {"1", "5", "1", "3"};
        for (int i = 0; i < counts.length; i++) {
            ((EditText) goods.getChildAt(i).findViewById(R.id.et_count)).setText(counts[i]);
        }
        click(form.findViewById(R.id.yj_submit));
        AxmmHouseShowActivity shown = followWhenStarted(form, AxmmHouseShowActivity.class);
        assertShows("温馨妈咪小屋", shown.findViewById(R.id.tv_name));
        assertShows("楼宇园区区域内", shown.findViewById(R.id.tv_jl));
        // The opening choice shows and is sent as the button the user tapped reads.
        assertShows(opening, shown.findViewById(R.id.tv_kf));
        List<JsonObject> huts = server.getStore().where("huts", "uid", "7");
        // is_openingup is true only when the tapped button's label equals 对外开放.
        assertEquals("对外开放".equals(opening), huts.get(0).get("is_openingup").getAsBoolean());
        // bureau holds 101, the id of the first union chosen by pickUnion.
        assertEquals(101, huts.get(0).get("bureau").getAsInt());
        JsonArray stored = huts.get(0).getAsJsonArray("list_goods");
        assertEquals(4, stored.size());
        assertEquals(2, stored.get(1).getAsJsonObject().get("count").getAsInt());
        assertEquals(3, stored.get(3).getAsJsonObject().get("count").getAsInt());
        // Filing the room also records one application of type 4 for the user.
        assertEquals(1, server.getStore().where("applications", "uid", "7", "application_type", "4").size());
    }

    @Test
    public void theRoomIsHandedOverWithTheCodeSentToTheOwnersPhone() throws Exception {
        logIn(8, "13800000008");
        // uid 8 already has a room, so checkAxHouse goes straight to its show screen.
        AxmmHouseShowActivity shown = followWhenStarted(checkAxHouse(), AxmmHouseShowActivity.class);
        assertShows("阳光妈咪小屋", shown.findViewById(R.id.tv_name));
        // Submit opens a dialog that asks for the new owner's name and phone number.
        click(shown.findViewById(R.id.yj_submit));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("钱七");
        ((EditText) dialog.findViewById(R.id.et_zh)).setText("13900000001");
        click(dialog.findViewById(R.id.btn_sure));
        // The hand-over goes on in the code screen, started for a result; launching its intent
        // lets the test fill it in.
        Intent sendIntent = started(shown, AxmmHouseSendyzActivity.class);
        AxmmHouseSendyzActivity send = launch(AxmmHouseSendyzActivity.class, sendIntent);
        type(send, R.id.check_code_phone, "13800000008");
        // The store issues the code for the owner's phone, as a real send would, so the test can
        // type it.
        String code = server.getStore().issueSmsCode("13800000008");
        type(send, R.id.check_code_code, code);
        click(send.findViewById(R.id.submit_tv));

        waitForFinish(send);
        // After the code is accepted the send screen finishes; returnResult passes its result to
        // the show screen under the started intent, and the show screen then finishes too.
        returnResult(shown, sendIntent, send);
        assertTrue(shown.isFinishing());
        JsonObject transfer = server.getStore().all("hut_transfers").get(0);
        assertEquals("钱七", transfer.get("acceptuser_name").getAsString());
        // The stored transfer names the new owner and room 9, which belongs to uid 8.
        assertEquals(9, transfer.get("mommyhut_id").getAsInt());
    }
}
