/*
 * Shows a lower-level home page for one column: a header, a fixed grid of shortcut entries, an
 * image carousel and a list of column groups with news rows, all keyed by the "indexColumnId"
 * extra of the launching intent. onCreate wires the views, then initCache chooses between cached
 * JSON in shared preferences and a POST request. Both paths feed the same two renderers,
 * initPlayView for the carousel and initColumnView for the column list. A successful response is
 * written back to the cache with its expiry string before rendering. Clicks on grid cells, column
 * headers, slides and news rows open PublicSelectActivity or NewsActivity with extras taken from
 * the launching intent or the parsed items.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.sliding.AbSlidingPlayView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.model.IndexGatherFunction;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicLowerIndexActivity extends BookBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    // 控件
    private ImageView headBack;
    private TextView headTitle;
    public ProgressHUD mProgressHub = null;
    private LinearLayout newsLayout;
    private AbSlidingPlayView mAbSlidingPlayView;
    private GridView myGridView;
    /**
     * The launching intent; it supplies the title, the cache and request key "indexColumnId" and
     * the three column ids used by the click handlers.
     */
    private Intent bdIntent;
    // 数据
    private List<UtilityItem> newsList;
    private GridViewLineAdapter adapter;
    /**
     * Carousel entries from the last parsed news JSON; the slide click listener reads it by slide
     * index, and initColumnView checks it before clearing old rows.
     */
    private List<BookIndexFunction> newsPlay;
    /**
     * One intent object is reused by every grid and column-header click; each branch overwrites
     * the same "title", "columnId" and "shareStr" keys before starting the activity.
     */
    private Intent mIntent = new Intent();
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Column groups parsed from the "columns" JSON, each holding the news rows shown under its
     * header.
     */
    private List<IndexGatherFunction> list;
    private ImageView headRight;
    private IdenticalUtils iUtils;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI thread
     * even when posted from a worker thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bdIntent is read before initView because initView sets the header title from its "title"
        // extra, and initCache runs last because it fills views that initView looks up.
        setContentView(R.layout.activity_public_lower_index);
        this.mContext = this;
        iUtils = new IdenticalUtils(mContext);
        mInflater = LayoutInflater.from(mContext);
        bdIntent = getIntent();
        initView();
        initCache();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        this.headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        this.headBack.setOnClickListener(this);
        this.headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        this.headTitle.setText(this.bdIntent.getStringExtra("title"));
        this.headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        this.headRight.setOnClickListener(this);
        this.myGridView = (GridView) findViewById(R.id.index_sgy_gridview);
        this.myGridView.setOnItemClickListener(this);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        this.swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        this.swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        // The pull-to-refresh callback starts a thread that only posts back to mHandler, so the
        // reload runs on the UI thread about one second later.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 加载新数据
                                getNetWorkData();
                                // The spinner is turned off right after the request is sent, not
                                // when the response arrives; the progress dialog covers the wait
                                // instead.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                }).start();
            }
        });
        this.mAbSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
        // 导航的图标资源
        mAbSlidingPlayView.setNavPageResources(R.drawable.point_normal, R.drawable.point_select);
        // 导航页小圆点的位置
        mAbSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // The grid content is local and never reloaded; only the carousel and the column list come
        // from the cache or the server.
        this.newsList = UtilityItem.getQxjjzToolList();
        this.adapter = new GridViewLineAdapter(this, newsList, R.layout.index_sgy_gridview_item);
        this.newsLayout = (LinearLayout) findViewById(R.id.index_news_layout);
        this.myGridView.setAdapter(this.adapter);
    }


    /**
     * Button的click监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:
                finish();
                break;
            case R.id.head_img_right_no_horizontal_scrollview: // 信息
                IdenticalUtils.skipToMessageInterface(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * GridView的click监听
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes straight from the grid, so it indexes newsList, the same list the adapter
        // was given.
        UtilityItem item = newsList.get(position);
        mIntent.setClass(mContext, PublicSelectActivity.class);
        // The type chooses which column id from the launching intent is forwarded; shareStr is
        // that id plus "list", for example column id "7" gives "7list".
        if (item.getType() == 1) {//职工活动
            mIntent.putExtra("title", "职工活动");
            mIntent.putExtra("columnId", bdIntent.getStringExtra("zghdColumnId"));
            mIntent.putExtra("shareStr",bdIntent.getStringExtra("zghdColumnId") + "list");
        } else if (item.getType() == 2) {//动态资讯
            mIntent.putExtra("title", "动态资讯");
            mIntent.putExtra("columnId", bdIntent.getStringExtra("dtzxColumnId"));
            mIntent.putExtra("shareStr",bdIntent.getStringExtra("dtzxColumnId") + "list");
        } else if (item.getType() == 3) {//职工福利
            mIntent.putExtra("title", "职工福利");
            mIntent.putExtra("columnId", bdIntent.getStringExtra("zgflColumnId"));
            mIntent.putExtra("shareStr",bdIntent.getStringExtra("zgflColumnId") + "list");
        }
        // For a type other than 1, 2 or 3 no extras are set in this call, and the activity is
        // still started with the reused intent.
        startActivity(mIntent);
    }

    /**
     * 判断缓存
     */
    private void initCache() {
        // 获取缓存中的数据
        String columnList = SharePreferenceUtils.getValue(this.bdIntent.getStringExtra("indexColumnId") + "columns", "");
        // Cache keys are the index column id plus a suffix, so for "indexColumnId" "12" the
        // entries are "12columns", "12news" and "12_index_expire_time".
        String newsData = SharePreferenceUtils.getValue(this.bdIntent.getStringExtra("indexColumnId") + "news", "");
        // The network is used right away only when both cached strings are empty; if just one is
        // present the expiry check still runs and the empty one is skipped by its renderer.
        if ("".equals(columnList) && "".equals(newsData)) {
            getNetWorkData();
        } else {
            try {
                String timeStr = SharePreferenceUtils.getValue(this.bdIntent.getStringExtra("indexColumnId") + "_index_expire_time", "");
                // The stored expire_time string from the last successful response decides whether
                // cached JSON may be shown.
                if (iUtils.judgeTimeIsOverdue(timeStr)) {// true:过期
                    getNetWorkData();
                } else {
                    initColumnView(columnList);
                    // Columns are rendered before the carousel here, so newsPlay is still null on
                    // a first cached load and initColumnView does not clear the row layout.
                    initPlayView(newsData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSON error while checking expiry or rendering the cache falls back to a
                // fresh request.
                getNetWorkData();
            }
        }
    }

    /**
     * 获取基本数据
     */
    private void getNetWorkData() {
        // The progress dialog is created once and reused by every later reload, including
        // pull-to-refresh.
        if (mProgressHub == null) {
            mProgressHub = CommonUtils.createProgressDialog(this.mContext, "加载数据中....", false);
        }
        mProgressHub.show();
        RequestParams params = new RequestParams();
        // uid is sent only for a logged-in member and did only when a registration id exists; vid
        // and colum_id are always sent.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        }
        if (App.app.getRegId() != null) {
            params.addBodyParameter("did", App.app.getRegId());
        }
        params.addBodyParameter("vid", App.app.getVersionName());
        params.addBodyParameter("colum_id", this.bdIntent.getStringExtra("indexColumnId"));
        WebUtils.sendPostMethodRequest("http://union.example/apiv2/api/home/LowerHome", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The dialog is dismissed before parsing, so a parse failure below still
                        // leaves it closed.
                        mProgressHub.dismiss();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            // Only return_code "I0001" counts as success; any other code shows the
                            // server's return_msg and leaves the current views and cache as they
                            // are.
                            if ("I0001".equals(obj.getString("return_code"))) {
                                JSONObject object = obj.optJSONObject("result");
                                // "news" feeds the carousel and "columns" feeds the column list;
                                // both are stored as their JSON text so initCache can replay them
                                // unchanged.
                                Object newsData = object.opt("news");
                                Object news = object.opt("columns");
                                // 写缓存
                                SharePreferenceUtils.writeDefData(bdIntent.getStringExtra("indexColumnId") + "news", newsData.toString());
                                SharePreferenceUtils.writeDefData(bdIntent.getStringExtra("indexColumnId") + "columns", news.toString());
                                // The expiry string is stored together with the data so the next
                                // initCache can decide whether this copy is still fresh.
                                SharePreferenceUtils.writeDefData(bdIntent.getStringExtra("indexColumnId") + "_index_expire_time", obj.optString("expire_time"));
                                // The carousel is built before the columns here, so newsPlay is
                                // set when initColumnView runs and old column rows are cleared
                                // instead of duplicated.
                                initPlayView(newsData.toString());
                                initColumnView(news.toString());
                            } else {
                                Toast.makeText(mContext, obj.getString("return_msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON, or lacks return_code, shows the same
                            // network error message as a failed request.
                            Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // onFailure also dismisses the dialog so a failed request does not leave
                        // it on screen.
                        mProgressHub.dismiss();
                        Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 初始化轮播图
     *
     * @throws JSONException
     */
    private void initPlayView(String playData) throws JSONException {
        // An empty or null string leaves the current carousel untouched, as does a list that
        // parses to nothing.
        if (!"".equals(playData) && playData != null) {
            this.newsPlay = BookIndexFunction.getListFromJson(playData);
            if (this.newsPlay != null && this.newsPlay.size() != 0) {
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                LinearLayout.LayoutParams params1 =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (CommonUtils.getScreenWidth(mContext) / 1.78));
                this.mAbSlidingPlayView.setLayoutParams(params1);
                // Playback is stopped and old slides removed first, so a reload replaces the
                // slides instead of appending to them.
                this.mAbSlidingPlayView.stopPlay();
                this.mAbSlidingPlayView.removeAllViews();
                SimpleDraweeView itemImg;
                for (BookIndexFunction item : this.newsPlay) {
                    itemImg = new SimpleDraweeView(mContext);
                    itemImg.setLayoutParams(params);
                    // Each slide image is loaded from the entry's icon URL; the entry's position
                    // in newsPlay is the slide index that the click listener later receives.
                    itemImg.setImageURI(Uri.parse(item.getIconName()));
                    this.mAbSlidingPlayView.addView(itemImg);
                }
                // 设置item的点击监听
                this.mAbSlidingPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
                    @Override
                    public void onClick(int arg0) {
                        BookIndexFunction item = newsPlay.get(arg0);
                        Intent intent = new Intent(mContext, NewsActivity.class);
                        intent.putExtra("title", "今日推荐");
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("code", item.getId());
                        intent.putExtra("news_title", item.getMenuName());
                        intent.putExtra("img_url", item.getIconName());
                        // A slide with an empty URL opens nothing; the intent is built but not
                        // started.
                        if (!"".equals(item.getUrl())) {
                            startActivity(intent);
                        }
                    }
                });
                // 开始轮播
                this.mAbSlidingPlayView.startPlay();
            }
        }
    }

    /**
     * 初始化栏目列表
     *
     * @param columnList
     */
    private void initColumnView(String columnList) throws JSONException {
        if (!"".equals(columnList) && columnList != null) {
            // An empty or null string, or a list that parses to nothing, leaves the existing
            // column rows in place.
            this.list = IndexGatherFunction.getListFromJson(columnList);
            if (this.list != null && this.list.size() != 0) {
                // Existing rows are removed only when a carousel list has already been parsed; a
                // first load from the cache renders into the layout without clearing it.
                if (this.newsPlay != null) { // 清除已有的栏目列表
                    this.newsLayout.removeAllViews();
                }
                // Each column header is a full-width row 90 pixels high with a 14 pixel left
                // padding.
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90);
                // 栏目布局
                for (final IndexGatherFunction item : this.list) {
                    TextView textView = new TextView(this.mContext);
                    textView.setLayoutParams(tvParams);
                    // 设置垂直居中
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(getResources().getColor(R.color.gray_index_text));
                    textView.setBackgroundColor(getResources().getColor(R.color.gray6));
                    textView.setPadding(14, 0, 0, 0);
                    textView.setText(item.getName());
                    textView.setTextSize(15.0f);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mIntent.setClass(mContext, PublicSelectActivity.class);
                            // Only the three known column names open PublicSelectActivity, matched
                            // by exact text; a header with any other name does nothing when
                            // tapped.
                            if ("职工活动".equals(item.getName())) {
                                mIntent.putExtra("title", "职工活动");
                                mIntent.putExtra("columnId", bdIntent.getStringExtra("zghdColumnId"));
                                mIntent.putExtra("shareStr",bdIntent.getStringExtra("zghdColumnId") + "list");
                                startActivity(mIntent);
                            } else if ("动态资讯".equals(item.getName())) {
                                mIntent.putExtra("title", "动态资讯");
                                mIntent.putExtra("columnId", bdIntent.getStringExtra("dtzxColumnId"));
                                mIntent.putExtra("shareStr",bdIntent.getStringExtra("dtzxColumnId") + "list");
                                startActivity(mIntent);
                            } else if ("职工福利".equals(item.getName())) {
                                mIntent.putExtra("title", "职工福利");
                                mIntent.putExtra("columnId", bdIntent.getStringExtra("zgflColumnId"));
                                mIntent.putExtra("shareStr",bdIntent.getStringExtra("zgflColumnId") + "list");
                                startActivity(mIntent);
                            }
                        }
                    });

                    // A column with no news rows gets no header at all, so empty columns do not
                    // appear in the list.
                    if (item.getXscList().size() > 0) {
                        this.newsLayout.addView(textView);
                        // 新三级列表
                        View newsView;
                        for (IndexListFunction function : item.getXscList()) {
                            // createNewsLayout returns null for a template number outside 0 to 4,
                            // and such rows are skipped.
                            newsView = createNewsLayout(function);
                            if (newsView != null) {
                                // The row's data is kept as its tag so the click handler reads it
                                // back from the clicked view.
                                newsView.setTag(function);
                                this.newsLayout.addView(newsView);
                                newsView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IndexListFunction function = (IndexListFunction) v.getTag();
                                        Intent intent = new Intent(mContext, NewsActivity.class);
                                        intent.putExtra("title", item.getName());
                                        intent.putExtra("url", function.getDetailUrl());
                                        intent.putExtra("code", function.getId());
                                        // The first image URL, if any, is passed on as "img_url";
                                        // a row with no images sends none.
                                        if (function.getImgUrls().size() != 0) {
                                            intent.putExtra("img_url", function.getImgUrls().get(0));
                                        }
                                        intent.putExtra("news_title", function.getContent());
                                        // uid carries the member id for a logged-in user and the
                                        // registration id otherwise.
                                        if (App.app.getMemberInfo() != null) {
                                            intent.putExtra("uid", App.app.getUid());
                                        } else {
                                            intent.putExtra("uid", App.app.getRegId());
                                        }
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据类型生成新闻布局
     *
     * @param function
     */
    private View createNewsLayout(IndexListFunction function) {
        // Stays null when the template number matches none of the branches, which tells
        // initColumnView to skip the row.
        View view = null;
        // Templates 0 and 1 share one layout; 0 hides the image and 1 shows the first image URL,
        // so a template 1 row needs at least one URL.
        if ("0".equals(function.getTemp_no()) || "1".equals(function.getTemp_no())) {
            // 新闻标题列表第1模板
            view = this.mInflater.inflate(R.layout.temp_no_first_item_layout, null);
            SimpleDraweeView itemImg1 = (SimpleDraweeView) view.findViewById(R.id.zero_list_item_img);
            if ("0".equals(function.getTemp_no())) {
                itemImg1.setVisibility(View.GONE);
            } else {
                itemImg1.setImageURI(Uri.parse(function.getImgUrls().get(0)));
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.zero_list_item_title);
            tvTitle.setText(function.getContent());
            TextView tvPublishTime = (TextView) view.findViewById(R.id.zero_list_item_titme);
            tvPublishTime.setText(function.getPublishTime());
            TextView tvZan = (TextView) view.findViewById(R.id.zero_list_item_comment);
            // The view named for comments gets the comment count and the one named for upvotes
            // gets the upvote count, despite the local variable names.
            tvZan.setText(function.getCommNum() + "");
            TextView tvComment = (TextView) view.findViewById(R.id.zero_list_item_zan);
            tvComment.setText(function.getUpvoteNum() + "");
            TextView tvTheme = (TextView) view.findViewById(R.id.zero_list_item_theme);
            tvTheme.setText(function.getTheme());
        } else if ("2".equals(function.getTemp_no())) {
            // 新闻标题列表第2模板
            view = this.mInflater.inflate(R.layout.temp_no_sedond_item_layout, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.sedond_list_item_title);
            // An empty content string hides the title row instead of showing a blank line.
            if ("".equals(function.getContent())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(function.getContent());
            }
            SimpleDraweeView itemImg;
            // 三个为默认
            itemImg = (SimpleDraweeView) view.findViewById(R.id.sedond_list_item_img1);
            SimpleDraweeView itemImg2 = (SimpleDraweeView) view.findViewById(R.id.sedond_list_item_img2);
            SimpleDraweeView itemImg3 = (SimpleDraweeView) view.findViewById(R.id.sedond_list_item_img3);
            // With two URLs the third image is hidden, with three all are filled, and any other
            // count leaves the three image views as the layout defines them.
            if (function.getImgUrls().size() == 2) {
                itemImg.setImageURI(Uri.parse(function.getImgUrls().get(0)));
                itemImg2.setImageURI(Uri.parse(function.getImgUrls().get(1)));
                itemImg3.setVisibility(View.GONE);
            } else if (function.getImgUrls().size() == 3) {
                itemImg.setImageURI(Uri.parse(function.getImgUrls().get(0)));
                itemImg2.setImageURI(Uri.parse(function.getImgUrls().get(1)));
                itemImg3.setImageURI(Uri.parse(function.getImgUrls().get(2)));
            }
            TextView tvPublishTime = (TextView) view.findViewById(R.id.sedond_list_item_titme);
            tvPublishTime.setText(function.getPublishTime());
        } else if ("3".equals(function.getTemp_no())) {
            // 新闻标题列表第3模板
            view = this.mInflater.inflate(R.layout.temp_no_third_item_layout, null);
            SimpleDraweeView itemImg = (SimpleDraweeView) view.findViewById(R.id.third_list_item_img);
            // Template 3 hides its image when there are no URLs and otherwise shows only the
            // first.
            if (function.getImgUrls().size() == 0) {
                itemImg.setVisibility(View.GONE);
            } else {
                itemImg.setImageURI(Uri.parse(function.getImgUrls().get(0)));
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.third_list_item_title);
            tvTitle.setText(function.getContent());
            TextView tvPublishTime = (TextView) view.findViewById(R.id.third_list_item_publish_time);
            tvPublishTime.setText(function.getPublishTime());
            tvPublishTime.setText(function.getPublishTime());
            TextView tvZan = (TextView) view.findViewById(R.id.third_list_item_zan);
            tvZan.setText(function.getUpvoteNum() + "");
            TextView tvComment = (TextView) view.findViewById(R.id.third_list_item_comment);
            tvComment.setText(function.getCommNum() + "");
        } else if ("4".equals(function.getTemp_no())) {
            // 新闻标题列表第4模板
            view = this.mInflater.inflate(R.layout.temp_no_four_item_layout, null);
            SimpleDraweeView itemImg = (SimpleDraweeView) view.findViewById(R.id.four_list_item_img);
            // Template 4 always loads the first image URL, so its rows must carry at least one.
            itemImg.setImageURI(Uri.parse(function.getImgUrls().get(0)));
            TextView tvTitle = (TextView) view.findViewById(R.id.four_list_item_title);
            tvTitle.setText(function.getContent());
            TextView tvPublishTime = (TextView) view.findViewById(R.id.four_list_item_publish_time);
            tvPublishTime.setText(function.getPublishTime());
            TextView tvComment = (TextView) view.findViewById(R.id.four_list_item_comment);
            tvComment.setText(function.getCommNum() + "");
            TextView tvZan = (TextView) view.findViewById(R.id.four_list_item_zan);
            tvZan.setText(function.getUpvoteNum() + "");
            TextView tvTheme = (TextView) view.findViewById(R.id.four_list_item_theme);
            tvTheme.setText(function.getTheme());
        }
        // Returns the filled row for templates 0 to 4, or null for any other template number.
        return view;
    }
}
