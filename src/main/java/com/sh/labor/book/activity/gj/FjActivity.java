package com.sh.labor.book.activity.gj;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.FJPoiListAdapter;
import com.sh.labor.book.adapter.FJSearchInfoWindowAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.SearchPoiModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 附近: the places AMap's POI search finds for the "keyword" extra within 5 km of the current
 * location, as markers on the map (their info window offers call and navigation) and as a list
 * below it; a list row centres the map on its place and opens its marker.
 */
@ContentView(R.layout.activity_fj)
public class FjActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Search radius around the current location, in metres.
     */
    private static final int SEARCH_RADIUS = 5000;

    @ViewInject(R.id._tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.fj_map_view)
    private MapView mapView;
    @ViewInject(R.id.fj_poi_list)
    private ListView poiListView;

    private AMap aMap;
    private AMapLocationClient locationClient;
    private String keyword;
    /**
     * The query last sent; results of an older one are dropped.
     */
    private PoiSearch.Query query;
    private List<SearchPoiModel> poiList = new ArrayList<>();
    private List<Marker> markers = new ArrayList<>();
    private FJPoiListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        keyword = getIntent().getStringExtra("keyword");
        tvTitle.setText(keyword);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setInfoWindowAdapter(new FJSearchInfoWindowAdapter(this));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        adapter = new FJPoiListAdapter(this, poiList);
        poiListView.setAdapter(adapter);
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchPoiModel model = poiList.get(position);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(model.getLat(), model.getLng())));
                markers.get(position).showInfoWindow();
            }
        });
        setDialogTitle(getString(R.string.loading));
        showLoadingDialog();
        startLocation();
    }

    /**
     * One location fix; the search starts from it.
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        if (location.getErrorCode() == 0) {
            LatLonPoint center = new LatLonPoint(location.getLatitude(), location.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            doSearch(location.getCityCode(), center);
        } else {
            dismissLoadingDialog();
            showToast("定位失败，请检查定位权限和网络", Toast.LENGTH_SHORT);
        }
    }

    private void doSearch(String cityCode, LatLonPoint center) {
        query = new PoiSearch.Query(keyword, "", cityCode);
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(center, SEARCH_RADIUS));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissLoadingDialog();
        // 1000 is AMap's success code.
        if (rCode != 1000) {
            showToast("网络异常,请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        if (result == null || result.getQuery() == null || !result.getQuery().equals(query)) {
            return;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        poiList.clear();
        List<PoiItem> items = result.getPois();
        if (items != null) {
            for (PoiItem item : items) {
                LatLonPoint point = item.getLatLonPoint();
                SearchPoiModel model = new SearchPoiModel();
                model.setTitle(item.getTitle());
                model.setAddress(item.getSnippet());
                String typeDes = item.getTypeDes();
                // AMap lists the type from general to precise, separated by ';': the first part
                // names it.
                model.setTypeName(typeDes != null && typeDes.indexOf(";") > 0 ? typeDes.split(";")[0] : typeDes);
                model.setMapMobile(item.getTel());
                model.setMapRemarks(item.getTel());
                model.setDistance(item.getDistance() + "m");
                model.setLat(point.getLatitude());
                model.setLng(point.getLongitude());
                poiList.add(model);
                Marker marker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(point.getLatitude(), point.getLongitude()))
                        .title(item.getTitle())
                        .snippet(item.getSnippet()));
                // The info window reads the place from the marker's object.
                marker.setObject(model);
                markers.add(marker);
            }
        }
        adapter.setList(poiList);
        adapter.notifyDataSetChanged();
        if (poiList.isEmpty()) {
            showToast("没有匹配的结果", Toast.LENGTH_SHORT);
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiList.get(0).getLat(), poiList.get(0).getLng())));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Event({R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }
}
