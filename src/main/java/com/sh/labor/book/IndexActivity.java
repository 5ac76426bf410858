/*
 * Hosts the bookstore home screen: a title bar, an image slideshow, a side drawer menu and a
 * content area holding fragments. AndroidAnnotations injects the @ViewById views and then calls
 * initData, which adds IndexFragment, fills the drawer, configures the slideshow, loads its items
 * from cache and, on first run, schedules a guide popup. onMyClick and the drawer listener mostly
 * launch other screens, while changeFragment and showOrHideFragment switch the content area by the
 * numeric tag of a tab view. onDestroy stops the slideshow and drops any pending popup message.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.sliding.AbSlidingPlayView;
import com.bratevel.doolandbasesdk.MainFragmentActivity;
import com.sh.labor.book.adapter.IndexSwipeMenuAdapter;
import com.sh.labor.book.fragment.index.IndexBookFragment;
import com.sh.labor.book.fragment.index.IndexFragment;
import com.sh.labor.book.fragment.index.IndexTopFragment;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.model.SwipeMenuItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.index_activity)
public class IndexActivity extends BookBaseActivity {
	@ViewById
	public LinearLayout ll_menus;
	@ViewById
	public TextView tv_dh_magazine;
	@ViewById
	public TextView tv_dh_book;
	@ViewById
	public TextView tv_dh_top;
	@ViewById
	public TextView tv_recommend;
	private TextView tvDsdr;
	private TextView tvFrjs;
	@ViewById
	public DrawerLayout dl_menu;
	@ViewById
	public ListView lv_functions;
	private Context mContext;
	private IdenticalUtils iUtils;
	private TextView mTvTitle;
	private ImageView headImgQuestion;

	public
	ImageView headBack, tv_right;
	private ImageView headRight;
	private OperatePopupWindow pop;
	private AbSlidingPlayView mSlidingPlayView;
	private List<BookIndexFunction> newsPlay;
	
	/**
	 * IndexFragment is added in initData; indexTopFragment is created only on first use in
	 * changeFragment, and both live in fl_index_content where show and hide toggle them.
	 */
	private IndexFragment indexFragment;
	private IndexBookFragment indexBookFragment;
	
	private IndexTopFragment indexTopFragment;
	/**
	 * Read from the sktIsFirst preference with a default of true, so the guide appears until the
	 * flag has been written.
	 */
	boolean isFirst;
	/**
	 * Filled in initSwipeMenu and read by its click listener.
	 */
	private List<SwipeMenuItem> menuItems;
	/**
	 * Runs after view injection, so lv_functions and dl_menu are ready when initSwipeMenu uses
	 * them.
	 */
	@AfterViews
	public void initData() {
		mContext = this;
		iUtils = new IdenticalUtils(mContext, "正在加载");
		mTvTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);

		tvFrjs = (TextView) findViewById(R.id.tv_frjs);
		headImgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
		headImgQuestion.setVisibility(View.VISIBLE);
		mTvTitle.setText("书刊亭");
		indexFragment = new IndexFragment();
		getFragmentManager().beginTransaction()
				.add(R.id.fl_index_content, indexFragment).commit();
		initSwipeMenu();
		mSlidingPlayView = (AbSlidingPlayView) this.findViewById(R.id.mAbSlidingPlayView);
		mSlidingPlayView.setNavPageResources(R.drawable.point_normal, R.drawable.point_select);
		mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		pop = new OperatePopupWindow(this, R.drawable.skc_guide);
		// Example: on first launch the preference is missing, isFirst is true and message 0 is
		// posted for one second later; the handler then writes false, so later launches skip the
		// guide.
		isFirst = SharePreferenceUtils.getValue("sktIsFirst", true);
		if(isFirst){
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
		// Index 1 takes the cache path; getPlayNews(2) fetches from the server, and any other
		// index does nothing.
		getPlayNews(1);
	}

	public void getPlayNews(int index) {
		if(index == 1){
			iUtils.initPlayNewsCache(mSlidingPlayView, "0200", "书刊亭");
		}else if(index == 2){
			iUtils.getServerPlayNews(mSlidingPlayView, "0200", "书刊亭");
		}
	}

	/**
	 * Shown centred over the ll view, both from the first-run handler and from the question icon.
	 */
	private void showPopupWindow(){
		pop.showAtLocation((View) this.findViewById(R.id.ll),	
				Gravity.CENTER, 0, 0);
		pop.update();
	}
	
	private Handler popupHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				showPopupWindow();
				// The flag is written only when the popup is really shown, so a message removed in
				// onDestroy leaves it true for the next launch.
				SharePreferenceUtils.writeDefData("sktIsFirst", false);
				break;
			}
		};
	};

	@Click({R.id.head_img_back_no_horizontal_scrollview,
		     R.id.head_img_question_no_horizontal_scrollview,
			 R.id.tv_dh_magazine,
			 R.id.tv_dh_book,
			 R.id.tv_recommend,
			 R.id.tv_dh_top,
			 R.id.tv_frjs,
			 R.id.tv_dsdr,
			 R.id.head_img_right_no_horizontal_scrollview})
	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			this.finish();
			break;
		case R.id.head_img_question_no_horizontal_scrollview:
			showPopupWindow();
			break;
		case R.id.head_img_right_no_horizontal_scrollview:
			IdenticalUtils.skipToMessageInterface(mContext);
			break;
		case R.id.tv_dh_magazine: {
			Intent mIntent = new Intent(this,
					MainFragmentActivity.class);
			// Any non-empty stored id counts as logged in; the default empty string makes a
			// missing entry count as logged out.
			boolean hasLogined = !SharePreferenceUtils
					.getValue("id", "").equals("");
			mIntent.putExtra("hasLogined", hasLogined);
			startActivity(mIntent);
		}
			break;
		case R.id.tv_dh_book:
			Intent mIntent = new Intent(this, BookSearchActivity_.class);
			mIntent.putExtra("sort", "publication_date");
			startActivity(mIntent);
			break;
		case R.id.tv_frjs:
			Intent intentFrjs = new Intent(this, IndexSktFrjsActivity.class);
			startActivity(intentFrjs);
			break;
		case R.id.tv_dh_top://榜单
			Intent bookBillboardintent = new Intent(mContext,BookQueryBillboard.class);
			startActivity(bookBillboardintent);
			break;
		}
	}
	
	public void changeFragment(TextView view){
		// Each tab view must carry a tag whose text is an integer; a missing or non-numeric tag
		// makes Integer.valueOf throw NumberFormatException.
		int tag = Integer.valueOf(view.getTag()+"");
		// Tags 0 and 3 switch fragments in place, while 1 opens MainActivity with showPart 2 and 2
		// opens the magazine screen.
		if(tag == 0){
			getFragmentManager().beginTransaction()
			.show(indexFragment).commit();
			showOrHideFragment(view);
		}else if(tag == 1){
			Intent mIntent = new Intent(this, MainActivity.class);
			mIntent.putExtra("showPart", 2);
			startActivity(mIntent);
		}else if(tag == 2){
			CommonUtils.jumpMagazine(this, null);
		}else if(tag == 3){
			// The top fragment is added once and reused; showOrHideFragment then hides the others
			// and shows it.
			if(indexTopFragment == null){
				indexTopFragment = new IndexTopFragment();
				getFragmentManager().beginTransaction()
				.add(R.id.fl_index_content, indexTopFragment).commit();
			}
			showOrHideFragment(view);
		}
		
	}
	public void showOrHideFragment(TextView view){
		// Every branch sets the same bottom drawable on the tapped view; tags other than 2 also
		// change fragment visibility, each show or hide in its own transaction.
		int tag = Integer.valueOf(view.getTag()+"");
		if(tag == 0){
			view.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.index_top_b);
			getFragmentManager().beginTransaction()
			.show(indexFragment).commit();
			if(indexTopFragment != null){
				getFragmentManager().beginTransaction()
				.hide(indexTopFragment).commit();
			}
			if(indexBookFragment != null){
				getFragmentManager().beginTransaction()
					.hide(indexBookFragment).commit();
			}

		}else if(tag == 1){
			view.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.index_top_b);
			getFragmentManager().beginTransaction()
			.show(indexBookFragment).commit();
			getFragmentManager().beginTransaction()
			.hide(indexFragment).commit();
			if(indexTopFragment != null){
				getFragmentManager().beginTransaction()
					.hide(indexTopFragment).commit();
			}

		}else if(tag == 2){
			view.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.index_top_b);
		}else{
			// Any tag other than 0, 1 or 2 lands here and shows indexTopFragment, which
			// changeFragment creates before calling in for tag 3.
			view.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.index_top_b);
			if(indexBookFragment != null){
				getFragmentManager().beginTransaction()
					.hide(indexBookFragment).commit();
			}
			getFragmentManager().beginTransaction()
			.hide(indexFragment).commit();
			
			getFragmentManager().beginTransaction()
			.show(indexTopFragment).commit();

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The click listener below matches these display names, not positions, so a name change here
	 * must be mirrored there.
	 */
	public void initSwipeMenu() {
		menuItems = new ArrayList<>();
		menuItems.add(new SwipeMenuItem("men_magazine_icon","杂志"));
		menuItems.add(new SwipeMenuItem("menu_book_icon", "图书"));
		menuItems.add(new SwipeMenuItem("menu_frjs_icon", "荐书"));
		menuItems.add(new SwipeMenuItem("menu_frjs_icon", "榜单"));
		menuItems.add(new SwipeMenuItem("menu_code_icon", "扫一扫"));
		menuItems.add(new SwipeMenuItem("menu_sherk_icon", "摇一摇"));
		IndexSwipeMenuAdapter swipeMenuAdapter = new IndexSwipeMenuAdapter(this,
				menuItems);
		lv_functions.setAdapter(swipeMenuAdapter);
		lv_functions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position is used directly as the menuItems index. Example: position 4 is 扫一扫,
				// which matches no branch and falls through to the toast.
				SwipeMenuItem menuItem = menuItems.get(position);
				if ("图书".equals(menuItem.getMenuName())) {
					// Only this branch closes the drawer before leaving.
					dl_menu.closeDrawers();
					Intent mIntent = new Intent(getApplicationContext(),
							MainActivity.class);
					mIntent.putExtra("showPart", 2);
					startActivity(mIntent);
				} else if("杂志".equals(menuItem.getMenuName())){
					Intent mIntent = new Intent(IndexActivity.this,
							MainFragmentActivity.class);
					boolean hasLogined = !SharePreferenceUtils
							.getValue("id", "").equals("");
					mIntent.putExtra("hasLogined", hasLogined);
					startActivity(mIntent);
				}else if("摇一摇".equals(menuItem.getMenuName())){
					Intent mIntent = new Intent(getApplicationContext(),
							SharkBookActivity_.class);
					startActivity(mIntent);
				}else if("达人".equals(menuItem.getMenuName())){
					Intent dsdrIntent = new Intent(IndexActivity.this, IndexSktDsdrActivity.class);
					startActivity(dsdrIntent);
				}else if("荐书".equals(menuItem.getMenuName())){
					Intent intentFrjs= new Intent(IndexActivity.this, IndexSktFrjsActivity.class);
					startActivity(intentFrjs);
				}else if("榜单".equals(menuItem.getMenuName())){
					Intent billboardIntent = new Intent(mContext,BookQueryBillboard.class);
					startActivity(billboardIntent);
				} else {
					IndexActivity.this.showToast("即将开通,敬请期待！", Toast.LENGTH_SHORT);
				}
			} // end of onItemClick
		});

	}
	@Override
	protected void onDestroy() {
		// Removing message 0 keeps a pending first-run popup from being shown after the activity
		// is destroyed.
		mSlidingPlayView.stopPlay();
		popupHandler.removeMessages(0);
		super.onDestroy();
	}
}
