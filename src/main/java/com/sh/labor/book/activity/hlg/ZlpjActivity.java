/*
 * Fetches a point list with one uncached GET when the screen opens, parses its "data" array into
 * ZlpjModel items and shows them in a single list with no paging. The loading dialog opens before
 * the request and is closed in onSuccess or onError. A failure from the server, the network or the
 * JSON parse ends in a toast. The adapter is created on the first successful load and refreshed
 * after that through notifyAdapter, and the title bar's right button opens ZlpjDescActivity.
 */
package com.sh.labor.book.activity.hlg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.ZlpjAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.ZlpjModel;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 战力评价
 *
 */
@ContentView(R.layout.activity_zlpj)
public class ZlpjActivity extends BaseActivity {

    /**
     * Stays null until the first successful load, and notifyAdapter uses that to choose between
     * creating a new adapter and refreshing the existing one.
     */
    private ZlpjAdapter zlpjAdapter;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.tv_right)
    private TextView rightTv;

    @ViewInject(R.id.xrv_zlpj)
    private XRecyclerView xrv_zlpj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _tv_title.setText("战力评价");

        xrv_zlpj.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are both off, so the list is filled only by the single
        // initData call made from onCreate.
        xrv_zlpj.setPullRefreshEnabled(false);
        xrv_zlpj.setLoadingMoreEnabled(false);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("说明");
        rightTv.setTextColor(Color.WHITE);
        rightTv.setTextSize(17);

        initData();
    }

    /**
     * xUtils binds this one handler to both view ids, and it branches on the clicked id.
     */
    @Event({R.id._iv_back, R.id.tv_right})
    private void onMyClick(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(mContext,ZlpjDescActivity.class));
                break;

        }
    }

    @Override
    public void initData() {
        showLoadingDialog();
        RequestParams params = new RequestParams("http://activity.cluster.labor-app.example/hudong/index.php?s=/addon/Activity/Activity/get_point_list");
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The dialog is closed before parsing so that a JSONException does not leave
                    // it open.
                    dismissLoadingDialog();
                    JSONObject object = new JSONObject(result);
                    // getInt throws JSONException if return_code is missing or not numeric, so
                    // that case shows the data error toast instead of the server's message.
                    int code = object.getInt("return_code");
                    if (code == WebUtils.SUCCESS_ID) {
                        // getJSONArray also throws when "data" is absent, which leads to the same
                        // catch block.
                        List<ZlpjModel> zlpjModels = ZlpjModel.getZlpjList(object.getJSONArray("data"));
                        notifyAdapter(zlpjModels);
                    } else {
                        showToast(object.getString("return_msg"),1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据异常,请重试",1);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast("网络异常,请重试",1);
            }

            // The cancel and finish callbacks do nothing, so the dialog is closed only by
            // onSuccess or onError.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * With a repeated call the existing adapter receives the new list through setNewData, and the
     * RecyclerView keeps the same adapter instance.
     */
    public void notifyAdapter(List<ZlpjModel> zlpjModels) {
        if (zlpjAdapter == null) {
            zlpjAdapter = new ZlpjAdapter(zlpjModels);
            xrv_zlpj.setAdapter(zlpjAdapter);
        } else {
            zlpjAdapter.setNewData(zlpjModels);
        }
    }
}
