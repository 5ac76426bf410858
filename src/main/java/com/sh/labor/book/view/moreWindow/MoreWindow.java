/*
 * Full-width popup over the activity with a blurred screenshot as background, holding two 3-column
 * grids: the user's columns and recommended columns, both filled from one request. Expected order
 * is construct, init() to size the window and prepare the blur, showMoreWindow(anchor) to inflate,
 * show and load, and destroy() to release the bitmaps. The blurred bitmap is cached in overlay, so
 * later shows reuse the first capture. Cached and network responses both pass through
 * analyzeColumnData, which replaces the list contents in place. The edit button hands control to
 * the hosting MainActivity.
 */
package com.sh.labor.book.view.moreWindow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.yjt.YjtMyColumnAdapter;
import com.sh.labor.book.model.yjt.ParentColumnModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MoreWindow extends PopupWindow implements View.OnClickListener {


    private String TAG = MoreWindow.class.getSimpleName();
    /**
     * 状态栏高度
     */
    private int statusBarHeight;
    private int mHeight;

    /**
     * mBitmap is the decor view's drawing cache, while overlay is the shrunk, blurred copy kept
     * between calls. Both are cleared by destroy.
     */
    private Bitmap mBitmap = null;
    private Bitmap overlay = null;

    /**
     * Must be a MainActivity for the edit button to work, since onClick casts it.
     */
    private Activity mContext;
    private XRecyclerView recyclerList;
    //推荐栏目列表
    private RecyclerView tjRecycler;
    //我的栏目
    public ArrayList<ParentColumnModel.ColumnModel.ColumnChildModel> columnList;
    private YjtMyColumnAdapter columnAdapter;
    private ArrayList<ParentColumnModel.ColumnModel.ColumnChildModel> tjColumnList;
    private YjtMyColumnAdapter tjColumnAdapter;


    /**
     * Shown by getMyColumnData(false) and dismissed on any response or error.
     */
    private SweetAlertDialog mwLoading;

    /**
     * Only stores the activity and builds the dialog; size and content come from init and
     * showMoreWindow.
     */
    public MoreWindow(Activity context) {
        this.mContext = context;
        mwLoading = CommonUtils.getLoadingDialog(mContext, "正在加载..");
    }


    /**
     * Width is the screen width in pixels and height fills the parent. Calling blur here fills the
     * cache, so showMoreWindow draws the stored bitmap.
     */
    public void init() {
//        计算状态栏高度
        Rect frame = new Rect();
        // The top of the visible display frame is taken as the status bar height.
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

//      得到屏幕的宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

//        设置弹框的背景模式为模糊效果
        blur();
    }

    //模糊效果
    private Bitmap blur() {

        // Returns the cached result, so the background shows the screen as it was at the first
        // call until destroy clears overlay.
        if (overlay != null) {
            return overlay;
        }
        long startMs = System.currentTimeMillis();

        View view = mContext.getWindow().getDecorView();
        // The drawing cache stays enabled after this, and destroy turns it off again.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();

//      //设置缩放比例
        float scaleFactor = 8f;
        //设置模糊半径
        float radius = 70;
//      获取原始图片的宽高
        int width = mBitmap.getWidth();
        // With scaleFactor 8, a 1080×1920 capture gives a 135×240 overlay. The int cast truncates,
        // so a width of 1085 also gives 135.
        int height = mBitmap.getHeight();
/* 创建等比例缩小后的图片 */
        overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_8888);
//      创建一张画布并指定图片到画布上,原始图片将以一定的比例缩放
        Canvas canvas = new Canvas(overlay);

//      缩放画布
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);

        // The canvas is scaled by 1/8, so drawing the full capture at 0,0 fills the small bitmap.
        // The filter flag smooths the downscale.
        Paint paint = new Paint();
//      滤波器被用来使位图有滤镜效果，如图片抖动和双线插值，缺点是双线插值滤镜会使图片变得有些模糊
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

//      将原图按缩放比例绘制到画布上
        canvas.drawBitmap(mBitmap, 0, 0, paint);

//      对图像进行模糊处理
        overlay = FastBlur.doBlur(overlay, (int) radius, true);

//      查看耗时
        Log.i(TAG, "blur time is:" + (System.currentTimeMillis() - startMs));
        // Blurring the shrunk image keeps the radius-70 pass cheap, and the small bitmap is
        // stretched when used as the background.
        return overlay;
    }

    /**
     * Content is inflated anew on each call, so initData rebuilds the grids and adapters. v serves
     * only as the token for showAtLocation at the bottom with no offset.
     */
    public void showMoreWindow(View v) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.center_music_more_window, null);
        this.setContentView(layout);
        layout.findViewById(R.id.yjt_right_edit).setOnClickListener(this);
        tvRightEdit = (TextView) layout.findViewById(R.id.yjt_right_edit);
        final ImageView close = (ImageView) layout.findViewById(R.id.center_music_window_close);
        final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin = 200;
        param.leftMargin = 18;


        // The animation style is set before showAtLocation so that the show uses it.
        this.setAnimationStyle(R.style.popwin_anim_style);

        recyclerList = (XRecyclerView) layout.findViewById(R.id.yjt_recycler);
        tjRecycler = (RecyclerView) layout.findViewById(R.id.tj_recycler);


        //关闭弹窗
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts while showing, so a repeated tap does nothing after dismissal.
                if (MoreWindow.this.isShowing()) {
                    startPropertyAnim(close, 0);
                    MoreWindow.this.dismiss();
                }
            }
        });

        // Opening spins the close icon from 0 to 135 degrees over 600 ms.
        startPropertyAnim(close, 135);

        // If init was not called, blur computes the bitmap here on first show.
        this.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blur()));
        this.setOutsideTouchable(true);
        // Focusable together with outside-touchable and a background lets a touch outside the
        // popup or the back key dismiss it.
        this.setFocusable(true);
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Data loading starts after the recyclers were found above, so initData can bind them.
        initData();
    }

    private void initData() {
        showMyHobby();
    }


    /**
     * 初始化兴趣爱好栏目
     */
    public void showMyHobby() {
        // Creates fresh empty lists and adapters, so both grids stay empty until the response
        // arrives.
        GridLayoutManager glm = new GridLayoutManager(mContext, 3);
        recyclerList.setLayoutManager(glm);
        //设置不上拉和下拉
        recyclerList.setPullRefreshEnabled(false);
        recyclerList.setLoadingMoreEnabled(false);

        columnList = new ArrayList<>();
        tjColumnList = new ArrayList<>();
        columnAdapter = new YjtMyColumnAdapter(R.layout.my_column_item, columnList);
        columnAdapter.setContext(mContext);
        recyclerList.setAdapter(columnAdapter);

        GridLayoutManager gl = new GridLayoutManager(mContext, 3);
        tjColumnAdapter = new YjtMyColumnAdapter(R.layout.my_column_item, tjColumnList);
        tjColumnAdapter.setContext(mContext);
        tjRecycler.setLayoutManager(gl);
        tjRecycler.setAdapter(tjColumnAdapter);

        // Passing false makes the request show the loading dialog.
        getMyColumnData(false);
    }

    /**
     * 获取栏目
     *
     * @param loading 为true时不显示加载框
     */
    public void getMyColumnData(boolean loading) {
        if (!loading)
            mwLoading.show();
        // The path is resolved to a full URL by WebUtils.getRequestUrl.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/InterestTagsApi/GetCustomerMenuInfoById"));

        // When a cached copy exists, both the cache and the network results are parsed, and the
        // later one replaces the earlier lists.
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                analyzeColumnData(result);
            }

            @Override
            public void onNetWorkData(String result) {
                analyzeColumnData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mwLoading.dismiss();
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    /**
     * Dismisses the dialog first, whatever the result. An empty result is ignored. A return_code
     * other than SUCCESS_ID shows return_msg as a toast, and parse errors are only printed.
     */
    private void analyzeColumnData(String result) {
        mwLoading.dismiss();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    JSONObject resultObj = obj.optJSONObject("result");
                    // customer_menu_list feeds the user's grid and hot_menu_list feeds the
                    // recommended grid.
                    List<ParentColumnModel.ColumnModel.ColumnChildModel> list = ParentColumnModel.ColumnModel.ColumnChildModel.getChildColumnListAsJson(resultObj.optJSONArray("customer_menu_list"));
                    List<ParentColumnModel.ColumnModel.ColumnChildModel> tjDataList = ParentColumnModel.ColumnModel.ColumnChildModel.getChildColumnListAsJson(resultObj.optJSONArray("hot_menu_list"));
                    initColumnData(list, false);
                    initColumnData(tjDataList, true);
                } else {
                    Toast.makeText(mContext, obj.optString("return_msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 数据初始化到栏目列表
     *
     * @param list       获取的数据
     * @param isTjColumn 是否为推荐栏目
     */
    private void initColumnData(List<ParentColumnModel.ColumnModel.ColumnChildModel> list, boolean isTjColumn) {
        // A null list leaves that grid unchanged, while an empty list clears it.
        if (list != null) {
            if (!isTjColumn) {
                // Refills the same list instance the adapter already holds, then hands it back
                // through setNewData.
                columnList.clear();
                columnList.addAll(list);
                if (columnAdapter != null) {
                    columnAdapter.setNewData(columnList);
                } else {
                    columnAdapter = new YjtMyColumnAdapter(R.layout.my_column_item, columnList);
                    columnAdapter.setContext(mContext);
                    recyclerList.setAdapter(columnAdapter);
                }
            } else {
                tjColumnList.clear();
                tjColumnList.addAll(list);
                if (tjColumnAdapter != null) {
                    tjColumnAdapter.setNewData(tjColumnList);
                } else {
                    tjColumnAdapter = new YjtMyColumnAdapter(R.layout.my_column_item, tjColumnList);
                    tjColumnAdapter.setContext(mContext);
                    tjRecycler.setAdapter(tjColumnAdapter);
                }
            }
        }
    }

    /**
     * 关闭按钮旋转效果
     */
    private void startPropertyAnim(final View v, float rataion) {

        // Always starts from 0 degrees, whatever the view's current rotation.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0f, rataion);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animator.start();
    }

    /**
     * Set in showMoreWindow to the same view that carries this click listener.
     */
    TextView tvRightEdit;

    @Override
    public void onClick(View v) {
        // Only the edit button is handled.
        switch (v.getId()) {
            case R.id.yjt_right_edit:
                ((MainActivity) mContext).startEditColumn();
                break;
        }
    }

    /**
     * Call only after dismissing, because the background may still draw the recycled overlay.
     * Nulling overlay makes the next blur recapture the screen. System.gc only requests a
     * collection.
     */
    public void destroy() {

        if (overlay != null) {
            overlay.recycle();
            overlay = null;
            System.gc();
        }

        // The capture belongs to the decor view's drawing cache, so it is released by turning that
        // cache off rather than recycled here.
        if (mBitmap != null) {
            mContext.getWindow().getDecorView().setDrawingCacheEnabled(false);
            mBitmap = null;
            System.gc();
        }
    }
}
