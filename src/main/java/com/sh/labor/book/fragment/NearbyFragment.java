/*
 * Shows an AMap map centred on the device's location and runs keyword searches for points of
 * interest, either across the current city or within a radius of the last fix. The map calls
 * activate and deactivate on this class as its location source, and each successful fix updates
 * the shared lat, lon and cityCode that doSearch reads. onPoiSearched turns the response into
 * numbered markers plus list rows in the same order, and a click on a row or a marker redraws the
 * markers so that one stands out. The MapView must receive every fragment lifecycle call in step.
 */
package com.sh.labor.book.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.sh.labor.book.AroundSearchActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.PoiSearchResultAdapter;
import com.sh.labor.book.model.PoiSearchModel;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.drawlayout.EasingType;
import com.sh.labor.book.ui.customer.drawlayout.ElasticInterpolator;
import com.sh.labor.book.ui.customer.drawlayout.Panel;
import com.sh.labor.book.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own location source, location listener, editor listener, search listener and
 * marker listener, so every map and search callback lands in this one instance and shares its
 * fields.
 */
public class NearbyFragment extends Fragment implements OnClickListener, LocationSource,
        AMapLocationListener, OnEditorActionListener, OnPoiSearchListener, OnMarkerClickListener {


    private AMap aMap;
    private MapView mv_nearby;//地图
    private EditText et_search;//搜索输入框
    private LinearLayout ll_around;//搜索附近商户
    private ListView lv_result;//结果集
    private ImageView iv_del;//清空按钮
    private Panel pl_result;//弹出

    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private static final int KEY_SEARCH = 1001;
    private TextView tv_head_title;//标题

    /**
     * Rows are added in result order, so list position p matches the marker numbered p + 1.
     */
    private List<PoiSearchModel> searchResultList = new ArrayList<PoiSearchModel>();//结果集List
    private PoiSearchResultAdapter poiSearchResultAdapter = null;//结果adapter

    /**
     * Set only on a successful fix in onLocationChanged; before the first fix they stay 0.0 and
     * null and doSearch still uses them.
     */
    private double lat, lon;//经纬度
    private String cityCode;

    /**
     * Replaced by every doSearch; onPoiSearched drops any response whose query no longer equals
     * this one.
     */
    private PoiSearch.Query query;// Poi查询条件类

    /**
     * The markers added for the current results, kept so the next search or the around flow can
     * remove exactly those.
     */
    private List<Marker> resultMarkers = new ArrayList<Marker>();

    private ProgressHUD mProgressHUB = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nearby_fragment, container, false);
        mv_nearby = (MapView) view.findViewById(R.id.mv_nearby);

        pl_result = (Panel) view.findViewById(R.id.pl_result);
        lv_result = (ListView) view.findViewById(R.id.lv_result);
        lv_result.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Closes the panel and centres on the tapped row, then posts the row to mHandler
                // to highlight its marker.
                if (searchResultList != null && searchResultList.size() > 0) {
                    pl_result.setOpen(false, true);
                    PoiSearchModel mo = searchResultList.get(position);
                    CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(mo.getLat(), mo.getLont()));
                    aMap.moveCamera(update);
                    Message msg = Message.obtain();
                    msg.obj = mo;
                    // The marker lookup searches only on-screen markers, so it runs 100 ms later,
                    // after the camera has moved to the row's position.
                    mHandler.sendMessageDelayed(msg, 100);
                }
            }
        });
        // The MapView has to receive the fragment's lifecycle calls, starting here with the saved
        // state; onResume, onPause, onSaveInstanceState and onDestroyView below forward the rest.
        mv_nearby.onCreate(savedInstanceState);//当前状态保存
        view.findViewById(R.id.tv_head_back).setVisibility(View.GONE);
        view.findViewById(R.id.tv_right).setVisibility(View.GONE);
        et_search = (EditText) view.findViewById(R.id.et_search);
        ll_around = (LinearLayout) view.findViewById(R.id.ll_around);
        iv_del = (ImageView) view.findViewById(R.id.iv_del);
        ll_around.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text also hides the result panel and brings back the around-search
                // entry; markers stay on the map.
                if (s.toString().length() > 0) {
                    iv_del.setVisibility(View.VISIBLE);
                } else {
                    ll_around.setVisibility(View.VISIBLE);
                    pl_result.setVisibility(View.GONE);
                    iv_del.setVisibility(View.GONE);
                }
            }
        });

        pl_result.setInterpolator(new ElasticInterpolator(EasingType.Type.OUT, 1.0f, 0.3f));
        tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
        init();

        return view;
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map is fetched and configured once per view; onDestroyView nulls aMap so a recreated
        // view sets it up again.
        if (aMap == null) {
            aMap = mv_nearby.getMap();
            aMap.setOnMarkerClickListener(this);
            setUpMap();
        }
        tv_head_title.setText("附近");
        et_search.setOnEditorActionListener(this);
        // One progress dialog is reused by every search: shown in doSearch and dismissed first
        // thing in onPoiSearched.
        mProgressHUB = CommonUtils.createProgressDialog(getActivity(), "获取数据中...", true);
        iv_del.setOnClickListener(this);
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        AMapOptions options = new AMapOptions();
        // Fixed starting camera at zoom 13, shown until a location fix arrives.
        options.camera(CameraPosition.fromLatLngZoom(new LatLng(31.267987, 121.485443), 13));
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(options.getCamera()));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //设置指南针
        aMap.getUiSettings().setCompassEnabled(false);
        // This later call overrides the false above, so the my-location button is shown.
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Enabling the location layer makes the map call activate with its listener, which starts
        // the location client.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    public void onResume() {
        super.onResume();
        mv_nearby.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mv_nearby.onPause();
        // Pausing stops and destroys the location client; when the map calls activate again, a new
        // client is created.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_nearby.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the marker references and the map before the MapView is destroyed.
        resultMarkers.clear();
        aMap = null;
        mv_nearby.onDestroy();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // Only one client exists at a time; a repeat activate just swaps the listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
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

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate (mListener is null) are ignored. Only error code 0
        // updates the stored position and moves the blue dot; any other code is only logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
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
     * 点击软键盘搜索
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor's default handling of the action in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch(et_search.getText().toString(), false);
        }
        return false;
    }

    /**
     * 根据关键字搜索附近商家
     */
    public void doSearch(String key, boolean isAround) {//isAround 是否是附近的商户
        mProgressHUB.show();
        // Empty type, with the last known city code, at 10 items per page, requesting the first
        // page only.
        query = new PoiSearch.Query(key, "", cityCode);// 查询类型为空
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(getActivity(), query);//创建PoiSearch对象
        // For the around flow the search is limited to a 3000 radius around the last fix;
        // otherwise it covers the whole city.
        if (isAround) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 3000));
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 地理搜索数据回调
     */
    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        mProgressHUB.dismiss();
        // Both 0 and 1000 count as success; codes 27 and 32 show toasts, and every other code ends
        // with the dialog dismissed and nothing shown.
        if (rCode == 0 || rCode == 1000) {//数据正常返回
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Skips stale responses: if the user searched again before this one returned,
                // query no longer matches.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    ArrayList<PoiItem> poiItems = result.getPois();
                    // Old rows and markers are removed before the check for an empty result, so an
                    // empty response still clears the map and list.
                    searchResultList.clear();
                    clearResultMarkers();
                    if (poiItems.size() != 0) {
                        int index = 1;
                        for (PoiItem pi : poiItems) {
                            TextView tv = new TextView(getActivity());
                            tv.setBackgroundResource(R.drawable.mymarker);
                            tv.setText(index + "");
                            tv.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                            tv.setTextColor(Color.WHITE);
                            MarkerOptions options = new MarkerOptions();
                            options.snippet(pi.getSnippet());//设置覆盖物的描述
                            LatLonPoint point = pi.getLatLonPoint();//设置坐标，以便于定位
                            options.position(new LatLng(point.getLatitude(), point.getLongitude()));
                            options.title(pi.getTitle());//设置坐标标记上方的题目
                            options.perspective(true);
                            options.icon(BitmapDescriptorFactory.fromView(tv));
                            // The camera centres on the first result only, e.g. with 4 items it
                            // moves to item 1 and the markers get labels 1 to 4.
                            if (index == 1) {
                                CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(point.getLatitude(), point.getLongitude()));
                                aMap.moveCamera(update);
                            }
                            Marker marker = aMap.addMarker(options);
                            resultMarkers.add(marker);
                            // The number is stored on the marker so onMarkerClick can redraw the
                            // icon with the same label.
                            marker.setObject(index + "");//设置覆盖物附加的属性
                            index++;
                            PoiSearchModel model = new PoiSearchModel();
                            // The address is the POI snippet, which is the same value given to the
                            // marker; mHandler relies on that to match a row to its marker.
                            model.setAddress(pi.getSnippet());
                            model.setTitle(pi.getTitle());
                            model.setDistance(pi.getDistance() + "");
                            model.setLat(point.getLatitude());
                            model.setLont(point.getLongitude());
                            String typeDes = pi.getTypeDes();
                            // Keeps the first segment of a multi-level type, e.g. "A;B;C" becomes
                            // "A"; a string with no ';', or one starting with ';', is kept whole.
                            if (typeDes.indexOf(";") > 0) {
                                model.setType(typeDes.split(";")[0]);
                            } else {
                                model.setType(typeDes);
                            }
                            searchResultList.add(model);
                        }
                        showSearchResultList();
                    } else {
                        Toast.makeText(getActivity(), "没有匹配的结果", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                    } else {
                        Toast.makeText(getActivity(), "没有匹配的结果", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (rCode == 27) {
            Toast.makeText(getActivity(), "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
        } else if (rCode == 32) {
            Toast.makeText(getActivity(), "key错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新list
     */
    public void showSearchResultList() {
        // An empty list hides the panel and shows the around-search entry again; otherwise the
        // adapter is created or refreshed.
        if (searchResultList.size() > 0) {
            ll_around.setVisibility(View.GONE);
            pl_result.setVisibility(View.VISIBLE);
            refreshListView();
        } else {
            ll_around.setVisibility(View.VISIBLE);
            pl_result.setVisibility(View.GONE);
        }
    }

    public void refreshListView() {
        // The adapter is created once around searchResultList; later refreshes hand it the same
        // list and notify it.
        if (poiSearchResultAdapter == null) {
            poiSearchResultAdapter = new PoiSearchResultAdapter(getActivity(), searchResultList);
            lv_result.setAdapter(poiSearchResultAdapter);
        } else {
            poiSearchResultAdapter.setList(searchResultList);
            poiSearchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text goes through afterTextChanged, which resets the panel and button
        // visibility.
        if (v == iv_del) {
            et_search.setText("");
        } else if (v == ll_around) {//跳转搜索
            Intent mIntent = new Intent(getActivity(), AroundSearchActivity_.class);
            startActivityForResult(mIntent, KEY_SEARCH);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The around screen returns its keyword under "key"; old markers are removed and a
        // radius-limited search is run with it.
        if (requestCode == KEY_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                // Clears the earlier search results before the new "around" search.
                clearResultMarkers();
                String key = data.getStringExtra("key");
                et_search.setText(key);
                doSearch(key, true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the markers of the last search from the map.
     */
    private void clearResultMarkers() {
        for (Marker m : resultMarkers) {
            m.remove();
        }
        resultMarkers.clear();
    }

    /**
     * Receives a PoiSearchModel from a list click and highlights the first on-screen marker whose
     * snippet equals the row's address.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<Marker> list = aMap.getMapScreenMarkers();
            PoiSearchModel mo = (PoiSearchModel) msg.obj;
            for (Marker i : list) {
                if (mo.getAddress().equals(i.getSnippet())) {
                    onMarkerClick(i);
                    break;
                }
            }
        }
    };

    /**
     * Redraws every on-screen marker that has a snippet, using mymarker_b for the clicked one and
     * mymarker for the rest, each keeping its stored number. Markers are matched by comparing
     * toString values.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        List<Marker> markers = aMap.getMapScreenMarkers();
        for (Marker m : markers) {
            String snippet = m.getSnippet();
            if (!TextUtils.isEmpty(snippet)) {
                if (m.toString().equals(marker.toString())) {
                    TextView tv = new TextView(getActivity());
                    tv.setBackgroundResource(R.drawable.mymarker_b);
                    tv.setText(m.getObject() + "");
                    tv.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    tv.setTextColor(Color.WHITE);
                    m.setIcon(BitmapDescriptorFactory.fromView(tv));
                } else {
                    TextView tv = new TextView(getActivity());
                    tv.setBackgroundResource(R.drawable.mymarker);
                    tv.setText(m.getObject() + "");
                    tv.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    tv.setTextColor(Color.WHITE);
                    m.setIcon(BitmapDescriptorFactory.fromView(tv));
                }
            }
        }
        // Returning false lets the map run its default marker click handling after the icons are
        // redrawn.
        return false;
    }
}
