/*
 * Builds a job screen made of a banner carousel of news images, a grid of tool entries, and a
 * pull-to-refresh job list with load-more. The job list and the banner list are each cached in
 * preferences together with a server-supplied expiry time. initCache renders from the cache while
 * it is unexpired and otherwise fetches from the job/querylist and info/pushlist endpoints; each
 * successful fetch rewrites its cache and rebuilds its views. Paging is delegated to a
 * JobMoreUtils instance that holds the list view, adapter and items. That instance is created by a
 * delayed message one second after onCreate and again whenever the list is rendered, and its page
 * index is reset to 1 when a job fetch finishes.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.sliding.AbSlidingPlayView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.adapter.IndexWygzAdapter;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.model.IndexZwgzListFunction;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.DateUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.JobMoreUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 我要工作
 */
public class YzfwNeedWorkActivity extends BookBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Both are replaced each time refreshView parses a non-empty list and are handed to a new
     * JobMoreUtils along with the list view.
     */
    private IndexWygzAdapter listAdapter;
    private List<IndexZwgzListFunction> items;

    // 自定义控件
    private XListView listView;

    /**
     * Used only to delay the pull-to-refresh requests by one second.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    private TextView etTitle;

    // Gridview
    private GridViewLineAdapter gvAdapter;
    /**
     * Fixed tool list from UtilityItem; the grid click handler dispatches on each entry's type,
     * not on its position.
     */
    private List<UtilityItem> gvItems;
    private GridView gridView;

    /**
     * One intent reused for grid launches; each branch only changes its target class before
     * starting it.
     */
    private Intent mIntent = new Intent();

    private ImageView headBack;
    private ImageView headRight;

    /**
     * Created either by the delayed message from onCreate or by refreshView, and whichever runs
     * last wins; onLoad and onLoadMore both call into it.
     */
    private JobMoreUtils iUtils;

    /**
     * Current banner items; the banner click handler indexes into this list by the clicked slide
     * position.
     */
    private List<BookIndexFunction> newsPlay;

    /**
     * Decides whether a cached expiry timestamp has passed, for both the job and the banner
     * caches.
     */
    private IdenticalUtils idenUtils;

    // 轮播
    private AbSlidingPlayView mSlidingPlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yzfw_need_work);
        mContext = this;

        // Must be created before initCache, which uses it to check both expiry times.
        idenUtils = new IdenticalUtils(mContext);
        init();

        initCache();

        // One second later the handler builds JobMoreUtils from the list, adapter and items that
        // exist at that moment, which are null if no list has been rendered yet.
        popupHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void init() {
        listView = (XListView) findViewById(R.id.wygz_list);

        etTitle = (TextView) findViewById(R.id.head_tv_title);
        etTitle.setText("我要工作");
        headRight = (ImageView) findViewById(R.id.head_img_right);
        headRight.setOnClickListener(this);

        headBack = (ImageView) findViewById(R.id.head_img_back);
        headBack.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.index_wygz_gridview);
        gvItems = UtilityItem.getWygzToolList();

        gvAdapter = new GridViewLineAdapter(this, gvItems,
                R.layout.index_wygz_gridview_item);
        gridView.setAdapter(gvAdapter);
        gridView.setOnItemClickListener(this);

        // Pull-up loading is enabled here and answered by onLoadMore through JobMoreUtils.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        mSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
        // 导航点显示效果
        mSlidingPlayView.setNavPageResources(R.drawable.point_normal,
                R.drawable.point_select);
        // 导航点位置
        mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    }

    // 延迟创建加载更多工具
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Replaces any helper already made by refreshView, using the field values current
                // at this point.
                iUtils = new JobMoreUtils(mContext, listView, listAdapter, items);
                break;
            }
        }
    };

    /**
     * 获取轮播项目
     */
    public void getPlayNews() {
        RequestParams params = new RequestParams();
        // The user id is added only for a logged-in member and the device id only when one is
        // known; the version name and a fixed column_id are always sent.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid()); // 用户ID
        }

        if (App.app.getRegId() != null) {
            params.addBodyParameter("did", App.app.getRegId()); // 设备号
        }
        params.addBodyParameter("vid", App.app.getVersionName()); // 版本号

        // 获取资讯类型
        params.addBodyParameter("column_id", "1000");

        WebUtils.sendPostMethodRequest("http://app.example/apiv2/api/info/pushlist", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(responseInfo.result);
                            System.out.println(obj.toString());
                            // getString throws if return_code or return_msg is missing, which
                            // lands in the catch and leaves the banner unchanged with no toast.
                            if ("I0001".equals(obj
                                    .getString("return_code"))) {
                                Object newsList = obj.opt("list");
                                // The list and its expiry time are cached so initCache can render
                                // the banner without a request until judgeTimeIsOverdue reports
                                // that time as passed.
                                SharePreferenceUtils.writeDefData("wygzNews",
                                        newsList.toString());
                                SharePreferenceUtils.writeDefData(
                                        "wygzNews_expire_time",
                                        obj.optString("expire_time"));
                                initPlayView(newsList.toString());

                            } else {
                                Toast.makeText(mContext,
                                        obj.getString("return_msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed banner request shows nothing and leaves the current slides in
                        // place.
                        super.onFailure(error, msg);
                    }
                });
    }

    /**
     * 初始化 播放位
     *
     * @throws JSONException
     */
    private void initPlayView(String resultJson) throws JSONException {
        // A blank string or a list that parses to nothing returns before the carousel is touched,
        // so the old slides keep playing.
        if ("".equals(resultJson) || resultJson == null) {
            return;
        }

        newsPlay = BookIndexFunction.getListFromJson(resultJson);
        if (newsPlay == null || newsPlay.size() == 0) {
            return;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Playback is stopped and every slide removed before rebuilding, so repeated calls do not
        // stack duplicate slides.
        mSlidingPlayView.stopPlay();
        mSlidingPlayView.removeAllViews();
        for (BookIndexFunction item : newsPlay) {
            final SimpleDraweeView imgView = new SimpleDraweeView(mContext);
            imgView.setLayoutParams(params);
            // One slide is added per item in list order, with the image loaded from the item's
            // icon name parsed as a URI, so slide positions match newsPlay indices.
            imgView.setImageURI(Uri.parse(item.getIconName()));
            mSlidingPlayView.addView(imgView);
        }
        // 设置OnItem点击监听
        mSlidingPlayView
                .setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The clicked position indexes the current newsPlay, which matches the
                        // slide order because both were built from the same list.
                        BookIndexFunction item = newsPlay.get(position);
                        Intent intent = new Intent(mContext,
                                NewsActivity.class);
                        intent.putExtra("title", "我要工作");
                        intent.putExtra("url", item.getUrl());
                        // An empty Constant.UID is sent as "0"; an item whose URL is the empty
                        // string opens nothing.
                        intent.putExtra("uid", TextUtils.isEmpty(Constant.UID) ? "0"
                                : Constant.UID);
                        if (!"".equals(item.getUrl()))
                            startActivity(intent);
                    }
                });
        mSlidingPlayView.startPlay();
    }

    /**
     * gridview 监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Entries are matched by type: types 1 and 4 open their screens directly, while types 2
        // and 3 first require member info and otherwise send the user to the login screen.
        UtilityItem item = gvItems.get(position);
        if (item.getType() == 4) {
            mIntent.setClass(this, WygzZphActivity.class);
            startActivity(mIntent);
        }
        if (item.getType() == 1) {
            mIntent.setClass(this, WygzZwcxActivity.class);
            startActivity(mIntent);
        }
        if (item.getType() == 2) {
            // Type 2 starts login with a fresh intent, while type 3 below retargets the shared
            // mIntent; in both cases the requested screen stays unopened.
            if (App.app.getMemberInfo() == null) {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mContext, LoginActivity_.class));
            } else {
                mIntent.setClass(this, WygzZwsqActivity.class);
                startActivity(mIntent);
            }
        }
        // 个人履历
        if (item.getType() == 3) {
            if (App.app.getMemberInfo() == null) {
                showToast("请登录", Toast.LENGTH_SHORT);
                mIntent.setClass(mContext, LoginActivity_.class);
                startActivity(mIntent);
            } else {
                mIntent.setClass(this, GrjlGrxxActivity.class);
                startActivity(mIntent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.head_img_back: // 返回
            this.finish();
            break;
        case R.id.head_img_right: // 消息
            // 跳转到我的消息界面
            IdenticalUtils.skipToMessageInterface(mContext);
            break;
        }
    }

    /**
     * 初始化 缓存
     */
    private void initCache() {
        // 缓存就业数据
        String jobStr = SharePreferenceUtils.getValue("yzfwnwlist", "");
        // An empty cache or an expired time fetches from the network; otherwise the cached JSON is
        // rendered and the stored fetch time is shown as the last refresh time. A parse failure of
        // the cached data also falls back to a fetch.
        if ("".equals(jobStr)) {
            getData();
        } else {
            try {
                String expireTime = SharePreferenceUtils.getValue(
                        "yzfwnwlist_expire_time", "");
                boolean isOver = idenUtils.judgeTimeIsOverdue(expireTime);
                if (isOver) {
                    getData();
                } else {
                    refreshView(jobStr);
                    String updateTime = SharePreferenceUtils.getValue(
                            "yzfwnwDate", "");
                    if (!TextUtils.isEmpty(updateTime)) {
                        listView.setRefreshTime(updateTime);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                getData();
            }
        }

        // 轮播新闻
        String news = SharePreferenceUtils.getValue("wygzNews", "");

        // The banner follows the same cache rules, except that a parse failure of cached data is
        // only logged and does not start a request.
        if ("".equals(news)) {
            getPlayNews();
        } else {
            try {
                String expireTime = SharePreferenceUtils.getValue(
                        "wygzNews_expire_time", "");
                boolean isOver = idenUtils.judgeTimeIsOverdue(expireTime);
                if (isOver) {
                    getPlayNews();
                } else {
                    initPlayView(news);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取职位列表
     */
    private void getData() {
        // mProgressHub is not declared in this class, so it comes from BookBaseActivity; it is
        // created on the first fetch and reused afterwards.
        if (mProgressHub == null) {
            mProgressHub = CommonUtils.createProgressDialog(this,
                    "加载数据中....", false);
        }
        mProgressHub.show();

        RequestParams params = new RequestParams();
        // A guest sends the registration id as uid, so unlike the banner request this parameter is
        // always present.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid()); // 用户ID
        } else {
            params.addBodyParameter("uid", App.app.getRegId());
        }

        WebUtils.sendPostMethodRequest("http://app.example/apiv2/api/job/querylist", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Dismissing and onLoad run before parsing, so the spinner stops and the
                        // page index returns to 1 even if the body fails to parse.
                        mProgressHub.dismiss();
                        onLoad();
                        JSONObject obj;
                        try {
                            obj = new JSONObject(responseInfo.result);
                            if ("I0001".equals(obj
                                    .getString("return_code"))) {
                                Object jobList = obj.opt("list");
                                SharePreferenceUtils.writeDefData(
                                        "yzfwnwlist", jobList.toString());
                                // The local time of this fetch is stored as the refresh label that
                                // initCache shows when rendering from cache; the expiry time comes
                                // from the server.
                                SharePreferenceUtils.writeDefData("yzfwnwDate",
                                        DateUtils.getCurrentDateTime());
                                SharePreferenceUtils.writeDefData(
                                        "yzfwnwlist_expire_time",
                                        obj.optString("expire_time"));

                                // Any code other than I0001 is ignored with no message, keeping
                                // the current list.
                                refreshView(jobList.toString());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        mProgressHub.dismiss();
                        onLoad();
                        Toast.makeText(YzfwNeedWorkActivity.this, "网络异常，请重试！",
                                Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * 解析职位列表并显示
     *
     * @param resultJson
     * @throws JSONException
     */
    private void refreshView(String resultJson) throws JSONException {
        // Returns early on blank or empty data, keeping the previous adapter, items and paging
        // helper in place.
        if ("".equals(resultJson) || resultJson == null) {
            return;
        }

        items = IndexZwgzListFunction.getListFromJson(resultJson);
        if (items == null || items.size() == 0) {
            return;
        }

        listAdapter = new IndexWygzAdapter(this, items);
        listView.setAdapter(listAdapter);
        // Rebuilt with each new adapter and list so that paging works against the list now shown.
        iUtils = new JobMoreUtils(mContext, listView, listAdapter, items);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The position is reduced by one so the first job, reported as position 1, maps to
                // items index 0.
                IndexZwgzListFunction item = items.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(YzfwNeedWorkActivity.this,
                        WygzZwxqGsxx.class);
                Bundle data = new Bundle();
                // The job is passed whole as a Serializable under "Resource", alongside the "tyle"
                // key set to "2".
                data.putString("tyle", "2");
                data.putSerializable("Resource", item);
                intent.putExtras(data);
                startActivity(intent);
            }
        });

    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Sets the label to the text 刚刚 ("just now"), replacing any cached time that initCache
        // displayed.
        listView.setRefreshTime("刚刚");
        // iUtils is still null if no list has rendered and the delayed message has not run yet,
        // hence the check.
        if (iUtils != null) {
            iUtils.setPageIndex(1);
        }
    }

    @Override
    public void onRefresh() {

        // After a one-second delay both the job list and the banner are requested again, and the
        // current adapter is re-applied until the responses rebuild the views.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
                getPlayNews();
                listView.setAdapter(listAdapter);
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // Paging is handled wholly by JobMoreUtils, which exists once the delayed message from
        // onCreate has run or a list has been rendered.
        iUtils.getLoadMoreData();
    }
}
