/*
 * Shows one book's detail screen: the fields of the BookInfo passed in the intent, a paged list of
 * comments, and like and collect counts that the user can toggle. onCreate reads the book and
 * fills the fixed fields and the download/open label. initData then wires the adapter,
 * pull-to-refresh and load-more, starts a background cover fetch, and requests the first comment
 * page and the interaction status. Comment pages build up in commentModelAllList, which the
 * adapter shares, and resolveCommentListData moves the page counter on. The counters live in
 * zcModel and refreshZanCollectCount redraws them, while the cover thread passes its bitmap to the
 * UI through the field bm and message 0.
 */
package com.sh.labor.book.activity.skt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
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
import com.githang.statusbar.StatusBarCompat;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonCommentActivity;
import com.sh.labor.book.adapter.PlListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.CommentModel;
import com.sh.labor.book.model.common.CommonZanCollectModel;
import com.sh.labor.book.model.skt.BookInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.good.GoodView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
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

@ContentView(R.layout.activity_common_book_details)
public class CommonBookDetailsActivity extends BaseActivity {

    @ViewInject(R.id.book_detail_img)
    SimpleDraweeView bookImg;
    @ViewInject(R.id.book_detail_name)
    TextView bookDetailName;
    @ViewInject(R.id.book_detail_author)
    TextView bookDetailAuthor;
    @ViewInject(R.id.book_detail_synopsis)
    TextView bookDetailSynopsis;
    @ViewInject(R.id.book_detail_download)
    TextView bookDownload;
    @ViewInject(R.id.book_detail_container_view)
    LinearLayout containerView;
    @ViewInject(R.id.book_detail_sv)
    ScrollViewFinal bookDetailSv;
    @ViewInject(R.id.recycler_list)
    RecyclerViewFinal xRecyclerView;
    @ViewInject(R.id.comment_collect)
    TextView tvCollect;
    @ViewInject(R.id.comment_zan)
    TextView tvZan;
    @ViewInject(R.id.comment_comment_tv)
    TextView tvComment;
    @ViewInject(R.id.book_detail_ptr_layout)
    PtrClassicFrameLayout bookDetailPtrLayout;
    @ViewInject(R.id.book_detail_publisher)
    TextView bookDetailPublisher;
    @ViewInject(R.id.book_detail_publish_date)
    TextView bookDetailDate;
    @ViewInject(R.id.book_detail_reader)
    TextView bookReader;
    @ViewInject(R.id.comment_comment)
    RelativeLayout commentLayout;
    @ViewInject(R.id.iv_zoom)
    RelativeLayout iv_zoom;
    @ViewInject(R.id.title_rl)
    RelativeLayout title_rl;

    /**
     * The book shown on this screen, read once in onCreate; every request here uses its id, so it
     * must be set before initData runs.
     */
    BookInfo bookInfo;
    /**
     * Local location of the book file; whether it exists decides the download/open label and
     * whether downloadBook fetches the book or opens it.
     */
    File bookFile;
    PlListAdapter listAdapter;
    /**
     * Holds only the most recent page from the server, while commentModelAllList keeps every page
     * loaded so far and is the list the adapter was built with.
     */
    List<CommentModel> list;
    List<CommentModel> commentModelAllList;
    /**
     * Interaction status and counts; stays null until getBookZanCollectData succeeds, and
     * doBookZanCollect branches on that.
     */
    CommonZanCollectModel zcModel;
    GoodView mGoodView;

    /**
     * Empty until a comment's reply button sets it; postComment sends whatever value it holds at
     * that moment.
     */
    String replyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extra under the key "book", the same key that start() writes.
        bookInfo = (BookInfo) getIntent().getSerializableExtra("book");
        // initBookInfo has to run first because it sets bookFile, which downloadBook relies on
        // later.
        initBookInfo();
        initData();
    }

    @Override
    public void initData() {
        // Created before the adapter so that the adapter and resolveCommentListData work on the
        // same list object.
        commentModelAllList = new ArrayList<>();
        mGoodView = new GoodView(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Paging is driven by the ScrollViewFinal's load-more listener, not by the list itself.
        xRecyclerView.setNestedScrollingEnabled(false);
        listAdapter = new PlListAdapter(R.layout.common_pl_layout, commentModelAllList, new ReplyOnClickListener(), new ZanOnClickListener());
        xRecyclerView.setAdapter(listAdapter);
        bookDetailPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes resolveCommentListData replace the list instead of
                // appending to it.
                page = 1;
                queryCommentList("" + bookInfo.getBookId(), "10", "api/comment/querylist");
                // A refresh also reloads the like, comment and collect counts.
                getBookZanCollectData();
            }
        });
        bookDetailSv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // There is no page reset here, so this asks for whatever page
                // resolveCommentListData moved to after the last full page.
                queryCommentList("" + bookInfo.getBookId(), "10", "api/comment/querylist");
            }
        });
        // Starts the cover fetch in the background; the first comment page and the status are
        // requested straight after.
        initBgColor();
        queryCommentList("" + bookInfo.getBookId(), "10", "api/comment/querylist");
        getBookZanCollectData();
    }

    /**
     * Written by the cover thread and read in mHandleMessage; stays null if the fetch or the
     * decode fails.
     */
    Bitmap bm;

    /**
     * Fetches and decodes the cover off the UI thread. Message 0 is sent after the try block
     * whether or not it succeeded, so the handler has to cope with a null bm.
     */
    Runnable getBitmapAble = new Runnable() {
        @Override
        public void run() {
            /* 从服务器取图片 */
            try {
                URL iconUrl = new URL(bookInfo.getBookCover());
                /* 打开连接 */
                URLConnection conn = iconUrl.openConnection();
                // The cast requires an http or https URL; any other scheme throws a
                // ClassCastException, which is caught below and leaves bm null.
                HttpURLConnection http = (HttpURLConnection) conn;
                /* 设定输入流 */
                int length = http.getContentLength();
                conn.connect();
                InputStream is = conn.getInputStream();
                // Uses the reported content length as the buffer size when it is known; a missing
                // length (-1) falls back to the default buffer.
                BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
                /* 解码 */
                bm = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mHandler comes from the base activity; when it is null, no message is sent and the
            // colours stay unchanged.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    private void initBgColor() {
        // With no cover URL, no thread starts and no message 0 arrives, so the default colours
        // remain.
        if (!TextUtils.isEmpty(bookInfo.getBookCover())) {
            /* 开始加载 */
            new Thread(getBitmapAble).start();
        }
    }

    @Override
    protected void mHandleMessage(Message msg) {
        super.mHandleMessage(msg);
        // The only case handled here is what == 0, which is the message posted by getBitmapAble.
        switch (msg.what) {
            case 0:
                if (bm != null) {
                    // Palette takes the cover's dominant colour; getDominantSwatch can return
                    // null, and then nothing is tinted.
                    Palette palette = Palette.from(bm).generate();
                    Palette.Swatch swatch = palette.getDominantSwatch();
                    if (swatch != null) {
                        title_rl.setBackgroundColor(swatch.getRgb());
                        iv_zoom.setBackgroundColor(swatch.getRgb());
                        StatusBarCompat.setStatusBarColor(this, swatch.getRgb(), true);
                    }
                }
                break;
        }
    }

    private void initBookInfo() {
        if (bookInfo != null) {
            // bookFile is reassigned on every call, including the call made after a successful
            // download.
            bookFile = bookInfo.getBookPath(mContext);
            bookDetailName.setText(bookInfo.getBookName());
            bookDetailAuthor.setText("作者:" + bookInfo.getBookAuthor());
            bookDetailPublisher.setText("出版社:" + bookInfo.getBookPublisher());
            bookDetailDate.setText("出版日期:" + bookInfo.getBookPublicationDate());
            bookDetailSynopsis.setText(bookInfo.getBookSynopsis());
            bookImg.setImageURI(bookInfo.getBookCover());
            // A book already on disk shows 打开 (open); otherwise the label is 下载 (download).
            if (bookFile.exists()) {
                bookDownload.setText("打开");
            } else {
                bookDownload.setText("下载");
            }
        }
    }

    /**
     * Every view id listed here is routed to click(), which switches on the id.
     */
    @Event({R.id._iv_back, R.id.book_detail_reader, R.id.book_detail_download,
            R.id.comment_write, R.id.comment_zan, R.id.comment_comment, R.id.comment_collect})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.book_detail_reader:
                Intent mIntent = new Intent(this, BookReadOnLineActivity.class);
                mIntent.putExtra("bookUrl", bookInfo.getBookOnlineUrl());
                // The page count is turned into a string and parsed, so the reader gets it as a
                // Double extra named maxPage.
                mIntent.putExtra("maxPage", Double.valueOf("" + bookInfo.getBookPageCount()));
                startActivity(mIntent);
                break;
            case R.id.book_detail_download:
                // Downloading or opening goes ahead only when checkLogin returns true.
                if (checkLogin()) {
                    downloadBook();
                }
                break;
            case R.id.comment_write:
                showCommentView(containerView);
                break;
            case R.id.comment_zan:
                // The like button sends "0301" and the collect button sends "0302"; the server's
                // return_code decides which counter changes.
                doBookZanCollect("0301");
                break;
            case R.id.comment_comment:
                // Opens the full comment screen with the same id, type "10" and list URL that this
                // screen uses for its own comment list.
                Intent intent = new Intent(mContext, CommonCommentActivity.class);
                intent.putExtra("id", "" + bookInfo.getBookId());
                intent.putExtra("type", "10");
                intent.putExtra("request_url", "api/comment/querylist");
                startActivity(intent);
                break;
            case R.id.comment_collect:
                doBookZanCollect("0302");
                break;
        }
    }

    @Override
    protected void postComment(String commentContent) {
        // The base handling runs first; empty text is then turned away with a toast and no request
        // is made.
        super.postComment(commentContent);
        if (TextUtils.isEmpty(commentContent)) {
            showToast(CommonUtils.getStringResource(R.string.comment_is_null), Toast.LENGTH_SHORT);
        } else {
            // Type "10" and the book id match what queryCommentList sends, so the new comment goes
            // to this book's list.
            doPostComment("api/comment/save", "" + bookInfo.getBookId(), "10", commentContent, replyId);
        }
    }

    private void downloadBook() {
        final RequestParams params = new RequestParams(bookInfo.getBookDownLoadUrl());
        // A book without a download URL gives an empty URI, and the tap then does nothing.
        if (!TextUtils.isEmpty(params.getUri())) {
            setDialogTitle(CommonUtils.getStringResource(R.string.loading_download));
            // A file that is already downloaded opens directly, with no network call.
            if (bookFile.exists()) {
                bookInfo.openBook(mContext);
            } else {
                // The download writes straight to bookFile's path, so the exists check above also
                // covers a download that finished earlier.
                params.setSaveFilePath(bookFile.getAbsolutePath());
                WebUtils.doDownFile(params, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        dismissLoadingDialog();
                        File bookPath = bookInfo.getBookPath(mContext);
                        // A file under 1024 bytes counts as a failed download. For example, a
                        // 300-byte body is deleted and the error dialog shown; the label stays 下载,
                        // so the next tap downloads again.
                        if (bookPath.exists() && bookPath.length() < 1024) {
                            bookPath.delete();
                            CommonUtils.getErrorDialog(mContext, CommonUtils.getStringResource(R.string.download_error)).show();
                        } else {
                            // Running initBookInfo again switches the label to 打开 now that the
                            // file exists.
                            initBookInfo();
                            CommonUtils.getSuccessDialog(mContext, CommonUtils.getStringResource(R.string.download_success), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // The book opens only after the user confirms the success
                                    // dialog.
                                    bookInfo.openBook(mContext);
                                }
                            }).show();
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
                        // Cancelling only closes the dialog and shows no message.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {
                        // The loading dialog appears only when the transfer actually starts, using
                        // the title set above.
                        showLoadingDialog();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {

                    }
                });
            }
        }
    }

    @Override
    protected void resolveCommentListData(JSONObject obj) {
        // The base handling runs first; a null object then leaves the list and the paging state as
        // they were.
        super.resolveCommentListData(obj);
        if (obj != null) {
            JSONArray array = obj.optJSONArray("list");
            list = CommentModel.getCommentListAsJson(array);
            if (list != null) {
                // A page above 1 is a load-more result and is appended to the earlier pages.
                if (page > 1) {
                    commentModelAllList.addAll(list);
                    listAdapter.setNewData(commentModelAllList);
                } else {
                    // Page 1 replaces everything, so a pull-to-refresh drops any pages loaded
                    // before it.
                    commentModelAllList.clear();
                    commentModelAllList.addAll(list);
                    listAdapter.setNewData(list);
                }
                // A full page of 10 means more may follow. For example, if page 1 returns 10
                // items, page becomes 2 and load-more stays on; if page 2 then returns 4, they are
                // appended for 14 in all, load-more turns off and page stays at 2.
                if (list.size() != 10) {
                    bookDetailSv.setHasLoadMore(false);
                } else {
                    page++;
                    bookDetailSv.setHasLoadMore(true);
                }
            } else {
                // A null parse result also ends paging.
                bookDetailSv.setHasLoadMore(false);
            }
            // The empty view appears only when no comments exist across all the pages loaded.
            if (commentModelAllList.size() == 0) {
                setEmpty(listAdapter);
            }
        }
    }

    private void getBookZanCollectData() {
        // The book id is sent as code together with target_type "03" to select the item whose
        // status is fetched.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetInteractiveInfo"));
        params.addBodyParameter("code", "" + bookInfo.getBookId());
        params.addBodyParameter("target_type", "03");
        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // Only a return_code equal to WebUtils.SUCCESS_ID is parsed; any other code
                    // shows return_msg as a toast.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        resoleZanCollectData(obj);
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the icons and counts stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.printLog(ex.getMessage());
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

    private void resoleZanCollectData(JSONObject obj) {
        // getZCModel may return null, and then neither the icons nor the counts change.
        zcModel = CommonZanCollectModel.getZCModel(obj);
        if (zcModel != null) {
            // Any isLike other than "0" counts as liked and gets drawable 1, otherwise drawable 0;
            // isCollection uses 4 and 3 in the same way.
            if ("0".equals(zcModel.getIsLike())) {
                tvZan.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(0), null, null);
            } else {
                tvZan.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(1), null, null);
            }

            if ("0".equals(zcModel.getIsCollection())) {
                tvCollect.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(3), null, null);
            } else {
                tvCollect.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(4), null, null);
            }
            refreshZanCollectCount();
        }
    }

    private void refreshZanCollectCount() {
        // Counts are compared as strings. "0" shows the bare label, while praises "5" shows 点赞(5);
        // comments and collections follow the same rule.
        if (!"0".equals(zcModel.getPraises())) {
            tvZan.setText("点赞(" + zcModel.getPraises() + ")");
        } else {
            tvZan.setText("点赞" );
        }
        if (!"0".equals(zcModel.getComments())) {
            tvComment.setText("评论(" + zcModel.getComments() + ")");
        } else {
            tvComment.setText("评论");
        }
        if (!"0".equals(zcModel.getCollections())) {
            tvCollect.setText("收藏(" + zcModel.getCollections() + ")");
        } else {
            tvCollect.setText("收藏");
        }
    }

    private void doBookZanCollect(String targetType) {
        // The dialog is shown before the request; onSuccess and onError both dismiss it.
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/PostInteractiveInfo"));
        params.addBodyParameter("code", "" + bookInfo.getBookId());
        params.addBodyParameter("target_type", targetType);
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // Codes 2009 to 2012 update the counts locally once zcModel has been loaded by
                    // getBookZanCollectData; before that they fetch the status again. The stored
                    // counts must be numeric strings.
                    int returnCode = obj.optInt("return_code");
                    // If this branch is skipped for a code in the range, zcModel is non-null, so
                    // the four update branches below can safely read and change it.
                    if (zcModel == null && returnCode >= WebUtils.SUCCESS_ZAN && returnCode <= WebUtils.SUCCESS_CANCEL_COLLECT) {
                        getBookZanCollectData();
                    } else if (WebUtils.SUCCESS_ZAN == returnCode) {
                        //点赞成功
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                        mGoodView.show(tvZan);
                        // Example: praises "5" becomes "6", the icon switches to the liked
                        // drawable, and the label reads 点赞(6).
                        zcModel.setPraises("" + (Integer.parseInt(zcModel.getPraises()) + 1));
                        tvZan.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(1), null, null);
                        refreshZanCollectCount();
                    } else if (WebUtils.SUCCESS_CANCEL_ZAN == obj.optInt("return_code")) {
                        //取消点赞
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                        mGoodView.show(tvZan);
                        // Example: praises "1" becomes "0", so refreshZanCollectCount goes back to
                        // the bare 点赞 label.
                        zcModel.setPraises("" + (Integer.parseInt(zcModel.getPraises()) - 1));
                        tvZan.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(0), null, null);
                        refreshZanCollectCount();
                    } else if (WebUtils.SUCCESS_COLLECT == obj.optInt("return_code")) {
                        //收藏成功
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                        mGoodView.show(tvCollect);
                        // Example: collections "2" becomes "3", and the label reads 收藏(3).
                        zcModel.setCollections("" + (Integer.parseInt(zcModel.getCollections()) + 1));
                        tvCollect.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(4), null, null);
                        refreshZanCollectCount();
                    } else if (WebUtils.SUCCESS_CANCEL_COLLECT == obj.optInt("return_code")) {
                        //取消收藏
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                        mGoodView.show(tvCollect);
                        // Example: collections "1" becomes "0", and the label shows the bare 收藏.
                        zcModel.setCollections("" + (Integer.parseInt(zcModel.getCollections()) - 1));
                        tvCollect.setCompoundDrawables(null, mCommonUtils.getZanOrCollectDrawable(3), null, null);
                        refreshZanCollectCount();
                    } else {
                        // Any other code, including an in-range code that arrives before zcModel
                        // exists, reaches this branch only when not handled above, and the
                        // server's return_msg is shown.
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
                // A network failure closes the dialog and shows a generic error toast; the counts
                // are not touched.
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
    protected void refreshSuccess() {
        super.refreshSuccess();
        // Page 1 marks the pull-to-refresh path, where the header is closed only if it is still
        // refreshing; otherwise the load-more footer is reset.
        if (page == 1) {
            if (bookDetailPtrLayout.isRefreshing())
                bookDetailPtrLayout.onRefreshComplete();
        } else {
            bookDetailSv.onLoadMoreComplete();
        }
    }

    /**
     * Each reply button carries its CommentModel as the view tag; that comment's id becomes
     * replyId for the next postComment, and the input view opens.
     */
    private class ReplyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CommentModel model = (CommentModel) v.getTag();
            if (model != null) {
                replyId = model.getId();
                showCommentView(containerView);
            }
        }
    }

    /**
     * Likes a single comment rather than the book: it passes the comment's id with "0201" and the
     * tapped view, which has to be a TextView because of the cast.
     */
    private class ZanOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CommentModel model = (CommentModel) v.getTag();
            if (model != null) {
                mCommonUtils.commonClickZanOrLike(model.getId(), "0201", (TextView) v);
            }
        }
    }

    /**
     * Launches this screen with the book stored under "book". Because onCreate reads it back with
     * getSerializableExtra, BookInfo must be passed as a Serializable.
     */
    public static void start(Context context, BookInfo bookInfo) {
        Intent intent = new Intent(context, CommonBookDetailsActivity.class);
        intent.putExtra("book", bookInfo);
        context.startActivity(intent);
    }
}
