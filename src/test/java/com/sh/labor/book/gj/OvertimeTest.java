/*
 * Checks the overtime pay tools: GjJbActivity, opened as entry 1 of the rb_gj tab, and the older
 * UtilityToolOvertimeActivity, launched directly. A monthly wage gives an hourly rate, and each
 * overtime day, picked by date, is paid its hours at 150%, 200% or 300% of that rate by the kind
 * of day, with the total following the rows. The newer tool's dates come from the library date
 * picker through pickDate, and the older one's from wheel popups through pickOctoberDay. The older
 * tool's amounts are compared as unrounded doubles.
 */
package com.sh.labor.book.gj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.UtilityToolOvertimeActivity;
import com.sh.labor.book.activity.gj.GjJbActivity;
import com.sh.labor.book.ui.customer.dataselector.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 加班工资: the hourly rate from the monthly wage, and each overtime day priced by its kind. */
public class OvertimeTest extends TabTestCase {

    @Test
    public void theWageGivesTheRatesAndAHolidayIsPaidThreefold() throws Exception {
        MainActivity main = openTab(R.id.rb_gj);
        GjJbActivity jb = openTool(main, 1, GjJbActivity.class);
        type((EditText) jb.findViewById(R.id.et_money), "5000");
        // 5000 / 21.75 / 8 = 28.7356, rounded to cents; 150%, 200% and 300% of it.
        assertEquals("28.74", text(jb, R.id.tv_xs));
        assertEquals("43.11", text(jb, R.id.tv_gz));
        assertEquals("57.48", text(jb, R.id.tv_sx));
        assertEquals("86.22", text(jb, R.id.tv_fd));

        click(jb.findViewById(R.id.tv_data));
        // Month 9 shows as October, so the picker counts months from 0.
        pickDate(jb, 2016, 9, 1);
        assertEquals("2016-10-01", text(jb, R.id.tv_data));
        type((EditText) jb.findViewById(R.id.et_gz_time), "2");
        // 2 hours threefold gives 2 * 86.22 = 172.44; with a single day the total equals it.
        assertEquals("172.44", text(jb, R.id.tv_jb_money));
        assertEquals("172.44", text(jb, R.id.tv_money));
    }

    @Test
    public void theThirdSpringFestivalDayIsPaidThreefold() throws Exception {
        GjJbActivity jb = openTool(openTab(R.id.rb_gj), 1, GjJbActivity.class);
        type((EditText) jb.findViewById(R.id.et_money), "5000");
        click(jb.findViewById(R.id.tv_data));
        // Month 1 is February, and the 10th is paid like a holiday, at 86.22 an hour.
        pickDate(jb, 2016, 1, 10);
        assertEquals("2016-02-10", text(jb, R.id.tv_data));
        type((EditText) jb.findViewById(R.id.et_gz_time), "2");
        assertEquals("172.44", text(jb, R.id.tv_jb_money));
    }

    @Test
    public void addedDaysArePricedByTheirKindAndTheTotalFollowsThem() throws Exception {
        GjJbActivity jb = openTool(openTab(R.id.rb_gj), 1, GjJbActivity.class);
        type((EditText) jb.findViewById(R.id.et_money), "5000");
        LinearLayout days = (LinearLayout) jb.findViewById(R.id.over_time_column_layout);
        // A Saturday of the National Day week (rest day), a Saturday worked in its place and an
        // ordinary Monday.
        int[][] dates = {{2016, 9, 15}, {2016, 9, 8}, {2016, 9, 10}};
        String[] hours = {"1", "3", "2"};
        // Each pass adds a row, then sets its date and hours; the row is fetched by index, so the
        // rows must be added in order.
        for (int i = 0; i < dates.length; i++) {
            click(jb.findViewById(R.id.bd_add));
            View day = days.getChildAt(i);
            click(day.findViewById(R.id.over_time_item_column_day));
            pickDate(jb, dates[i][0], dates[i][1], dates[i][2]);
            type((EditText) day.findViewById(R.id.over_time_item_column_hour), hours[i]);
        }
        // 1 hour at 57.48, 3 at 43.11 and 2 at 43.11; 57.48 + 129.33 + 86.22 = 273.03.
        assertEquals(Arrays.asList("57.48", "129.33", "86.22"), amounts(days));
        assertEquals("273.03", text(jb, R.id.tv_money));

        // The first day's hours corrected: only its own amount and the total change.
        EditText firstHours = (EditText) days.getChildAt(0).findViewById(R.id.over_time_item_column_hour);
        erase(firstHours);
        type(firstHours, "4");
        // 4 * 57.48 = 229.92, so the total is 229.92 + 129.33 + 86.22 = 445.47.
        assertEquals(Arrays.asList("229.92", "129.33", "86.22"), amounts(days));
        assertEquals("445.47", text(jb, R.id.tv_money));
        click(jb.findViewById(R.id.bd_del));
        assertEquals(2, days.getChildCount());
        // 445.47 - 86.22 = 359.25: the delete button drops the last row.
        assertEquals("359.25", text(jb, R.id.tv_money));
    }

    @Test
    public void theOlderCalculatorPricesAnEarlierDayByItsOwnDate() throws Exception {
        UtilityToolOvertimeActivity jb = launch(UtilityToolOvertimeActivity.class);
        type((EditText) jb.findViewById(R.id.over_time_current_salary), "5000");
        LinearLayout days = (LinearLayout) jb.findViewById(R.id.over_time_column_layout);
        // National Day (threefold), then an ordinary Monday.
        int[] octoberDays = {1, 10};
        // Days are added in order, and the first row is given a new hour count only after the
        // second row exists.
        for (int i = 0; i < octoberDays.length; i++) {
            click(jb.findViewById(R.id.over_time_add_column));
            pickOctoberDay(days.getChildAt(i).findViewById(R.id.over_time_item_column_day), octoberDays[i]);
            type((EditText) days.getChildAt(i).findViewById(R.id.over_time_item_column_hour), "1");
        }
        EditText firstHours = (EditText) days.getChildAt(0).findViewById(R.id.over_time_item_column_hour);
        erase(firstHours);
        type(firstHours, "2");
        // 28.74 an hour: 2 hours threefold and 1 hour at 150%.
        assertEquals("2016-10-01", text(jb, R.id.over_time_item_column_day));
        // The expected strings come from the same double products, so String.valueOf matches the
        // tool's unrounded text exactly.
        assertEquals(Arrays.asList(String.valueOf(2 * 28.74 * 3.0), String.valueOf(28.74 * 1.5)), amounts(days));
        // The total is compared within 0.001 because it is a sum of doubles.
        assertEquals(28.74 * 1.5 + 2 * 28.74 * 3.0, Double.parseDouble(text(jb, R.id.over_time_count)), 0.001);
    }

    @Test
    public void theOlderCalculatorCountsACappedDayOnceInTheTotal() throws Exception {
        UtilityToolOvertimeActivity jb = launch(UtilityToolOvertimeActivity.class);
        type((EditText) jb.findViewById(R.id.over_time_current_salary), "5000");
        click(jb.findViewById(R.id.over_time_add_column));
        View added = ((LinearLayout) jb.findViewById(R.id.over_time_column_layout)).getChildAt(0);
        // over_time_column_day, with its hour and money views, belongs to the row the screen
        // starts with, not to the added one.
        pickOctoberDay(jb.findViewById(R.id.over_time_column_day), 10);
        pickOctoberDay(added.findViewById(R.id.over_time_item_column_day), 10);
        // On the first row, then on the added one: 15 hours are cut to 14, and so is a third
        // digit; 14 hours at 150% of 28.74, counted once.
        EditText[] hours = {(EditText) jb.findViewById(R.id.over_time_column_hour),
                (EditText) added.findViewById(R.id.over_time_item_column_hour)};
        TextView[] amounts = {(TextView) jb.findViewById(R.id.over_time_money),
                (TextView) added.findViewById(R.id.over_time_item_money)};
        for (int row = 0; row < hours.length; row++) {
            // Typing each value into the same row in turn must leave the total at one day's pay
            // for that row, and at two days' pay once the added row is filled.
            for (String typed : new String[]{"15", "145"}) {
                erase(hours[row]);
                type(hours[row], typed);
                assertEquals("14", hours[row].getText().toString());
                assertEquals(String.valueOf(14 * 28.74 * 1.5), amounts[row].getText().toString());
                // Each row comes to 14 * 28.74 * 1.5 = 603.54.
                assertEquals((row + 1) * 14 * 28.74 * 1.5, Double.parseDouble(text(jb, R.id.over_time_count)), 0.001);
            }
        }
    }

    @Test
    public void theOlderCalculatorTakesTheFirstDayOutOfTheTotalWhenTheWageIsCleared() throws Exception {
        UtilityToolOvertimeActivity jb = launch(UtilityToolOvertimeActivity.class);
        type((EditText) jb.findViewById(R.id.over_time_current_salary), "5000");
        // October 10 2016 is a Monday, so it is paid at 150%: 2 * 28.74 * 1.5 = 86.22.
        pickOctoberDay(jb.findViewById(R.id.over_time_column_day), 10);
        type((EditText) jb.findViewById(R.id.over_time_column_hour), "2");
        assertEquals(2 * 28.74 * 1.5, Double.parseDouble(text(jb, R.id.over_time_count)), 0.001);
        // Clearing the wage empties the first row's amount and takes it out of the total, which
        // then reads 0.
        erase((EditText) jb.findViewById(R.id.over_time_current_salary));
        assertEquals("", text(jb, R.id.over_time_money));
        assertEquals(0, Double.parseDouble(text(jb, R.id.over_time_count)), 0.001);
    }

    @Test
    public void aWageTooLowForAnHourlyRateAsksForTheWageWhenHoursAreTyped() throws Exception {
        GjJbActivity jb = openTool(openTab(R.id.rb_gj), 1, GjJbActivity.class);
        // With no rate shown, the hours typed below are refused: a toast appears, and the hours
        // and the amount stay empty.
        type((EditText) jb.findViewById(R.id.et_money), "100");
        assertEquals("", text(jb, R.id.tv_xs));
        click(jb.findViewById(R.id.tv_data));
        pickDate(jb, 2016, 9, 1);
        type((EditText) jb.findViewById(R.id.et_gz_time), "2");
        assertEquals("请先输入您的月工资", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(jb, R.id.et_gz_time));
        assertEquals("", text(jb, R.id.tv_jb_money));
    }

    /**
     * Reads each added row's amount, in the order the rows sit in the layout.
     */
    private static List<String> amounts(LinearLayout days) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            out.add(((TextView) days.getChildAt(i).findViewById(R.id.over_time_item_money)).getText().toString());
        }
        return out;
    }

    /** The user opens the older calculator's date wheels with the button and sets a day of October 2016. */
    private void pickOctoberDay(View button, int day) {
        click(button);
        // The wheels sit in the latest popup window, the one the click just opened.
        View wheels = shadowOf(SgsApplication.getsInstance()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(9);
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(day - 1);
        // Wheel items count from 0, so item 9 is October and day - 1 is the day; the set button
        // applies both.
        click(wheels.findViewById(R.id.set));
    }

    /** The user picks the day in the date picker the screen shows. */
    static void pickDate(FragmentActivity screen, int year, int month, int day) {
        // The picker is found by its tag, so it must already be shown, by a click on the date
        // view, before this call.
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("datepicker");
        // The month is counted from 0 here: 9 is October.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
    }
}
