/*
 * Checks the insurance and housing fund tool: a typed base gives the person's and the employer's
 * share of each insurance and of the fund, with their total rate and sum. Each test opens entry 2
 * of the rb_gj tab and compares whole rows of texts, read in the order of PERSON or COMPANY. A
 * changed fund rate moves the fund share and both totals, and a base outside the band is held to
 * floor or cap amounts.
 */
package com.sh.labor.book.gj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.WxyjActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** 五险一金: the personal and employer shares of the insurances and the housing fund. */
public class InsuranceFundTest extends TabTestCase {

    /**
     * The person's pension, medical, unemployment and fund shares, then the total rate and the
     * sum; at a base of 10000 these are 8%, 2%, 0.5% and 7%, or 17.5% in all.
     */
    private static final int[] PERSON = {R.id.five_person_yl, R.id.five_person_yil, R.id.five_person_sy,
            R.id.five_person_gjj, R.id.five_person_bfb_count, R.id.five_person_count};
    private static final int[] COMPANY = {R.id.five_company_yl, R.id.five_company_yil, R.id.five_company_sy,
            R.id.five_company_gs, R.id.five_company_shengy, R.id.five_company_gjj, R.id.five_company_bfb,
            R.id.five_company_count};

    @Test
    public void aBaseInTheBandPaysItsRatesAndTheFundRateCanBeChanged() throws Exception {
        WxyjActivity wxyj = openTool(openTab(R.id.rb_gj), 2, WxyjActivity.class);
        type((EditText) wxyj.findViewById(R.id.five_current_count), "10000");
        assertEquals(Arrays.asList("800.0", "200.0", "50.0", "700.0", "17.5%", "1750.0"), texts(wxyj, PERSON));
        assertEquals(Arrays.asList("2000.0", "1000.0", "100.0", "50.0", "100.0", "700.0", "39.5%", "3950.0"),
                texts(wxyj, COMPANY));

        // At 12% the fund share is 1200 and the total is 22.5 and 2250; here the rate is shown
        // without a percent sign.
        type((EditText) wxyj.findViewById(R.id.five_person_gjj_input), "12");
        assertEquals(Arrays.asList("800.0", "200.0", "50.0", "1200.0", "22.5", "2250.0"), texts(wxyj, PERSON));
    }

    @Test
    public void baseBelowTheFloorPaysTheMinimumAndAboveTheCapTheMaximum() throws Exception {
        WxyjActivity wxyj = openTool(openTab(R.id.rb_gj), 2, WxyjActivity.class);
        EditText base = (EditText) wxyj.findViewById(R.id.five_current_count);
        type(base, "1500");
        // The row still sums: 241 + 60 + 15.11 + 113 = 429.11, and the total rate reads the same
        // as inside the band.
        assertEquals(Arrays.asList("241.0", "60.0", "15.11", "113.0", "17.5%", "429.11"), texts(wxyj, PERSON));
        assertEquals(Arrays.asList("604.0", "302.0", "30.0", "15.11", "30.0", "113.0", "39.5%", "1094.11"),
                texts(wxyj, COMPANY));

        erase(base);
        type(base, "20000");
        assertEquals(Arrays.asList("1208.0", "302.0", "75.54", "1057.0", "17.5%", "2642.54"), texts(wxyj, PERSON));
        assertEquals(Arrays.asList("3021.0", "1510.0", "151.0", "75.54", "151.0", "1057.0", "39.5%", "5965.54"),
                texts(wxyj, COMPANY));
    }

    @Test
    public void clearingTheWholeBaseLocksTheFundRate() throws Exception {
        WxyjActivity wxyj = openTool(openTab(R.id.rb_gj), 2, WxyjActivity.class);
        EditText base = (EditText) wxyj.findViewById(R.id.five_current_count);
        EditText rate = (EditText) wxyj.findViewById(R.id.five_person_gjj_input);
        type(base, "10000");
        type(rate, "12");
        base.getText().clear(); // all of it selected and deleted at once
        idle();
        assertEquals(Arrays.asList("*", "*", "*", "*", "*", "*"), texts(wxyj, PERSON));
        assertFalse(rate.isEnabled());
    }

    private static List<String> texts(WxyjActivity wxyj, int[] ids) {
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = text(wxyj, ids[i]);
        }
        return Arrays.asList(out);
    }
}
