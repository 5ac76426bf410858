/*
 * Shows a paged, pull-to-refresh list for the "0506"/"项目资助" channel, with header buttons for back,
 * messages and a guide image. IdenticalUtils keeps the page index and runs every query, so this
 * activity only moves that index and asks for another load. A preference flag, which defaults to
 * true, decides whether the guide pops up one second after creation. The handler clears that flag
 * when it shows the guide, so the automatic popup happens only once. onDestroy drops the pending
 * popup message.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.List;

public class CkyXmzcActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private Context mContext;
	private Intent mIntent = new Intent();

	private List<IndexListFunction> listItems;
	private IndexGatherListAdapter adapter;

	private XListView listView;
	private IdenticalUtils iUtils;
	// 设置初始下啦刷新和加载更多之前的状态
	private Handler mHandler = new Handler();// 主UI中的多线程
	private TextView headTitle;
	private ImageView headBack, headRight;
	private ImageView imgQuestion;
	private OperatePopupWindow pop;

	/**
	 * Read once in onCreate; the stored flag, not this field, is what later launches check.
	 */
	private boolean isFirst;//是否为第一次进入


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cky_xmzz);
		mContext = this;
		iUtils = new IdenticalUtils(mContext, "正在加载");
		initView();
		initUI();
		isFirst = SharePreferenceUtils.getValue("ckyxmzcIsFirst", true);
		if(isFirst) {
			// Message 0 is the first-visit guide; the one-second delay lets the window attach
			// before the popup is anchored to it.
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
		popupHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected void onDestroy() {
		// A guide still queued when the activity ends would try to show on a finished window, so
		// it is removed first.
		popupHandler.removeMessages(0);
		super.onDestroy();
	}

	private void initView(){
		headBack = (ImageView)findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView)findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("项目资助");
		imgQuestion = (ImageView)findViewById(R.id.head_img_question_no_horizontal_scrollview);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		headRight = (ImageView)findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		// One popup instance serves both the automatic first-visit display and the question-mark
		// button.
		pop = new OperatePopupWindow(this, R.drawable.ckyxmzz_guide);
	}
	/**
	 * 内容摘要：弹出引导页面
	 */
	private void showPopupWindow() {
		// The popup is centred over the R.id.ll view and needs that view to be attached.
		pop.showAtLocation(
				(View) findViewById(R.id.ll),
				Gravity.CENTER, 0, 0);
		pop.update();
	}
	private void initUI(){
		listView = (XListView)findViewById(R.id.index_cky_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// Fills the list from cache using the same code and title that refresh and load-more query
		// with.
		iUtils.initListCache(listView, "0506", "项目资助");
	}

	@Override
	public void onRefresh() {
		// The reset and reload run one second after the pull, on the main thread.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh always starts over: after pages 1 to 3 were loaded, the next query asks
				// for page 1.
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "0506", "项目资助");
				IdenticalUtils.listViewOnLoad(listView);
			}
		},1000);
	}

	@Override
	public void onLoadMore() {
		// Each pull-up asks for the next page, so index 2 becomes 3 before the query.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView, "0506", "项目资助");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_back_no_horizontal_scrollview:
				finish();
				break;
			case R.id.head_img_right_no_horizontal_scrollview:
				//消息
				IdenticalUtils.skipToMessageInterface(mContext);
				break;
			//右上角弹性图片
			case R.id.head_img_question_no_horizontal_scrollview:
				showPopupWindow();
				break;
			default:
				break;
		}
	}
	/**
	 * Only what == 0 does anything; after showing the guide it writes false under the same key
	 * onCreate reads.
	 */
	private Handler popupHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					showPopupWindow();
					SharePreferenceUtils.writeDefData("ckyxmzcIsFirst", false);
					break;
				default:
					break;
			}
		}
	};
}
