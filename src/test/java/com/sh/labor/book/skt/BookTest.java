/*
 * Drives a book's detail screen against the seeded server store. It builds the detail Intent from
 * a stored book row and checks the shown text and the collect toggle against the store. It also
 * downloads a book and follows the success notice into the reader for that format. pagesOf then
 * turns that reader forward and records each page, so tests can check where the text begins and
 * ends. Other tests open a file written to external storage through the test reader's button, and
 * the online reader, whose title follows its pager. Tests that collect or download log in first,
 * so the collects are stored under uid 7.
 */
package com.sh.labor.book.skt;

import static com.sh.labor.book.testing.Views.shownWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.skt.BookReadOnLineActivity;
import com.sh.labor.book.activity.skt.CommonBookDetailsActivity;
import com.sh.labor.book.model.skt.BookInfo;
import com.sh.tjl.testreader.activity.ReadActivity;
import com.sh.tjl.testreader.activity.ReadEPubActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** A book's detail screen, as a list row opens it, and the readers it opens. */
public class BookTest extends SktTestCase {

    /** The detail screen of the book, with the Intent a list row sends (the book as the list gave it). */
    private CommonBookDetailsActivity openDetail(String id) throws Exception {
        // The store row is re-read as an org.json object, so getBookAsJson builds the BookInfo
        // from the same fields a list row carries.
        BookInfo book = BookInfo.getBookAsJson(new JSONObject(server.getStore().byId("books", id).toString()));
        Intent intent = new Intent(SgsApplication.getContext(), CommonBookDetailsActivity.class);
        intent.putExtra("book", book);
        return launch(CommonBookDetailsActivity.class, intent);
    }

    @Test
    public void detailShowsTheBookAndItsCommentsAndCollectsIt() throws Exception {
        logIn(7, "13800000007");
        CommonBookDetailsActivity detail = openDetail("31");
        View screen = detail.getWindow().getDecorView();
        waitForText(screen, "评论(1)");
        // the comments come by a request of their own
        waitForText(screen, "读完想去车间看看");
        // texts lists every visible TextView, so containsAll checks that each string is present
        // without tying the test to layout order.
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("车间图书角", "作者:林小满",
                "出版社:示例出版社", "出版日期:2017-05-01", "一间工厂里的小小图书角和它的读者。", "下载",
                "读者甲", "读完想去车间看看")));

        // The first tap stores one collect row for book 31 and user 7, and the label gains its
        // count. The second tap deletes the row, and the label goes back to plain 收藏.
        click(detail.findViewById(R.id.comment_collect));
        waitForText(screen, "收藏(1)");
        assertEquals(1, server.getStore().where("book_collects", "book_id", "31", "uid", "7").size());
        click(detail.findViewById(R.id.comment_collect));
        waitForText(screen, "收藏");
        assertTrue(server.getStore().all("book_collects").isEmpty());
    }

    /** Downloads the book from its detail screen and opens it from the success notice. */
    private Activity downloadAndOpen(String id, Class<? extends Activity> reader) throws Exception {
        logIn(7, "13800000007");
        final CommonBookDetailsActivity detail = openDetail(id);
        click(detail.findViewById(R.id.book_detail_download));
        // The download finishes in the background, so the test polls the most recent dialog until
        // it is showing and holds 下载成功.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && shownWithText(dialog.getWindow().getDecorView(), "下载成功") != null;
            }
        });
        // After the download, the same button reads 打开. This is checked before the notice is
        // confirmed.
        assertEquals("打开", ((TextView) detail.findViewById(R.id.book_detail_download)).getText().toString());
        click(shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The reader class depends on the book: ReadActivity for the text book and
        // ReadEPubActivity for the EPUB.
        final Activity read = follow(detail, reader);
        // The reader first shows 正在加载…, so pages are read only once that text is gone.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownWithText(read.getWindow().getDecorView(), "正在加载…") == null;
            }
        });
        return read;
    }

    /** The reader's title and pages as it turns them forward to the end: title, page 1, ..., last page. */
    private List<String> pagesOf(Activity read) {
        View screen = read.getWindow().getDecorView();
        List<String> pages = new java.util.ArrayList<>();
        // Index 0 of the reader's texts is the title. Index 1 is the page body, and index 3 is the
        // progress, which ends in 100.0% on the last page.
        pages.add(texts(screen).get(0));
        // The page is recorded before each turn, and the last page after the loop. At most ten
        // turns bound the loop if the progress never reaches 100.0%. For example, a three-page
        // book yields title, page 1, page 2, page 3: four entries.
        for (int turn = 0; turn < 10 && !texts(screen).get(3).endsWith("100.0%"); turn++) {
            pages.add(texts(screen).get(1));
            click(shownWithText(screen, "下一页"));
        }
        pages.add(texts(screen).get(1));
        return pages;
    }

    @Test
    public void aDownloadedTextBookOpensInTheReaderAndPages() throws Exception {
        List<String> pages = pagesOf(downloadAndOpen("31", ReadActivity.class));
        assertEquals("车间图书角.txt", pages.get(0));
        // More than two entries means at least two pages, so the text really was split.
        assertTrue(pages.toString(), pages.size() > 2);
        assertTrue(pages.get(1).contains("第一章 开张"));
        // The book's closing sentence is not on the first page, so the first page is not the whole
        // text.
        assertFalse(pages.get(1).contains("放在窗台上"));
        assertTrue(pages.get(pages.size() - 1).trim().endsWith("下次带一盆来放在窗台上。"));
    }

    @Test
    public void aDownloadedEpubOpensInTheEpubReaderAndPages() throws Exception {
        List<String> pages = pagesOf(downloadAndOpen("32", ReadEPubActivity.class));
        assertEquals("夜班的星星", pages.get(0));
        assertTrue(pages.toString(), pages.size() > 2);
        assertTrue(pages.get(1).startsWith("第一章 零点"));
        // No angle bracket on the page means the EPUB's markup was removed before display.
        assertFalse(pages.get(1).contains("<"));
        assertTrue(pages.get(pages.size() - 1).endsWith("它还会在那扇天窗外面等着他。"));
    }

    @Test
    public void theTestReadersTextButtonOpensItsFileInTheReader() throws Exception {
        // The test reader's button opens 14936.txt from external storage, so the file is written
        // there first, in UTF-8.
        FileOutputStream file = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "14936.txt"));
        file.write("第一章 开张\n车间里多了一个书架。".getBytes("UTF-8"));
        file.close();
        com.sh.tjl.testreader.MainActivity tester = launch(com.sh.tjl.testreader.MainActivity.class);
        click(tester.findViewById(R.id.test_btn));
        List<String> pages = pagesOf(follow(tester, ReadActivity.class));
        assertEquals("14936.txt", pages.get(0));
        assertTrue(pages.toString(), pages.get(1).contains("车间里多了一个书架。"));
    }

    @Test
    public void readingOnlineShowsThePagesOfTheBook() throws Exception {
        CommonBookDetailsActivity detail = openDetail("31");
        click(detail.findViewById(R.id.book_detail_reader));
        BookReadOnLineActivity online = follow(detail, BookReadOnLineActivity.class);
        TextView title = (TextView) online.findViewById(R.id._tv_title);
        // Book 31 has three pages, and the title counts them. The third entry's URL is built from
        // the book id and the one-based page number.
        assertEquals("在线看书(1/3)", title.getText().toString());
        assertEquals("http://img.test.example/books/read?id=31&page=3", online.list.get(2));

        ((SeekBar) online.findViewById(R.id.sb_progress)).setProgress(50);
        // The page slides over; the screen's next frame shows where it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        online.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        // With the bar set to 50, the title now reports page 2 of 3.
        assertEquals("在线看书(2/3)", title.getText().toString());
    }
}
