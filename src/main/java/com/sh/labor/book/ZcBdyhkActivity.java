/*
 * Offers two follow-up actions on the registration screen: one opens MyBdActivity and the other
 * opens UserDetailActivity_. Both the back arrow and the relabelled bt_dl button close the screen.
 * The binding row is hidden for a logged-in member whose level is 3. That check runs in onCreate,
 * onStart, onRestart and onResume, so it is applied again when the user comes back from another
 * screen.
 */
package com.sh.labor.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ZcBdyhkActivity extends Activity implements View.OnClickListener{
	private TextView tv;
	private ImageView ivBack;
	private Button btWs,btBd,bt;
	private Context mContext;
	private RelativeLayout rlBd,rlWs;
	private Intent mIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zc_bdyhk);
		mContext = this;
		init();
	}
	
	private void init() {
		btWs = (Button) findViewById(R.id.bt_ws);
		btBd = (Button) findViewById(R.id.bt_bd);
		bt = (Button) findViewById(R.id.bt_dl);
		// The bt_dl button is relabelled as "back" here and, in onClick, only finishes the
		// activity.
		bt.setText("返回");
		rlBd = (RelativeLayout) findViewById(R.id.rl_bd);
		rlWs = (RelativeLayout) findViewById(R.id.rl_ws);
		tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("注册");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		btWs.setOnClickListener(this);
		btBd.setOnClickListener(this);
		bt.setOnClickListener(this);
		// A null member info skips the check, so the binding row stays visible when no one is
		// logged in.
		if(App.app.getMemberInfo()!=null){
			if(App.app.getMemberInfo().getLevel()==3){
				rlBd.setVisibility(View.GONE);
			}
		}
	
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(App.app.getMemberInfo()!=null){
			if(App.app.getMemberInfo().getLevel()==3){
				rlBd.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(App.app.getMemberInfo()!=null){
			if(App.app.getMemberInfo().getLevel()==3){
				rlBd.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(App.app.getMemberInfo()!=null){
			if(App.app.getMemberInfo().getLevel()==3){
				rlBd.setVisibility(View.GONE);
			}
		} 
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_dl:
			finish();
			break;
		case R.id.bt_bd:
			// A new Intent replaces mIntent on each click, so the field keeps only the most recent
			// target.
			mIntent = new Intent(mContext,MyBdActivity.class);
			startActivity(mIntent);
			break;
		case R.id.bt_ws:
			mIntent = new Intent(mContext,UserDetailActivity_.class);
			startActivity(mIntent);
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
