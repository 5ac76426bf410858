/*
 * Shows a paged, searchable list of activity entries for one category, loaded from the server
 * through a callback that can report cached data first and fresh network data later. fetchData
 * reads the tab position and category code from the arguments, sets up the list and starts the
 * first request. Pull-to-refresh, load-more and the search box each change page and call getData
 * again. Parsed rows collect in bookInfos, which backs the adapter. Rows from the cache are also
 * kept in bookCaches so the network result can replace them.
 */
package com.sh.labor.book.fragment.skt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.skt.SktActivityAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.ActivityInfo;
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

@ContentView(R.layout.fragment_book_list)
public class SktActivityBookListFragment extends LazyFragment implements XRecyclerView.LoadingListener{
    /**
     * Both are read from the arguments in fetchData; code is sent as category_id, and only
     * position 0 gets the search header.
     */
    private int position,code;
    @ViewInject(R.id.recycler_list)
    private  XRecyclerView xRecyclerView;
    /**
     * bookInfos is the list the adapter is built on; bookCaches holds only the rows the cache
     * callback added for the current request.
     */
    private List<ActivityInfo> bookInfos=new ArrayList<>();
    private List<ActivityInfo> bookCaches=new ArrayList<>();
    private SktActivityAdapter listAdapter;
    /**
     * One-based page index, sent with a fixed page size of 10; refresh and search reset it to 1
     * and load-more increments it.
     */
    private int page=1;
    private View listHead;
    private EditText et_search;

    public static SktActivityBookListFragment newInstance(int param1,int code) {
        SktActivityBookListFragment fragment = new SktActivityBookListFragment();
        Bundle args = new Bundle();
        args.putInt("position", param1);
        args.putInt("code",code);
        fragment.setArguments(args);
        return fragment;
    }

    private void getData() {
        // Cleared per request so the network callback removes only this request's cached rows from
        // bookInfos.
        bookCaches.clear();
        String url= WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetActivityInformationList");
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("category_id",code+"");
        // et_search exists only after setHead runs, which happens on position 0, so other tabs
        // always send an empty search word.
        params.addQueryStringParameter("search_word",et_search==null?"":et_search.getText().toString());
        params.addQueryStringParameter("page",page+"");
        params.addQueryStringParameter("page_size","10");

        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
               // On page 1 the old list is dropped before the cached rows are appended; on later
               // pages they are appended after the existing rows.
               List<ActivityInfo> list= analysisData(result,true);
                if (list!=null){
                    if (page==1){
                        bookInfos.clear();
                    }
                    bookCaches.addAll(list);
                    bookInfos.addAll(bookCaches);
                    notifyAdapter();
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    // Removes the rows the cache callback just appended, so a page delivered by
                    // both cache and network appears once.
                    bookInfos.removeAll(bookCaches);
                    List<ActivityInfo> alist = analysisData(result, false);
                    if (alist != null) {
                        if (page == 1) {
                            bookInfos.clear();
                        }
                        bookInfos.addAll(alist);
                        notifyAdapter();
                    }
                }
                // Only the network and error paths end the refresh and load-more indicators; the
                // cache path leaves them running.
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast("网络异常");
                // If page 3 fails and no cached rows arrived, page drops back to 2, so the next
                // load-more asks for page 3 again.
                if (page > 1 && bookCaches.isEmpty()) {
                    page--;
                }
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }
        });
    }
    public void notifyAdapter(){
        if (listAdapter==null){
                // The adapter is created once, around bookInfos itself; later calls hand it the
                // same list again.
                listAdapter=new SktActivityAdapter(R.layout.skt_activity_item,bookInfos,2);
                xRecyclerView.setAdapter(listAdapter);
        }
        else {
            listAdapter.setNewData(bookInfos);
        }
        /*
		 * 缺省页面
		 */
        if (page == 1 && bookInfos.size() == 0) {
            // The empty placeholder is shown only when the first page has no rows.
            setEmpty(listAdapter);
        }
    }


    public List<ActivityInfo> analysisData(String result,boolean isCache) {
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            // This local code is the response status and hides the category code field inside this
            // method.
            int code = object.getInt("return_code");
            // A failed network response shows the server's return_msg, while a failed cached
            // response is silent; both return null, as does malformed JSON.
            if (!isCache){
                if (code == WebUtils.SUCCESS_ID) {
                    JSONArray list = object.getJSONArray("list");
                    return getData(list);
                } else {
                    showToast( object.getString("return_msg"));
                }
            }
            else{
                if (code == WebUtils.SUCCESS_ID) {
                    JSONArray list = object.getJSONArray("list");
                    return getData(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ActivityInfo> getData(JSONArray list) {
        /*解析list*/
        List<ActivityInfo> beanLists = new ArrayList<>();
        try {
            // An exception on any item ends the loop, so the rows parsed before it are still
            // returned.
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                ActivityInfo bookX= ActivityInfo.getActivityInfo(jsonObject);
                beanLists.add(bookX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beanLists;
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1, and the page 1 checks in the callbacks then replace the
        // list instead of appending to it.
        page=1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private View setHead() {
        // Inflated without a parent, since XRecyclerView adds it as a header view.
        listHead = LayoutInflater.from(getActivity()).inflate(R.layout.skt_book_search_top, null);
        et_search = (EditText)listHead.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action reloads, restarting at page 1 with the current text; true
                // is returned for every editor action.
                if (i== EditorInfo.IME_ACTION_SEARCH){
                    page=1;
                    getData();
                }
                return true;
            }
        });
        return listHead;
    }

    @Override
    public void fetchData() {
        // Without arguments, position and code stay 0, so the search header is shown and category
        // 0 is requested.
        Bundle bundle=getArguments();
        if (bundle!=null){
            position=bundle.getInt("position");
            code=bundle.getInt("code");
        }
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);

        if (position == 0) {
            xRecyclerView.addHeaderView(setHead());
        }
        showLoadingDialog();
        getData();
    }
}
