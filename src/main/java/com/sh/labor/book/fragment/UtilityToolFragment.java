/*
 * Shows a grid of utility tools and routes each tap by the item's type code. The list from
 * UtilityItem.getUtilityToolList backs the adapter, and clicks look items up in the same list by
 * position. Web tools open in NewsActivity with a title, a URL and the type extra "game". Types 1,
 * 2, 3 and 5 open their own calculator activities, and any other code shows a coming-soon toast.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.NewsActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.UtilityToolFiveGoldActivity;
import com.sh.labor.book.UtilityToolHzbzSpendActivity;
import com.sh.labor.book.UtilityToolOvertimeActivity;
import com.sh.labor.book.UtilityToolPersonalTaxActivity;
import com.sh.labor.book.adapter.UtilityItemAdapter;
import com.sh.labor.book.model.UtilityItem;

import java.util.List;

/**
 * 实用工具
 * 
 * */
public class UtilityToolFragment extends Fragment implements AdapterView.OnItemClickListener {

	private Context mContext;
	private View view;
	private TextView titleText, titleBack, titleRight;
	/**
	 * This Intent is shared by every click, so extras build up on it. For example, after a type 4
	 * tap, tapping type 1 opens UtilityToolOvertimeActivity with the earlier title, url and type
	 * still attached.
	 */
	private Intent mIntent = new Intent();

	private GridView utilityToolGv;
	private List<UtilityItem> mUtilities;
	private UtilityItemAdapter mUtilityToolAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept so the grid survives the view being recreated.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_utility_tool, container,
					false);
		}
		// The reused view is detached from any old parent first, because a View can have only one
		// parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		mContext = getActivity();
		// getData must come before initView, because initView builds the adapter from mUtilities.
		// In the reverse order the adapter would get null.
		getData();
		initView();
		return view;
	}

	
	/**
	 * 初始化界面组件
	 * */
	private void initView(){
		titleText = (TextView) view.findViewById(R.id.tv_head_title);
		titleBack = (TextView) view.findViewById(R.id.tv_head_back);
		titleRight = (TextView) view.findViewById(R.id.tv_right);
		utilityToolGv = (GridView) view.findViewById(R.id.utility_tool_gv);
		titleRight.setVisibility(View.GONE);
		// The back control is hidden, so this screen offers no header back action.
		titleBack.setVisibility(View.GONE);
		titleText.setText("实用工具");
		mUtilityToolAdapter = new UtilityItemAdapter(mContext, mUtilities);
		utilityToolGv.setAdapter(mUtilityToolAdapter);
		utilityToolGv.setOnItemClickListener(this);
	}
	
	
	/**
	 * 获取数据
	 * */
	private void getData(){
		mUtilities = UtilityItem.getUtilityToolList();
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid has no header row, so the click position indexes mUtilities directly.
		UtilityItem utilityItem = mUtilities.get(position);
		// NewsActivity is set first for the web branches. The calculator branches replace the
		// class before starting.
		mIntent.setClass(mContext, NewsActivity.class);
		// Types 4, 6, 7, 8, 9 and 12 take their title from the item text and open a fixed page
		// inside NewsActivity.
		if(utilityItem.getType() == 4){
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://www.shgjj.com/app/wap/tools_ammount1.html");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		} else if(utilityItem.getType() == 6){
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://weather.dashenw.cn/v1/index.php?act=forcast");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		} else if(utilityItem.getType() == 7){
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://www.semc.gov.cn/weixin/shanghai.html");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		} else if(utilityItem.getType() == 8){
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://weather.dashenw.cn/index.php?s=/addon/Life/Life/show.html");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		} else if(utilityItem.getType() == 9){
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://203.0.113.10/xbus/busline.html?cityId=034");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		} else if(utilityItem.getType() == 12){
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://wy.guahao.com/cityService/2?guahaoServer=http://wx.wy.guahao.com");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		} else if (utilityItem.getType() == 1) {
			// Types 1, 2, 3 and 5 each open a dedicated calculator activity instead of a web page.
			mIntent.setClass(mContext, UtilityToolOvertimeActivity.class);
			startActivity(mIntent);
		} else if (utilityItem.getType() == 2) {
			mIntent.setClass(mContext, UtilityToolFiveGoldActivity.class);
			startActivity(mIntent);
		} else if (utilityItem.getType() == 3) {
			mIntent.setClass(mContext, UtilityToolPersonalTaxActivity.class);
			startActivity(mIntent);
		} else if (utilityItem.getType() == 5) {
			mIntent.setClass(mContext, UtilityToolHzbzSpendActivity.class);
			startActivity(mIntent);
		} else if (utilityItem.getType() == 10) {
			// Types 10 and 13 use fixed titles instead of the item's text.
			mIntent.setClass(mContext, NewsActivity.class);
			mIntent.putExtra("title", "航班查询");
			mIntent.putExtra("url", "http://search.oem.cootekservice.com/shengongshe_page/flight.html");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		} else if (utilityItem.getType() == 13) {
			mIntent.setClass(mContext, NewsActivity.class);
			mIntent.putExtra("title", "触宝电话");
			mIntent.putExtra("url", "http://search.cootekservice.com/page_v3/activity_shengongshe.html");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		} else {
			// Any code not listed above, for example 11, only shows this toast.
			Toast.makeText(mContext, "即将开放，敬请期待!", Toast.LENGTH_SHORT).show();
		}
	}

}
