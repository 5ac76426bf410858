/*
 * Shows one group activity and lets the user act on it: getData fetches the detail together with
 * one page of ten comments, analyzeHdData stores the reply in indexModel, and the refresh methods
 * fill the header, image grid, participant strip, comment list and bottom bar from it. The page
 * counter is shared by onResume, pull-to-refresh, load-more and every successful action; each of
 * them sets or reads it before calling getData, and refreshCommentListData advances it. Likes,
 * collects, sign-up and comment posting are separate POST requests. Likes and collects patch local
 * counts, while sign-up and comments reload from page 1. initData must run in onCreate before the
 * first onResume load, because it builds the adapters and lists the callbacks write into.
 */
package com.sh.labor.book.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.CommentActivity;
import com.sh.labor.book.activity.pyq.PyqHdPersonDetailActivity;
import com.sh.labor.book.adapter.PlListAdapter;
import com.sh.labor.book.adapter.pyq.ListImgAdapter;
import com.sh.labor.book.adapter.pyq.PyqHdPersonDetailAdapter;
import com.sh.labor.book.adapter.skt.SktGridRecyclerItemDecoration;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.model.common.CommentModel;
import com.sh.labor.book.model.pyq.PyqCommonDetailModel;
import com.sh.labor.book.model.pyq.PyqDetailIndexModel;
import com.sh.labor.book.photoviewer.PhotoActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.good.GoodView;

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
 * 自定义活动详情
 */

@ContentView(R.layout.activity_pyq_hd)
public class CommonBmActivity extends BaseActivity {


    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.img_right)
    private ImageView img_right;

    @ViewInject(R.id.bm_more_tv)
    private TextView bm_more_tv;

    @ViewInject(R.id.hd_detail_ptr_layout)
    PtrClassicFrameLayout hdPtrLayout;

    @ViewInject(R.id.hd_detail_sv)
    ScrollViewFinal hdDetailSv;

    @ViewInject(R.id.hd_comment_container)
    LinearLayout containerLayout;

    @ViewInject(R.id.hd_title)
    TextView hdTitle;

    @ViewInject(R.id.hd_end_date)
    TextView hdEndDate;

    @ViewInject(R.id.hd_look_count)
    TextView hdLookCount;

    @ViewInject(R.id.hd_start_over_date)
    TextView hdStartOverDate;

    @ViewInject(R.id.hd_address)
    TextView hdAddress;

    @ViewInject(R.id.hd_reg_count)
    TextView hdRegCount;

    @ViewInject(R.id.hd_fb_img)
    SimpleDraweeView hdFbImg;

    @ViewInject(R.id.hd_fb_name)
    TextView hdFbName;

    @ViewInject(R.id.hd_content)
    TextView hdContent;

    @ViewInject(R.id.hd_sign_count)
    TextView hdSignCount;

    @ViewInject(R.id.hd_bottom_zan)
    TextView bottomZan;

    @ViewInject(R.id.hd_bottom_comment)
    TextView bottomComment;

    @ViewInject(R.id.hd_bottom_collect)
    TextView bottomCollect;

    @ViewInject(R.id.hd_img_recycler)
    private RecyclerView hdImgRecycler;

    @ViewInject(R.id.hd_comment_list)
    RecyclerViewFinal commentRecycler;

    /**
     * Adapter for the comment list; it is always handed commentModelAllList, so appending to that
     * list and calling setNewData shows all loaded pages.
     */
    PlListAdapter plListAdapter;

    /**
     * Comments accumulated across pages; cleared only when a page-1 response arrives.
     */
    List<CommentModel> commentModelAllList;

    /**
     * Adapter for the activity's image grid; starts with no data and is filled by
     * refreshDetailData.
     */
    ListImgAdapter imgAdapter;

    @ViewInject(R.id.hd_active_users)
    private RecyclerViewFinal gridView;

    @ViewInject(R.id.tv_bm)
    private TextView tv_bm;

    /**
     * Horizontal strip of the activity's users, fed from the detail's active user list on each
     * load.
     */
    private PyqHdPersonDetailAdapter mAdapter;

    List<UserInfo> userList;

    /**
     * Latest parsed server state: like and collect status, the detail model and the current
     * comment page. A null detail model makes commenting, liking, collecting, sign-up and opening
     * the comment screen do nothing.
     */
    PyqDetailIndexModel indexModel;

    /**
     * Group id from the launching intent, sent with every request on this screen.
     */
    String groupId = "";

    /**
     * Activity code from the launching intent, used as info_code for loading and liking and as
     * active_code for sign-up.
     */
    String hdCode = "";

    /**
     * Code of the comment being replied to; empty means a top-level comment. The reply and like
     * listeners set it and the comment button clears it, and postComment reads it.
     */
    String replyId = "";

    /**
     * Image URLs kept for the photo viewer; replaced only when a load brings at least one image.
     */
    List<String> imgUrlList;

    /**
     * Floating text popup shown over the like or collect button after the server answers.
     */
    GoodView mGoodView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, adapters and lists must exist before onResume triggers the first getData.
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the detail, counts and comments reload from the
        // first page after signing up, viewing the sign-up list or commenting elsewhere. onCreate
        // only wires the views.
        page = 1;
        getData();
    }

    @Override
    public void initData() {
        _tv_title.setText("活动详情");
        imgUrlList = new ArrayList<>();
        mGoodView = new GoodView(mContext);
        // getStringExtra returns null when the extra is absent, replacing the empty-string
        // defaults.
        groupId = getIntent().getStringExtra("group_id");
        hdCode = getIntent().getStringExtra("info_code");
        commentModelAllList = new ArrayList<>();
        indexModel = new PyqDetailIndexModel();
        img_right.setImageResource(R.mipmap.nav_share);

        LinearLayoutManager userLinearLayoutManager = new LinearLayoutManager(mContext);
        userLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //把布局交给recy
        gridView.setLayoutManager(userLinearLayoutManager);
        // userList is still null here; the strip's rows arrive later through setNewData in
        // refreshDetailData.
        mAdapter = new PyqHdPersonDetailAdapter(R.layout.pyq_item_cy, userList);
        //与recy绑定适配器
        gridView.setAdapter(mAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommonBmActivity.this);
        commentRecycler.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the comments scroll as part of the outer ScrollViewFinal,
        // whose load-more listener pages them.
        commentRecycler.setNestedScrollingEnabled(false);
        // The reply and like listeners read the CommentModel from the tapped view's tag.
        plListAdapter = new PlListAdapter(R.layout.common_pl_layout, commentModelAllList, new MyReplyOnClickListener(), new MyZanOnClickListener(), true);
        commentRecycler.setAdapter(plListAdapter);

        // Opens the full sign-up list for the same group and activity code.
        bm_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonBmActivity.this, PyqHdPersonDetailActivity.class);
                intent.putExtra("group_id", groupId);
                intent.putExtra("info_code", hdCode);
                startActivity(intent);
            }
        });

        // Four columns with 5dp spacing; the null data is replaced on the first successful load.
        imgAdapter = new ListImgAdapter(R.layout.pyq_fb_img_item, null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        hdImgRecycler.setLayoutManager(gridLayoutManager);
        hdImgRecycler.setNestedScrollingEnabled(false);
        hdImgRecycler.addItemDecoration(new SktGridRecyclerItemDecoration(4, CommonUtils.dip2px(this, 5f), true));
        hdImgRecycler.setAdapter(imgAdapter);

        // Pull-to-refresh restarts at page 1 and sets the flag so getData skips the blocking
        // loading dialog.
        hdPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                isRefreshOrLoadMore = true;
                getData();
            }
        });
        // Load-more leaves page alone: refreshCommentListData already moved it to the next page
        // after a full page of ten.
        hdDetailSv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefreshOrLoadMore = true;
                getData();
            }
        });

        imgAdapter.setImgClickListener(new MyImgOnClickListener());
    }

    @Event({R.id.hd_comment_tv, R.id.hd_bottom_zan, R.id.hd_bottom_comment, R.id.hd_bottom_collect,
            R.id._iv_back, R.id.tv_bm})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.hd_comment_tv: {
                // Clearing replyId stops a new top-level comment from being sent as a reply to the
                // comment tapped last.
                replyId = "";
                showCommentView(containerLayout);
            }
            break;
            case R.id.hd_bottom_zan: {
                doZanOrCollect("1");
            }
            break;
            case R.id.hd_bottom_comment: {
                if (indexModel.getDetailModel() != null) {
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("group_id", groupId);
                    // Sends the code from the loaded detail rather than the intent's hdCode, with
                    // info_type "2" and the detail URL for that screen to use.
                    intent.putExtra("info_code", indexModel.getDetailModel().getCode());
                    intent.putExtra("info_type", "2");
                    intent.putExtra("request_url", "api2/TeamGroupApi/QueryTeamActiveDetail");
                    startActivity(intent);
                }
            }
            break;

            case R.id.hd_bottom_collect: {
                doZanOrCollect("2");
            }
            break;
            case R.id.tv_bm: {
                if (indexModel.getDetailModel() == null) {
                    break;
                }
                // A sign status of 0 shows the sign-up error message instead of sending the
                // request; any other value signs up.
                if (indexModel.getDetailModel().getSignStatus() == 0) {
                    showToast(CommonUtils.getStringResource(R.string.sign_up_error), Toast.LENGTH_SHORT);
                    break;
                } else {
                    signUpActivity();
                }
            }
            break;
            case R.id._iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void postComment(String commentContent) {
        super.postComment(commentContent);
        if (indexModel.getDetailModel() == null) {
            return;
        }
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_post_comment));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/SaveComment"));
        //分享主键Code
        params.addBodyParameter("info_code", indexModel.getDetailModel().getCode());
        //分享主信息
        params.addBodyParameter("info_type", "2");
        // reply_code is added only for replies, so an empty replyId posts a top-level comment.
        if (!TextUtils.isEmpty(replyId)) {
            params.addBodyParameter("reply_code", replyId);
        }
        //评论内容
        params.addBodyParameter("comment_content", commentContent);
        params.addBodyParameter("group_id", groupId);
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Anything other than WebUtils.SUCCESS_ID shows the server's return_msg and
                    // leaves the input open; unparsable JSON is only logged.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(CommonUtils.getStringResource(R.string.pyq_comment_success), Toast.LENGTH_SHORT);
                        dismissPopupWindow();
                        // Reloads the whole page, comments from the first page, so the new comment
                        // and counts appear.
                        page = 1;
                        getData();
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
                CommonUtils.printLog(ex.getMessage());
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

    /**
     * Fetches the detail and comment page `page` (ten per page) in one GET; every call reloads the
     * detail too, so counts and images refresh even on load-more.
     */
    private void getData() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        // The blocking dialog appears only while isRefreshOrLoadMore is false; refresh and
        // load-more set it so their own indicators show instead.
        if (!isRefreshOrLoadMore) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamActiveDetail"));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("info_code", hdCode);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("page_size", "10");

        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // Page 1 closes the pull header if it is pulling; any later page closes the
                // load-more footer.
                if (page == 1) {
                    if (hdPtrLayout.isRefreshing()) {
                        hdPtrLayout.onRefreshComplete();
                    }
                } else {
                    hdDetailSv.onLoadMoreComplete();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        analyzeHdData(obj);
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
                CommonUtils.printLog(ex.getMessage());
                CommonUtils.showToast(CommonUtils.getStringResource(R.string.net_work_error));
                if (page == 1) {
                    if (hdPtrLayout.isRefreshing()) {
                        hdPtrLayout.onRefreshComplete();
                    }
                } else {
                    hdDetailSv.onLoadMoreComplete();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            // Returning false declines any cached copy, so the screen is filled only from the
            // network result in onSuccess.
            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * Copies the "result" object into indexModel and then redraws. A missing result leaves the
     * screen unchanged, and a missing status key reads as 0 through optInt.
     */
    private void analyzeHdData(JSONObject obj) {
        if (obj != null) {
            JSONObject result = obj.optJSONObject("result");
            if (result != null) {
                indexModel.setZanStatus(result.optInt("upote_status"));
                indexModel.setCollectStatus(result.optInt("collect_status"));
                indexModel.setDetailModel(PyqCommonDetailModel.getHdModelAsJson(result.optJSONObject("detail")));
                indexModel.setCommentList(CommentModel.getHtCommentListAsJson(result.optJSONArray("comments_list")));
                //处理详情数据
                refreshDetailData(indexModel.getDetailModel());
                //处理评论列表
                refreshCommentListData(indexModel.getCommentList());
            }
        }
    }

    /**
     * A null detail leaves the previous header, images and counts on screen.
     */
    private void refreshDetailData(PyqCommonDetailModel detail) {
        if (detail != null) {
            hdTitle.setText(detail.getTitle());
            hdEndDate.setText("报名截止:" + detail.getEndDate());
            hdLookCount.setText(detail.getLookCount());
            hdStartOverDate.setText(detail.getStartDate() + "-" + detail.getOverDate());
            hdAddress.setText(detail.getAddress());
            hdRegCount.setText("已报名" + detail.getSignCount() + "人");
            hdFbImg.setImageURI(detail.getFbImg());
            hdFbName.setText(detail.getFbName());
            hdContent.setText(detail.getContent());
            hdSignCount.setText("已报名" + "(" + detail.getSignCount() + ")");

            // The grid always takes the new list, even an empty one, but imgUrlList keeps the
            // previous URLs in that case.
            imgAdapter.setNewData(detail.getImgList());
            if (detail.getImgList() != null && detail.getImgList().size() > 0) {
                imgUrlList.clear();
                imgUrlList.addAll(detail.getImgList());
            }

            // The participant strip is redrawn from the detail's active users on every load.
            mAdapter.setNewData(detail.getActiveUsers());

            // Redraws the like and collect icons and counts from the statuses and counts just
            // stored.
            resoleZanCollectData();
        }
    }

    /**
     * Page 1 replaces the accumulated comments; later pages append. Exactly ten comments means
     * another page may exist: page 1 returning ten moves page to 2 and enables load-more. If page
     * 2 then returns four, they are appended, load-more turns off and page stays 2.
     */
    private void refreshCommentListData(List<CommentModel> list) {
        if (list != null) {
            if (1 == page) {
                commentModelAllList.clear();
                commentModelAllList.addAll(list);
                plListAdapter.setNewData(commentModelAllList);
            } else {
                commentModelAllList.addAll(list);
                plListAdapter.setNewData(commentModelAllList);
            }
            //判断是否有下一页
            if (list.size() != 10) {
                hdDetailSv.setHasLoadMore(false);
            } else {
                page++;
                hdDetailSv.setHasLoadMore(true);
            }
        } else {
            // A missing comment array also ends paging; the empty view appears only if no comments
            // were loaded before.
            hdDetailSv.setHasLoadMore(false);
            if (commentModelAllList.size() == 0) {
                setEmpty(plListAdapter);
            }
        }
    }

    /**
     * Posts the activity code and group id; on success it reloads from page 1 so the sign count
     * and participant strip show the new entry.
     */
    private void signUpActivity() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_sign_up));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/JoinTeamActive"));
        params.addBodyParameter("active_code", hdCode);
        params.addBodyParameter("group_id", groupId);

        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(CommonUtils.getStringResource(R.string.sign_up_success), Toast.LENGTH_SHORT);
                        page = 1;
                        getData();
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
                CommonUtils.printLog(ex.getMessage());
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


    /**
     * operaType "1" is a like and "2" a collect. The server's return code, not operaType, decides
     * whether the action was added or cancelled, and counts are patched locally without a reload.
     */
    private void doZanOrCollect(final String operaType) {
        if (indexModel.getDetailModel() == null) {
            return;
        }
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/TeamMemberOperateResult"));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("info_type", "2");
        params.addBodyParameter("operate_type", operaType);
        // 相关主键ID
        params.addBodyParameter("info_code", hdCode);

        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Each of the four success codes has its own branch; any other code shows the
                    // server message and changes nothing.
                    if (WebUtils.SUCCESS_ZAN == obj.optInt("return_code")) {
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                        mGoodView.show(bottomZan);
                        // Assumes the count is a plain integer string, e.g. "3" becomes "4".
                        // Any other value is left as it is.
                        indexModel.getDetailModel().setZanCount(changeCount(indexModel.getDetailModel().getZanCount(), 1));
                        // After a like the status becomes 0, which resoleZanCollectData draws with
                        // like drawable 1; a cancel sets 1, drawn with drawable 0.
                        indexModel.setZanStatus(0);
                        resoleZanCollectData();
                    } else if (WebUtils.SUCCESS_CANCEL_ZAN == obj.optInt("return_code")) {
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                        mGoodView.show(bottomZan);
                        // A cancelled like lowers the count, e.g. "4" becomes "3".
                        indexModel.getDetailModel().setZanCount(changeCount(indexModel.getDetailModel().getZanCount(), -1));
                        indexModel.setZanStatus(1);
                        resoleZanCollectData();
                    } else if (WebUtils.SUCCESS_COLLECT == obj.optInt("return_code")) {
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                        mGoodView.show(bottomCollect);
                        indexModel.getDetailModel().setCollectCount(changeCount(indexModel.getDetailModel().getCollectCount(), 1));
                        // A collect follows the same status rule as a like, using collect
                        // drawables 3 and 4.
                        indexModel.setCollectStatus(0);
                        resoleZanCollectData();
                    } else if (WebUtils.SUCCESS_CANCEL_COLLECT == obj.optInt("return_code")) {
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                        mGoodView.show(bottomCollect);
                        indexModel.getDetailModel().setCollectCount(changeCount(indexModel.getDetailModel().getCollectCount(), -1));
                        indexModel.setCollectStatus(1);
                        resoleZanCollectData();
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
                CommonUtils.printLog(ex.getMessage());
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

    /**
     * Adds delta to a decimal count string: "9" with 1 gives "10", "0" with -1 gives "-1". A null
     * or non-numeric count comes back unchanged, since parseInt throws NumberFormatException for
     * both.
     */
    private String changeCount(String count, int delta) {
        try {
            return (Integer.parseInt(count) + delta) + "";
        } catch (NumberFormatException e) {
            return count;
        }
    }

    /**
     * A like status of 1 selects drawable 0 and any other value drawable 1; a collect status of 1
     * selects drawable 3, otherwise 4. The count labels are redrawn afterwards.
     */
    private void resoleZanCollectData() {
        if (indexModel != null) {
            if (1 == indexModel.getZanStatus()) {
                bottomZan.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(0), null, null);
            } else {
                bottomZan.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(1), null, null);
            }

            if (1 == indexModel.getCollectStatus()) {
                bottomCollect.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(3), null, null);
            } else {
                bottomCollect.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(4), null, null);
            }
            //刷新点赞，评论，收藏数
            refreshZanCollectCount();
        }
    }

    /**
     * A count of exactly "0" shows the bare label, and any other value is shown in brackets, e.g.
     * "5" gives 点赞(5).
     */
    private void refreshZanCollectCount() {
        if (indexModel.getDetailModel() != null) {
            if (!"0".equals(indexModel.getDetailModel().getZanCount())) {
                bottomZan.setText("点赞" + "(" + indexModel.getDetailModel().getZanCount() + ")");
            } else {
                bottomZan.setText("点赞");
            }

            if (!"0".equals(indexModel.getDetailModel().getCommentCount())) {
                bottomComment.setText("评论" + "(" + indexModel.getDetailModel().getCommentCount() + ")");
            } else {
                bottomComment.setText("评论");
            }

            if (!"0".equals(indexModel.getDetailModel().getCollectCount())) {
                bottomCollect.setText("收藏" + "(" + indexModel.getDetailModel().getCollectCount() + ")");
            } else {
                bottomCollect.setText("收藏");
            }
        }
    }

    /**
     * Opens the photo viewer at the tapped image. The position comes from the view's tag, and the
     * URLs come from imgUrlList.
     */
    private class MyImgOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (imgUrlList == null || imgUrlList.size() == 0) {
                return;
            }
            // A set preventDoubleClick ignores the tap; it is set before the viewer arguments are
            // built.
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            String[] imgArray = new String[imgUrlList.size()];
            for (int i = 0; i < imgUrlList.size(); i++) {
                imgArray[i] = imgUrlList.get(i);
            }
            // The on-screen bounds of the grid cells are passed to the viewer for its opening
            // transition; with no bounds nothing opens. Passing 0, 0 to overridePendingTransition
            // turns off the default window animation.
            ArrayList<Rect> rectList = mCommonUtils.getRecyclerImgListRect(hdImgRecycler);
            if (rectList.size() > 0) {
                PhotoActivity.start(mContext, imgArray, position, rectList);
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Handles the like button on a comment row, whose tag holds that row's CommentModel.
     */
    private class MyZanOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CommentModel model = (CommentModel) v.getTag();
            if (model != null) {
                //共通的点赞或评论
                replyId = model.getId();
                // The tapped TextView and the container are passed to the shared helper, which
                // sends the request and updates the view.
                mCommonUtils.commonPyqClickZanOrLike(groupId, "4", "1", replyId, (TextView) v, containerLayout);
            }
        }
    }

    /**
     * Handles the reply button on a comment row: stores the comment's id and opens the input, and
     * postComment then sends that id as reply_code.
     */
    private class MyReplyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CommentModel model = (CommentModel) v.getTag();
            if (model != null) {
                replyId = model.getId();
                showCommentView(containerLayout);
            }
        }
    }
}
