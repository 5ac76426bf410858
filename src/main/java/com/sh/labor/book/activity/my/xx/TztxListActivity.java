/*
 * Paged message list for one category; the type (0–4) and unread flag come from the launching
 * intent. initView sets the title from the type, loads page 1 and, if the flag is set, posts a
 * mark-read request for the whole type. initData fetches one page of 10 rows; MyCallBack can
 * deliver cached data before network data. cacheMessageModes holds the rows added for the current
 * page so that network rows can replace cached ones. Pull-to-refresh resets page to 1, load-more
 * increments it, and both go back through initData.
 */
package com.sh.labor.book.activity.my.xx;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.my.TztxListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.MessageModel;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通知提醒列表
 * 0: 通知提醒  1：优惠活动  2：报名信息  3：评论互动  4：申请反馈
 */
@ContentView(R.layout.activity_tztx_list)
public class TztxListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.clv)
    private XRecyclerView clv;

    private TztxListAdapter listAdapter;
    /**
     * messageModes is the list the adapter shows, covering every loaded page. cacheMessageModes
     * holds only the current page's rows so they can be removed when fresher rows arrive.
     */
    private List<MessageModel> messageModes = new ArrayList<>(), cacheMessageModes = new ArrayList<>();
    /**
     * 1-based page index, sent as pageindex.
     */
    private int page = 1;
    private int type = 0;//0: 通知提醒  1：优惠活动  2：报名信息  3：评论互动  4：申请反馈
    private boolean isUpdate = false;//标记是否 需要设置为已读

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        clv.setLayoutManager(linearLayoutManager);
        clv.setLoadingListener(this);
        // A type outside 0–4 leaves the layout's title unchanged.
        if (type == 0) {
            _tv_title.setText("通知提醒");
        } else if (type == 1) {
            _tv_title.setText("优惠活动");
        } else if (type == 2) {
            _tv_title.setText("报名信息");
        } else if (type == 3) {
            _tv_title.setText("评论互动");
        } else if (type == 4) {
            _tv_title.setText("申请反馈");
        }
        initData();
        // The mark-read call has empty callbacks, so a failure goes unnoticed and the list is not
        // reloaded either way.
        doUpdate();
    }

    /**
     * 进入页面直接设置为已读
     */
    public void doUpdate() {
        // Skipped when the message centre reported no unread messages for this type.
        if (isUpdate) {
            String url = WebUtils.getRequestUrl("api2/CommonApi/SetMessageRead");
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("type", "" + type);
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    }
            );
        }
    }


    @Override
    public void initData() {
        // Clearing first means the callbacks below only see rows from this request.
        cacheMessageModes.clear();
        showLoadingDialog();
        String url = WebUtils.getRequestUrl("api2/CommonApi/QueryMessageList");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("type", type + "");
        params.addQueryStringParameter("pageindex", page + "");
        params.addQueryStringParameter("pagesize", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                // On page 1 the shown list is replaced; on later pages the rows are appended after
                // the earlier pages.
                if (page == 1) {
                    messageModes.clear();
                }
                cacheMessageModes.addAll(analysisData(result));
                messageModes.addAll(cacheMessageModes);
                notifyAdapter();
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                // A null result leaves both lists as they were, but the load-more and refresh
                // state below is still reset.
                if (result != null) {
                    if (page == 1) {
                        messageModes.clear();
                    }
                    // Drops rows equal to the cached copies already shown, so a page first shown
                    // from cache is not duplicated when the network copy lands. Equality is
                    // decided by MessageModel's equals.
                    messageModes.removeAll(cacheMessageModes);
                    cacheMessageModes.clear();
                    cacheMessageModes = analysisData(result);
                    messageModes.addAll(cacheMessageModes);
                }
                // Exactly 10 rows means a full page, so load-more is enabled; fewer, for example
                // 7, means the last page was reached. When result is null, the size of the cached
                // rows decides.
                if (cacheMessageModes.size() != 10) {
                    clv.setLoadingMoreEnabled(false);
                } else {
                    clv.setLoadingMoreEnabled(true);
                }
                clv.refreshComplete();
                clv.loadMoreComplete();
                notifyAdapter();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                // The increment from onLoadMore is undone only when nothing was added for this
                // page, so a retry asks for the same page. For example, page 3 failing with no
                // cached rows goes back to 2.
                if (page > 1 && cacheMessageModes.size() == 0) {
                    page--;
                }
                clv.refreshComplete();
                clv.loadMoreComplete();
                showToast("网络异常", 1);
            }
        });
    }

    private void notifyAdapter() {
        if (listAdapter == null) {
            listAdapter = new TztxListAdapter(R.layout.tztx_list_item, messageModes);
            clv.setAdapter(listAdapter);
        } else {
            listAdapter.setNewData(messageModes);
        }
        // The empty view is set only when page 1 returned no rows.
        if (page == 1 && messageModes.size() == 0) {
            setEmpty(listAdapter);
        }
    }

    /**
     * Returns the parsed rows, or an empty list when return_code is not success or the JSON fails
     * to parse, so callers never receive null.
     */
    public List<MessageModel> analysisData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray array = object.getJSONArray("result");
                return MessageModel.getMessageList(array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Event(value = {R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; a failure with no cached rows steps it back.
        page++;
        initData();
    }
}
