/*
 * Fragment-capable counterpart of the title-bar base activity. setContentView(int) wraps the page
 * in the shared root view and caches the left icon, title and right text, which stay null until
 * then. This class sets no listener on the left icon unless setLeftFinishClick is called, and
 * right clicks go to an ActionCallback.
 */
package com.bratevel.common.base;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.util.InputUtils;
import com.bratevel.magsdk.R;

public class BaseFActivity extends FragmentActivity {
	protected View rootView;
	protected ImageView leftIcon;
	protected TextView middleTitle;
	protected TextView rightText;

	/*
	 * 左边点击finish()
	 */
	protected final void setLeftFinishClick() {
		// Requires setContentView(int) to have run first, since leftIcon is assigned there.
		leftIcon.setOnClickListener(new FragmentFinishListener(this));
	}

	protected final void setMiddleText(String text) {
		if (!TextUtils.isEmpty(text)) {
			middleTitle.setText(text);
		}
	}

	// 右边点击
	protected final void setRightClick(String text, ActionCallback callback) {
		// Empty or null text keeps the existing label; the listener is installed either way and
		// calls the callback without checking it.
		if (!TextUtils.isEmpty(text)) {
			this.rightText.setText(text);
		}
		this.rightText.setOnClickListener(new FragmentRightClickListener(this,
				callback));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press outside the focused edit field the keyboard is hidden, and then the event is
		// passed on unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (InputUtils.isTouchOutsideEditText(v, ev)) {
				InputUtils.hideSoftInput(this, v).booleanValue();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setContentView(int layoutResID) {
		rootView = LayoutInflater.from(this).inflate(R.layout.bratevel_root_view,
				null);
		((LinearLayout) rootView.findViewById(R.id.parantLl)).addView(LayoutInflater
				.from(this).inflate(layoutResID, null));
		setContentView(rootView);
		leftIcon = (ImageView) rootView.findViewById(R.id.leftIv);
		middleTitle = (TextView) rootView.findViewById(R.id.middleTv);
		rightText = (TextView) rootView.findViewById(R.id.rightTv);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
}
