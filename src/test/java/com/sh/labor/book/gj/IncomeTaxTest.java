/*
 * Checks the income tax tool's five read-outs for a typed wage: the sum withheld, the taxable
 * amount, the bracket's rate, its quick deduction and the tax. Each test opens the tool as entry 3
 * of the tab that rb_gj opens, types a wage and compares all five texts at once, with an empty
 * string where the tool shows nothing.
 */
package com.sh.labor.book.gj;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.gj.GjGrsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** 个人所得税: the wage less insurances, fund and the 3500 allowance, taxed by its bracket. */
public class IncomeTaxTest extends TabTestCase {

    /**
     * Ids of the read-outs in the order figures returns them: withheld, taxable, rate, quick
     * deduction, tax.
     */
    private static final int[] FIGURES = {R.id.tv_bx, R.id.tv_yj, R.id.tv_sy, R.id.tv_ss, R.id.tv_yjsk};

    @Test
    public void theTaxableWageIsTaxedAtItsBracketLessTheQuickDeduction() throws Exception {
        GjGrsActivity grs = openTool(openTab(R.id.rb_gj), 3, GjGrsActivity.class);
        type((EditText) grs.findViewById(R.id.et_money), "10000");
        // 800 + 200 + 50 + 700 withheld; 10000 - 1750 - 3500 = 4750 at 20% less 555.
        assertEquals(Arrays.asList("1750.0", "4750.0", "20%", "555", "395.0"), figures(grs));
    }

    @Test
    public void aLowWageIsNotTaxedAndAHighOneIsTaxedAtTheTopRateWithTheFundCapped() throws Exception {
        GjGrsActivity grs = openTool(openTab(R.id.rb_gj), 3, GjGrsActivity.class);
        EditText wage = (EditText) grs.findViewById(R.id.et_money);
        type(wage, "1500");
        // The fund's floor of 113 in place of 7%.
        assertEquals(Arrays.asList("270.5", "", "", "", ""), figures(grs));

        erase(wage);
        assertEquals(Arrays.asList("", "", "", "", ""), figures(grs));
        // The field was erased first, so 100000 goes into an empty field; insurances of 10.5% on
        // the whole wage come to 10500, and the fund's cap is added to that.
        type(wage, "100000");
        // The fund's cap of 1057; 100000 - 11557 - 3500 = 84943 at 45% less 13505.
        assertEquals(Arrays.asList("11557.0", "84943.0", "45%", "13505", "24719.35"), figures(grs));
    }

    @Test
    public void aWageAboveTheAllowanceButNotAfterTheDeductionsIsNotTaxed() throws Exception {
        GjGrsActivity grs = openTool(openTab(R.id.rb_gj), 3, GjGrsActivity.class);
        type((EditText) grs.findViewById(R.id.et_money), "4000");
        // 320 + 80 + 20 + 280 withheld leaves 3300, below the 3500 allowance.
        assertEquals(Arrays.asList("700.0", "", "", "", ""), figures(grs));
    }

    /**
     * Reads the read-outs as strings, so one list equality compares them all and reports every
     * value when it fails.
     */
    private static List<String> figures(GjGrsActivity grs) {
        String[] out = new String[FIGURES.length];
        for (int i = 0; i < FIGURES.length; i++) {
            out[i] = text(grs, FIGURES[i]);
        }
        return Arrays.asList(out);
    }
}
