/*
 * Bundles shared screen helpers around one Context. They post form requests through WebUtils, read
 * JSON replies by their return_code, and push the results into list views, a sliding banner, like
 * and collect widgets, and a date popup. List and banner data are cached in SharePreferenceUtils
 * under keys built from the column id plus a suffix, and are fetched again once the stored expire
 * time has passed. The list methods share instance fields such as pageIndex, adapter, listView and
 * the public item list, so one instance serves one list at a time. Methods that call
 * mProgress.show() without a null check need the two-argument constructor or initProgressView()
 * first.
 */
package com.sh.labor.book.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.sliding.AbSlidingPlayView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.labor.book.App;
import com.sh.labor.book.BookIndexMessageActivity;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.NewsActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.model.CommentCollectPublicModel;
import com.sh.labor.book.model.IndexGatherFunction;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.dataselector.NumericWheelAdapter;
import com.sh.labor.book.ui.customer.dataselector.OnWheelScrollListener;
import com.sh.labor.book.ui.customer.dataselector.WheelView;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前类注释:相同功能 提取出来作为公共方法
 */
public class IdenticalUtils {
    /**
     * Current server page, starting at 1. getLoadMoreDataSearch raises it before each request and
     * lowers it again in most branches where nothing new was added. infoQuerylistPublic sends it
     * unchanged and treats the value 1 as a fresh first page.
     */
    private int pageIndex = 1;
    /**
     * Either handed in by getLoadMoreDataSearch or created lazily by notifyList over the public
     * item list. Once it is set, notifyList reuses it and only swaps its list.
     */
    private IndexGatherListAdapter adapter;
    private List<IndexListFunction> items;
    private Context mContext;
    /**
     * Wheels of the date popup, bound in getDataPick. The scroll listener and the OK button read
     * month and day from them, so they are only valid after showPopwindow has run.
     */
    private WheelView year, month, day;
    /**
     * Popup built by showPopwindow and reset to null in its dismiss listener, so each
     * showPopwindow call builds a new one.
     */
    private PopupWindow menuWindow;
    private List<IndexGatherFunction> indexList;
    private AbSlidingPlayView mSlidingPlayView;
    private List<BookIndexFunction> newsPlay;
    /**
     * Last column and search label passed to getLoadMoreDataSearch.
     */
    private  String columnId, search;
    private  XListView listView;
    private LinearLayout newsLayout;
    private List<IndexListFunction> listItems;
    private LayoutInflater mInflater;
    /**
     * Null under the one-argument constructor until initProgressView runs. showProgressDialog and
     * dismissProgressDialog check for null, but sendRequest, helpCommentPublic and
     * queryZanCommentCount call it directly.
     */
    private ProgressHUD mProgress;
    /**
     * View references kept so the asynchronous callbacks can update them. Each new call replaces
     * them, so a late reply updates the views of the latest call.
     */
    private ImageView imgZanCollect,imgZan,imgCollect,shareImg;
    private TextView zanCollectCount,tvZan,tvCollect;
    private Button yyBtn,columnDayBtn;
    private EditText inputHour;
    private LinearLayout zanCollectLayout;
    /**
     * Reused by each helpCommentPublic call; its target class is set again before every start.
     */
    private Intent mIntent=new Intent();

    public IdenticalUtils(Context context) {
        mContext = context;
        // Inflater used by createNewsLayout and getDataPick to build views from layouts.
        mInflater = LayoutInflater.from(mContext);

    }

    public IdenticalUtils(Context context, String pageTag) {
        mContext = context;
        // Builds the progress dialog up front, which the request methods that show it without a
        // null check depend on.
        mProgress = CommonUtils.createProgressDialog(mContext, pageTag, false);
        mInflater = LayoutInflater.from(mContext);
    }

    /*获取页数*/
    public int getPageIndex() {
        return pageIndex;
    }

    /*设置页数*/
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /*加载更多搜索*/
    public void getLoadMoreDataSearch(final List<IndexListFunction> items, final IndexGatherListAdapter adapter, final XListView listView, final String columnId, final String search) {
        // The callbacks read these through IdenticalUtils.this, so they are stored in fields. A
        // second call on the same instance replaces them before an earlier reply arrives.
        this.items = items;
        this.adapter = adapter;
        this.listView = listView;
        this.columnId = columnId;
        this.search = search;
        RequestParams params = new RequestParams();
        // Signed-in users are identified by uid, guests by the registration id from App.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        } else {
            params.addBodyParameter("uid", App.app.getRegId());
        }
        if ("不限".equals(search) || "".equals(search)) {
            // changeModel turns the label into a catalog id; an empty or unrestricted label
            // becomes an empty string.
            params.addBodyParameter("catalog", changeModel(search));
        } else {
            params.addBodyParameter("catalog", changeModel(search));
        }

        params.addBodyParameter("column_id", columnId);
        // The page advances before sending. For example, with pageIndex 1 the request asks for
        // page 2; the empty-list, other-code, parse-error and network-failure branches subtract
        // one, so the next attempt asks for page 2 again.
        pageIndex = pageIndex + 1;
        params.addBodyParameter("page", pageIndex + "");
        WebUtils.sendPostMethodRequest("http://api.union-app.example/apiv2/api/info/querylist", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("I0001".equals(obj.optString("return_code"))) {
                        JSONArray array = obj.optJSONArray("list");
                        // Each element is parsed into an IndexListFunction and appended to the
                        // caller's list, then the adapter redraws; an empty array means no more
                        // rows.
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject object = array.optJSONObject(i);
                                IdenticalUtils.this.items.add(IndexListFunction.getObjectFromJson(object.toString()));
                            }
                            // 刷新界面显示
                            IdenticalUtils.this.adapter.notifyDataSetChanged();
                            // 关闭正在加载
                            IdenticalUtils.this.listView.stopLoadMore();


                        } else {
                            pageIndex = pageIndex - 1;
                            Toast.makeText(mContext, "已加载全部！", Toast.LENGTH_SHORT).show();
                            IdenticalUtils.this.listView.stopLoadMore();
                        }

                    } else if ("I0005".equals(obj.optString("return_code"))) {
                        Toast.makeText(mContext, "已加载全部！", Toast.LENGTH_SHORT).show();
                        IdenticalUtils.this.listView.stopLoadMore();
                    } else {
                        pageIndex = pageIndex - 1;
                        Toast.makeText(mContext, obj.optString("return_msg"), Toast.LENGTH_SHORT).show();
                        IdenticalUtils.this.listView.stopLoadMore();
                    }
                } catch (JSONException e) {
                    // A malformed body also rolls the page back, and the loading footer is still
                    // stopped so it does not keep spinning.
                    e.printStackTrace();
                    pageIndex = pageIndex - 1;
                    IdenticalUtils.this.listView.stopLoadMore();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure rolls the page back the same way as a failed reply before
                // delegating to the base callback.
                Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
                pageIndex = pageIndex - 1;
                IdenticalUtils.this.listView.stopLoadMore();
                super.onFailure(e, s);
            }
        });
    }

    /**
     * Raw body of the latest reply seen by sendRequest's callback; it stays empty until one
     * arrives.
     */
    String result = "";

    /**
     * Posts params to url while the progress dialog shows. A reply with return_code I0001 shows a
     * toast and finishes the given activity; other codes or unparsable bodies only close the
     * dialog.
     */
    public String sendRequest(RequestParams params, String url, final Activity activity) {

        // mProgress must already exist here.
        mProgress.show();
        WebUtils.sendPostMethodRequest(url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                result = responseInfo.result;
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result);
                    String code = jo.optString("return_code");
                    if ("I0001".equals(code)) {
                        Toast.makeText(mContext, "操作成功！", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgress.dismiss();
                Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
                super.onFailure(e, s);
            }
        });
        return result;
    }

    /*公共点赞、收藏*/
    public void helpCommentPublic(String code, final String type, ImageView img, TextView tv) {
        // Guests get a login toast and the login screen, and no request is sent.
        if (App.app.getMemberInfo() == null) {
            Toast.makeText(mContext, "请登录！", Toast.LENGTH_SHORT).show();
            mIntent.setClass(mContext, LoginActivity_.class);
            mContext.startActivity(mIntent);
        } else {
            // The icon and counter of this call are kept for the callback. Type 0101 is handled
            // with the like icons and 0102 with the collect icons below.
            this.imgZanCollect = img;
            this.zanCollectCount = tv;
            mProgress.show();
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", App.app.getUid());
            params.addBodyParameter("code", code);
            params.addBodyParameter("target_type", type);
            WebUtils.sendPostMethodRequest("http://api.union-app.example/apiv2/api/Comment/Like", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mProgress.dismiss();
                    try {
                        JSONObject obj = new JSONObject(responseInfo.result);
                        // The counter is read from the TextView before the code is checked, so tv
                        // must show a plain integer; only JSONException is caught around this.
                        int count = Integer.parseInt(zanCollectCount.getText().toString());
                        // I0006 switches the icon to its filled state and adds one, so 12 becomes
                        // 13. I0007 switches it back and subtracts one but leaves 0 at 0. Any
                        // other code shows the server's return_msg.
                        if ("I0006".equals(obj.optString("return_code"))) {
                            if ("0101".equals(type)) {
                                imgZanCollect.setImageResource(R.drawable.already_zan);
                                Toast.makeText(mContext, "点赞成功！", Toast.LENGTH_SHORT).show();
                            } else if ("0102".equals(type)) {
                                imgZanCollect.setImageResource(R.drawable.already_collect);
                                Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
                            }
                            zanCollectCount.setText((count + 1) + "");
                        } else if ("I0007".equals(obj.optString("return_code"))) {
                            if ("0101".equals(type)) {
                                imgZanCollect.setImageResource(R.drawable.news_detail_zan);
                                Toast.makeText(mContext, "取消点赞成功！", Toast.LENGTH_SHORT).show();
                            } else if ("0102".equals(type)) {
                                imgZanCollect.setImageResource(R.drawable.news_detail_collect);
                                Toast.makeText(mContext, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                            }
                            if (count != 0) {
                                zanCollectCount.setText((count - 1) + "");
                            }
                        } else {
                            Toast.makeText(mContext, obj.optString("return_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    mProgress.dismiss();
                    Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
                    super.onFailure(e, s);
                }
            });
        }
    }
   /*默认进度条*/
    public void initProgressView(){
        // Creates the default dialog only when none exists, so after the two-argument constructor
        // it keeps the dialog built there.
        if (mProgress==null){
            mProgress=CommonUtils.createProgressDialog(mContext,"加载中...",false);
        }
    }
    /*显示*/
    public void showProgressDialog(){
        if (mProgress!=null){
            mProgress.show();
        }
    }
    /*取消*/
    public void dismissProgressDialog(){
        if (mProgress!=null){
            mProgress.dismiss();
        }
    }
   /*查询详细页获取赞、收藏、评论数*/
    public void queryZanCommentCount(String code, String type, ImageView zan, ImageView collect, TextView tvZanCount,TextView tvCollectCount, Button btnYy, LinearLayout zanRayout, ImageView shareIm){
        // Stored so the asynchronous callback can toggle these views.
        this.imgZan=zan;
        this.imgCollect=collect;
        this.tvZan=tvZanCount;
        this.tvCollect=tvCollectCount;
        this.yyBtn=btnYy;
        this.zanCollectLayout=zanRayout;
        this.shareImg=shareIm;
        mProgress.show();
        RequestParams params=new RequestParams();
        // Guests send uid 0 here, while the load-more search sends the registration id instead.
        if (App.app.getMemberInfo()!=null){
            params.addBodyParameter("uid",App.app.getUid());
        }else {
            params.addBodyParameter("uid","0");
        }
        params.addBodyParameter("code",code);
        params.addBodyParameter("target_type",type);
        WebUtils.sendPostMethodRequest("http://api.union-app.example/apiv2/api/Comment/QueryInteractive", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mProgress.dismiss();
                try {
                    JSONObject obj=new JSONObject(responseInfo.result);
                    if ("I0001".equals(obj.optString("return_code"))){
                        CommentCollectPublicModel cc=CommentCollectPublicModel.getObjectFromJson(obj.toString());
                        // cc.getType() is read as dash-separated flags. The first part sets the
                        // controls: 3 hides the button, the like/collect layout and share; 0 hides
                        // the button and shows the layout; 1 changes nothing; 2 hides the layout
                        // and shows the button. Unless the first part is 3, the second part hides
                        // share on 0 and shows it on 1. For example, "2-0" shows yyBtn and hides
                        // zanCollectLayout and shareImg.
                        String[] split=cc.getType().split("-");
                        if (split.length>=1){
                            if ("3".equals(split[0])){//隐藏评论框
                                yyBtn.setVisibility(View.GONE);
                                zanCollectLayout.setVisibility(View.GONE);
                                shareImg.setVisibility(View.GONE);
                            }else {
                                if ("0".equals(split[0])){
                                    yyBtn.setVisibility(View.GONE);
                                    zanCollectLayout.setVisibility(View.VISIBLE);
                                }else if ("1".equals(split[0])){
                                }else if ("2".equals(split[0])){
                                    zanCollectLayout.setVisibility(View.GONE);
                                    yyBtn.setVisibility(View.VISIBLE);
                                }
                                if (split.length>=2){
                                    if ("0".equals(split[1])){
                                        shareImg.setVisibility(View.GONE);
                                    }else if ("1".equals(split[1])){
                                        shareImg.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        // Only isLike values 1 or 3 and isCollection values 1 or 0 change an icon;
                        // any other value leaves the current image.
                        if ("1".equals(cc.getIsLike())){
                            imgZan.setImageResource(R.drawable.already_zan);
                        }else if ("3".equals(cc.getIsLike())){
                            imgZan.setImageResource(R.drawable.news_detail_zan);
                        }
                        if ("1".equals(cc.getIsCollection())){
                            imgCollect.setImageResource(R.drawable.already_collect);
                        }else if ("0".equals(cc.getIsCollection())){
                            imgCollect.setImageResource(R.drawable.news_detail_collect);
                        }
                        // Counts are set as the strings carried by the model.
                        tvZan.setText(cc.getPraises());
                        tvCollect.setText(cc.getCollections());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mProgress.dismiss();
                // On network failure all three interactive controls are hidden.
                yyBtn.setVisibility(View.GONE);
                zanCollectLayout.setVisibility(View.GONE);
                shareImg.setVisibility(View.GONE);
                Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
                super.onFailure(e, s);
            }
        });
    }


    /*保留两位小数*/
    public static double formatDouble(double d) {
        // new BigDecimal(double) keeps the exact binary value, so rounding follows the stored
        // number. 1.005 is stored slightly below itself and gives 1.0, while the exact half 0.125
        // rounds to even and gives 0.12.
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /*保留两位小数*/
    public static double numberFormatDouble(double d){
        // "#.##" keeps at most two fraction digits and drops trailing zeros before the text is
        // parsed back. For example, 3.14159 becomes "3.14" and then 3.14, and 2.0 becomes "2" and
        // then 2.0.
        DecimalFormat df = new DecimalFormat("#.##");
        return Double.parseDouble(df.format(d));
    }


    /*下拉选择日期*/
    public void showPopwindow(Button columnDayView, EditText hour) {
        // Kept for the OK handler, which writes the picked date into columnDayView and enables
        // hour.
        columnDayBtn=columnDayView;
        inputHour=hour;
        View view = getDataPick();
        menuWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        // Clearing menuWindow here ties its lifetime to the visible popup.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                menuWindow = null;
            }
        });
    }

    /**
     * 获取日期选择器
     *
     * @return
     */
    private View getDataPick() {
        // The year is a constant rather than the calendar year; only month and day come from
        // today's date.
        Calendar c = Calendar.getInstance();
        int curYear = 2016;
        int curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);

        View view = mInflater.inflate(R.layout.datapick, null);
        // 年
        year = (WheelView) view.findViewById(R.id.year);
        year.setLabel("2016年");
        year.setCyclic(true);// 可循环滚动
        year.addScrollingListener(scrollListener);
        // 月
        month = (WheelView) view.findViewById(R.id.month);
        // Month items are zero-based over the values 1 to 12. That is why the current month is
        // selected with minus one and read back with plus one.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
        month.setAdapter(numericWheelAdapter2);
        month.setLabel("月");// 单位
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);
        // 日
        day = (WheelView) view.findViewById(R.id.day);
        // The day wheel is sized for the current month before today is selected. For example,
        // month 4 gives 30 entries, and day 30 is item 29.
        initDay(curYear, curMonth);

        day.setLabel("日");
        day.setCyclic(true);
        // 设置当前时间
        year.setCurrentItem(curYear);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
        Button bt = (Button) view.findViewById(R.id.set);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mo, dd;
                // Pads to two digits: item 2 is month 3 and becomes "03", item 10 is month 11 and
                // stays "11". The day is padded the same way, giving a yyyy-MM-dd string with the
                // fixed year.
                int i = month.getCurrentItem() + 1;
                if (i < 10) {
                    mo = "0" + i;
                } else {
                    mo = i + "";
                }
                if (day.getCurrentItem() + 1 < 10) {
                    dd = "0" + (day.getCurrentItem() + 1);
                } else {
                    dd = "" + (day.getCurrentItem() + 1);
                }

                String dateStr = "2016-" + mo + "-" + dd;
                columnDayBtn.setText(dateStr);
                menuWindow.dismiss();
                // The hour input is enabled only after a date has been confirmed.
                inputHour.setEnabled(true);

            }
        });
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel closes the popup without touching the button text or the hour input.
                menuWindow.dismiss();
            }
        });
        return view;
    }

    /*监听器当选轮滚动停止*/
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // Registered on the year and month wheels. When a scroll ends, the day wheel is rebuilt
        // for the month now shown; for example, landing on month 2 reduces it to the February
        // count from getDay.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = 2016;//年份固定
            int n_month = month.getCurrentItem() + 1;//获取月

            initDay(n_year, n_month);
        }
    };

    /**
     * Compared as exact yyyy-MM-dd strings by checkFixWeekDay; a match returns 3.0.
     */
    private String[] fixWeekDay = new String[]{"2016-01-01","2016-02-08","2016-02-09", "2016-02-10", "2016-04-04", "2016-05-01","2016-06-09","2016-09-15","2016-10-01","2016-10-02","2016-10-03"};//三倍工资
    /**
     * A match returns 2.0, checked only after fixWeekDay.
     */
    private String[] fixWeekDayDouble = new String[]{"2016-02-07","2016-02-11","2016-02-12", "2016-02-13", "2016-05-02", "2016-06-10","2016-09-16","2016-10-04","2016-10-05","2016-10-06","2016-10-07"};//倍工资
    /**
     * Weekend dates listed here return 1.5 instead of the weekend value 2.0. A weekday in this
     * list never reaches the lookup.
     */
    private String[] fixWeekDayThree = new String[]{"2016-02-06", "2016-02-14", "2016-06-12","2016-09-18","2016-10-08","2016-10-09"};//按工作日计算的周末
    /**
     * 获取所选年月中的一天，根据年和月
     */
    private int getDay(int year, int month) {
        // A year counts as leap when year % 4 == 0, giving February 29 days, and 28 otherwise.
        // Months 4, 6, 9 and 11, and any value outside 1 to 12, get 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 初始化日，根据年和月
     */
    private void initDay(int arg1, int arg2) {
        // Replaces the day adapter with 1 to n formatted by %02d, so day 5 shows as 05.
        day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2),
                "%02d"));
    }
    /*判断是不是周末 周六 周日*/
    private  boolean checkWeek(String date) throws ParseException {
        // Parses yyyy-MM-dd and returns true for Saturday or Sunday; an unparsable string throws
        // ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(sdf.parse(date));
        if (calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY||calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
            return true;
        }else {
            return  false;
        }
    }

    /*判断是不是法定节假日倍工资*/
    public  double checkFixWeekDay(String date) throws ParseException {
        // Returns a pay multiplier, checked in order. Null or empty gives 1.0, fixWeekDay gives
        // 3.0 and fixWeekDayDouble gives 2.0. A weekend day gives 2.0 unless it is in
        // fixWeekDayThree (1.5), and every other date gives 1.5. Matching is by exact string, so
        // an unpadded date misses the lists but is still checked for weekend.
        if (date==null||"".equals(date)){
            return 1.0;
        }else {
            for (int i = 0; i < fixWeekDay.length; i++) {
                if (date.equals(fixWeekDay[i])){
                    return 3.0;
                }
            }
            /*=================================两倍工资=====================================*/
            for (int i = 0; i < fixWeekDayDouble.length; i++) {
                if (date.equals(fixWeekDayDouble[i])){
                    return 2.0;
                }
            }
            if (checkWeek(date)){
                for (int i = 0; i < fixWeekDayThree.length; i++) {
                    if (date.equals(fixWeekDayThree[i])){
                        return 1.5;
                    }
                }
                return 2.0;
            }else {
                return 1.5;
            }
        }
    }
/*==============================================================================*/
    private List<IndexListFunction> itemsPublic = new ArrayList<IndexListFunction>();
    /*创建新闻类型*/
    public View createNewsLayout(IndexListFunction l){
        // Picks a layout by getTemp_no. 0 and 1 share one layout, 2 shows a title with two or
        // three images, 3 shows one optional image and 4 a left image. Any other value returns
        // null, so callers must check the result.
        View v=null;
        if ("0".equals(l.getTemp_no())||"1".equals(l.getTemp_no())){
            View inflate= mInflater.inflate(R.layout.temp_no_first_item_layout,null);
            SimpleDraweeView firstImg = (SimpleDraweeView) inflate.findViewById(R.id.zero_list_item_img);
            if ("0".equals(l.getTemp_no())){
                firstImg.setVisibility(View.GONE);
            }else {
                // Template 1 reads the first image URL, so getImgUrls() needs at least one entry.
                firstImg.setImageURI(Uri.parse(l.getImgUrls().get(0)));
            }
            TextView firstTitle= (TextView) inflate.findViewById(R.id.zero_list_item_title);
            firstTitle.setText(l.getContent());
            TextView firstTime= (TextView) inflate.findViewById(R.id.zero_list_item_titme);
            firstTime.setText(l.getPublishTime());
            TextView firstCom= (TextView) inflate.findViewById(R.id.zero_list_item_comment);
            firstCom.setText(l.getCommNum()+"");
            TextView firstZan= (TextView) inflate.findViewById(R.id.zero_list_item_zan);
            firstZan.setText(l.getUpvoteNum()+"");
            TextView theme= (TextView) inflate.findViewById(R.id.zero_list_item_theme);
            theme.setText(l.getTheme());
            inflate.setFocusable(true);
            inflate.setClickable(true);
            v=  inflate;
        }else if ("2".equals(l.getTemp_no())){
            View inflate=mInflater.inflate(R.layout.temp_no_sedond_item_layout,null);
            TextView tv= (TextView) inflate.findViewById(R.id.sedond_list_item_title);
            // An empty content string hides the title row instead of showing a blank line.
            if ("".equals(l.getContent())){
                tv.setVisibility(View.GONE);
            }else {
                tv.setText(l.getContent());
            }

            SimpleDraweeView img1= (SimpleDraweeView) inflate.findViewById(R.id.sedond_list_item_img1);
            SimpleDraweeView img2= (SimpleDraweeView) inflate.findViewById(R.id.sedond_list_item_img2);
            SimpleDraweeView img3= (SimpleDraweeView) inflate.findViewById(R.id.sedond_list_item_img3);
            // Only sizes 2 and 3 load images; any other count leaves all three views as the layout
            // defines them.
            if (l.getImgUrls().size()==2){
                img1.setImageURI(Uri.parse(l.getImgUrls().get(0)));
                img2.setImageURI(Uri.parse(l.getImgUrls().get(1)));
                img3.setVisibility(View.GONE);
            }else if (l.getImgUrls().size()==3){
                img1.setImageURI(Uri.parse(l.getImgUrls().get(0)));
                img2.setImageURI(Uri.parse(l.getImgUrls().get(1)));
                img3.setImageURI(Uri.parse(l.getImgUrls().get(2)));
            }
            TextView tvTime= (TextView) inflate.findViewById(R.id.sedond_list_item_titme);
            tvTime.setText(l.getPublishTime());
            inflate.setFocusable(true);
            inflate.setClickable(true);
            v=  inflate;
        }else if ("3".equals(l.getTemp_no())){
            View inflate=mInflater.inflate(R.layout.temp_no_third_item_layout,null);
            SimpleDraweeView img= (SimpleDraweeView) inflate.findViewById(R.id.third_list_item_img);
            // With no URLs the image view is hidden.
            if (l.getImgUrls().size()==0){
                img.setVisibility(View.GONE);
            }else {
                img.setImageURI(Uri.parse(l.getImgUrls().get(0)));
            }

            TextView tvTitle= (TextView) inflate.findViewById(R.id.third_list_item_title);
            tvTitle.setText(l.getContent());
            TextView tvTime= (TextView) inflate.findViewById(R.id.third_list_item_publish_time);
            tvTime.setText(l.getPublishTime());
            tvTime.setText(l.getPublishTime());
            TextView tvZanCount= (TextView) inflate.findViewById(R.id.third_list_item_zan);
            tvZanCount.setText(l.getUpvoteNum()+"");
            TextView commCount= (TextView) inflate.findViewById(R.id.third_list_item_comment);
            commCount.setText(l.getCommNum()+"");
            inflate.setFocusable(true);
            inflate.setClickable(true);
            v=  inflate;
        }else if ("4".equals(l.getTemp_no())){
            View inflate=mInflater.inflate(R.layout.temp_no_four_item_layout,null);
            SimpleDraweeView leftImg= (SimpleDraweeView) inflate.findViewById(R.id.four_list_item_img);
            // Template 4 always reads the first URL, so it needs at least one image.
            leftImg.setImageURI(Uri.parse(l.getImgUrls().get(0)));

            TextView title= (TextView) inflate.findViewById(R.id.four_list_item_title);
            title.setText(l.getContent());
            TextView time= (TextView) inflate.findViewById(R.id.four_list_item_publish_time);
            time.setText(l.getPublishTime());
            TextView comCount= (TextView) inflate.findViewById(R.id.four_list_item_comment);
            comCount.setText(l.getCommNum()+"");
            TextView zanCount= (TextView) inflate.findViewById(R.id.four_list_item_zan);
            zanCount.setText(l.getUpvoteNum()+"");
            TextView theme= (TextView) inflate.findViewById(R.id.four_list_item_theme);
            theme.setText(l.getTheme());
            inflate.setClickable(true);
            inflate.setFocusable(true);
            v=  inflate;
        }
        return v;
    }

    /*轮播页面初始化缓存*/
    public void initPlayNewsCache(AbSlidingPlayView playNews, String columnId, String columnName){
        // Uses the cached banner JSON under columnId+"News" unless it is empty or its stored
        // expire time has passed. An empty or unparsable expire time counts as not expired, so the
        // cache is shown.
        this.mSlidingPlayView=playNews;
        String news=SharePreferenceUtils.getValue(columnId+"News","");
        if (TextUtils.isEmpty(news)){
            getServerPlayNews(playNews,columnId,columnName);
        }else {
            try {
                String time=SharePreferenceUtils.getValue(columnId+"_expire_time","");
                boolean timeOver=judgeTimeIsOverdue(time);
                if (timeOver){
                    getServerPlayNews(playNews,columnId,columnName);
                }else {
                    refreshPlayView(news,columnName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /*获取服务轮播新闻*/
    public void getServerPlayNews(final AbSlidingPlayView playView, final String columnId, final String columnName) {
        // Stores the banner view so refreshPlayView, which uses the field, draws into this one.
        this.mSlidingPlayView=playView;
        RequestParams params = new RequestParams();
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        } else {
            params.addBodyParameter("uid", "0");
        }
        params.addBodyParameter("column_id", columnId);

        WebUtils.sendPostMethodRequest("http://api.union-app.example/apiv2/api/info/pushlist", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    System.out.println(obj.toString());
                    // getString throws when return_code is missing, and the catch below swallows
                    // it. Only I0001 updates the cache and the banner.
                    if ("I0001".equals(obj.getString("return_code"))) {
                        Object opt = obj.opt("list");
                        // The list is cached as its JSON text, the same form refreshPlayView
                        // parses on a cache hit, together with the server's expire_time.
                        SharePreferenceUtils.writeDefData(columnId+"News",opt.toString());
                        SharePreferenceUtils.writeDefData(columnId+"_expire_time",obj.optString("expire_time"));
                        refreshPlayView(opt.toString(),columnName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
            }
        });
    }

    /*刷新轮播新闻*/
    private void refreshPlayView(String news,final String columnName) throws JSONException {
        // Null or empty text, or a list with no items, leaves the banner as it is.
        if (!"".equals(news)&&news!=null){
            newsPlay = BookIndexFunction.getListFromJson(news);
            if (newsPlay!=null&&newsPlay.size()!=0){
                FrameLayout.LayoutParams mAbsListViewParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT);
                // The banner height is the screen width divided by 1.78 and truncated, so a
                // 1080-pixel-wide screen gives 606.
                mSlidingPlayView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,(int) (CommonUtils.getScreenWidth(mContext)/1.78)
                       ));
                // Playback stops and old pages are removed before one image view is added per
                // item, so repeated refreshes do not stack pages.
                mSlidingPlayView.stopPlay();
                mSlidingPlayView.removeAllViews();
                for (final BookIndexFunction f : newsPlay) {
                    SimpleDraweeView fresco = new SimpleDraweeView(mContext);
                    fresco.setLayoutParams(mAbsListViewParams);
                    fresco.setImageURI(Uri.parse(f.getIconName()));
                    mSlidingPlayView.addView(fresco);
                }
                mSlidingPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        // Looks up the index in newsPlay from the latest refresh, which matches
                        // the order the image views were added.
                        BookIndexFunction b = newsPlay.get(i);
                        Intent itent = new Intent(mContext, NewsActivity.class);
                        itent.putExtra("title", columnName);
                        itent.putExtra("url", b.getUrl());
                        if (App.app.getMemberInfo() != null) {
                            itent.putExtra("uid", App.app.getUid());
                        } else {
                            itent.putExtra("uid", "0");
                        }
                        itent.putExtra("news_title",b.getMenuName());
                        itent.putExtra("img_url",b.getIconName());
                        itent.putExtra("code",b.getId());
                        // Items with an empty URL do nothing on click.
                        if (!"".equals(b.getUrl()))
                            mContext.startActivity(itent);
                    }
                });
                mSlidingPlayView.startPlay();
            }
        }

    }

    /**
     * Signed-in users open the message screen; guests get a login toast and the login screen
     * instead.
     */
    public static void skipToMessageInterface(Context context){
        Intent intent=new Intent();
        if (App.app.getMemberInfo() != null) {
            intent.setClass(context, BookIndexMessageActivity.class);
        } else {
            Toast.makeText(context, "请登录！", Toast.LENGTH_SHORT).show();
            intent.setClass(context, LoginActivity_.class);
        }
        context.startActivity(intent);

    }

    /*判断时间是否过期*/
    public boolean judgeTimeIsOverdue(String time){
        // Returns true only when time parses as yyyy-MM-dd HH:mm:ss and now is strictly after it.
        // Empty or unparsable input returns false, which the cache callers treat as still fresh.
        if (!TextUtils.isEmpty(time)){
            try {
                Date nowDate=getNowDate();
                Date overDate=getDateForStr(time);
                if (nowDate!=null&&overDate!=null){
                    return  nowDate.after(overDate);//判断过期
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
     return  false;
    }

    /**
     * Shared pattern for expire times and the current time, so both sides of the comparison are
     * parsed alike.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Date getNowDate() throws ParseException {
        // The current time goes through DateUtils' string form and back through formatter, so that
        // string must follow the same pattern. Otherwise the ParseException reaches
        // judgeTimeIsOverdue, which returns false.
        String nowDate=DateUtils.getCurrentDateTime();
        return  formatter.parse(nowDate);
    }
    private Date getDateForStr(String time) throws ParseException {
        if (TextUtils.isEmpty(time)&&time==null){
            return  null;
        }
        return  formatter.parse(time);
    }

    /*友盟分享*/
    public static void shareWechat(Context context, Activity activity,String title, String url, String img,final int type){
        // Type 1 targets SHARE_MEDIA.WEIXIN with text only, and type 2 targets WEIXIN_CIRCLE with
        // text and title, both with the same prefix. Any other type sets no platform or text. The
        // image and target URL are attached in every case.
        ShareAction shareAction=new ShareAction(activity);
        ProgressHUD mProgress = CommonUtils.createProgressDialog(context, "正在加载", true);
        // The dialog is handed to the share SDK through the static Config.dialog, so each call
        // replaces the previous one.
        Config.dialog=mProgress;
        if (type==1){
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            shareAction.withText("[劳动者驿站]"+title);
        }else if (type==2){
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            shareAction.withText("[劳动者驿站]"+title);
            shareAction.withTitle("[劳动者驿站]"+title);
        }
        shareAction.withMedia(new UMImage(context,img));
        shareAction.withTargetUrl(url);
        // The result callbacks only log; the user sees nothing from them.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                LogUtils.d("分享成功-------------------------------------》");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                LogUtils.d("分享失败-------------------------------------》");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                LogUtils.d("分享取消-------------------------------------》");
            }
        });
        shareAction.share();
    }

    /*Toast 提示*/
    public void showToast(Context context,String msg,boolean isLong){
        // isLong picks LENGTH_LONG, otherwise LENGTH_SHORT.
        if (isLong){
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

    }
    /*转换common值*/
    public static String changeModel(String param){
        // The checks run one after another rather than as else-if, but every replacement is digits
        // or empty and matches no later label, so at most one mapping applies. For example, 困难帮扶
        // becomes 305. Unlisted labels come back unchanged, and null stays null.
        if ("不限".equals(param) || "".equals(param)) {
            param = "";
        }
        if ("互助保障介绍".equals(param)) {
            param = "309";
        }
        if ("保障计划与政策".equals(param)) {
            param = "310";
        }

        if ("困难帮扶".equals(param)) {
            param = "305";
        }

        if ("工会法律援助".equals(param)) {
            param = "302";
        }

        if ("政府法律援助".equals(param)) {
            param = "303";
        }
        if ("参考案例".equals(param)) {
            param = "304";
        }
        if ("实事项目".equals(param)) {
            param = "297";
        }

        if ("组织建设".equals(param)) {
            param = "298";
        }

        if ("民主管理".equals(param)) {
            param = "299";
        }

        if ("集体协商".equals(param)) {
            param = "300";
        }
        if ("综合".equals(param)) {
            param = "285";
        }
        if ("劳动关系".equals(param)) {
            param = "286";
        }

        if ("工作时间和休假".equals(param)) {
            param = "287";
        }

        if ("劳动报酬".equals(param)) {
            param = "288";
        }

        if ("社会保障".equals(param)) {
            param = "289";
        }
        if ("福利待遇".equals(param)) {
            param = "290";
        }
        if ("劳动安全卫生".equals(param)) {
            param = "291";
        }

        if ("就业与失业管理".equals(param)) {
            param = "292";
        }

        if ("劳动保障监察".equals(param)) {
            param = "293";
        }

        if ("劳动争议处理".equals(param)) {
            param = "294";
        }
        if ("图表数据与历史劳动关系".equals(param)) {
            param = "295";
        }
        if ("法律法规".equals(param)) {
            param = "312";
        }
        if ("典型案例".equals(param)) {
            param = "313";
        }
        if ("特色活动".equals(param)) {
            param = "314";
        }

        return param;
    }

    /*生成个人二维码*/
    public static void createUserCodeBm(int width,int height, ImageView ivUserCode){
        // Nothing is drawn when no member is signed in.
        MemberInfo memberInfo = App.app.getMemberInfo();
        if (memberInfo!=null){
            // The QR payload is id, username, id card, member card and mobile, joined by commas.
            StringBuilder sb=new StringBuilder();
            sb.append(memberInfo.getId());
            sb.append(","+memberInfo.getUsername());
            sb.append(","+memberInfo.getId_card());
            sb.append(","+memberInfo.getMember_card());
            sb.append(","+memberInfo.getMobile());
            QRCodeWriter writer=new QRCodeWriter();
            try {
                writer.encode(sb.toString(), BarcodeFormat.QR_CODE,width,height);
                //生成二维码
                Hashtable<EncodeHintType, String> hst= new Hashtable<EncodeHintType, String>();
                // The UTF-8 hint lets non-ASCII field values be encoded in the code.
                hst.put(EncodeHintType.CHARACTER_SET,"utf-8");
                BitMatrix bit=new QRCodeWriter().encode(sb.toString(), BarcodeFormat.QR_CODE, width, height,hst);
                int s[]=new int[width*height];
                // Fills a row-major pixel array: bit (t, a) lands at width*a+t, so with width 200,
                // row 2 and column 5 give index 405. Set modules become opaque black 0xff000000,
                // the rest -1, which is opaque white.
                for (int a=0;a<height;a++){
                    for (int t=0;t<width;t++){
                        if (bit.get(t,a)){
                            s[width*a+t]=0xff000000;
                        }else {
                            s[width*a+t]=-1;
                        }
                    }
                }
                //生成图片
                Bitmap im=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
                // The stride equals width, matching the row-major layout filled above.
                im.setPixels(s,0,width,0,0,width,height);
                ivUserCode.setImageBitmap(im);
            } catch (WriterException e) {
                e.printStackTrace();
            }


        }
    }

    /*关闭加载*/
    public static  void  listViewOnLoad(XListView listView){
        // Ends both the refresh and load-more states, so it can close whichever one started the
        // request, and labels the header time.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
    /*初始化ListView缓存*/
    public void initListCache(XListView listView,String columnId,String columnName) {
        // Each column uses three keys: list JSON, server expire time and local refresh time. A
        // non-empty, unexpired cache is shown with its saved refresh time and no request.
        // Otherwise the server is queried.
        String listStr=SharePreferenceUtils.getValue(columnId+"listCache","");
        String expireTime=SharePreferenceUtils.getValue(columnId+"expireTime","");
        String refreshDate=SharePreferenceUtils.getValue(columnId+"refreshDate","");
        if (!TextUtils.isEmpty(listStr)){
            boolean timeIsOverdue=judgeTimeIsOverdue(expireTime);
            if (timeIsOverdue){
                infoQuerylistPublic(listView,columnId,columnName);
            }else {
                try {
                    // Appends to the public item list, which is empty only on a new instance or
                    // right after a page-1 server load.
                    refreshList(listView,listStr,columnName);
                    if (!TextUtils.isEmpty(refreshDate)){
                        listView.setRefreshTime(refreshDate);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            infoQuerylistPublic(listView,columnId,columnName);
        }


    }

    /*公共数据列表获取*/
   public void  infoQuerylistPublic(XListView listView,final String columnId,final String columnName){
       // Keeps the view for the callback and for notifyList. The current pageIndex is sent
       // unchanged, so callers set the page before calling.
       this.listView=listView;
       showProgressDialog();
       RequestParams params=new RequestParams();
       if (App.app.getMemberInfo()!=null){
           params.addBodyParameter("uid",App.app.getUid());
       }else {
           params.addBodyParameter("uid","0");
       }
       params.addBodyParameter("register_id",App.app.getRegId());
       params.addBodyParameter("vid",App.app.getVersionName());
       params.addBodyParameter("column_id",columnId);
       params.addBodyParameter("page",pageIndex+"");
       WebUtils.doPost("http://api.union-app.example/apiv2/api/info/querylist", params, new IOAuthCallBack() {
           @Override
           public void getIOAuthCallBack(String result) {
               dismissProgressDialog();
               try {
                   JSONObject obj=new JSONObject(result);
                   if ("I0001".equals(obj.optString("return_code"))){
                      Object listObj= obj.opt("list");
                       // Only page 1 clears the items and rewrites the list cache, so the cache
                       // holds just the first page and later pages are appended.
                       if (pageIndex==1){
                           itemsPublic.clear();
                           SharePreferenceUtils.writeDefData(columnId+"listCache",listObj.toString());
                       }
                       refreshList(IdenticalUtils.this.listView,listObj.toString(),columnName);
                       // Expire time and local refresh time are saved after every successful page,
                       // whatever its number.
                       SharePreferenceUtils.writeDefData(columnId+"expireTime",obj.optString("expire_time"));
                       SharePreferenceUtils.writeDefData(columnId+"refreshDate", DateUtils.getCurrentDateTime());
                       listViewOnLoad(IdenticalUtils.this.listView);
                   }else if ("I0005".equals(obj.optString("return_code"))){
                       Toast.makeText(mContext,"已加载全部！",Toast.LENGTH_SHORT).show();
                       IdenticalUtils.this.listView.stopLoadMore();
                   }else {
                       Toast.makeText(mContext,obj.optString("return_msg"),Toast.LENGTH_SHORT).show();
                       listViewOnLoad(IdenticalUtils.this.listView);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
                   listViewOnLoad(IdenticalUtils.this.listView);
               }

           }

           @Override
           public void onFailure(HttpException e, String s) {
               // On failure the dialog closes and both list states stop; the items stay as they
               // were.
               dismissProgressDialog();
               listViewOnLoad(IdenticalUtils.this.listView);
           }
       });
   }
    /*刷新数据*/
    private void refreshList(XListView listView, String listObj, final String columnName) throws JSONException {
        this.listView=listView;
        if (!"".equals(listObj)&&listObj!=null){
            // Parses listObj as a JSON array and appends one IndexListFunction per element; bad
            // JSON throws to the caller.
            JSONArray array=new JSONArray(listObj);
            if (array!=null) {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.optJSONObject(i);
                    itemsPublic.add(IndexListFunction.getObjectFromJson(object.toString()));
                }
                notifyList();
                // The listener is set again on each refresh and reads the item list at click time,
                // so it also covers rows added later.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions shift down by one before indexing, so position 1 opens the
                        // first item.
                        IndexListFunction indexList = itemsPublic.get(position - 1);
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewsActivity.class);
                        intent.putExtra("title", columnName);
                        intent.putExtra("url", indexList.getDetailUrl());
                        // Only the first image, if any, is passed to the detail screen.
                        if (indexList.getImgUrls().size()!=0){
                            intent.putExtra("img_url",indexList.getImgUrls().get(0));
                        }
                        intent.putExtra("news_title",indexList.getContent());
                        if (App.app.getMemberInfo() != null) {
                            intent.putExtra("uid", App.app.getUid());
                        } else {
                            intent.putExtra("uid", App.app.getRegId());
                        }
                        intent.putExtra("code",indexList.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }
    /*刷新数据*/
    private void notifyList() {
        // The first call builds an adapter over the public item list and attaches it to the list
        // view. Later calls hand back the same list and redraw. If getLoadMoreDataSearch already
        // set the adapter, that one is reused and its list is replaced.
        if (adapter == null) {
            adapter = new IndexGatherListAdapter(itemsPublic,mContext);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(itemsPublic);
            adapter.notifyDataSetChanged();
        }
    }
}
