/*
 * Builds a grid of per-group entries for a fragment, loading the grid's content lazily and only
 * once, after the view exists and the inherited isVisible flag is set. onCreateView inflates and
 * caches the root view, marks it prepared and calls lazyLoad, which runs initView a single time.
 * initView fills the grid from JSON cached in SharePreferenceUtils under "juzhen_data", or asks
 * LowerCityEstateUtils to fetch it when the cache is empty, and sets up pull-to-refresh to fetch
 * again. A click looks up the BookIndexFunction at that position and opens
 * PublicLowerIndexActivity with a title and four column ids chosen by the entry's type.
 */
package com.sh.labor.book.fragment.bookindex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sh.labor.book.PublicLowerIndexActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.BookIndexFunctionAdapter;
import com.sh.labor.book.fragment.BaseFragment;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.utils.LowerCityEstateUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 各厂局及集团功能的fragment
 */
public class LowerEstateFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Root view kept across onCreateView calls so the layout is inflated and loaded once per
     * fragment instance, not each time the view is recreated.
     */
    private View view;
    private Context mContext;
    private GridView gv;
    private BookIndexFunctionAdapter gvAdapter;
    private LowerCityEstateUtils iUtils;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<BookIndexFunction> items;

    // 是否已加载过数据
    private boolean mHasLoadedOnce;
    /**
     * Set only after the root view is inflated; lazyLoad checks it so initView never runs before
     * findViewById can succeed.
     */
    private boolean isPrepared;
    /**
     * One Intent is reused for every click; each branch of onItemClick sets the class and all five
     * extras, so values from an earlier click are always overwritten.
     */
    private Intent mIntent = new Intent();
    /**
     * Created when the fragment is constructed, so it posts to the looper of that thread; the
     * refresh callback relies on this to touch views from the posted Runnable rather than from its
     * worker thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Inflation and the first lazyLoad happen only while view is null; later calls reuse the
     * cached view with its grid and refresh listener already set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        iUtils = new LowerCityEstateUtils(mContext);
        if (view == null) {
            view = inflater.inflate(R.layout.activity_index_qxjjz, container, false);
            isPrepared = true;
            // isPrepared is set just before this call, so the load proceeds here if the fragment
            // is already visible; otherwise lazyLoad returns without loading.
            lazyLoad();
        }

        // A cached view may still be attached to the container from an earlier creation; detaching
        // it first keeps the framework from rejecting a view that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Chooses between cached and fetched data for the grid, then configures pull-to-refresh; it is
     * reached only through lazyLoad.
     */
    private void initView() {
        gv = (GridView) view.findViewById(R.id.utility_tool_gv);
        // get data from sharepreference
        String jsonData = SharePreferenceUtils.getValue("juzhen_data", "");

        // An empty or missing cache entry falls through to a fetch with the same argument 2 used
        // by the cached path and by refresh.
        if (jsonData == null || TextUtils.isEmpty(jsonData)) {
            // get data from server
            iUtils.getData(2, gv);
        } else {
            // A cached string that is not valid JSON only logs the stack trace, so the grid stays
            // as it was and no fetch is attempted.
            try {
                iUtils.refreshView(gv, 2, jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3,
                R.color.swipe_color_4);
        // This selects the large spinner.
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        // true lets the spinner scale as it appears, and 200 is the pixel offset where it comes to
        // rest.
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        // Each pull refetches through getData, which does not read the "juzhen_data" cache.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The worker thread only schedules work: the Runnable goes onto mHandler's queue,
                // so getData and setRefreshing run on the handler's thread after a 1000 ms delay.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iUtils.getData(2, gv);
                                // Stops the spinner right after getData is called, without waiting
                                // for any result getData may deliver later.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                }).start();
            }
        });
    }

    /**
     * Fills items in grid order with a label, icon name and type; the type, not the position,
     * decides what onItemClick opens, e.g. 电信 is fifth in the list but has type 15.
     */
    private void initData() {
        items = new ArrayList<BookIndexFunction>();
        items.add(new BookIndexFunction("机电", "index_jd", 1, ""));
        items.add(new BookIndexFunction("宝钢", "index_bg", 2, ""));
        items.add(new BookIndexFunction("上汽", "index_sq", 3, ""));
        items.add(new BookIndexFunction("国际港务", "index_gjgw", 4, ""));
        items.add(new BookIndexFunction("电信", "index_dxgh", 15, ""));
        items.add(new BookIndexFunction("移动", "index_yd", 5, ""));

        items.add(new BookIndexFunction("机场", "index_jc", 6, ""));
        items.add(new BookIndexFunction("建工", "index_jg", 7, ""));
        items.add(new BookIndexFunction("中建八局", "index_zjbj", 8, ""));
        items.add(new BookIndexFunction("医务", "index_yw", 9, ""));
        items.add(new BookIndexFunction("申能", "index_sn", 10, ""));
        items.add(new BookIndexFunction("城投", "index_ct", 11, ""));

        items.add(new BookIndexFunction("城建", "index_cj", 12, ""));
        items.add(new BookIndexFunction("临港", "index_lg", 13, ""));
        items.add(new BookIndexFunction("自贸区", "index_zmq", 14, ""));
        items.add(new BookIndexFunction("电力", "index_sq", 16, ""));
        items.add(new BookIndexFunction("SMG", "index_sq", 17, ""));
        items.add(new BookIndexFunction("运输", "index_shys", 18, ""));
        items.add(new BookIndexFunction("电科", "index_dk", 19, ""));
        items.add(new BookIndexFunction("上海监狱", "index_sq", 20, ""));
    }

    /**
     * Reads items at the clicked position, so items must be filled, in the same order as the grid,
     * before any click arrives.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: position 1 is 宝钢 with type 2, which leads to title 宝钢, indexColumnId "27" and
        // child ids "2701", "2702", "2703".
        BookIndexFunction function = items.get(position);
        // In each branch the three child ids are the index id with 01, 02 and 03 appended as
        // strings, e.g. "30" gives "3001", "3002" and "3003".
        if (function.getType() == 1) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "机电");
            mIntent.putExtra("indexColumnId", "30");
            mIntent.putExtra("zghdColumnId", "3001");
            mIntent.putExtra("dtzxColumnId", "3002");
            mIntent.putExtra("zgflColumnId", "3003");
            startActivity(mIntent);
        } else if (function.getType() == 2) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "宝钢");
            mIntent.putExtra("indexColumnId", "27");
            mIntent.putExtra("zghdColumnId", "2701");
            mIntent.putExtra("dtzxColumnId", "2702");
            mIntent.putExtra("zgflColumnId", "2703");
            startActivity(mIntent);
        } else if (function.getType() == 3) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "上汽");
            mIntent.putExtra("indexColumnId", "22");
            mIntent.putExtra("zghdColumnId", "2201");
            mIntent.putExtra("dtzxColumnId", "2202");
            mIntent.putExtra("zgflColumnId", "2203");
            startActivity(mIntent);
        } else if (function.getType() == 4) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "国际港务");
            mIntent.putExtra("indexColumnId", "33");
            mIntent.putExtra("zghdColumnId", "3301");
            mIntent.putExtra("dtzxColumnId", "3302");
            mIntent.putExtra("zgflColumnId", "3303");
            startActivity(mIntent);
        } else if (function.getType() == 5) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "移动");
            mIntent.putExtra("indexColumnId", "29");
            mIntent.putExtra("zghdColumnId", "2901");
            mIntent.putExtra("dtzxColumnId", "2902");
            mIntent.putExtra("zgflColumnId", "2903");
            startActivity(mIntent);
        } else if (function.getType() == 6) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "机场");
            mIntent.putExtra("indexColumnId", "35");
            mIntent.putExtra("zghdColumnId", "3501");
            mIntent.putExtra("dtzxColumnId", "3502");
            mIntent.putExtra("zgflColumnId", "3503");
            startActivity(mIntent);
        } else if (function.getType() == 7) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "建工");
            mIntent.putExtra("indexColumnId", "31");
            mIntent.putExtra("zghdColumnId", "3101");
            mIntent.putExtra("dtzxColumnId", "3102");
            mIntent.putExtra("zgflColumnId", "3103");
            startActivity(mIntent);
        } else if (function.getType() == 8) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "中建八局");
            mIntent.putExtra("indexColumnId", "26");
            mIntent.putExtra("zghdColumnId", "2601");
            mIntent.putExtra("dtzxColumnId", "2602");
            mIntent.putExtra("zgflColumnId", "2603");
            startActivity(mIntent);
        } else if (function.getType() == 9) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "医务");
            mIntent.putExtra("indexColumnId", "36");
            mIntent.putExtra("zghdColumnId", "3601");
            mIntent.putExtra("dtzxColumnId", "3602");
            mIntent.putExtra("zgflColumnId", "3603");
            startActivity(mIntent);
        } else if (function.getType() == 10) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "申能");
            mIntent.putExtra("indexColumnId", "39");
            mIntent.putExtra("zghdColumnId", "3901");
            mIntent.putExtra("dtzxColumnId", "3902");
            mIntent.putExtra("zgflColumnId", "3903");
            startActivity(mIntent);
        } else if (function.getType() == 11) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "城投");
            mIntent.putExtra("indexColumnId", "28");
            mIntent.putExtra("zghdColumnId", "2801");
            mIntent.putExtra("dtzxColumnId", "2802");
            mIntent.putExtra("zgflColumnId", "2803");
            startActivity(mIntent);
        } else if (function.getType() == 12) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "城建");
            mIntent.putExtra("indexColumnId", "34");
            mIntent.putExtra("zghdColumnId", "3401");
            mIntent.putExtra("dtzxColumnId", "3402");
            mIntent.putExtra("zgflColumnId", "3403");
            startActivity(mIntent);
        } else if (function.getType() == 13) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "临港");
            mIntent.putExtra("indexColumnId", "32");
            mIntent.putExtra("zghdColumnId", "3201");
            mIntent.putExtra("dtzxColumnId", "3202");
            mIntent.putExtra("zgflColumnId", "3203");
            startActivity(mIntent);
        } else if (function.getType() == 14) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "自贸区");
            mIntent.putExtra("indexColumnId", "37");
            mIntent.putExtra("zghdColumnId", "3701");
            mIntent.putExtra("dtzxColumnId", "3702");
            mIntent.putExtra("zgflColumnId", "3703");
            startActivity(mIntent);
        } else if (function.getType() == 15) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "电信");
            mIntent.putExtra("indexColumnId", "55");
            mIntent.putExtra("zghdColumnId", "5501");
            mIntent.putExtra("dtzxColumnId", "5502");
            mIntent.putExtra("zgflColumnId", "5503");
            startActivity(mIntent);
        } else if (function.getType() == 16) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "电力");
            mIntent.putExtra("indexColumnId", "54");
            mIntent.putExtra("zghdColumnId", "5401");
            mIntent.putExtra("dtzxColumnId", "5402");
            mIntent.putExtra("zgflColumnId", "5403");
            startActivity(mIntent);
        } else if (function.getType() == 17) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "SMG");
            mIntent.putExtra("indexColumnId", "56");
            mIntent.putExtra("zghdColumnId", "5601");
            mIntent.putExtra("dtzxColumnId", "5602");
            mIntent.putExtra("zgflColumnId", "5603");
            startActivity(mIntent);
        } else if (function.getType() == 18) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "运输");
            mIntent.putExtra("indexColumnId", "57");
            mIntent.putExtra("zghdColumnId", "5701");
            mIntent.putExtra("dtzxColumnId", "5702");
            mIntent.putExtra("zgflColumnId", "5703");
            startActivity(mIntent);
        } else if (function.getType() == 19) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "电科");
            mIntent.putExtra("indexColumnId", "58");
            mIntent.putExtra("zghdColumnId", "5801");
            mIntent.putExtra("dtzxColumnId", "5802");
            mIntent.putExtra("zgflColumnId", "5803");
            startActivity(mIntent);
        } else if (function.getType() == 20) {
            mIntent.setClass(mContext, PublicLowerIndexActivity.class);
            mIntent.putExtra("title", "上海监狱");
            mIntent.putExtra("indexColumnId", "59");
            mIntent.putExtra("zghdColumnId", "5901");
            mIntent.putExtra("dtzxColumnId", "5902");
            mIntent.putExtra("zgflColumnId", "5903");
            startActivity(mIntent);
        }
    }

    /**
     * Runs initView once, and only when the view is prepared and the fragment is visible; a call
     * failing either check changes no state, so a later call can still load.
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // Stops repeated loads once initView has run; mHasLoadedOnce is never reset here, so
            // the grid is refreshed later only by pull-to-refresh.
            if (mHasLoadedOnce) {
                return;
            }
            // 加载数据
            initView();
            // Set after initView returns, so a JSONException caught inside initView still counts
            // as loaded and is not retried on the next call.
            mHasLoadedOnce = true;
        }
    }
}
