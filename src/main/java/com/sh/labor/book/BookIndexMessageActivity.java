/*
 * Shows the current user's messages fetched by a POST request in a pull-to-refresh list. getData
 * sends uid and did when they are known, plus vid. On success it builds a new adapter around the
 * parsed list. Pulling down waits 2 seconds and then repeats the same request. Loading more is
 * switched off.
 */
package com.sh.labor.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.IndexMessageListAdapter;
import com.sh.labor.book.model.MessageListItem;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息（首页）
 */
public class BookIndexMessageActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener
{

	private ImageView headBack;
	private ImageView headRight;
	private TextView headTitle;
	private XListView listView;
	/**
	 * Replaced with a fresh list on each load; the adapter is rebuilt around the new list rather
	 * than updated.
	 */
	private List<MessageListItem> messages;
	private Context mContext;
	private Handler mHandler = new Handler();
	private IndexMessageListAdapter listAdapter;
	private IdenticalUtils iUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_message);
		mContext = this;
		iUtils = new IdenticalUtils(mContext, "正在获取数据..");
		initView();
		getData();
	}

	/**
	 * 初始化控件
	 */
	private void initView()
	{
		mHandler = new Handler();
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);

		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);
		headTitle.setText("消息");

		listView = (XListView) findViewById(R.id.index_message_listview);
		// Pull-up loading is off, so onLoadMore stays empty and only pull-down refresh reloads.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);

	}

	/**
	 * 加载数据
	 */
	private void getData()
	{
		// Reset before the request, but the list view keeps its previous adapter until a
		// successful response installs a new one.
		messages = new ArrayList<MessageListItem>();
		iUtils.showProgressDialog();
		RequestParams params = new RequestParams();
		if (App.app.getMemberInfo() != null)
		{
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null)
		{
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		WebUtils.sendPostMethodRequest(
				"http://api.example/apiv2/api/Info/QueryMyMessage", params,
				new RequestCallBack<String>(){
					@Override
					public void onSuccess(ResponseInfo<String> response)
					{
						// Both callbacks dismiss the dialog and end the refresh animation first,
						// so the screen is released whatever the outcome.
						iUtils.dismissProgressDialog();
						onLoad();
						try{
							JSONObject obj = new JSONObject(response.result);
							// Only "I0001" leads to parsing "messages"; any other code shows the
							// server's return_msg instead.
							if ("I0001".equals(obj
									.optString("return_code")))
							{
								messages = MessageListItem.getListFromJson(obj
										.opt("messages").toString());
								listAdapter = new IndexMessageListAdapter(
										mContext, messages);
								listView.setAdapter(listAdapter);
							}
							else
							{
								Toast.makeText(mContext,
										obj.optString("return_msg"),
										Toast.LENGTH_SHORT).show();
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							Toast.makeText(mContext, "数据异常，请重试！",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						iUtils.dismissProgressDialog();
						onLoad();
						Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT)
								.show();
						super.onFailure(error, msg);
					}
				});
	}

	private void onLoad()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		// The refresh label is set on every finish, including failures.
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh()
	{
		// After a 2-second delay, getData shows its progress dialog as well as the pull header.
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run()
			{
				getData();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore()
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.head_img_back_no_horizontal_scrollview:
				this.finish();
				break;

			default:
				break;
		}

	}

}
