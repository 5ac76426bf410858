/*
 * Shows a map of places found by keyword search, with a numbered marker and a list row for each
 * hit. Creating the view sets up the map once, turns on the device-location layer and starts an
 * asynchronous keyword search. Location callbacks store the city code and coordinates that later
 * searches use. onPoiSearched turns each result into a numbered marker and a PoiSearchModel row in
 * searchResultList, which the adapter displays. Tapping a row recenters the map and, through
 * mHandler, highlights the marker whose snippet equals the row's address, the same repaint a
 * marker tap triggers.
 */
package com.sh.labor.book;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sh.labor.book.adapter.PoiSearchResultAdapter;
import com.sh.labor.book.model.PoiSearchModel;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.drawlayout.EasingType;
import com.sh.labor.book.ui.customer.drawlayout.ElasticInterpolator;
import com.sh.labor.book.ui.customer.drawlayout.Panel;
import com.sh.labor.book.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 妈妈地图Activity
 */
public class YzfwAxmmxwMmdtActivity extends Fragment implements LocationSource, AMapLocationListener,
		PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener {

	private MapView mv_nearby;
	private AMap aMap;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
	 * non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Created lazily in activate, then stopped, destroyed and nulled in deactivate, so the next
	 * activate after a pause builds a fresh client.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private String cityCode; // 城市编码
	private double lat; // 纬度
	private double lon; // 经度
	private static final int KEY_SEARCH = 1001;
	/**
	 * Holds the latest query issued by doSearch; onPoiSearched drops any result whose query does
	 * not equal it, so a late reply from an older search is ignored.
	 */
	private PoiSearch.Query query; // Poi查询条件类
	private ListView lv_result; // 查询结果的ListView
	/**
	 * The same list instance is cleared and refilled on every successful search and handed to the
	 * adapter, so rows keep the order in which the markers were numbered.
	 */
	private List<PoiSearchModel> searchResultList = new ArrayList<PoiSearchModel>(); // 被搜索到的POI节点的信息列表
	private PoiSearchResultAdapter poiSearchResultAdapter = null; // POI结果列表适配器
	private Panel pl_result; // 底部搜索结果Panel
	private TextView tv_head_title; // 标题显示

	private ProgressHUD mProgressHUB = null; // 进度条

	/**
	 * Receives the tapped row as msg.obj and scans the markers from getMapScreenMarkers for one
	 * whose snippet equals that row's address. The first match gets the same repaint as a direct
	 * tap, so when two results share an address the first marker found wins.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<Marker> markers = aMap.getMapScreenMarkers();
			PoiSearchModel mo = (PoiSearchModel) msg.obj;
			for (Marker marker : markers) {
				// 判断是否是同一个item,是的执行 onMarkerClick
				if (mo.getAddress().equals(marker.getSnippet())) {
					onMarkerClick(marker);
					break;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_yzfw_axmmxw_mmdt, container,
				false);
		mv_nearby = (MapView) view.findViewById(R.id.mv_nearby);
		pl_result = (Panel) view.findViewById(R.id.pl_result);
		lv_result = (ListView) view.findViewById(R.id.lv_result);
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards the get below, since rows exist only after a successful search.
				if ((searchResultList != null) && (searchResultList.size() > 0)) {
					pl_result.setOpen(false, true);
					PoiSearchModel mo = searchResultList.get(position);
					CameraUpdate update = CameraUpdateFactory
							.changeLatLng(new LatLng(mo.getLat(), mo.getLont()));
					aMap.moveCamera(update);
					// The highlight is posted 100 ms later instead of being run here, so the
					// marker scan happens after the camera move has been issued; onDestroyView
					// removes any message still pending.
					Message msg = Message.obtain();
					msg.obj = mo;
					mHandler.sendMessageDelayed(msg, 100);
				}

			}
		});
		// 创建地图视图
		mv_nearby.onCreate(savedInstanceState);

		pl_result.setInterpolator(new ElasticInterpolator(EasingType.Type.OUT,
				1.0f, 0.3f));
		 tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);

		// init must come after mv_nearby.onCreate, because it reads the map from that view and
		// starts a search that shows the progress dialog.
		init();

		return view;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The map, marker listener and location style are set up once per map view. Later calls
		// to init with the same view only rebuild the progress dialog and search again.
		if (aMap != mv_nearby.getMap()) {
			aMap = mv_nearby.getMap();
			aMap.setOnMarkerClickListener(this);
			setUpMap();
		}
		// 进度条
		mProgressHUB = CommonUtils.createProgressDialog(getActivity(), "获取数据中...", true);
		// Passing false limits the search by city code instead of a 3000 m circle. cityCode is
		// filled only by onLocationChanged, so a search made before the first fix passes null.
		doSearch("爱心妈咪小屋", false);

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// 自定义系统定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		// 将自定义的 myLocationStyle 对象添加到地图上
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13)); // 地图显示大小
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setCompassEnabled(false);// 指南针
		// This later call overrides the false set earlier, so the locate button is shown.
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Because setLocationSource(this) came first, enabling the layer lets the map call
		// activate and deactivate on this fragment.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,false表示隐藏定位层并不可触发定位,默认是false
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mv_nearby.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mv_nearby.onPause();
		// Stopping location here destroys the client, so activate has to build a new one on
		// resume. mListener is cleared so that stray fixes are ignored until then.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending highlight messages are dropped before the map is destroyed, so handleMessage
		// never queries a destroyed map.
		mHandler.removeCallbacksAndMessages(null);
		mv_nearby.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mv_nearby.onSaveInstanceState(outState);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// A client is built and started only when none exists, so a repeated activate replaces the
		// listener without starting a second client.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 开始定位
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if ((mListener != null) && (amapLocation != null)) {
			// Error code 0 marks a usable fix. Only then are the city code and coordinates stored
			// for doSearch and the location dot updated; other codes are only logged.
			if ((amapLocation != null) && (amapLocation.getErrorCode() == 0)) {
				cityCode = amapLocation.getCityCode();
				lat = amapLocation.getLatitude();
				lon = amapLocation.getLongitude();
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	/**
	 * 地图查询
	 * 
	 * @param keyword
	 *            爱心妈咪小屋
	 * @param isAround
	 *            true:在当前位置周边3000米范围内搜索 false:只在当前城市中搜索
	 */
	public void doSearch(String keyword, boolean isAround) {
		// 显示进度度条
		mProgressHUB.show();
		// 构造查询条件：关键字、POI搜索类型（空）、城市编码
		query = new PoiSearch.Query(keyword, "", cityCode);
		// With page 0 and at most 10 hits per page, markers are numbered 1 to 10 at most.
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查询页码
		// PoiSearch对象
		PoiSearch poiSearch = new PoiSearch(getActivity(), query);
		// 设置搜索区域为以当前位置为圆心，其周围3000米范围
		if (isAround) {
			// lat and lon hold the last fix, or 0.0 if none has arrived yet.
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat,
					lon), 3000));
		}
		// 设置查询监听事件
		poiSearch.setOnPoiSearchListener(this);
		// 发起异步查询
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}

	/**
	 * 搜索查询
	 * 
	 * @param poiResult
	 *            查询结果
	 * @param rCode
	 *            0或1000为查询成功,其他的为失败
	 */
	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// 关闭进度度条
		mProgressHUB.dismiss();
		// Codes 1000 and 0 count as success. Any other code first closes the dialog and then
		// reaches only the toast branches at the end.
		if (rCode == 1000 || rCode == 0) {
			if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
				if (poiResult.getQuery().equals(query)) {// 是否是同一条
					ArrayList<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

					// The list is cleared even when the new search returns nothing.
					searchResultList.clear(); // 先清理一下
					// 如果那POI个数等于0说明没有相应的结果
					if (poiItems.size() == 0) {
						Toast.makeText(getActivity(), "没有匹配的结果", Toast.LENGTH_SHORT)
								.show();
					} else {
						// i numbers the results from 1. It labels the marker icon, is stored as
						// the marker's object for later repaints, and picks the first result to
						// centre the camera on.
						int i = 1;
						for (PoiItem pi : poiItems) {
							TextView tv = new TextView(getActivity());
							tv.setBackgroundResource(R.drawable.mymarker);
							tv.setText(i + "");
							tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
							tv.setTextColor(Color.WHITE);

							MarkerOptions mo = new MarkerOptions();
							// The snippet is the key that mHandler and onMarkerClick use to match
							// rows and markers, so it has to equal the address set on the row
							// below.
							mo.snippet(pi.getSnippet()); // poi的地址
							LatLonPoint lp1 = pi.getLatLonPoint();
							mo.position(new LatLng(lp1.getLatitude(), // 纬度
									lp1.getLongitude())); // 经度
							mo.title(pi.getTitle());
							mo.perspective(true); // 设置在地图Marker是否有3D的视觉效果
							// 自定义marker图标
							mo.icon(BitmapDescriptorFactory.fromView(tv));
							if (i == 1) {
								CameraUpdate update = CameraUpdateFactory
										.changeLatLng(new LatLng(lp1
												.getLatitude(), lp1
												.getLongitude()));
								aMap.moveCamera(update);
							}
							// 在地图上添加 Marker
							Marker marker = aMap.addMarker(mo);
							// onMarkerClick reads this number back to redraw the label when it
							// swaps the icon.
							marker.setObject(i + "");
							i++;
							// 添加搜索结果
							PoiSearchModel pm = new PoiSearchModel();
							pm.setAddress(pi.getSnippet());
							pm.setTitle(pi.getTitle());
							pm.setDistance(pi.getDistance() + "");
							pm.setLat(lp1.getLatitude());
							pm.setLont(lp1.getLongitude());
							// Keeps the text before the first semicolon, so "A;B;C" becomes "A". A
							// string that starts with a semicolon has indexOf 0 and is kept whole.
							String typedes = pi.getTypeDes();
							if (typedes.indexOf(";") > 0) {
								pm.setType(typedes.split(";")[0]);
							} else {
								pm.setType(typedes);
							}
							searchResultList.add(pm);
						}
						showSearchResultList(); // 显示结果列表
						List<SuggestionCity> suggestionCities = poiResult
								.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有一些搜索结果推荐，这里取得推荐城市列表
						// 如果市区两级的数据都为空说明没有搜索结果
						if ((poiItems != null && poiItems.size() > 0)
								|| (suggestionCities != null && suggestionCities
										.size() > 0)) {
						} else {
							Toast.makeText(getActivity(), "没有匹配的结果",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} else if (rCode == 27) {
			// Code 27 gets the network toast and code 32 the key toast; any other failure code
			// shows nothing.
			Toast.makeText(getActivity(), "网络异常,请检查网络", Toast.LENGTH_SHORT)
					.show();
		} else if (rCode == 32) {
			Toast.makeText(getActivity(), "key错误", Toast.LENGTH_SHORT).show();
		}
	}

	// 显示结果列表
	public void showSearchResultList() {
		// An empty list hides the panel and skips the adapter, so the panel only appears after a
		// non-empty result.
		if (searchResultList.size() > 0) {
			pl_result.setVisibility(View.VISIBLE); // 显示搜索结果
			refreshListView();
		} else {
			pl_result.setVisibility(View.GONE); // 隐藏搜索结果
		}
	}

	// 刷新列表,给ListView赋值
	public void refreshListView() {
		// The adapter is built on the first non-empty result; later searches hand it the same list
		// and notify it.
		if (poiSearchResultAdapter == null) {
			poiSearchResultAdapter = new PoiSearchResultAdapter(getActivity(),
					searchResultList);
			lv_result.setAdapter(poiSearchResultAdapter);
		} else {
			// 更新适配器数据源
			poiSearchResultAdapter.setList(searchResultList);
			poiSearchResultAdapter.notifyDataSetChanged(); // 刷新数据列表
		}
	}

	/**
	 * Redraws every marker from getMapScreenMarkers that has a non-empty snippet. The tapped one
	 * gets the mymarker_b background and the rest get mymarker, each labelled with the number
	 * stored as its object. Markers without a snippet keep their icon.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		List<Marker> markers = aMap.getMapScreenMarkers();
		for (Marker item : markers) {
			if (!TextUtils.isEmpty(item.getSnippet())) { // 过滤当前地址
				// Markers are matched by their toString text, not by reference.
				if (item.toString().equals(marker.toString())) {
					TextView tv = new TextView(getActivity());
					tv.setBackgroundResource(R.drawable.mymarker_b);
					tv.setText(item.getObject() + "");
					tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					tv.setTextColor(Color.WHITE);
					item.setIcon(BitmapDescriptorFactory.fromView(tv));
				} else {
					TextView tv = new TextView(getActivity());
					tv.setBackgroundResource(R.drawable.mymarker);
					tv.setText(item.getObject() + "");
					tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					tv.setTextColor(Color.WHITE);
					item.setIcon(BitmapDescriptorFactory.fromView(tv));
				}
			}
		}
		// Returning false leaves the map's own tap handling in place.
		return false;
	}

}
