/*
 * Shows a pull-to-refresh list of online consultation entries. It loads first from a cached JSON
 * string in shared preferences, and otherwise from a POST to the info query endpoint with column
 * 140401. Each successful response is stored back under "wszxlist", with a timestamp under
 * "wszxDate", and is then parsed by refreshView into a new adapter. Tapping a row opens
 * NewsActivity on that entry's detail URL, and the header panel opens the user's own consultations
 * only when member info is present. Pull-to-refresh waits one second before fetching again, and
 * pull-up loading is turned off.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.App;
import com.sh.labor.book.NewsActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.YzfwMySeekActivity;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.DateUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:(网上咨询列表)
 */
public class YzfwWszxFragment extends Fragment implements
        XListView.IXListViewListener {
    /**
     * Inflated once and kept across onCreateView calls, so the same view tree is returned whenever
     * the fragment's view is created again.
     */
    private View view;
    private RelativeLayout rl;
    private XListView listView;
    private IndexGatherListAdapter adapter;
    private Context mContext;
    /**
     * Created lazily on the first getData call and then reused; both network callbacks dismiss it.
     */
    public ProgressHUD mProgressHub = null;
    private Handler mHandler = new Handler();
    /**
     * Rows from the last non-empty parse; the item click listener indexes into it, so it must hold
     * the same data as the adapter set beside it.
     */
    private List<IndexListFunction> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null)
            view = inflater.inflate(R.layout.yzzx_wsfw_layout, container,
                    false);
        // A view can have only one parent, so a reused view is detached from its old container
        // before it is returned; adding a view that still has a parent throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Context, list setup and the header listener are applied again on every call, and
        // initCache runs each time, so a cached list is shown again without a request whenever the
        // view is recreated.
        mContext = getActivity();
        initUI();
        initCache();
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // Login is judged only by member info being non-null; without it a toast is shown
                // and no screen opens.
                if (App.app.getMemberInfo() != null) {
                    startActivity(new Intent(mContext,
                            YzfwMySeekActivity.class));
                } else {
                    Toast.makeText(mContext, "请登录！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    private void initUI() {
        rl = (RelativeLayout) view.findViewById(R.id.yzzx_wsfw_ll);
        listView = (XListView) view.findViewById(R.id.model_worker_list);
        // Only pull-down refresh is enabled, which is why onLoadMore has no body.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    private void initCache() {
        // An empty cache means nothing has been stored yet, so the first load goes to the network;
        // a stored list is shown without any request until the user pulls to refresh.
        String list = SharePreferenceUtils.getValue("wszxlist", "");
        if ("".equals(list)) {
            getData();
        } else {
            try {
                refreshView(list);
                String xscDate = SharePreferenceUtils.getValue("wszxDate", ""); // 上次刷新时间
                if (!TextUtils.isEmpty(xscDate)) {
                    listView.setRefreshTime(xscDate);
                }
            } catch (JSONException e) {
                // A cached string that no longer parses falls back to a network load, whose
                // success overwrites the cache.
                e.printStackTrace();
                getData();
            }
        }
    }

    private void getData() {
        if (mProgressHub == null) {
            mProgressHub = CommonUtils.createProgressDialog(getActivity(),
                    "加载数据中....", false);
        }
        mProgressHub.show();

        RequestParams params = new RequestParams();
        // Logged-in users are identified by uid and anonymous ones by their registration id, sent
        // under the same "uid" parameter.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        } else {
            params.addBodyParameter("uid", App.app.getRegId());
        }
        params.addBodyParameter("column_id", "140401");
        WebUtils.sendPostMethodRequest(
                "http://api.labor.example/apiv2/api/info/querylist", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The progress dialog and the pull animation are stopped before parsing,
                        // so both end even when the response is rejected or cannot be parsed.
                        mProgressHub.dismiss();
                        onLoad();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            // Only the success code updates the cache and the list; any other code
                            // leaves the current rows on screen with no message.
                            if ("I0001".equals(obj.getString("return_code"))) {
                                Object opt = obj.opt("list");
                                // The raw "list" value is cached as text, and refreshView parses
                                // that same string, so the cached copy and the shown rows match.
                                SharePreferenceUtils.writeDefData("wszxlist",
                                        opt.toString());
                                SharePreferenceUtils.writeDefData("wszxDate", DateUtils.getCurrentDateTime());
                                refreshView(opt.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "数据解析错误，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String result) {
                        super.onFailure(exception, result);
                        mProgressHub.dismiss();
                        onLoad();
                        Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void refreshView(String jsonData) throws JSONException {
        // Null, empty or empty-list input returns without touching the current adapter, so such a
        // response leaves the rows already shown in place.
        if (!"".equals(jsonData) && jsonData != null) {
            List<IndexListFunction> list = IndexListFunction.getListFromJson(jsonData);
            if (list == null || list.size() == 0)
                return;
            items = list;
            // Every successful parse builds a new adapter and replaces the old one instead of
            // updating it.
            adapter = new IndexGatherListAdapter(items, mContext);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parentView, View itemView,
                                        int position, long id) {
                    // position 0 是列表头部
                    IndexListFunction function = items.get(position - 1);
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewsActivity.class);
                    intent.putExtra("title", "网上咨询");
                    intent.putExtra("url", function.getDetailUrl());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 停止加载函数
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // The label gets the fixed text "刚刚"; the saved "wszxDate" value is applied only when the
        // list comes from the cache.
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // The fetch starts one second after the pull. setAdapter re-attaches the current adapter
        // at once, and the new rows arrive later through refreshView when the request returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                listView.setAdapter(adapter);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
    }
}
