/*
 * Drives one news detail page against the test server seeded from index-hub.json. The logged-in
 * uid is added to the page URL. A web file input goes through the photo picker, and the picked
 * path comes back to it. The like counter, the collect icon, a WeChat share and the comment screen
 * are then tapped in turn, and each result is checked in the view, the log, a toast or the
 * server's store.
 */
package com.sh.labor.book.common;

import static com.sh.labor.book.testing.Views.showing;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.CommonCommentActivity;
import com.sh.labor.book.testing.AppTestCase;
import com.sh.labor.book.utils.X5WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/** The detail page of a news item: its page (and a photo for its file input), like, collect, share and comments. */
public class DetailPageTest extends AppTestCase {

    /**
     * The like counts and comments read back below come from the store filled from this seed.
     */
    @Override
    protected String[] seeds() {
        return new String[]{"index-hub.json"};
    }

    /**
     * Returns the popup most recently shown anywhere in the application, so callers read it right
     * after the tap that opens it; a later popup would replace it.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theDetailPageLikesCollectsSharesAndTakesComments() throws Exception {
        // The rest of the test relies on uid 7: the expected URL carries uuid=7 and the collect
        // row is looked up by uid 7.
        logIn(7, "13800000007");
        NewsActivity page = launch(NewsActivity.class, NewsActivity.getIntent(SgsApplication.getContext(),
                "http://pages.test.example/201.html", "201", NewsActivity.INFORMATION, "", "xl contract"));
        assertEquals("http://pages.test.example/201.html?uuid=7", ((X5WebView) page.findViewById(R.id.wv_news)).getUrl());
        // a file input of the page asks the photo picker, and the picked photo goes back to it
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.wv_news)).getView();
        // Collects what the page's file input receives; it stays empty unless the activity result
        // below is routed back to this callback.
        final List<Uri> chosen = new ArrayList<>();
        // Calls the chrome client installed on the inner WebView the way a file input would, with
        // null chooser params.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.addAll(Arrays.asList(value));
            }
        }, null);
        // The chooser must have started an activity for result, and receiveResult needs this same
        // intent to match the pending request.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // One picked path, which should come back to the callback parsed as a Uri.
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg"));
        // what the picker returns: the extra BGAPhotoPickerActivity.getSelectedImages reads
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SELECTED_IMAGES", photos));
        // Shows that each picked path was turned into a Uri with Uri.parse and the whole list was
        // handed to the pending callback.
        assertEquals(Arrays.asList(Uri.parse("/sdcard/a.jpg")), chosen);

        View bar = page.findViewById(R.id.ll_normal);
        // Waits for the page's first load from the server, which shows zero likes.
        waitUntil(showing(bar, "点赞(0)"));

        // One like tap must be stored and the counter reloaded to show 1.
        click(page.findViewById(R.id.tv_normal_zan));
        waitUntil(showing(bar, "点赞(1)"));
        final TextView collect = (TextView) page.findViewById(R.id.tv_normal_collect);
        click(collect);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The collect icon is the top compound drawable, and the check passes once it has
                // been switched to the pressed collect image.
                return shadowOf(collect.getCompoundDrawables()[1]).getCreatedFromResId() == R.mipmap.collect_hui_pressed;
            }
        });
        // Exactly one collect row for resource 201 and uid 7 must exist, so the tap reached the
        // server once.
        assertEquals(1, server.getStore().where("collects", "resources_id", "201", "uid", "7").size());

        // The share button opens a popup of targets, and the WeChat friend entry must log the
        // success message.
        click(page.findViewById(R.id.iv_share));
        click(withText(popup().getContentView(), "微信好友"));
        assertTrue(ShadowLog.getLogs().toString().contains("分享成功"));

        click(page.findViewById(R.id.tv_normal_comm));
        CommonCommentActivity comments = follow(page, CommonCommentActivity.class);
        View list = comments.findViewById(R.id.recycler_list);
        waitUntil(showing(list, "first!"));
        // tv_pl_rl opens the comment input popup, and sending it empty must only raise the toast
        // and post nothing.
        click(comments.findViewById(R.id.tv_pl_rl));
        View box = popup().getContentView();
        click(box.findViewById(R.id.tv_send));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.et_comm)).setText("well said");
        // With text entered, sending posts the comment, and the list reloads showing it next to
        // the author name tester.
        click(box.findViewById(R.id.tv_send));
        waitUntil(showing(list, "well said"));
        assertNotNull(withText(list, "tester"));
    }
}
