/*
 * Job search screen: a side drawer holds text filters (job title, company, wage range) and two
 * pickers, industry and work district, that open as popups on the right; the search button posts
 * the filters to the job query endpoint and fills a pull-to-refresh XListView with the results.
 * getData builds the request from the current field values. Its callback stops the list's refresh
 * and load indicators through onLoad, then passes the returned list JSON to refreshView, which
 * swaps in new items and a new adapter. Load-more paging is delegated to ZwcxUtils with the same
 * filter fields. Tapping a result opens WygzZwxqGsxx with that job.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.sh.labor.book.adapter.IndexWygzAdapter;
import com.sh.labor.book.adapter.SimpleeAdapter;
import com.sh.labor.book.model.IndexZwgzListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.ZwcxUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WygzZwcxActivity extends BookBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private EditText zwName;
	private EditText gsName;
	private EditText gzQs;
	private EditText gzJs;
	private RelativeLayout llHangYe;// 行业类别
	private TextView tvHylb;
	private RelativeLayout ll;// 工作地点
	private TextView tvGzdd;
	private Button bt;
	private IndexWygzAdapter listAdapter;
	/**
	 * Current result list, replaced by refreshView when a response has results and handed to
	 * ZwcxUtils for paging.
	 */
	private List<IndexZwgzListFunction> items;
	private Intent mIntent = new Intent();
	// 头部控件
	private ImageView iv;
	private TextView headTitle;
	private ImageView headBack;
	private ProgressHUD mProgressHub;
	/** 侧滑菜单 **/
	public DrawerLayout dl_menu;
	public LinearLayout ll_menus;
	public ListView lv_functions;
	private ImageButton ibBack;

	private String[] hyStrs = { "不限", "制造业", "物流业", "零售业", "电子商务", "物业",
			"专业服务", "其他服务业" };
	/**
	 * District choices for the work-location popup; a row position indexes straight into this
	 * array, and the first entry "不限" sends no district filter.
	 */
	private String[] qxStrs = { "不限", "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区",
			"虹口区", "杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "青浦区",
			"奉贤区", "崇明县" };

	private XListView listView;
	private ZwcxUtils iUtils;
	private Handler mHandler = new Handler();
	private Context mContext;
	/** 侧滑选择列表适配器 **/
	private SimpleeAdapter sa;
	/**
	 * Picker popup that is showing, or null once dismissed; onKeyDown reads it to decide whether
	 * Back closes the popup.
	 */
	private PopupWindow popupWindow;
	/**
	 * listzd and popTitle are rebuilt on every showPopupWindow call, so onClick must call
	 * showPopupWindow before it sets the title or the item listener.
	 */
	private ListView listzd;
	private TextView popTitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wygz_zwcx);
		this.mContext = this;
		// The progress dialog has to exist before getData, which shows it straight away.
		this.mProgressHub = CommonUtils.createProgressDialog(this.mContext,
				"正在加载..", false);
		initView();
		getData();
		// iUtils is built after the first request starts; onLoad and onLoadMore both call into it.
		iUtils = new ZwcxUtils(mContext);
	}

	private void initView() {
		zwName = (EditText) findViewById(R.id.enrollment_apply_zwmc);
		gsName = (EditText) findViewById(R.id.enrollment_apply_gsmc);
		gzQs = (EditText) findViewById(R.id.enrollment_apply_qx);
		gzJs = (EditText) findViewById(R.id.enrollment_apply_zx);
		llHangYe = (RelativeLayout) findViewById(R.id.ll_hangye);
		ll = (RelativeLayout) findViewById(R.id.ll_gd);
		bt = (Button) findViewById(R.id.bttb);
		zwName = (EditText) findViewById(R.id.enrollment_apply_zwmc);
		gsName = (EditText) findViewById(R.id.enrollment_apply_gsmc);
		gzQs = (EditText) findViewById(R.id.enrollment_apply_qx);
		gzJs = (EditText) findViewById(R.id.enrollment_apply_zx);
		tvHylb = (TextView) findViewById(R.id.hylx_tv);
		tvGzdd = (TextView) findViewById(R.id.gzdd_tv);

		ll.setOnClickListener(this);

		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("职位查询");
		iv = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		iv.setOnClickListener(this);

		llHangYe.setOnClickListener(this);
		dl_menu = (DrawerLayout) findViewById(R.id.dl_menu);
		ll_menus = (LinearLayout) findViewById(R.id.ll_menus);
		listView = (XListView) findViewById(R.id.index_cky_listview);
		llHangYe = (RelativeLayout) findViewById(R.id.ll_hangye);

		bt.setOnClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		// Here ib_back is the drawer's close button; showPopupWindow later points ibBack at the
		// popup's own back button, and this listener stays on the drawer view.
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dl_menu.closeDrawers();
			}
		});
	}

	private void getData() {
		this.mProgressHub.show();
		RequestParams params = new RequestParams();
		// uid is sent only when member info is present and did only when a registration id exists;
		// vid is always sent.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		// "" + getText() turns the Editable into a String; empty fields are left out of the
		// request, so the server applies no filter for them.
		if (!"".equals("" + gsName.getText())) {
			params.addBodyParameter("company", "" + gsName.getText());
		}
		
		// Location and industry are skipped when empty or set to "不限"; for example, picking "不限"
		// from the district list sends no workregion.
		if(!"".equals("" + tvGzdd.getText())&&!"不限".equals("" + tvGzdd.getText())){
			params.addBodyParameter("workregion", "" + tvGzdd.getText());
		}
		if(!"".equals("" + tvHylb.getText())&&!"不限".equals("" + tvHylb.getText())){
			params.addBodyParameter("industry", "" + tvHylb.getText());
		}
		
		if (!"".equals("" + zwName.getText())) {
			params.addBodyParameter("search_word", "" + zwName.getText());
		}
		
		
		// Wage bounds are sent as the raw typed text.
		if (!"".equals("" + gzQs.getText())) {
			params.addBodyParameter("wage_from", "" + gzQs.getText());
		}
		if (!"".equals("" + gzJs.getText())) {
			params.addBodyParameter("wage_to", "" + gzJs.getText());
		}
		WebUtils.sendPostMethodRequest("http://jobs.example/apiv2/api/job/querylist", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The dialog and list indicators are stopped before parsing, so they end
						// even if the JSON throws.
						mProgressHub.dismiss();
						onLoad();
						try {
							JSONObject obj = null;
							obj = new JSONObject(response.result);
							// On I0001 the "list" field goes to refreshView; on I0005 the server
							// message is shown and the current results are emptied; for any other
							// code only the indicators change.
							if ("I0001".equals(obj
									.getString("return_code"))) {
								Object t = obj.opt("list");
								refreshView(t.toString());
							}

							if ("I0005".equals(obj
									.getString("return_code"))) {
								Toast.makeText(WygzZwcxActivity.this,
										obj.getString("return_msg"),
										Toast.LENGTH_SHORT).show();
								if (items != null) {
									items.clear();
								}
								if (listAdapter != null) {
									listAdapter.notifyDataSetChanged();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						mProgressHub.dismiss();
						onLoad();
						Toast.makeText(WygzZwcxActivity.this, "网络错误，请重试！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	// 显示从网络获取到的数据
	private void refreshView(String jsonData) throws JSONException {
		// Blank JSON leaves the list as it is.
		if (!"".equals(jsonData) && jsonData != null) {
			List<IndexZwgzListFunction> parsed = IndexZwgzListFunction.getListFromJson(jsonData);
			// The previous results are cleared before the new parse is checked, so an empty
			// response still empties the old list.
			if (items != null) {
				items.clear();
			}
			// With results, a new adapter and item listener are installed on every query.
			if (parsed != null && parsed.size() != 0) {
				items = parsed;
				listAdapter = new IndexWygzAdapter(WygzZwcxActivity.this, items);
				listAdapter.notifyDataSetChanged();
				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 列表带有下拉刷新头部，位置需减一
						IndexZwgzListFunction f = items.get(position - 1);
						Intent intent = new Intent();
						intent.setClass(WygzZwcxActivity.this,
								WygzZwxqGsxx.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("Resource", f);
						intent.putExtras(mBundle);
						startActivity(intent);
					}
				});

			} else if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			} else {
				// No adapter yet: items keeps the parsed value, which may be null or empty.
				items = parsed;
			}

		}
	}

	// 停止刷新
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		// Resets ZwcxUtils' page index to 1 after every query, whether it succeeds or fails.
		iUtils.setPageIndex(1);
	}

	@Override
	public void onRefresh() {
		// getData is asynchronous. The current adapter is reattached before the response arrives,
		// and the request's callbacks stop the header; refreshView later installs the new adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
				listView.setAdapter(listAdapter);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Passes the current trimmed field values, so paging uses whatever the drawer holds now,
		// together with the adapter and items for ZwcxUtils to extend.
		iUtils.getLoadMoreData(mContext, listView, listAdapter, items, zwName
				.getText().toString().trim(), gsName.getText().toString()
				.trim(), gzQs.getText().toString().trim(), gzJs.getText()
				.toString().trim(), tvHylb.getText().toString().trim(), tvGzdd
				.getText().toString().trim());
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.head_img_right_no_horizontal_scrollview:
			dl_menu.openDrawer(Gravity.RIGHT);
			break;

		case R.id.ll_hangye:

			// The industry picker lists Constant.HY_ZD, and the chosen row indexes that same
			// array.
			showPopupWindow(v, Constant.HY_ZD);

			popTitle.setText("行业类别");
			// 获取listzd的点击事件
			listzd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow.dismiss();
					 // Clearing the reference keeps onKeyDown from treating the popup as still
					 // open.
					 popupWindow = null;
					tvHylb.setText(Constant.HY_ZD[position]);
				}
			});

			break;

		case R.id.ll_gd:
			showPopupWindow(v, qxStrs);
			popTitle.setText("工作地点");
			listzd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow.dismiss();
					 popupWindow = null;
					tvGzdd.setText(qxStrs[position]);
				}

			});

			break;

		// The search button runs the query, then closes the filter drawer.
		case R.id.bttb:
			getData();
			dl_menu.closeDrawers();
			break;
		
			
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// With the drawer open, Back closes it and returns false without calling super, so the
			// activity stays open.
			if (dl_menu.isDrawerOpen(ll_menus)) {
				dl_menu.closeDrawers();
				return false;
			} else {

				// With a picker showing, Back dismisses it and consumes the key; otherwise the
				// default handling finishes the activity.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示右侧的选择菜单
	 * 
	 * @param v
	 */
	private void showPopupWindow(View v, String[] arr) {

		// 一个自定义的布局，作为显示的内容
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.activity_pop_left, null, false);

		// 获取控件实例
		listzd = (ListView) popupWindow_view.findViewById(R.id.list);
		popTitle = (TextView) popupWindow_view.findViewById(R.id.tv_title);
		// This reassigns ibBack to the popup's back button, which only dismisses the popup.
		ibBack = (ImageButton) popupWindow_view.findViewById(R.id.ib_back);
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 popupWindow.dismiss();
				 popupWindow = null;
				
			}
		});
		
		// list添加适配器
		sa = new SimpleeAdapter(WygzZwcxActivity.this, arr);
		// The adapter wraps arr, so a row position maps straight to an index in the same array the
		// caller reads.
		listzd.setAdapter(sa);

		// 宽度自适应，高度填满
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置一个透明的背景，不然无效
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		// 在屏幕右侧显示
		popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
	}

}
