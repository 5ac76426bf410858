/*
 * Shows a paged list of books sorted by publication date, either across all columns with a search
 * box (position 0) or limited to one column taken from the application's column info. fetchData
 * reads the tab position, sets up the list and starts the first request. Refresh, load-more and
 * search change page and call getData again. The request's callback may deliver cached data and
 * then network data. Cached rows are tracked in bookCaches so the network result can replace them
 * in bookInfos, the list behind the adapter.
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
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.adapter.skt.SktNextListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.skt.BookInfo;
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
public class SktBookListFragment extends LazyFragment implements XRecyclerView.LoadingListener{
    /**
     * Tab index: 0 is the searchable list across all columns; any other value also indexes the
     * column list used for column_id.
     */
    private int position;
    @ViewInject(R.id.recycler_list)
    private  XRecyclerView xRecyclerView;
    /**
     * bookInfos backs the adapter; bookCaches holds only the rows the cache callback added for the
     * current request.
     */
    private List<BookInfo> bookInfos=new ArrayList<>();
    private List<BookInfo> bookCaches=new ArrayList<>();
    private SktNextListAdapter listAdapter;
    /**
     * One-based page index, sent with a page size of 10.
     */
    private int page=1;
    private View listHead;
    private EditText et_search;

    public static SktBookListFragment newInstance(int param1) {
        SktBookListFragment fragment = new SktBookListFragment();
        Bundle args = new Bundle();
        args.putInt("position", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /*搜索列表图书*/
    private void getData() {
        // Cleared per request so only this request's cached rows are later removed from bookInfos.
        bookCaches.clear();
        String url= WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetBookList");
        RequestParams params=new RequestParams(url);
        // et_search is created only by setHead on position 0, so other tabs always send an empty
        // search word.
        params.addQueryStringParameter("search_word",et_search==null?"":et_search.getText().toString());
        params.addQueryStringParameter("Sort","publication_date");
        if (position!=0){
            // The position is used directly as an index into the columns from getColumnInfo(1), so
            // it must be within that list's size.
            params.addQueryStringParameter("column_id",SgsApplication.getsInstance().getColumnInfo(1).getColumns().get(position).getColumnId());
        }
        params.addQueryStringParameter("page",page+"");
        params.addQueryStringParameter("page_size","10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
               List<BookInfo> list= analysisData(result,true);
                if (list!=null){
                    // Page 1 replaces the list, and later pages append to it.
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
                if (result!=null){
                    // Drops the rows the cache callback appended, so a page delivered by both
                    // cache and network is not shown twice.
                    bookInfos.removeAll(bookCaches);
                    List<BookInfo> alist =analysisData(result,false);
                    if (alist!=null){
                        if (page==1){
                            bookInfos.clear();
                        }
                        bookInfos.addAll(alist);
                        notifyAdapter();
                    }
                }
                // The indicators are ended here and in onError, not after cached data.
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast("网络异常");
                // If a load-more of page 4 fails with no cached rows, page returns to 3, so the
                // next attempt requests page 4 again.
                if (page>1&&bookCaches.isEmpty()){
                    page--;
                }
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }
        });
    }
    public void notifyAdapter(){
        if (listAdapter==null){
            // The row layout is chosen by tab and fixed when the adapter is first created; later
            // updates only pass bookInfos again.
            if (position==0){
                listAdapter=new SktNextListAdapter(R.layout.skt_book_item,bookInfos);
            }
            else {
                listAdapter=new SktNextListAdapter(R.layout.skt_tj_book_item,bookInfos);
            }
            xRecyclerView.setAdapter(listAdapter);
        }
        else {
            listAdapter.setNewData(bookInfos);
        }
    }


    public List<BookInfo> analysisData(String result,boolean isCache) {
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            int code = object.getInt("return_code");
            // A failed network response shows the server's return_msg, while a failed cache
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

    public List<BookInfo> getData(JSONArray list) {
        /*解析list*/
        List<BookInfo> beanLists = new ArrayList<>();
        try {
            // Any exception stops the loop, and the rows converted before it are still returned.
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                BookInfo bookX=BookInfo.getBookAsJson(jsonObject);
                beanLists.add(bookX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beanLists;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the callbacks clear bookInfos before adding the new rows.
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
        // Inflated without a parent because the view is then added as an XRecyclerView header.
        listHead = LayoutInflater.from(getActivity()).inflate(R.layout.skt_book_search_top, null);
        et_search = (EditText)listHead.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search key triggers a reload from page 1; true is returned for every
                // action, so the editor action is always treated as handled.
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
        // Without arguments, position stays 0, so the search header is added and no column_id is
        // sent.
        Bundle bundle=getArguments();
        if (bundle!=null){
            position=bundle.getInt("position");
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
