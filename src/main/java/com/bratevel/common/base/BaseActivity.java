/*
 * Base activity that wraps each page layout in a shared title-bar root and caches its left icon,
 * title and right text views, so the title-bar setters only work after setContentView(int) or
 * setMyContentView has run. It also keeps one lazily built loading dialog, and it hides the
 * keyboard when a touch lands outside the focused edit field.
 */
package com.bratevel.common.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.util.InputUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.magsdk.R;

public abstract class BaseActivity extends Activity {
	protected View rootView;
	protected ImageView leftIcon;
	protected TextView middleTitle;
	protected TextView rightText;

	/*
	 * 菊花
	 */
	LoadingDialog loadingDialog;

	/**
	 * Looks the views up inside rootView, so it must run after rootView is built.
	 */
	private void initViews() {
		leftIcon = (ImageView) rootView.findViewById(R.id.leftIv);
		middleTitle = (TextView) rootView.findViewById(R.id.middleTv);
		rightText = (TextView) rootView.findViewById(R.id.rightTv);
	}

	// 隐藏右侧文字按钮
	public final void hideRightText() {
		rootView.findViewById(R.id.rightTv).setVisibility(View.GONE);
	}

	// 左边点击
	protected final void setLeftClick(ClickCallback callback) {
		// A null callback makes the left icon finish the activity instead.
		if (callback != null) {
			this.leftIcon.setOnClickListener(new LeftClickListener(this,
					callback));
		} else {
			leftIcon.setOnClickListener(new FinishListener(this));
		}
	}

	// 设置标题文字
	public final void setMiddleText(String text) {
		if (!TextUtils.isEmpty(text)) {
			middleTitle.setText(text);
		}
	}

	// 右边点击
	protected final void setRightClick(String text, ClickCallback callback) {
		// Empty or null text keeps the current label, but the listener is still replaced, and that
		// listener calls the callback without a null check.
		if (!TextUtils.isEmpty(text)) {
			this.rightText.setText(text);
		}
		this.rightText.setOnClickListener(new RightClickListener(this, callback));
	}

	// show
	public final void showLoading() {
		// The dialog is created on first use and then reused, so repeated calls show the same
		// dialog.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	// hide
	public final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event always continues to super so normal touch
		// handling still happens.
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
		// The page is inflated with no parent, so its root's layout_ attributes are dropped and
		// the LinearLayout's default params apply.
		rootView = LayoutInflater.from(this).inflate(R.layout.bratevel_root_view,
				null);
		((LinearLayout) rootView.findViewById(R.id.parantLl)).addView(LayoutInflater
				.from(this).inflate(layoutResID, null));
		// rootView is a View, so this call resolves to the View overload below and does not
		// recurse.
		setContentView(rootView);
		initViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	public void setMyContentView(View view) {
		rootView = LayoutInflater.from(this).inflate(R.layout.bratevel_root_view,
				null);
		((LinearLayout) rootView.findViewById(R.id.parantLl)).addView(view);
		setContentView(rootView);
		initViews();
	}
}
