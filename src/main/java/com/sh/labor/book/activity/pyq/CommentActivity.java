/*
 * Shows a paged list of comments for one item and lets the user post new comments or replies to an
 * existing one. onCreate reads the group, item code, item type and list endpoint from the
 * launching intent, then initData wires the recycler and adapter to the shared allCommentDataList
 * and loads the first page. getCommentList fetches the page held in page, resoleCommentListData
 * unwraps the response, and refreshCommentList merges it and advances page. Pull-to-refresh and a
 * successful post both reset page to 1 before fetching; replyId, set by the row listeners or
 * cleared by the bottom comment button, decides whether postComment sends a reply.
 */
package com.sh.labor.book.activity.pyq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.PlListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.CommentModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 朋友圈评论界面
 */
@ContentView(R.layout.activity_pyq_comment)
public class CommentActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.pyq_comment_list)
    XRecyclerView commentRecycler;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.common_comment_container)
    LinearLayout containerView;

    /**
     * Single list shared with the adapter: refreshCommentList changes it in place and hands the
     * same instance back through setNewData.
     */
    List<CommentModel> allCommentDataList;

    PlListAdapter listAdapter;

    /**
     * Next page to request, starting at 1; it only advances after a full page of 10 arrives, so
     * after a short page it still points at the last page fetched.
     */
    int page = 1;

    String replyId = "";//要回复的Id

    String groupId = "";

    String code = "";

    String infoType = "";

    /**
     * Endpoint path taken from the intent and resolved by WebUtils.getRequestUrl; only the list
     * request uses it, while posting always goes to the fixed SaveComment path.
     */
    String requestUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("group_id");
        code = getIntent().getStringExtra("info_code");
        infoType = getIntent().getStringExtra("info_type");
        requestUrl = getIntent().getStringExtra("request_url");
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText("评论详情");
        allCommentDataList = new ArrayList<CommentModel>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentRecycler.setLayoutManager(linearLayoutManager);
        commentRecycler.setLoadingListener(this);
        commentRecycler.setPullRefreshEnabled(true);
        commentRecycler.setLoadingMoreEnabled(true);
        // The adapter receives the reply and like listeners; each one reads the row's CommentModel
        // from the clicked view's tag.
        listAdapter = new PlListAdapter(R.layout.common_pl_layout, allCommentDataList, new MyReplyOnClickListener(), new MyZanOnClickListener(), true);
        commentRecycler.setAdapter(listAdapter);
        getCommentList();
    }

    /**
     * 请求评论列表数据
     */
    private void getCommentList() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(requestUrl));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("info_code", code);
        // page_size is fixed at 10, matching the size check in refreshCommentList that decides
        // whether more pages exist.
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_size", "10");
        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // Both indicators are stopped before parsing, so a malformed response or a
                // non-success return_code still ends the pull or load-more spinner.
                commentRecycler.refreshComplete();
                commentRecycler.loadMoreComplete();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    // Only a return_code equal to WebUtils.SUCCESS_ID is parsed; any other value
                    // shows the server's return_msg and leaves the list unchanged.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        resoleCommentListData(obj);
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
                dismissLoadingDialog();
                commentRecycler.refreshComplete();
                commentRecycler.loadMoreComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * 解析评论数据
     */
    private void resoleCommentListData(JSONObject obj) {
        if (obj != null) {
            // A null obj or a missing "result" object does nothing, so the list and the paging
            // state stay as they were.
            JSONObject result = obj.optJSONObject("result");
            if (result != null) {
                List<CommentModel> commentModels = CommentModel.getHtCommentListAsJson(result.optJSONArray("comments_list"));
                refreshCommentList(commentModels);
            }
        }
    }

    /**
     * 刷新评论列表
     *
     * @param commentModels
     */
    private void refreshCommentList(List<CommentModel> commentModels) {
        if (commentModels != null) {
            // Page 1 replaces everything (refresh or after posting) and later pages append.
            // Example: page 1 returns 10 comments, so page becomes 2; a load-more that returns 4
            // appends them for 14 rows and turns load-more off.
            if (1 == page) {
                allCommentDataList.clear();
                allCommentDataList.addAll(commentModels);
                listAdapter.setNewData(allCommentDataList);
            } else {
                allCommentDataList.addAll(commentModels);
                listAdapter.setNewData(allCommentDataList);
            }
            if (commentModels.size() != 10) {
                commentRecycler.setLoadingMoreEnabled(false);
            } else {
                page++;
                commentRecycler.setLoadingMoreEnabled(true);
            }
        } else {
            // A null list from the parser ends paging; the empty view appears only if nothing was
            // loaded before, so rows from earlier pages stay visible.
            commentRecycler.setLoadingMoreEnabled(false);
            if (allCommentDataList.size() == 0) {
                setEmpty(listAdapter);
            }
        }
    }

    @Override
    protected void postComment(String commentContent) {
        super.postComment(commentContent);
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_post_comment));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/SaveComment"));
        params.addBodyParameter("info_code", code);
        params.addBodyParameter("info_type", infoType);
        // With no reply target the comment is posted as a top-level comment; otherwise reply_code
        // links it to the chosen comment.
        if (!TextUtils.isEmpty(replyId)) {
            params.addBodyParameter("reply_code", replyId);
        }
        params.addBodyParameter("comment_content", commentContent);
        params.addBodyParameter("group_id", groupId);
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(CommonUtils.getStringResource(R.string.pyq_comment_success), Toast.LENGTH_SHORT);
                        dismissPopupWindow();
                        // This reloads from the first page, so the list is replaced and shows the new comment.
                        page = 1;
                        getCommentList();
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getCommentList();
    }

    @Override
    public void onLoadMore() {
        // No reset here: page already points at the next page because refreshCommentList advanced
        // it after the last full page.
        getCommentList();
    }

    // 回复的点击事件监听
    private class MyReplyOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            CommentModel model = (CommentModel) v.getTag();
            if (model != null) {
                // The stored id is sent as reply_code by the next postComment and stays set until
                // the bottom comment button clears it.
                replyId = model.getId();
                showCommentView(containerView);
            }
        }
    }

    // 点赞的点击事件监听
    private class MyZanOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            CommentModel model = (CommentModel) v.getTag();
            if (model != null) {
                // Stores the liked comment's id in replyId, the same field postComment reads, then
                // passes it with groupId, the fixed "4" and "1" arguments, the clicked TextView
                // and the container to the shared like helper.
                replyId = model.getId();
                mCommonUtils.commonPyqClickZanOrLike(groupId, "4", "1", replyId, (TextView) v, containerView);
            }
        }
    }

    @Event(value = {R.id._iv_back, R.id.tv_pl_rl})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_pl_rl:
                // Clearing replyId makes the input post a top-level comment instead of a reply to
                // a comment tapped earlier.
                replyId = "";
                showCommentView(containerView);
                break;
        }
    }

}
