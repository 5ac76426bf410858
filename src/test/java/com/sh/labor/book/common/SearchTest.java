/*
 * Covers search from Home against a store seeded from index-hub.json. It checks the dialog's hot
 * words, a typed search that records its words in the ACache history and opens the results screen,
 * and a tap on a result. Last comes a tap on a hot word. The dialog is still held after the
 * results screen opens, so its flow layout is used again at the end.
 */
package com.sh.labor.book.common;

import static com.sh.labor.book.testing.Views.showing;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.SearchListActivity;
import com.sh.labor.book.testing.AppTestCase;
import com.sh.labor.book.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Search from Home: the hot words, a typed search with its history, and the results. */
public class SearchTest extends AppTestCase {

    @Override
    protected String[] seeds() {
        return new String[]{"index-hub.json"};
    }

    @Test
    public void aSearchShowsTheServersResultsAndKeepsTheWords() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.layout_search));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The hot-word flow layout fills from the server, and contract must be among the words it
        // shows.
        waitUntil(showing(dialog.findViewById(R.id.id_flowlayout), "contract"));

        EditText words = (EditText) dialog.findViewById(R.id.et);
        words.setText("contract");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each search adds the word and a comma to the XZ_LS history, so a single search leaves
        // contract followed by a comma.
        assertEquals("contract,", CommonUtils.getAcache().getAsString("XZ_LS"));
        SearchListActivity results = follow(main, SearchListActivity.class);
        View list = results.findViewById(R.id.recycler_list);
        waitUntil(showing(list, "xl contract"));
        // zx1 must not appear, so the list holds the server's filtered results and not every item.
        assertNull(withText(list, "zx1"));
        // The item's click listener sits on the row, the parent of the title text, so the parent
        // is tapped.
        click((View) withText(list, "xl contract").getParent());
        assertEquals("http://pages.test.example/201.html", started(results, NewsActivity.class).getStringExtra("url"));

        // Tapping a hot word's cell starts the results screen with that word as its search extra.
        click((View) withText(dialog.findViewById(R.id.id_flowlayout), "contract").getParent());
        assertEquals("contract", started(main, SearchListActivity.class).getStringExtra("search"));
    }
}
