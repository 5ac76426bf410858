/*
 * Shows the member card binding screen with a fixed card image, the back arrow hidden and the
 * binding layout hidden. Three buttons lead onward. The registration button opens ZcBdyhkActivity
 * on top of this screen. The bind and complete-profile buttons each replace this screen with
 * MyBdActivity or UserDetailActivity_ and then finish it.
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

public class WsxxActivity extends Activity implements View.OnClickListener {

	private Intent mIntent = new Intent();
	private Button bt, btWs, btBd;
	private ImageView ivBack, iv;
	private TextView tv;
	private Context mContext;
	private RelativeLayout rlBd, rlWs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zc_bdyhk);
		init();
	}

	private void init() {
		iv = (ImageView) findViewById(R.id.iv);
		btWs = (Button) findViewById(R.id.bt_ws);
		btBd = (Button) findViewById(R.id.bt_bd);
		bt = (Button) findViewById(R.id.bt_dl);
		rlBd = (RelativeLayout) findViewById(R.id.rl_bd);
		rlWs = (RelativeLayout) findViewById(R.id.rl_ws);

		tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("绑定会员卡");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setVisibility(View.GONE);

		bt.setOnClickListener(this);
		btWs.setOnClickListener(this);
		btBd.setOnClickListener(this);

		mContext = this;
		rlBd.setVisibility(View.GONE);
		iv.setImageResource(R.drawable.bd_card);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_dl:
			startActivity(new Intent(mContext, ZcBdyhkActivity.class));
			break;
		case R.id.bt_bd:
			// The finish() after starting the next screen removes this one from the back stack, so
			// Back does not return here; the bt_dl branch keeps it.
			mIntent = new Intent(mContext, MyBdActivity.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.bt_ws:
			mIntent = new Intent(mContext, UserDetailActivity_.class);
			startActivity(mIntent);
			finish();
			break;
		default:
			break;
		}
	}
}
