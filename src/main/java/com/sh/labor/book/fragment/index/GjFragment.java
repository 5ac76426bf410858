/*
 * Shows a grid of tool tiles and sends each tap to a screen chosen by the tile's index. Every
 * onResume rebuilds tools_list and sets a new ToolGridAdapter on the grid. The click handler reads
 * the same list to log the item's analytics event and to pick a target. Index 0 goes through the
 * permission dispatcher to a location search. Indices 4 and 6 to 10 open NewsActivity with the
 * item's title and URL. Indices 1, 2, 3 and 5 open their own activities, and 11 asks for
 * confirmation before opening the dialer. The branches test positions, not item data, so
 * reordering the list means changing the click branches as well.
 */
package com.sh.labor.book.fragment.index;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.WxyjActivity;
import com.sh.labor.book.activity.gj.FjSearchActivity;
import com.sh.labor.book.activity.gj.GjGrsActivity;
import com.sh.labor.book.activity.gj.GjHzbzActivity;
import com.sh.labor.book.activity.gj.GjJbActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 工具
 */
@ContentView(R.layout.fragment_gj)
@RuntimePermissions
public class GjFragment extends BaseFragment {
    /**
     * 工具
     */
    @ViewInject(R.id.gv_tools)
    GridView gv_tools;
    /**
     * Null until the first onResume; the click handler indexes into it, so it must match what the
     * grid currently shows.
     */
    private List<UtilityItem> tools_list;
    /**
     * Holds only the most recently built launch intent; each click that uses it overwrites it.
     */
    private Intent mIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list and adapter are rebuilt on every resume, not once, so returning to this
        // fragment always shows a freshly bound grid.
        initView();

    }

    /**
     * Entry order is the contract with onGridViewItemClick. For example, "个人所得税" sits at index 3,
     * so a tap on it opens GjGrsActivity and its URL is never read.
     */
    private void initView() {
        tools_list = new ArrayList<>();
        // An empty URL marks entries whose index is routed to a dedicated screen rather than
        // NewsActivity.
        tools_list.add(new UtilityItem("附近", R.mipmap.tools_fuj_icon, "", "event_gj_fj"));
        tools_list.add(new UtilityItem("加班工资", R.mipmap.tools_jb_icon, "http://app.example/apiv2/sygjsm/jbgz", "event_gj_jbgz"));
        tools_list.add(new UtilityItem("五险一金", R.mipmap.tools_wx_icon, "http://app.example/apiv2/sygjsm/wxyj", "event_gj_wxyj"));
        tools_list.add(new UtilityItem("个人所得税", R.mipmap.tools_grsd_icon, "http://app.example/apiv2/sygjsm/grsds", "event_gj_grsds"));
        tools_list.add(new UtilityItem("公积金贷款", R.mipmap.tools_gjjdk_icon, "http://www.shgjj.com/app/wap/tools_ammount1.html", "event_gj_gjjdk"));
        tools_list.add(new UtilityItem("互助保障给付", R.mipmap.tools_hzbz_icon, "", "event_gj_hzbzjf"));
        tools_list.add(new UtilityItem("上海天气", R.mipmap.tools_tianqi_icon, "http://weather.dashenw.cn/v1/index.php?act=forcast", "event_gj_shtq"));
        tools_list.add(new UtilityItem("航班动态", R.mipmap.tools_hbdt_icon, "http://m.ctrip.com/webapp/hybrid/schedule/search.html", "event_gj_hbdt"));
        tools_list.add(new UtilityItem("生活指数", R.mipmap.tools_shzs_icon, "http://weather.dashenw.cn/index.php?s=/addon/Life/Life/show.html", "event_gj_shzs"));
        tools_list.add(new UtilityItem("医助网", R.mipmap.tools_yzw_icon, "http://wy.guahao.com/cityService/2?guahaoServer=http://wx.wy.guahao.com", "event_gj_yzw"));
        tools_list.add(new UtilityItem("车享网", R.mipmap.tools_cxw_icon, "http://m.2.chexiang.com/activity/sgs.htm", "event_gj_cxw"));
        tools_list.add(new UtilityItem("12351服务热线", R.mipmap.index_gj_12351, "", "column_fwz_05_9"));
        ToolGridAdapter toolGridAdapter = new ToolGridAdapter(getActivity(), tools_list);
        gv_tools.setAdapter(toolGridAdapter);
    }

    /**
     * xUtils binds this method as the item click listener of gv_tools, with the usual AdapterView
     * arguments.
     */
    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.gv_tools)
    private void onGridViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is logged before routing, for every index, including 11 when the user later
        // cancels the dialog.
        MobclickAgent.onEvent(mContext, tools_list.get(position).getColumnEventName());

        if (position == 0) {
            // This goes through the dispatcher instead of calling startFj directly, so coarse
            // location is checked or requested first.
            GjFragmentPermissionsDispatcher.startFjWithCheck(this);
        } else if (position == 4 || position == 6 || position == 7 ||
                position == 8 || position == 9 || position == 10 ) {
            // The title and URL come from the tapped item. For index 6, NewsActivity receives
            // "上海天气" and that item's weather URL.
            mIntent = new Intent(getActivity(), NewsActivity.class);
            mIntent.putExtra("title", tools_list.get(position).getTitle());
            mIntent.putExtra("url", tools_list.get(position).getUrl());
            getActivity().startActivity(mIntent);

        } else if (5 == position) {
            mIntent = new Intent(getActivity(), GjHzbzActivity.class);
            getActivity().startActivity(mIntent);
        } else if (3 == position) {
            mIntent = new Intent(getActivity(), GjGrsActivity.class);
            getActivity().startActivity(mIntent);
        } else if (1 == position) {
            startActivity(new Intent(getActivity(), GjJbActivity.class));
        } else if (2 == position) {
            startActivity(new Intent(getActivity(), WxyjActivity.class));
        } else if (11 == position) {
            // The dialer opens only after the user presses the confirm button; cancelling leaves
            // the screen unchanged.
            CommonUtils.getConfirmDialog(getActivity(),
                    "温馨提示",
                    "是否拨打12351服务热线？",
                    "确定",
                    "取消",
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // ACTION_DIAL only pre-fills the number in the dialer, so the app
                            // needs no call permission and the user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:12351"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    /**
     * 搜索附近场所
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void startFj() {
        // Package-private so the dispatcher can call it. It is reached only after coarse location
        // is held or has just been granted.
        startActivity(new Intent(getActivity(), FjSearchActivity.class));
    }

    /**
     * Binds each UtilityItem to a tile with its icon and title. getItem and getItemId return
     * placeholders, so the grid relies on getView alone.
     */
    class ToolGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<UtilityItem> list = null;

        public ToolGridAdapter(Context context, List<UtilityItem> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View converView, android.view.ViewGroup parent) {
            final ViewHolder viewHolder;
            // A null convertView means a new tile is inflated and tagged with a holder; otherwise
            // the recycled tile's holder is reused.
            if (converView == null) {
                viewHolder = new ViewHolder();
                converView = inflater.inflate(R.layout.tools_grid_item, parent, false);
                converView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) converView.getTag();
            }
            viewHolder.tv_tools_title = (TextView) converView.findViewById(R.id.tv_tools_title);
            viewHolder.iv_tools_icon = (ImageView) converView.findViewById(R.id.iv_tools_icon);
            // The icon is applied as the view's background, not as its image source.
            viewHolder.iv_tools_icon.setBackgroundResource(list.get(position).getResId());
            viewHolder.tv_tools_title.setText(list.get(position).getTitle());
            return converView;
        }

        class ViewHolder {
            ImageView iv_tools_icon;
            TextView tv_tools_title;
        }

    }

    /**
     * Forwards the result to the dispatcher so the location search can start once the user grants
     * the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        GjFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
