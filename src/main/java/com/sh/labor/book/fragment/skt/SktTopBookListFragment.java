/*
 * Shows a paged list of books from the billboard endpoint, sorted by publication date, ten per
 * request, once the lazy fragment calls fetchData. fetchData reads the position argument, sets up
 * the recycler, adds a search header for position 0 only, and then starts getData. The request
 * callback can show cached items first: they are kept in bookCaches so a later network result can
 * take them out again. The field page is shared by every path: refresh and a search reset it to 1,
 * load-more raises it, and a failed later page with no cached items lowers it. analysisData and
 * the JSONArray overload of getData turn the response text into BookInfo lists.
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
import com.sh.labor.book.adapter.skt.SktBillListAdapter;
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
public class SktTopBookListFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.recycler_list)
    private XRecyclerView xRecyclerView;
    private SktBillListAdapter listAdapter;
    /**
     * List handed to the adapter: page 1 replaces its contents and later pages are appended to it.
     */
    private List<BookInfo> bookInfos = new ArrayList<>();
    /**
     * Items added from cached data during the current request, so that onNetWorkData can take them
     * out of bookInfos before it adds the network items.
     */
    private List<BookInfo> bookCaches = new ArrayList<>();
    /**
     * 1-based page number sent as the "page" query parameter.
     */
    private int page = 1;
    private int position;

    /**
     * Puts position into the arguments under "position", which fetchData reads back.
     */
    public static SktTopBookListFragment newInstance(int position) {
        SktTopBookListFragment sktTopBookListFragment = new SktTopBookListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        sktTopBookListFragment.setArguments(bundle);
        return sktTopBookListFragment;
    }


    @Override
    public void fetchData() {
        Bundle bundle = getArguments();
        // Without arguments, position keeps its default 0, so the search header is still added.
        if (bundle != null) {
            position = bundle.getInt("position");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);
        // Only position 0 gets a search box; for other positions et_search stays null and every
        // request sends an empty search word.
        if (position == 0) {
            xRecyclerView.addHeaderView(setHead());
        }
        showLoadingDialog();
        getData();
    }

    private void getData() {
        // Cleared on every request so the cached set holds only items from this request's cache
        // callback.
        bookCaches.clear();
        String url = WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetBillboardList");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("search_word", et_search == null ? "" : et_search.getText().toString());
        params.addQueryStringParameter("Sort", "publication_date");
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                List<BookInfo> infos = analysisData(result, true);
                if (infos != null) {
                    // The first page replaces what is shown, and later pages are appended.
                    if (page == 1) {
                        bookInfos.clear();
                    }
                    bookCaches.addAll(infos);
                    bookInfos.addAll(bookCaches);
                    notifyAdapter();
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                // A null result leaves the list unchanged but still ends any refresh or load-more
                // spinner below.
                if (result != null) {
                    // Removes entries equal to the cached items so that page content does not
                    // appear twice once the network copy arrives.
                    bookInfos.removeAll(bookCaches);
                    List<BookInfo> infos = analysisData(result, false);
                    if (infos != null) {
                        if (page == 1) {
                            bookInfos.clear();
                        }
                        bookInfos.addAll(infos);
                        notifyAdapter();
                    }
                }
                // Both are called whichever gesture started the request, because the callback does
                // not know which one it was.
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast("网络异常");
                // A failed later page is requested again on the next load-more.
                if (page > 1 && bookCaches.isEmpty()) {
                    page--;
                }
                xRecyclerView.loadMoreComplete();
                xRecyclerView.refreshComplete();
            }
        });
    }

    /**
     * Creates the adapter on the first call with bookInfos; after that it passes the same list
     * again through setNewData.
     */
    public void notifyAdapter() {
        if (listAdapter == null) {
            listAdapter = new SktBillListAdapter(R.layout.skt_bill_book_item, bookInfos);
            xRecyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.setNewData(bookInfos);
        }

        // The empty view is set only when the first page is empty; an empty later page keeps the
        // items already shown.
        if (bookInfos.size() == 0 && page == 1) {
            setEmpty(listAdapter);
        }
    }


    /**
     * Returns the parsed list only when return_code equals WebUtils.SUCCESS_ID. A failed network
     * response shows return_msg in a toast, while a failed cached response is silent. A failed
     * code or a JSONException returns null, and the callers treat null as "leave the list
     * unchanged".
     */
    public List<BookInfo> analysisData(String result, boolean isCache) {
        List<BookInfo> infos = null;
        try {
            JSONObject obj = new JSONObject(result);
            int code = obj.getInt("return_code");
            if (!isCache) {
                if (code == WebUtils.SUCCESS_ID) {
                    JSONArray array = obj.getJSONArray("list");
                    infos = getData(array);
                } else {
                    showToast(obj.getString("return_msg"));
                }
            } else {
                if (code == WebUtils.SUCCESS_ID) {
                    JSONArray array = obj.getJSONArray("list");
                    infos = getData(array);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * Maps each array element through BookInfo.getBookAsJson. An exception stops the loop and
     * returns the items parsed so far. The local bookInfos hides the field of the same name.
     */
    public List<BookInfo> getData(JSONArray list) {
        List<BookInfo> bookInfos = new ArrayList<>();
        try {
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.getJSONObject(i);
                BookInfo bookInfo = BookInfo.getBookAsJson(object);
                bookInfos.add(bookInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookInfos;
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the callbacks clear the list before they add items.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; onError may lower it again.
        page++;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private View listHead;
    private EditText et_search;

    /**
     * Inflates the header with no parent. A search action resets page to 1 and reloads using the
     * current text of the box.
     */
    private View setHead() {
        listHead = LayoutInflater.from(getActivity()).inflate(R.layout.skt_book_search_top, null);
        et_search = (EditText) listHead.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    getData();
                }
                // Returns true for every editor action, so actions other than search are also
                // consumed.
                return true;
            }
        });
        return listHead;
    }
}
