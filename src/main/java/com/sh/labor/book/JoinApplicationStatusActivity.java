/*
 * Shows the status history of an enrollment application in a list, first from a JSON string passed
 * in the launching intent and then from the server on pull-to-refresh. getData parses either
 * source into an EnrollmentStatus, rebuilds the adapter and reveals the commit button when the
 * status is 2. getRefreshData posts the status query and feeds the whole response back into
 * getData, so the intent extra and the response must share one shape. Load-more is disabled, so
 * only a refresh triggers network calls.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.JoinApplicationStatusListAdapter;
import com.sh.labor.book.model.AuditStatusInfo;
import com.sh.labor.book.model.EnrollmentStatus;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinApplicationStatusActivity extends BookBaseActivity implements View.OnClickListener, com.sh.labor.book.ui.customer.listview.XListView.IXListViewListener {
	private ImageView headBackImg;
	private TextView headTitle;
	private ImageView headRight;
	private XListView statusList;
	private Intent bdIntent;
	private List<AuditStatusInfo> infoList;
	private EnrollmentStatus status;
	private JoinApplicationStatusListAdapter statusAdapter;
	private Button btnCommit;
	private Context mContext;
	private String jsonData;
	private ProgressHUD mProgressHub;
	private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_application_status);
		mContext=this;
		bdIntent=getIntent();
		jsonData=bdIntent.getStringExtra("jsonData");
		mProgressHub= CommonUtils.createProgressDialog(this, "加载数据中....", false);
		initView();
		getData(jsonData);
	}

	
	
	private void initView() {
		statusList=(XListView) findViewById(R.id.join_application_status_list);
		btnCommit=(Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(this);
		statusList.setPullLoadEnable(false);
		statusList.setPullRefreshEnable(true);
		statusList.setXListViewListener(this);
		
		headTitle=(TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headRight=(ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);
		// An empty or missing title extra falls back to the default string resource.
		if(TextUtils.isEmpty(bdIntent.getStringExtra("title"))){
			headTitle.setText(getResources().getString(R.string.join_look_application_status_title));
		}else{
			headTitle.setText(bdIntent.getStringExtra("title"));
		}
		headBackImg=(ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBackImg.setOnClickListener(this);
		
		
	}
	/**
	 * 从网络获取数据后在本地初始化View
	 */
	private void getData(String jsonData) {
		// If parsing throws, the status field keeps its previous value: on first load it stays
		// null and the method returns with nothing shown, while on a refresh the earlier status is
		// shown again.
		try {
			status=EnrollmentStatus.getObjectFromJson(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(status==null){
			return;
		}
		infoList=status.getStatusList();
		// The button is only ever made visible here, so once a status of 2 has been seen it stays
		// shown after later refreshes.
		if(status!=null&&status.getStatus()==2){
			btnCommit.setVisibility(View.VISIBLE);
		}
		statusAdapter=new JoinApplicationStatusListAdapter(mContext, infoList);
		statusList.setAdapter(statusAdapter);
	}
	/**
	 * 下拉刷新获取最新数据
	 */
	private void getRefreshData(){
		mProgressHub.show();
		RequestParams params=new RequestParams();
		if(App.app.getMemberInfo()!=null){
			params.addBodyParameter("uid", App.app.getUid());
		}
		if(App.app.getRegId()!=null){
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("function_code", "01");
		WebUtils.sendPostMethodRequest("http://service.example/apiv2/api/Validate/QueryStatus", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				mProgressHub.dismiss();
				onLoad();
				try {
					JSONObject obj=new JSONObject(response.result);
					// Any code other than I0001 shows the server message and keeps the current
					// list; both outcomes call onLoad to stop the refresh indicator.
					if("I0001".equals(obj.optString("return_code"))){
						getData(obj.toString());
					}else{
						showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressHub.dismiss();
				onLoad();
				showToast("网络异常，请重试！", Toast.LENGTH_SHORT);
				super.onFailure(error, msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.btn_commit:
			Intent intent=new Intent(mContext,EnrollmentActivity.class);
			startActivity(intent);
			// Finishing after starting EnrollmentActivity keeps this screen out of the back stack.
			finish();
			break;
		}
	}
	private void onLoad() {
		
		statusList.stopRefresh();
		
		statusList.stopLoadMore();
		
		statusList.setRefreshTime("刚刚");
		
	}

	@Override
	protected void onDestroy() {
		// Removes a delayed refresh still pending, so getRefreshData cannot run after the activity
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// The request starts one second after the pull.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getRefreshData();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		
		
	}
}
