package com.sh.labor.book.skt;

import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.skt.CommonBookDetailsActivity;
import com.sh.labor.book.activity.skt.SktNextActivity;
import com.sh.labor.book.model.skt.BookInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Endpoint;
import backend.Envelope;
import backend.Reply;
import backend.Request;
import backend.Store;

/** The kiosk page: the second page of the column pager. */
public class KioskTest extends SktTestCase {

    @Test
    public void kioskShowsItsSectionsAndOpensABookAndTheLists() {
        // As the home grid and the column menu open it.
        Intent intent = new Intent(SgsApplication.getContext(), ColumnActivity.class);
        intent.putExtra("position", 1);
        ColumnActivity column = launch(ColumnActivity.class, intent);
        View kiosk = column.findViewById(R.id.skt_container);
        waitForText(kiosk, "经典");
        List<String> shown = texts(kiosk);
        for (String section : Arrays.asList("新书", "杂志", "览书", "女性", "经典")) {
            assertTrue(section + " in " + shown, shown.contains(section));
        }
        assertTrue(shown.containsAll(Arrays.asList("车间图书角", "月刊样刊", "城市的早晨", "老街故事")));
        // 换一换 only on the section it changes (览书)
        assertEquals(1, Collections.frequency(shown, "换一换"));

        // A tap on the newest book opens its detail.
        View title = shownWithText(kiosk, "车间图书角");
        touch(listOf(title), rowOf(listOf(title), title), 0);
        BookInfo book = (BookInfo) started(column, CommonBookDetailsActivity.class).getSerializableExtra("book");
        assertEquals(31, book.getBookId());

        // The grid's 图书 opens the lists at their first tab.
        GridView grid = (GridView) column.findViewById(R.id.skt_gv);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent lists = started(column, SktNextActivity.class);
        assertEquals(0, lists.getIntExtra("position", -1));
        assertEquals(4, ((List<?>) lists.getSerializableExtra("columnInfos")).size());
    }

    @Test
    public void withoutMagazinesTheChangeStillRenewsTheBrowseSectionAlone() {
        // No magazines, so the sections are 新书, 览书, 女性, 经典.
        server.getStore().remove("books", "catalog", "2");
        // A tap on the women's section's book still opens that book.
        assertEquals(33, tapAfterChange("女性", "城市的早晨").getBookId());
    }

    /** Opens the kiosk, presses 换一换 and taps the title in the section: the book the tap opens. */
    private BookInfo tapAfterChange(String section, String title) {
        Intent intent = new Intent(SgsApplication.getContext(), ColumnActivity.class);
        intent.putExtra("position", 1);
        ColumnActivity column = launch(ColumnActivity.class, intent);
        View kiosk = column.findViewById(R.id.skt_container);
        waitForText(kiosk, "经典");
        waitForRequests();
        click(shownWithText(kiosk, "换一换"));
        waitForRequests();
        View row = rowOf((ViewGroup) kiosk, shownWithText(kiosk, section));
        View shown = shownWithText(row, title);
        touch(listOf(shown), rowOf(listOf(shown), shown), 0);
        return (BookInfo) started(column, CommonBookDetailsActivity.class).getSerializableExtra("book");
    }

    @Test
    public void withOneColumnTheKioskShowsItsSections() {
        // Only the women's column: the reply's columns hold one entry.
        server.getStore().remove("book_columns", "catalog", "4");
        Intent intent = new Intent(SgsApplication.getContext(), ColumnActivity.class);
        intent.putExtra("position", 1);
        ColumnActivity column = launch(ColumnActivity.class, intent);
        View kiosk = column.findViewById(R.id.skt_container);
        waitForRequests();
        waitForText(kiosk, "女性");
        List<String> shown = texts(kiosk);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新书", "杂志", "览书", "城市的早晨")));
        assertFalse(shown.toString(), shown.contains("经典"));
    }

    @Test
    public void anEmptyChangeKeepsTheShownBrowseBooksOpenable() {
        server.route("api2/ConsultingInfoApi/QueryList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.list(store.all("none")));
            }
        });
        assertEquals(32, tapAfterChange("览书", "夜班的星星").getBookId());
    }
}
