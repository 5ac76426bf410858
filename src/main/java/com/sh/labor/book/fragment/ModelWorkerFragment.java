/*
 * Shows a pull-to-refresh list of info entries for column "0101" and opens an entry's detail URL
 * in NewsActivity when it is tapped. On creation it first renders list JSON cached under the
 * preference key "ttList". Only when that cache is empty or fails to parse does it call getData,
 * which writes the fresh JSON back to the same key before rendering. Pulling down waits one second
 * on mHandler and then refetches. onLoad resets the list header after every response, whether it
 * succeeds or fails.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.App;
import com.sh.labor.book.NewsActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelWorkerFragment extends Fragment implements XListView.IXListViewListener {

    private Context mContext;
    private XListView list;
    private IndexGatherListAdapter adapter;
    private List<IndexListFunction> items;

    private View view;

    public ProgressHUD mProgressHub = null;
    /**
     * Created with the fragment on the main thread, so the delayed refresh runnable also runs
     * there and may touch the list.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflates once and reuses the view afterwards; the detach below avoids the "child already
        // has a parent" exception when the same view is returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.model_worker_layout, container, false);
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        mContext = getActivity();

        initUI();
        initCache();

        return view;
    }

    private void initUI() {

        list = (XListView) view.findViewById(R.id.model_worker_list);
        // Only the pull-down gesture starts new requests, and onLoadMore is left empty.
        list.setPullLoadEnable(false);      // 禁止上拉加载
        list.setPullRefreshEnable(true);    // 允许下拉刷新
        list.setXListViewListener(this);    // 设置加载监听回调函数

    }

    /**
     * When a cached list exists, no network call is made until the user pulls to refresh.
     */
    private void initCache() {
        String listCache = SharePreferenceUtils.getValue("ttList", "");
        if ("".equals(listCache)) {
            getData();
        } else {
            try {
                refreshView(listCache);
            } catch (JSONException e) {
                e.printStackTrace();
                getData();
            }

        }

    }

    /**
     * 获取列表数据
     */
    private void getData() {
        if (mProgressHub == null) {
            mProgressHub = CommonUtils.createProgressDialog(getActivity(), "加载数据中....", false);
        }
        mProgressHub.show();

        RequestParams params = new RequestParams();

        // Logged-in members send their uid; otherwise the registration id is sent under the same
        // key.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        } else {
            params.addBodyParameter("uid", App.app.getRegId());
        }

        params.addBodyParameter("column_id", "0101");

        WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/info/querylist", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg) {
                // onLoad runs on both success and failure, so the refresh header always stops
                // spinning.
                mProgressHub.dismiss();
                onLoad();

                try {
                    final JSONObject object = new JSONObject(arg.result);
                    final String return_code = object.getString("return_code");

                    if ("I0001".equals(return_code)) {
                        Object jsonArr = object.opt("list");
                        // 缓存列表数据
                        SharePreferenceUtils.writeDefData("ttList", jsonArr.toString());
                        refreshView(jsonArr.toString());
                    } else {
                        // Any return_code other than "I0001" shows the same message as a transport
                        // failure.
                        Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String err) {
                super.onFailure(arg0, err);
                mProgressHub.dismiss();
                onLoad();
                Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * 更新界面
     *
     * @param result
     * @throws JSONException
     */
    private void refreshView(String result) throws JSONException {

        if ("".equals(result) || result == null) {
            return;
        }


        items = IndexListFunction.getListFromJson(result);
        // Checks the list view rather than items; an empty result keeps the previous adapter.
        if (list == null || items.size() == 0) {
            return;
        }

        adapter = new IndexGatherListAdapter(items, mContext);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Positions are shifted by one, so a tap reported as pos 1 maps to items.get(0).
                IndexListFunction listFunction = items.get(pos - 1);

                Intent intent = new Intent();
                intent.setClass(mContext, NewsActivity.class);

                // The extra key is spelled "titil" and carries the title text for NewsActivity.
                intent.putExtra("titil", "新视窗");
                intent.putExtra("url", listFunction.getDetailUrl());

                startActivity(intent);

            }
        });
    }

    /**
     * Stops both the refresh and load-more animations and sets the header's last-refresh label.
     */
    private void onLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // After 1000 ms it starts getData and immediately reattaches the current adapter, so the
        // old rows stay visible until refreshView installs a new adapter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                list.setAdapter(adapter);
            }
        }, 1000);
    }

    /**
     * Intentionally empty, because pull-up loading is disabled in initUI.
     */
    @Override
    public void onLoadMore() {
    }


}
