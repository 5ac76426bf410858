/*
 * Shows the signed-in user's questions in a pull-to-refresh list. getNetWorkData posts the query,
 * and on the success code the reply's result is cached in preferences and passed to refreshView,
 * which binds an adapter whose rows open a detail screen by code. An I0005 reply opens
 * QuestionActivity for a result, and a result code of 1 reloads the list and sets isBack so later
 * I0005 replies no longer reopen it.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.YzfwAskInfoAdapter;
import com.sh.labor.book.model.AskInfo;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
  *  描述：我的提问
 */
public class HzbzMyQuestionActivity extends BookBaseActivity implements
		View.OnClickListener,  XListView.IXListViewListener{

	private Context mContext;
	private TextView headTitle;// 头部标题
	private ImageView headBack;
	private ImageView headRight;
	
	private XListView listView;
	private YzfwAskInfoAdapter adapter;
	/**
	 * Created in onCreate before the first request; getNetWorkData shows it and both callbacks
	 * dismiss it.
	 */
	public ProgressHUD mProgressHub = null;

	/**
	 * Replaced on every successful parse; the row click listener reads this field at click time.
	 */
	private List<AskInfo> infoList;
	/**
	 * Starts false and becomes true once QuestionActivity returns result code 1; after that an
	 * I0005 reply is ignored.
	 */
	private boolean isBack = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yzfw_my_question);

		mContext = this;
		
		mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....",false);
		isBack = false;
		initView();
		getNetWorkData();
	}

	private void initView() {
		
		/** 获取头部控件 **/
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("我的提问");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setImageResource(R.drawable.jian_li_new);
		headRight.setOnClickListener(this);
		
		listView = (XListView) findViewById(R.id.listview);
		// Only pull-down refresh is on; onLoadMore is empty, so the whole list comes from one
		// unpaged request.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	protected void onStart() { 
		super.onStart();
	}

	/**
	  * 描述：请求网络数据
	  */
	private void getNetWorkData() {
		mProgressHub.show();
		RequestParams params = new RequestParams();

		if (App.app.getMemberInfo() != null) { // 登录状态下传输UID
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) { // 传输设备ID
			params.addBodyParameter("did", App.app.getRegId());
		}
		// Version is sent on every request; uid and did are added only when member info and a
		// registration id exist.
		params.addBodyParameter("vid", App.app.getVersionName()); // 传输程序版本号
		params.addBodyParameter("type", "02");
		WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/Ask/QueryList", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Both outcomes dismiss the HUD and end the pull animation first, so a
						// parse error below still leaves the screen usable.
						mProgressHub.dismiss();
						onLoad();
						try {
							JSONObject obj = new JSONObject(response.result);
							String return_code = obj.getString("return_code");
							if ("I0001".equals(return_code)) { // 成功
								Object result = obj.opt("result");
								// The raw result is cached under myQuestionList before parsing, so
								// it is stored even if refreshView then throws.
								SharePreferenceUtils.writeDefData("myQuestionList", result.toString());
								refreshView(result.toString());
							} else if ("I0005"
									.equals(obj.optString("return_code"))&&!isBack) {
								// Example: with isBack false, an I0005 reply opens
								// QuestionActivity with request code 100; with isBack true the
								// list just keeps its previous contents.
								Intent intent = new Intent(mContext,
										QuestionActivity.class);
								startActivityForResult(intent, 100);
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
						showToast("网络异常，请重试！", 0);
					}
				});
	}

	/**
	  * 描述：解析数据刷新视图
	  */
	private void refreshView(String data) throws JSONException {
		// Null or empty data returns early, leaving any adapter from an earlier load on screen.
		if (data == null || TextUtils.isEmpty(data))
			return;
		infoList = AskInfo.getListFromJson(data);
		// An empty parsed list also keeps the old adapter; a non-empty one replaces it and
		// re-registers the click listener.
		if (infoList != null && infoList.size() != 0) {
			adapter = new YzfwAskInfoAdapter(mContext, infoList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Row positions run one ahead of infoList, so position 1 maps to item 0.
					AskInfo info = infoList.get(position-1);
					
					Intent intent = new Intent(mContext,
							MySeekQuestionDetailActivity.class);
					intent.putExtra("code", info.getCode());
					intent.putExtra("title", "我的提问");
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, since both launch points use request code 100; the request
		// is asynchronous, so isBack is already set when its reply is checked.
		switch (resultCode) {
		case 1:
			getNetWorkData();
			isBack = true;
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.head_img_right_no_horizontal_scrollview:
			Intent intent = new Intent(mContext, QuestionActivity.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}

	}
	
	// 声明Handler来实现延时效果  
	private Handler mHandler = new Handler(); 
	// 结束下拉刷新、上拉加载动画  
	private void onLoad() {  
	    // Called from both request callbacks so the pull animations stop whatever the outcome.
	    listView.stopRefresh();  
	    listView.stopLoadMore();   
	}  
	// 下拉刷新  
	@Override  
	public void onRefresh() {  
	    // 这里的mHandler是Handler 对象，为了实现延时功能  
	    mHandler.postDelayed(new Runnable() {  
	        @Override  
	        public void run() {  
	        	// The adapter is reset right after the request is sent; the refresh animation
	        	// stops when the reply arrives.
	        	getNetWorkData();
	            // 重新设置适配器   
	            listView.setAdapter(adapter);  
	        }  
	    }, 1000);    
	}  

	// 上拉加载  
	@Override  
	public void onLoadMore() {
	}
}
