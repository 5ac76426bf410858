/*
 * Message-centre screen that lists five fixed categories, each with a numeric type (0–4) that the
 * server understands. On every resume it asks the server which types have unread messages and
 * writes each has_new flag into the matching item. It then refreshes the adapter and installs a
 * click listener that opens TztxListActivity with the tapped item's type and flag. Display order
 * differs from type order, so items are always matched by type.
 */
package com.sh.labor.book.activity.my.xx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.my.MyXxCenterAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.UtilityItem;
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

@ContentView(R.layout.activity_my_xx_list)
public class MyXxListActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.clv)
    private RecyclerView clv;

    /**
     * Items in display order; their types run 1, 2, 0, 3, 4, so lookups match by type and never by
     * position.
     */
    private List<UtilityItem> list;
    private MyXxCenterAdapter recycleAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {

        list = new ArrayList<>();
        list.add(new UtilityItem("优惠活动", "点此查看卡卡为您精心准备的优惠活动信息！", 1, R.mipmap.xxzx_one, false));
        list.add(new UtilityItem("报名信息", "点此查看文化&体育活动的报名信息！", 2, R.mipmap.xxzx_two, false));
        list.add(new UtilityItem("通知提醒", "点此查看来自社长的重要通知！", 0, R.mipmap.xxzx_three, false));
        list.add(new UtilityItem("评论互动", "点此查看您的评论互动信息！", 3, R.mipmap.xxzx_four, false));
        list.add(new UtilityItem("申请反馈", "点此查看我要工作，我要入会等申请记录！", 4, R.mipmap.xxzx_five, false));
        _tv_title.setText("信息中心");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        clv.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAdapter = new MyXxCenterAdapter(R.layout.xx_item, list);
        clv.setAdapter(recycleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, so the unread markers are refreshed when the user
        // returns, for example after TztxListActivity has marked a type as read.
        doRequest();
    }

    /**
     * 获取对应type 的消息条目数
     */

    public void doRequest() {
        showLoadingDialog();
        String url = WebUtils.getRequestUrl("api2/CommonApi/QueryNotReadMessageCount");
        RequestParams params = new RequestParams(url);
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The dialog is dismissed first, inside the try, so it closes even when
                    // parsing throws.
                    dismissLoadingDialog();
                    JSONObject object = new JSONObject(result);
                    // Only a return_code equal to WebUtils.SUCCESS_ID updates the items. Any other
                    // code leaves the flags, the adapter data and the click listener untouched,
                    // because the listener is also only installed in notifyAdapter.
                    if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                        JSONArray array = object.getJSONObject("result").getJSONArray("list_type");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject sub_obj = array.getJSONObject(i);
                            int type = sub_obj.getInt("type");
                            boolean has_new = sub_obj.getBoolean("has_new");
                            // Stops at the first item with the returned type, and a type with no
                            // item is ignored. The stored value is has_new, so true means unread
                            // messages exist.
                            for (UtilityItem item : list) {
                                if ((item.getType()) == type) {
                                    item.setRead(has_new);
                                    break;
                                }
                            }
                        }
                        notifyAdapter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the items keep their previous flags and only a toast is
                // shown.
                dismissLoadingDialog();
                showToast("网络异常", 1);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void notifyAdapter() {
        // The listener is installed again on each successful response. The clicked item is read
        // from the view's tag.
        recycleAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilityItem utilityItem = (UtilityItem) view.getTag();
                Intent mIntent = new Intent(mContext, TztxListActivity.class);
                mIntent.putExtra("type", utilityItem.getType());
                // TztxListActivity uses this flag to decide whether to send its mark-read request
                // for the type.
                mIntent.putExtra("isUpdate", utilityItem.isRead());
                startActivity(mIntent);
            }
        });
        recycleAdapter.setNewData(list);
    }

    @Event(value = {R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
