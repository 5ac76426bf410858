/*
 * Lists news items for one column of the host SktNextActivity, paged 10 at a time, and opens an
 * item in NewsActivity when tapped. onAttach keeps the host, and the column id and code for each
 * request come from its column list at this fragment's position. A request's callback may give
 * cached data and then network data. Cached items are tracked so the network result can replace
 * them in informations, the list behind the adapter. The network result's size decides whether
 * load-more stays enabled.
 */
package com.sh.labor.book.fragment.skt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.skt.SktNextActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.common.ColumnInformation;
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

@ContentView(R.layout.fragment_skt_info)
public class SktInfoFragment extends LazyFragment implements XRecyclerView.LoadingListener{
    @ViewInject(R.id.recycler_list)
    private XRecyclerView xRecyclerView;

    /**
     * informations backs the adapter; cacheInformations holds the items the cache callback added
     * for the current request.
     */
    private List<Information> informations=new ArrayList<>();

    private ListAdapter mListAdapter = null;

    private List<Information> cacheInformations = new ArrayList<>();

    private Intent mIntent;

    /**
     * Set in onAttach; getDate reads the column list from it, so requests assume the fragment is
     * attached.
     */
    private SktNextActivity sktNextActivity=null;

    private int page=1;
    private int position=0;
    private ColumnInformation columnInformation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the hosting context is not an SktNextActivity.
        sktNextActivity= (SktNextActivity) context;
    }

    public static SktInfoFragment newInstance(int position) {
        SktInfoFragment fragment = new SktInfoFragment();
        Bundle args = new Bundle();
        args.putInt("position",position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fetchData(){
        // Without arguments the first column, index 0, is used.
        Bundle bundle=getArguments();
        if (bundle!=null){
            position=bundle.getInt("position");
        }
        else{
            position=0;
        }
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);
        getDate();
    }

    private void getDate() {
        // Reset so the network callback removes only this request's cached items.
        cacheInformations.clear();
        RequestParams params=new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        // position indexes the host's column list and must be within its size.
        params.addQueryStringParameter("column_id",sktNextActivity.getColumnInfos().get(position).getColumnId());
        params.addQueryStringParameter("column_code",sktNextActivity.getColumnInfos().get(position).getColumnCode());
        params.addQueryStringParameter("page",page+"");
        params.addQueryStringParameter("page_size","10");

        WebUtils.doGet(params,new MyCallBack<String>(){
            @Override
            public void onCacheData(String result) {
                // Cached items are always appended; page 1 starts empty only because onRefresh
                // clears the list first, not because of anything here.
                cacheInformations=analysisData(result,true).getInformations();
                informations.addAll(cacheInformations);
                initList();
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();

            }

            @Override
            public void onNetWorkData(String result) {
                if (result != null) {
                    columnInformation = analysisData(result,false);
                    // Removes the cached copy of this page before adding the network items, so the
                    // page appears once.
                    informations.removeAll(cacheInformations);
                    informations.addAll(columnInformation.getInformations());
                    initList();
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                    // Fewer than the page size of 10 marks the last page; for example, 7 items
                    // turns load-more off and 10 keeps it on.
                    if (columnInformation.getInformations().size() != 10) {
                        xRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        xRecyclerView.setLoadingMoreEnabled(true);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // If page 2 fails and no cached items arrived, page goes back to 1, so the next
                // load-more requests page 2 again.
                if (page > 1 && cacheInformations.isEmpty()) {
                    page--;
                }
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
                showToast("网络异常!");
            }
        });
    }

    public ColumnInformation analysisData(String data,boolean isCache){
        ColumnInformation columnInformation = new ColumnInformation();
        JSONObject resultJson = null;
        Information information = null;
        try {
            resultJson = new JSONObject(data);
            List<Information> informations = new ArrayList<>();
            // The list is attached before the status check, so a non-success return_code still
            // yields an object with an empty list.
            columnInformation.setInformations(informations);
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    information = Information.getInformation(list.getJSONObject(i));
                    informations.add(information);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return columnInformation;
    }

    private void initList(){
        // The adapter is created once around informations; later calls pass it the same list
        // again.
        if (mListAdapter == null){
            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter's row views carry their Information as the view tag, which is
                    // read here.
                    Information information = (Information) view.getTag();
                    ((TextView)view.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));
                    // The title turns grey at once, and the item id is passed to setClickStatus.
                    CommonUtils.setClickStatus(information.getId());
                    // The first cover is passed on, or an empty string when the item has none.
                    String covers = information.getCovers().size()==0? "" : information.getCovers().get(0);
                    mIntent = NewsActivity.getIntent(getActivity(), information.getDetailUrl(), information.getId(), 0,covers,information.getTitle());
                    mIntent.putExtra("title", information.getTitle());
                    getActivity().startActivity(mIntent);
                }
            });
            xRecyclerView.setAdapter(mListAdapter);
        }else {
            mListAdapter.setNewData(informations);
        }
    }
    @Override
    public void onRefresh() {
        // Clearing here is what makes refresh replace the list, because the callbacks only append.
        informations.clear();
        page=1;
        getDate();
    }

    @Override
    public void onLoadMore() {
        page++;
        getDate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
