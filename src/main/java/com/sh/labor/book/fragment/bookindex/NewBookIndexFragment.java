/*
 * Builds a home screen fragment with a feature grid, a tool grid, an auto-playing banner and a
 * feed of news columns. On creation it fills fixed lists of entries, binds the layout's widgets,
 * and shows the feed from JSON cached in shared preferences or from a POST to the home endpoint. A
 * successful response is cached with its expiry time, then rendered by initPlayView as banner
 * images and by initColumnView as column headings followed by rows that createNewsLayout builds
 * per template number. Click handlers route to activities by a numeric type or a column id string,
 * and most of them reuse the shared mIntent. getData and initView must run before createViews,
 * which reads the lists and the vp and myGridView fields.
 */
package com.sh.labor.book.fragment.bookindex;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.sliding.AbSlidingPlayView;
import com.ab.view.sliding.AbSlidingPlayView.AbOnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.AboutActivity;
import com.sh.labor.book.App;
import com.sh.labor.book.BookIndexMessageActivity;
import com.sh.labor.book.CkyActivity;
import com.sh.labor.book.HlgActivity;
import com.sh.labor.book.HytdActivity;
import com.sh.labor.book.HzBzActivity;
import com.sh.labor.book.IndexActivity_;
import com.sh.labor.book.IndexLevelCountyActivity;
import com.sh.labor.book.InformationSearchActivity;
import com.sh.labor.book.JycActivity;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.MaintainLegalActivity;
import com.sh.labor.book.MxfActivity;
import com.sh.labor.book.NewLookWindowActivity;
import com.sh.labor.book.NewsActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgyActivity;
import com.sh.labor.book.UtilityToolActivity;
import com.sh.labor.book.WyrhActivity;
import com.sh.labor.book.YzfwActivity;
import com.sh.labor.book.adapter.BookIndexFunctionAdapter;
import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.adapter.PageGuideAdapter;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.model.IndexGatherFunction;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.view.MyGridView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener: onClick handles the search icon and the right button, onItemClick
 * handles the feature grid page, and onTouch tracks horizontal drags against the pager state.
 */
public class NewBookIndexFragment extends Fragment implements OnClickListener, OnTouchListener, OnItemClickListener {
	private LinearLayout newsLayout;
	private GridViewLineAdapter gvAdapter;
	private AbSlidingPlayView mSlidingPlayView;
	private MyGridView myGridView;
	/**
	 * Pages handed to PageGuideAdapter; createViews adds a single GridView, so size becomes 1.
	 */
	private List<View> views;
	/**
	 * Page count copied from views; onTouch compares currentIndex with size - 1 to detect the last
	 * page.
	 */
	private int size = 0;
	/**
	 * X coordinate taken on ACTION_DOWN and used as the start point of a drag in onTouch.
	 */
	private int lastX = 0;
	/**
	 * Kept up to date by myPageChangeListener.onPageSelected.
	 */
	private int currentIndex = 0;
	/**
	 * Cleared the first time onTouch sees a long leftward drag on the last page; nothing in this
	 * class sets it back to true.
	 */
	private boolean locker = true;
	private LayoutInflater mInflater;
	private PagerAdapter guideAdapter;
	/**
	 * Static, so it is shared by every instance: onCreateView sets it to the host activity, and
	 * onDestroy clears it only while it still points at this fragment's activity.
	 */
	private static Context mContext;
	private List<BookIndexFunction> gridFunctions;
	private List<BookIndexFunction> menuFunctions;
	/**
	 * Column groups parsed from the columns JSON, replaced each time initColumnView parses a
	 * non-empty string.
	 */
	private List<IndexGatherFunction> list;
	private List<UtilityItem> toolItems;
	/**
	 * One Intent reused by most click handlers; setClass only swaps the target, so extras put on
	 * it earlier (title, url, type) are still present on later launches through it.
	 */
	private Intent mIntent = new Intent();
	/**
	 * Root view kept across onCreateView calls so the hierarchy is inflated once.
	 */
	private View view;
	/**
	 * Created lazily by the first network request and reused by every later refresh.
	 */
	public ProgressHUD mProgressHub = null;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the pull-to-refresh callback
	 * posts its delayed work here.
	 */
	private Handler mHandler = new Handler();
	private boolean noScroll = false;
	/**
	 * Used by initCache to decide whether the cached index_expire_time has passed.
	 */
	private IdenticalUtils iUtils;
	
	/**
	 * Banner entries from the last parsed news JSON; banner click positions index into this list.
	 */
	private List<BookIndexFunction> newsPlay;
	/**
	 * Half the screen width in pixels, set in createViews and used by onTouch as the drag
	 * threshold; a 1080 px wide screen gives 540.
	 */
	private int flaggingWidth;

	private Button btnRight;
	private ImageView imgSearch;
	private BookIndexFunctionAdapter adapter;
	private ViewPager vp;

	/**
	 * Reuses the stored root view, then rebuilds context, helpers, lists, widgets and data on
	 * every call, so returning to the fragment reloads from cache or network.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_new_main, container, false);
		}

		// A reused root may still sit in the container from an earlier call, and a view can have
		// only one parent, so it is detached before being returned again.
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}
		// 得到上下文
		mContext = getActivity();
		// 初始化Identical实例
		iUtils = new IdenticalUtils(mContext);		
		// 初始化Inflater实例
		mInflater = LayoutInflater.from(mContext);

		// getData fills the lists and initView binds vp, myGridView and newsLayout; createViews
		// needs both, and initCache needs the inflater and iUtils set above.
		getData();
		initView();
		
		createViews();
		initCache();
		return view;
	}

	/**
	 * Sets flaggingWidth, builds the pager's one page as a 4-column GridView over gridFunctions
	 * with this fragment as its item listener, and attaches the tool grid adapter over toolItems.
	 */
	private void createViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		flaggingWidth = dm.widthPixels /2;
		views = new ArrayList<View>();
		// The page height is a fixed 177 pixels with no density scaling; with the eight entries
		// from getData in 4 columns it holds two rows.
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, 177);
		
		GridView gv = new GridView(mContext);
		gv.setLayoutParams(params);
		gv.setNumColumns(4);
		adapter = new BookIndexFunctionAdapter(gridFunctions, mContext);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		views.add(gv);
		
		size = views.size();
		guideAdapter = new PageGuideAdapter(mContext, views);
		vp.setOffscreenPageLimit(2);
		vp.setAdapter(guideAdapter);
		
		
		// 初始化工具箱的适配器
		gvAdapter = new GridViewLineAdapter(mContext, toolItems, R.layout.index_tool_gridview_item);
		myGridView.setAdapter(gvAdapter);
	}

	// 动态设置listview的高度
	public static void setListViewHeightBasedOnChildren(ListView listView, int attHeight) {
		// Sums the density-scaled heights of all rows and subtracts attHeight; three rows
		// totalling 240 with attHeight 20 give a height of 220. A list with no adapter is left
		// untouched.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Passing a null convertView makes the adapter build a fresh row for each item purely
			// for measuring.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			// Each row is measured with unspecified specs (0, 0), and the measured height is then
			// scaled by density. For example, a 40 px row at density 2.0 adds 80. The density
			// comes from the list view's own context.
			totalHeight += Dp2Px(listView.getContext(), listItem.getMeasuredHeight());
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight - attHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 33 dp at density 1.5 gives 49.5 +
	 * 0.5 = 50.
	 */
	private static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 初始化窗体组件
	 */
	public void initView() {
		// 滑动的viewpager控件
		vp = (ViewPager) view.findViewById(R.id.index_viewpager);

		// swipeRefresh
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		// Part of initView, which binds every widget from the root view; it must run after view is
		// set and before createViews, which uses vp and myGridView.
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1,
				R.color.swipe_color_2, R.color.swipe_color_3,
				R.color.swipe_color_4);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
		// The spinner scales in and comes to rest 200 px below the top of the layout.
		swipeRefreshLayout.setProgressViewEndTarget(true, 200);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The thread only posts to mHandler with a 1000 ms delay, so
						// getNetWorkData and setRefreshing(false) run on the handler's looper. The
						// spinner is hidden as soon as the request is sent, not when the response
						// arrives.
						new Thread(new Runnable() {
							public void run() {
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										getNetWorkData();
										swipeRefreshLayout.setRefreshing(false);
									}
								}, 1000);

							}
						}).start();
					}
				});

		// 工具箱
		myGridView = (MyGridView) view.findViewById(R.id.index_gridview);
		// Tool grid clicks read toolItems by position in MyToolGridViewOnItemClickListener.
		myGridView.setOnItemClickListener(new MyToolGridViewOnItemClickListener());
		// 新闻列表容器
		newsLayout = (LinearLayout) view.findViewById(R.id.index_news_layout);
		
		imgSearch = (ImageView) view.findViewById(R.id.index_img_search);
		// The search icon and the right button share this fragment's onClick, which switches on
		// the view id.
		imgSearch.setOnClickListener(this);
		
		btnRight = (Button) view.findViewById(R.id.index_btn_right);
		btnRight.setOnClickListener(this);
		
		// 新闻播放的控件实例
		mSlidingPlayView = (AbSlidingPlayView) view
				.findViewById(R.id.mAbSlidingPlayView);
		// 初始化播放器小圆点
		mSlidingPlayView.setNavPageResources(R.drawable.point_normal,
				R.drawable.point_select);
		// The banner's page dots use the normal and selected drawables set above, centred
		// horizontally.
		mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Stores the selected page in currentIndex for onTouch; the two scroll callbacks do nothing.
	 */
	private class myPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position; // 把当前选择的页脚标赋给currentIndex

		}

	}

	private void call(UtilityItem item) {
		// ACTION_DIAL opens the dialer with a fixed tel: URI but does not place the call; the item
		// argument is not read.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + 5550100));
		startActivity(intent);
	}

	public void getData() {
		// Rebuilds all three lists from literals on every onCreateView. Each entry's type number
		// is what the click handlers switch on, and grid order differs from type order: position 2
		// has type 6 and opens MxfActivity.
		gridFunctions = new ArrayList<BookIndexFunction>();
		menuFunctions = new ArrayList<BookIndexFunction>();
		toolItems = new ArrayList<UtilityItem>();
		
		/**
		 * 初始化九宫格功能列表
		 */
		gridFunctions.add(new BookIndexFunction("新视窗", "index_xsc", 1, ""));
		gridFunctions.add(new BookIndexFunction("书刊亭", "index_skt", 2, ""));
		gridFunctions.add(new BookIndexFunction("民星榜", "index_mxf", 6, ""));
		gridFunctions.add(new BookIndexFunction("减压舱", "index_jyc", 8, ""));
		gridFunctions.add(new BookIndexFunction("欢乐谷", "index_hjy", 5, ""));
		gridFunctions.add(new BookIndexFunction("福利街", "index_flj", 7, ""));
		gridFunctions.add(new BookIndexFunction("申工院", "index_sgy", 3, ""));
		gridFunctions.add(new BookIndexFunction("创客园", "index_cky", 4, ""));

		/**
		 * 初始化"其他"菜单功能列表
		 */
		if (App.app.getMemberInfo() != null) {
			menuFunctions.add(new BookIndexFunction("我要报名", "index_wybm", 12,
					"http://api.example/apiv2/app/QueryNewDetail?column_id=23&uid=" + App.app.getUid()));
			menuFunctions.add(new BookIndexFunction("在线投票", "index_zxtp", 14,
					"http://api.example/apiv2/app/QueryNewDetail?column_id=24&uid=" + App.app.getUid()));
			menuFunctions.add(new BookIndexFunction("在线调查", "index_zxdc", 17, 
					"http://api.example/apiv2/app/QueryNewDetail?column_id=25&uid=" + App.app.getUid()));
		} else {
			menuFunctions.add(new BookIndexFunction("我要报名", "index_wybm", 12,
					"http://api.example/apiv2/app/QueryNewDetail?column_id=23&uid=0"));
			menuFunctions.add(new BookIndexFunction("在线投票", "index_zxtp", 14,
					"http://api.example/apiv2/app/QueryNewDetail?column_id=24&uid=0"));
			menuFunctions.add(new BookIndexFunction("在线调查", "index_zxdc", 17, 
					"http://api.example/apiv2/app/QueryNewDetail?column_id=25&uid=0"));
		}
		menuFunctions.add(new BookIndexFunction("区县局矩阵", "index_qxjjz", 15, ""));
		menuFunctions.add(new BookIndexFunction("实用工具", "index_sygj", 13, ""));
		menuFunctions.add(new BookIndexFunction("联系我们", "index_lxwm", 16, ""));
		
		/**
		 * 初始化实用工具列表
		 */
		toolItems.add(new UtilityItem("我要入会", R.drawable.tb_xin_01, 1, "首页"));
		toolItems.add(new UtilityItem("我要维权", R.drawable.tb_02, 2, "首页"));
		toolItems.add(new UtilityItem("援助服务", R.drawable.tb_03, 3, "首页"));
		toolItems.add(new UtilityItem("互助保障", R.drawable.index_hzbz_01, 4, "首页"));
	}

	/**
	 * 初始化数据
	 */
	private void initCache() {
		// The empty default means the key has never been written; any non-empty cached string
		// leads to the expiry check below.
		String columns = SharePreferenceUtils.getValue("columns", "");
		String news = SharePreferenceUtils.getValue("news", "");
		// The cache is used if either key is non-empty, and only while index_expire_time has not
		// passed. Otherwise data is fetched again, also after a JSONException while parsing the cache.
		if (!"".equals(columns) || !"".equals(news)) {
			try {
				String timeStr = SharePreferenceUtils.getValue(
						"index_expire_time", "");
				boolean isOver = iUtils.judgeTimeIsOverdue(timeStr);
				if (isOver) {
					getNetWorkData();
				} else {
					// If initColumnView throws, initPlayView is skipped and the catch below falls
					// back to a network fetch.
					initColumnView(columns);
					initPlayView(news);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				getNetWorkData();
			}
		} else {
			getNetWorkData();
		}
	}

	/**
	 * 请求网络数据
	 */
	private void getNetWorkData() {

		// Shows the dialog, posts a uid and, on a success code, caches then renders the result;
		// failures only dismiss the dialog and show a toast.
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(getActivity(),
					"加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// Members send their uid; anonymous users send the registration id from App.app.getRegId()
		// instead.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		} else {
			params.addBodyParameter("uid", App.app.getRegId());
		}
		WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/home/index", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed before the context check so the dialog is closed even when the
						// fragment has been destroyed in the meantime.
						mProgressHub.dismiss();
						if (mContext == null) {
							return;
						}
						// 解析JSON数据
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							System.out.println(obj.toString());
							// Only this return code proceeds; any other shows return_msg as a
							// toast. A missing return_code throws JSONException and shows the
							// network error toast instead.
							if ("I0001".equals(obj.getString("return_code"))) {
								JSONObject object = obj.optJSONObject("result");
								Object news = object.opt("news");
								Object columns = object.opt("columns");

								// news and columns are stored as their JSON text so initCache can
								// parse the same strings later without a request.
								SharePreferenceUtils.writeDefData("news",
										news.toString());
								SharePreferenceUtils.writeDefData("columns",
										columns.toString());
								// optString stores an empty string when expire_time is absent;
								// iUtils.judgeTimeIsOverdue later reads this value.
								SharePreferenceUtils.writeDefData(
										"index_expire_time",
										obj.optString("expire_time"));

								// Play view before column view. initColumnView clears newsLayout
								// itself, so the order does not affect the clear.
								initPlayView(news.toString());
								initColumnView(columns.toString());

							} else {
								Toast.makeText(mContext,
										obj.getString("return_msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "网络异常，请重试！",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						mProgressHub.dismiss();
						if (mContext == null) {
							return;
						}
						Toast.makeText(mContext, "网络异常，请重试！",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	// 初始化首页播放器
	private void initPlayView(String temp_news) throws JSONException {
		// 首页幻灯播放的新闻图片
		if ("".equals(temp_news) || temp_news == null) {
			return;
		}
		// Empty or null input, or an empty parsed list, returns early and leaves the current
		// banner slides as they are.
		newsPlay = BookIndexFunction.getListFromJson(temp_news);

		if (newsPlay == null || newsPlay.size() == 0)
			return;
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Banner height is the screen width divided by 1.78; a 1080 px wide screen gives (int)
		// 606.7 = 606 px.
		mSlidingPlayView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				(int) (CommonUtils.getScreenWidth(mContext) / 1.78)));
		
		AbSlidingPlayView mSlidingPlayView = this.mSlidingPlayView;
		// Stopping and clearing before re-adding keeps a refresh from appending to the slides of
		// the previous load.
		mSlidingPlayView.stopPlay();
		mSlidingPlayView.removeAllViews();
		for (BookIndexFunction item : newsPlay) {
			SimpleDraweeView imgView = new SimpleDraweeView(mContext);
			imgView.setLayoutParams(params);
			// For banner entries the icon name field holds the image URI.
			imgView.setImageURI(Uri.parse(item.getIconName()));
			mSlidingPlayView.addView(imgView);
		}
		mSlidingPlayView.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The listener reads the newsPlay field when clicked, so it indexes the latest
				// parsed list.
				BookIndexFunction item = newsPlay.get(position);
				Intent intent = new Intent(mContext, NewsActivity.class);
				intent.putExtra("title", "今日推荐");
				intent.putExtra("url", item.getUrl());
				if (App.app.getMemberInfo() != null) {
					intent.putExtra("uid", App.app.getUid());
				} else {
					intent.putExtra("uid", "0");
				}
				intent.putExtra("news_title", item.getMenuName());
				intent.putExtra("img_url", item.getIconName());
				intent.putExtra("code", item.getId());
				// Extras are filled for every slide, but NewsActivity opens only when the entry
				// has a non-empty URL.
				if (!"".equals(item.getUrl())) {
					startActivity(intent);
				}
			}
		});
		// 开始播放
		mSlidingPlayView.startPlay();
	}

	// 写入首页新闻列表
	private void initColumnView(String temp_columns) throws JSONException {
		// Empty or null input, or an empty parsed list, returns before the clear below, so the old
		// feed stays on screen.
		if ("".equals(temp_columns) || temp_columns == null) {
			return;
		}
		list = IndexGatherFunction.getListFromJson(temp_columns);
		if (list == null || list.size() == 0)
			return;

		// 每次重新初始化时,清空特定的view
		newsLayout.removeAllViews();

		for (IndexGatherFunction item : list) {
			// Inflated without a parent, so the XML root's layout params are not applied; the
			// fixed 90 px height is set explicitly.
			View view = mInflater.inflate(R.layout.column_name_layout, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 90));

			TextView tvName = (TextView) view.findViewById(R.id.column_name);
			tvName.setText(item.getName());
			
			/**
			 * 设置副标题的跳转链接
			 */
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Heading clicks route by column id string through the shared mIntent; ids not
					// listed here do nothing.
					if ("272".equals(item.getId())) {
						mIntent.setClass(mContext, NewLookWindowActivity.class);
						startActivity(mIntent);
					} else if ("273".equals(item.getId())) {
						mIntent.setClass(mContext, HytdActivity.class);
						startActivity(mIntent);
					} else if ("277".equals(item.getId())) {
						mIntent.setClass(mContext, CkyActivity.class);
						startActivity(mIntent);
					} else if ("330".equals(item.getId())) {
						mIntent.setClass(getActivity(), HlgActivity.class);
						startActivity(mIntent);
					} else if ("274".equals(item.getId())) {
						mIntent.setClass(mContext, JycActivity.class);
						startActivity(mIntent);
					} else if ("280".equals(item.getId())) {
						mIntent.setClass(mContext, IndexActivity_.class);
						startActivity(mIntent);
					}
				}
			});
			
			// A column and its heading are added only when it has at least one child row; columns
			// with an empty list are skipped.
			if(item.getXscList().size() > 0){
				newsLayout.addView(view);
				List<IndexListFunction> childs = item.getXscList();
				for (IndexListFunction function : childs) {
					View newsView = createNewsLayout(function);
					// createNewsLayout returns null for template numbers it does not know, and
					// such rows are left out.
					if (newsView != null) {
						// The row's data is kept as the tag so the shared-shape listener below
						// reads it back from the clicked view.
						newsView.setTag(function);
						newsLayout.addView(newsView);
						newsView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								IndexListFunction function = (IndexListFunction) v.getTag();
								Intent intent = new Intent(mContext, NewsActivity.class);
								intent.putExtra("title", item.getName());
								intent.putExtra("url", function.getDetailUrl());
								// The first image URL is passed only when the row has one.
								if(function.getImgUrls().size() != 0){
									intent.putExtra("img_url", function.getImgUrls().get(0));
								}
								intent.putExtra("news_title", function.getContent());
								if (App.app.getMemberInfo() != null) {
									intent.putExtra("uid", App.app.getUid());
								} else {
									// Unlike banner clicks, which send "0", anonymous users here
									// send the registration id.
									intent.putExtra("uid", App.app.getRegId());
								}
								intent.putExtra("code", function.getId());
								startActivity(intent);
							}
						});
					}
				}
			}
		}
	}

	// 判断排版类型，生成新闻内容列表
	private View createNewsLayout(IndexListFunction function){
		// Picks a row layout by the temp_no string, "0" to "4", fills text and images from the
		// item, and returns null for any other value.
		View view = null;
		// Templates 0 and 1 share a layout: 0 hides the image, 1 loads the first URL, so a
		// template 1 item is expected to carry at least one image.
		if ("0".equals(function.getTemp_no()) || "1".equals(function.getTemp_no())) {
			View inflateView1 = mInflater.inflate(R.layout.temp_no_first_item_layout, null);
			SimpleDraweeView firstImg = (SimpleDraweeView) inflateView1.findViewById(R.id.zero_list_item_img);
			if("0".equals(function.getTemp_no())){
				firstImg.setVisibility(View.GONE);
			}else{
				firstImg.setImageURI(Uri.parse(function.getImgUrls().get(0)));
			}
			TextView firstTitle = (TextView) inflateView1.findViewById(R.id.zero_list_item_title);
			firstTitle.setText(function.getContent());
			TextView firstTime = (TextView) inflateView1.findViewById(R.id.zero_list_item_titme);
			firstTime.setText(function.getPublishTime());
			TextView firstCom = (TextView) inflateView1.findViewById(R.id.zero_list_item_comment);
			firstCom.setText(function.getCommNum()+"");
			TextView firstZan = (TextView) inflateView1.findViewById(R.id.zero_list_item_zan);
			firstZan.setText(function.getUpvoteNum()+"");
			TextView theme = (TextView) inflateView1.findViewById(R.id.zero_list_item_theme);
			theme.setText(function.getTheme());
			inflateView1.setFocusable(true);
			inflateView1.setClickable(true);
			view = inflateView1;
		} else if ("2".equals(function.getTemp_no())) {
			View view2 = mInflater.inflate(R.layout.temp_no_sedond_item_layout, null);
			TextView tv = (TextView) view2.findViewById(R.id.sedond_list_item_title);
			if("".equals(function.getContent())){
				tv.setVisibility(View.GONE);
			}else{
				tv.setText(function.getContent());
			}
			SimpleDraweeView img1 = (SimpleDraweeView) view2.findViewById(R.id.sedond_list_item_img1);
			SimpleDraweeView img2 = (SimpleDraweeView) view2.findViewById(R.id.sedond_list_item_img2);
			SimpleDraweeView img3 = (SimpleDraweeView) view2.findViewById(R.id.sedond_list_item_img3);
			// Images are filled only for exactly two or three URLs; with two the third view is
			// hidden, and other counts leave all three as inflated.
			if(function.getImgUrls().size() == 2){
				img1.setImageURI(Uri.parse(function.getImgUrls().get(0)));
				img2.setImageURI(Uri.parse(function.getImgUrls().get(1)));
				img3.setVisibility(View.GONE);
			}else if(function.getImgUrls().size() == 3){
				img1.setImageURI(Uri.parse(function.getImgUrls().get(0)));
				img2.setImageURI(Uri.parse(function.getImgUrls().get(1)));
				img3.setImageURI(Uri.parse(function.getImgUrls().get(2)));
			}
			TextView tvTime = (TextView) view2.findViewById(R.id.sedond_list_item_titme);
			tvTime.setText(function.getPublishTime());
			view2.setFocusable(true);
			view2.setClickable(true);
			view = view2;
		} else if ("3".equals(function.getTemp_no())) {
			View view3 = mInflater.inflate(R.layout.temp_no_third_item_layout,
					null);
			SimpleDraweeView img = (SimpleDraweeView) view3
					.findViewById(R.id.third_list_item_img);
			// Template 3 hides its image when there are no URLs.
			if (function.getImgUrls().size() == 0) {
				img.setVisibility(View.GONE);
			} else {
				img.setImageURI(Uri.parse(function.getImgUrls().get(0)));
			}
			TextView tvTitle = (TextView) view3
					.findViewById(R.id.third_list_item_title);
			tvTitle.setText(function.getContent());
			TextView tvTime = (TextView) view3
					.findViewById(R.id.third_list_item_publish_time);
			tvTime.setText(function.getPublishTime());
			tvTime.setText(function.getPublishTime());
			TextView tvZanCount = (TextView) view3
					.findViewById(R.id.third_list_item_zan);
			tvZanCount.setText(function.getUpvoteNum() + "");
			TextView commCount = (TextView) view3
					.findViewById(R.id.third_list_item_comment);
			commCount.setText(function.getCommNum() + "");
			view3.setFocusable(true);
			view3.setClickable(true);
			view = view3;
		} else if ("4".equals(function.getTemp_no())) {
			View view4 = mInflater.inflate(R.layout.temp_no_four_item_layout, null);
			SimpleDraweeView leftImg = (SimpleDraweeView) view4.findViewById(R.id.four_list_item_img);
			// Template 4 always loads the first URL, so such items are expected to carry at least
			// one image.
			leftImg.setImageURI(Uri.parse(function.getImgUrls().get(0)));
			TextView title = (TextView) view4.findViewById(R.id.four_list_item_title);
			title.setText(function.getContent());
			TextView time = (TextView) view4.findViewById(R.id.four_list_item_publish_time);
			time.setText(function.getPublishTime());
			TextView comCount = (TextView) view4.findViewById(R.id.four_list_item_comment);
			comCount.setText(function.getCommNum()+"");
			TextView zanCount = (TextView) view4.findViewById(R.id.four_list_item_zan);
			zanCount.setText(function.getUpvoteNum()+"");
			TextView theme = (TextView) view4.findViewById(R.id.four_list_item_theme);
			theme.setText(function.getTheme());
			view4.setClickable(true);
			view4.setFocusable(true);
			view = view4;
		}
		return view;
	}

	/**
	 * 实现OnClickListener接口的onClick方法
	 */
	@Override
	public void onClick(View v) {
		// The right button opens the message screen for members; others get a toast and the login
		// screen.
		switch (v.getId()) {
		case R.id.index_img_search:
			mIntent.setClass(mContext, InformationSearchActivity.class);
			startActivity(mIntent);
			break;
		case R.id.index_btn_right:
			// 判断用户是否已登录
			if (App.app.getMemberInfo() != null) {
				mIntent.setClass(mContext, BookIndexMessageActivity.class);
				startActivity(mIntent);
			} else {
				Toast.makeText(mContext, "请登录！", Toast.LENGTH_SHORT).show();
				mIntent.setClass(mContext, LoginActivity_.class);
				startActivity(mIntent);
			}
			break;
		}
	}
	
	/**
	 * 实现OnTouchListener接口的onTouch方法
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records x on ACTION_DOWN; on ACTION_MOVE a leftward drag longer than flaggingWidth on
		// the last page clears locker once. With lastX 900, x 300 and threshold 540, 600 > 540
		// triggers while currentIndex is 0 and size is 1. Returning false leaves the event for the
		// view's own handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if ((lastX - event.getX()) > flaggingWidth
					&& currentIndex == (size - 1)) {
				if (locker) {
					locker = false;
					System.err.println("-------1111-------");
				}

			}
			break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes gridFunctions, and the branch is chosen by the entry's type. Types 1 to
		// 8, all of those set in getData, open an activity; any other type only shows the
		// coming-soon toast.
		BookIndexFunction function = gridFunctions.get(position);
		if(function.getType() == 1){
			mIntent.setClass(mContext, NewLookWindowActivity.class);
			startActivity(mIntent);
		}else if(function.getType() == 2){
			mIntent.setClass(getActivity(), IndexActivity_.class);
			startActivity(mIntent);
		}else if(function.getType() == 3){
			mIntent.setClass(getActivity(), SgyActivity.class);
			startActivity(mIntent);
		}else if(function.getType() == 5){
			mIntent.setClass(getActivity(), HlgActivity.class);
			startActivity(mIntent);
		}else if(function.getType() == 4){
			mIntent.setClass(getActivity(), CkyActivity.class);
			startActivity(mIntent);
		}else if(function.getType() == 6){
			mIntent.setClass(getActivity(), MxfActivity.class);
			startActivity(mIntent);
		}else if(function.getType() == 7){
			mIntent.setClass(getActivity(), HytdActivity.class);
			startActivity(mIntent);
		}else if(function.getType() == 8){
			mIntent.setClass(getActivity(), JycActivity.class);
			startActivity(mIntent);
		}
		else {
			Toast.makeText(mContext, "即将开放，敬请期待!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * gridView监听事件:跳转到相应的事物
	 */
	class MyGridViewOnItemClickListener implements OnItemClickListener {
		/**
		 * Handles the menu entries by their type: 13, 15 and 16 open screens, while 12, 14 and 17
		 * open NewsActivity with the entry's URL and a title, and 12 and 14 also add type "game".
		 * Types 15 and 16 use fresh Intents; the others use the shared mIntent.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BookIndexFunction function = menuFunctions.get(position);
			if(function.getType() == 13){
				mIntent.setClass(getActivity(), UtilityToolActivity.class);
				startActivity(mIntent);
			}else if(function.getType() == 16){
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
			}else if(function.getType() == 15){
				Intent qxIntent = new Intent(mContext, IndexLevelCountyActivity.class);
				startActivity(qxIntent);
			}else if(function.getType() == 17){
				mIntent.setClass(getActivity(), NewsActivity.class);
				mIntent.putExtra("title", "在线调查");
				mIntent.putExtra("url", function.getUrl());
				startActivity(mIntent);
			}else if(function.getType() == 12){
				mIntent.setClass(mContext, NewsActivity.class);
				mIntent.putExtra("title", "我要报名");
				mIntent.putExtra("url", function.getUrl());
				mIntent.putExtra("type", "game");
				startActivity(mIntent);
			}else if(function.getType() == 14){
				mIntent.setClass(mContext, NewsActivity.class);
				mIntent.putExtra("title", "在线投票");
				mIntent.putExtra("url", function.getUrl());
				mIntent.putExtra("type", "game");
				startActivity(mIntent);
			}else{
				Toast.makeText(mContext, "即将开放，敬请期待!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * toolGridView监听事件:跳转到相应的事物
	 */
	class MyToolGridViewOnItemClickListener implements OnItemClickListener {

		/**
		 * Maps tool types 1 to 4 to their screens through the shared mIntent; other types do
		 * nothing.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilityItem itemTool = toolItems.get(position);
			if(itemTool.getType() == 1){
				mIntent.setClass(mContext, WyrhActivity.class);
				startActivity(mIntent);
			}else if(itemTool.getType() == 2){
				mIntent.setClass(mContext, MaintainLegalActivity.class);
				startActivity(mIntent);
			}else if(itemTool.getType() == 4){
				mIntent.setClass(mContext, HzBzActivity.class);
				startActivity(mIntent);
			}else if(itemTool.getType() == 3){
				mIntent.setClass(mContext, YzfwActivity.class);
				startActivity(mIntent);
			}
		}
	}
	
	/**
	 * 以下为生命周期函数
	 */
	@Override
	public void onDestroy() {
		// Stops banner autoplay, then clears the static context only while it still equals this
		// fragment's activity, so a context set later by another instance is kept.
		mSlidingPlayView.stopPlay();
		if (mContext == getActivity()) {
			mContext = null;
		}
		super.onDestroy();
	}
}
