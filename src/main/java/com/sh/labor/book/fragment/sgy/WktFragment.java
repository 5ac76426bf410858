/*
 * Shows one of two lists in the same XRecyclerView, chosen by two radio buttons with fixed labels
 * and column ids. The first button (rbKdwk) loads WktKdwkItem course rows from GetCourseInfoList
 * into kdwkListAdapter, and the second (rbLmwk) loads Information rows from GetConsultingInfoList
 * into ListAdapter. Whenever page 1 arrives, a fresh adapter is attached. Each list keeps its own
 * rows and cache, but the two share the page counter and isRefresh, so a tab switch resets page to
 * 1. Callbacks drop responses that arrive after the checked button has changed. Until aCache holds
 * the "kdwk" key, a two-step guide highlights each button in turn.
 */
package com.sh.labor.book.fragment.sgy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.adapter.sgy.WktKdwkListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.sgy.WktKdwkItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.guideView.Component;
import com.sh.labor.book.view.guideView.Guide;
import com.sh.labor.book.view.guideView.GuideBuilder;
import com.sh.labor.book.view.guideView.MyComponent;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述 市工影子列表的二级页面 ----> wkt的主要内容
 */

@ContentView(R.layout.fragment_sgy_wkt)
public class WktFragment extends LazyFragment implements XRecyclerView.LoadingListener{
    @ViewInject(R.id.sgy_wkt_kdwk_rb)
    RadioButton rbKdwk;
    @ViewInject(R.id.sgy_wkt_lmwk_rb)
    RadioButton rbLmwk;
    @ViewInject(R.id.recycler_list)
    XRecyclerView recyclerList;
    @ViewInject(R.id.sgy_wkt_rg)
    RadioGroup rg;

    CommonTabActivity activity;

    /**
     * Which guide step is next. Step 1 highlights rbKdwk, step 2 highlights rbLmwk, and reaching 3
     * ends the guide.
     */
    private int leadPosition = 1;//引导页的次数

    List<Information> cacheData;
    List<Information> dataList;
    ListAdapter adapter;

    //课程数据
    List<WktKdwkItem> kdwkItemList;
    /**
     * Course rows from the latest cached response, removed before the server rows for the same
     * page are appended.
     */
    List<WktKdwkItem> kdwkCacheData;
    WktKdwkListAdapter kdwkListAdapter;

    /**
     * When true, getData skips the loading dialog. Refresh and load-more set it, and a tab switch
     * clears it.
     */
    boolean isRefresh =false;

    @Override
    public void fetchData() {
        activity = (CommonTabActivity)getActivity();
        cacheData = new ArrayList<>();
        dataList = new ArrayList<>();

        kdwkItemList = new ArrayList<>();
        kdwkCacheData = new ArrayList<>();

        // The course adapter is attached first. ListAdapter is built here but is only attached
        // when an Information page 1 or an empty result arrives.
        kdwkListAdapter = new WktKdwkListAdapter(R.layout.sgy_wkt_list_item,kdwkItemList);
        adapter = new ListAdapter(dataList);
        recyclerList.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerList.setAdapter(kdwkListAdapter);

        rbLmwk.setText("工社微课");
        rbKdwk.setText("开大微课");

        // A wktRbSelectType of 1 selects the second button, and any other value selects the first.
        // The change listener is attached afterwards, so this fires no extra request.
        if (1 == activity.wktRbSelectType) {
            rbLmwk.setChecked(true);
        } else {
            rbKdwk.setChecked(true);
        }
        refreshData();
        recyclerList.setLoadingListener(this);
        rg.setOnCheckedChangeListener(new TopRgOnCheckedListener());
        // An empty value means the guide has not been completed. Message 0 is then posted after
        // 500 ms and handled in mHandleMessage.
        String wkStatus = aCache.getAsString("kdwk");//判断当前是否已显示过导航条
        if (TextUtils.isEmpty(wkStatus)) {
            mHandler.sendEmptyMessageDelayed(0,500);
        }

        //acitivity.wktRbSelectType = -1  说明是默认进入，因此需要设置默认值 -1——>表示没有进行初始化
        activity.wktRbSelectType = -1;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CommonTabActivity) context;
    }


    /**
     * Message 0 starts the first guide step.
     */
    @Override
    protected void mHandleMessage(Message msg) {
        super.mHandleMessage(msg);
        switch (msg.what) {
            case 0:
                showWktGuide();
                break;
        }
    }

    /**
     * @desc 进入本页面时的导航页
     */
    private void showWktGuide() {
        // Each call shows one step and increments leadPosition, and onDismiss calls again while
        // leadPosition is below 3. Trace: step 1 highlights rbKdwk and leadPosition becomes 2. On
        // dismiss, step 2 highlights rbLmwk and leadPosition becomes 3. On the next dismiss,
        // "kdwk" is stored, so later visits skip the guide.
        GuideBuilder builder = new GuideBuilder();//导航工具类

        builder.setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setExitAnimationId(R.anim.umeng_socialize_fade_out);//消失以渐去消失的形式

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                if (leadPosition < 3) {
                    showWktGuide();
                } else {
                    aCache.put("kdwk","kdwk");
                }
            }
        });
        MyComponent myComponent = null;
        // Any leadPosition other than 1 or 2 leaves myComponent null, so nothing is shown and
        // leadPosition stays unchanged.
        if (1 == leadPosition) {
            builder.setTargetView(rbKdwk);//设置高亮区域
            myComponent = new MyComponent(R.mipmap.kdwk_az,60,-10,Component.ANCHOR_BOTTOM);
        } else if (2 == leadPosition) {
            builder.setTargetView(rbLmwk);//设置高亮区域
            myComponent = new MyComponent(R.mipmap.lmwk_az,-50,-10,Component.ANCHOR_BOTTOM);
        }
        if (myComponent != null) {
            builder.addComponent(myComponent);//设置提示的view
        }
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        if (myComponent != null) {
            guide.show(getActivity());
            leadPosition++;
        }
    }

    /**
     * The endpoint depends on which button is checked, not on the arguments. If neither button is
     * checked, params stays null and no request is sent.
     */
    private void getData(String columnId,String columnCode) {
        RequestParams params = null;
        if (rbLmwk.isChecked()) {
            params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        }

        if (rbKdwk.isChecked()) {
            params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetCourseInfoList"));
        }
        if (params != null) {
            params.addQueryStringParameter("column_id", columnId);
            params.addQueryStringParameter("column_code", columnCode);
            params.addQueryStringParameter("page", page + "");//页码
            params.addQueryStringParameter("page_size", 10 + "");
            if (!isRefresh) {
                showLoadingDialog();
            }
            // Records which list this request was for. Each callback compares it with the current
            // selection and drops the response if they differ.
            final boolean lmwkRequested = rbLmwk.isChecked();
            WebUtils.doGet(params, new MyCallBack<String>() {
                @Override
                public void onCacheData(String s) {
                    // A response is parsed only while the tab it was requested for is still
                    // checked; otherwise it is dropped.
                    if (lmwkRequested != rbLmwk.isChecked()) {
                        return;
                    }
                    if(rbLmwk.isChecked()){
                        analyzeData(s, true);
                    }
                    if(rbKdwk.isChecked()){
                        analyzeKdwkData(s, true);
                    }
                }

                @Override
                public void onNetWorkData(String s) {
                    // The spinners are stopped before the selection check, so they also stop for a
                    // dropped response.
                    recyclerList.refreshComplete();
                    recyclerList.loadMoreComplete();
                    if (lmwkRequested != rbLmwk.isChecked()) {
                        return;
                    }

                    if(rbLmwk.isChecked()){
                        analyzeData(s, false);
                    }

                    if(rbKdwk.isChecked()){
                        analyzeKdwkData(s, false);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    dismissLoadingDialog();
                    recyclerList.refreshComplete();
                    recyclerList.loadMoreComplete();
                    CommonUtils.printLog(throwable.getMessage());
                }
            });
        }

    }

    /**
     * Works as in the Information flow of the other list fragment, with the cached rows tracked in
     * cacheData. A parse failure is only logged.
     */
    private void analyzeData(String result, boolean iscache) {
        dismissLoadingDialog();
        if (TextUtils.isEmpty(result)) {
            if (cacheData.size() > 0 && 10 == cacheData.size()) {
                page++;
                cacheData.clear();
            }
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    List<Information> list = Information.getInformationListAsJson(obj.optJSONArray("list"));
                    refreshAdapter(list, iscache);
                    if (iscache) {
                        cacheData.clear();
                        if (list != null) {
                            cacheData.addAll(list);
                        }
                    }
                } else {
                    showToast(obj.optString("return_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page 1 builds a new ListAdapter with its click handler and attaches it, which replaces the
     * course adapter after a tab switch. Later pages reuse that adapter, and a server pass first
     * removes the rows that the cached pass added.
     */
    private void refreshAdapter(List<Information> list, boolean iscache) {
        if (list != null) {
            if (page == 1) {
                dataList.clear();
                dataList.addAll(list);

                adapter = new ListAdapter(dataList);
                adapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Information information = (Information) v.getTag();
                        ((TextView)v.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));
                        CommonUtils.setClickStatus(information.getId());
                        String coverUrl = information.getCovers().size() == 0 ? "" : information.getCovers().get(0);
                        Intent mIntent = NewsActivity.getIntent(mContext, information.getDetailUrl(), information.getId(), 0,coverUrl,information.getTitle());
                        mIntent.putExtra("title", information.getTitle());
                        startActivity(mIntent);
                    }
                });
                recyclerList.setAdapter(adapter);
            } else {
                if (!iscache) {
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }
            // A full page of 10 keeps load-more on, and only a server pass advances page.
            if (10 != list.size()) {
                recyclerList.setLoadingMoreEnabled(false);
            } else {
                if (!iscache) {
                    page++;
                }
                recyclerList.setLoadingMoreEnabled(true);
            }
        } else {
            recyclerList.setLoadingMoreEnabled(false);
            if (dataList.size() == 0) {
                // Attaches the Information adapter so its empty view is the one shown.
                recyclerList.setAdapter(adapter);
                setEmpty(adapter);
            }
        }
    }


    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        refreshData();
    }

    @Override
    public void onLoadMore() {
        isRefresh =true;
        refreshData();
    }

    /**
     * rbKdwk requests column "0308" and rbLmwk requests "0307", both with code "03".
     */
    private void refreshData() {
        if (rbKdwk.isChecked()) {
            getData("0308", "03");
        }
        if (rbLmwk.isChecked()) {
            getData("0307", "03");
        }
    }

    private class TopRgOnCheckedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // A tab switch shows the loading dialog and restarts at page 1, since both lists share
            // one page counter.
            isRefresh = false;
            page = 1;
            switch (checkedId) {

                case R.id.sgy_wkt_kdwk_rb:
                    getData("0308", "03");
                    break;
                case R.id.sgy_wkt_lmwk_rb:
                    getData("0307", "03");
                    break;
            }
        }
    }

    /***********************开大微课数据以及刷新**********************************/
    private void analyzeKdwkData(String result, boolean iscache) {
        // An empty body counts as a full page only if the last cached course page held exactly 10
        // rows. In that case page advances and kdwkCacheData is cleared.
        dismissLoadingDialog();
        if (TextUtils.isEmpty(result)) {
            if (kdwkCacheData.size() > 0 && 10 == kdwkCacheData.size()) {
                page++;
                kdwkCacheData.clear();
            }
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    // Course rows are read from the "result" array, not from "list".
                    List<WktKdwkItem> list = WktKdwkItem.getKdwkListAsJson(obj.optJSONArray("result"));
                    refreshKdwkAdapter(list, iscache);
                    // kdwkCacheData is replaced only after refreshKdwkAdapter has run, so the next
                    // server pass can still remove these cached rows.
                    if (iscache) {
                        kdwkCacheData.clear();
                        if (list != null) {
                            kdwkCacheData.addAll(list);
                        }
                    }
                } else {
                    showToast(obj.optString("return_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page 1 replaces the course rows and attaches a new WktKdwkListAdapter. Later pages append,
     * and a server pass first removes the cached rows. A count other than 10 turns load-more off,
     * while 10 rows from the server advance page.
     */
    private void refreshKdwkAdapter(List<WktKdwkItem> list, boolean iscache) {
        if (list != null) {
            if (1 == page) {
                kdwkItemList.clear();
                kdwkItemList.addAll(list);
                kdwkListAdapter = new WktKdwkListAdapter(R.layout.sgy_wkt_list_item,kdwkItemList);
                recyclerList.setAdapter(kdwkListAdapter);
            } else {
                if (!iscache) {
                    kdwkItemList.removeAll(kdwkCacheData);
                }
                kdwkItemList.addAll(list);
                kdwkListAdapter.setNewData(kdwkItemList);
            }
            if (10 != list.size()) {
                recyclerList.setLoadingMoreEnabled(false);
            } else {
                if (!iscache) {
                    page++;
                }
                recyclerList.setLoadingMoreEnabled(true);
            }
        } else {
            recyclerList.setLoadingMoreEnabled(false);
            if (kdwkItemList.size() == 0) {
                // Attaches the course adapter before showing its empty view, because the
                // Information adapter may still be attached.
                recyclerList.setAdapter(kdwkListAdapter);
                setEmpty(kdwkListAdapter);
            }
        }
    }


}
