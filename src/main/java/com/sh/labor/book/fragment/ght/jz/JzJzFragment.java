/*
 * Shows a searchable three-column grid built from the child entries of every item returned by the
 * counties query. fetchData sets up the grid and adapter, starts getData and attaches the search
 * watcher. Cached and network results both go through analyzeData and loadData, which flatten the
 * children into allDataList and then call search to apply the current search text. Typing is
 * debounced through mHandler and delayRun, so a search runs one second after the last change.
 * Pull-to-refresh repeats the request without a loading dialog; loading more is switched off.
 */
package com.sh.labor.book.fragment.ght.jz;

import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.ght.JzGvAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.ght.JzModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_jz)
public class JzJzFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.jz_recycler)
    XRecyclerView recyclerList;
    @ViewInject(R.id.search_et)
    EditText searchEt;
    JzGvAdapter adapter;
    /**
     * allDataList holds every child from the latest response and searchList the filtered subset;
     * both are cleared and refilled in place, and the adapter is pointed at whichever one applies.
     */
    List<JzModel.JzChildModel> allDataList;
    List<JzModel.JzChildModel> searchList;
    /**
     * Set by the first pull-to-refresh and never reset, so every later request skips the loading
     * dialog.
     */
    boolean isRefresh = false;

    @Override
    public void fetchData() {
        searchEt.clearFocus();
        searchList = new ArrayList<>();
        allDataList = new ArrayList<>();
        GridLayoutManager glm = new GridLayoutManager(mContext, 3);
        recyclerList.setLayoutManager(glm);
        // The endpoint returns the whole set at once, so paging is off and onLoadMore does
        // nothing.
        recyclerList.setLoadingMoreEnabled(false);
        recyclerList.setLoadingListener(this);
        adapter = new JzGvAdapter(R.layout.jz_gv_item, allDataList);
        recyclerList.setAdapter(adapter);
        getData();
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the full list at once without waiting; any other
                // change cancels the pending search and posts a new one 1000 ms later, so typing
                // "ab" quickly runs a single search for "ab".
                if (s.length() == 0 && allDataList != null) {
                    adapter.setNewData(allDataList);
                } else {
                    // 输入停止一秒后再搜索
                    if (delayRun != null) {
                        mHandler.removeCallbacks(delayRun);
                    }
                    mHandler.postDelayed(delayRun, 1000);
                }
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/CommonApi/QueryCounties"));
        if (!isRefresh)
            showLoadingDialog();
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Cached data is shown first, and the later network result refills allDataList in
                // place.
                analyzeData(result);
            }

            @Override
            public void onNetWorkData(String result) {
                analyzeData(result);
                // Both spinners are stopped only here and in onError, so a cache-only response
                // leaves a pull-to-refresh spinner running.
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                recyclerList.refreshComplete();
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    private void analyzeData(String result) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // return_code is read as an int and compared with WebUtils.SUCCESS_ID; a missing
                // code reads as 0.
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    JSONArray array = obj.optJSONArray("list");
                    loadData(array);
                } else {
                    showToast(obj.optString("return_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData(JSONArray array) {
        // A missing or empty list keeps the previous allDataList untouched and only shows the
        // empty view.
        if (array != null && array.length() > 0) {
            allDataList.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    JzModel jzModel = JzModel.getJzInfoAsJson(obj);
                    // Items with no children add nothing, so the grid shows children only.
                    if (jzModel != null && jzModel.getChildList() != null && jzModel.getChildList().size() > 0) {
                        allDataList.addAll(jzModel.getChildList());
                    }
                }
            }
            // Re-applies the current search text, so a refresh keeps the filtered view.
            search();
        } else {
            setEmpty(adapter);
        }
    }

    private void search() {
        if (TextUtils.isEmpty(searchEt.getText().toString())) {
            if (allDataList != null) {
                adapter.setNewData(allDataList);
                searchList.clear();
            }
        } else {
            if (allDataList != null) {
                searchList.clear();
                for (JzModel.JzChildModel jcm : allDataList) {
                    // Plain String.contains, so the match is case-sensitive and matches anywhere
                    // in the name.
                    if (jcm.getName().contains(searchEt.getText().toString())) {
                        searchList.add(jcm);
                    }
                }
                adapter.setNewData(searchList);
            }
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Created with the fragment, so it already exists when the watcher first posts it.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            search();
        }
    };
}
