package com.sh.labor.book.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.testing.RobolectricTestCase;
import com.sh.labor.book.utils.ACache;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.DateUtils;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Numbers, dates and the profile's codes as the screens show and send them; ACache's entries
 * (text, JSON, objects) and what a missing or replaced key reads as.
 */
public class UtilsTest extends RobolectricTestCase {

    @Test
    public void numbersAreRoundedAsShown() {
        assertEquals(3.14, CommonUtils.formatDouble(3.14159), 0);
        // The points page's progress share: half up to the scale, 0 for an empty bar.
        assertEquals(0.333, CommonUtils.div(1, 3, 3), 0);
        assertEquals(0.67, CommonUtils.div(2, 3, 2), 0);
        assertEquals(0, CommonUtils.div(5, 0, 3), 0);
    }

    @Test
    public void datesAreShownAsYearMonthDay() throws Exception {
        assertEquals("1990-01-05", CommonUtils.formatDate("1990-01-05T00:00:00"));
        assertEquals("1990-01-05", CommonUtils.formatDate("1990-01-05 08:30:00"));
        assertEquals("1990-01-05", CommonUtils.formatDate("1990-01-05"));
        assertEquals("", CommonUtils.formatDate("null"));
        // The pickers give a zero-based month; one digit gets a leading zero.
        Button button = new Button(SgsApplication.getContext());
        CommonUtils.setDateToBtn(2020, 2, 5, button);
        assertEquals("2020-03-05", button.getText().toString());
        CommonUtils.setDateToBtn(2020, 10, 25, button);
        assertEquals("2020-11-25", button.getText().toString());

        String now = DateUtils.getCurrentDateTime();
        assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(now).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < 60000);
    }

    @Test
    public void profileCodesMapBothWays() {
        assertEquals("男", CommonUtils.code2sex(1));
        assertEquals("女", CommonUtils.code2sex(0));
        assertEquals("", CommonUtils.code2sex(2));
        assertEquals(1, CommonUtils.sex2code("男"));
        assertEquals(0, CommonUtils.sex2code("女"));
        assertEquals("是", CommonUtils.code2TF(1));
        assertEquals("否", CommonUtils.code2TF(0));
        assertEquals(1, CommonUtils.TF2code("是"));
        assertEquals(0, CommonUtils.TF2code("否"));
        // A district's code is its index in the district picker; a name the server holds stays.
        assertEquals("浦东新区", CommonUtils.code2qx("10"));
        assertEquals("10", CommonUtils.qx2Code("浦东新区"));
        assertEquals("浦东新区", CommonUtils.code2qx("浦东新区"));
        assertEquals("99", CommonUtils.code2qx("99"));
        assertEquals("", CommonUtils.code2qx(""));
    }

    @Test
    public void keepsTextAndObjectsAcrossARestart() {
        ACache cache = ACache.get(SgsApplication.getContext());
        cache.put("list", "{\"page\":2}");
        cache.put("ids", new ArrayList<>(Arrays.asList("a", "b")));

        // A new instance over the same folder (the app started again) reads the files back.
        ACache again = new ACache(new File(SgsApplication.getContext().getCacheDir(), "ACache")) {
        };
        assertEquals("{\"page\":2}", again.getAsString("list"));
        assertEquals(2, again.getAsJSONObject("list").optInt("page"));
        assertEquals(Arrays.asList("a", "b"), again.getAsObject("ids"));
    }

    @Test
    public void missingReplacedAndWronglyTypedKeys() {
        ACache cache = ACache.get(SgsApplication.getContext());
        assertNull(cache.getAsString("never"));
        assertNull(cache.getAsObject("never"));

        cache.put("text", "plain");
        assertNull(cache.getAsJSONObject("text"));
        assertNull(cache.getAsObject("text"));
        cache.put("text", "second");
        assertEquals("second", cache.getAsString("text"));
        cache.put("text", (String) null);
        assertNull(cache.getAsString("text"));
    }
}
