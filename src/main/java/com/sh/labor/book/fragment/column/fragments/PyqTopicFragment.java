/*
 * Shows one paged list of a group's information items, whose kind comes from the "type" argument,
 * and opens the matching detail screen on tap. Lazy loading calls fetchData, which reads type and
 * group_id, wires the XRecyclerView and adapter and requests the first page; pull refresh resets
 * the page and load-more asks for the next. Responses are merged into the shared listItems and
 * pushed to the adapter, and changUi can swap the adapter into a checkbox or hidden mode that
 * changes what a tap does.
 */
package com.sh.labor.book.fragment.column.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonBmActivity;
import com.sh.labor.book.activity.pyq.DcDetailFirstActivity;
import com.sh.labor.book.activity.pyq.PyqHtDetailActivity;
import com.sh.labor.book.adapter.pyq.PyqHtListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.pyq.PyqHtListModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.OperatePopupWindow;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @description：小组信息列表
 **/
@ContentView(R.layout.fragment_flj_next)
public class PyqTopicFragment extends LazyFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.recycler_view)
    private XRecyclerView clv;
    private OperatePopupWindow pop;
    private PyqHtListAdapter listAdapter = null;
    /**
     * The single backing list given to every adapter this class creates; refresh clears it in
     * place, so the same instance must be kept.
     */
    public List<PyqHtListModel> listItems = new ArrayList<>();
    /**
     * 信息类型，决定点击后跳转的详情页
     */
    public String type = "1";

    /**
     * Sent as group_id with every request and passed on to the detail screen; fetchData replaces
     * it with the argument, which is null if that key is absent.
     */
    String groupId = "";

    /**
     * 0号显示的正常 1 显示带checkBox 2 隐藏
     */
    public int showType = 0;



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化布局参数
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        clv.setLayoutManager(linearLayoutManager);
        clv.setLoadingListener(this);
        // Starts in mode 0, the normal tap-to-open mode.
        listAdapter = new PyqHtListAdapter(listItems, 0, new PyqTopicFragment.MyOnClickListener());
        clv.setAdapter(listAdapter);
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes refreshUI replace the list instead of appending to it.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Uses the page already advanced by refreshUI after the last full page.
        getData();
    }

    /**
     * 改变布局
     *
     * @param type 0号正常 1 选中 2 隐藏
     */
    public void changUi(int type) {
        // showType is read by MyOnClickListener, so mode 1 toggles checks and mode 2 makes taps do
        // nothing; the new adapter wraps the same listItems, so items and checks carry over.
        showType = type;
        listAdapter = new PyqHtListAdapter(listItems, type, new PyqTopicFragment.MyOnClickListener());
        clv.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 得到数据的
     */
    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamGroupInfoVo"));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("team_info_type", type);
        // The page size of 10 must match the infoList.size() != 10 test in refreshUI, which
        // decides whether more pages exist.
        params.addBodyParameter("page_size", "10");
        params.addBodyParameter("page", page + "");
        WebUtils.doGet(params, new org.xutils.common.Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust the cache, so the request still goes
                // to the network and onSuccess handles the answer.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // Both completions are called because one request serves both refresh and
                // load-more.
                clv.refreshComplete();
                clv.loadMoreComplete();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        PyqTopicFragment.this.refreshUI(obj);
                    } else {
                        showToast(obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.printLog(ex.getMessage());
                dismissLoadingDialog();
                clv.refreshComplete();
                clv.loadMoreComplete();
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
     * 更新界面
     *
     * @param obj 接口返回的数据
     */
    private void refreshUI(JSONObject obj) {
        if (obj != null) {
            JSONObject result = obj.optJSONObject("result");
            if (result != null) {
                List<PyqHtListModel> infoList = PyqHtListModel.getListModelAsJson(result.optJSONArray("team_group_info_list"));
                if (infoList != null) {
                    // Page 1 replaces the contents and later pages append, and the adapter gets
                    // the same list either way.
                    if (page == 1) {
                        listItems.clear();
                        listItems.addAll(infoList);
                        listAdapter.setNewData(listItems);
                    } else {
                        listItems.addAll(infoList);
                        listAdapter.setNewData(listItems);
                    }
                    // Example: page 1 returns 10 items, so page becomes 2 and load-more stays on;
                    // the next call returns 4, which are appended (14 in all), load-more turns off
                    // and page stays at 2.
                    if (infoList.size() != 10) {

                        clv.setLoadingMoreEnabled(false);
                    } else {
                        page++;
                        clv.setLoadingMoreEnabled(true);
                    }
                } else {
                    // A null parsed list also stops further loading.
                    clv.setLoadingMoreEnabled(false);
                }

            }

        }
    }


    /**
     * 列表项的点击事件
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag holds a position one above the listItems index, so it is decremented before
            // lookup; tag 1 reads listItems index 0.
            int position = (int) v.getTag();
            //基本列表的点击事件
            position--;
            if (showType == 0) {
                Intent intent = null;
                PyqHtListModel model = listItems.get(position);
                // Types "1", "2" and "3" open PyqHtDetailActivity, CommonBmActivity and
                // DcDetailFirstActivity; any other type leaves intent null and the tap does
                // nothing.
                if ("1".equals(type)) {
                    intent = new Intent(mContext, PyqHtDetailActivity.class);

                } else if ("2".equals(type)) {
                    intent = new Intent(mContext, CommonBmActivity.class);
                } else if ("3".equals(type)) {
                    intent = new Intent(mContext, DcDetailFirstActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("group_id", groupId);
                    // The detail screen gets the item's code along with the group id.
                    intent.putExtra("info_code", model.getCode());
                    startActivity(intent);
                }
            } else if (1 == showType) {
                //选中点击列表
                listItems.get(position).setChecked(!listItems.get(position).isChecked());
                // Mode 1 flips the item's checked flag and hands the whole list back to the
                // adapter to redraw it.
                listAdapter.setNewData(listItems);
            }
        }

    }

    /**
     * 读取参数并初始化
     */
    @Override
    public void fetchData() {
        // Arguments must carry "type" and "group_id"; initView runs afterwards so the first
        // request already uses them.
        type = getArguments().getString("type");
        groupId = getArguments().getString("group_id");
        initView();
    }


}
