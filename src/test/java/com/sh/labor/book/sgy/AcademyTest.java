package com.sh.labor.book.sgy;

import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
import com.sh.labor.book.activity.sgy.WktKdwkMoreActivity;

import org.junit.Test;

/** The workers' academy (申工院): micro-lectures by course type, a type's "more" page, the other lists. */
public class AcademyTest extends ColumnTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"sgy-lectures.json"};
    }

    @Test
    public void microLecturesShowByTypeWithTheirMorePage() {
        MainActivity main = openMenu("申工院", 0);
        CommonTabActivity tabs = follow(main, CommonTabActivity.class);
        View pages = tabs.findViewById(R.id.viewPager);
        // The course type lists its newest three; the fourth is on its "more" page.
        View row = (View) waitForText(pages, "职场技能").getParent();
        waitForText(pages, "团队协作");
        assertNull(shownWithText(pages, "公文写作"));

        click(row.findViewById(R.id.wkt_list_item_more));
        WktKdwkMoreActivity more = follow(tabs, WktKdwkMoreActivity.class);
        tap(waitForText(more.findViewById(R.id.recycler_list), "公文写作"));
        assertEquals("http://pages.test.example/l104.html", started(more, NewsActivity.class).getStringExtra("url"));
        assertNull(shownWithText(more.findViewById(R.id.recycler_list), "劳动合同"));

        // The makers' garden: its two lists by the radio buttons.
        ((ViewPager) pages).setCurrentItem(1);
        idle();
        waitForText(pages, "创客潮来了");
        tap(shownWithText(pages, "工作室"));
        waitForText(pages, "工作室开放");
    }
}
