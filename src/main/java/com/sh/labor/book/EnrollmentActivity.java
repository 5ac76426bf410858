/*
 * Agreement screen that must be accepted before moving on to an application screen chosen by the
 * "action" extra. The intent's "content" and "title" extras, when content is non-empty, replace
 * the default membership agreement text and the "我要入会" title. A checkbox recolours the submit
 * button, but the submit handler checks the box itself before navigating. A broadcast on
 * "szzm.finish" closes the screen from elsewhere. A tap outside the focused EditText hides the
 * soft keyboard.
 */
package com.sh.labor.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class EnrollmentActivity extends BookBaseActivity implements
		View.OnClickListener {

	private Intent mIntent = new Intent();
	private TextView headTvTitleNoHorizontalScrollview;
	private ImageView headImgBackNoHorizontalScrollview; 
	private ImageView headImgRightNoHorizontalScrollview;
	/**
	 * Set from the intent in init; empty or null keeps the default agreement text.
	 */
	String content;
	private TextView rhContent,joinRhxz;
	private CheckBox rlCheckbox;
	private Button submit;
	/**
	 * Chooses the next screen on submit; null or unknown values fall back to
	 * EnrollmentApplyActivity.
	 */
	String action;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollment);
		// Registered here and unregistered in onDestroy; keep the two paired, since unregistering
		// a receiver that was never registered throws.
		registerReceiver(receiver, new IntentFilter("szzm.finish"));
		init();
		// Attached after init because rlCheckbox and submit are assigned there.
		rlCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Only the look changes here; submit is not disabled, so onClick checks the
					// box again.
					submit.setBackgroundColor(Color.parseColor("#a41112"));
				} else {
					submit.setBackgroundResource(R.color.gray_1);
				}
			}
		});
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {  

	    @Override
	    public void onReceive(Context context, Intent intent) {  
	         finish();  
	    }  
	};  
	public void init() {
		Intent intent = getIntent();
		rhContent = (TextView) findViewById(R.id.rh_content);
		headTvTitleNoHorizontalScrollview = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headImgBackNoHorizontalScrollview = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headImgBackNoHorizontalScrollview.setOnClickListener(this);
		headImgRightNoHorizontalScrollview = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headImgRightNoHorizontalScrollview.setVisibility(View.GONE);
		rlCheckbox = (CheckBox) findViewById(R.id.rl_checkbox);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		joinRhxz = (TextView)findViewById(R.id.join_rhxz);
		
		content = intent.getStringExtra("content");
		String title = intent.getStringExtra("title");
		action = intent.getStringExtra("action");
		headTvTitleNoHorizontalScrollview.setText("我要入会");
		rhContent.setText(getResources().getString(R.string.join_read_agreement));
		// The null check runs after equals, but "".equals(null) is false, so a null content also
		// keeps the defaults.
		if (!"".equals(content)&&content!=null) {
			joinRhxz.setVisibility(View.GONE);
			headTvTitleNoHorizontalScrollview.setText(title);
			rhContent.setText(content);
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (rlCheckbox.isChecked()) {
				// The default target comes first and each matching action overrides it; for
				// example, "flyz" ends on StatuteApplyActivity, and null stays on
				// EnrollmentApplyActivity.
				mIntent.setClass(this, EnrollmentApplyActivity.class);
				if ("szzm".equals(action)) {
					mIntent.setClass(this, IndexSgyGylxJszmActivity.class);
				}
				if("qybwsyk".equals(action)){
					mIntent.setClass(this, IndexSgyGylxQybwsykActivity.class);
				}
				if("flyz".equals(action)){
					mIntent.setClass(this, StatuteApplyActivity.class);
				}
				startActivity(mIntent);
				// Closes the agreement screen so Back from the next screen skips it.
				finish();
			} else {
				Toast.makeText(this, "请先遵守协议！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a tap is checked to decide whether to hide the keyboard; the event is
		// then dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is non-null here because isShouldHideInput returns false for a null view.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// Bounds are strict: an EditText at (40, 200) sized 300x80 keeps taps with 40 < x <
			// 340 and 200 < y < 280, and a tap on an edge counts as outside.
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// When no EditText has focus there is no keyboard to hide, so the answer is false.
		return false;
	}
	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
