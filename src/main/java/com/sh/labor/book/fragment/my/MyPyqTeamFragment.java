/*
 * Shows the user's teams as rows inflated into a LinearLayout inside a scroll view, with
 * pull-to-refresh and load-more. fetchData sets up the lists, sends the first request and then
 * attaches the refresh and load-more listeners. Each request may be answered from cache and then
 * from the network. analyzeData parses both replies, and loadData merges them into allDataList and
 * rebuilds the rows. The inherited page counter, allDataList and cacheDataList are shared: cached
 * rows are shown first and removed when the network rows for that page arrive.
 */
package com.sh.labor.book.fragment.my;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.PyqMyGroupActivity;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.pyq.MyTeamInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_pqy_team)
public class MyPyqTeamFragment extends LazyFragment {
    @ViewInject(R.id.my_team_ptr)
    PtrClassicFrameLayout ptrLayout;
    @ViewInject(R.id.my_team_container)
    LinearLayout containerLl;
    @ViewInject(R.id.my_team_svf)
    ScrollViewFinal svf;

    /**
     * allDataList holds every row shown, and cacheDataList holds the rows of the last cached reply
     * so that a network reply can remove them.
     */
    List<MyTeamInfo> allDataList, cacheDataList;
    LayoutInflater inflater;

    /**
     * Only pull-to-refresh sets it, so load-more requests still show the dialog until a refresh
     * has happened; nothing in this class resets it.
     */
    boolean isRefresh = false;

    @Override
    public void fetchData() {
        allDataList = new ArrayList<>();
        cacheDataList = new ArrayList<>();

        inflater = LayoutInflater.from(mContext);

        getData();

        ptrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes loadData replace the rows rather than append them.
                page = 1;
                isRefresh = true;
                getData();
            }
        });

        svf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page already points past the last full page, so this asks for the next one.
                getData();
            }
        });
    }

    private void getData() {
        if (!isRefresh) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryMyTeamList"));
        // The page size of 10 matches the full-page check in loadData.
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String cacheResult) {
                analyzeData(cacheResult, true);
            }

            @Override
            public void onNetWorkData(String result) {
                int requestPage = page;
                analyzeData(result, false);

                // page is read before analyzeData has run, because analyzeData may advance it.
                if (1 == requestPage) {
                    ptrLayout.onRefreshComplete();
                } else {
                    svf.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The current page decides which indicator to end, as the requested page does in
                // onNetWorkData.
                if (1 == page) {
                    ptrLayout.onRefreshComplete();
                } else {
                    svf.onLoadMoreComplete();
                }
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error));
            }
        });
    }

    private void analyzeData(String result, boolean isCache) {
        dismissLoadingDialog();
        // If the last cached reply had exactly 10 rows, an empty reply keeps them as that page:
        // page advances, and cacheDataList is cleared so a later network reply does not remove
        // them. Example: the cache shows 10 teams for page 2, the network returns empty, and page
        // becomes 3.
        if (TextUtils.isEmpty(result)) {
            if (cacheDataList.size() > 0 && 10 == cacheDataList.size()) {
                page++;
                cacheDataList.clear();
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    // Here "result" is itself the array of teams.
                    List<MyTeamInfo> list = MyTeamInfo.getTeamInfoListAsJson(obj.optJSONArray("result"));
                    // loadData runs before cacheDataList is replaced, so a network reply still
                    // removes the previous cached rows.
                    loadData(list, isCache);
                    if (isCache) {
                        cacheDataList.clear();
                        if (null != list) {
                            cacheDataList.addAll(list);
                        }
                    }
                } else {
                    showToast(obj.optString("return_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData(List<MyTeamInfo> list, boolean isCache) {
        // A null or empty list leaves the rows, page and load-more state unchanged.
        if (null != list && list.size() > 0) {
            if (1 == page) {
                allDataList.clear();
                allDataList.addAll(list);
            } else {
                //如果不是缓存数据，则先移除前一次获取到的缓存数据
                if (!isCache) {
                    // The rows removed here are the same objects that the previous cached reply
                    // added to allDataList.
                    allDataList.removeAll(cacheDataList);
                }
                allDataList.addAll(list);
            }
            // The container is cleared and refilled from allDataList, so earlier pages stay.
            containerLl.removeAllViews();
            for (MyTeamInfo info : allDataList) {
                // Inflating with a null parent drops the item root's layout attributes, so addView
                // gives it the container's default layout params.
                View view = inflater.inflate(R.layout.pyq_index_my_team_item, null);
                SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.pyq_my_item_img);
                sdv.setImageURI(info.getTeamImgUrl());
                TextView name = (TextView) view.findViewById(R.id.pyq_my_item_name);
                name.setText(info.getTeamName());
                TextView type = (TextView) view.findViewById(R.id.pyq_my_item_type);
                type.setText(info.getGroupTypeName());
                // The team id in the tag is what the click handler passes to
                // PyqMyGroupActivity.start.
                view.setTag(info.getTeamId());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PyqMyGroupActivity.start(mContext, (Integer) v.getTag());
                    }
                });
                containerLl.addView(view);
            }

            // Example: after a page 1 of 10 rows, page is 2. A cached page 2 of 10 rows is
            // appended with page unchanged. The network page 2 of 10 rows then replaces those
            // cached rows and moves page to 3. A page shorter than 10 rows turns load-more off.
            if (10 != list.size()) {
                svf.setHasLoadMore(false);
            } else {
                if (!isCache) {
                    page++;//如果不是缓存数据，则设置下一页数据的page值
                }
                svf.setHasLoadMore(true);
            }
        }
    }
}
