/*
 * Shows a screen titled 留言. onCreate inflates activity_liu_y, init finds the header views and the
 * radio group, and onClick closes the screen when the back image is tapped.
 */
package com.sh.labor.book;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class LiuYActivity extends Activity implements View.OnClickListener {

	private ImageView headImgBackNoHorizontalScrollview;
	private ImageView headImgRightNoHorizontalScrollview;
	private TextView headTvTitleNoHorizontalScrollview;

	private RadioGroup group;
	private RadioButton rb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liu_y);

		// init must run after setContentView, because findViewById only finds views in the
		// inflated layout. It must also run before the listener is attached, since group is null
		// until init assigns it.
		init();
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// RadioGroup returns -1 here when the selection has been cleared, and findViewById
				// then gives null.
				int radioButtonId = arg0.getCheckedRadioButtonId();
				//根据ID获取RadioButton的实例  
			    RadioButton rb = (RadioButton)LiuYActivity.this.findViewById(radioButtonId);  
			}
		});
	}

	private void init() {
		group = (RadioGroup) this.findViewById(R.id.radio_group);
		headTvTitleNoHorizontalScrollview = (TextView) this
				.findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTvTitleNoHorizontalScrollview.setText("留言");
		headImgBackNoHorizontalScrollview = (ImageView) this
				.findViewById(R.id.head_img_back_no_horizontal_scrollview);
		// The activity itself is the listener, so taps on the back image reach onClick below.
		headImgBackNoHorizontalScrollview.setOnClickListener(this);
		headImgRightNoHorizontalScrollview = (ImageView) this
				.findViewById(R.id.head_img_right_no_horizontal_scrollview);

	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;

		default:
			break;
		}
	}

}
