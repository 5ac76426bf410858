/*
 * Shows enterprise online course booking. One POST to Curriculum/querylist returns two JSON lists,
 * attend_list (booked) and not_attend_list (not booked). Both are cached in SharePreferenceUtils
 * and rendered as rows, built by iUtils.createNewsLayout, inside two LinearLayouts. A fetch runs
 * in onCreate and again after each swipe-to-refresh, with a one-second delay. Each row opens
 * NewsActivity with model "2" for booked courses or "1" for bookable ones. It also passes the URL,
 * first image, title, id and a uid that falls back to the registration id for non-members.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 企业版网上约课
 */
public class IndexSgyGylxQybwsykActivity extends BookBaseActivity implements View.OnClickListener {

    private ImageView headBack, headRight;
    private TextView headTitle, tvBespoke, tvUnBespoke;
    private Context mContext;

    private SwipeRefreshLayout swipeRefreshLayout;

    private IdenticalUtils iUtils;                        // 基本网络请求工具类
    private boolean isBack = false;
    private Handler mHandler = new Handler();

    private LinearLayout bespokeLayout;                    // 已预约
    /**
     * Replaced on each render. The row listeners capture their own item, so they do not read these
     * lists after they are built.
     */
    private List<IndexListFunction> itemsBespoke;
    private LinearLayout unBespokeLayout;                // 未预约
    private List<IndexListFunction> itemsUnBespoke;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_sgy_gylx_qybwsyk);
        mContext = this;
        iUtils = new IdenticalUtils(mContext);
        initView();
        getNetWorkData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvBespoke = (TextView) findViewById(R.id.index_sgy_gylx_tv_bespoke);
        tvUnBespoke = (TextView) findViewById(R.id.index_sgy_gylx_tv_no_bespoke);

        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        headTitle.setText("企业版网上约课");
        headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        // The right header icon is hidden, which is why onClick handles only the back button.
        headRight.setVisibility(View.GONE);

        bespokeLayout = (LinearLayout) findViewById(R.id.index_sgy_gylx_bespoke_layout);
        unBespokeLayout = (LinearLayout) findViewById(R.id.index_sgy_gylx_no_bespoke_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        // The spinner scales in as it appears and stops 200 pixels from the top of the layout.
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The thread only schedules work on mHandler, which was created with the activity
                // on the main thread. So getNetWorkData and setRefreshing(false) run on the UI
                // thread one second later. The swipe spinner stops as soon as the request is sent,
                // while the progress dialog stays until the response arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getNetWorkData();
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                }).start();
            }
        });
    }

    /**
     * 缓存数据显示
     */
    private void initCache() {
        String attendListStr = SharePreferenceUtils.getValue("attend_list", "");
        String notAttendListStr = SharePreferenceUtils.getValue("not_attend_list", "");
        if ("".equals(attendListStr) && "".equals(notAttendListStr)) {
            getNetWorkData();
        } else {
            try {
                refreshView(attendListStr, notAttendListStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 联网获取数据
     */
    private void getNetWorkData() {
        // Created on first use and reused, so each refresh shows the same dialog.
        if (mProgressHub == null) {
            mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
        }
        mProgressHub.show();
        RequestParams params = new RequestParams();
        // uid is sent only for logged-in members and did only when a registration id exists. No
        // page or column parameter is sent, so each call returns both complete lists.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        }
        if (App.app.getRegId() != null) {
            params.addBodyParameter("did", App.app.getRegId());
        }
        params.addBodyParameter("vid", App.app.getVersionName());
        WebUtils.sendPostMethodRequest("http://union-api.example/apiv2/api/Curriculum/querylist", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so it closes even when the JSON throws.
                // A code other than I0001 leaves the existing rows as they are.
                mProgressHub.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("I0001".equals(obj.getString("return_code"))) {
                        Object attResult = obj.opt("attend_list");
                        Object notAttResult = obj.opt("not_attend_list");
                        // Both lists are cached as strings before rendering, with the same keys
                        // the cache reader uses.
                        SharePreferenceUtils.writeDefData("attend_list", attResult.toString());
                        SharePreferenceUtils.writeDefData("not_attend_list", notAttResult.toString());
                        refreshView(attResult.toString(), notAttResult.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the dialog closes and a toast appears. The rows from the last
                // successful load stay on screen.
                super.onFailure(e, s);
                mProgressHub.dismiss();
                showToast("网络异常，请重试！", 0);
            }
        });
    }

    /**
     * 刷新界面
     *
     * @param attendJsonData    已预约数据
     * @param notAttendJsonData 未预约数据
     */
    private void refreshView(String attendJsonData, String notAttendJsonData) throws JSONException {
        // Clearing both layouts first makes a refresh replace the rows instead of appending a
        // second copy beneath the old ones.
        if (bespokeLayout != null) {
            bespokeLayout.removeAllViews();
        }
        if (unBespokeLayout != null) {
            unBespokeLayout.removeAllViews();
        }

        // Only an empty string hides this section. If the parse gives null or an empty list, the
        // header and layout keep their previous visibility, now with no rows after the clear
        // above.
        if (!"".equals(attendJsonData) && attendJsonData != null) {
            itemsBespoke = IndexListFunction.getListFromJson(attendJsonData);
            if (itemsBespoke == null || itemsBespoke.size() == 0) {

            } else {
                tvBespoke.setVisibility(View.VISIBLE);
                bespokeLayout.setVisibility(View.VISIBLE);
                // Adds one row per item, in server order. The loop variable is final so the click
                // listener can capture that item.
                for (final IndexListFunction function : itemsBespoke) {
                    View v = iUtils.createNewsLayout(function);
                    if (v != null) {
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, NewsActivity.class);
                                intent.putExtra("title", "我参与的");
                                intent.putExtra("model", "2");                // 我参与的课程
                                intent.putExtra("url", function.getDetailUrl());
                                intent.putExtra("title", "企业版网上约课");
                                // Only the first image URL is passed, and only when the item has
                                // at least one image.
                                if (function.getImgUrls().size() != 0) {
                                    intent.putExtra("img_url", function.getImgUrls().get(0));
                                }
                                intent.putExtra("news_title", function.getContent());
                                // Logged-in members send their uid. Otherwise the registration id
                                // goes under the same key.
                                if (App.app.getMemberInfo() != null) {
                                    intent.putExtra("uid", App.app.getUid());
                                } else {
                                    intent.putExtra("uid", App.app.getRegId());
                                }
                                // The item id is sent as "code". Bookable rows below also send it
                                // as "ID".
                                intent.putExtra("code", function.getId());
                                startActivity(intent);
                            }
                        });
                    }
                    bespokeLayout.addView(v);
                }
            }
        } else {
            tvBespoke.setVisibility(View.GONE);
            bespokeLayout.setVisibility(View.GONE);
        }

        if (!"".equals(notAttendJsonData) && notAttendJsonData != null) {
            itemsUnBespoke = IndexListFunction.getListFromJson(notAttendJsonData);
            if (itemsUnBespoke == null || itemsUnBespoke.size() == 0) {

            } else {
                tvUnBespoke.setVisibility(View.VISIBLE);
                unBespokeLayout.setVisibility(View.VISIBLE);
                for (final IndexListFunction function : itemsUnBespoke) {
                    View v = iUtils.createNewsLayout(function);
                    if (v != null) {
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike booked rows, bookable rows also pass theme, ID and
                                // course_name for the booking flow in NewsActivity.
                                Intent intent = new Intent(mContext, NewsActivity.class);
                                intent.putExtra("model", "1");                // 预约课程
                                intent.putExtra("theme", function.getTheme());
                                intent.putExtra("ID", function.getId());
                                intent.putExtra("url", function.getDetailUrl());
                                intent.putExtra("course_name", function.getContent());
                                intent.putExtra("title", "企业版网上约课");
                                if (function.getImgUrls().size() != 0) {
                                    intent.putExtra("img_url", function.getImgUrls().get(0));
                                }
                                intent.putExtra("news_title", function.getContent());
                                if (App.app.getMemberInfo() != null) {
                                    intent.putExtra("uid", App.app.getUid());
                                } else {
                                    intent.putExtra("uid", App.app.getRegId());
                                }
                                intent.putExtra("code", function.getId());
                                startActivity(intent);
                            }
                        });
                    }
                    unBespokeLayout.addView(v);
                }
            }
        } else {
            // As with the booked section, the header and layout are hidden only when the JSON
            // string is empty.
            tvUnBespoke.setVisibility(View.GONE);
            unBespokeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:   // 后退
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
