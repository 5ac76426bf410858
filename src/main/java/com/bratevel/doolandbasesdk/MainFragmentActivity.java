/*
 * Runs the main screen only when the app's package name matches a fixed value; otherwise it shows
 * a toast and closes. When it runs, it initialises BratevelSdk and shows three fragment tabs in a
 * ViewPager with a tab strip, plus a search box. doSearch opens SearchActivity with the
 * "searchKey" and records the key in searchHistory. searchHistory is loaded from the JsonParams
 * cache at startup and written back as a JSON array in onDestroy. showSearchHistory rebuilds the
 * history rows from that list.
 */
package com.bratevel.doolandbasesdk;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.common.base.BaseFActivity;
import com.bratevel.common.base.BratevelSdk;
import com.bratevel.common.util.FileUtils2;
import com.bratevel.common.data.JsonParams;
import com.bratevel.common.util.IntentUtils;
import com.bratevel.common.view.PagerSlidingTabStrip;
import com.bratevel.doolandbasesdk.fragment.CategoryFragment2;
import com.bratevel.doolandbasesdk.fragment.RankFragment;
import com.bratevel.doolandbasesdk.fragment.RecommendFragment;
import com.bratevel.magsdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class MainFragmentActivity extends BaseFActivity {

    private List titles;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private MainPagerAdapter pagerAdapter;

    EditText searchEdit;

    LinearLayout historyLayout;
    ImageView clearButton;
    ArrayList searchHistory;
    private JsonParams historyStore;

    static void showSearchHistory(MainFragmentActivity owner) {
        // A null or empty history leaves the layout as it is.
        if (owner.searchHistory != null && owner.searchHistory.size() > 0) {
            // Drop the previous entries but keep the layout's last child
            int count = owner.historyLayout.getChildCount() - 1;
            owner.historyLayout.removeViews(0, count);
            int size = owner.searchHistory.size();
            for (int i = 0; i < size; i++) {
                View item = LayoutInflater.from(owner).inflate(R.layout.bratevel_item_main_searchhistory, null);
                TextView textView = (TextView) item.findViewById(R.id.pop_search_tv);
                textView.setOnClickListener(new SearchHistoryClickListener(owner, textView));
                textView.setText((CharSequence) owner.searchHistory.get(i));
                item.findViewById(R.id.pop_delete_iv).setOnClickListener(new RemoveHistoryClickListener(owner, item, textView));
                // Each row goes in at index 0, so the newest entry, which is last in the list,
                // ends up on top: [a, b, c] gives rows c, b, a, then the kept last child.
                owner.historyLayout.addView(item, 0);
            }
            owner.historyLayout.setVisibility(View.VISIBLE);
        }
    }

    static void doSearch(MainFragmentActivity owner) {
        String key = owner.searchEdit.getText().toString();
        // An empty key only shows a toast; the history is not touched.
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(owner, owner.getString(R.string.entry_conten), Toast.LENGTH_LONG).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("searchKey", key);
            IntentUtils.startActivityWithBundle(owner, bundle, SearchActivity.class);
            owner.searchEdit.setText("");
            owner.historyLayout.setVisibility(View.GONE);
            owner.clearButton.setVisibility(View.GONE);
            if (owner.searchHistory == null) {
                owner.searchHistory = new ArrayList();
            }
            // Keep at most five recent searches, the newest last
            if (owner.searchHistory.contains(key)) {
                // Removing first moves a repeated key to the end instead of duplicating it: [a, b,
                // c] with a becomes [b, c, a].
                owner.searchHistory.remove(key);
            }
            owner.searchHistory.add(key);
            // Adding a sixth key drops the oldest: [a, b, c, d, e] with f becomes [b, c, d, e, f].
            if (owner.searchHistory.size() > 5) {
                owner.searchHistory.remove(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getPackageName();
        // On a mismatch the rest of onCreate is skipped, so the views, historyStore and
        // searchHistory stay null.
        if (!name.equals("com.sh.labor.book")) {
            Toast.makeText(MainFragmentActivity.this, "运用ID不符", Toast.LENGTH_LONG).show();
            finish();
        } else {
            BratevelSdk.init(getApplicationContext());
            // Must come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
            setContentView(R.layout.bratevel_activity_main);

            setLeftFinishClick();
            setMiddleText(getString(R.string.qikanku));
            setRightClick(getString(R.string.qikanjia), new OpenLocalMagCallback(this));

            searchEdit = (EditText) findViewById(R.id.search_et);
            searchEdit.addTextChangedListener(new SearchTextWatcher(this));
            searchEdit.setOnClickListener(new SearchIconClickListener(this));
            searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
            clearButton = (ImageView) findViewById(R.id.at_main_iv);
            clearButton.setVisibility(View.GONE);
            clearButton.setOnClickListener(new ClearSearchClickListener(this));

            titles = Arrays.asList(getResources().getStringArray(R.array.catalog_array));
            tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            pager = (ViewPager) findViewById(R.id.viewpage);

            FragmentManager fm = getSupportFragmentManager();

            List fs = new ArrayList();
            RecommendFragment fragment = new RecommendFragment();
            RankFragment fragment2 = new RankFragment();
            CategoryFragment2 fragment3 = new CategoryFragment2();

            fs.add(fragment);
            fs.add(fragment2);
            fs.add(fragment3);

            pagerAdapter = new MainPagerAdapter(this, fm, fs);
            pagerAdapter.setTitles(titles);
            pager.setAdapter(pagerAdapter);

            tabStrip.setViewPager(pager);

            historyLayout = (LinearLayout) findViewById(R.id.at_main_search_ll);
            historyStore = new JsonParams();
            // The in-memory list starts from the cached copy; historyStore itself is used only as
            // a marker in onDestroy.
            searchHistory = JsonParams.loadCachedList();
        }

    }

    /**
     * Empties only the in-memory list; onDestroy then saves an empty array.
     */
    public void clearHistorySearch(View v) {
        searchHistory.clear();
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null when the package check failed, so a rejected launch writes nothing.
        if (historyStore != null && searchHistory != null) {
            JSONArray array = new JSONArray(searchHistory);
            String path = FileUtils2.getSearchHistoryPath();
            new FileUtils2().writeText(path, array.toString());
        }
    }

}
