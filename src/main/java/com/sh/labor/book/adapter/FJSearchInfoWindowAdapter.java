/*
 * Draws a custom AMap info window for a map marker whose attached object is a SearchPoiModel.
 * getInfoWindow reuses one inflated view for every marker and stores the marker's object as that
 * view's tag. render reads the model back from the tag to fill address and phone and to tag the
 * navigate and call icons. Tapping the window opens NewsActivity when the model has a detail URL.
 * The icons navigate, or dial after confirmation, as in the list adapter.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.model.SearchPoiModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

public class FJSearchInfoWindowAdapter implements AMap.InfoWindowAdapter {

    /**
     * Inflated once and shared by all markers, so every call overwrites its tag, texts and
     * listeners for the marker being shown.
     */
    View view = null;

    Context mContext;

    public FJSearchInfoWindowAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.custom_info_window, null);
        }
        // Reads the model from the clicked view's tag and does nothing when the detail URL is
        // empty.
        view.findViewById(R.id.rl_search_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPoiModel model = (SearchPoiModel) v.getTag();
                if(!TextUtils.isEmpty(model.getDetailUrl())) {
                    Intent mIntent = NewsActivity.getIntent(mContext, model.getDetailUrl(), model.getInfoId()+"", model.getTypeId(), "", model.getTitle());
                    mContext.startActivity(mIntent);
                }
            }
        });
        // Must run before render, which takes the model from this tag. A marker without a
        // SearchPoiModel object fails the cast or causes a NullPointerException in render.
        view.setTag(marker.getObject());
        render(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns no contents, since the whole window comes from getInfoWindow.
        return null;
    }

    public void render(Marker marker, View view) {
        SearchPoiModel model = (SearchPoiModel) view.getTag();
        view.findViewById(R.id.iv_dh).setTag(model);
        view.findViewById(R.id.iv_dh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPoiModel model = (SearchPoiModel) v.getTag();
                CommonUtils.goToNaviActivity(mContext, model.getLat()+"", model.getLng()+"", model.getTitle());
            }
        });
        view.findViewById(R.id.iv_phone).setTag(model.getMapMobile());
        view.findViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CommonUtils.getConfirmDialog(mContext, "温馨提示", "是否拨打:" + v.getTag(), "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        CommonUtils.callPhone(mContext,  v.getTag() + "");
                    }
                }).show();
            }
        });
        TextView tvTitle = (TextView)  view.findViewById(R.id.custom_info_window_title);
        // The title comes from the marker itself, while address and phone come from the model.
        tvTitle.setText(marker.getTitle());
        TextView tvAddress = (TextView)  view.findViewById(R.id.tv_fj_poi_address);
        tvAddress.setText("地址: " + model.getAddress());
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_fj_poi_phone);
        tvPhone.setText("电话: " + model.getMapMobile());
    }
}
