/*
 * Hosts the main screen: a bottom RadioGroup switches between five fragments in the container
 * fl_book_index_contain. The home fragment is added in init. The other four are created on their
 * first selection and afterwards hidden and shown. The home and user fragments go through
 * getFragmentManager, and the other three through getSupportFragmentManager. A static field
 * exposes the live instance. Touch handling hides the keyboard when the user taps outside a
 * focused EditText, and the back key must be pressed twice within 2 seconds to leave.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bratevel.common.base.BratevelSdk;
import com.jayqqaa12.abase.core.ADao;
import com.sh.labor.book.fragment.IndexJuZhenFragment;
import com.sh.labor.book.fragment.NearbyFragmentV2;
import com.sh.labor.book.fragment.UtilityToolFragment;
import com.sh.labor.book.fragment.bookindex.BookIndexUserFragment;
import com.sh.labor.book.fragment.bookindex.NewBookIndexFragment;
import com.sh.labor.book.utils.UpDateUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.book_index_activty)
public class BookIndexActivity extends BookBaseActivity implements RadioGroup.OnCheckedChangeListener {

	@ViewById
	public RadioGroup rg_bottom;

	private NewBookIndexFragment bookInfoFragment;
	private BookIndexUserFragment bookIndexUserFragment;

	private NearbyFragmentV2 nearbyFragment;
	private IndexJuZhenFragment juZhenFragment;
	private UtilityToolFragment toolFragment;
	@Bean
	public ADao adao;

	/**
	 * Set in init and cleared in onDestroy only while it still points at this instance, so a newer
	 * instance's reference is not wiped.
	 */
	public static BookIndexActivity bookIndexAct;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (checkedId == R.id.rb_bookindex_home) {// home
			hideFragment();
			getFragmentManager().beginTransaction().show(bookInfoFragment).commit();
		} else if (checkedId == R.id.rb_bookindex_message) {// message


			hideFragment();
			if (juZhenFragment == null) {
				juZhenFragment = new IndexJuZhenFragment();
				// A newly added fragment is visible by default, so no show call is needed on first
				// selection.
				getSupportFragmentManager().beginTransaction().add(R.id.fl_book_index_contain, juZhenFragment).commit();
			} else {
				getSupportFragmentManager().beginTransaction().show(juZhenFragment).commit();
			}


		} else if (checkedId == R.id.rb_bookindex_around) {//nearby
			hideFragment();
			if (nearbyFragment == null) {
				nearbyFragment = new NearbyFragmentV2();
				getSupportFragmentManager().beginTransaction().add(R.id.fl_book_index_contain, nearbyFragment).commit();
			} else {
				getSupportFragmentManager().beginTransaction().show(nearbyFragment).commit();
			}
		} else if (checkedId == R.id.rb_bookindex_user) {
			hideFragment();
			if (bookIndexUserFragment == null) {
				bookIndexUserFragment = new BookIndexUserFragment();
				getFragmentManager().beginTransaction().add(R.id.fl_book_index_contain, bookIndexUserFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(bookIndexUserFragment).commit();
			}
		} else if (checkedId == R.id.rb_bookindex_tool) {

			hideFragment();
			if (toolFragment == null) {
				toolFragment = new UtilityToolFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.fl_book_index_contain, toolFragment).commit();
			} else {
				getSupportFragmentManager().beginTransaction().show(toolFragment).commit();
			}
		}
	}

	@AfterViews
	public void init() {
		// The guide screen is started on top of this one every time init runs.
		showGuideActivity();//显示引导界面
		bookIndexAct = this;
		UpDateUtils updateUtils = new UpDateUtils(this, false);//检查版本更新
		updateUtils.update();

		rg_bottom.setOnCheckedChangeListener(this);
		bookInfoFragment = new NewBookIndexFragment();
		getFragmentManager().beginTransaction().add(R.id.fl_book_index_contain, bookInfoFragment).commit();


	}

	private void showGuideActivity() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), GuideActivity.class);
		startActivity(intent);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {  //触屏消失
		boolean ret;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
			return ret;
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Bounds are strict. Take an EditText at (20,100), 300 by 50: a touch at (200,120) returns
	 * false, while (200,160) or x exactly 20 returns true. A missing focus or a view that is not
	 * an EditText returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) { //触屏消失
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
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
		return false;
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press at t=10000 with exitTime 0: the gap of 10000 exceeds 2000, so a toast
			// shows and exitTime becomes 10000. A press at 11500 has a gap of 1500 and finishes.
			if (System.currentTimeMillis() - exitTime > 2000) {
				showToast("再按一次退出程序", 0);
				exitTime = System.currentTimeMillis();
				return true;
			} else {
				finish();
			}
		}
		// The first press returns true above and never gets here; the second press finishes and is
		// also passed on here.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bookIndexAct == this) {
			bookIndexAct = null;
		}
		// The SDK is torn down together with this activity.
		BratevelSdk.destroy();
	}

	/**
	 * Each fragment must be hidden through the same manager that added it: home and user through
	 * getFragmentManager, the rest through getSupportFragmentManager.
	 */
	public void hideFragment() {
		if (bookInfoFragment != null) {
			getFragmentManager().beginTransaction().hide(bookInfoFragment).commit();
		}
		if (bookIndexUserFragment != null) {
			getFragmentManager().beginTransaction().hide(bookIndexUserFragment).commit();
		}

		if (juZhenFragment != null) {
			getSupportFragmentManager().beginTransaction().hide(juZhenFragment).commit();

		}


		if (nearbyFragment != null) {
			getSupportFragmentManager().beginTransaction().hide(nearbyFragment).commit();
		}
		if (toolFragment != null) {
			getSupportFragmentManager().beginTransaction().hide(toolFragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Every result is handed to the nearby fragment, whatever the request code, before the
		// default handling runs.
		if (nearbyFragment != null) {
			nearbyFragment.onActivityResult(arg0, arg1, arg2);
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
}
