/*
 * Shows an online book as a swipeable pager with one page for each URL. Each URL is the book URL
 * from the intent plus a page number. init reads the extras, builds the URL list, hands it to the
 * pager adapter and schedules a handler message that switches to full screen three seconds later.
 * The seek bar maps its progress to a page index, and page scrolls update the title counter. full
 * toggles the header, the seek bar and the window's full-screen flags together, and isFull records
 * which mode is current.
 */
package com.sh.labor.book;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sh.labor.book.adapter.BookOnLineReadAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.book_read_online_activity)
public class BookReadOnLineActivity extends BookBaseActivity implements ViewPager.OnPageChangeListener {

	@ViewById
	public TextView tv_head_back;
	@ViewById
	public TextView tv_head_title;
	@ViewById
	public TextView tv_right;
	
	@ViewById
	public ViewPager vp_books;
	
	@ViewById
	public LinearLayout ll_head_root;
	
	@ViewById 
	public SeekBar sb_progress;
	
	/**书籍URL地址,分页bookUrl+"&page="+(1,2,3,4,5...)*/
	public String bookUrl ="";
	
	public int maxPage;
	
	public List<String> list = new ArrayList<String>();
	
	private boolean isFull=false;
	
	BookOnLineReadAdapter bor =null;

	@AfterViews
	public void init(){
		tv_right.setVisibility(View.INVISIBLE);
		bookUrl = getIntent().getStringExtra("bookUrl");
		// maxPage arrives as a double extra that defaults to 10 and is truncated, so 12.7 gives 12
		// pages.
		Double dou = getIntent().getDoubleExtra("maxPage", 10);
		maxPage = dou.intValue();
		// Must run before the adapter is built and the title is set, since both read list; for
		// example bookUrl "X" with maxPage 3 yields X&page=1, X&page=2 and X&page=3.
		initPageUrls();
		bor = new BookOnLineReadAdapter(getSupportFragmentManager(), list);
		vp_books.setAdapter(bor);
		vp_books.setOnPageChangeListener(this);
		tv_head_title.setText("在线看书(1/"+list.size()+")");
		
		// mHandler ignores the message's what value and enters full screen unless the screen is
		// already full.
		mHandler.sendEmptyMessageDelayed(11, 3000);
		
		sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Progress is treated as a percentage: with 20 pages, progress 50 gives 0.5 * 20 =
				// 10, which is the eleventh page.
				double pre = ((double)progress)/100;
				int position =(int) (list.size()*pre);
				vp_books.setCurrentItem(position);
			}
		});
	}
	

	public void initPageUrls(){
		// Pages are numbered from 1, and a maxPage of 0 or less leaves the list empty.
		for(int i=1;i<=maxPage;i++){
			list.add(bookUrl+"&page="+i);
		}
	}
	
	@Click(R.id.tv_head_back)
	public void onMyClick(View view){
		switch (view.getId()) {
		case R.id.tv_head_back:
			finish();
			break;

		default:
			break;
		}
	}
	

	/**
	 * 是否处于全屏状态
	 * @return
	 */
	public boolean isFull(){
		return isFull;
	}

	/**
	 * 处理全屏
	 * @param full
	 */
	public void full(boolean full) {
		// isFull is set alongside the view and window changes, so isFull() reports the requested
		// mode right after the call.
		if (full) {
			isFull=true;
			ll_head_root.setVisibility(View.GONE);
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			sb_progress.setVisibility(View.GONE);
		} else {
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			sb_progress.setVisibility(View.VISIBLE);
			isFull=false;
			ll_head_root.setVisibility(View.VISIBLE);
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFull()) {
				full(true);
			}
		};
	};


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Adds one to the zero-based position, so the counter shows 1 on the first page.
		tv_head_title.setText("在线看书("+(position+1)+"/"+list.size()+")");
	}

	@Override
	public void onPageSelected(int position) {
		
	}
}
