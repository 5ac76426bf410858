/*
 * Lets the user pick a work unit by typing a search term, which is looked up on the server after a
 * one-second pause, or by submitting the typed text as it is. Each keystroke re-arms the delayed
 * delayRun on mHandler, so only the last edit in a burst triggers getData. getData fills the
 * shared dataList, which the adapter shows. Picking a row or pressing save returns the unit name
 * under "unitName" with RESULT_OK and closes the screen.
 */
package com.sh.labor.book.activity.ght;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.adapter.ght.SelectUnitListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.ght.DicInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择工作单位
 */
@ContentView(R.layout.activity_wyrh_select_unit)
public class WyrhSelectUnitActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    TextView tvTitle;
    @ViewInject(R.id.select_unit_recycler)
    RecyclerView recycler;

    @ViewInject(R.id.filter_edit)
    ClearEditText etSearch;

    /**
     * Holds the current search results; it is the same list passed to the adapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    List<DicInfo> dataList;
    SelectUnitListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses the injected views, so it runs only after super.onCreate has finished.
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("工作单位");
        dataList = new ArrayList<>();
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SelectUnitListAdapter(R.layout.item_select_unit_item, dataList);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The row's view tag carries the unit name to return; the adapter is expected to
                // set it on each clicked view.
                intent.putExtra("unitName", v.getTag().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recycler.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box cancels any pending search and clears the list, so deleting the
                // text never fires a request for an empty term.
                if (s.length() == 0) {
                    mHandler.removeCallbacks(delayRun);
                    dataList.clear();
                    adapter.setNewData(dataList);
                } else {
                    // Debounce: typing "a" and then "ab" within a second removes the first post,
                    // so one request for "ab" runs 1000 ms after the last keystroke.
                    if (delayRun != null) {
                        mHandler.removeCallbacks(delayRun);
                    }
                    mHandler.postDelayed(delayRun, 1 * 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            // Reads the box when the timer fires, not when it was posted, so the newest text is
            // searched.
            getData(etSearch.getText().toString());
        }
    };

    private void getData(String search) {
        // The dialog is dismissed in onSuccess and onError; nothing closes it in onCancelled or
        // onFinished.
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api/Common/QueryDictionary"));
        params.addBodyParameter("uid", SgsApplication.getsInstance().getLoginUserId());
        params.addBodyParameter("did", SgsApplication.getsInstance().getDeviceId_2());
        // The fixed dictionary type code selects company entries; the typed text is sent as the
        // filter.
        params.addBodyParameter("type_code", "CompanyCode");
        params.addBodyParameter("search", search);
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        List<DicInfo> list = DicInfo.getListFromJson(obj.optJSONArray("return_dictionary"));
                        // A null parse result leaves the previous results on screen; a
                        // JSONException below does the same.
                        if (list != null) {
                            dataList.clear();
                            dataList.addAll(list);
                            adapter.setNewData(dataList);
                        }
                    } else {
                        // A non-success return_code shows the server's return_msg and keeps the
                        // current list.
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.printLog(ex.getMessage());
                dismissLoadingDialog();
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event({R.id._iv_back, R.id.tv_save})
    private void click(View v) {
        switch (v.getId()) {
            case R.id._iv_back:
                finish();
                break;

            case R.id.tv_save:
                // Save accepts free text, so a unit not found by the search can still be returned,
                // but only if the box is not empty.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    showToast("请输入要提交的单位!", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("unitName", etSearch.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

        }
    }
}
