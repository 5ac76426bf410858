/*
 * Checks the mutual aid payout tool and the member card links. Each payout test picks a treatment
 * and a member kind from two popup menus through choose, types the amounts the plans paid, presses
 * the button and reads the payout text. Each amount is grossed back up to the cost before the plan
 * paid, and the payout is a share of that cost. The last test sets the logged-in member on App.app
 * before it launches the screen whose buttons open the card.
 */
package com.sh.labor.book.gj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.sh.labor.book.App;
import com.sh.labor.book.NewsActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.YzfwHzbzActivity;
import com.sh.labor.book.activity.gj.GjHzbzActivity;
import com.sh.labor.book.model.MemberInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 互助保障给付: the payout for the medical costs paid, by the kind of treatment and of member. */
public class MutualAidTest extends TabTestCase {

    /** Rows of the two menus, as the screen lists them. */
    private static final int HOSPITAL = 0, OUTPATIENT = 1, HOME_BED = 2;
    private static final int RETIRED = 0, EMPLOYED = 1;

    @Test
    public void anEmployeesHospitalStayIsPaidItsShareOfBothPayments() throws Exception {
        GjHzbzActivity hzbz = openTool(openTab(R.id.rb_gj), 5, GjHzbzActivity.class);
        choose(hzbz, HOSPITAL, EMPLOYED);
        assertEquals("住院", text(hzbz, R.id.tv_zt));
        assertEquals("在职", text(hzbz, R.id.tv_lx));
        // 85 paid by the plan stands for a cost of 100 at 85%, and the 80 below stands for 100 at
        // 80%.
        type((EditText) hzbz.findViewById(R.id.et_tc), "85");
        type((EditText) hzbz.findViewById(R.id.et_fj), "80");
        click(hzbz.findViewById(R.id.bt_js));
        // 85 / 0.85 * 15% * 60% + 80 / 0.8 * 20% * 70%
        assertEquals("23.0", text(hzbz, R.id.over_time_count));
    }

    @Test
    public void outpatientCostsShareTheOwnPaymentAndAHomeBedIsPaidAlikeForAll() throws Exception {
        GjHzbzActivity hzbz = openTool(openTab(R.id.rb_gj), 5, GjHzbzActivity.class);
        choose(hzbz, OUTPATIENT, RETIRED);
        click(hzbz.findViewById(R.id.cb));
        type((EditText) hzbz.findViewById(R.id.et_tc), "92");
        type((EditText) hzbz.findViewById(R.id.et_fj), "80");
        type((EditText) hzbz.findViewById(R.id.et_zf), "50");
        click(hzbz.findViewById(R.id.bt_js));
        // 100 and 100 before the plans paid; the own payment of 50 split 25/25; 125 * 5% * 50% twice.
        assertEquals("6.25", text(hzbz, R.id.over_time_count));

        // Only the menus change here; the three amounts and the ticked box stay as they were
        // typed.
        choose(hzbz, HOME_BED, EMPLOYED);
        click(hzbz.findViewById(R.id.bt_js));
        // 92 / 0.8 * 20% * 60% + 80 / 0.8 * 20% * 70%, whatever the member and the box.
        assertEquals("27.8", text(hzbz, R.id.over_time_count));
    }

    @Test
    public void anEmptyAmountIsAskedFor() throws Exception {
        GjHzbzActivity hzbz = openTool(openTab(R.id.rb_gj), 5, GjHzbzActivity.class);
        choose(hzbz, HOSPITAL, RETIRED);
        type((EditText) hzbz.findViewById(R.id.et_fj), "80");
        click(hzbz.findViewById(R.id.bt_js));
        assertEquals("统筹支付金额不能为空！", ShadowToast.getTextOfLatestToast());
        // No payout is written while the toast is shown.
        assertEquals("", text(hzbz, R.id.over_time_count));
    }

    @Test
    public void myProtectionPlanShowsTheMembersOwnCard() {
        MemberInfo member = new MemberInfo();
        member.setId("302");
        App.app.setMemberInfo(member);
        YzfwHzbzActivity hzbz = launch(YzfwHzbzActivity.class);
        // Both buttons must start the same page, built from the member id 302 set above.
        for (int button : new int[]{R.id.my_bzjh, R.id.yzfw_hzbz_my_center}) {
            click(hzbz.findViewById(button));
            assertEquals("http://union.example/app/member_card?uid=302",
                    started(hzbz, NewsActivity.class).getStringExtra("url"));
        }
    }

    /**
     * Each menu is tapped through the latest popup window, so the second click must come after the
     * first row is tapped; swapping the steps would tap a row in the wrong menu.
     */
    private void choose(GjHzbzActivity hzbz, int treatment, int member) throws InterruptedException {
        click(hzbz.findViewById(R.id.rl_zt));
        tapMenuRow(shadowOf(SgsApplication.getsInstance()).getLatestPopupWindow(), treatment);
        click(hzbz.findViewById(R.id.rl_lx));
        tapMenuRow(shadowOf(SgsApplication.getsInstance()).getLatestPopupWindow(), member);
    }
}
