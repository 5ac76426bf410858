/*
 * Shows the 我要维权 hub: a grid of tool items, a sliding banner and a pull-to-refresh news list.
 * Loading of the list and banner is delegated to IdenticalUtils with codes "09" and "0900".
 * initView fills both from cache first, and onRefresh and onLoadMore then fetch pages from the
 * server. Grid taps open screens by item type; type 1 asks QueryStatusUtils for status "02" when a
 * member is signed in and otherwise sends the user to login. A guide popup appears one second
 * after the first visit, tracked by the mtlIsFirst preference.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.sliding.AbSlidingPlayView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.model.EnrollmentStatus;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.QueryStatusUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintainLegalActivity extends BookBaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener
		 {

	private List<UtilityItem> items;
	private GridView gridView;
	private GridViewLineAdapter gvAdapter;
	private ImageView headBack;
	private TextView headTitle;
	private Context mContext;
	private ImageView headRight;
	private ImageView imgQuestion;

	private OperatePopupWindow pop;
	
	private Intent mIntent = new Intent();

	private Handler mHandler = new Handler();

	/**
	 * Created in onCreate and shown and dismissed by checkStatus.
	 */
	private ProgressHUD mProgressHub = null;

	private boolean isFirst;

	private List<BookIndexFunction> newsPlay;
	private AbSlidingPlayView mSlidingPlayView;
	private XListView listView;
	private IdenticalUtils iUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_legal);
		mContext = this;
		// Both helpers must exist before initView, because initView calls iUtils to fill the list
		// and the banner.
		iUtils = new IdenticalUtils(mContext, "正在加载");
		statusUtils = new QueryStatusUtils(mContext, "正在加载");
		mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....",
				false);
		initView();
		// The default is true, so message 0 fires after 1000 ms on the first visit and the handler
		// then writes false. If the screen is destroyed within that second, onDestroy removes the
		// message, the flag stays true, and the popup comes back on the next visit.
		isFirst = SharePreferenceUtils.getValue("mtlIsFirst", true);
		if (isFirst) {
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.index_wywq_gridview);
		 listView = (XListView) findViewById(R.id.index_wywq_list);// 热点资讯
		 headRight = (ImageView) this
		 .findViewById(R.id.head_img_right_no_horizontal_scrollview);
		 headRight.setOnClickListener(this);
		 // Both pull gestures are enabled with this activity as the listener, so they arrive at
		 // onRefresh and onLoadMore.
		 listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
		 
		imgQuestion = (ImageView) this
				.findViewById(R.id.head_img_question_no_horizontal_scrollview);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);

		headBack = (ImageView) this
				.findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) this
				.findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("我要维权");
		// The same list backs the adapter and onItemClick, so a grid position indexes the same
		// item in both.
		items = UtilityItem.getWywqToolList();
		gvAdapter = new GridViewLineAdapter(this, items,
				R.layout.index_wywq_gridview_item);
		gridView.setAdapter(gvAdapter);
		gridView.setOnItemClickListener(this);

		// 顶部播放栏
		mSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
		mSlidingPlayView.setNavPageResources(R.drawable.point_normal, R.drawable.point_select);
		mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		pop = new OperatePopupWindow(this, R.drawable.mtl_guide);
		// The first paint comes from the cache: the list here and the banner through
		// getPlayNews(1).
		iUtils.initListCache(listView, "09", "我要维权");
		getPlayNews(1);
	}

	/**
	 * 1 reads the cached banner and 2 fetches it from the server; any other value does nothing.
	 */
	public void getPlayNews(int type) {
		if (type == 1) {
			iUtils.initPlayNewsCache(mSlidingPlayView, "0900", "我要维权");
		} else if (type == 2) {
			iUtils.getServerPlayNews(mSlidingPlayView, "0900", "我要维权");
		}
	}

	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showPopupWindow();
				SharePreferenceUtils.writeDefData("mtlIsFirst", false);
				break;

			default:
				break;
			}
		};
	};

	private void showPopupWindow() {
		// 显示窗口
		pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
		pop.update();
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void onRefresh() {
		// After one second the page index is reset to 1, so a refresh reloads the first page, and
		// the banner is refetched from the server.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "09", "我要维权");
				getPlayNews(2);
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops the banner and removes a pending popup message, so the popup is not shown on a
		// destroyed screen.
		mSlidingPlayView.stopPlay();
		popupHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.head_img_question_no_horizontal_scrollview:
			showPopupWindow();
			break;
		case R.id.head_img_right_no_horizontal_scrollview:
			IdenticalUtils.skipToMessageInterface(mContext);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Type 3, 4 and 2 each open their own screen. Type 1 needs a signed-in member, and any
		// other type does nothing.
		UtilityItem item = items.get(position);
		if (item.getType() == 3) {
			mIntent.setClass(this, MaintainLegalJxalActivity.class);
			startActivity(mIntent);
		} else if (item.getType() == 4) {
			mIntent.setClass(this, MaintainLegalFlfgActivity.class);
			startActivity(mIntent);
		} else if (item.getType() == 2) {
			mIntent.setClass(this, MaintainLegalFlzsActivity.class);
			startActivity(mIntent);
		} else if (item.getType() == 1) {
			if (App.app.getMemberInfo() != null) {
				statusUtils.checkStatus("02");
			} else {
				showToast("请登录！", Toast.LENGTH_SHORT);
				mIntent.setClass(mContext, LoginActivity_.class);
				startActivity(mIntent);
			}
		}
	}
	/**
	 * checkStatus fills status and jsonData from the server reply.
	 */
	private EnrollmentStatus status;
	private String jsonData;
	private QueryStatusUtils statusUtils;

	private void checkStatus() {
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// Without a member, uid is sent as "0".
		if (App.app.getMemberInfo() != null)
			params.addBodyParameter("uid", App.app.getUid());
		else
			params.addBodyParameter("uid", "0");
		params.addBodyParameter("function_code", "02");
		WebUtils.sendPostMethodRequest(
				"http://api.example/apiv2/api/Validate/QueryStatus", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mProgressHub.dismiss();
						try {
							JSONObject obj = new JSONObject(arg0.result);
							// optString gives an empty string when the key is missing, so such a
							// reply falls through to the toast branch.
							if ("I0001".equals(obj.optString("return_code"))) {
								status = EnrollmentStatus
										.getObjectFromJson(obj.toString());
								jsonData = obj.toString();
								if (App.app.getMemberInfo() != null) {
									// A status of -1 opens the legal aid application form with
									// action "flyz". Any other status opens the progress screen,
									// passing the raw reply as jsonData.
									if (status.getStatus() == -1) {
										mIntent.setClass(mContext,
												EnrollmentActivity.class);
										mIntent.putExtra("title", "法律援助申请");
										mIntent.putExtra(
												"content",
												getString(R.string.maintainlegal_flyz));
										mIntent.putExtra("action", "flyz");
										startActivity(mIntent);
									} else {
										mIntent.setClass(mContext,
												JoinApplicationStatusActivity.class);
										mIntent.putExtra("jsonData", jsonData);
										mIntent.putExtra("title", "法律援助");
										startActivity(mIntent);
									}
								}
							} else if ("I0005".equals(obj
									.optString("return_code"))) {
								mIntent.setClass(mContext,
										EnrollmentActivity.class);
								mIntent.putExtra("title", "法律援助申请");
								mIntent.putExtra("content",
										getString(R.string.maintainlegal_flyz));
								mIntent.putExtra("action", "flyz");
								startActivity(mIntent);
							} else {
								showToast(obj.optString("return_msg"),
										Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("网络异常，请重试！", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mProgressHub.dismiss();
						showToast("网络异常，请重试！", Toast.LENGTH_SHORT);
						super.onFailure(arg0, arg1);
					}
				});
	}

	@Override
	public void onLoadMore() {
		// The index is raised before the query, for example from 1 to 2. onRefresh sets it back to
		// 1.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView, "09", "我要维权");
	}
}
