/*
 * Shows one vote item from a group feed with its title, poster, option list and a paged comment
 * list, all inside a pull-to-refresh scroll view. onResume resets page to 1 and calls getData,
 * whose callback hands the JSON to analyzeDcData; that fills the shared indexModel and then
 * redraws the header, options, comments and the like/collect icons. Which option adapter is used
 * depends on the detail's getIsVode flag, and only the selectable one shows the bottom submit bar.
 * joinDc posts the selected option codes and postComment posts a comment or reply; each reloads
 * page 1 when it succeeds. page is shared by every request path and is advanced only by
 * refreshCommentList.
 */
package com.sh.labor.book.activity.pyq;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.sh.labor.book.adapter.PlListAdapter;
import com.sh.labor.book.adapter.pyq.DcDetailResultListAdapter;
import com.sh.labor.book.adapter.pyq.DcDetailResultListAdapter2;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.CommentModel;
import com.sh.labor.book.model.pyq.PyqCommonDetailModel;
import com.sh.labor.book.model.pyq.PyqDetailIndexModel;
import com.sh.labor.book.photoviewer.PhotoActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_dc_detail_first)
public class DcDetailFirstActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.title_layout)
    private RelativeLayout title_layout;
    @ViewInject(R.id.dc_detail_sv)
    ScrollViewFinal dcDetailSv;

    @ViewInject(R.id.dc_title)
    TextView dcTitle;

    @ViewInject(R.id.dc_fb_img)
    SimpleDraweeView dcFbImg;
    @ViewInject(R.id.dc_fb_name)
    TextView dcFbName;

    @ViewInject(R.id.dc_result_recycler)
    RecyclerViewFinal resultRecycler;
    /**
     * Selectable option adapter, created on the first load whose getIsVode is not 0 and reused
     * after that through setNewData.
     */
    DcDetailResultListAdapter resultListAdapter;

    @ViewInject(R.id.dc_comment_recycler)
    RecyclerViewFinal commentRecycler;

    PlListAdapter commentListAdapter;
    /**
     * Holds every comment page loaded so far; the same list instance is given to
     * commentListAdapter and is cleared when page 1 is reloaded.
     */
    List<CommentModel> commentModelAllList;

    @ViewInject(R.id.dc_detail_bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Latest parsed server response; postComment, joinDc and the option click listener all read
     * it, so it is replaced on each successful getData.
     */
    PyqDetailIndexModel indexModel;
    @ViewInject(R.id.img_right)
    ImageView ivCollect;
    @ViewInject(R.id.tv_right)
    ImageView ivZan;

    /**
     * Read-only option adapter with vote counts, used when getIsVode is 0; like resultListAdapter,
     * it is created once and then refilled.
     */
    DcDetailResultListAdapter2 resultListAdapter2;
    @ViewInject(R.id.dc_container_layout)
    LinearLayout containerView;

    /**
     * Both come from the launching intent's extras and are sent with every request on this screen.
     */
    String groupId = "", infoCode = "";
    //回复回复
    String replyId = "";

    @ViewInject(R.id.dc_detail_ptr_layout)
    PtrClassicFrameLayout dcPtrLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses the injected views at once, so it must run after super.onCreate.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen starts again from the first comment page, which replaces the
        // accumulated list instead of appending to it.
        page = 1;
        getData();
    }

    @Override
    public void initData() {
        _tv_title.setText("调查");
        commentModelAllList = new ArrayList<>();
        groupId = getIntent().getStringExtra("group_id");
        infoCode = getIntent().getStringExtra("info_code");
        indexModel = new PyqDetailIndexModel();
        // Gives the title bar initial focus so that no child of the scroll view takes focus when
        // the screen opens.
        title_layout.setFocusable(true);
        title_layout.setFocusableInTouchMode(true);
        title_layout.requestFocus();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list scrolls as part of the outer ScrollViewFinal instead
        // of scrolling separately.
        commentRecycler.setNestedScrollingEnabled(false);
        commentRecycler.setLayoutManager(linearLayoutManager);
        // The adapter receives commentModelAllList itself, so clearing or appending to that list
        // changes what it shows.
        commentListAdapter = new PlListAdapter(R.layout.common_pl_layout, commentModelAllList, new MyReplyOnClickListener(), new MyZanOnClickListener(), true);
        commentRecycler.setAdapter(commentListAdapter);

        LinearLayoutManager resultRecyclerManager = new LinearLayoutManager(this);
        resultRecyclerManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecycler.setLayoutManager(resultRecyclerManager);
        resultRecycler.setNestedScrollingEnabled(false);

        // Pull-to-refresh reloads page 1; isRefreshOrLoadMore stops getData from also showing the
        // blocking loading dialog.
        dcPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefreshOrLoadMore = true;
                page = 1;
                getData();
            }
        });
        // Load-more keeps the current page, which refreshCommentList has already moved forward
        // after a full page.
        dcDetailSv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefreshOrLoadMore = true;
                getData();
            }
        });
        dcPtrLayout.disableWhenHorizontalMove(true);
    }

    /**
     * The adapter puts the CommentModel in the view's tag; the tapped TextView is passed to the
     * helper so it can update that view.
     */
    private class MyZanOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CommentModel model = (CommentModel) view.getTag();
            if (model != null) {
                replyId = model.getId();
                mCommonUtils.commonPyqClickZanOrLike(groupId, "4", "1", replyId, (TextView) view, containerView);
            }
        }
    }

    /**
     * Stores the tapped comment's id before opening the input, so the next postComment sends it as
     * reply_code.
     */
    private class MyReplyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CommentModel model = (CommentModel) view.getTag();
            if (model != null) {
                replyId = model.getId();
                showCommentView(containerView);
            }
        }
    }

    /**
     * img_right and tv_right both call the same helper with infoCode; only the icon view passed
     * and the third argument differ.
     */
    @Event({R.id._iv_back, R.id.img_right, R.id.dc_comment_tv, R.id.submit_tv, R.id.tv_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.img_right:
                mCommonUtils.commonPyqDetailZanOrCollect(groupId, "3", "2", infoCode, ivCollect, containerView);
                break;
            case R.id.dc_comment_tv:
                replyId = "";
                showCommentView(containerView);
                break;
            case R.id.submit_tv:
                joinDc();
                break;
            case R.id.tv_right:
                mCommonUtils.commonPyqDetailZanOrCollect(groupId, "3", "1", infoCode, ivZan, containerView);
                break;
        }
    }

    /**
     * Does nothing until a detail has loaded, because the request's info_code comes from the
     * parsed detail and not from the intent.
     */
    @Override
    protected void postComment(String content) {
        super.postComment(content);
        if (indexModel == null || indexModel.getDetailModel() == null) {
            return;
        }
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_post_comment));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/SaveComment"));
        params.addBodyParameter("info_code", indexModel.getDetailModel().getCode());
        params.addBodyParameter("info_type", "3");
        // reply_code is left out when replyId is empty, so the server stores a top-level comment.
        if (!TextUtils.isEmpty(replyId)) {
            params.addBodyParameter("reply_code", replyId);
        }
        params.addBodyParameter("comment_content", content);
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("page_size", "10");
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // page decides which indicator to stop: on page 1 a pull-to-refresh may be
                // running, otherwise a load-more is waiting for its result.
                if (page == 1) {
                    if (dcPtrLayout.isRefreshing()) {
                        dcPtrLayout.onRefreshComplete();
                    }
                } else {
                    dcDetailSv.onLoadMoreComplete();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(CommonUtils.getStringResource(R.string.pyq_comment_success), Toast.LENGTH_SHORT);
                        dismissPopupWindow();
                        // Reloads from page 1 so the new comment shows; page 1 replaces the
                        // accumulated list, so no comment appears twice.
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
                if (page == 1) {
                    if (dcPtrLayout.isRefreshing()) {
                        dcPtrLayout.onRefreshComplete();
                    }
                } else {
                    dcDetailSv.onLoadMoreComplete();
                }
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
     * The blocking dialog is shown only for loads not started by a gesture, such as the one from
     * onResume; gesture loads rely on the refresh or load-more indicator.
     */
    private void getData() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isRefreshOrLoadMore) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryVoteActiveDetail"));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("info_code", infoCode);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("page_size", "10");
        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // Example: a page-1 load that returns 10 comments sets page to 2, so the next
                // load-more response goes to the else branch and ends the load-more spinner.
                if (page == 1) {
                    if (dcPtrLayout.isRefreshing()) {
                        dcPtrLayout.onRefreshComplete();
                    }
                } else {
                    dcDetailSv.onLoadMoreComplete();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        analyzeDcData(obj);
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
                dismissLoadingDialog();
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
                if (page == 1) {
                    if (dcPtrLayout.isRefreshing()) {
                        dcPtrLayout.onRefreshComplete();
                    }
                } else {
                    dcDetailSv.onLoadMoreComplete();
                }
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
     * Nothing changes unless the response contains a "result" object. optInt gives 0 for a missing
     * status, which draws the icon as not liked or not collected. The model is filled completely
     * before the three refresh calls read it.
     */
    private void analyzeDcData(JSONObject obj) {
        if (obj == null) {
            return;
        }
        JSONObject result = obj.optJSONObject("result");
        if (result != null) {
            indexModel.setZanStatus(result.optInt("upote_status"));
            indexModel.setCollectStatus(result.optInt("collect_status"));
            indexModel.setDetailModel(PyqCommonDetailModel.getDcModelAsJson(result.optJSONObject("detail")));
            indexModel.setCommentList(CommentModel.getHtCommentListAsJson(result.optJSONArray("comments_list")));

            refreshDcInfo(indexModel.getDetailModel());
            refreshCommentList(indexModel.getCommentList());
            refreshZanOrCollectStatus();
        }
    }

    /**
     * A status of 0 gives the white outline icon and any other value gives the filled icon.
     */
    private void refreshZanOrCollectStatus() {
        if (indexModel.getZanStatus() == 0) {
            ivZan.setImageResource(R.mipmap.pyq_zan_white);
        } else {
            ivZan.setImageResource(R.mipmap.pyq_ht_list_zan);
        }
        if (indexModel.getCollectStatus() == 0) {
            ivCollect.setImageResource(R.mipmap.pyq_collect_white);
        } else {
            ivCollect.setImageResource(R.mipmap.pyq_ht_list_xing);
        }
    }

    /**
     * A null detail leaves the header and the option list as they were.
     */
    private void refreshDcInfo(PyqCommonDetailModel dc) {
        if (dc == null) {
            return;
        }
        dcTitle.setText(dc.getTitle());
        dcFbImg.setImageURI(dc.getFbImg());
        dcFbName.setText(dc.getFbName());

        refreshOptionList(dc);
    }

    /**
     * A null page turns load-more off; the empty view is shown only when no earlier page added
     * comments, so a short last page keeps the ones already shown.
     */
    private void refreshCommentList(List<CommentModel> list) {
        if (list == null) {
            dcDetailSv.setHasLoadMore(false);
            if (commentModelAllList.size() == 0) {
                setEmpty(commentListAdapter);
            }
            return;
        }
        if (1 == page) {
            commentModelAllList.clear();
            commentModelAllList.addAll(list);
            commentListAdapter.setNewData(commentModelAllList);
        } else {
            commentModelAllList.addAll(list);
            commentListAdapter.setNewData(commentModelAllList);
        }
        // 10 matches the page_size sent in getData. Example: 10 comments move page from 1 to 2 and
        // turn load-more on; 7 comments leave page as it is and turn load-more off.
        if (list.size() != 10) {
            dcDetailSv.setHasLoadMore(false);
        } else {
            page++;
            dcDetailSv.setHasLoadMore(true);
        }
    }

    /**
     * setAdapter runs only when an adapter is first created; later loads refill that adapter with
     * the new option list through setNewData.
     */
    private void refreshOptionList(PyqCommonDetailModel dc) {
        if (dc.getIsVode() == 0) {
            if (resultListAdapter2 == null) {
                resultListAdapter2 = new DcDetailResultListAdapter2(R.layout.pyq_dc_xx_item_include_vote_count, dc.getOptionList());
                resultRecycler.setAdapter(resultListAdapter2);
                resultListAdapter2.setImgClickListener(new MyImgClickListener2());
            } else {
                resultListAdapter2.setNewData(dc.getOptionList());
            }
            // Without selectable options nothing can be submitted, so the submit bar is hidden.
            bottomLayout.setVisibility(View.GONE);
        } else {
            if (resultListAdapter == null) {
                resultListAdapter = new DcDetailResultListAdapter(R.layout.pyq_dc_xx_item, dc.getOptionList(), new ResultOnItemClickListener());
                resultRecycler.setAdapter(resultListAdapter);
                resultListAdapter.setImgClickListener(new MyImgClickListener());
            } else {
                resultListAdapter.setNewData(dc.getOptionList());
            }
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The view's tag holds the option's adapter position. Vote type 0 allows one choice: every
     * other option is cleared, then the tapped one is toggled, so tapping the selected option
     * leaves none selected. Type 1 only toggles the tapped option. Any other type does nothing.
     */
    private class ResultOnItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            PyqCommonDetailModel model = indexModel.getDetailModel();
            switch (model.getVoteType()) {
                case 0:
                    for (int i = 0; i < indexModel.getDetailModel().getOptionList().size(); i++) {
                        if (i != position) {
                            indexModel.getDetailModel().getOptionList().get(i).setSelect(false);
                        }
                    }
                    indexModel.getDetailModel().getOptionList().get(position).setSelect(!indexModel.getDetailModel().getOptionList().get(position).isSelect());
                    resultListAdapter.setNewData(indexModel.getDetailModel().getOptionList());
                    break;
                case 1:
                    indexModel.getDetailModel().getOptionList().get(position).setSelect(!indexModel.getDetailModel().getOptionList().get(position).isSelect());
                    resultListAdapter.setNewData(indexModel.getDetailModel().getOptionList());
                    break;
            }
        }
    }

    /**
     * Each selected option adds its own "option_results" body parameter, so with none selected the
     * request carries no option. When it succeeds, page 1 is fetched again, and the server's
     * updated flag then decides which option adapter appears.
     */
    private void joinDc() {
        if (indexModel == null || indexModel.getDetailModel() == null || indexModel.getDetailModel().getOptionList() == null) {
            return;
        }
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_submit));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/SaveVoteResult"));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("vote_code", infoCode);
        for (DcDetailOptionModel optionModel : indexModel.getDetailModel().getOptionList()) {
            if (optionModel.isSelect()) {
                params.addBodyParameter("option_results", optionModel.getOptionCode());
            }
        }
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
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
     * The view's tag holds the image index and its parent's tag holds the option's image URL list.
     * Screen bounds are measured for each child of the grandparent LinearLayout, and PhotoActivity
     * receives them with the URLs.
     */
    private class MyImgClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            ViewGroup parent = (ViewGroup) view.getParent();

            List<String> imgUrlList = (List<String>) parent.getTag();
            if (imgUrlList == null || imgUrlList.size() == 0) {
                return;
            }
            // preventDoubleClick is inherited; once it is set, further taps cannot open a second
            // viewer.
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            String[] imgArray = new String[imgUrlList.size()];
            for (int i = 0; i < imgUrlList.size(); i++) {
                imgArray[i] = imgUrlList.get(i);
            }
            LinearLayout parentLl = (LinearLayout) parent.getParent();
            ArrayList<Rect> rects = new ArrayList<>();
            for (int i = 0; i < parentLl.getChildCount(); i++) {
                Rect rect = new Rect();
                View view1 = parentLl.getChildAt(i);
                view1.getGlobalVisibleRect(rect);
                rects.add(rect);
            }
            if (rects.size() > 0) {
                PhotoActivity.start(mContext, imgArray, position, rects);
                // Turns off the default window animation so only the viewer's own transition is
                // seen.
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Works like MyImgClickListener, but measures the children of the image's direct parent,
     * because this adapter's layout has no extra wrapper around the images.
     */
    private class MyImgClickListener2 implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            ViewGroup parent = (ViewGroup) view.getParent();

            List<String> imgUrlList = (List<String>) parent.getTag();
            if (imgUrlList == null || imgUrlList.size() == 0) {
                return;
            }
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            String[] imgArray = new String[imgUrlList.size()];
            for (int i = 0; i < imgUrlList.size(); i++) {
                imgArray[i] = imgUrlList.get(i);
            }
            ArrayList<Rect> rects = new ArrayList<>();
            for (int i = 0; i < parent.getChildCount(); i++) {
                Rect rect = new Rect();
                View view1 = parent.getChildAt(i);
                view1.getGlobalVisibleRect(rect);
                rects.add(rect);
            }
            if (rects.size() > 0) {
                PhotoActivity.start(mContext, imgArray, position, rects);
                overridePendingTransition(0, 0);
            }
        }
    }

}
