/*
 * Drives the district screen from its news page to the matrix tab, narrows the union list by a
 * typed word and opens a union's page. The pager's current item is read after the tab click, the
 * filtered list after a fixed pause, and the union page through the activity that the row click
 * starts.
 */
package com.sh.labor.book.ght;

import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.ght.QjqzActivity;
import com.sh.labor.book.activity.ght.jz.JzChildActivity;

import org.junit.Test;

/** 区局矩阵: the district news, the matrix of unions with its search, and a union's own lists. */
public class UnionMatrixTest extends GhtTestCase {

    @Test
    public void theMatrixFindsAUnionWhosePageListsItsColumns() {
        QjqzActivity matrix = launch(QjqzActivity.class);
        ViewPager pages = (ViewPager) matrix.findViewById(R.id.ly_pages);
        waitForText(pages, "区局资讯一");

        // The tab is found by its label within the tab strip; the pager moving to index 1 is what
        // shows that the tab switched.
        click(shownWithText(matrix.findViewById(R.id.tp_ly), "矩阵"));
        assertEquals(1, pages.getCurrentItem());
        RecyclerView unions = (RecyclerView) matrix.findViewById(R.id.jz_recycler);
        waitForText(unions, "教育工会");
        type(matrix.getWindow().getDecorView(), R.id.search_et, "建设");
        pause(1100);
        assertNull(shownWithText(unions, "教育工会"));
        click((View) shownWithText(unions, "建设工会").getParent());

        JzChildActivity union = follow(matrix, JzChildActivity.class);
        assertEquals("建设工会", ((TextView) union.findViewById(R.id._tv_title)).getText().toString());
        assertEquals(1, ((ViewPager) union.findViewById(R.id.jz_child_viewPager)).getAdapter().getCount());
        waitForText(union.findViewById(R.id.jz_child_viewPager), "建设工会职工活动");
    }
}
