/*
 * Shows the user's collected items as a paged list, and a click opens a detail screen chosen by
 * the item's info type. fetchData calls initView first, because the callbacks fill allDataList and
 * the adapter that it creates, and then requests page 1. Each request may be answered first from
 * cache and then from the network. Both replies go through analyzeData into refreshAdapter, which
 * appends or replaces rows and advances page after a full page of 10. The callback keeps the
 * requested page and the row count from before the cached rows, so the network reply can undo the
 * cache's effect before applying its own.
 */
package com.sh.labor.book.fragment.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonBmActivity;
import com.sh.labor.book.activity.pyq.DcDetailFirstActivity;
import com.sh.labor.book.activity.pyq.PyqHtDetailActivity;
import com.sh.labor.book.adapter.pyq.PyqHtListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.pyq.PyqHtListModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.common_recycler_list)
public class MyPyqCollectFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.common_recycler)
    private XRecyclerView recyclerList;

    /**
     * Next page to request. It starts at 1 and is changed by refreshAdapter, onRefresh and the
     * network callback.
     */
    int page = 1;
    PyqHtListAdapter adapter;
    List<PyqHtListModel> allDataList;

    /**
     * Set by refresh and load-more so that later requests skip the dialog; nothing in this class
     * resets it.
     */
    boolean isOnRefresh = false;

    /**
     * 初始化数据
     */
    private void initView() {
        allDataList = new ArrayList<>();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerList.setLayoutManager(llm);
        recyclerList.setLoadingListener(this);
        // The click listener finds rows through the position tags on their views; see
        // MyOnClickListener.
        adapter = new PyqHtListAdapter(allDataList, -1, new MyOnClickListener());
        recyclerList.setAdapter(adapter);
    }

    /**
     * 获取我的收藏信息
     */
    private void getMyPyqCollectData() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isOnRefresh) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryMyTeamGroupCollect"));
        // The page size of 10 is the same number refreshAdapter compares against to detect the
        // last page.
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            // Captured when the callback is built, so it keeps the page this request asked for
            // even after the cache reply advances page.
            private final int requestPage = page;
            // Stays -1 until a non-empty cache reply is applied, and then holds the row count from
            // before that reply.
            private int sizeBeforeCache = -1;

            @Override
            public void onCacheData(String cacheResult) {
                if (!TextUtils.isEmpty(cacheResult)) {
                    try {
                        // The cached rows are shown for now; a network reply for the same page
                        // replaces them, and an empty one leaves them as that page.
                        sizeBeforeCache = allDataList.size();
                        analyzeData(new JSONObject(cacheResult));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNetWorkData(String result) {
                // The dialog and both indicators end on any network reply, including an empty or
                // failed one.
                dismissLoadingDialog();
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();

                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            // Undoes the cache reply before the network one is applied. Example:
                            // 20 rows are shown and page 3 is requested; the cache adds 10 rows
                            // and page becomes 4. Here page goes back to 3, rows 20 to 29 are cut,
                            // and the 10 network rows are appended, which moves page to 4 again.
                            // On page 1 nothing is cut, because refreshAdapter clears the list
                            // anyway.
                            if (sizeBeforeCache >= 0) {
                                page = requestPage;
                                if (page > 1) {
                                    allDataList.subList(sizeBeforeCache, allDataList.size()).clear();
                                }
                            }
                            analyzeData(obj);
                        } else {
                            // On a failed return code, any cached rows stay on screen and page
                            // keeps the advance that the cache made.
                            showToast(obj.optString("return_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error));
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();
            }
        });
    }


    /**
     * A null reply or a missing result object leaves the rows and paging unchanged.
     */
    private void analyzeData(JSONObject obj) {
        if (null != obj) {
            JSONObject result = obj.optJSONObject("result");
            if (null != result) {
                List<PyqHtListModel> myCollect = PyqHtListModel.getMyPyqCollectListAsJson(result.optJSONArray("my_collect"));
                refreshAdapter(myCollect);
            }
        }
    }

    /**
     * Unlike the other two lists, this advances page for cached and network rows alike, which is
     * why onNetWorkData rewinds it.
     */
    private void refreshAdapter(List<PyqHtListModel> list) {
        // A null list ends paging, and the empty view appears only when no rows have been loaded.
        if (null == list) {
            recyclerList.setLoadingMoreEnabled(false);
            if (allDataList.size() == 0) {
                setEmpty(adapter);
            }
        } else {
            if (page > 1) {
                allDataList.addAll(list);
                adapter.setNewData(allDataList);
            } else {
                allDataList.clear();
                allDataList.addAll(list);
                adapter.setNewData(allDataList);
            }

            // Fewer than 10 rows marks the last page; exactly 10 moves page on for the next
            // load-more.
            if (10 != list.size()) {
                recyclerList.setLoadingMoreEnabled(false);
            } else {
                page++;
                recyclerList.setLoadingMoreEnabled(true);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Returning to page 1 makes refreshAdapter replace the rows.
        page = 1;
        isOnRefresh = true;
        getMyPyqCollectData();
    }

    @Override
    public void onLoadMore() {
        // page already points past the last full page.
        isOnRefresh = true;
        getMyPyqCollectData();
    }

    @Override
    public void fetchData() {
        initView();
        getMyPyqCollectData();
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is taken as one more than the index into allDataList.
            int position = (Integer) v.getTag();
            position = position - 1;
            PyqHtListModel model = allDataList.get(position);
            Intent intent = null;
            // Info types other than 1, 2 and 3 leave intent null, so the click does nothing.
            switch (model.getInfoType()) {
                case 1:
                    intent = new Intent(getActivity(), PyqHtDetailActivity.class);
                    break;
                case 2:
                    intent = new Intent(getActivity(), CommonBmActivity.class);
                    break;
                case 3:
                    intent = new Intent(getActivity(), DcDetailFirstActivity.class);
                    break;
            }
            if (null == intent) {
                return;
            }
            // All three target screens receive the same two extras.
            intent.putExtra("group_id", model.getGroupId());
            intent.putExtra("info_code", model.getCode());
            startActivity(intent);
        }
    }
}
