/*
 * Drives the magazine library under Robolectric, starting from the kiosk's CommonUtils entry
 * points and following each started activity by hand, since nothing launches on its own. Before
 * each test a bare activity stands in as the kiosk, with external storage mounted and the network
 * shadowed as mobile-only; after each test the offline-issue table is emptied and the SDK
 * destroyed, so downloads from one test never reach the next. Almost every check polls through
 * until(), which moves the main looper's clock in 100 ms steps and also sleeps in real time so the
 * library's background loads can finish. Lists are read by building each row from the unwrapped
 * adapter instead of from what is laid out on screen.
 */
package com.sh.labor.book.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.WrapperListAdapter;
import android.widget.TextView;

import backend.Endpoint;
import backend.Reply;
import backend.Request;
import backend.Store;
import com.bratevel.common.base.BratevelSdk;
import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.model.Category;
import com.bratevel.common.model.Magazine;
import com.bratevel.common.model.Tag;
import com.bratevel.common.offlinetw.OfflineTwlListActivity;
import com.bratevel.common.util.CurrentUserHolder;
import com.bratevel.common.util.FileUtils2;
import com.bratevel.doolandbasesdk.ArticleDetailActivity;
import com.bratevel.doolandbasesdk.ArticlesInMagActivity;
import com.bratevel.doolandbasesdk.CategoryListActivity;
import com.bratevel.doolandbasesdk.LocalMagActivity;
import com.bratevel.doolandbasesdk.MagDetailActivity;
import com.bratevel.doolandbasesdk.MainFragmentActivity;
import com.bratevel.doolandbasesdk.OnlineReaderActivity;
import com.bratevel.doolandbasesdk.SearchActivity;
import com.bratevel.magsdk.R;
import com.bratevel.pull.view.BaseLoadMoreAdapter;
import com.bratevel.reader.mupdf.activity.MuPDFActivity;
import com.sh.labor.book.testing.AppTestCase;
import com.sh.labor.book.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The magazine library (com.bratevel), entered from the kiosk through CommonUtils.jumpMagazine and
 * CommonUtils.gotoMagDetail.
 */
public class MagazineTest extends AppTestCase {

    /** The screen the kiosk entries are called from. */
    private Activity kiosk;

    /**
     * The issue ids (501, 602, 603), titles and dates asserted below are not created in this
     * class, so they must match what this seed holds.
     */
    @Override
    protected String[] seeds() {
        return new String[]{"magazine.json"};
    }

    @Before
    public void openKiosk() {
        // A plain Activity is enough as the kiosk: the entry calls only need a context, and
        // follow()/started() read the intents it fires from its shadow.
        kiosk = Robolectric.buildActivity(Activity.class).setup().get();
        // the library keeps its shelf on the external storage, as a phone has it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the phone is on its mobile network, not on Wi-Fi (the host's networks carry no type names)
        ConnectivityManager networks = (ConnectivityManager) kiosk.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting Wi-Fi to disconnected is what makes download() find a confirmation dialog; with
        // Wi-Fi connected, getLatestAlertDialog() there would be null.
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
    }

    /** The library's singletons outlive a test's application: empty the shelf and stop the downloads. */
    @After
    public void closeLibrary() {
        // Uses the kiosk as context, so it must run before the test's objects are dropped; without
        // it shelfOnceDownloaded and the shelf's ordering checks would also see the last test's
        // issues.
        DBHanlderDao.getInstance(kiosk).deleteAllOfflineMagSubBeans();
        BratevelSdk.destroy();
    }

    @Test
    public void homeShowsRecommendedRankedAndCategoryTabs() throws Exception {
        CommonUtils.jumpMagazine(kiosk);
        MainFragmentActivity home = follow(kiosk, MainFragmentActivity.class);
        final AdapterView<?> recommended = home.findViewById(R.id.fm_recommend_gridview);
        // The recommended grid and the ranked list below hold the same three issues in opposite
        // orders, so each check also proves which tab's list was read.
        assertEquals(Arrays.asList("职工财经 第3期", "旅途风景 第2期", "理财小报 第1期"), texts(recommended, R.id.nameTv));
        click(tab(home, 1));
        AdapterView<?> ranked = home.findViewById(R.id.fm_rank_listview);
        assertEquals(Arrays.asList("理财小报 第1期", "旅途风景 第2期", "职工财经 第3期"), texts(ranked, R.id.list_item_rank_intro_tv));
        click(tab(home, 2));
        // Child 1 of the second category box is its label; it is polled because the category names
        // arrive after the tab is shown.
        final TextView finance = (TextView) ((ViewGroup) home.findViewById(R.id.fm_category_2)).getChildAt(1);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "财经管理".equals(finance.getText().toString());
            }
        });
        // The click goes to the box that holds the label, not to the label itself.
        click((View) finance.getParent());
        CategoryListActivity category = follow(home, CategoryListActivity.class);
        AdapterView<?> issues = category.findViewById(R.id.at_category_listview);
        assertEquals(Arrays.asList("理财小报 第1期", "职工财经 第3期"), texts(issues, R.id.list_item_rank_intro_tv));
        click(row(issues, 1));
        // Row 1 of the category list is the second issue listed there, whose detail page is
        // started with magId 603.
        assertEquals("603", started(category, MagDetailActivity.class).getStringExtra("magId"));
    }

    @Test
    public void homeTurnedWhileOnItsCategoryTabStillShowsTheRecommendedIssues() throws Exception {
        CommonUtils.jumpMagazine(kiosk);
        // Built from the intent the kiosk fired instead of through follow(), so the test keeps the
        // ActivityController that recreate() needs.
        ActivityController<MainFragmentActivity> home = Robolectric.buildActivity(MainFragmentActivity.class,
                started(kiosk, MainFragmentActivity.class)).setup();
        // the pager slides to the category tab; the recommended tab, two pages away, gives up its views
        click(tab(home.get(), 2));
        // Lets the slide to tab 2 finish, so tab 0, two pages away, has actually released its
        // views before the turn.
        drawFrames(home.get());
        // the phone turns: the screen is made again, and the recommended tab loads while still without views
        home.recreate();
        drawFrames(home.get());
        // Going back to tab 0 makes the grid build its views again; the assertion fails if the
        // load that ran without views dropped its data.
        click(tab(home.get(), 0));
        assertEquals(Arrays.asList("职工财经 第3期", "旅途风景 第2期", "理财小报 第1期"),
                texts((AdapterView<?>) home.get().findViewById(R.id.fm_recommend_gridview), R.id.nameTv));
    }

    @Test
    public void anIssueDownloadsToTheShelfAndOpensInTheReader() throws Exception {
        // Downloading needs a logged-in user; the same steps without this are refused, as
        // downloadingWithoutLoggingInIsRefused shows.
        logIn(7, "13800000007");
        // the kiosk names the magazine: its page shows the newest issue, the others below it
        MagDetailActivity detail = openIssue("501");
        assertEquals("旅途风景 第2期", text(detail, R.id.at_mag_name_tv));
        assertEquals("2017-02-01", text(detail, R.id.at_mag_pubdate_tv));
        assertEquals("春季踏青", text(detail, R.id.at_mag_des_tv));
        assertEquals(Arrays.asList("旅途风景 第2期", "旅途风景 第1期"), texts((AdapterView<?>) detail.findViewById(R.id.at_mag_gridview), R.id.nameTv));
        // the shelf lists it at once, while it downloads
        assertNotNull(cell(download(detail), "602"));
        LocalMagActivity shelf = shelfOnceDownloaded("602");
        // Item 0 of the shelf grid is the only issue downloaded in this test.
        Magazine issue = (Magazine) ((AdapterView<?>) shelf.findViewById(R.id.at_periodical_gv)).getAdapter().getItem(0);
        assertEquals("2017年2月", issue.getPublisher());
        // The issue's subtitle is used as the saved file's path, and its declared size must match
        // the bytes on disk, which only holds once the whole file was written.
        assertEquals(issue.getSize(), new File(issue.getSubtitle()).length());
        click(cell(shelf, "602"));
        MuPDFActivity reader = follow(shelf, MuPDFActivity.class);
        assertEquals("2017年2月", text(reader, R.id.pdf_new_main_title_tv));
        // The reader opens on page 1 of the three pages in the downloaded file.
        assertEquals("1/3", text(reader, R.id.pdf_new_main_page_tv));
    }

    @Test
    public void anIssueStartedAgainOnAServerWithoutRangesIsSavedOnce() throws Exception {
        logIn(7, "13800000007");
        // this server sends the whole file whatever part is asked for
        final byte[] whole = "%PDF-1.4 the whole issue".getBytes("ISO-8859-1");
        // Replaces the file route for this test: every request gets a 200 with the full body,
        // whatever Range header it carries.
        server.route("magsdk/file/*", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return new Reply(200, "application/pdf", whole);
            }
        });
        // an earlier try left the file's first bytes
        File saved = new File(FileUtils2.getMagDir("602"));
        saved.getParentFile().mkdirs();
        FileOutputStream part = new FileOutputStream(saved);
        // Leaves an 8-byte partial file where the issue is saved, so the download starts as a
        // resume.
        part.write(whole, 0, 8);
        part.close();
        download(openIssue("602"));
        shelfOnceDownloaded("602");
        // Had the full 200 reply been appended to the 8 bytes already there, the file would be
        // whole.length + 8 bytes long; equality shows it was written once.
        assertEquals(whole.length, saved.length());
    }

    @Test
    public void theShelfOpensSortsAndDeletesItsIssues() throws Exception {
        logIn(7, "13800000007");
        download(openIssue("602"));
        download(openIssue("603"));
        // Issue 603 is stored under the key tw603, so the shelf's tags and the waits below use
        // that key while the detail page uses 603.
        final LocalMagActivity shelf = shelfOnceDownloaded("602", "tw603");
        // newest first
        assertEquals(Arrays.asList("2017年3月", "2017年2月"), texts((AdapterView<?>) shelf.findViewById(R.id.at_periodical_gv), R.id.grid_local_info_item_title_tv));
        // a picture-and-text issue opens as its list of articles
        click(cell(shelf, "tw603"));
        OfflineTwlListActivity articles = follow(shelf, OfflineTwlListActivity.class);
        assertEquals(Arrays.asList("个税怎么算"), texts((AdapterView<?>) articles.findViewById(R.id.at_artmag_lv), R.id.introTv));
        // sorted by name
        click(shelf.findViewById(R.id.at_local_paixu_tv));
        click(shadowOf(shelf.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_name_tv));
        // Sorted by name the order flips from the newest-first order asserted above.
        assertEquals(Arrays.asList("2017年2月", "2017年3月"), texts((AdapterView<?>) shelf.findViewById(R.id.at_periodical_gv), R.id.grid_local_info_item_title_tv));
        // edit, pick one, delete it
        click(shelf.findViewById(R.id.at_local_right));
        click(cell(shelf, "tw603"));
        click(shelf.findViewById(R.id.at_local_second));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_ok));
        final AdapterView<?> grid = shelf.findViewById(R.id.at_periodical_gv);
        // The removal ends asynchronously, so the grid is polled until a single cell is left.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        assertEquals(Arrays.asList("2017年2月"), texts(grid, R.id.grid_local_info_item_title_tv));
        // Deleting removes the issue's article folder from disk as well as its cell.
        assertFalse(new File(FileUtils2.getArticleFilePath("tw603")).getParentFile().exists());
    }

    @Test
    public void anIssuesArticlesListAndOpen() throws Exception {
        // read online from the kiosk, which names the magazine: its newest issue's articles
        MagDetailActivity detail = openIssue("501");
        // Reading online goes straight to the article list without downloading, so this test needs
        // no login.
        click(detail.findViewById(R.id.at_tuwen_read_online_iv));
        ArticlesInMagActivity list = follow(detail, ArticlesInMagActivity.class);
        AdapterView<?> articles = list.findViewById(R.id.at_artmag_xlv);
        assertEquals(Arrays.asList("踏青去哪儿", "带什么上路"), texts(articles, R.id.introTv));
        // Row 1 is the second article, whose title heads the detail page.
        click(row(articles, 1));
        final ArticleDetailActivity article = follow(list, ArticleDetailActivity.class);
        assertEquals("带什么上路", text(article, R.id.middleTv));
        // The article's html reaches its web view later; pagesShown() collects what every web view
        // under the window was given.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return pagesShown(article.getWindow().getDecorView()).contains("<p>水和伞</p>");
            }
        });
    }

    @Test
    public void searchFindsMagazinesAndKeepsTheHistory() throws Exception {
        CommonUtils.jumpMagazine(kiosk);
        MainFragmentActivity home = follow(kiosk, MainFragmentActivity.class);
        EditText box = home.findViewById(R.id.search_et);
        box.setText("财");
        // Sends the keyboard's search action to the box, just as pressing search on the keyboard
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity search = follow(home, SearchActivity.class);
        AdapterView<?> results = search.findViewById(R.id.at_search_lv);
        assertEquals(Arrays.asList("职工财经", "理财小报"), texts(results, R.id.list_item_rank_intro_tv));
        click(row(results, 0));
        // Row 0 of the results is the magazine whose detail page opens with magId 603.
        assertEquals("603", started(search, MagDetailActivity.class).getStringExtra("magId"));
        // the search box offers the key again
        click(box);
        ViewGroup history = home.findViewById(R.id.at_main_search_ll);
        assertEquals(View.VISIBLE, history.getVisibility());
        TextView key = history.getChildAt(0).findViewById(R.id.pop_search_tv);
        assertEquals("财", key.getText().toString());
        click(key);
        // A history entry starts the search again, passing its key inside a Bundle stored under
        // the extra named bundle.
        assertEquals("财", started(home, SearchActivity.class).getBundleExtra("bundle").getString("searchKey"));
    }

    @Test
    public void downloadingWithoutLoggingInIsRefused() throws Exception {
        MagDetailActivity detail = openIssue("602");
        click(detail.findViewById(R.id.at_tuwen_download_iv));
        assertEquals("您还未登录不能下载", ShadowToast.getTextOfLatestToast());
        // Neither the off-Wi-Fi confirmation nor any next screen appears: the refusal is only a
        // toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theOnlineReaderAsksForAPageItCannotGetOnce() throws Exception {
        final AtomicInteger asked = countFailingReaderFiles();
        // Two pages give four files to fetch, a cover image and a document for each page.
        openReader("901", 2);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return asked.get() >= 4;
            }
        });
        // a second on, both covers and both pages have still been asked for once each
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Still exactly four: no failed file was requested a second time.
        assertEquals(4, asked.get());
    }

    @Test
    public void theOnlineReaderAsksAgainForItsMissingFilesWhenTheUserComesBack() throws Exception {
        final AtomicInteger asked = countFailingReaderFiles();
        // One page means two files, so the first round of requests ends at two.
        ActivityController<OnlineReaderActivity> reader = openReader("902", 1);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return asked.get() >= 2;
            }
        });
        // Leaving and coming back is what triggers the second request for each missing file,
        // taking the count from 2 to 4.
        reader.pause().resume();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return asked.get() >= 4;
            }
        });
    }

    // ----- helpers

    /** Two seconds of the screen's frames, which end the pager's slides, while the app's loads run on. */
    private void drawFrames(Activity activity) throws Exception {
        // Any bitmap works as a target here; drawing the decor view into it is what lets the
        // pager's slide go on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            // Each of the 20 rounds moves the looper clock by 100 ms, draws once, then sleeps 50
            // ms of real time for the background loads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
            Thread.sleep(50);
        }
    }

    /** Every file of the online reader's issue fails with 404; the answer counts the requests. */
    private AtomicInteger countFailingReaderFiles() {
        // An AtomicInteger, because the server's handler increments it while the test's polls read
        // it, and the two may run on different threads.
        final AtomicInteger asked = new AtomicInteger();
        server.route("reader/*", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                asked.incrementAndGet();
                return Reply.notFound(request.route());
            }
        });
        return asked;
    }

    /** Opens the online reader on an issue of that many pages, as MagDetailHandler does. */
    private ActivityController<OnlineReaderActivity> openReader(String magId, int pages) {
        Category issue = new Category();
        issue.items = new ArrayList<>();
        for (int i = 1; i <= pages; i++) {
            Tag page = new Tag();
            page.code = "" + i;
            page.name = "http://magsdk.example/reader/" + magId + "/" + i + ".jpg";
            page.url = "http://magsdk.example/reader/" + magId + "/" + i + ".pdf";
            issue.items.add(page);
        }
        // The reader gets its page list through CurrentUserHolder rather than the intent, so it
        // has to be set before the activity is built.
        CurrentUserHolder.setCurrentUser(issue);
        Intent intent = new Intent(kiosk, OnlineReaderActivity.class).putExtra("magId", magId);
        return Robolectric.buildActivity(OnlineReaderActivity.class, intent).setup();
    }

    private MagDetailActivity openIssue(String magId) throws Exception {
        CommonUtils.gotoMagDetail(kiosk, magId);
        final MagDetailActivity detail = follow(kiosk, MagDetailActivity.class);
        // The name field stays empty until the detail has loaded, so a non-empty name marks the
        // page as ready.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.at_mag_name_tv).length() > 0;
            }
        });
        return detail;
    }

    /** Taps download on the issue's page, confirms the download off Wi-Fi, and follows to the shelf. */
    private LocalMagActivity download(final MagDetailActivity detail) throws Exception {
        click(detail.findViewById(R.id.at_tuwen_download_iv));
        // This dialog exists only because openKiosk left Wi-Fi disconnected; its positive button
        // accepts downloading over mobile data.
        AlertDialog notOnWifi = ShadowAlertDialog.getLatestAlertDialog();
        click(notOnWifi.getButton(DialogInterface.BUTTON_POSITIVE));
        // The detail page finishes itself after it starts the shelf, so waiting for that ensures
        // the shelf's intent has been fired before follow() reads it.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        return follow(detail, LocalMagActivity.class);
    }

    /**
     * Waits until the library records the downloads finished, then opens the shelf again from the
     * kiosk's shelf button: the open shelf misses a download's last update when it ends before the
     * shelf's first layout (LocalMagDownloadStateRunnable needs the cell's views).
     */
    private LocalMagActivity shelfOnceDownloaded(final String... keys) throws Exception {
        final DBHanlderDao library = DBHanlderDao.getInstance(kiosk);
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (String key : keys) {
                    Magazine stored = library.getOffmagzineById(key);
                    // Every key needs a stored record with sort order 2; a missing record or any
                    // other value keeps waiting, and so does the 60-second limit of until().
                    if (stored == null || stored.getSortOrder() != 2) {
                        return false;
                    }
                }
                return true;
            }
        });
        CommonUtils.jumpMagazine(kiosk);
        MainFragmentActivity home = follow(kiosk, MainFragmentActivity.class);
        // The home screen's right-hand title button is the way onto the shelf.
        click(home.findViewById(R.id.rightTv));
        LocalMagActivity shelf = follow(home, LocalMagActivity.class);
        // finished: the download button is gone
        for (String key : keys) {
            // Within a cell, the view tagged key + dv is the download button and the one tagged
            // key + pv is what cell() climbs from.
            assertEquals(View.GONE, shelf.findViewById(R.id.at_periodical_gv).findViewWithTag(key + "dv").getVisibility());
        }
        return shelf;
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        // The arguments after the type are a subtype of 0, available set to true and connected;
        // the detailed state follows connected.
        NetworkInfo network = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // newInstance takes no type name, so the field is set by reflection.
        ReflectionHelpers.setField(network, "mTypeName", name);
        return network;
    }

    private View cell(LocalMagActivity shelf, String key) {
        // The view tagged key + pv sits directly inside the cell, so its parent is the cell that
        // takes the clicks.
        return (View) shelf.findViewById(R.id.at_periodical_gv).findViewWithTag(key + "pv").getParent();
    }

    private View tab(MainFragmentActivity home, int position) {
        // The tab strip's first child holds the tabs in order; the tests use 0 for recommended, 1
        // for ranked and 2 for categories.
        return ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position);
    }

    /** Runs the main looper with its clock moving on (the library posts its first loads late) until the condition holds. */
    private void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // A null returned by the condition counts as not yet met.
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            // Moving the clock lets posts delayed into the future run; the 20 ms real-time sleep
            // lets background threads deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The list's rows (without header and footer) once it has some, as its adapter makes them. */
    private List<View> rows(final AdapterView<?> list) throws Exception {
        // A list that never fills fails the test after 60 seconds rather than giving an empty
        // result.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return count(list) > 0;
            }
        });
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // Passing no view to reuse builds a fresh row for each position of the unwrapped
            // adapter, so header and footer views are never included.
            rows.add(adapter(list).getView(i, null, list));
        }
        return rows;
    }

    private View row(AdapterView<?> list, int position) throws Exception {
        return rows(list).get(position);
    }

    private List<String> texts(AdapterView<?> list, int id) throws Exception {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Each row must hold a TextView with that id; a row without one throws.
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static Adapter adapter(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // Lists with headers or footers wrap their adapter, and the wrapped one counts only the
        // real items.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int count(AdapterView<?> list) {
        Adapter adapter = adapter(list);
        // Uses the same unwrapped adapter that rows() builds its views from, so the count and the
        // positions always line up.
        return adapter instanceof BaseLoadMoreAdapter ? ((BaseLoadMoreAdapter) adapter).getItemCount() : adapter.getCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The html every web page under view was last given. */
    private static String pagesShown(View view) {
        if (view instanceof WebView) {
            // A web view that has been given no html yet counts as an empty page.
            return shadowOf((WebView) view).getLastLoadDataWithBaseURL() == null ? ""
                    : shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        }
        StringBuilder html = new StringBuilder();
        // The ViewGroup check is part of the loop condition, so any other kind of view adds
        // nothing; children are joined in their drawing order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            html.append(pagesShown(((ViewGroup) view).getChildAt(i)));
        }
        return html.toString();
    }
}
