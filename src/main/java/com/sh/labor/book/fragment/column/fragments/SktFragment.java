/*
 * Shows a book column page with a grid of shortcut entries, a banner and a stack of book sections
 * built from one index request. Setup waits for the lazy fetchData hook, which builds the grid,
 * asks for the index and wires pull-to-refresh. getSktIndexData parses cached and network replies
 * through resoleData, which fills itemInfoList via addColumnItem, stores the result in indexInfo
 * and posts a handler message. mHandleMessage then rebuilds the sections and banner. indexInfo and
 * jsAdapter are shared with the click listeners and with doChangeBook, which swaps three fresh
 * books into the 览书 grid.
 */
package com.sh.labor.book.fragment.column.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.skt.CommonBookDetailsActivity;
import com.sh.labor.book.activity.skt.SktNextActivity;
import com.sh.labor.book.adapter.MainGvAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.skt.SktGridRecyclerItemDecoration;
import com.sh.labor.book.adapter.skt.SktListAdapter;
import com.sh.labor.book.adapter.skt.SktNextListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.model.skt.BookIndexInfo;
import com.sh.labor.book.model.skt.BookInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_skt)
public class SktFragment extends LazyFragment {

    /**
     * Grid of shortcut entries, filled from the static item list in initView and handled by
     * SktOnItemClickListener.
     */
    @ViewInject(R.id.skt_gv)
    private MyGridView sktGv;
    private List<UtilityItem> items;
    private MainGvAdapter adapter;
    @ViewInject(R.id.skt_ptr_layout)
    private PtrClassicFrameLayout sktPtrLayout;
    @ViewInject(R.id.banner_main)
    private Banner banner;
    @ViewInject(R.id.skt_container)
    LinearLayout container;
    /**
     * Created in onViewCreated and used to inflate one row view per section in initContainerUI.
     */
    LayoutInflater inflater;
    /**
     * Holds the sections and banner entries from the latest parsed reply; the click listeners and
     * doChangeBook read it later.
     */
    private BookIndexInfo indexInfo;
    /**
     * Set once a pull-to-refresh starts; from then on getSktIndexData shows no loading dialog,
     * since the refresh header already shows progress.
     */
    boolean isOnRefresh;
    /**
     * Column index passed to newInstance; SktOnItemClickListener uses it to look up this page's
     * column list in the application.
     */
    private int position;
    /**
     * Adapter of the 览书 grid (resType 2), kept so doChangeBook can replace its books without
     * rebuilding the sections.
     */
    private SktListAdapter jsAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        Bundle args = getArguments();
        // Reads the code stored by newInstance under the same "position" key.
        position = args.getInt("position");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the fragment with its column index in the arguments bundle, so the value is read back
     * in onViewCreated.
     */
    public static SktFragment newInstance(int code) {
        SktFragment fragment = new SktFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters: indexInfo and itemInfoList must exist before the request starts, because
     * resoleData clears and fills itemInfoList and writes into indexInfo.
     */
    private void initView() {
        indexInfo = new BookIndexInfo();
        itemInfoList = new ArrayList<>();
        items = UtilityItem.getSktGridViewList();
        adapter = new MainGvAdapter(getActivity(), items,R.layout.skt_gv_item);
        sktGv.setAdapter(adapter);
        sktGv.setOnItemClickListener(new SktOnItemClickListener());
        CommonUtils.setBannerAttribute(getActivity(),banner);
        initContentData();
        sktPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isOnRefresh = true;
                getSktIndexData();
            }

        });
        // Stops the pull-to-refresh from starting during sideways drags, such as swipes on the
        // banner or the horizontal book lists.
        sktPtrLayout.disableWhenHorizontalMove(true);
    }

    private void initContentData() {
        getSktIndexData();
    }

    /**
     * Builds one row view per section in indexInfo, choosing the layout by resType: 1 is a
     * horizontal list, 2 a three-column grid with a change button, 3 a vertical list of the jsList
     * books.
     */
    private void initContainerUI() {
        // Clearing first lets a cached reply and a later network reply each rebuild the sections
        // without stacking duplicate rows.
        container.removeAllViews();
        for (int i = 0; i < indexInfo.getItemInfo().size(); i++) {
            final BookIndexInfo.BookIndexItemInfo itemInfo = indexInfo.getItemInfo().get(i);
            View view = inflater.inflate(R.layout.skt_item_1, null);
            TextView title = (TextView) view.findViewById(R.id.skt_item_title);
            title.setText(itemInfo.getTitle());
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.skt_item_list);
            if (1 == itemInfo.getResType()) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new SktGridRecyclerItemDecoration(10, CommonUtils.dip2px(getActivity(), 14), true));
                SktListAdapter adapter = new SktListAdapter(R.layout.skt_list_item, itemInfo.getBookList());
                recyclerView.setAdapter(adapter);
            } else if (2 == itemInfo.getResType()) {
                View view_change = view.findViewById(R.id.skt_item_change);
                view_change.setVisibility(View.VISIBLE);
                view_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doChangeBook();
                    }
                });
                GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(mLayoutManager);
                // Nested scrolling is turned off so the grid scrolls with the outer container
                // instead of on its own.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.addItemDecoration(new SktGridRecyclerItemDecoration(3, CommonUtils.dip2px(getActivity(), 14), true));
                // The adapter is also kept in a field so doChangeBook can reach it; only one
                // section ever gets resType 2.
                jsAdapter = new SktListAdapter(R.layout.skt_list_item, itemInfo.getBookList());
                recyclerView.setAdapter(jsAdapter);
            }else if(3 == itemInfo.getResType()){
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setNestedScrollingEnabled(false);
                SktNextListAdapter nextListAdapter = new SktNextListAdapter(R.layout.skt_tj_book_item,itemInfo.getJsList());
                recyclerView.setAdapter(nextListAdapter);
            }
            // The last section hides its gray divider, so no separator is drawn below the final
            // row.
            if(i == indexInfo.getItemInfo().size() - 1){
                view.findViewById(R.id.skt_item_gray).setVisibility(View.GONE);
            }
            // The listener gets the section's place in the list, not its id. For example, with no
            // new books the magazines section is at index 0.
            recyclerView.addOnItemTouchListener(new MyOnItemClickListener(i));
            container.addView(view);
        }
    }

    /**
     * Opens the tapped book. It finds the section through the stored index and branches on the
     * section id: id 2 goes to magazine details by book id, id 5 does nothing, and every other id
     * opens the book details page.
     */
    private class MyOnItemClickListener extends OnItemClickListener{
        int type = 0;
        public MyOnItemClickListener(int type){
            this.type = type;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            if(indexInfo != null && indexInfo.getItemInfo().size() > 0){
                // Id 5 keeps its books in jsList, not bookList, so it is skipped here.
                if(5 != indexInfo.getItemInfo().get(type).getId()){
                    if(2 == indexInfo.getItemInfo().get(type).getId()){
                        CommonUtils.gotoMagDetail(mContext,indexInfo.getItemInfo().get(type).getBookList().get(position).getBookId()+"");
                    }else{
                        CommonBookDetailsActivity.start(getActivity(), indexInfo.getItemInfo().get(type).getBookList().get(position));
                    }
                }
            }
        }
    }

    /**
     * Fetches a fresh set of books for the 览书 grid without using the cache. PageSize 3 matches the
     * grid's three columns.
     */
    private void doChangeBook() {
        String url = WebUtils.getRequestUrl("api2/ConsultingInfoApi/QueryList");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("catalog", "5");
        params.addQueryStringParameter("PageSize", "3");
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("return_code") == WebUtils.SUCCESS_ID) {
                        JSONArray array = obj.getJSONArray("list");
                        List<BookInfo> bookInfos = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            BookInfo info = BookInfo.getBookAsJson(array.getJSONObject(i));
                            bookInfos.add(info);
                        }
                        // This writes into the 览书 section (type 3), wherever the empty sections
                        // left out before it put it. An empty response keeps the stored list, as
                        // the adapter is only updated when books were returned.
                        for (BookIndexInfo.BookIndexItemInfo itemInfo : indexInfo.getItemInfo()) {
                            if (3 == itemInfo.getId() && bookInfos.size() > 0) {
                                itemInfo.setBookList(bookInfos);
                            }
                        }
                        if(bookInfos.size() > 0){
                            if(jsAdapter != null){
                                jsAdapter.setNewData(bookInfos);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void fetchData() {
        initView();
    }

    /**
     * Loads the index page. A cached copy and then a network copy may each arrive, and both are
     * passed to resoleData.
     */
    private void getSktIndexData() {
        // The first load shows a blocking dialog; refreshes rely on the pull-to-refresh header
        // instead.
        if (!isOnRefresh) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetBookIndexInfoList"));
        params.addBodyParameter("column_id", "0205");
        params.addBodyParameter("column_code", "02");
        WebUtils.doGet(params, new MyCallBack<String>() {

            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    resoleData(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                // The refresh header is closed on network data and on error, but not on cached
                // data, so it stays open until the network answers.
                if (sktPtrLayout.isRefreshing()) {
                    sktPtrLayout.onRefreshComplete();
                }
                try {
                    // Network text equal to getResultData() is not parsed again, so an unchanged
                    // reply does not rebuild the sections.
                    if (result != null && !result.equals(getResultData())) {
                        JSONObject obj = new JSONObject(result);
                        resoleData(obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast(CommonUtils.getStringResource(R.string.net_work_error));
                CommonUtils.printLog(ex.getMessage());
                if (sktPtrLayout.isRefreshing()) {
                    sktPtrLayout.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void mHandleMessage(Message msg) {
        super.mHandleMessage(msg);
        initContainerUI();
        initBannerData();
    }

    private List<BookIndexInfo.BookIndexItemInfo> itemInfoList;
    /**
     * Parses the reply into sections in a fixed order: new books (1), magazines (2), 览书 (3), then
     * the first two entries of "columns" as 女性 (4) and 经典 (5). Banner entries come from result2.
     */
    private void resoleData(JSONObject obj) {
        if (obj != null) {
            // The list is cleared first so each reply replaces the sections rather than adding to
            // them.
            itemInfoList.clear();
            JSONObject result = obj.optJSONObject("result");
            if(result != null){
                JSONArray newBooks = result.optJSONArray("latest_books");
                addColumnItem(newBooks,1);
                JSONArray mags = result.optJSONArray("latest_magazines");
                addColumnItem(mags, 2);
                JSONArray zghBooks = result.optJSONArray("zgh_books");
                addColumnItem(zghBooks, 3);
                JSONArray columns = result.optJSONArray("columns");
                if(columns != null && columns.length() > 0){
                    JSONObject nv = columns.optJSONObject(0);
                    JSONArray nvJs = nv.optJSONArray("list");
                    addColumnItem(nvJs, 4);
                    JSONObject js = columns.optJSONObject(1);
                    // A missing second column gives null here, which addColumnItem skips.
                    JSONArray jsArray = js == null ? null : js.optJSONArray("list");
                    addColumnItem(jsArray,5);
                }
            }
            JSONObject result2 = obj.optJSONObject("result2");
            if(result2 != null){
                JSONObject infopushlist = result2.optJSONObject("infopushlist");
                if(infopushlist != null){
                    indexInfo.setBannerList(BannerInfo.getBannerListFromJson(infopushlist.optJSONArray("list")));
                }
            }
            indexInfo.setItemInfo(itemInfoList);
            // View work is handed to mHandler; mHandleMessage then rebuilds the page.
            mHandler.sendEmptyMessage(0);
        }
    }

    private void initBannerData() {
        // The code treats banner click positions as starting at 1, so position 1 selects the first
        // entry in the banner list.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerInfo bannerInfo = indexInfo.getBannerList().get(position - 1);
                bannerSkipNews(bannerInfo, false);
            }
        });
        // The banner is hidden when the reply had no banner entries, and shown otherwise with one
        // image and title per entry.
        if (indexInfo.getBannerList() != null && indexInfo.getBannerList().size() > 0) {
            banner.setVisibility(View.VISIBLE);
            List<String> images = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (BannerInfo info : indexInfo.getBannerList()) {
                images.add(info.getCover());
                titles.add(info.getTitle());
            }
            banner.setImages(images);
            banner.setBannerTitles(titles);
            banner.start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    class SktOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 opens the magazine page. Any other position p opens SktNextActivity at
            // column index p - 1 and logs that column's event name. For example, position 2
            // selects column 1.
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(getActivity(), "column_skt_02_1");
                    CommonUtils.jumpMagazine(getActivity());
                    break;
                default:
                    Intent intent = new Intent(getActivity(),SktNextActivity.class);
                    intent.putExtra("position",position - 1);
                    //友盟事件统计
                    MobclickAgent.onEvent(getActivity(),SgsApplication.getsInstance().getColumnInfo(SktFragment.this.position).getColumns().get(position -1).getColumnEventName());
                    intent.putExtra("columnInfos", SgsApplication.getsInstance().getColumnInfo(SktFragment.this.position).getColumns());
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Adds one section for a non-empty array. Null or empty arrays add nothing, so later sections
     * move up in the list. Types 3 and 5 change resType to 2 and 3; all other types keep the
     * horizontal list (1).
     */
    private void addColumnItem(JSONArray array,int type){
        if(array == null || array.length() == 0){
            return;
        }
        BookIndexInfo.BookIndexItemInfo info = new BookIndexInfo.BookIndexItemInfo();
        String name = "";
        int resType = 1;
        switch (type){
            case 1:
                name = "新书";
                break;
            case 2:
                name = "杂志";
                break;
            case 3:
                name = "览书";
                resType = 2;
                break;
            case 4:
                name = "女性";
                break;
            case 5:
                name = "经典";
                resType = 3;
                break;
        }
        info.setId(type);
        info.setTitle(name);
        info.setResType(resType);
        // The 经典 section (type 5) stores its books in jsList, which the resType 3 list reads; all
        // other types use bookList.
        if(5 != type){
            info.setBookList(BookInfo.getBookListAsJson(array));
        }else{
            info.setJsList(BookInfo.getBookListAsJson(array));
        }
        itemInfoList.add(info);
    }
}
