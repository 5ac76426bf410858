/*
 * Opens the column pager at position 8 and checks that the union page's grid starts the joining
 * screen, with its column id and code, and the matrix screen.
 */
package com.sh.labor.book.ght;

import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.ght.QjqzActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhActivity;

import org.junit.Test;

/** 工会通, the last page of the column pager: its news and the grid that opens joining and the matrix. */
public class UnionPageTest extends GhtTestCase {

    @Test
    public void theUnionPageListsItsNewsAndOpensJoiningAndTheMatrix() {
        Intent intent = new Intent(SgsApplication.getContext(), ColumnActivity.class);
        // The pager must land on the same index as this extra, as the next assertion checks.
        intent.putExtra("position", 8);
        ColumnActivity column = launch(ColumnActivity.class, intent);
        ViewPager pager = (ViewPager) column.findViewById(R.id.viewPager);
        assertEquals(8, pager.getCurrentItem());
        waitForText(pager, "工会通要闻");

        // The click goes to the view that holds the label, not to the label itself, and the
        // started intent is then read for its extras.
        click((View) shownWithText(pager, "我要入会").getParent());
        Intent join = started(column, WyrhActivity.class);
        assertEquals("1300", join.getStringExtra("column_id"));
        assertEquals("13", join.getStringExtra("column_code"));
        click((View) shownWithText(pager, "区局矩阵").getParent());
        started(column, QjqzActivity.class);
    }
}
