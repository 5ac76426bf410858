/*
 * Shows one item's detail (title, content, publisher, image grid) with a paged comment list below
 * it, and handles posting comments, replies and the two header icon actions. onCreate sets up
 * views in initData and then calls getHtDetailInfo. On success, that request passes the JSON to
 * resoleDetailInfoData, which stores it in indexModel and updates the detail views, the comment
 * list and the header icons. Pull-to-refresh, load-more and a successful postComment all call
 * getHtDetailInfo again, so the shared page counter decides whether comments replace or extend
 * commentModelAllList. replyId is shared by the reply, zan and comment-button handlers and is read
 * by postComment.
 */
package com.sh.labor.book.activity.pyq;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.sh.labor.book.adapter.pyq.ListImgAdapter;
import com.sh.labor.book.adapter.skt.SktGridRecyclerItemDecoration;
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

/**
 * 话题详情
 */
@ContentView(R.layout.activity_pyq_ht_detail)
public class PyqHtDetailActivity extends BaseActivity {
    /**
     * groupId and htCode come from the launching intent's "group_id" and "info_code" extras, and
     * every request sends them.
     */
    String groupId = "";
    String htCode = "";
    /**
     * Holds the latest successful detail response; each load overwrites its fields rather than
     * merging into them.
     */
    PyqDetailIndexModel indexModel;
    @ViewInject(R.id.title_layout_has_zan_collect)
    private RelativeLayout title_layout;
    @ViewInject(R.id.tv_right)
    private ImageView zanRight;
    @ViewInject(R.id.ht_detail_title)
    TextView detailTitle;
    @ViewInject(R.id.ht_detail_content)
    TextView detailContent;
    @ViewInject(R.id.ht_detail_fb_name)
    TextView detailFbName;
    @ViewInject(R.id.ht_detail_fb_time)
    TextView detailFbTime;
    @ViewInject(R.id.ht_detail_fb_img)
    SimpleDraweeView detailFbImg;
    @ViewInject(R.id.ht_detail_sv)
    ScrollViewFinal htSv;
    @ViewInject(R.id.ht_detail_ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @ViewInject(R.id.recycler_list)
    RecyclerViewFinal xRecyclerView;
    @ViewInject(R.id.pyq_ht_detail_container)
    LinearLayout containerView;
    PlListAdapter listAdapter;
    /**
     * The one list instance given to listAdapter; refreshCommentList changes it in place and hands
     * it back through setNewData.
     */
    List<CommentModel> commentModelAllList;
    @ViewInject(R.id.ht_img_recycler)
    RecyclerView imgRecycler;
    ListImgAdapter imgAdapter;
    /**
     * An empty value makes postComment send a top-level comment; a non-empty value is sent as
     * reply_code.
     */
    String replyId = "";//回复id
    @ViewInject(R.id.tv_pl_rl)
    private TextView tv_pl_rl;
    /**
     * URLs handed to PhotoActivity; refreshDetailInfo fills it only when the detail has at least
     * one image.
     */
    ArrayList<String> imgUrlList;
    @ViewInject(R.id.img_right)
    private ImageView img_right;

    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData has to run first, because it creates the lists, adapters and indexModel that
        // the response handlers write to.
        initData();
        getHtDetailInfo();
    }

    @Override
    public void initData() {
        _tv_title.setText("话题详情");
        imgUrlList = new ArrayList<>();
        groupId = getIntent().getStringExtra("group_id");
        htCode = getIntent().getStringExtra("info_code");
        indexModel = new PyqDetailIndexModel();
        commentModelAllList = new ArrayList<>();
        // The title bar takes focus at startup so no other view holds it first.
        title_layout.setFocusable(true);
        title_layout.setFocusableInTouchMode(true);
        title_layout.requestFocus();
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.mipmap.pyq_ht_list_xing);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PyqHtDetailActivity.this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so this list scrolls with the enclosing ScrollViewFinal, whose
        // listener drives load-more.
        xRecyclerView.setNestedScrollingEnabled(false);
        listAdapter = new PlListAdapter(R.layout.common_pl_layout, commentModelAllList, new MyReplyOnClickListener(), new MyZanOnClickListener(), true);
        xRecyclerView.setAdapter(listAdapter);
        // Starts with no data; refreshDetailInfo supplies the image list once the detail arrives.
        imgAdapter = new ListImgAdapter(R.layout.pyq_fb_img_item, null);
        imgAdapter.setImgClickListener(new MyImgOnClickListener());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PyqHtDetailActivity.this, 4);
        imgRecycler.setLayoutManager(gridLayoutManager);
        imgRecycler.setNestedScrollingEnabled(false);
        // The decoration's span count of 4 must match the GridLayoutManager above, with 5dp
        // converted to pixels as the gap.
        imgRecycler.addItemDecoration(new SktGridRecyclerItemDecoration(4, CommonUtils.dip2px(PyqHtDetailActivity.this, 5.0F), true));
        imgRecycler.setAdapter(imgAdapter);
        ptrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag stops getHtDetailInfo from showing the blocking loading dialog, because
                // the pull indicator already shows progress.
                isRefreshOrLoadMore = true;
                page = 1;
                getHtDetailInfo();
            }
        });
        htSv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefreshOrLoadMore = true;
                // page is left unchanged here because refreshCommentList already advanced it after
                // the last full page.
                getHtDetailInfo();
            }
        });
    }


    @Event({R.id._iv_back, R.id.img_right, R.id.tv_pl_rl, R.id.tv_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;

            case R.id.img_right:

                // Both header icons call the same helper; only the third argument and the image
                // view it updates differ.
                mCommonUtils.commonPyqDetailZanOrCollect(groupId, "1", "2", htCode, img_right, containerView);

                break;
            case R.id.tv_right:
                mCommonUtils.commonPyqDetailZanOrCollect(groupId, "1", "1", htCode, zanRight, containerView);
                break;
            case R.id.tv_pl_rl:
                // Clearing replyId keeps a reply target left by an earlier reply or zan tap from
                // being attached to this top-level comment.
                replyId = ""; //回复id置空
                showCommentView(containerView);//展示评论弹窗
                break;
            default:
                break;
        }
    }


    /**
     * Reads the code from indexModel's detail model, which is only set by resoleDetailInfoData, and
     * falls back to htCode while the detail has not loaded.
     */
    @Override
    protected void postComment(String content) {
        super.postComment(content);
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_post_comment));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/SaveComment"));
        params.addBodyParameter("info_code", indexModel.getDetailModel() != null ? indexModel.getDetailModel().getCode() : htCode);
        params.addBodyParameter("info_type", "1");
        // reply_code is sent only when a reply target is set, so a top-level comment carries none.
        if (!TextUtils.isEmpty(replyId))
            params.addBodyParameter("reply_code", replyId);
        params.addBodyParameter("comment_content", content);
        params.addBodyParameter("group_id", groupId);
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(CommonUtils.getStringResource(R.string.pyq_comment_success), Toast.LENGTH_SHORT);
                        dismissPopupWindow();
                        // Re-requests the detail from page 1 so the comment list is replaced.
                        page = 1;
                        getHtDetailInfo();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests the detail plus one page of 10 comments for the current page value. Both callbacks
     * test page as it was when requested, because resoleDetailInfoData advances it only
     * afterwards. Page 1 ends the pull indicator if it is running; any later page ends load-more.
     */
    private void getHtDetailInfo() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isRefreshOrLoadMore)
            showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamTopicDetail"));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("info_code", htCode);
        params.addBodyParameter("page", page + "");
        // This size must match the 10 checked in refreshCommentList, since only a full page keeps
        // load-more on.
        params.addBodyParameter("page_size", "10");
        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (1 == page) {
                    if (ptrLayout.isRefreshing())
                        ptrLayout.onRefreshComplete();
                } else {
                    htSv.onLoadMoreComplete();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        resoleDetailInfoData(obj);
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
                if (1 == page) {
                    if (ptrLayout.isRefreshing())
                        ptrLayout.onRefreshComplete();
                } else {
                    htSv.onLoadMoreComplete();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // Returning false rejects the cached result, so the screen is built from the
                // network response.
                return false;
            }
        });
    }

    /**
     * A missing "result" object leaves the screen unchanged. Otherwise every load, load-more pages
     * included, reapplies the detail and both header icons, and only the comment list treats page
     * 1 differently.
     */
    private void resoleDetailInfoData(JSONObject obj) {
        if (obj == null)
            return;
        JSONObject result = obj.optJSONObject("result");
        if (result != null) {
            indexModel.setZanStatus(result.optInt("upote_status"));//0未赞  1点赞
            indexModel.setCollectStatus(result.optInt("collect_status"));//0未收藏 1收藏
            indexModel.setDetailModel(PyqCommonDetailModel.getHtModelAsJson(result.optJSONObject("detail")));
            indexModel.setCommentList(CommentModel.getHtCommentListAsJson(result.optJSONArray("comments_list")));
            refreshDetailInfo(indexModel.getDetailModel());//刷新详情信息
            refreshCommentList(indexModel.getCommentList());//刷新评论列表
            refreshZanOrCollectStatus();//刷新赞和收藏状态
        }
    }

    /**
     * Collect status 0 shows the white icon and any other value the filled one. Zan status is
     * mapped only for 0 and 1, so any other value leaves the icon as it was.
     */
    private void refreshZanOrCollectStatus() {
        if (indexModel.getCollectStatus() == 0)//未收藏
            img_right.setImageResource(R.mipmap.pyq_collect_white);
        else
            img_right.setImageResource(R.mipmap.pyq_ht_list_xing);

        if (indexModel.getZanStatus() == 0)//未赞
            zanRight.setImageResource(R.mipmap.pyq_zan_white);
        else if (1 == indexModel.getZanStatus())//已赞
            zanRight.setImageResource(R.mipmap.pyq_ht_list_zan);
    }

    /**
     * A null detail leaves the previous text and images on screen.
     */
    private void refreshDetailInfo(PyqCommonDetailModel detailModel) {
        if (detailModel != null) {
            detailTitle.setText(detailModel.getTitle());
            detailContent.setText(detailModel.getContent());
            detailFbName.setText(detailModel.getFbName());
            detailFbTime.setText(detailModel.getPublishTime());
            detailFbImg.setImageURI(detailModel.getFbImg());
            imgAdapter.setNewData(detailModel.getImgList());
            // imgAdapter gets the new list even if it is empty, but imgUrlList is replaced only by
            // a non-empty list.
            if (detailModel.getImgList() != null && detailModel.getImgList().size() > 0) {
                imgUrlList.clear();
                imgUrlList.addAll(detailModel.getImgList());
            }

        }
    }

    /**
     * Page 1 replaces the collected comments and later pages append to them. A full page of 10
     * advances page and keeps load-more on.
     */
    private void refreshCommentList(List<CommentModel> commentModels) {
        if (commentModels != null) {
            if (1 == page) {
                commentModelAllList.clear();
                commentModelAllList.addAll(commentModels);
                listAdapter.setNewData(commentModelAllList);
            } else {
                commentModelAllList.addAll(commentModels);
                listAdapter.setNewData(commentModelAllList);
            }
            // For example, page 1 returns 10 comments, so page becomes 2 and load-more stays on.
            // Page 2 then returns 4, giving 14 rows in total, load-more is turned off and page
            // stays 2.
            if (commentModels.size() != 10) {
                htSv.setHasLoadMore(false);
            } else {
                page++;
                htSv.setHasLoadMore(true);
            }
        } else {
            // A null list ends paging, and the empty view is set only when nothing was loaded
            // before.
            htSv.setHasLoadMore(false);
            if (commentModelAllList.size() == 0)
                setEmpty(listAdapter);
        }
    }

    private class MyImgOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The view tag must hold an Integer position, or this cast throws.
            int position = (int) v.getTag();
            if (imgUrlList == null || imgUrlList.size() == 0 || preventDoubleClick)
                return;
            // The flag is set before launching so a quick second tap is ignored; this listener
            // never clears it.
            preventDoubleClick = true;
            String[] imgArray = new String[imgUrlList.size()];
            for (int i = 0; i < imgUrlList.size(); i++)
                imgArray[i] = imgUrlList.get(i);
            // The on-screen bounds of the grid images go to PhotoActivity with the URLs and the
            // tapped position; if no bounds are found, the viewer does not open.
            ArrayList<Rect> rectList = mCommonUtils.getRecyclerImgListRect(imgRecycler);
            if (rectList.size() > 0) {
                PhotoActivity.start(mContext, imgArray, position, rectList);
                // Passing 0 and 0 turns off the default activity switch animation.
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * 点赞
     */
    private class MyZanOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tapped view carries its CommentModel as a tag; views without one are ignored.
            CommentModel model = (CommentModel) v.getTag();
            if (model != null) {
                // This also overwrites replyId, which is why the comment button clears it before a
                // top-level comment.
                replyId = model.getId();
                mCommonUtils.commonPyqClickZanOrLike(groupId, "4", "1", replyId, ((TextView) v), containerView);
            }
        }
    }

    /**
     * 回复
     */
    private class MyReplyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CommentModel model = (CommentModel) v.getTag();
            if (model != null) {
                // replyId is set before the dialog opens so postComment sends this comment's id as
                // reply_code.
                replyId = model.getId();
                showCommentView(containerView);
            }
        }
    }
}
