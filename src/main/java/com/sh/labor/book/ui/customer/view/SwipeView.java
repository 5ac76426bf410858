/*
 * A looping banner carousel built on a ViewPager with a row of numbered dot TextViews under it.
 * showView takes a list of News and creates or refreshes a FragmentPagerAdapter whose page count
 * is effectively unbounded; each pager position maps back to a list item by modulo. While looping
 * is on, a Handler advances one page every three seconds, and attaching or detaching the view
 * starts or stops it. Page changes and dot taps keep the highlighted dot in step with the pager.
 * setActivity must be called before the first showView, because the adapter is built from that
 * activity's fragment manager.
 */
package com.sh.labor.book.ui.customer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.fragment.BannerFragment;
import com.sh.labor.book.model.News;

import java.util.List;

public class SwipeView extends LinearLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager vp_banners;
	private LinearLayout ll_dote;
	private LayoutInflater layoutInflater;
	private ViewPageAdapter vpa;
	private List<News> list;
	private boolean loop = true;
	/**
	 * Bumped on each refresh after the first and packed into the high 32 bits of item ids, so
	 * pages from an older list are never matched to the new one.
	 */
	private long dataVersion;
	private FragmentActivity act;
	public SwipeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SwipeView(Context context) {
		super(context);
		initView();
	}
	public void setActivity(FragmentActivity act){
		this.act=act;
	}
	
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void initView() {
		layoutInflater = LayoutInflater.from(getContext());
		FrameLayout fl = (FrameLayout) layoutInflater.inflate(
				R.layout.swipe_view, null);
		vp_banners = (ViewPager) fl.findViewById(R.id.vp_banners);
		ll_dote = (LinearLayout) fl.findViewById(R.id.ll_dote);
		vp_banners.setOnPageChangeListener(this);
		this.addView(fl);
	}
	public void  startLoop(){
		// Clearing any pending tick first keeps only one message queued, so repeated calls reset
		// the timer rather than speeding up the rotation.
		handler.removeMessages(123);
		handler.sendEmptyMessageDelayed(123, 3000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A null list means showView has not run yet and there is no adapter to scroll.
		if (loop && list != null) {
			startLoop();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending ticks are dropped on detach so the handler stops moving a pager that is off
		// screen.
		handler.removeMessages(123);
		super.onDetachedFromWindow();
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Stepping forward always works because the count is Integer.MAX_VALUE; with 3 items,
			// position 3 shows item 0 again.
			vp_banners.setCurrentItem(vp_banners.getCurrentItem()+1);
			if(loop){
				// Each tick schedules the next, so setLoop(false) ends the cycle after the current
				// tick.
				handler.sendEmptyMessageDelayed(123, 3000);
			}
		};
	};

	/**
	 * 【功能描述】：更新数据并且重新绘制界面
	 * 
	 * @param list
	 */
	public void showView(List<News> list) {
		vp_banners.setOffscreenPageLimit(list.size());
		startLoop();
		this.list = list;
		// The adapter reads the enclosing list field, so after showView swaps the list, a data-set
		// change with a new item-id version rebuilds the pages.
		if (vpa == null) {
			vpa = new ViewPageAdapter(act.getSupportFragmentManager(),list);
			vp_banners.setAdapter(vpa);
		} else {
			dataVersion++;
			vpa.notifyDataSetChanged();
		}
		// The dots are rebuilt from scratch, one per item, with the first highlighted.
		ll_dote.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			TextView tv = (TextView) layoutInflater.inflate(
					R.layout.swipe_item_dot, null);
			if (i == 0) {
				tv.setBackgroundResource(R.drawable.banner_dot_press);
			}
			tv.setText((i + 1) + "");
			// The dot index is stored as the tag and read back in onClick.
			tv.setTag(i);
			tv.setOnClickListener(this);
			ll_dote.addView(tv);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (ll_dote != null) {
			changeDote(position);
		}
	}

	public void changeDote(int position) {
		for (int i = 0; i < ll_dote.getChildCount(); i++) {
			TextView tv = (TextView) ll_dote.getChildAt(i);
			// The modulo maps an unbounded pager position to a dot: position 7 with 3 items lights
			// dot 1.
			if (i == position % list.size()) {
				tv.setBackgroundResource(R.drawable.banner_dot_press);
			} else {
				tv.setBackgroundResource(R.drawable.banner_dot);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int position = Integer.valueOf(v.getTag() + "");
		changeDote(position);
		// 当前位置
		int current = vp_banners.getCurrentItem() % list.size();
		// 总共应该滚动的数量
		int now = vp_banners.getCurrentItem() - current + position;
		// The jump stays inside the current cycle: at item 7 with 3 items, current is 1, so
		// tapping dot 2 gives 7 - 1 + 2 = 8.
		vp_banners.setCurrentItem(now);
	}

	class ViewPageAdapter extends FragmentPagerAdapter {

		public ViewPageAdapter(FragmentManager fm,List<News> list) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return new BannerFragment(list.get(position
					% list.size()));
		}

		@Override
		public int getCount() {
			// An empty or null list yields zero pages, so getItem never takes a modulo by zero.
			return (list == null || list.isEmpty()) ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public long getItemId(int position) {
			// With dataVersion 1 and position 5 the id is 0x100000005, which differs from version
			// 0's id 5, so cached fragments for old data are not reused.
			return (dataVersion << 32) | position;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard every existing page on notifyDataSetChanged
			// and request fresh ones.
			return POSITION_NONE;
		}

	}
}
