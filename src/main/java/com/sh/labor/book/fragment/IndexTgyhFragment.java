/*
 * Shows the 团购优惠 list. On its first visible load it renders the JSON list cached under
 * "fljTgsqList"; if nothing is cached, or the cached text fails to parse, it fetches column
 * "080601" from the querylist endpoint instead. A response whose return_code is "I0001" is cached
 * with a timestamp and passed to refreshView. refreshView builds a new adapter and makes each tap
 * open NewsActivity with that item's detail URL. Pull-to-refresh runs the fetch again after a
 * delay, and onLoad stops the list's indicators once a response or a failure arrives.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.sh.labor.book.utils.DateUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Project:LaborBook--团购优惠
 */
@SuppressWarnings("unused")
public class IndexTgyhFragment extends BaseFragment implements XListView.IXListViewListener {

  private View view;
  private Context mContext;
  private XListView listView;
  private IndexGatherListAdapter adapter;
  private List<IndexListFunction> listItems;
  /**
   * Created in the constructor, so it posts to the Looper of the thread that built the fragment;
   * onRefresh uses it for its delay.
   */
  private Handler mHandler;
  /**
   * Built on the first fetch and reused by later ones.
   */
  public ProgressHUD mProgressHub = null;

  /**
   * 标志位，标志Fragment已经初始化完成。
   */
  private boolean isPrepared;

  /**
   * 是否已被加载过一次，第二次就不再去请求数据了
   */
  private boolean mHasLoadedOnce;

  public IndexTgyhFragment() {
    mHandler = new Handler();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mContext = getActivity();
    // The inflated view is kept across onCreateView calls, so inflation and the lazyLoad attempt
    // happen only the first time; isPrepared must be set before lazyLoad or it returns at once.
    if (view == null) {
      view = inflater.inflate(R.layout.model_worker_layout, container, false);
      isPrepared = true;
      lazyLoad();
    }
    // A kept view may still be attached to the old container, and Android will not add a view that
    // already has a parent.
    ViewGroup parent = (ViewGroup) view.getParent();
    if (parent != null) {
      parent.removeView(view);
    }
    return view;
  }

  /**
   * 初始化View ~
   */
  private void initView() {
    listView = (XListView) view.findViewById(R.id.model_worker_list);
    listView.setPullLoadEnable(false);
    listView.setPullRefreshEnable(true);
    listView.setXListViewListener(this);
  }

  /**
   * 加载数据 ~
   */
  private void initCache() {
    String list = SharePreferenceUtils.getValue("fljTgsqList", "");
    // An empty cache means no list has been saved yet, so the network is the only source.
    if ("".equals(list)) {
      getNetWorkData();
    } else {
      try {
        refreshView(list);
        String xscDate = SharePreferenceUtils.getValue("fljTgyhDate", "");
        if (!TextUtils.isEmpty(xscDate)) {
          listView.setRefreshTime(xscDate);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        getNetWorkData();
      }
    }
  }

  /**
   * 请求网络数据 ~
   */
  private void getNetWorkData() {
    if (mProgressHub == null) {
      mProgressHub =
          CommonUtils.createProgressDialog(mContext, "加载数据中....", false);
    }
    mProgressHub.show();
    RequestParams params = new RequestParams();
    // A signed-in member is identified by getUid, anyone else by getRegId.
    if (App.app.getMemberInfo() != null) {
      params.addBodyParameter("uid", App.app.getUid());
    } else {
      params.addBodyParameter("uid", App.app.getRegId());
    }
    params.addBodyParameter("column_id", "080601");
    WebUtils.sendPostMethodRequest(
        "http://api.labor-book.example/apiv2/api/info/querylist", params,
        new RequestCallBack<String>() {

          @Override
          public void onSuccess(ResponseInfo<String> response) {
            mProgressHub.dismiss();
            onLoad();
            try {
              JSONObject obj = new JSONObject(response.result);
              // Any other return_code leaves both the cache and the list unchanged.
              if ("I0001".equals(obj.getString("return_code"))) {
                Object list = obj.opt("list");
                SharePreferenceUtils.writeDefData("fljTgsqList", list.toString());
                SharePreferenceUtils.writeDefData("fljTgyhDate",
                    DateUtils.getCurrentDateTime());
                refreshView(list.toString());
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
            Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT)
                .show();
          }

        });

  }

  /**
   * 刷新数据
   * 
   * @param jsonData
   * @throws JSONException
   */
  private void refreshView(String jsonData) throws JSONException {
    // Null or empty text, or a parsed list with no items, leaves the current adapter in place.
    if (!"".equals(jsonData) && null != jsonData) {
      listItems = IndexListFunction.getListFromJson(jsonData);
      if ((null != listItems) && (listItems.size() != 0)) {
        adapter = new IndexGatherListAdapter(listItems, mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position,
              long id) {
            // List view positions run one ahead of listItems, so a tap at position 1 reads item 0.
            IndexListFunction fun = listItems.get(position - 1);
            Intent intent = new Intent();
            // 跳转页面 ~
            intent.setClass(mContext, NewsActivity.class);
            intent.putExtra("title", "团购优惠");
            intent.putExtra("url", fun.getDetailUrl());
            startActivity(intent);
          }

        });
      }
    }
  }

  /** 停止刷新和更新刷新时间 **/
  private void onLoad() {
    listView.stopRefresh();
    listView.stopLoadMore();
    // The label is set to 刚刚 here, while initCache restores the saved fetch time when starting
    // from the cache.
    listView.setRefreshTime("刚刚");
  }

  @Override
  public void onRefresh() {
    // After 1000 ms the request is sent; the pull indicator stops when the response comes, and
    // new rows appear through refreshView.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Handle data reload
        getNetWorkData();
        // This runs right after the request is sent, so it re-attaches the adapter built by the
        // last refreshView, not one built from the new response.
        listView.setAdapter(adapter);
      }
    }, 1000);

  }

  @Override
  public void onLoadMore() {

  }

  @Override
  protected void lazyLoad() {
    // The body runs at most once: it needs the view inflated (isPrepared), the inherited isVisible
    // flag set, and no earlier load.
    if (!isPrepared || !isVisible || mHasLoadedOnce) {
      return;
    }
    // initView must come before initCache, which may call refreshView and setRefreshTime on
    // listView.
    initView();
    initCache();
    mHasLoadedOnce = true;
  }
}
