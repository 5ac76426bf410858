/*
 * Shows the help-and-feedback screen: a header with a back control, an operation-manual entry that
 * opens the manual in NewsActivity, and a help entry that only shows a toast; the header's
 * right-hand control is hidden.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

public class FeedBackHelpActivity extends BookBaseActivity implements View.OnClickListener
{
	private TextView feedBackOperate;
	private TextView feedBackHelp;
	private TextView tv_head_title;
	private TextView tv_head_back;
	private TextView tv_right;
	/**
	 * Reused for every launch from this screen, so its target class and extras are overwritten on
	 * each tap rather than rebuilt.
	 */
	Intent mIntent = new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back_help);
		initView();
	}
	 
	private void initView()
	{
		feedBackOperate = (TextView) findViewById(R.id.feed_back_tv_operate);
		feedBackHelp =  (TextView) findViewById(R.id.feed_back_tv_help);	
		tv_head_title =  (TextView) findViewById(R.id.tv_head_title);
		tv_head_back =  (TextView) findViewById(R.id.tv_head_back);
		tv_right =  (TextView) findViewById(R.id.tv_right);
		tv_head_title.setText("帮助与反馈");
		tv_head_back.setOnClickListener(this);
		tv_right.setVisibility(View.GONE);
		feedBackOperate.setOnClickListener(this);
		feedBackHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.tv_head_back://返回
			finish();
			break;
		case R.id.feed_back_tv_operate://操作
			// Builds the manual address from WebUtils and appends the user id stored under the
			// shared-preference key "id" as the uid query parameter.
			String url = WebUtils.getInfomationUrl("app/user_manual")+"?uid="+SharePreferenceUtils.getValue("id", "");
			mIntent.setClass(FeedBackHelpActivity.this, NewsActivity.class);
    		mIntent.putExtra("title", "操作手册");
    		mIntent.putExtra("url", url);
    		startActivity(mIntent);
			break;
		case R.id.feed_back_tv_help://帮助
			showToast("暂未开放，敬请期待！",Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
}
