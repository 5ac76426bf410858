/*
 * Shows a pager with two child pages, a LowerCountyFragment and a LowerEstateFragment, under a
 * header with a help icon and a right-hand icon. onCreateView keeps one inflated view across view
 * recreations. It then refreshes the LowerCityEstateUtils cache, builds the page and title lists,
 * and wires the pager to the tab strip. While the preference flag "qxjjzIsFirst" is still true,
 * popupHandler shows a guide popup one second after setup and then clears the flag. The help icon
 * opens the same popup on demand, and the cache is reloaded whenever the fragment is shown again.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.NewLookWindowVpAdapter;
import com.sh.labor.book.fragment.bookindex.LowerCountyFragment;
import com.sh.labor.book.fragment.bookindex.LowerEstateFragment;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.LowerCityEstateUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
*
* 描述：矩阵 功能
*
*/
public class IndexJuZhenFragment extends Fragment implements View.OnClickListener   {

	private Context mContext;
	private TextView headTitle;
	private ImageView headImg,headRight,imgQuestion;
	private ViewPager vp;
	private NewLookWindowVpAdapter vpAdapter;
	private List<Fragment> fragments;
	private List<String> strs;
	private OperatePopupWindow pop;
	private LowerCityEstateUtils iUtils;
	private CategoryTabStrip topTabs;
	/**
	 * Inflated once and kept for the fragment's lifetime, so a recreated view hierarchy gets back
	 * the same widgets.
	 */
	private View view;
	private boolean isFirst;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_index_level_county, container, false);
		}
		// An Android view can have only one parent, so the kept view is detached from any earlier
		// container before the new one adds it.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		mContext = getActivity();
		iUtils = new LowerCityEstateUtils(mContext);
		iUtils.initCache();
		// initData must run before initView, because the pager adapter is built from fragments and
		// strs.
		initData();
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Drops a pending guide message so it cannot fire after the view is gone. If the view is
		// destroyed within the first second, the flag is never cleared and the guide shows again
		// next time.
		popupHandler.removeMessages(0);
		super.onDestroyView();
	}

	private void initView() {
		headTitle = (TextView) view.findViewById(R.id.head_tv_title);
		headTitle.setText("区县(产业局)矩阵");

		headImg = (ImageView) view.findViewById(R.id.head_img_back);
		headImg.setVisibility(View.GONE);
		
		imgQuestion = (ImageView) view.findViewById(R.id.head_img_question);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		
		headRight = (ImageView) view.findViewById(R.id.head_img_right);
		headRight.setOnClickListener(this);

		vp = (ViewPager) view.findViewById(R.id.vp);
		topTabs = (CategoryTabStrip)view.findViewById(R.id.category_strip);
		topTabs.setBackgroundResource(R.color.customer_hsv_bg);

		// The child fragment manager is used because the pages are nested inside this fragment.
		vpAdapter = new NewLookWindowVpAdapter(getChildFragmentManager(), fragments, strs);
		vp.setAdapter(vpAdapter);
		topTabs.setViewPager(vp);
		
		pop = new OperatePopupWindow(mContext,R.drawable.qxjjz_guide);
		// Defaults to true, so the guide is scheduled until the handler writes false after the
		// first showing.
		isFirst = SharePreferenceUtils.getValue("qxjjzIsFirst", true);
		if(isFirst){
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}

	}
	
	private void showPopupWindow(){
		// Centres the popup over the R.id.ll view of the kept layout, so the layout must contain
		// that id.
		pop.showAtLocation((View) view.findViewById(R.id.ll),Gravity.CENTER, 0, 0);
		pop.update();
	}
	
	/**
	 * Message 0 is the only case handled: it shows the guide and then records that it has been
	 * seen.
	 */
	private Handler popupHandler = new Handler(){
		public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 0:
	        	showPopupWindow();
	        	SharePreferenceUtils.writeDefData("qxjjzIsFirst", false);
	        	
	            break;
	        }
	    }
	};

	private void initData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new LowerCountyFragment());
		fragments.add(new LowerEstateFragment());
		// Titles pair with fragments by index, so the first title labels the county page and the
		// second labels the estate page.
		strs = new ArrayList<String>();
		strs.add("                 区县             ");
		strs.add("            产业局");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads the cache only when the fragment becomes visible. onCreateView already covers
		// the first display.
		if(!hidden){
			iUtils.initCache();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_img_back:
			getActivity().finish();
			break;
		case R.id.head_img_right:
			IdenticalUtils.skipToMessageInterface(mContext);
			break;
			
		case R.id.head_img_question:
			showPopupWindow();
			break;
		}
	}

}
