/*
 * Control runs from onCreate to initData to startLocation, which feeds one location fix into
 * onLocationChanged; that centres the map and calls doSearch, whose success callback hands the
 * JSON list to showPlaces. poiList and markers are filled together in showPlaces, so index i of
 * each is the same place, and the list's click handler depends on that. The loading dialog opened
 * in initData closes when the search answers or fails, or when locating fails. The MapView gets
 * its lifecycle calls from the activity's own callbacks.
 */
package com.sh.labor.book.activity.gj;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.FJPoiListAdapter;
import com.sh.labor.book.adapter.FJSearchInfoWindowAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.SearchPoiModel;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 附近: the union's places (WebUtils.GET_MAP_SEARCH_LIST) within 5 km of the device's location
 * that match the "keyword" extra, or the "tagtype" extra's place type when a hot tag was tapped,
 * as markers on the map (their info window offers call, navigation and the detail page) and as a
 * list below it, nearest first; a list row centres the map on its place and opens its marker.
 */
@ContentView(R.layout.activity_fj)
public class FjActivity extends BaseActivity implements LocationListener {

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

    /**
     * Null until initData; every marker and camera move goes through it.
     */
    private AMap aMap;
    /**
     * Kept so onDestroy can cancel a pending single update.
     */
    private LocationManager locationManager;
    private String keyword;
    /**
     * 0 when the intent has no "tagtype" extra; it is sent as type_id either way.
     */
    private int tagType;
    /**
     * The adapter is given this same list, and its order matches markers index by index.
     */
    private List<SearchPoiModel> poiList = new ArrayList<>();
    private List<Marker> markers = new ArrayList<>();
    private FJPoiListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView needs its own onCreate before getMap is called in initData.
        mapView.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        keyword = getIntent().getStringExtra("keyword");
        tagType = getIntent().getIntExtra("tagtype", 0);
        tvTitle.setText(keyword);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setInfoWindowAdapter(new FJSearchInfoWindowAdapter(this));
        // Sets zoom 13 once; the later changeLatLng moves keep this zoom and only shift the
        // centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        adapter = new FJPoiListAdapter(this, poiList);
        poiListView.setAdapter(adapter);
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchPoiModel model = poiList.get(position);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(model.getLat(), model.getLng())));
                // Works only because showPlaces adds a marker for each place in the same order as
                // poiList.
                markers.get(position).showInfoWindow();
            }
        });
        // The dialog stays up until the search answers or locating fails.
        setDialogTitle(getString(R.string.loading));
        showLoadingDialog();
        startLocation();
    }

    /**
     * One location fix from the network provider (the coarse location the tools tab asked for):
     * the last known one, or the next; the search starts from it.
     */
    private void startLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // A cached fix is used at once, however old, rather than waiting for a new one.
            Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                onLocationChanged(last);
            } else {
                // A null looper delivers the callback on the calling thread's looper, here the
                // main thread.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            dismissLoadingDialog();
            showToast("定位失败，请检查定位权限和网络", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called directly with the cached fix or by the system for the single update; each call starts
     * a new search.
     */
    @Override
    public void onLocationChanged(Location location) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        doSearch(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * A disabled network provider means no fix will come, so the wait ends here.
     */
    @Override
    public void onProviderDisabled(String provider) {
        dismissLoadingDialog();
        showToast("定位失败，请检查定位权限和网络", Toast.LENGTH_SHORT);
    }

    private void doSearch(double lat, double lng) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(WebUtils.GET_MAP_SEARCH_LIST));
        params.addQueryStringParameter("keyword", keyword);
        // Sent even when it is 0, alongside keyword, so the server gets both filters.
        params.addQueryStringParameter("type_id", tagType + "");
        params.addQueryStringParameter("lat", lat + "");
        params.addQueryStringParameter("lng", lng + "");
        // 5000 metres around the given point.
        params.addQueryStringParameter("radius", SEARCH_RADIUS + "");
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a return_code equal to WebUtils.SUCCESS_ID carries result.list; any
                    // other code shows the server's return_msg.
                    if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                        showPlaces(object.getJSONObject("result").getJSONArray("list"));
                    } else {
                        showToast(object.getString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    // The dialog is already closed, so malformed JSON leaves the screen as it was,
                    // with only a log trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast("网络异常,请检查网络", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The places found, nearest first: a marker and a list row each.
     */
    private void showPlaces(JSONArray array) throws JSONException {
        // Old markers are taken off the map first so a repeated search does not stack them.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        poiList.clear();
        for (int i = 0; i < array.length(); i++) {
            SearchPoiModel model = SearchPoiModel.getSearchPoi(array.getJSONObject(i));
            poiList.add(model);
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(model.getLat(), model.getLng()))
                    .title(model.getTitle())
                    .snippet(model.getAddress()));
            // The info window reads the place from the marker's object.
            marker.setObject(model);
            markers.add(marker);
        }
        // poiList is passed again; the notify that follows redraws the rows.
        adapter.setList(poiList);
        adapter.notifyDataSetChanged();
        // An empty list gets a toast; otherwise the camera moves to the first place.
        if (poiList.isEmpty()) {
            showToast("没有匹配的结果", Toast.LENGTH_SHORT);
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiList.get(0).getLat(), poiList.get(0).getLng())));
        }
    }

    /**
     * The MapView's onResume and onPause follow the activity's.
     */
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
        // Lets the MapView store its state in the same bundle it later reads in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            // Cancels a single update still pending, so onLocationChanged cannot touch the map
            // after it is destroyed.
            locationManager.removeUpdates(this);
        }
        // The map is destroyed before super.onDestroy.
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * xUtils binds this method to the back icon's clicks; it closes the screen.
     */
    @Event({R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }
}
