/*
 * Shows the union-membership entry screen: a header with two tiles (membership notice and
 * membership application), an optional banner, and a paged news list loaded from the
 * consulting-info API for the column_id and column_code given in the launching intent. getDate
 * requests a page of ten rows, analysisData parses it into the single shared columnInformation,
 * and initList creates or refreshes the ListAdapter that wraps the informations list. Tapping the
 * application tile checks the cached user level, and the confirm dialog's listener calls
 * checkStatus, which opens the notice screen, the success dialog or WyrhScheduleActivity depending
 * on the returned status. Pull-to-refresh resets paging to page 1, while load-more reuses the page
 * number advanced after the last full page.
 */
package com.sh.labor.book.activity.ght.wyrh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.CommonListActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.adapter.FwzAdapter;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.model.WyrhSchedule;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.model.common.ColumnInformation;
import com.sh.labor.book.model.fwz.FwzItemModel;
import com.sh.labor.book.model.fwz.FwzSelection;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.DialogUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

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
 * @desc: 我要入会的界面
 */
@ContentView(R.layout.activity_wyrh)
public class WyrhActivity extends BaseActivity {


    /**
     * Main list. Its header is the tile grid from setHeadView, and load-more is switched on only
     * after a page comes back with exactly ten rows.
     */
    @ViewInject(R.id.wyrh_list_recycler)
    XRecyclerView lv_news;
    RecyclerView gvList;
    /**
     * Next page to request, 1-based. getDate sends it and advances it to requestPage + 1 only when
     * the page returned exactly ten rows.
     */
    private int page;
    List<FwzSelection> data;
    /**
     * confirmDialog asks for confirmation before the status query. loadingDialog covers only that
     * query; list loads use the base class's showLoadingDialog instead.
     */
    SweetAlertDialog confirmDialog, loadingDialog;
    DialogUtils dialogUtil;
    @ViewInject(R.id.banner_main)
    Banner banner;
    /**
     * Looked up from R.id.banner_main by initList or initBannerView. initBannerView treats null
     * here as the sign that the banner still needs its first-time setup.
     */
    Banner banner_column;
    List<Information> listData = new ArrayList<Information>();
    View listHead;

    @ViewInject(R.id._tv_title)
    TextView title;
    /**
     * Result of the last status query made by checkStatus.
     */
    WyrhSchedule schedule;

    private ListAdapter mListAdapter = null;
    /**
     * Rows shown by mListAdapter. The adapter is built on this very list, so each page is appended
     * here and a refresh empties it.
     */
    private List<Information> informations = new ArrayList<>();
    /**
     * Single parse target reused by analysisData. Its informations list is cleared at the start of
     * every parse, so it holds only the most recent page.
     */
    private ColumnInformation columnInformation;

    /**
     * Rows that came from the cached response of the current request, kept so onNetWorkData can
     * remove exactly those rows from informations before adding the fresh ones.
     */
    public List<Information> cacheInformations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once and reused by the application tile. Its listener dismisses the dialog and
        // then starts the status query.
        confirmDialog = CommonUtils.getConfirmDialog(this, "提示",
                "亲，如已是工会会员\n请不要再次提交申请啦！", "继续", "退出",
                new MyConfirmListener());
        loadingDialog = CommonUtils.getLoadingDialog(this, "正在加载..");
        // initView sets the layout manager, loading listener and header on lv_news before getDate
        // fills it with page 1.
        initView();
        getDate();
    }

    private void initView() {
        page = 1;

        title.setText("我要入会");
        lv_news.setLayoutManager(new LinearLayoutManager(this));
        lv_news.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page number, the shared parse buffer and the rows in informations are reset
                // here; the adapter showing informations is told at once.
                if (columnInformation != null)
                    columnInformation.getInformations().clear();
                informations.clear();
                if (mListAdapter != null) {
                    mListAdapter.notifyDataSetChanged();
                }
                page = 1;
                getDate();
            }

            @Override
            public void onLoadMore() {

                // No reset here: page already points one past the last full page, so the next ten
                // rows are requested and appended to informations.
                getDate();
            }
        });

        // 添加headView
        lv_news.addHeaderView(setHeadView());
    }

    @Override
    public void initData() {

    }

    @Event({R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    /**
     * 查询我要入会的申请状态
     */
    private void checkStatus() {

        // Posts function code 01 to the status endpoint behind the blocking loading dialog, which
        // onSuccess and onError each dismiss.
        loadingDialog.show();
        RequestParams params = new RequestParams(
                WebUtils.getRequestUrl("api/Validate/QueryStatus"));
        params.addBodyParameter("function_code", "01");
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    schedule = WyrhSchedule.getObjectFromJson(obj);
                    // Status -1 opens the membership notice and status 1 means already a member.
                    // Any other value passes the whole response to WyrhScheduleActivity as the
                    // jsonData extra, so that screen can render without a second request.
                    if (-1 == schedule.getStatus()) {
                        startActivity(new Intent(WyrhActivity.this,
                                WyrhNoticeActivity.class));
                    } else if (1 == schedule.getStatus()) {
                        // Besides showing the success dialog, the cached user level is raised to 2
                        // and saved. The next tap on the application tile then takes setHeadView's
                        // level 2 branch and shows the success dialog with no request.
                        openDialog();
                        //已是工会会员
                        SgsApplication.getsInstance().getUserInfo().setLevel(2);
                        SgsApplication.getsInstance().saveUserInfo();
                    } else {
                        Intent intent = new Intent(WyrhActivity.this,
                                WyrhScheduleActivity.class);
                        intent.putExtra("jsonData", obj.toString());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("网络异常，请重试!", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常，请重试!", 0);
                loadingDialog.dismiss();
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
     * Requests page number page with ten rows per page. MyCallBack may deliver a cached response
     * before the network one; both paths append to informations and apply the same page-advance
     * rule.
     */
    private void getDate() {
        // Cleared for each request, so onNetWorkData removes only the cached rows that belong to
        // this request.
        cacheInformations.clear();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", getIntent().getStringExtra("column_id"));
        params.addQueryStringParameter("column_code", getIntent().getStringExtra("column_code"));
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", "10");
        // Captured so the cache and network callbacks of one request set page to the same next
        // value rather than advancing it twice. For example, a full page 1 leaves page at 2
        // whether one or both callbacks run.
        final int requestPage = page;

        showLoadingDialog();
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                Log.i("info", "onCacheData:" + result);
                // addAll copies the elements out of the shared columnInformation list. This
                // matters because the next analysisData call clears that list.
                cacheInformations.addAll(analysisData(result, true).getInformations());
                informations.addAll(cacheInformations);
                initList();
                // Exactly ten rows means another page may exist, and fewer ends paging. Example:
                // page 1 with 10 rows sets page to 2 and enables load-more; page 2 with 4 rows
                // disables load-more and leaves page at 2.
                if (columnInformation.getInformations().size() != 10) {

                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    page = requestPage + 1;
                    lv_news.setLoadingMoreEnabled(true);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onNetWorkData(String result) {
                if (result != null) {
                    // Drops the rows added from the cache before adding the network rows, so the
                    // same page does not appear twice.
                    informations.removeAll(cacheInformations);
                    // analysisData refills and returns the shared instance, so after this line
                    // columnInformation refers to the same object it did before, or the one
                    // analysisData just created.
                    columnInformation = analysisData(result, false);
                    informations.addAll(columnInformation.getInformations());
                    initList();
                }

                if (columnInformation.getInformations().size() != 10) {

                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    page = requestPage + 1;
                    lv_news.setLoadingMoreEnabled(true);
                }
                // Both completion calls are made because this one callback serves both
                // pull-to-refresh and load-more.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // page is left unchanged on error, so the next pull or load-more requests the same
                // page again.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常!", 1);
                dismissLoadingDialog();

            }

        });

    }

    /**
     * Parses a list response into the shared columnInformation and returns it. The list is cleared
     * first, so a non-success return_code yields no rows, and a JSON error keeps only the rows
     * read before the failure.
     */
    public ColumnInformation analysisData(String data, boolean isCache) {
        if (columnInformation == null) {
            columnInformation = new ColumnInformation();
        }
        columnInformation.getInformations().clear();
        try {
            JSONObject resultJson = new JSONObject(data);
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {

                JSONArray list = resultJson.getJSONArray("list");
                Information information;
                for (int i = 0; i < list.length(); i++) {
                    information = Information.getInformation(list
                            .getJSONObject(i));
                    columnInformation.getInformations().add(information);
                }

                //焦点图获取
                if (!resultJson.isNull("infopushlist")) {
                    JSONArray banners = resultJson.getJSONObject("infopushlist").getJSONArray("list");
                    List<BannerInfo> bannerInfos = new ArrayList<>();
                    if (banners.length() != 0) {
                        for (int i = 0; i < banners.length(); i++) {
                            bannerInfos.add(BannerInfo.getBannerInfo(banners.getJSONObject(i)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return columnInformation;
    }

    /**
     * The banner and adapter are set up only on the first call, so whether the banner is shown is
     * decided by the first parsed response. Later calls pass the same informations list to
     * setNewData.
     */
    private void initList() {

        if (mListAdapter == null) {
            if (columnInformation.hasBanner()) {
                initBannerView(columnInformation.getBannerInfos());
                banner_column.setVisibility(View.VISIBLE);
            } else {
                banner_column = (Banner) findViewById(R.id.banner_main);
                banner_column.setVisibility(View.GONE);
            }
            // The adapter wraps informations directly, so the rows appended by getDate are exactly
            // what it displays.
            mListAdapter = new ListAdapter(informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row's Information comes from the view tag. The row title is greyed and
                    // the id passed to CommonUtils.setClickStatus before the detail opens. The
                    // first cover, or an empty string if there is none, goes to NewsActivity as
                    // the image URL.
                    Information information = (Information) v.getTag();
                    TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);

                    tvTitle.setTextColor(Color.parseColor("#b5b5b5"));
                    CommonUtils.setClickStatus(information.getId());
                    String imageUrl = "";
                    if (information != null && information.getCovers().size() > 0) {
                        imageUrl = information.getCovers().get(0);
                    }
                    startActivity(NewsActivity.getIntent(mContext, information
                            .getDetailUrl(), information.getId(), 0, imageUrl,
                            information.getTitle()));
                }
            });
            lv_news.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }
        // The empty view is set only when the first page is empty. An empty later page leaves the
        // existing rows in place.
        if (page == 1 && informations.size() == 0) {
            setEmpty(mListAdapter);
        }
    }

    /**
     * The first call attaches the click listener, attributes, images and titles, then starts the
     * banner. Later calls only replace the images and keep the existing titles.
     */
    private void initBannerView(final List<BannerInfo> bannerInfos) {
        if (banner_column == null) {
            banner_column = (Banner) findViewById(R.id.banner_main);
            banner_column.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (columnInformation != null) {
                        if (columnInformation.getBannerInfos() != null) {
                            BannerInfo bannerInfo = columnInformation
                                    .getBannerInfos().get(position - 1);
                            if (bannerInfo != null) {
                                Intent mIntent = NewsActivity
                                        .getIntent(mContext, bannerInfo
                                                        .getDetailUrl(), bannerInfo.getId(), 0,
                                                bannerInfo.getCover(), bannerInfo.getTitle());
                                mContext.startActivity(mIntent);
                            }
                        }
                    }
                }
            });
            CommonUtils.setBannerAttribute(mContext, banner_column);
            List<String> images = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (BannerInfo b : bannerInfos) {
                images.add(b.getCover());
                titles.add(b.getTitle());
            }
            banner_column.setImages(images);
            banner_column.setBannerTitles(titles);
            banner_column.start();
        } else {
            List<String> images = new ArrayList<>();
            for (BannerInfo b : bannerInfos) {
                images.add(b.getCover());
            }
            banner_column.update(images);
        }
    }

    /**
     * Inflates the list header: a two-column grid with two tiles. Position 0 opens
     * CommonListActivity with a fixed title and position codes; position 1 starts the application
     * flow.
     */
    private View setHeadView() {
        listHead = LayoutInflater.from(mContext).inflate(R.layout.wywq_head,
                null);

        gvList = (RecyclerView) listHead.findViewById(R.id.wywq_gv_list);

        data = new ArrayList<>();
        data.add(new FwzSelection(new FwzItemModel(
                R.mipmap.wyrh_one,
                "入会须知")));
        data.add(new FwzSelection(new FwzItemModel(
                R.mipmap.wyrh_two,
                "入会申请")));

        gvList.setLayoutManager(new StaggeredGridLayoutManager(2,
                OrientationHelper.VERTICAL));

        FwzAdapter adapter = new FwzAdapter(R.layout.fragment_fwz_item,
                R.layout.view_gray, data);

        gvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view,
                                          int position) {
                if (position == 0) {
                    //点击入会须知
                    Intent intent = new Intent(mContext, CommonListActivity.class);
                    intent.putExtra("title", "入会须知");
                    intent.putExtra("position1", "1301");
                    intent.putExtra("position2", "13");
                    startActivity(intent);

                } else if (position == 1) {
                    //入会申请
                    if (SgsApplication.getsInstance().getUserInfo() != null) {
                        // Levels 2 and 3 count as members and get the success dialog without a
                        // request. Level 1 and every other level get the confirm dialog, which
                        // leads to checkStatus.
                        if (SgsApplication.getsInstance().getUserInfo().getLevel() == 1) {
                            confirmDialog.show();
                        } else if (SgsApplication.getsInstance().getUserInfo().getLevel() == 2 || SgsApplication.getsInstance().getUserInfo().getLevel() == 3) {
                            //已是工会会员
                            openDialog();
                        } else
                            confirmDialog.show();
                    } else {
                        //未登录
                        final SweetAlertDialog confirmDialog = CommonUtils
                                .getConfirmDialog(
                                        mContext,
                                        CommonUtils
                                                .getStringResource(R.string.my_not_login_hint),
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(
                                                    SweetAlertDialog sweetAlertDialog) {
                                                LoginRegisterActivity
                                                        .start(mContext);
                                                sweetAlertDialog.dismiss();
                                            }
                                        });
                        // A user who is not logged in gets a separate dialog, local to this click,
                        // whose action opens the login screen and then dismisses.
                        confirmDialog.show();
                    }
                }
            }
        });

        gvList.setAdapter(adapter);

        return listHead;
    }

    //已是工会会员
    private void openDialog() {
        // A new DialogUtils is built on each call, and its button only dismisses it.
        dialogUtil = new DialogUtils(this, R.layout.dialog_rh_success);
        Button btConfirn = (Button) dialogUtil.getView().findViewById(
                R.id.btn_sure);
        dialogUtil.show();
        btConfirn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUtil.dismiss();
            }
        });
    }

    /**
     * Listener for the confirm dialog: it dismisses the dialog first, then runs the status query,
     * which shows its own loading dialog.
     */
    class MyConfirmListener implements SweetAlertDialog.OnSweetClickListener {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            sweetAlertDialog.dismiss();
            checkStatus();
        }
    }
}
