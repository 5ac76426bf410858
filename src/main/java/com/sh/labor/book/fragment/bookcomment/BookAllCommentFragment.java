/*
 * Shows a book's comments in two parts: up to two most-upvoted comments inflated straight into a
 * linear layout, and a pageable list of all comments, newest first, in an XListView. Both parts
 * query the same comment endpoint with the book id from the fragment arguments, and both requests
 * are sent independently when the view is created. Each hot comment row has a like button, which
 * posts a vote and writes the returned count back into that button. It also has a reply button,
 * which hands the comment id to the hosting BookCommentActivity. Loading more appends each page to
 * allComments and advances page.
 */
package com.sh.labor.book.fragment.bookcomment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.BookCommentActivity;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.BookCommentAdatper;
import com.sh.labor.book.model.BookComment;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.xlistview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName BookAllCommentFragment.java
 * @Description 评论功能实现类
 */
public class BookAllCommentFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * ll_comment_items holds the hot comment rows; ll_new_comment wraps the all-comments section
     * and is made visible once any comment arrives.
     */
    private LinearLayout ll_comment_items,ll_new_comment;

    /**
     * Accumulates hot comments across responses; initComment is the only shown method that clears
     * it.
     */
    private List<BookComment> hotComments = new ArrayList<BookComment>();

    /**
     * Backing list handed to the adapter; each page is appended to it, so it holds every loaded
     * page in request order.
     */
    private List<BookComment> allComments = new ArrayList<BookComment>();

    private String book_id;

    private TextView tv_comm_flag1;

    private BookCommentAdatper bookCommentAdapter;

    private XListView lv_all_comments;

    /**
     * Set in onAttach; the cast means the fragment can only be attached to a BookCommentActivity,
     * and any other host throws ClassCastException there.
     */
    private BookCommentActivity commentActivity;

    /**
     * Created in onCreateView and used only by the vote request in doZan.
     */
    public ProgressHUD mProgressHub;

    /**
     * Next page number to request, starting at 1; getCommentList increments it after a non-empty
     * page.
     */
    private int page = 1;

    /**
     * Any message, whatever its what value, stops both list animations and sets the refresh label;
     * onRefresh uses it to end a pull two seconds later.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            lv_all_comments.stopRefresh();
            lv_all_comments.stopLoadMore();
            lv_all_comments.setRefreshTime("刚刚");
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        commentActivity = (BookCommentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.book_all_comment_fragment, container, false);
        ll_comment_items = (LinearLayout) view.findViewById(R.id.ll_comment_items);

        mProgressHub = CommonUtils.createProgressDialog(getActivity(), "提交评价信息中...",
                false);

        // 显示热评信息
        tv_comm_flag1 = (TextView) view.findViewById(R.id.tv_comm_flag1);
        tv_comm_flag1.setText("热门评论");

        ll_new_comment = (LinearLayout) view.findViewById(R.id.ll_new_comment);

        // 显示所有评论信息
        lv_all_comments = (XListView) view.findViewById(R.id.lv_all_comments);
        // Pull-up loading is on and pull-down refresh is off, so new pages come in through
        // onLoadMore.
        lv_all_comments.setPullLoadEnable(true);
        lv_all_comments.setPullRefreshEnable(false);
        lv_all_comments.setXListViewListener(this);

        // The fragment needs arguments holding a "bookId" string; with no arguments getArguments
        // returns null and this line throws. Both loads below send this id, so it has to be set
        // before they run.
        book_id = getArguments().getString("bookId");

        // The two requests are sent back to back and may finish in either order; each fills only
        // its own part of the screen.
        getHotComment();

        getCommentList();

        return view;
    }

    /**
     * initComment:(评论初始化). <br/>
     */
    public void initComment() {
        // Empties both lists and removes the inflated hot rows, so later responses are not
        // appended after the old ones.
        hotComments.clear();
        ll_comment_items.removeAllViews();
        allComments.clear();
    }

    /**
     * getHotComment:(获取热评论信息). <br/>
     */
    public void getHotComment() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("target_id", book_id);
        params.addBodyParameter("sort", "upvote");
        // Asks for the two comments with the most upvotes, highest first.
        params.addBodyParameter("page_size", "2");
        params.addBodyParameter("order", "desc");

        WebUtils.sendPostMethodRequest(
                "http://api.labor.example/apiv2/api/comment/querylist", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The response can arrive after the fragment has been detached;
                        // getActivity then returns null and rows could not be inflated, so the
                        // result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            if ("I0001".equals(obj.getString("return_code"))) {
                                JSONArray array = obj.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    hotComments.add(BookComment
                                            .getBookComment(array
                                                    .getJSONObject(i)));
                                }
                                if (hotComments.size() > 0) {
                                    addCommentViewItem(hotComments);
                                }
                            } else {
                                Toast.makeText(getActivity(),
                                        obj.getString("return_msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getActivity(), "获取评论信息失败,请重试!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * getCommentList:(获取所有的评论信息). <br/>
     */
    public void getCommentList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("target_id", book_id);
        // page is sent as text; with page_size 10, page 1 asks for the ten newest comments and
        // page 2 for the next ten.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("page_size", "10");
        params.addBodyParameter("sort", "release_time");
        params.addBodyParameter("order", "desc");

        WebUtils.sendPostMethodRequest(
                "http://api.labor.example/apiv2/api/comment/querylist", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            if ("I0001".equals(obj.getString("return_code"))) {
                                JSONArray array = obj.getJSONArray("list");
                                // An empty list means there are no more pages: page stays as it is
                                // and the user gets a toast.
                                if (array.length() != 0) {
                                    // Any non-empty page of up to ten items advances page. For
                                    // example, 10 items on page 1 make the next request ask for
                                    // page 2, and a short page of 4 items also moves page from 1
                                    // to 2.
                                    if (array.length() <= 10) {
                                        page++;
                                    }
                                    // New items are appended, so allComments grows page by page in
                                    // the order the server returns them.
                                    for (int i = 0; i < array.length(); i++) {
                                        allComments.add(BookComment
                                                .getBookComment(array
                                                        .getJSONObject(i)));
                                    }
                                    if (allComments.size() > 0) {
                                        ll_new_comment.setVisibility(View.VISIBLE);
                                        notifyData();
                                    } else {
                                        ll_new_comment.setVisibility(View.GONE);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "没有更多数据了",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A non-success code shows the server's return_msg and leaves both
                                // page and the list unchanged.
                                Toast.makeText(getActivity(),
                                        obj.getString("return_msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getActivity(), "获取评论信息失败,请重试!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * notifyData:(填充数据). <br/>
     */
    private void notifyData() {
        // The adapter is created once around allComments itself; later calls pass the same list
        // back and notify, so the list view shows the appended pages without being rebuilt.
        if (bookCommentAdapter == null) {
            bookCommentAdapter = new BookCommentAdatper(this, allComments);
            lv_all_comments.setAdapter(bookCommentAdapter);
        } else {
            bookCommentAdapter.setList(allComments);
            bookCommentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * addCommentViewItem:(填充数据). <br/>
     */
    public void addCommentViewItem(List<BookComment> list) {
        for (BookComment item : list) {
            // Each comment passed in gets its own freshly inflated row appended to
            // ll_comment_items; rows are not reused.
            LinearLayout ll_item = (LinearLayout) getActivity().getLayoutInflater()
                    .inflate(R.layout.book_comment_item, null);

            // 评论人
            TextView tv_comm_name = (TextView) ll_item
                    .findViewById(R.id.tv_comm_name);
            tv_comm_name.setText(item.getComm_uname());

            // 评论时间
            TextView tv_comm_time = (TextView) ll_item
                    .findViewById(R.id.tv_comm_time);
            tv_comm_time.setText(item.getComm_time());

            // 评论内容
            TextView tv_comm_content = (TextView) ll_item
                    .findViewById(R.id.tv_comm_content);
            tv_comm_content.setText(item.getComm_content());

            TextView tv_like = (TextView) ll_item.findViewById(R.id.tv_like);
            // The comment id is stored as the view tag. doZan sends it as target_id, and the reply
            // button passes it to showCommentView.
            tv_like.setTag(item.getId());
            tv_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doZan((TextView) v);
                }
            });

            TextView tv_docomment = (TextView) ll_item
                    .findViewById(R.id.tv_docomment);
            tv_docomment.setTag(item.getId());
            tv_docomment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Concatenating the tag with an empty string turns it into text, which gives
                    // "null" if no id was set.
                    commentActivity.showCommentView(v.getTag() + "");
                }
            });

            // 点赞数
            tv_like.setText(item.getUpvote_num() + "");

            // 评论数
            TextView tv_comm_number = (TextView) ll_item
                    .findViewById(R.id.tv_comm_number);
            tv_comm_number.setText(item.getUpvote_num() + "");

            LinearLayout ll_reply = (LinearLayout) ll_item
                    .findViewById(R.id.ll_reply);
            // The quoted reply block is shown only when the comment has a reply_id; an empty or
            // null id hides it.
            if (TextUtils.isEmpty(item.getReply_id())) {
                ll_reply.setVisibility(View.GONE);
            } else {
                ll_reply.setVisibility(View.VISIBLE);

                // 被评论人
                TextView tv_reply_name = (TextView) ll_item
                        .findViewById(R.id.tv_reply_name);
                tv_reply_name.setText(item.getReply_uname());

                TextView tv_reply_content = (TextView) ll_item
                        .findViewById(R.id.tv_reply_content);
                tv_reply_content.setText(item.getReply_content());
            }

            ll_comment_items.addView(ll_item);
        }
    }

    /**
     * doZan:(点赞). <br/>
     */
    public void doZan(final TextView tv) {
        // Login is judged from the "id" entry under "data" in shared preferences. An empty value
        // opens the login screen with loginFlag "exit", and no vote is sent.
        String uid = SharePreferenceUtils.getData("data", "id", "");
        if (TextUtils.isEmpty(uid)) {
            Intent mIntent = new Intent(getActivity(), LoginActivity_.class);
            mIntent.putExtra("loginFlag", "exit");
            startActivity(mIntent);
        } else {
            mProgressHub.show();
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("target_id", tv.getTag() + "");
            // target_type "10" and isLike "1" are sent as fixed values with every vote.
            params.addBodyParameter("target_type", "10");
            params.addBodyParameter("isLike", "1");
            WebUtils.sendPostMethodRequest(
                    "http://api.labor.example/apiv2/api/vote/save", params,
                    new RequestCallBack<String>(tv) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // The dialog is dismissed before parsing, so it closes even if the
                                // body is not valid JSON.
                                mProgressHub.dismiss();
                                JSONObject obj = new JSONObject(
                                        responseInfo.result);
                                // On success the label shows the server's upvote_num instead of a
                                // count added locally; W0002 shows the server message, and any
                                // other code changes nothing.
                                if ("I0001".equals(obj.getString("return_code"))) {
                                    int upvote_num = obj.getJSONObject("result")
                                            .getInt("upvote_num");
                                    TextView tv = (TextView) getUserTag();
                                    tv.setText(upvote_num + "");
                                } else if ("W0002".equals(obj
                                        .getString("return_code"))) {
                                    Toast.makeText(getActivity(),
                                            obj.getString("return_msg"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            mProgressHub.dismiss();
                            Toast.makeText(getActivity(), "网络异常,请重试!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onRefresh() {
        // No data is requested here; the handler only stops the refresh animation two seconds
        // after the pull.
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void onLoadMore() {
        // The request is asynchronous, so the footer is stopped right away and the new rows appear
        // later through notifyData when the page arrives.
        getCommentList();
        lv_all_comments.stopRefresh();
        lv_all_comments.stopLoadMore();
        lv_all_comments.setRefreshTime("刚刚");
    }

}
