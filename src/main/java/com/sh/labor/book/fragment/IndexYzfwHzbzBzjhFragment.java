/*
 * Shows a pull-to-refresh list of info entries for column 140201. The list comes from the
 * "bzjhList" preference when a cached value exists, and otherwise from the querylist endpoint.
 * onCreateView runs initUI and then initCache, which either renders the cached JSON through
 * refreshView or calls getData; getData's success callback rewrites the cache and renders the
 * result. Tapping a row opens NewsActivity with that entry's detail URL, and a pull-down refresh
 * re-runs getData after a one-second delay posted on mHandler.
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

public class IndexYzfwHzbzBzjhFragment extends Fragment implements XListView.IXListViewListener {
  /**
   * Progress dialog created lazily on the first getData call and reused by later refreshes.
   */
  public ProgressHUD mProgressHub = null;
  private XListView listView;
  private Context mContext;
  private IndexGatherListAdapter adapter;
  private View view;
  /**
   * Entries from the last successful refreshView; the item click listener indexes into this list.
   */
  private List<IndexListFunction> items;
  private Handler mHandler = new Handler();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is kept across onCreateView calls, so it is detached from any previous
    // parent before being returned, since a View can have only one parent.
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
    listView = (XListView) view.findViewById(R.id.model_worker_list);
    listView.setPullLoadEnable(false);
    listView.setPullRefreshEnable(true);
    listView.setXListViewListener(IndexYzfwHzbzBzjhFragment.this);
  }

  /**
   * An empty cached string means nothing was stored yet; a cached value that fails to parse also
   * falls back to a network fetch, so a bad cache entry does not leave the list empty.
   */
  private void initCache() {
    String list = SharePreferenceUtils.getValue("bzjhList", "");
    if ("".equals(list)) {
      getData();
    } else {
      try {
        refreshView(list);
      } catch (JSONException e) {
        e.printStackTrace();
        getData();
      }
    }

  }

  private void getData() {
    if (mProgressHub == null) {
      mProgressHub = CommonUtils.createProgressDialog(getActivity(), "加载数据中....", false);
    }
    mProgressHub.show();
    RequestParams params = new RequestParams();
    // Logged-in members are identified by their uid; anonymous users send their registration id
    // under the same key.
    if (App.app.getMemberInfo() != null) {
      params.addBodyParameter("uid", App.app.getUid());
    } else {
      params.addBodyParameter("uid", App.app.getRegId());
    }
    params.addBodyParameter("column_id","140201");
    WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/info/querylist",params, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        mProgressHub.dismiss();
        // onLoad runs in both the success and failure callbacks, so the refresh header stops
        // spinning in either outcome.
        onLoad();
        try {
          JSONObject obj = new JSONObject(responseInfo.result);
          // Only return_code I0001 updates the cache and the list; any other code leaves the
          // current list as it was, with no message.
          if("I0001".equals(obj.getString("return_code"))){
            Object object =obj.opt("list");
            SharePreferenceUtils.writeDefData("bzjhList", object.toString());
            refreshView(object.toString());
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      @Override
      public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        mProgressHub.dismiss();
        onLoad();
        Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void refreshView(String array) throws JSONException {
    if ("".equals(array) || array == null)
      return;
    items= IndexListFunction.getListFromJson(array);
    // A null or empty parsed list keeps the previous adapter in place instead of clearing the
    // view.
    if(items==null||items.size()==0)return;
    adapter = new IndexGatherListAdapter(items,mContext);
    listView.setAdapter(adapter);
    
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Click positions are offset by one: position 1 maps to items[0], because the row before
        // the first entry is not a data row.
        IndexListFunction item = items.get(arg2-1);
        Intent intent =new Intent();
        intent.setClass(mContext, NewsActivity.class);
        intent.putExtra("titil", "互助保障");
        intent.putExtra("url", item.getDetailUrl());
        startActivity(intent);
      }
    });
  }

  private void onLoad() {
    listView.stopRefresh();
    listView.stopLoadMore();
    listView.setRefreshTime("刚刚");
  }

  @Override
  public void onRefresh() {
    // The request starts one second later; the existing adapter is set again at that moment, and
    // the response callback replaces it once new data arrives.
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
