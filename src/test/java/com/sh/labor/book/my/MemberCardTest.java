/*
 * Drives the member-card flows reached from the Me tab against the `server` fixture's store, using
 * the MeTestCase helpers to open screens and wait on requests. The first test first tries binding
 * without a card number and expects a refusal that leaves nothing bound. It then binds with a
 * number and checks the number in three places: the app's user, the stored user 7, and the Me tab
 * label. It also checks the card page and the dial intent from the contact screen. The second test
 * replaces the `member/activate` route with a recording endpoint and checks the three parameters
 * the older setting screen sends.
 */
package com.sh.labor.book.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.MemberSettingActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.flj.MyKaKaActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.activity.my.LxUsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Endpoint;
import backend.Envelope;
import backend.Reply;
import backend.Request;
import backend.Store;

/** The member card from the Me tab: binding the union card (refused without its number), then the card's page; contacting us. */
public class MemberCardTest extends MeTestCase {

    @Test
    public void aBoundCardShowsOnTheMeTabAndItsPage() throws Exception {
        MainActivity main = openMe();
        // Before binding, the label shows the unbound text, so the later check of the same view
        // proves it was refreshed.
        assertEquals("会员编号：未绑定", text(main, R.id.my_mine_card_num_tv));
        final BdCardActivity bind = openFromMe(main, R.id.my_mine_bd_hybd, BdCardActivity.class);
        assertEquals(MOBILE, text(bind, R.id.bd_mobile));
        click(bind.findViewById(R.id.bd_birthday));
        DatePickerDialog picker = (DatePickerDialog) bind.getSupportFragmentManager().findFragmentByTag("datepicker");
        // The picker's month is zero-based: month 4 here is shown as "1990-05-01" once the done
        // button is tapped.
        picker.onDayOfMonthSelected(1990, 4, 1);
        click(picker.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done));
        assertEquals("1990-05-01", text(bind, R.id.bd_birthday));
        // the phone and birthday match a card, but without its number the card is not bound
        click(bind.findViewById(R.id.tv_submit));
        // Submitting sends a request, so the test waits for it before reading the toast; otherwise
        // the toast would not have been shown yet.
        waitForRequests();
        assertEquals("会员卡号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // After the refusal the app's user still has no card bean, and the screen stays open for a
        // retry.
        assertNull(SgsApplication.getsInstance().getUserInfo().getMyCardBean());

        ((EditText) bind.findViewById(R.id.bd_card_number)).setText("3100001");
        click(bind.findViewById(R.id.tv_submit));
        // Binding completes asynchronously, and the screen finishing is the only signal the test
        // waits on.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        assertEquals("3100001", SgsApplication.getsInstance().getUserInfo().getMyCardBean().getMemberCardNo());
        // The stored user keeps the card as a serialized field, so only containment of the number
        // is checked.
        assertTrue(Store.str(server.getStore().byId("users", "7"), "my_card_bean").contains("3100001"));

        // Pausing and resuming the main screen makes the Me tab show the updated user again.
        backToMain();
        assertEquals("会员编号：3100001", text(main, R.id.my_mine_card_num_tv));
        // Once a card is bound, the same entry that opened the binding screen opens the card page
        // instead.
        MyKaKaActivity card = openFromMe(main, R.id.my_mine_bd_hybd, MyKaKaActivity.class);
        assertEquals("3100001", text(card, R.id.vip_card_num));
        assertEquals("accident cover", text(card, R.id.tb_item_xzname));

        LxUsActivity contact = openFromMe(main, R.id.my_mine_bd_lxwm, LxUsActivity.class);
        click(contact.findViewById(R.id.rl_gj));
        // Dialling only starts after the confirmation dialog's "确定" is tapped, so the dial intent
        // is read after it.
        tapDialogButton("确定");
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55500100", dial.getDataString());
    }

    @Test
    public void theOlderActivationSendsTheCardNumberBirthdayAndMobile() {
        // A copy-on-write list lets the endpoint add requests while the test reads them, with no
        // further locking.
        final List<Request> received = new CopyOnWriteArrayList<>();
        server.route("member/activate", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                received.add(request);
                // The endpoint answers with the legacy success envelope and no data, which is
                // enough for the screen to treat activation as done.
                return Reply.json(Envelope.legacyOk(null));
            }
        });
        // This screen is launched directly, not from the Me tab, so no login step is needed here.
        MemberSettingActivity_ setting = launch(MemberSettingActivity_.class);
        setting.et_member_cardno.setText("3100001");
        setting.et_birthday.setText("1990-05-01");
        setting.et_sign_mobile.setText(MOBILE);
        click(setting.btn_member_act);
        waitForRequests();
        // Exactly one request proves one tap sends a single activation.
        assertEquals(1, received.size());
        assertEquals("3100001", received.get(0).param("member_card"));
        assertEquals("1990-05-01", received.get(0).param("birthday"));
        assertEquals(MOBILE, received.get(0).param("mobile"));
    }
}
