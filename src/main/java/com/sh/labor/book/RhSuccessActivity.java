/*
 * Shows a fixed result screen whose header gets a set title and whose userCodeImg is filled by
 * IdenticalUtils.createUserCodeBm at 179 by 179 pixels. Both the header back icon and the bt_dl
 * button simply close the screen.
 */
package com.sh.labor.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.utils.IdenticalUtils;

public class RhSuccessActivity extends Activity implements View.OnClickListener {
	private Intent mIntent = new Intent();
	private Button bt;

	private TextView headTitle;
	private ImageView headBack;
	private ImageView headRight;

	private ImageView userCodeImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rh_success);

		bt = (Button) findViewById(R.id.bt_dl);
		bt.setOnClickListener(this);

		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("我要入会");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		// The right header icon is hidden, leaving back and the button as the only handled taps.
		headRight.setVisibility(View.GONE);

		userCodeImg = (ImageView) findViewById(R.id.user_code);
		userCodeImg.setVisibility(View.VISIBLE);

		// 创建用户二维码
		IdenticalUtils.createUserCodeBm(179, 179, userCodeImg);
	}

	@Override
	public void onClick(View v) {
		// Both handled ids finish the activity, returning to the screen that started it; clicks
		// from any other view fall through and do nothing.
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.bt_dl:
			finish();
			break;

		default:
			break;
		}
	}

}
