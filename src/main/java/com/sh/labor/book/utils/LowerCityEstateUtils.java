/*
 * Fetches a county data set from the server, caches the raw JSON and its expiry in shared
 * preferences, and can fill a grid with either its city list or its estate list. getData posts the
 * request and, for type 1 or 2, passes the reply to refreshView. Any other type, such as the 3
 * used by initCache, only refreshes the cache. refreshView turns the chosen list into grid menu
 * items and, when an item is tapped, opens the lower index screen with that item's codes.
 */
package com.sh.labor.book.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.App;
import com.sh.labor.book.PublicLowerIndexActivity;
import com.sh.labor.book.adapter.LowerCityEstateAdapter;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.model.LowerCityEstateItemModel;
import com.sh.labor.book.model.LowerCityEstateModel;
import com.sh.labor.book.ui.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LowerCityEstateUtils {
	private Context mContext;
	private ProgressHUD mProgress;
	/**
	 * Items behind the grid; replaced on each type 1 or 2 refresh and indexed by the tapped
	 * position.
	 */
	private List<LowerCityEstateItemModel> cityEstates = new ArrayList<LowerCityEstateItemModel>();
	private GridView gridView;
	private LowerCityEstateAdapter cityEstateAdapter;
	/**
	 * Used to test whether the cached expiry time has passed.
	 */
	private IdenticalUtils iUtils;
	
	public LowerCityEstateUtils(Context mContext) {
		this.mContext = mContext;
		mProgress = CommonUtils.createProgressDialog(mContext, "正在加载..", false);
		iUtils = new IdenticalUtils(mContext);
	}
	
	/**
	 * Requests fresh data only when no cache is stored or its expiry has passed; type 3 skips any
	 * grid update.
	 */
	public void initCache() {
		String jsonData = SharePreferenceUtils.getValue("juzhen_data","");
		String expireTime = SharePreferenceUtils.getValue("juzhen_expire_time","");
		if(jsonData!=null && !TextUtils.isEmpty(jsonData)){
			if(iUtils.judgeTimeIsOverdue(expireTime)){
				getData(3, null);
			}
		}else{
			getData(3, null);
		}
		
	}

	public void getData(final int type, GridView gv) {
		mProgress.show();
		// gv may be null for a cache-only call, because it is used only when type is 1 or 2.
		gridView = gv;
		RequestParams params = new RequestParams();
		// uid is sent only for a logged-in member, and did only when a registration id exists.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}

		WebUtils.sendPostMethodRequest("http://app-api.example/apiv2/api/Common/QueryCounties", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mProgress.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// The grid is refreshed before the cache writes, so a JSONException from
					// refreshView skips the writes and leaves the old cache in place.
					if (type == 1 || type == 2)
						refreshView(gridView, type, jsonObject.toString());
					// The whole reply is stored whatever its return code.
					SharePreferenceUtils.writeDefData(
							"juzhen_data", jsonObject.toString());
					SharePreferenceUtils.writeDefData(
							"juzhen_expire_time",
							jsonObject.optString("expire_time"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgress.dismiss();
				Toast.makeText(mContext, "网络异常，请重试!", Toast.LENGTH_SHORT)
						.show();
				super.onFailure(error, msg);
			}
		});
	}

	public void refreshView(GridView gv, int type, String jsonData)
			throws JSONException {
		this.gridView = gv;
		LowerCityEstateModel cityEstate = LowerCityEstateModel
				.getObjectFromJson(jsonData);
		if (cityEstate != null) {
			// A type other than 1 or 2 keeps the previous list.
			if (type == 1) {
				cityEstates = cityEstate.getCityList();
			} else if (type == 2) {
				cityEstates = cityEstate.getEstateList();
			} 
			if (cityEstate != null) {
				if ("I0001".equals(cityEstate.getReturnCode())) {
					// Each item becomes a menu entry with its name and image URL in the same
					// order, so grid positions match cityEstates indices.
					List<BookIndexFunction> functions = new ArrayList<BookIndexFunction>();
					for (int i = 0; i < cityEstates.size(); i++) {
						BookIndexFunction bif = new BookIndexFunction();
						bif.setMenuName(cityEstates.get(i).getName());
						bif.setIconName(cityEstates.get(i).getImgUrl());
						functions.add(bif);
					}
					cityEstateAdapter = new LowerCityEstateAdapter(mContext, functions);
					gridView.setAdapter(cityEstateAdapter);
					// The listener reads cityEstates at click time, so it uses the list from the
					// latest refresh.
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(mContext, PublicLowerIndexActivity.class);
							intent.putExtra("title", cityEstates.get(position).getName());
							intent.putExtra("indexColumnId", cityEstates.get(position).getCode());
							// Each item's module list needs at least three entries; entries 0, 1
							// and 2 supply the three column ids in that order.
							intent.putExtra("zghdColumnId", cityEstates.get(position).getModuleList().get(0).getCode());
							intent.putExtra("dtzxColumnId", cityEstates.get(position).getModuleList().get(1).getCode());
							intent.putExtra("zgflColumnId", cityEstates.get(position).getModuleList().get(2).getCode());
							mContext.startActivity(intent);
						}
					});
				} else {
					// A non-success code shows the server's message and leaves the grid unchanged.
					Toast.makeText(mContext, cityEstate.getReturnMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "数据错误！", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
