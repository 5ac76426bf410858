/*
 * Builds a grid of district entries backed by a JSON layout that LowerCityEstateUtils renders, and
 * opens PublicLowerIndexActivity with per-district column ids when an entry is tapped. The root
 * view is inflated once and reused across view recreation, and the grid is filled lazily through
 * lazyLoad, which waits until the view exists, the fragment is visible and nothing has loaded yet.
 * Grid content comes from JSON cached in shared preferences when present, otherwise from
 * LowerCityEstateUtils.getData, and a pull-to-refresh gesture fetches it again after a one-second
 * delay.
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

public class LowerCountyFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	private Context mContext;
	/**
	 * Helper that draws the grid from JSON or fetches it, always called with the value 1 as its
	 * first argument here; it is rebuilt on every onCreateView.
	 */
	private LowerCityEstateUtils iUtils;
    private GridView gv;
    /**
     * Cached root view, kept across onCreateView calls so the layout is inflated and initialised
     * only once per fragment instance.
     */
    private View view;
	private BookIndexFunctionAdapter gvAdapter;
	/**
	 * District entries looked up by grid position in onItemClick; populated only by initData.
	 */
	private List<BookIndexFunction> items;
	/**
	 * A single Intent reused for every click; each branch writes the same five extra keys, so
	 * earlier values are overwritten rather than left behind.
	 */
	private Intent mIntent = new Intent();
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * runnables posted to it run there rather than on the refresh worker thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set once the root view has been inflated; lazyLoad does nothing before that because initView
	 * needs the view.
	 */
	private boolean isPrepared;
	/**
	 * Latches after the first successful initView so later visibility changes do not reload or
	 * re-attach listeners.
	 */
	private boolean mHasLoadedOnce;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		iUtils = new LowerCityEstateUtils(mContext);
		// Only the first call inflates and triggers lazyLoad; later calls reuse the same view tree
		// and its already filled grid.
		if(view == null){
			view = inflater.inflate(R.layout.activity_index_qxjjz, container, false);
			isPrepared = true;
			lazyLoad();
		}
		// A reused view may still be attached to the container from the previous view lifecycle,
		// and a View with a parent cannot be added again, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		gv = (GridView)view.findViewById(R.id.utility_tool_gv);
		// An empty string is the default when nothing is stored, so the emptiness check below
		// treats a missing key and a blank value the same way.
		String jsonData = SharePreferenceUtils.getValue("juzhen_data", "");
		if(jsonData != null && !TextUtils.isEmpty(jsonData)){
			try {
				// Cached JSON is drawn directly without a network fetch; a malformed cache only
				// prints the stack trace and leaves the grid as it was.
				iUtils.refreshView(gv, 1, jsonData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// No cache, so the data is requested; this is also the path every pull-to-refresh
			// takes.
			iUtils.getData(1, gv);
		}
		swipeRefreshLayout =  (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2,R.color.swipe_color_3, R.color.swipe_color_4);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The worker thread only schedules the work, so the fetch and setRefreshing(false)
				// actually run one second later through mHandler on its looper, keeping the
				// spinner visible for at least that long.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								iUtils.getData(1, gv);
								swipeRefreshLayout.setRefreshing(false);
							}
						}, 1000);
					}
				}).start();
			}
		});
	}
	
	/**
	 * data
	 */
	private void initData(){
		// Each entry pairs a display name and icon key with a type code; onItemClick switches on
		// that code, not on the position, so list order can change without changing where a tap
		// leads.
		items = new ArrayList<BookIndexFunction>();
		items.add(new BookIndexFunction("嘉定", "index_jdgh", 12, ""));
		items.add(new BookIndexFunction("浦东", "index_pd", 1, ""));
		items.add(new BookIndexFunction("徐汇", "index_xh", 2, ""));
		items.add(new BookIndexFunction("长宁", "index_cn", 3, ""));
		items.add(new BookIndexFunction("普陀", "index_pt", 4, ""));
		items.add(new BookIndexFunction("虹口", "index_hk", 6, ""));
		items.add(new BookIndexFunction("杨浦", "index_yp", 7, ""));
		items.add(new BookIndexFunction("黄浦", "index_hp", 8, ""));
		items.add(new BookIndexFunction("静安", "index_ja", 9, ""));
		items.add(new BookIndexFunction("宝山", "index_bs", 10, ""));
		items.add(new BookIndexFunction("闵行", "index_mh", 11, ""));
		items.add(new BookIndexFunction("金山", "index_js", 13, ""));
		items.add(new BookIndexFunction("松江", "index_sj", 14, ""));
		items.add(new BookIndexFunction("奉贤", "index_fx", 15, ""));
		items.add(new BookIndexFunction("崇明", "index_cm", 16, ""));
		items.add(new BookIndexFunction("青浦", "index_cm", 17, ""));
	}
	
	/**
	 * Maps the tapped position to its entry and its type code to a title plus four column ids for
	 * PublicLowerIndexActivity. The three sub-column ids are the index id followed by 01, 02 and
	 * 03; for example position 0 is 嘉定 with type 12, which sends indexColumnId 21 and then 2101,
	 * 2102 and 2103. A type code with no branch, such as 5, starts nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BookIndexFunction function = items.get(position);
		if(function.getType() == 1){
			//浦东
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "浦东");
			mIntent.putExtra("indexColumnId", "17");
			mIntent.putExtra("zghdColumnId", "1701");
			mIntent.putExtra("dtzxColumnId", "1702");
			mIntent.putExtra("zgflColumnId", "1703");
			startActivity(mIntent);
		}else if(function.getType() == 2){
			//徐汇
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "徐汇");
			mIntent.putExtra("indexColumnId", "18");
			mIntent.putExtra("zghdColumnId", "1801");
			mIntent.putExtra("dtzxColumnId", "1802");
			mIntent.putExtra("zgflColumnId", "1803");
			startActivity(mIntent);
		}else if(function.getType() == 3){
			//长宁
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "长宁");
			mIntent.putExtra("indexColumnId", "19");
			mIntent.putExtra("zghdColumnId", "1901");
			mIntent.putExtra("dtzxColumnId", "1902");
			mIntent.putExtra("zgflColumnId", "1903");
			startActivity(mIntent);
		}else if(function.getType() == 4){
			//普陀
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "普陀");
			// Type codes and column ids are not in the same order; 普陀 is type 4 yet uses index
			// column 43.
			mIntent.putExtra("indexColumnId", "43");
			mIntent.putExtra("zghdColumnId", "4301");
			mIntent.putExtra("dtzxColumnId", "4302");
			mIntent.putExtra("zgflColumnId", "4303");
			startActivity(mIntent);
		}else if(function.getType() == 6){
			//虹口
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "虹口");
			mIntent.putExtra("indexColumnId", "46");
			mIntent.putExtra("zghdColumnId", "4601");
			mIntent.putExtra("dtzxColumnId", "4602");
			mIntent.putExtra("zgflColumnId", "4603");
			startActivity(mIntent);
		}else if(function.getType() == 7){
			//杨浦
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "杨浦");
			mIntent.putExtra("indexColumnId", "51");
			mIntent.putExtra("zghdColumnId", "5101");
			mIntent.putExtra("dtzxColumnId", "5102");
			mIntent.putExtra("zgflColumnId", "5103");
			startActivity(mIntent);
		}else if(function.getType() == 8){
			//黄浦
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "黄浦");
			mIntent.putExtra("indexColumnId", "52");
			mIntent.putExtra("zghdColumnId", "5201");
			mIntent.putExtra("dtzxColumnId", "5202");
			mIntent.putExtra("zgflColumnId", "5203");
			startActivity(mIntent);
		}else if(function.getType() == 9){
			//静安
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "静安");
			mIntent.putExtra("indexColumnId", "42");
			mIntent.putExtra("zghdColumnId", "4201");
			mIntent.putExtra("dtzxColumnId", "4202");
			mIntent.putExtra("zgflColumnId", "4203");
			startActivity(mIntent);
		}else if(function.getType() == 10){
			//宝山
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "宝山");
			mIntent.putExtra("indexColumnId", "53");
			mIntent.putExtra("zghdColumnId", "5301");
			mIntent.putExtra("dtzxColumnId", "5302");
			mIntent.putExtra("zgflColumnId", "5303");
			startActivity(mIntent);
		}else if(function.getType() == 11){
			//闵行
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "闵行");
			mIntent.putExtra("indexColumnId", "20");
			mIntent.putExtra("zghdColumnId", "2001");
			mIntent.putExtra("dtzxColumnId", "2002");
			mIntent.putExtra("zgflColumnId", "2003");
			startActivity(mIntent);
		}else if(function.getType() == 12){
			//嘉定
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "嘉定");
			mIntent.putExtra("indexColumnId", "21");
			mIntent.putExtra("zghdColumnId", "2101");
			mIntent.putExtra("dtzxColumnId", "2102");
			mIntent.putExtra("zgflColumnId", "2103");
			startActivity(mIntent);
		}else if(function.getType() == 13){
			//金山
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "金山");
			mIntent.putExtra("indexColumnId", "47");
			mIntent.putExtra("zghdColumnId", "4701");
			mIntent.putExtra("dtzxColumnId", "4702");
			mIntent.putExtra("zgflColumnId", "4703");
			startActivity(mIntent);
		}else if(function.getType() == 14){
			//松江
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "松江");
			mIntent.putExtra("indexColumnId", "49");
			mIntent.putExtra("zghdColumnId", "4901");
			mIntent.putExtra("dtzxColumnId", "4902");
			mIntent.putExtra("zgflColumnId", "4903");
			startActivity(mIntent);
		}else if(function.getType() == 15){
			//奉贤
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "奉贤");
			mIntent.putExtra("indexColumnId", "41");
			mIntent.putExtra("zghdColumnId", "4101");
			mIntent.putExtra("dtzxColumnId", "4102");
			mIntent.putExtra("zgflColumnId", "4103");
			startActivity(mIntent);
		}else if(function.getType() == 16){
			//崇明
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "崇明");
			mIntent.putExtra("indexColumnId", "45");
			mIntent.putExtra("zghdColumnId", "4501");
			mIntent.putExtra("dtzxColumnId", "4502");
			mIntent.putExtra("zgflColumnId", "4503");
			startActivity(mIntent);
		}else if(function.getType() == 17){
			//青浦
			mIntent.setClass(mContext, PublicLowerIndexActivity.class);
			mIntent.putExtra("title", "青浦");
			mIntent.putExtra("indexColumnId", "44");
			mIntent.putExtra("zghdColumnId", "4401");
			mIntent.putExtra("dtzxColumnId", "4402");
			mIntent.putExtra("zgflColumnId", "4403");
			startActivity(mIntent);
		}
	}

	/**
	 * Entry guard shared by onCreateView and the base class: all three conditions must allow it,
	 * so the grid is built exactly once, on the first call made after inflation while the fragment
	 * is visible.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
		initView();
		// Set after initView returns, so an exception thrown by initView leaves the flag clear and
		// the next qualifying call tries again.
		mHasLoadedOnce = true;
	}
}
