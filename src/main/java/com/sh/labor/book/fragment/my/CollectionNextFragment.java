/*
 * Shows one tab of the user's saved items as a paged list. The "position" argument indexes the
 * host CollectionActivity's column list, and that column's type decides whether rows are news
 * items (type 0) or books. fetchData reads the position, sets up the list and loads page 1, while
 * onRefresh and onLoadMore reset or advance the inherited page counter and reload. Each load can
 * deliver cached data and then network data through MyCallBack, and cached rows are tracked
 * separately so network rows can replace them. For book tabs, bookList is kept index-aligned with
 * informations so a tapped row opens the matching book.
 */
package com.sh.labor.book.fragment.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.my.CollectionActivity;
import com.sh.labor.book.activity.skt.CommonBookDetailsActivity;
import com.sh.labor.book.adapter.my.CollectionTSAdapter;
import com.sh.labor.book.adapter.my.CollectionZXAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.Information;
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

/**
 * 描  述：收藏二级页
 */
@ContentView(R.layout.fragment_book_list)
public class CollectionNextFragment extends LazyFragment implements XRecyclerView.LoadingListener {

    /**
     * Host activity, set in onAttach; getColumnInfos().get(position) supplies the tab's type for
     * requests, parsing and adapter choice.
     */
    private CollectionActivity activity;
    @ViewInject(R.id.recycler_list)
    private XRecyclerView clv;

    /**
     * 收藏列表
     */
    private List<Information> informations = new ArrayList<>();
    /**
     * Rows taken from the latest cache response for the current page. The network callback removes
     * them before adding fresh rows, so a page is not shown twice.
     */
    private List<Information> cacheInformations = new ArrayList<>();

    /**
     * 收藏适配器
     */
    private CollectionZXAdapter mListAdapter1 = null;
    /**
     * Only one of the two adapters is ever created, chosen by column type on the first initList;
     * the other stays null.
     */
    private CollectionTSAdapter mListAdapter2 = null;

    /**
     * Index into the host's column list, read from the arguments in fetchData; it defaults to 0.
     */
    private int position = 0;

    /**
     * Book details for book tabs, kept the same length and order as informations so that row i
     * opens bookList.get(i).
     */
    List<BookInfo> bookList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CollectionActivity) context;
    }

    /**
     * 碎片实例化
     */
    public static CollectionNextFragment newInstance(int position) {
        // The position travels in the arguments so fetchData can read it back later.
        CollectionNextFragment fragment = new CollectionNextFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取信息列表
     */
    private void getDate() {
        // Cleared at the start of each request so that onError can tell whether any cached rows
        // arrived for this page.
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/CommonApi/QueryCollectList"));
        // Page size is fixed at 10, which the full-page check in onNetWorkData relies on.
        params.addQueryStringParameter("type", activity.getColumnInfos().get(position).getType() + "");
        params.addQueryStringParameter("pageindex", page + "");
        params.addQueryStringParameter("pagesize", "10");

        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                // Page 1 starts the list afresh; later pages append to it.
                if (page == 1) {
                    informations.clear();
                }
                cacheInformations = analysisData(result, true);
                informations.addAll(cacheInformations);
                initList();
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    if (page == 1) {
                        informations.clear();
                    }
                    // Drops the cached rows added for this page, matched by Information's equals,
                    // before appending the network rows.
                    informations.removeAll(cacheInformations);
                    List<Information> temp_list = analysisData(result, false);
                    informations.addAll(temp_list);
                    initList();
                    // Exactly 10 rows means more may follow; a short page such as 7 rows disables
                    // load-more.
                    if (temp_list.size() != 10) {
                        clv.setLoadingMoreEnabled(false);
                    } else {
                        clv.setLoadingMoreEnabled(true);
                    }
                }
                clv.refreshComplete();
                clv.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常!");
                dismissLoadingDialog();
                // A failed later page with no cached rows steps the counter back so the same page
                // is requested again. For example, page 3 fails, page returns to 2, and the next
                // load-more asks for 3 again.
                if (page > 1 && cacheInformations.isEmpty()) {
                    page--;
                }
                clv.refreshComplete();
                clv.loadMoreComplete();
            }
        });


    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes both callbacks clear the list before adding rows.
        page = 1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; onError may undo this step.
        page++;
        getDate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 解释数据
     */
    public List<Information> analysisData(String data, boolean isCache) {

        List<Information> objInformation = new ArrayList<>();
        // 类别为0的是资讯，其余为图书
        if (activity.getColumnInfos().get(position).getType() == 0) {
            try {
                JSONObject resultJson = new JSONObject(data);
                // A missing or non-numeric return_code, or a missing result/list, throws
                // JSONException; the catch then returns whatever rows were built so far.
                if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                    JSONArray list = resultJson.getJSONObject("result").getJSONArray("list");

                    for (int i = 0; i < list.length(); i++) {
                        Information information = Information.getCollectionZX(list.getJSONObject(i));

                        objInformation.add(information);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            try {
                JSONObject resultJson = new JSONObject(data);
                if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                    JSONArray list = resultJson.getJSONObject("result").getJSONArray("list");

                    List<BookInfo> pageBooks = BookInfo.getBookListAsJson(list);
                    // Trims bookList back to the current length of informations before adding this
                    // page's books. For example, during network page 2, informations has already
                    // shed the 10 cached rows and holds 10. If bookList holds 20 because the cache
                    // added page 2, it is trimmed to 10 and the fresh 10 make it 20 again. On page
                    // 1, informations was just cleared, so bookList empties.
                    bookList.subList(Math.min(bookList.size(), informations.size()), bookList.size()).clear();
                    // getBookListAsJson may return null, in which case no books are added for this
                    // page.
                    if (pageBooks != null) {
                        bookList.addAll(pageBooks);
                    }

                    for (int i = 0; i < list.length(); i++) {
                        Information information = Information.getCollectionTS(list.getJSONObject(i));
                        objInformation.add(information);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return objInformation;
    }

    /**
     * 初始化
     */
    private void initList() {
        // Adapters are built on the first data only; later calls hand the same informations list
        // to the existing adapter.
        if (mListAdapter1 == null && mListAdapter2 == null) {
            if (activity.getColumnInfos().get(position).getType() == 0) {
                mListAdapter1 = new CollectionZXAdapter(R.layout.item_listview_collection_zx, informations);
                mListAdapter1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped row's item (the list's refresh header is row 0), not the tab's position.
                        int position = clv.getChildAdapterPosition(view) - 1;
                        Information information = informations.get(position);
                        startActivity(NewsActivity.getIntent(mContext, information.getDetailUrl(), "" + information.getCoid(),
                                0, information.getCovers().get(0), information.getTitle()));
                    }
                });
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                clv.setLayoutManager(linearLayoutManager);
                clv.setAdapter(mListAdapter1);
            } else {
                mListAdapter2 = new CollectionTSAdapter(R.layout.item_listview_collection_ts, informations);
                mListAdapter2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped row, counted with the list's refresh header as row 0.
                        int position = clv.getChildAdapterPosition(view);
                        if (bookList != null) {
                            // One is subtracted for the header row, and because bookList is
                            // aligned with informations, this picks the tapped row's book.
                            CommonBookDetailsActivity.start(mContext, bookList.get(position - 1));
                        }
                    }
                });
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                clv.setLayoutManager(linearLayoutManager);
                clv.setAdapter(mListAdapter2);
            }
        } else {
            if (mListAdapter1 != null) {
                // The same list object is passed again after it has been changed in place.
                mListAdapter1.setNewData(informations);
            }
            if (mListAdapter2 != null) {
                mListAdapter2.setNewData(informations);
            }
        }
    }


    @Override
    public void fetchData() {
        // Missing arguments fall back to tab 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        } else {
            position = 0;
        }
        // A layout manager and loading listener are set now so pull-to-refresh and load-more work
        // before the first data; initList sets its own layout manager when it builds the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        clv.setLayoutManager(linearLayoutManager);
        clv.setLoadingListener(this);
        //第一次打开界面时初始化数据
        showLoadingDialog();
        getDate();
    }
}
