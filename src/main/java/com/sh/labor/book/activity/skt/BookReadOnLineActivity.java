/*
 * Shows a book online as a swipeable pager of per-page URLs. The URLs are built from a base URL
 * and page count passed in the intent. A seek bar jumps to a page by percentage, and the header
 * title shows the current page number. Three seconds after setup, a handler message hides the
 * header and seek bar and makes the window full screen; full(false) restores them. A static
 * reference to the live instance is kept from onCreate until onDestroy so other code can reach it
 * through getInstance.
 */
package com.sh.labor.book.activity.skt;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.skt.BookOnLineReadAdapter;
import com.sh.labor.book.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.book_read_online_activity)
public class BookReadOnLineActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.vp_books) public ViewPager vp_books;
	@ViewInject(R.id.sb_progress) public SeekBar sb_progress;
	@ViewInject(R.id.title_layout) private LinearLayout ll_head_root;
	@ViewInject(R.id._tv_title) public TextView tv_head_title;
	
	/**
	 * Cleared in onDestroy only while it still points to this instance, so a newer instance's
	 * reference survives an older one being destroyed.
	 */
	private static BookReadOnLineActivity act;

	public int maxPage ;
	public String bookUrl = "";
	public List<String> list = new ArrayList<String>();
	
	private boolean isFull = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		init();
	}

	@Override
	protected void onDestroy() {
		if (act == this) {
			act = null;
		}
		super.onDestroy();
	}

	@Override
	public void initData() {
		
	}
	
	BookOnLineReadAdapter pageAdapter = null;
	
	public void init(){
		bookUrl = getIntent().getStringExtra("bookUrl");
		// A missing extra gives 10 pages, and intValue truncates fractions, so 12.7 becomes 12.
		Double dou = getIntent().getDoubleExtra("maxPage", 10);
		maxPage = dou.intValue();
		initPageUrls();
		pageAdapter = new BookOnLineReadAdapter(getSupportFragmentManager(), list);
		vp_books.setAdapter(pageAdapter);
		vp_books.setOnPageChangeListener(this);
		tv_head_title.setText("在线看书(1/"+list.size()+")");
		// The handler checks only isFull, not the message code, so the code 11 itself selects
		// nothing.
		mHandler.sendEmptyMessageDelayed(11, 3000);
		sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				double pre = progress / 100.0;
				// Maps progress 0-100 to a page index: with 12 pages, progress 50 gives
				// (int)(12*0.5)=6, the seventh page.
				int position = (int) (list.size() * pre);
				vp_books.setCurrentItem(position);
			}
		});
	}
	
	public void initPageUrls(){
		// Page numbers start at 1, so page i sits at list index i-1; a maxPage of zero or less
		// leaves the list empty.
		for(int i=1;i<=maxPage;i++){
			list.add(bookUrl+"&page="+i);
		}
	}
	
	@Event(value={R.id._iv_back},type=View.OnClickListener.class)
	private void onMyClick(View view) {
		switch (view.getId()) {
		case R.id._iv_back:
			finish();
			break;
		}
	}

	public boolean isFull(){
		return isFull;
	}

	public void full(boolean enable) {
		if (enable) {
			isFull = true;
			ll_head_root.setVisibility(View.GONE);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			sb_progress.setVisibility(View.GONE);
		} else {
			sb_progress.setVisibility(View.VISIBLE);
			isFull = false;
			ll_head_root.setVisibility(View.VISIBLE);
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The title is updated while scrolling from the leftmost visible page, so it can still
		// show the previous page until the swipe passes halfway.
		tv_head_title.setText("在线看书("+(arg0+1)+"/"+list.size()+")");
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	// Switches to full-screen reading once the delayed message arrives
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(!isFull){
				full(true);
			}
		};
	};

	public static BookReadOnLineActivity getInstance() {
		return act != null ? act : null;
	}
	
}
