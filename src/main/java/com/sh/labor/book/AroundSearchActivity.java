/*
 * Shows a map centred on the device position and runs keyword searches for points of interest,
 * drawing each hit as a numbered marker and listing it in a sliding panel. The AMap location
 * client fills lat, lon and cityCode, which doSearch later reads; initSearch runs from init, so
 * the first search may go out before any fix, with a null city code. Results arrive asynchronously
 * in onPoiSearched, which rebuilds searchResultList and resultMarkers together. A list tap moves
 * the camera, then a delayed handler message reuses onMarkerClick to highlight the matching
 * marker.
 */
package com.sh.labor.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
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
import com.sh.labor.book.adapter.PoiSearchResultAdapter;
import com.sh.labor.book.model.PoiSearchModel;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.drawlayout.EasingType;
import com.sh.labor.book.ui.customer.drawlayout.ElasticInterpolator;
import com.sh.labor.book.ui.customer.drawlayout.Panel;
import com.sh.labor.book.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.nearby_fragment)
public class AroundSearchActivity extends BookBaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, TextView.OnEditorActionListener, PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener {
    /**
     * Request code that onActivityResult checks before removing snippet-bearing markers from the
     * screen.
     */
    private static final int KEY_SEARCH = 1001;
    @ViewById
    public MapView mv_nearby;
    @ViewById
    public Panel pl_result;
    /**
     * Obtained once from mv_nearby in initView; the null check there relies on it starting as
     * null.
     */
    private AMap aMap;
    /**
     * Latitude and longitude of the last successful fix; both stay 0 until onLocationChanged
     * succeeds, and they are the centre of an around search.
     */
    private double lat;
    private double lon;
    /**
     * Callback handed over by the map in activate; onLocationChanged forwards fixes only while it
     * is non-null, and deactivate clears it.
     */
    private OnLocationChangedListener mListener;
    /**
     * Built lazily in activate and destroyed and nulled in deactivate, so each activate after a
     * pause creates a fresh client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private EditText et_search;
    private TextView tv_head_title;
    /**
     * Query of the latest doSearch call; onPoiSearched drops any result whose query is not equal
     * to it, so an answer to an older search cannot replace a newer one.
     */
    private PoiSearch.Query query;
    /**
     * City code of the last successful fix, used as the city of every query; null until a fix
     * arrives.
     */
    private String cityCode;
    /**
     * Entry i describes the marker numbered i + 1; onPoiSearched clears and refills this list
     * together with resultMarkers.
     */
    private List<PoiSearchModel> searchResultList = new ArrayList<PoiSearchModel>();
    /**
     * Markers drawn by the last search, kept so the next result can remove them before drawing its
     * own.
     */
    private List<Marker> resultMarkers = new ArrayList<Marker>();
    /**
     * Created on the first refresh over searchResultList, then reused through setList.
     */
    private PoiSearchResultAdapter poiSearchResultAdapter = null;
    @ViewById
    public ListView lv_result;
    /**
     * Loading dialog shown by doSearch and dismissed first thing in onPoiSearched.
     */
    private ProgressHUD mProgressHUB = null;

    private LinearLayout ll_around;

    private ImageView iv_del;

    /**
     * Runs after the annotated views are bound. mv_nearby.onCreate must come before initView,
     * which calls getMap, and initSearch must come last because doSearch uses mProgressHUB, which
     * initView creates.
     */
    @AfterViews
    public void init() {
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes searchResultList directly, which holds because the adapter
                // is built over that same list.
                if (searchResultList != null && searchResultList.size() > 0) {
                    pl_result.setOpen(false, true);
                    PoiSearchModel mo = searchResultList.get(position);
                    CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(mo.getLat(), mo.getLont()));
                    aMap.moveCamera(update);
                    Message msg = Message.obtain();
                    msg.obj = mo;
                    // handleMessage looks only at markers returned by getMapScreenMarkers, so the
                    // lookup is posted 100 ms after the camera move instead of running inline.
                    mHandler.sendMessageDelayed(msg, 100);
                }
            }
        });
        findViewById(R.id.tv_head_back).setVisibility(View.GONE);
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_around = (LinearLayout) findViewById(R.id.ll_around);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        ll_around.setOnClickListener(this);
        // Starts hidden, and showSearchResultList hides it again whenever results are shown.
        ll_around.setVisibility(View.GONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the clear icon. Emptying the box hides the icon and the result
                // panel, but the list contents and the markers stay.
                if (s.toString().length() > 0) {
                    iv_del.setVisibility(View.VISIBLE);
                } else {
                    pl_result.setVisibility(View.GONE);
                    iv_del.setVisibility(View.GONE);
                }
            }
        });
        // The map view is created with a null bundle, so no saved map state is restored into it.
        mv_nearby.onCreate(null);
        // Gives the result panel an elastic ease-out when it opens and closes.
        pl_result.setInterpolator(new ElasticInterpolator(EasingType.Type.OUT, 1, 0.3f));
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        initView();
        initSearch();
    }

    /**
     * 初始化AMap对象
     */
    private void initView() {
        // The guard keeps the marker listener and map setup from being applied a second time.
        if (aMap == null) {
            aMap = mv_nearby.getMap();
            aMap.setOnMarkerClickListener(this);
            setUpMap();
        }
        et_search.setOnEditorActionListener(this);
        mProgressHUB = CommonUtils.createProgressDialog(this, "获取数据中...", true);
        iv_del.setOnClickListener(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Styles the location dot and its accuracy circle, starts the camera at a fixed point at
        // zoom 13, and registers this activity as the location source. setMyLocationEnabled(true)
        // at the end is what lets the map call activate.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        // An alpha of 100 out of 255 makes the circle fill translucent.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        AMapOptions mapOptions = new AMapOptions();
        CameraPosition position = CameraPosition.fromLatLngZoom(new LatLng(31.267987, 121.485443), 13);
        mapOptions.camera(position);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setCompassEnabled(false);
        // This later call is the one that takes effect, so the location button is shown.
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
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
        // Stops and destroys the location client, so no fixes arrive while the activity is paused.
        deactivate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mv_nearby.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_nearby.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is built only when none exists. It
        // runs in high-accuracy mode and reports to onLocationChanged.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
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
        // Clearing the listener first turns any later onLocationChanged callback into a no-op.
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
        // Only error code 0 counts as success. On success, the city code and coordinates are
        // stored for later searches and the fix is passed on to draw the dot. A failure is only
        // logged and keeps the previous values.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                cityCode = amapLocation.getCityCode();
                lat = amapLocation.getLatitude();
                lon = amapLocation.getLongitude();
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action starts a search, and it is always city-wide (isAround false).
        // Returning false leaves the editor's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch(et_search.getText().toString(), false);
        }
        return false;
    }

    /**
     * Builds a query for key in cityCode with an empty type, asking for page 0 with up to 50
     * items. With isAround true, the search is limited to a 5000 m circle around lat/lon, which is
     * 0,0 before any fix. The answer comes back in onPoiSearched.
     */
    public void doSearch(String key, boolean isAround) {
        mProgressHUB.show();
        query = new PoiSearch.Query(key, "", cityCode);
        query.setPageSize(50);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        if (isAround) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 5000));// 设置周边搜索的中心点以及半径
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Left empty, because only list searches are started in this activity.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // The dialog is dismissed before any check, so it closes on every outcome.
        mProgressHUB.dismiss();
        // Codes 0 and 1000 count as success. The other branches turn a few codes into toasts, and
        // any other code produces no message.
        if (rcode == 0 || rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    ArrayList<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // The list and the markers of the previous search are reset here.
                    searchResultList.clear();
                    for (Marker old : resultMarkers) {
                        old.remove();
                    }
                    resultMarkers.clear();
                    if (poiItems.size() != 0) {
                        // Markers are numbered from 1 in result order. The number is both the icon
                        // text and the marker's object, which onMarkerClick reads to redraw the
                        // icon.
                        int count = 1;
                        for (PoiItem pi : poiItems) {
                            TextView mTextView = new TextView(this);
                            mTextView.setBackgroundResource(R.drawable.mymarker);
                            mTextView.setText(count + "");
                            mTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                            mTextView.setTextColor(Color.WHITE);
                            MarkerOptions options = new MarkerOptions();
                            options.snippet(pi.getSnippet());
                            LatLonPoint point = pi.getLatLonPoint();
                            options.position(new LatLng(point.getLatitude(), point.getLongitude()));
                            options.title(pi.getTitle());
                            options.perspective(true);
                            options.icon(BitmapDescriptorFactory.fromView(mTextView));
                            // The camera jumps to the first hit only, and the zoom is reset to 13
                            // after the loop.
                            if (count == 1) {
                                CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(point.getLatitude(), point.getLongitude()));
                                aMap.moveCamera(update);
                            }
                            Marker marker = aMap.addMarker(options);
                            resultMarkers.add(marker);
                            marker.setObject(count + "");
                            count++;
                            PoiSearchModel model = new PoiSearchModel();
                            model.setAddress(pi.getSnippet());
                            model.setTitle(pi.getTitle());
                            model.setDistance(pi.getDistance() + "");
                            model.setLat(point.getLatitude());
                            model.setLont(point.getLongitude());
                            String typeDes = pi.getTypeDes();
                            // Keeps the text before the first semicolon, so "A;B;C" gives "A". A
                            // semicolon at index 0 fails the > 0 test, so the whole string is
                            // kept.
                            if (typeDes.indexOf(";") > 0) {
                                model.setType(typeDes.split(";")[0]);
                            } else {
                                model.setType(typeDes);
                            }
                            searchResultList.add(model);
                        }
                        showSearchResultList();
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                        List<SuggestionCity> suggestionCities = result.getSearchSuggestionCitys();
                        if (poiItems != null && poiItems.size() > 0) {
                            return;
                        }
                        if (suggestionCities != null && suggestionCities.size() > 0) {
                            return;
                        }
                        Toast.makeText(this, "没有匹配的结果", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "没有匹配的结果", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (rcode == 27 || rcode == 1804) {
            Toast.makeText(this, "网络异常,请检查网络",
                    Toast.LENGTH_SHORT).show();
        } else if (rcode == 32) {
            Toast.makeText(this, "key错误", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Finds the first on-screen marker whose snippet equals the entry's address and
            // highlights it through onMarkerClick. If none matches, nothing changes. Two results
            // with the same address resolve to whichever marker comes first.
            List<Marker> list = aMap.getMapScreenMarkers();
            PoiSearchModel mo = (PoiSearchModel) msg.obj;
            for (Marker item : list) {
                if (mo.getAddress().equals(item.getSnippet())) {
                    onMarkerClick(item);
                    break;
                }
            }
        }
    };

    /**
     * With results, the panel is shown and the list refreshed; with none, the panel is hidden.
     */
    public void showSearchResultList() {
        if (searchResultList.size() > 0) {
            ll_around.setVisibility(View.GONE);
            pl_result.setVisibility(View.VISIBLE);
            refreshListView();
        } else {
            pl_result.setVisibility(View.GONE);
        }
    }

    public void refreshListView() {
        if (poiSearchResultAdapter == null) {
            poiSearchResultAdapter = new PoiSearchResultAdapter(this, searchResultList);
            lv_result.setAdapter(poiSearchResultAdapter);
        } else {
            poiSearchResultAdapter.setList(searchResultList);
            poiSearchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear icon is acted on. It empties the search box, which through the text
        // watcher hides the panel, and removes on-screen markers that carry a snippet; markers
        // with an empty snippet are kept.
        if (v == iv_del) {
            et_search.setText("");
            List<Marker> markers = aMap.getMapScreenMarkers();
            for (Marker m : markers) {
                if (!TextUtils.isEmpty(m.getSnippet())) {
                    m.remove();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On that request code with RESULT_OK, removes on-screen markers that carry a snippet, the
        // same way the clear icon does.
        if (requestCode == KEY_SEARCH && resultCode == Activity.RESULT_OK) {
            List<Marker> markers = aMap.getMapScreenMarkers();
            for (Marker m : markers) {
                if (!TextUtils.isEmpty(m.getSnippet())) {
                    m.remove();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initSearch() {
        // Searches for the key passed in the starting intent; if the extra is missing, the key is
        // null.
        String key = getIntent().getStringExtra("key");
        et_search.setText(key);
        doSearch(key, false);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Redraws every on-screen marker that has a snippet: the clicked one, matched by its
        // toString value, gets the highlighted background and the rest get the normal one, each
        // keeping its number from getObject. Returning false leaves the map's default click
        // behaviour in place.
        List<Marker> markers = aMap.getMapScreenMarkers();
        for (Marker item : markers) {
            if (!TextUtils.isEmpty(item.getSnippet())) {
                if (item.toString().equals(marker.toString())) {
                    TextView mTextView = new TextView(this);
                    mTextView.setBackgroundResource(R.drawable.mymarker_b);
                    mTextView.setText(item.getObject() + "");
                    mTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    mTextView.setTextColor(Color.WHITE);
                    item.setIcon(BitmapDescriptorFactory.fromView(mTextView));
                } else {
                    TextView mTextView = new TextView(this);
                    mTextView.setBackgroundResource(R.drawable.mymarker);
                    mTextView.setText(item.getObject() + "");
                    mTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    mTextView.setTextColor(Color.WHITE);
                    item.setIcon(BitmapDescriptorFactory.fromView(mTextView));
                }
            }
        }
        return false;
    }
}
