/*
 * Builds a section's home screen: a fixed grid of shortcut buttons, a block of the user's own
 * groups and a list of hot groups, all inside a pull-to-refresh scroll view. Lazy loading calls
 * fetchData, which prepares the inflater and widgets and then requests the index data; onResume
 * and pull-to-refresh request it again. Each response, cached or from the network, is parsed into
 * the shared indexModel and redrawn by loadTeamData. The isRefresh flag, set by a pull, decides
 * whether later requests show a loading dialog.
 */
package com.sh.labor.book.fragment.column.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonTopicActivity;
import com.sh.labor.book.activity.pyq.GroupCreateActivity;
import com.sh.labor.book.activity.pyq.MyTeamMoreListActivity;
import com.sh.labor.book.activity.pyq.PyqMyGroupActivity;
import com.sh.labor.book.activity.pyq.PyqSearchTeamActivity;
import com.sh.labor.book.adapter.MainGvAdapter;
import com.sh.labor.book.adapter.pyq.PyqIndexHotTeamListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.model.pyq.HotTeamInfo;
import com.sh.labor.book.model.pyq.MyTeamInfo;
import com.sh.labor.book.model.pyq.PyqIndexModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description： 项目圈fragment
 **/
@ContentView(R.layout.fragment_pyq)
public class PyqFragment extends LazyFragment {
    /**
     * Grid entries; the grid listener indexes this list by the clicked position, so it must stay
     * the same list the grid adapter was built from.
     */
    private List<UtilityItem> items;
    // 九宫格
    @ViewInject(R.id.pyq_gv)
    private MyGridView pyqGV;

    // 整个数据
    PyqIndexModel indexModel;
    // 布局加载器
    LayoutInflater inflater;

    // 我的小组布局
    @ViewInject(R.id.pyq_index_my_parent_ll)
    LinearLayout myParentLl;
    // 小组
    @ViewInject(R.id.pyq_index_my_container)
    LinearLayout myTeamContainerLl;

    // 热门小组
    @ViewInject(R.id.pyq_index_hot_parent_ll)
    LinearLayout hotParentLl;
    @ViewInject(R.id.pyq_index_hot_recycler)
    RecyclerView hotTeamRecycler;
    /**
     * Created on the first non-empty hot list and reused afterwards, so later loads only swap its
     * data.
     */
    PyqIndexHotTeamListAdapter hotListAdapter;

    @ViewInject(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;

    // 判断 是刷新还是第一次加载
    boolean isRefresh = false;

    @ViewInject(R.id.pyq_scrollview_final)
    ScrollViewFinal scrollViewFinal;


    @Override
    public void fetchData() {
        // Set before any request so loadTeamData can inflate rows; initView must also run before
        // getData because the callbacks use ptrLayout and indexModel.
        inflater = LayoutInflater.from(mContext);
        initView();
        getData();
    }

    /**
     * The "position" argument is stored in the bundle, but nothing in this class reads it.
     */
    public static PyqFragment newInstance(int code) {
        PyqFragment fragment = new PyqFragment();
        Bundle args = new Bundle();
        args.putInt("position", code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in other screens appear when the user comes
        // back.
        getData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Starts in first-load mode so the first getData shows the loading dialog.
        isRefresh = false;
        indexModel = new PyqIndexModel();
        //设置九宫格的内容
        items = UtilityItem.getPyqGridViewList();//组成项目圈的固定button
        pyqGV.setAdapter(new MainGvAdapter(getActivity(), items, R.layout.skt_gv_item));
        pyqGV.setOnItemClickListener(new pyqGvOnItemClickListener());

        // 下拉刷新布局
        scrollViewFinal.setHasLoadMore(false);
        // A pull sets isRefresh for good: only initView clears it, so after the first pull every
        // later load, including those from onResume, runs without the dialog.
        ptrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                getData();
            }
        });
        // Keeps horizontal swipes from starting a pull refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        // 热门小组的布局
        hotTeamRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Lets the hot list scroll with the outer scroll view instead of scrolling on its own.
        hotTeamRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * 加载项目圈首页内容
     */
    private void getData() {
        // Only loads that did not start from a pull show the dialog.
        if (!isRefresh) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamIndexNewData"));
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Cached JSON is drawn at once, and the network copy then redraws the same views,
                // which is why loadTeamData clears its container before adding rows.
                analyzeData(result);
            }

            @Override
            public void onNetWorkData(String result) {
                analyzeData(result);
                // Only the network and error paths end the pull animation, so a cache hit alone
                // leaves the refresh running until the server answers.
                ptrLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only close the dialog, end the pull and log; groups drawn earlier stay on
                // screen.
                dismissLoadingDialog();
                ptrLayout.onRefreshComplete();
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    /**
     * @param result 解析数据
     */
    private void analyzeData(String result) {
        // Dismissed first so the dialog closes even when the body is empty, non-success or
        // malformed.
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // A code other than WebUtils.SUCCESS_ID shows the server's return_msg and leaves
                // indexModel and the views unchanged.
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    JSONObject resultObj = obj.optJSONObject("result");
                    // 我的小组
                    indexModel.setMyTeamList(MyTeamInfo.getTeamInfoListAsJson(resultObj.optJSONArray("my_team_list")));
                    // 热门小组
                    indexModel.setHotTeamList(HotTeamInfo.getHotTeamListAsJson(resultObj.optJSONArray("carefully_chosen_list")));
                    // indexModel is reused across loads; both lists are overwritten before the
                    // redraw.
                    loadTeamData();
                } else {
                    showToast(obj.optString("return_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载我的小组的数据
     */
    private void loadTeamData() {
        // A null or empty my_team_list hides the whole my-groups block rather than leaving an
        // empty container.
        if (indexModel.getMyTeamList() == null || indexModel.getMyTeamList().size() == 0) {
            myParentLl.setVisibility(View.GONE);
        } else {
            myParentLl.setVisibility(View.VISIBLE);
            // Clearing first keeps rows from piling up, since cache, network, resume and pull
            // loads all end here.
            myTeamContainerLl.removeAllViews();
            // 循环添加
            for (MyTeamInfo info : indexModel.getMyTeamList()) {
                View view = inflater.inflate(R.layout.pyq_index_my_team_item, null);
                // 图像
                ((SimpleDraweeView) view.findViewById(R.id.pyq_my_item_img)).setImageURI(info.getTeamImgUrl());
                // 名字
                ((TextView) view.findViewById(R.id.pyq_my_item_name)).setText(info.getTeamName());
                // 类型
                ((TextView) view.findViewById(R.id.pyq_my_item_type)).setText(info.getGroupTypeName());
                // 小组id
                view.setTag(info.getTeamId());
                // The team id is kept as the view tag and read back in onClick, so one listener
                // shape serves every row; the cast to int expects the tag to be a boxed Integer.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PyqMyGroupActivity.start(mContext, (int) v.getTag());
                    }
                });
                myTeamContainerLl.addView(view);
            }
        }

        // 热门小组的处理
        if (indexModel.getHotTeamList() == null || indexModel.getHotTeamList().size() == 0) {
            hotParentLl.setVisibility(View.GONE);
        } else {
            hotParentLl.setVisibility(View.VISIBLE);
            // Example: a first load with 5 hot teams builds the adapter; a refresh returning 3
            // calls setNewData on that same adapter instead of setting a new one.
            if (hotListAdapter == null) {
                hotListAdapter = new PyqIndexHotTeamListAdapter(R.layout.pyq_index_hot_item, indexModel.getHotTeamList());
                hotTeamRecycler.setAdapter(hotListAdapter);
            } else {
                hotListAdapter.setNewData(indexModel.getHotTeamList());
            }
        }
    }

    /**
     * 按钮的点击事件
     */
    @Event({R.id.pyq_index_my_more})
    private void click(View v) {
        // Bound through the xUtils @Event annotation; only pyq_index_my_more is registered, and it
        // opens MyTeamMoreListActivity.
        switch (v.getId()) {
            case R.id.pyq_index_my_more:
                startActivity(new Intent(mContext, MyTeamMoreListActivity.class));
                break;
        }
    }

    /**
     * 事件
     */
    private class pyqGvOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Each tap is reported to the analytics agent with the item's column event name before
            // any login check, so taps stopped by checkLogin are counted too.
            MobclickAgent.onEvent(mContext, items.get(position).getColumnEventName());
            // Types 1, 2 and 3 open CommonTopicActivity at position 0, 1 and 2 (type 3 gives
            // position 2), 4 opens team search without a login check, 5 opens group creation, and
            // any other type does nothing; all except 4 first need checkLogin to pass.
            int type = items.get(position).getType();
            if (type == 1) {
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), CommonTopicActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
            } else if (type == 2) {
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), CommonTopicActivity.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }

            } else if (type == 3) {
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), CommonTopicActivity.class);
                    intent.putExtra("position", 2);
                    startActivity(intent);
                }
            } else if (type == 4) {
                Intent intent = new Intent(mContext, PyqSearchTeamActivity.class);
                startActivity(intent);
            } else if (type == 5) {//创建小组
                if (checkLogin()) {
                    Intent intent = new Intent(getActivity(), GroupCreateActivity.class);
                    startActivity(intent);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
