/*
 * Shows nearby places in a ListView, each row with title, type, address, phone and distance plus
 * call and navigate icons. getView reuses rows through a holder stored in the view's tag and
 * filled by xUtils injection. The row's phone number and model are stored as tags on the icons, so
 * their listeners read the values of the row currently shown. Calling asks for confirmation first,
 * while navigating hands coordinates and title to CommonUtils.goToNaviActivity.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.SearchPoiModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FJPoiListAdapter extends BaseAdapter {

    private Context mContext;

    private List<SearchPoiModel> itemList;

    public FJPoiListAdapter(Context context, List<SearchPoiModel> itemList) {
        mContext = context;
        this.itemList = itemList;
    }

    /**
     * Replaces the list without notifying the ListView, so callers must call notifyDataSetChanged
     * to redraw.
     */
    public void setList(List<SearchPoiModel> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // A null list reads as empty here, but getItem and getView still index it directly.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given, and injection binds the holder
        // fields once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fj_poi_list_item, parent, false);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SearchPoiModel item = itemList.get(position);
        holder.title.setText(item.getTitle());
        holder.type.setText(item.getTypeName());
        holder.address.setText("地址: " + item.getAddress());
        holder.fj_poi_list_item_phone.setText("电话: " + item.getMapMobile());
        holder.distance.setText(item.getDistance());
        // Tags and listeners are reset on every bind, so a recycled row never keeps the previous
        // item's number or model.
        holder.iv_phone.setTag(item.getMapMobile());
        holder.iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog asks whether to dial the number, and the call happens only after the
                // confirm button is pressed.
                CommonUtils.getConfirmDialog(mContext, "温馨提示", "是否拨打:" + v.getTag(), "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        CommonUtils.callPhone(mContext,  v.getTag() + "");
                    }
                }).show();
            }
        });
        holder.iv_dh.setTag(item);
        holder.iv_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPoiModel model = (SearchPoiModel) v.getTag();
                // Latitude and longitude are passed as strings built by concatenation.
                CommonUtils.goToNaviActivity(mContext, model.getLat()+"", model.getLng()+"", model.getTitle());
            }
        });
        return convertView;
    }

    /**
     * Fields are bound to views by annotation and filled by x.view().inject in getView.
     */
    class ViewHolder {

        @ViewInject(R.id.fj_poi_list_item_title)
        TextView title;
        @ViewInject(R.id.fj_poi_list_item_type)
        TextView type;
        @ViewInject(R.id.fj_poi_list_item_address)
        TextView address;
        @ViewInject(R.id.fj_poi_list_item_gls)
        TextView distance;
        @ViewInject(R.id.fj_poi_list_item_phone)
        TextView fj_poi_list_item_phone;
        @ViewInject(R.id.iv_dh)
        ImageView iv_dh;
        @ViewInject(R.id.iv_phone)
        ImageView iv_phone;

    }
}
