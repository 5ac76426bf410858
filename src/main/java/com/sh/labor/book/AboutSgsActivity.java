/*
 * Shows an about screen whose body is version information saved in shared preferences, with each
 * "##" marker turned into a blank line. The header's right icon is hidden, and its back icon
 * finishes the activity.
 */
package com.sh.labor.book;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.utils.SharePreferenceUtils;

public class AboutSgsActivity extends BookBaseActivity implements
		View.OnClickListener {
	private ImageView iv;
	private TextView tvTitle;
	private ImageView rightIv;
	private TextView tvUpDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_sgs);
		tvUpDate = (TextView) findViewById(R.id.tv_update);
		iv = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		tvTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		rightIv = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		rightIv.setVisibility(View.GONE);
		tvTitle.setText("关于申工社");
		String versionInformation = SharePreferenceUtils.getValue(
				"versionInformation", "");
		// The empty default means replace never runs on null when nothing was saved.
		tvUpDate.setText(versionInformation.replace("##", "\n\n"));
		iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		}

	}
}
