/*
 * Shows a pull-to-refresh list of legal-regulation items for column 0903, filtered by a category
 * chosen from a right-side drawer or from a popup submenu that opens over it. The first load in
 * onCreate, every category change and every pull-down refresh go through getNetWorkData. That
 * method posts to the list service and hands a successful response to refreshView, which rebuilds
 * the adapter. searchWord is the shared state: it holds the last chosen category and is resent on
 * refresh and load-more. Load-more is delegated to IdenticalUtils, whose page index onLoad resets
 * to 1 after every response.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.adapter.SimpleeAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.DateUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the header and drawer rows and as the XListView refresh and
 * load-more callback.
 */
public class MaintainLegalFlfgActivity extends BookBaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private Context mContext;
	/**
	 * Main-thread handler used to delay a pull-down refresh by one second.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Items currently bound to the list; refreshView replaces them rather than appending, and the
	 * item click handler and load-more read them.
	 */
	private List<IndexListFunction> listItems;
	private XListView listView;
	private IndexGatherListAdapter adapter;
	private ListView list;
	private SimpleeAdapter sa;
	/**
	 * Current popup submenu; it is set to null when closed by its back button or the Back key, so
	 * onKeyDown checks for null before dismissing.
	 */
	private PopupWindow popupWindow;
	private ImageButton ibBack;
	private ImageView headRight;
	private ImageView headBack;
	private TextView headTitle;
	/**
	 * Title view of the most recently inflated popup; it stays null until showPopupWindow first
	 * runs.
	 */
	private TextView popTitle;
	private RelativeLayout ll_bx;
	private RelativeLayout ll_zghzbz;
	private RelativeLayout ll_knbf;
	private RelativeLayout ll_flyz;
	private RelativeLayout ll_ghgz;
	private RelativeLayout ll_ldflzc;
	private RelativeLayout ll_nzgtsqy;
	public DrawerLayout dl_menu;
	public LinearLayout ll_menus;
	/**
	 * Last chosen category; it starts empty, so the first request passes an empty title to
	 * changeModel.
	 */
	private String searchWord = "";
	/**
	 * Helper that owns the page index used by load-more.
	 */
	private IdenticalUtils iUtils;
	
	// 职工互助保障选项
	private String[] hzbzStrs = new String[] { "互助保障介绍", "保障计划与政策" };
	// 法律援助选项
	private String[] flyzStrs = new String[] { "工会法律援助", "政府法律援助", "参考案例" };
	// 工会工作选项
	private String[] ghgzStrs = new String[] { "实事项目", "组织建设", "民主管理", "集体协商" };
	// 劳动法律政策选项
	private String[] ldflzcStrs = new String[] { "综合", "劳动关系", "工作时间和休假", "劳动报酬",
			"社会保障", "福利待遇", "劳动安全卫生", "就业与失业管理", "劳动保障监察", "劳动争议处理", "图表数据与历史" };
	// 女职工特殊权益选项
	private String[] nzgtsqyStrs = new String[] { "法律法规", "典型案例", "特色活动" };


	/**
	 * iUtils is built before the first fetch because the response handler calls onLoad, which uses
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_legal_flfg);
		mContext = this;
		iUtils= new IdenticalUtils(mContext);
		initView();
		getNetWorkData(searchWord);
	}

	private void initView() {
		ll_bx = (RelativeLayout) findViewById(R.id.ll_bx);
		ll_zghzbz = (RelativeLayout) findViewById(R.id.ll_zghzbz);
		ll_knbf = (RelativeLayout) findViewById(R.id.ll_knbf);
		ll_flyz = (RelativeLayout) findViewById(R.id.ll_flyz);
		ll_ghgz = (RelativeLayout) findViewById(R.id.ll_ghgz);
		ll_ldflzc = (RelativeLayout) findViewById(R.id.ll_ldflzc);
		ll_nzgtsqy = (RelativeLayout) findViewById(R.id.ll_nzgtsqy);
		listView = (XListView) findViewById(R.id.index_sgy_flfg_listview);
		// 返回
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		// 标题
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("法律法规");
		// 右划出的列表布局
		dl_menu = (DrawerLayout) findViewById(R.id.dl_menu);		
		ll_menus = (LinearLayout) findViewById(R.id.ll_menus);
		// 打开右划菜单
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		// Both pull directions are enabled; they call back into onRefresh and onLoadMore below.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		
		listView.setXListViewListener(this);
		ll_bx.setOnClickListener(this);
		ll_zghzbz.setOnClickListener(this);
		ll_knbf.setOnClickListener(this);
		ll_flyz.setOnClickListener(this);
		ll_ghgz.setOnClickListener(this);
		ll_ldflzc.setOnClickListener(this);
		ll_nzgtsqy.setOnClickListener(this);
		// This drawer back button only closes the drawer; showPopupWindow later reuses the ibBack
		// field for the popup's own button.
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dl_menu.closeDrawers();
			}
		});
		
	}
	
	/**
	 * 功能描述：初始化缓存
	 */
	private void initCache() {
		String cache = SharePreferenceUtils.getValue("flfgList", "");
		if("".equals(cache)){
			getNetWorkData("");
		}else{
			try {
				String expireTime = SharePreferenceUtils.getValue(
						"wywq_flfg_expire_time", "");
				boolean b = iUtils.judgeTimeIsOverdue(expireTime);
				if (b) {
					getNetWorkData("");
				} else {
					// 刷新列表
					this.refreshView(cache);
					// 刷新时间
					String xscDate = SharePreferenceUtils.getValue("flfgDate", "");
					if(!TextUtils.isEmpty(xscDate)){
						listView.setRefreshTime(xscDate);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 功能描述：网络获取数据
	 */
	private void getNetWorkData(String title){
		// The progress dialog is created once, lazily, and reused for later requests.
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(this,
					"加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// uid is sent only for a logged-in member, and did only when a registration id exists; vid
		// is always sent.
		if(App.app.getMemberInfo() != null){
			params.addBodyParameter("uid",App.app.getUid());
		}
		if(App.app.getRegId() != null){
			params.addBodyParameter("did",App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		if(!"不限".equals(title) && !"".equals(title)){
			params.addBodyParameter("catalog", IdenticalUtils.changeModel(title));
		}else{
			params.addBodyParameter("catalog", IdenticalUtils.changeModel(title));
		}
		// Column 0903 selects this list on the service; the other two screens here use 0901 and
		// 0902.
		params.addBodyParameter("column_id", "0903");
		WebUtils.sendPostMethodRequest(
				"http://api.example/apiv2/api/info/querylist", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> resjson) {
						// The dialog and pull states are ended before parsing, so they close even
						// if the JSON is malformed.
						mProgressHub.dismiss();
						onLoad();
						try {
							JSONObject rjson = new JSONObject(resjson.result);
							// I0001 means success: the fetch time and the server's expire_time are
							// saved to preferences, and the list array is passed to refreshView as
							// text.
							if ("I0001".equals(rjson.getString("return_code"))) {
								Object object = rjson.opt("list");
								SharePreferenceUtils.writeDefData("flfgDate",
										DateUtils.getCurrentDateTime());
								SharePreferenceUtils.writeDefData("wywq_flfg_expire_time",
										rjson.optString("expire_time"));
								refreshView(object.toString());
							}
							// On I0005 the server message is shown and the current items are
							// cleared, so the list shows nothing for that category; any other code
							// leaves the list unchanged.
							if ("I0005".equals(rjson.getString("return_code"))) {
								Toast.makeText(
										mContext,
										rjson.getString("return_msg"),
										Toast.LENGTH_SHORT).show();
								if (listItems != null) {
									listItems.clear();
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A network failure keeps the previous list content and only closes the
						// dialog, ends the pulls and shows a retry toast.
						super.onFailure(exception, msg);
						mProgressHub.dismiss();
						onLoad();
						showToast("网络异常，请重试！",Toast.LENGTH_SHORT);
					}
				});
	}


	/**
	 * 功能描述：刷新列表
	 * 
	 * @throws JSONException
	 */
	private void refreshView(String object) throws JSONException {
		// Empty or null input leaves the current list untouched.
		if ("".equals(object) || null == object) {
			return;
		}
		if (listItems != null) {
			listItems.clear();
		}
		listItems = IndexListFunction.getListFromJson(object.toString());
		// If parsing yields nothing, any existing adapter is told to redraw and no new adapter is
		// built.
		if (null == listItems || listItems.size() == 0) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			return;
		}
		// Each non-empty result gets a new adapter and a new item listener bound to the new
		// listItems.
		adapter = new IndexGatherListAdapter(listItems, mContext);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉刷新头，位置需减一
				IndexListFunction ls = listItems.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(mContext, NewsActivity.class);
				intent.putExtra("title", "法律法规");
				intent.putExtra("url", ls.getDetailUrl());
				// Only the first image URL is passed, and only when the item has at least one.
				if (ls.getImgUrls().size() != 0) {
					intent.putExtra("img_url", ls.getImgUrls().get(0));
				}
				intent.putExtra("news_title", ls.getContent());
				// A logged-in user passes their uid; otherwise the device registration id goes
				// into the same uid extra.
				if(App.app.getMemberInfo() != null){
					intent.putExtra("uid",App.app.getUid());
				}else{
					intent.putExtra("uid",App.app.getRegId());
				}
				intent.putExtra("code", ls.getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 功能描述：界面刷新
	 *
	 */
	private void onLoad() {
		// Runs after every response or failure: it ends both pull animations, labels the refresh
		// time and resets the helper's page index to 1, so a later load-more counts again from the
		// first page.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		iUtils.setPageIndex(1);
	}
	/**
	 * 功能描述：开始刷新
	 */
	@Override
	public void onRefresh() {
		// After a 1000 ms delay this refetches with the current category, so the filter survives a
		// pull-down, and then reattaches the adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getNetWorkData(searchWord);
				listView.setAdapter(adapter);
			}
		}, 1000);
	}
	/**
	 * 功能描述：上拉实现加载更多
	 */
	@Override
	public void onLoadMore() {
		// The helper receives the list, adapter, view, column 0903 and current category, and loads
		// the next page itself.
		iUtils.getLoadMoreDataSearch(listItems,adapter,listView,"0903",searchWord);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		// 右划菜单
		case R.id.head_img_right_no_horizontal_scrollview:
			dl_menu.openDrawer(Gravity.RIGHT);
			break;
		// 不限
		case R.id.ll_bx:
			// The plain drawer rows set the category, close the drawer and fetch at once.
			searchWord = "不限";
			dl_menu.closeDrawers();
			getNetWorkData(searchWord);
			break;
		// 困难帮扶
		case R.id.ll_knbf:
			searchWord = "困难帮扶";
			dl_menu.closeDrawers();
			getNetWorkData(searchWord);
			break;
		// 职工互助保障
		case R.id.ll_zghzbz:
			showPopupWindow(v, hzbzStrs);
			// The title must be set after showPopupWindow, because that call inflates a new view
			// and reassigns popTitle to its title.
			popTitle.setText("职工互助保障");
			break;
		// 法律援助
		case R.id.ll_flyz:
			showPopupWindow(v, flyzStrs);
			popTitle.setText("法律援助");
			break;
		// 工会工作
		case R.id.ll_ghgz:
			showPopupWindow(v, ghgzStrs);
			popTitle.setText("工会工作");
			break;
		// 劳动法律政策
		case R.id.ll_ldflzc:
			showPopupWindow(v, ldflzcStrs);
			popTitle.setText("劳动法律政策");
			break;
		// 女职工特殊权益
		case R.id.ll_nzgtsqy:
			showPopupWindow(v, nzgtsqyStrs);
			popTitle.setText("女职工特殊权益");
			break;

		default:
			break;
		}
	}
	/**
	 * 功能描述：重写返回事件,监听返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the drawer is open, Back only closes it; super is skipped, so the activity
			// stays open.
			if (dl_menu.isDrawerOpen(ll_menus)) {
				dl_menu.closeDrawers();
				return false;
			}
			// Otherwise Back closes an open popup and clears the field; only when neither is
			// showing does Back reach the default handling.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * 功能描述：在右侧显示菜单选项列表
	 * 
	 * @param v
	 * @param strs
	 */
	private void showPopupWindow(View v, final String[] strs) {
		// A new popup view is inflated on every call, so each submenu's listeners refer to the
		// strs of this call.
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_pop_left, null, false);
		list = (ListView) popupWindow_view.findViewById(R.id.list);
		popTitle = (TextView) popupWindow_view.findViewById(R.id.tv_title);
		ibBack = (ImageButton) popupWindow_view.findViewById(R.id.ib_back);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		sa = new SimpleeAdapter(mContext, strs);
		list.setAdapter(sa);
		// Wrap width and full height, focusable, and shown against the right edge of the window
		// that holds v.
		popupWindow = new PopupWindow(popupWindow_view,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		// PopupWindow needs a background drawable to close on an outside touch on older Android
		// versions.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A submenu entry's own text becomes the category; the drawer and popup close
				// before the fetch.
				searchWord = strs[position];
				dl_menu.closeDrawers();
				popupWindow.dismiss();
				getNetWorkData(searchWord);
			}
		});
	}

}
