/*
 * Shows a paged comment list for one item whose id, type and request URL arrive as intent extras
 * from start, and lets the user post a comment or a reply. initData wires the list and adapter and
 * then makes the first query. Pull-to-refresh resets page to 1, load-more repeats the query, and
 * resolveCommentListData either replaces or appends the parsed results depending on page. A reply
 * tap stores the tapped comment's id in replyId, the top comment button clears it, and postComment
 * sends it with the text and then clears it again.
 */
package com.sh.labor.book.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.PlListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.CommentModel;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 评论
 */
@ContentView(R.layout.activity_common_comment)
public class CommonCommentActivity extends BaseActivity
        implements XRecyclerView.LoadingListener {
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.tv_pl_rl)
    private TextView tv_pl_rl;
    @ViewInject(R.id.recycler_list)
    XRecyclerView xRecyclerView;

    List<CommentModel> allDataList;
    String id = "";//参数 id
    String targetType = "";//参数 type 数据类型

    String replyId = "";//评论id
    int page = 1;//参数 page
    PlListAdapter listAdapter;
    String requestUrl = "";

    /**
     * Packs the three values under the keys "id", "type" and "request_url" that onCreate reads
     * back; if an extra is left out, getStringExtra gives null for that field.
     */
    public static void start(Context context, String infoId, String targetType, String url) {
        Intent intent = new Intent(context, CommonCommentActivity.class);
        intent.putExtra("id", infoId);
        intent.putExtra("type", targetType);
        intent.putExtra("request_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        targetType = getIntent().getStringExtra("type");
        requestUrl = getIntent().getStringExtra("request_url");
        // initData starts the query that uses these three fields, so they must be read from the
        // intent first.
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText("评论详情");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);

        allDataList = new ArrayList<>();
        // The adapter keeps allDataList as its data and gets two listeners; each listener reads a
        // CommentModel from the clicked view's tag.
        listAdapter = new PlListAdapter(R.layout.common_pl_layout, allDataList, new ReplyOnClickListener(), new ZanOnClickListener());
        xRecyclerView.setAdapter(listAdapter);
        getBookCommentList();
    }

    /**
     * 获取评论数据
     */
    private void getBookCommentList() {
        queryCommentList(id, targetType, requestUrl);
    }

    @Override
    protected void refreshSuccess() {
        super.refreshSuccess();
        // Both calls are made so that whichever spinner started the request, refresh or load-more,
        // is stopped.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    protected void resolveCommentListData(JSONObject obj) {
        super.resolveCommentListData(obj);
        if (obj != null) {
            JSONArray array = obj.optJSONArray("list");
            List<CommentModel> list = CommentModel.getCommentListAsJson(array);
            if (list != null) {
                // Page 1 replaces everything shown, as after onRefresh; any later page is appended
                // to the rows already loaded.
                if (1 == page) {
                    allDataList.clear();
                    allDataList.addAll(list);
                    listAdapter.setNewData(allDataList);
                } else {
                    allDataList.addAll(list);
                    listAdapter.setNewData(allDataList);
                }
                // A batch of exactly 10 items means more may exist, so page advances and load-more
                // stays on. For example, 10 items on page 1 move page to 2, while 7 items leave
                // page at 1 and turn load-more off.
                if (10 != list.size()) {
                    xRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    page++;
                    xRecyclerView.setLoadingMoreEnabled(true);
                }
            } else {
                // With no parsed list, load-more stops, and the empty view appears only if nothing
                // was shown before.
                xRecyclerView.setLoadingMoreEnabled(false);
                if (allDataList.size() == 0) {
                    setEmpty(listAdapter);
                }
            }
        }
    }

    @Override
    protected void postComment(String commentContent) {
        super.postComment(commentContent);
        doPostComment("api/comment/save", id, targetType, commentContent, replyId);
        // Clearing replyId after sending makes the next comment a top-level one unless a reply tap
        // sets it again.
        replyId = "";
    }

    @Override
    public void onRefresh() {
        page = 1;
        getBookCommentList();
    }

    @Override
    public void onLoadMore() {
        getBookCommentList();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Event({R.id._iv_back, R.id.tv_pl_rl})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_pl_rl:
                // Empties replyId so that this button opens the input for a new top-level comment
                // rather than a reply.
                replyId = "";
                showCommentView(containerView);
                break;
            default:
                break;
        }
    }

    @ViewInject(R.id.common_comment_container)
    LinearLayout containerView;

    /**
     * 点赞
     */
    private class ZanOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (null == v.getTag()) {
                return;
            }
            // The tag holds the CommentModel the adapter bound to this view. Its id and the fixed
            // type code "0201" go to the shared like helper, together with the TextView to update.
            mCommonUtils.commonClickZanOrLike(((CommentModel) (v.getTag())).getId(), "0201", (TextView) v);
        }
    }

    /**
     * 回复
     */
    private class ReplyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (null == v.getTag()) {
                return;
            }
            replyId = ((CommentModel) (v.getTag())).getId();
            showCommentView(containerView);
        }
    }
}
