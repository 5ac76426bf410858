/*
 * Shows one resource's web page in an X5 web view. When a resource id is given, it also fetches
 * the resource's settings from the server to choose which bottom bar, share button and call button
 * appear. onCreate stores the instance statically and runs initData, which sets up the like
 * animation, starts the settings request, installs the web client, sets the title and loading
 * dialog, and finally loads the page with the login user id appended. The resources_type extra is
 * always read back as a string, so every branch compares against text such as "0" or "3" rather
 * than the int constants. Like and collect taps post to the server, and the reply code repaints
 * the bar that matches that type.
 */
package com.sh.labor.book.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.CommonCommentActivity;
import com.sh.labor.book.activity.gylx.GylxQyykFormActivity;
import com.sh.labor.book.activity.jyc.JycFormActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.skt.SktHdFormActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.ResourceTypeModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.X5WebView;
import com.sh.labor.book.view.OperatePopupWindow;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.good.GoodView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 资源详情
 * 活动列表 => 活动
 */
@ContentView(R.layout.activity_news)
public class NewsActivity extends BaseActivity {

    /**
     * 资源类型： 0：资讯，1：预约课程，2：市科沙龙,3:劳模角
     */
    public static final int INFORMATION = 0;//资讯
    public static final int COURSE = 1;//课程
    public static final int SKT = 2;
    public static final int JYC = 3;//劳模角

    /**
     * The code below never uses these constants directly; it tests the matching literal string,
     * and only "7" gets special handling: the share button shows and works without any server
     * settings.
     */
    public static final int HDSS = 7;//活动-市科沙龙

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.wv_news)
    private X5WebView wv_news;
    @ViewInject(R.id.iv_share)
    private ImageView iv_share;
    @ViewInject(R.id.iv_call)
    private ImageView iv_call;
    /**
     * Bottom bar for resources_type "0"; initView makes it visible and toggles its collect, like
     * and comment buttons from the server flags.
     */
    @ViewInject(R.id.ll_normal)
    private LinearLayout ll_normal;
    @ViewInject(R.id.tv_normal_collect)
    private TextView tv_normal_collect;
    @ViewInject(R.id.tv_normal_zan)
    private TextView tv_normal_zan;
    @ViewInject(R.id.tv_normal_comm)
    private TextView tv_normal_comm;
    @ViewInject(R.id.et_comm)
    private TextView et_comm;
    /**
     * Bottom bar for resources_type "1" and "2", filled by initView in the same way but without a
     * bar-level visibility rule.
     */
    @ViewInject(R.id.ll_operation)
    private LinearLayout ll_operation;
    @ViewInject(R.id.tv_operation_collect)
    private TextView tv_operation_collect;
    @ViewInject(R.id.tv_operation_zan)
    private TextView tv_operation_zan;
    @ViewInject(R.id.tv_operation_comm)
    private TextView tv_operation_comm;
    @ViewInject(R.id.tv_op_title)
    private TextView tv_op_title;
    @ViewInject(R.id.fl_video)
    private FrameLayout fl_video;
    @ViewInject(R.id.ll_share)
    private LinearLayout ll_share;

    @ViewInject(R.id.news_bottom_zan)
    private TextView jycHdZan;
    @ViewInject(R.id.news_bottom_collect)
    private TextView jycHdCollect;
    @ViewInject(R.id.news_bottom_bm)
    private TextView jycBmTv;
    /**
     * Bottom bar for resources_type "3", holding like, collect and the sign-up button.
     */
    @ViewInject(R.id.news_jyc_bm_bottom_layout)
    private LinearLayout jycBottomLayout;
    /**
     * Container of the bottom bars; initView hides it for type "0" when none of that bar's three
     * buttons is visible.
     */
    @ViewInject(R.id.news_parent_bottom_layout)
    FrameLayout parentBottomLayout;

    /**
     * Sign-up row: a tap asks for login when no user is stored, otherwise opens the form chosen by
     * resources_type.
     */
    @ViewInject(R.id.yy_ll)
    private LinearLayout yy_ll;

    /**
     * Floating text shown over a like or collect button after the server confirms the change;
     * created once in initData.
     */
    GoodView mGoodView;

    /**
     * Reused for every activity this screen starts, so it only ever holds the most recently
     * launched intent.
     */
    private Intent mIntent = null;

    ///////////////////////////////////////////视频播放变量
    private View xCustomView;
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;

    ///////////////////////////////////////////
    private OperatePopupWindow pop;

    /**
     * Shown in initPreView and again at every page start, dismissed at every page finish;
     * onDestroy clears it only if it is still showing.
     */
    private SweetAlertDialog progressLoading;

    /**
     * Stays null until the settings request succeeds, so the call button and non-"7" sharing check
     * it before use.
     */
    private ResourceTypeModel resourceTypeModel;

    /**
     * Most recently created instance, set in onCreate and cleared in onDestroy; getInstance hands
     * it out to other code.
     */
    private static NewsActivity mNewsActivity;

    /**
     * The first page URL with the uuid appended; doShare uses it as the shared link even after the
     * user has navigated to other pages.
     */
    private String webLoadingUrl;

    /**
     * Stores the static instance before initData, so getInstance already returns this activity
     * while the first page loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewsActivity = this;
        initData();
    }

    /**
     * Order matters: the loading dialog is created in initPreView and the web client in
     * initSettings, both before loadUrl, so the first onPageStarted and onPageFinished calls find
     * them in place.
     */
    @Override
    public void initData() {
        mGoodView = new GoodView(mContext);
        initViewByNet();
        initSettings();
        initPreView();
        // The "url" extra is required here; getLoadingUrl appends the uuid parameter before the
        // page is loaded.
        webLoadingUrl = getLoadingUrl(getIntent().getStringExtra("url"));
        // Gives the custom web view a reference back to this activity before anything loads.
        wv_news.setNewsActivity(this);
        wv_news.loadUrl(webLoadingUrl);

    }

    private void initPreView() {
        // Titles longer than 7 chars are cut and marked: a 10-char title "ABCDEFGHIJ" shows as
        // "ABCDEFG...". Each Chinese character counts as one char.
        String title = getIntent().getStringExtra("title");
        if(title.length()>7){
            _tv_title.setText(title.substring(0,7)+"...");
        }else{
            _tv_title.setText(title);
        }
        // Shown immediately, so the user sees progress before the web client reports the first
        // page start.
        progressLoading = CommonUtils.getLoadingDialog(this,"正在加载...");
        progressLoading.show();
        // Only types "1" and "2" change the operation bar's title; "0", "3" and any other value
        // keep the layout's text.
        if("1".equals(getIntent().getStringExtra("resources_type"))){
            tv_op_title.setText("预约课程");
        }else if("0".equals(getIntent().getStringExtra("resources_type"))){
        }else if("2".equals(getIntent().getStringExtra("resources_type"))) {
            tv_op_title.setText("我要报名");
        }else if("3".equals(getIntent().getStringExtra("resources_type"))) {

        }
    }

    /**
     * Builds the intent every caller should use; resources_type is stored as a string via "" +
     * int, which is why all readers compare against text. For example, COURSE becomes "1".
     * imageUrl is only used later as the share image.
     */
    public static Intent getIntent(Context cxt, String url, String rid, int resources_type, String imageUrl, String title) {

        Intent mIntent = new Intent(cxt, NewsActivity.class);
        mIntent.putExtra("url",url);
        mIntent.putExtra("rid",rid);
        mIntent.putExtra("resources_type","" + resources_type);
        mIntent.putExtra("imageUrl", imageUrl);
        mIntent.putExtra("title", title);
        return mIntent;
    }

    /**
     * As above; isYaoDai (the banner sits in the home page's belt) goes in as the extra "isYaoDai".
     */
    public static Intent getIntent(Context cxt, String url, String rid, int resources_type, String imageUrl, String title, boolean isYaoDai) {
        return getIntent(cxt, url, rid, resources_type, imageUrl, title).putExtra("isYaoDai", isYaoDai);
    }

    /**
     * A current URL containing "isouterlink=true" closes the screen at once, ignoring web history.
     * Any other page first steps back through history and closes only when there is nothing left.
     */
    @Override
    public void onBackPressed() {
        if (wv_news.getUrl().contains("isouterlink=true")) {
            super.onBackPressed();
        } else {
            if (wv_news.canGoBack()) {
                wv_news.goBack();
            } else {
                super.onBackPressed();
            }

        }


    }

    /**
     * With no rid no request is made: type "7" still gets a share button, while every other type
     * keeps the layout's default visibility and no bottom bar is filled.
     */
    public void initViewByNet(){

        if(TextUtils.isEmpty(getIntent().getStringExtra("rid"))){
            if ("7".equals(getIntent().getStringExtra("resources_type"))) {
                iv_share.setVisibility(View.VISIBLE);
            }
            return;
        }

        //填充数据：状态的获取以及分享的内容
        String url = WebUtils.getRequestUrl("api2/CommonApi/QueryResourceInfo");
        // GET without cache, keyed by rid and the string type; a successful reply is parsed into
        // resourceTypeModel and immediately drives initView.
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("rid",getIntent().getStringExtra("rid"));
        params.addQueryStringParameter("resources_type",getIntent().getStringExtra("resources_type"));

        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only SUCCESS_ID fills the model; any other code shows the server's message,
                    // and a malformed reply is just printed, leaving the model null.
                    if(object.getInt("return_code") == WebUtils.SUCCESS_ID){
                        resourceTypeModel = ResourceTypeModel.getResourceTypeModel(object.getJSONObject("result"));

                        initView();
                    }else{
                        showToast(object.getString("return_msg"),Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure leaves resourceTypeModel null, so the call button and non-"7"
                // sharing report failure later.
                showToast("网络异常,请重试",Toast.LENGTH_LONG);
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
     * Handles the two header buttons: share goes through doShare, and call dials the contact phone
     * from the loaded settings.
     */
    @Event(value = {R.id.iv_share, R.id.iv_call})
    private void functionButtonClick(View view){
        switch (view.getId()){
            case R.id.iv_share:
                doShare();
                break;
            case R.id.iv_call:
                // The phone comes only from server settings, so a tap before the request succeeds,
                // or for a resource without a phone, only shows a toast.
                if(resourceTypeModel == null || TextUtils.isEmpty(resourceTypeModel.getContactPhone())){
                    showToast("获取电话失败",Toast.LENGTH_SHORT);
                    return;
                }
                mIntent = new Intent();
                // ACTION_CALL places the call without a dialer confirmation, which Android allows
                // only when the app holds the CALL_PHONE permission.
                mIntent.setAction(Intent.ACTION_CALL);
                mIntent.setData(Uri.parse("tel:" + resourceTypeModel.getContactPhone()));
                startActivity(mIntent);
                break;
        }
    }
    //分享
    private void doShare() {
        // Type "7" can share with no server settings; every other type needs resourceTypeModel
        // loaded first.
        if ("7".equals(getIntent().getStringExtra("resources_type"))) {
            String imageUrl = getIntent().getStringExtra("imageUrl");
            // The popup is built on the first share and then reused, so later shares keep the web
            // view title read at that first moment, with an empty description and the first loaded
            // URL.
            if (pop == null) {
                pop = new OperatePopupWindow(this, this, wv_news.getTitle(), "", webLoadingUrl, imageUrl);
            }
            pop.showAtLocation(ll_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            pop.update();
        }else {
            // Same popup path as type "7", but gated on the settings having arrived.
            if (resourceTypeModel != null) {
                String imageUrl = getIntent().getStringExtra("imageUrl");
                if (pop == null) {
                    pop = new OperatePopupWindow(this, this, wv_news.getTitle(),"", webLoadingUrl, imageUrl);
                }
                pop.showAtLocation(ll_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();
            } else {
                showToast("获取失败失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Applies the server settings: share and call buttons for every type, then one bottom bar
     * chosen by resources_type. Each bar's buttons show only when the resource allows them, and
     * pressed icons mark what this user has already collected or liked.
     */
    private void initView(){
        if(resourceTypeModel != null){
            //资源是否开启分享
            if(resourceTypeModel.isResIsShare()){
                iv_share.setVisibility(View.VISIBLE);
            }else{
                iv_share.setVisibility(View.GONE);
            }
            //电话按钮的显示
            if(TextUtils.isEmpty(resourceTypeModel.getContactPhone())){
                iv_call.setVisibility(View.GONE);
            }else{
                iv_call.setVisibility(View.VISIBLE);
            }
            // For type "0", collect, like and comment are each shown by their own server flag.
            if("0".equals(getIntent().getStringExtra("resources_type"))){///资讯
                ll_normal.setVisibility(View.VISIBLE);
                tv_normal_collect.setVisibility(resourceTypeModel.isResIsCollect() ? View.VISIBLE : View.GONE);
                tv_normal_zan.setVisibility(resourceTypeModel.getResIsLike() ? View.VISIBLE : View.GONE);
                tv_normal_comm.setVisibility(resourceTypeModel.isResIsComment() ? View.VISIBLE : View.GONE);
                //判断收藏 点赞 评论 是否展示出来
                if(CommonUtils.viewIsVisible(tv_normal_collect)||CommonUtils.viewIsVisible(tv_normal_zan)||CommonUtils.viewIsVisible(tv_normal_comm)){
                    // The whole bottom container is hidden only when all three buttons are hidden;
                    // for example, comment-only keeps it visible.
                    parentBottomLayout.setVisibility(View.VISIBLE);
                }else{
                    parentBottomLayout.setVisibility(View.GONE);
                }
                // The pressed icon marks an existing collect by this user, so a later tap is
                // expected to undo it on the server.
                if(resourceTypeModel.isUserIsCollect()){
                    Drawable collect_top = getResources().getDrawable(R.mipmap.collect_hui_pressed);
                    tv_normal_collect.setCompoundDrawablesWithIntrinsicBounds(null,collect_top,null,null);
                }else{
                    Drawable collect_top = getResources().getDrawable(R.mipmap.collect_hui);
                    tv_normal_collect.setCompoundDrawablesWithIntrinsicBounds(null,collect_top,null,null);
                }

                //评论
                if(resourceTypeModel.isResIsComment()){
                    et_comm.setVisibility(View.VISIBLE);
                }else {
                    et_comm.setVisibility(View.GONE);
                }


                if(resourceTypeModel.isUserIsLike()){
                    //点赞资源
                    Drawable zan_top = getResources().getDrawable(R.mipmap.praise_hui_pressed);
                    tv_normal_zan.setCompoundDrawablesWithIntrinsicBounds(null,zan_top,null,null);
                }else{
                    Drawable zan_top = getResources().getDrawable(R.mipmap.praise_hui);
                    tv_normal_zan.setCompoundDrawablesWithIntrinsicBounds(null,zan_top,null,null);
                }
                // The like count comes from the settings reply; later likes replace it with the
                // count returned by doInformationOperate.
                tv_normal_zan.setText("点赞(" + resourceTypeModel.getLikeCount() + ")");
            }else if ("3".equals(getIntent().getStringExtra("resources_type"))){
                // Type "3" bar: the container is made visible in both branches below.
                jycBottomLayout.setVisibility(View.VISIBLE);
                jycHdCollect.setVisibility(resourceTypeModel.isResIsCollect() ? View.VISIBLE : View.GONE);
                jycHdZan.setVisibility(resourceTypeModel.getResIsLike() ? View.VISIBLE : View.GONE);
                // Only the sign-up button's visibility depends on this test.
                if(CommonUtils.viewIsVisible(jycHdCollect)||CommonUtils.viewIsVisible(jycHdZan)){
                    parentBottomLayout.setVisibility(View.VISIBLE);
                    // When collect or like is shown, the sign-up button is hidden. When neither is
                    // shown, the bar holds the sign-up button alone.
                    jycBmTv.setVisibility(View.GONE);
                }else {
                    parentBottomLayout.setVisibility(View.VISIBLE);
                }
                if (resourceTypeModel.isUserIsCollect()) {
                    jycHdCollect.setCompoundDrawablesWithIntrinsicBounds(null, CommonUtils.getResDrawable(R.mipmap.collect_hui_pressed),null, null);
                } else {
                    jycHdCollect.setCompoundDrawablesWithIntrinsicBounds(null, CommonUtils.getResDrawable(R.mipmap.collect_hui),null, null);
                }
                jycHdZan.setText("点赞(" + resourceTypeModel.getLikeCount() + ")");
                if(resourceTypeModel.isUserIsLike()){
                    //点赞资源
                    jycHdZan.setCompoundDrawablesWithIntrinsicBounds(null,CommonUtils.getResDrawable(R.mipmap.praise_hui_pressed),null,null);
                }else{
                    jycHdZan.setCompoundDrawablesWithIntrinsicBounds(null, CommonUtils.getResDrawable(R.mipmap.praise_hui),null,null);
                }
            }else if("2".equals(getIntent().getStringExtra("resources_type"))||"1".equals(getIntent().getStringExtra("resources_type"))){
                // Types "1" and "2" use the operation bar; the container's visibility is left as
                // the layout sets it.
                ll_operation.setVisibility(View.VISIBLE);
                tv_operation_collect.setVisibility(resourceTypeModel.isResIsCollect() ? View.VISIBLE : View.GONE);
                tv_operation_zan.setVisibility(resourceTypeModel.getResIsLike() ? View.VISIBLE : View.GONE);
                tv_operation_comm.setVisibility(resourceTypeModel.isResIsComment() ? View.VISIBLE : View.GONE);
                if(resourceTypeModel.isUserIsCollect()){
                    Drawable zan_top = getResources().getDrawable(R.mipmap.collect_hui_pressed);
                    tv_operation_collect.setCompoundDrawablesWithIntrinsicBounds(null,zan_top,null,null);
                }else {
                    Drawable zan_top = getResources().getDrawable(R.mipmap.collect_hui);
                    tv_operation_collect.setCompoundDrawablesWithIntrinsicBounds(null,zan_top,null,null);
                }
                tv_operation_zan.setText("点赞(" + resourceTypeModel.getLikeCount() + ")");
                if(resourceTypeModel.isUserIsLike()){
                    //点赞资源
                    Drawable zan_top = getResources().getDrawable(R.mipmap.praise_hui_pressed);
                    tv_operation_zan.setCompoundDrawablesWithIntrinsicBounds(null,zan_top,null,null);
                }else{
                    Drawable zan_top = getResources().getDrawable(R.mipmap.praise_hui);
                    tv_operation_zan.setCompoundDrawablesWithIntrinsicBounds(null,zan_top,null,null);
                }
            }
        }

    }

    /**
     * Installs the web client that drives the loading dialog, decides which links stay inside the
     * web view, and replaces failed main pages with a reload link.
     */
    private void initSettings() {
        wv_news.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(!isFinishing() && progressLoading!=null){
                    progressLoading.show();
                }
            }
            // Returning false lets the web view load the URL itself; returning true swallows it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                // "http", "https" and "androidamap" schemes stay in the web view; the "https" test
                // is already covered by the "http" prefix. Any other scheme, such as "mailto:a",
                // is never loaded.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("androidamap")) {
                    // "tel" links are passed to the system with ACTION_VIEW, which opens the
                    // dialer with the number filled in rather than calling.
                    if (url.startsWith("tel")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    result = true;
                }
                return result;
            }
            // Errors for images, scripts and other sub-resources are ignored; only a failed main
            // page is replaced.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!request.isForMainFrame()) {
                    return;
                }
                // The page body is overwritten through a javascript: URL with a single link that
                // reloads the page when tapped.
                String html = "<a href=\"javascript:location.reload()\" >页面错误，点击刷新</a>";
                wv_news.loadUrl("javascript:document.body.innerHTML=\"" + html + "\"");
            }
            // The isFinishing check avoids touching the dialog while the activity is closing.
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if(!isFinishing() && progressLoading!=null){
                    progressLoading.dismiss();
                }
            }
        });
    }

    /**
     * Releases the web page and dialog and clears the static instance so getInstance no longer
     * returns a closed screen.
     */
    @Override
    protected void onDestroy() {
        // Loading a tiny page before super.onDestroy replaces whatever the web view was showing,
        // including any playing media.
        wv_news.loadData("<a></a>","text/html", "utf-8");
        super.onDestroy();
        if (progressLoading != null && progressLoading.isShowing()) {
            progressLoading.dismiss();
            progressLoading = null;
        }
        // After this, getInstance returns null until another NewsActivity is created.
        mNewsActivity = null;
    }

    /**
     * Passes every result to the share library first, then answers a pending file chooser from the
     * web page, if there is one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the early return, so share results are delivered even when no upload is
        // pending.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 没有等待中的文件选择回调时无需处理
        if (wv_news.getmUploadMessage() == null) {
            return;
        }
        Uri result ;
        // Only requestCode 233 with RESULT_OK passes a file back, and it passes just the first
        // path the photo picker returns. Any other result, including a cancel, sends null. Either way
        // the pending upload message is cleared afterwards, so the page's file chooser is always
        // answered once and a later chooser can start.
        if (resultCode == RESULT_OK && requestCode == 233) {
            // Request code 233 is the code this check expects from the photo picker; only the
            // first selected path becomes a Uri.
            ArrayList<String> paths = BGAPhotoPickerActivity.getSelectedImages(data);
            result = Uri.parse(paths.get(0));
            wv_news.getmUploadMessage().onReceiveValue(result);
            wv_news.setmUploadMessage(null);
        } else {
            wv_news.getmUploadMessage().onReceiveValue(null);
            wv_news.setmUploadMessage(null);
        }
    }

    /**
     * Routes every bottom-bar and header tap; the type-dependent cases read resources_type from
     * the intent again on each tap.
     */
    @Event(value = {R.id._iv_back,
            R.id.tv_normal_zan, R.id.tv_operation_collect
            ,R.id.tv_operation_zan,R.id.tv_normal_collect,R.id.tv_operation_comm
            ,R.id.yy_ll,R.id.et_comm,R.id.tv_normal_comm,R.id.news_bottom_zan,R.id.news_bottom_collect
            ,R.id.news_bottom_bm})
    private void click(View v){
        switch (v.getId()){
            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_operation_zan:
            case R.id.tv_operation_collect:
            case R.id.tv_normal_zan:
            case R.id.tv_normal_collect:
                // The button's tag, converted to text, is sent as like_collect, so the layout's
                // tags must be "0" for like and "1" for collect.
                doInformationOperate(v.getTag()+"");
                break;
            case R.id.tv_operation_comm:
                // The comment-list code depends on the type: "1" uses "80", and "2" or "3" use
                // "70"; any other type leaves this tap with no effect.
                if("1".equals(getIntent().getStringExtra("resources_type"))){
                    CommonCommentActivity.start(mContext,getIntent().getStringExtra("rid"), "80","api2/ConsultingInfoApi/GetCommentInfoList");
                    return;
                }
                if("2".equals(getIntent().getStringExtra("resources_type"))||"3".equals(getIntent().getStringExtra("resources_type"))){
                    CommonCommentActivity.start(mContext,getIntent().getStringExtra("rid"), "70","api2/ConsultingInfoApi/GetCommentInfoList");
                    return;
                }
                break;
            case R.id.tv_normal_comm:
                // The type "0" bar always opens the list with code "60", the same code postComment
                // saves under.
                CommonCommentActivity.start(mContext,getIntent().getStringExtra("rid"), "60","api2/ConsultingInfoApi/GetCommentInfoList");
                break;
            case R.id.yy_ll:
                // No stored user info means no one is logged in; confirming opens the login screen
                // and leaves this page open underneath.
                if(SgsApplication.getsInstance().getUserInfo() == null){
                    CommonUtils.getConfirmDialog(this, "预约课程或活动需要登录,是否确认登录?", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            mIntent = new Intent(NewsActivity.this, LoginRegisterActivity.class);
                            startActivity(mIntent);
                        }
                    }).show();

                }else{
                    // Type "2" opens its own form with the rid as activityInfoId.
                    if("2".equals(getIntent().getStringExtra("resources_type"))){
                        mIntent = new Intent(this, SktHdFormActivity.class);
                        mIntent.putExtra("activityInfoId",getIntent().getStringExtra("rid"));
                        startActivity(mIntent);
                    }else{
                        // Every other type opens the course form with the rid as cid and the
                        // courseName extra, if the caller supplied one.
                        mIntent = new Intent(this, GylxQyykFormActivity.class);
                        mIntent.putExtra("courseName",getIntent().getStringExtra("courseName"));
                        mIntent.putExtra("cid",getIntent().getStringExtra("rid"));
                        startActivity(mIntent);
                    }
                }
                break;
            case R.id.et_comm://评论
                // Opens the comment input anchored to the type "0" bar; the text comes back
                // through postComment.
                showCommentView(ll_normal);
                break;
            case R.id.news_bottom_zan:
                // These buttons carry no tag, so like and collect are sent as fixed "0" and "1".
                doInformationOperate("0");
                break;
            case R.id.news_bottom_collect:
                doInformationOperate("1");
                break;
            case R.id.news_bottom_bm:
                // checkLogin comes from BaseActivity; the sign-up form opens only when it returns
                // true, with the title and rid passed along.
                if(checkLogin()) {
                    JycFormActivity.start(mContext, getIntent().getStringExtra("title"), getIntent().getStringExtra("rid"));
                }
                break;
        }
    }

    /**
     * Saves the comment for this rid under code "60", matching the list opened from the type "0"
     * bar.
     */
    @Override
    protected void postComment(String commentContent) {
        super.postComment(commentContent);
        doPostComment("api/Comment/Save", getIntent().getStringExtra("rid"),"60", commentContent, null);
    }


    /**
     * 请求资讯操作点赞、收藏
     *
     * @param type 0：点赞，1：收藏
     */
    public void doInformationOperate(final String type) {
        // POSTs the string type, the rid and the like_collect value; the reply code alone decides
        // which icon and count change, so the screen follows the server rather than the button's
        // current state.
        String url = WebUtils.getRequestUrl("api2/CommonApi/SetLikeCollect");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("resources_type",   "" + getIntent().getStringExtra("resources_type"));
        params.addBodyParameter("resources_id",    getIntent().getStringExtra("rid"));
        params.addBodyParameter("like_collect", type);

        // The server's return code chooses one of four outcomes (like, unlike, collect,
        // uncollect); any other code shows its message.
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    // On the like and unlike outcomes, "result" holds the new like count; for
                    // example, a reply of SUCCESS_ZAN with result 5 shows "点赞(5)" with the pressed
                    // icon.
                    int code = object.getInt("return_code"); //2012 2011 2010 2009
                    // The bar updated is chosen by type: "0" updates the normal bar, "3" the type
                    // "3" bar, and everything else the operation bar.
                    if("0".equals(getIntent().getStringExtra("resources_type"))){
                        if (code == WebUtils.SUCCESS_ZAN) {
                            Drawable top = getResources().getDrawable(R.mipmap.praise_hui_pressed);
                            tv_normal_zan.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            tv_normal_zan.setText("点赞("+object.getInt("result")+")");

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                            mGoodView.show(tv_normal_zan);
                        } else if (code == WebUtils.SUCCESS_CANCEL_ZAN) {
                            Drawable top = getResources().getDrawable(R.mipmap.praise_hui);
                            tv_normal_zan.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            tv_normal_zan.setText("点赞("+object.getInt("result")+")");

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                            mGoodView.show(tv_normal_zan);
                        } else if (code == WebUtils.SUCCESS_COLLECT) {
                            Drawable top = getResources().getDrawable(R.mipmap.collect_hui_pressed);
                            tv_normal_collect.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                            mGoodView.show(tv_normal_collect);
                        } else if (code == WebUtils.SUCCESS_CANCEL_COLLECT) {
                            Drawable top = getResources().getDrawable(R.mipmap.collect_hui);
                            tv_normal_collect.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                            mGoodView.show(tv_normal_collect);
                        } else {
                            showToast(object.getString("return_msg"), Toast.LENGTH_LONG);
                        }
                    }else if("3".equals(getIntent().getStringExtra("resources_type"))){
                        // Same four outcomes as type "0", applied to the type "3" bar's buttons.
                        if (code == WebUtils.SUCCESS_ZAN) {
                            Drawable top = getResources().getDrawable(R.mipmap.praise_hui_pressed);
                            jycHdZan.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            jycHdZan.setText("点赞("+object.getInt("result")+")");

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                            mGoodView.show(jycHdZan);
                        } else if (code == WebUtils.SUCCESS_CANCEL_ZAN) {
                            Drawable top = getResources().getDrawable(R.mipmap.praise_hui);
                            jycHdZan.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            jycHdZan.setText("点赞("+object.getInt("result")+")");

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                            mGoodView.show(jycHdZan);
                        } else if (code == WebUtils.SUCCESS_COLLECT) {
                            Drawable top = getResources().getDrawable(R.mipmap.collect_hui_pressed);
                            jycHdCollect.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                            mGoodView.show(jycHdCollect);
                        } else if (code == WebUtils.SUCCESS_CANCEL_COLLECT) {
                            Drawable top = getResources().getDrawable(R.mipmap.collect_hui);
                            jycHdCollect.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                            mGoodView.show(jycHdCollect);
                        } else {
                            showToast(object.getString("return_msg"), Toast.LENGTH_LONG);
                        }
                    }else{

                        // Types "1", "2", "7" and any other value land here and update the
                        // operation bar.
                        if (code == WebUtils.SUCCESS_ZAN) {
                            Drawable top = getResources().getDrawable(R.mipmap.praise_hui_pressed);
                            tv_operation_zan.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            tv_operation_zan.setText("点赞("+object.getInt("result")+")");

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                            mGoodView.show(tv_operation_zan);
                        } else if (code == WebUtils.SUCCESS_CANCEL_ZAN) {
                            Drawable top = getResources().getDrawable(R.mipmap.praise_hui);
                            tv_operation_zan.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                            tv_operation_zan.setText("点赞("+object.getInt("result")+")");

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                            mGoodView.show(tv_operation_zan);
                        } else if (code == WebUtils.SUCCESS_COLLECT) {
                            Drawable top = getResources().getDrawable(R.mipmap.collect_hui_pressed);
                            tv_operation_collect.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                            mGoodView.show(tv_operation_collect);
                        } else if (code == WebUtils.SUCCESS_CANCEL_COLLECT) {
                            Drawable top = getResources().getDrawable(R.mipmap.collect_hui);
                            tv_operation_collect.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

                            mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                            mGoodView.show(tv_operation_collect);
                        } else {
                            showToast(object.getString("return_msg"), Toast.LENGTH_LONG);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are silent: the icons keep their previous state.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * 获取加载的URL地址,拼接UUID
     * @param url 要加载的URL
     * @return 拼接后的URL
     */
    public String getLoadingUrl(String url) {
        StringBuilder builder = new StringBuilder(url);
        if (url.contains("?")) {
            builder.append("&uuid=");
            builder.append(SgsApplication.getsInstance().getLoginUserId());
        } else {
            builder.append("?uuid=");
            builder.append(SgsApplication.getsInstance().getLoginUserId());
        }
        return builder.toString();
    }

    /**
     * Returns null before any instance is created and after the latest one is destroyed, so
     * callers must check it.
     */
    public static NewsActivity getInstance() {
        return mNewsActivity;
    }

    /**
     * Loads the given url in this page, with the uuid added as getLoadingUrl adds it: the login
     * user id current at that moment.
     */
    public void loadUrl(String url) {
        // Does nothing while the injected web view field is still null.
        if(wv_news!=null){
            String loadingUrl = getLoadingUrl(url);
            wv_news.loadUrl(loadingUrl);
        }
    }
}
