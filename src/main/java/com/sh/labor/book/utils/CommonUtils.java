package com.sh.labor.book.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bratevel.common.base.BratevelSdk;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.common.CommonNoticeFormActivity;
import com.sh.labor.book.activity.common.CommonScheduleActivity;
import com.sh.labor.book.activity.fwz.AxmmHouseShowActivity;
import com.sh.labor.book.activity.fwz.FmzlFormActivity;
import com.sh.labor.book.activity.fwz.JsJlsbFormActivity;
import com.sh.labor.book.activity.ght.wywq.WywqInfoGatheringActivity;
import com.sh.labor.book.fragment.CommonListFragment;
import com.sh.labor.book.fragment.column.fragments.PyqTopicFragment;
import com.sh.labor.book.fragment.jyc.JycBmFragment;
import com.sh.labor.book.fragment.jyc.JycXlFragment;
import com.sh.labor.book.fragment.jyc.XlzsFragment;
import com.sh.labor.book.fragment.my.CollectionNextFragment;
import com.sh.labor.book.fragment.skt.SktActivityBookListFragment;
import com.sh.labor.book.fragment.skt.SktBookListFragment;
import com.sh.labor.book.fragment.skt.SktInfoFragment;
import com.sh.labor.book.fragment.skt.SktTopBookListFragment;
import com.sh.labor.book.model.MmHouseInfo;
import com.sh.labor.book.model.my.MySqListModel;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.PromptDialog;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.good.GoodView;
import com.sh.labor.book.view.guideView.Guide;
import com.sh.labor.book.view.guideView.GuideBuilder;
import com.sh.labor.book.view.guideView.MyComponent;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.youth.banner.Banner;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Helpers shared by the screens: dialogs, option pickers, date and time pickers, fragment lists
 * of the tab screens, unit and code conversions, read marks, and the requests several screens
 * share (SMS code, application status, love-hut check, likes and collects). The static helpers
 * use the application; the instance helpers use the context given to the constructor.
 */
public class CommonUtils {

    private static final String TAG = "sgs";

    /**
     * Options of the last picker built by a getXxxPickerView factory; a picker's listener reads
     * the chosen option from here by its index.
     */
    public static ArrayList<ProvinceBean> sexProvinceBeanList = new ArrayList<>();

    /** Shanghai districts, in the order of the district pickers; an option's id is its index. */
    private static final String[] QX_NAMES = {"黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区",
            "杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "松江区", "青浦区", "奉贤区", "崇明县"};

    private Context mContext;

    public CommonUtils(Context context) {
        this.mContext = context;
    }

    //-----------------------------------------资源与单位-----------------------------------------------

    public static String getStringResource(int resId) {
        return SgsApplication.getContext().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static Resources getResources() {
        return SgsApplication.getContext().getResources();
    }

    /** The drawable with its bounds set to its own size, ready for setCompoundDrawables. */
    public static Drawable getResDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    //-----------------------------------------数字、日期与代码-----------------------------------------------

    /** Rounds to two decimals, e.g. 3.14159 gives 3.14. */
    public static double formatDouble(double d) {
        return IdenticalUtils.formatDouble(d);
    }

    /** v1 / v2 rounded half up to scale decimals; 0 when v2 is 0. */
    public static double div(int v1, int v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Two digits with a leading zero below 10, e.g. 5 gives "05" and 12 gives "12". */
    public static String parseNum(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    /** The date part of a date-time text, e.g. "1990-01-05 00:00:00" or "1990-01-05T00:00:00" gives "1990-01-05". */
    public static String formatDate(String date) {
        if (TextUtils.isEmpty(date) || "null".equals(date)) {
            return "";
        }
        int end = date.indexOf('T');
        if (end < 0) {
            end = date.indexOf(' ');
        }
        return end > 0 ? date.substring(0, end) : date;
    }

    /** Shows the picked date on button as yyyy-MM-dd; monthOfYear is zero-based as the pickers give it. */
    public static void setDateToBtn(int year, int monthOfYear, int dayOfMonth, Button button) {
        button.setText(year + "-" + parseNum(monthOfYear + 1) + "-" + parseNum(dayOfMonth));
    }

    /** Overtime pay multiple for a yyyy-MM-dd date: 3 on statutory holidays, 2 on rest days, 1.5 on working days. */
    public double checkFixWeekDay(String date) throws ParseException {
        return new IdenticalUtils(mContext).checkFixWeekDay(date);
    }

    /** Sex code of the profile: 1 男, 0 女. */
    public static String code2sex(int code) {
        return code == 1 ? "男" : code == 0 ? "女" : "";
    }

    public static int sex2code(String sex) {
        return "男".equals(sex) ? 1 : 0;
    }

    /** Yes/no code of the profile: 1 是, 0 否. */
    public static String code2TF(int code) {
        return code == 1 ? "是" : "否";
    }

    public static int TF2code(String text) {
        return "是".equals(text) ? 1 : 0;
    }

    /** District of the profile: its code is the district's index; a name is shown as it is. */
    public static String code2qx(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        try {
            int index = Integer.parseInt(code);
            if (index >= 0 && index < QX_NAMES.length) {
                return QX_NAMES[index];
            }
        } catch (NumberFormatException e) {
            // not a code: the server already holds the name
        }
        return code;
    }

    public static String qx2Code(String name) {
        for (int i = 0; i < QX_NAMES.length; i++) {
            if (QX_NAMES[i].equals(name)) {
                return String.valueOf(i);
            }
        }
        return name;
    }

    //-----------------------------------------设备、缓存与日志-----------------------------------------------

    public static ACache getAcache() {
        return ACache.get(SgsApplication.getContext());
    }

    /**
     * A stable id of this install: the system's ANDROID_ID, or a random id kept in the cache when
     * the system gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            ACache cache = ACache.get(context);
            id = cache.getAsString("device_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                cache.put("device_id", id);
            }
        }
        return id;
    }

    /** Root folder of downloaded files (books, update packages). */
    public static File getFilePath(Context context) {
        return new File(FileUtils.getSDCardPrivateParentPath(context));
    }

    public static void printLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void showToast(String msg) {
        Toast.makeText(SgsApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Marks a list item as read; read titles are shown grey. */
    public static void setClickStatus(String id) {
        getAcache().put("click_status_" + id, "1");
    }

    public static boolean getClickStatus(String id) {
        return getAcache().getAsString("click_status_" + id) != null;
    }

    //-----------------------------------------视图-----------------------------------------------

    public static boolean viewIsVisible(TextView view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** A thumbnail of the image file, decoded at reduced size and cropped to width x height. */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int beWidth = width > 0 ? options.outWidth / width : 1;
        int beHeight = height > 0 ? options.outHeight / height : 1;
        options.inSampleSize = Math.max(1, Math.min(beWidth, beHeight));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** On-screen rectangles of the recycler's items in adapter order; an item not laid out gets an empty rectangle. */
    public ArrayList<Rect> getRecyclerImgListRect(RecyclerView recyclerView) {
        ArrayList<Rect> rects = new ArrayList<>();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            Rect rect = new Rect();
            View view = manager == null ? null : manager.findViewByPosition(i);
            if (view != null) {
                view.getGlobalVisibleRect(rect);
            }
            rects.add(rect);
        }
        return rects;
    }

    /** Slides a bar in from below. */
    public Animation getShowAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        return animation;
    }

    /** Slides a bar out downwards. */
    public Animation getHideAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        return animation;
    }

    /** Like (0 not liked, 1 liked) and collect (3 not collected, 4 collected) icons of the detail pages. */
    public Drawable getZanOrCollectDrawable(int type) {
        int resId;
        if (type == 0) {
            resId = R.mipmap.praise_hui;
        } else if (type == 1) {
            resId = R.mipmap.praise_hui_pressed;
        } else if (type == 3) {
            resId = R.mipmap.collect_hui;
        } else {
            resId = R.mipmap.collect_hui_pressed;
        }
        return getResDrawable(resId);
    }

    /** Banners of the column pages: 16:9, pictures with titles, circle indicator, autoplay. */
    public static void setBannerAttribute(Context context, Banner banner) {
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        if (params != null) {
            params.height = getScreenWidth(context) * 9 / 16;
            banner.setLayoutParams(params);
        }
        banner.setBannerStyle(4);
        banner.setIndicatorGravity(7);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
    }

    /** The thin "belt" banner under the home banner: a quarter of the screen width high. */
    public static void setYaoDaiAttribute(Context context, Banner banner) {
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        if (params != null) {
            params.height = getScreenWidth(context) / 4;
            banner.setLayoutParams(params);
        }
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
    }

    /**
     * Shows a one-step guide that highlights target with component; once dismissed, status is
     * stored under itself as key so the guide is not shown again.
     */
    public void showGuide(Activity activity, MyComponent component, View target, final String status) {
        if (target == null || activity == null || activity.isFinishing()) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setTargetView(target);
        builder.addComponent(component);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                getAcache().put(status, status);
            }
        });
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(activity);
    }

    //-----------------------------------------对话框-----------------------------------------------

    /** A spinner dialog with message; not shown yet. */
    public static ProgressHUD createProgressDialog(Context context, String message, boolean cancelable) {
        ProgressHUD hud = new ProgressHUD(context);
        hud.setMessage(message);
        hud.setCancelable(cancelable);
        hud.setCanceledOnTouchOutside(false);
        return hud;
    }

    public static PromptDialog createDialog(Context context, String title, String message,
                                            PromptDialog.OnClickListener okListener,
                                            PromptDialog.OnClickListener cancelListener) {
        return new PromptDialog(context, title, message, okListener, cancelListener);
    }

    /** A loading dialog with title; not shown yet. */
    public static SweetAlertDialog getLoadingDialog(Context context, String title) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(title);
        dialog.setCancelable(false);
        return dialog;
    }

    /** "温馨提示" with content, 确定 (confirmListener) and 取消 (closes). */
    public static SweetAlertDialog getConfirmDialog(Context context, String content,
                                                    SweetAlertDialog.OnSweetClickListener confirmListener) {
        return getConfirmDialog(context, "温馨提示", content, "确定", "取消", confirmListener, null);
    }

    public static SweetAlertDialog getConfirmDialog(Context context, String title, String content, String confirmText,
                                                    String cancelText, SweetAlertDialog.OnSweetClickListener confirmListener) {
        return getConfirmDialog(context, title, content, confirmText, cancelText, confirmListener, null);
    }

    /** A question with two buttons; a null cancelListener makes the cancel button just close. */
    public static SweetAlertDialog getConfirmDialog(Context context, String title, String content, String confirmText,
                                                    String cancelText, SweetAlertDialog.OnSweetClickListener confirmListener,
                                                    SweetAlertDialog.OnSweetClickListener cancelListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.showCancelButton(true);
        dialog.setConfirmClickListener(confirmListener);
        dialog.setCancelClickListener(cancelListener != null ? cancelListener : new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        return dialog;
    }

    /** A notice with one button. */
    public static SweetAlertDialog getOnlyConfirmDialog(Context context, String title, String content, String confirmText,
                                                        SweetAlertDialog.OnSweetClickListener confirmListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(confirmText);
        dialog.showCancelButton(false);
        dialog.setConfirmClickListener(confirmListener);
        return dialog;
    }

    public static SweetAlertDialog getSuccessDialog(Context context, String title,
                                                    SweetAlertDialog.OnSweetClickListener confirmListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(title);
        dialog.setConfirmText("确定");
        dialog.setConfirmClickListener(confirmListener);
        return dialog;
    }

    /** An error notice; its button closes it. */
    public static SweetAlertDialog getErrorDialog(Context context, String title) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(title);
        dialog.setConfirmText("确定");
        return dialog;
    }

    public static CountDownButtonHelper getCountDownHelper(int times, int interval, TextView view, String defaultString) {
        return new CountDownButtonHelper(view, defaultString, times, interval);
    }

    public static void showDatePickerDialog(DatePickerDialog.OnDateSetListener listener, FragmentManager manager) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setYearRange(1950, 2036);
        dialog.show(manager, "datepicker");
    }

    public static void showTimePickerDialog(TimePickerDialog.OnTimeSetListener listener, FragmentManager manager) {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog dialog = TimePickerDialog.newInstance(listener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        dialog.show(manager, "timepicker");
    }

    //-----------------------------------------选项选择器-----------------------------------------------

    /** A picker of options titled title; the options also become sexProvinceBeanList. */
    private static OptionsPickerView<ProvinceBean> createPicker(Context context, String title, ArrayList<ProvinceBean> options) {
        sexProvinceBeanList = options;
        OptionsPickerView<ProvinceBean> pickerView = new OptionsPickerView<>(context);
        pickerView.setPicker(options);
        pickerView.setTitle(title);
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(0);
        return pickerView;
    }

    /** Options whose ids are their positions. */
    private static ArrayList<ProvinceBean> options(String... names) {
        ArrayList<ProvinceBean> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new ProvinceBean(names[i], i));
        }
        return list;
    }

    /** Two options whose ids are 1 (the first) and 0 (the second). */
    private static ArrayList<ProvinceBean> oneZeroOptions(String one, String zero) {
        ArrayList<ProvinceBean> list = new ArrayList<>();
        list.add(new ProvinceBean(one, 1));
        list.add(new ProvinceBean(zero, 0));
        return list;
    }

    public static OptionsPickerView getCommonPickerView(Context context, ArrayList<ProvinceBean> options) {
        return createPicker(context, "", options);
    }

    /** A picker without options yet (the caller sets them before each show) that reports to listener. */
    public static OptionsPickerView getCommonPickerView(Context context, ArrayList<ProvinceBean> options,
                                                        OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView<ProvinceBean> pickerView = createPicker(context, "", options == null ? new ArrayList<ProvinceBean>() : options);
        pickerView.setOnoptionsSelectListener(listener);
        return pickerView;
    }

    /** Sex: 男 (id 1), 女 (id 0). */
    public static OptionsPickerView getSexPickerView(Context context) {
        return createPicker(context, "性别", oneZeroOptions("男", "女"));
    }

    public static OptionsPickerView getSexPickerView1(Context context) {
        return getSexPickerView(context);
    }

    /** Education; the id is the code the forms send. */
    public static OptionsPickerView getXlPickerView(Context context) {
        return createPicker(context, "学历", options("小学", "初中", "中专", "高中", "大专", "本科", "硕士", "博士", "技校"));
    }

    public static OptionsPickerView getJszmXlPickerView(Context context) {
        return createPicker(context, "文化程度", options("本科", "硕士", "博士", "大专", "高中", "初中", "小学", "其他"));
    }

    public static OptionsPickerView getZzmmPickerView(Context context) {
        return createPicker(context, "政治面貌", options("群众", "团员", "党员"));
    }

    /** Shanghai districts; the id is the district's index. */
    public static OptionsPickerView getQxPickerView(Context context) {
        return createPicker(context, "区县", options(QX_NAMES));
    }

    /** Yes / no: 是 (id 1), 否 (id 0). */
    public static OptionsPickerView getTandFPickerView(Context context) {
        return createPicker(context, "", oneZeroOptions("是", "否"));
    }

    /** Professional title; the forms send the position plus one, which is the id here. */
    public static OptionsPickerView getZcPickerView(Context context) {
        ArrayList<ProvinceBean> list = new ArrayList<>();
        list.add(new ProvinceBean("技术员", 1));
        list.add(new ProvinceBean("初级", 2));
        list.add(new ProvinceBean("中级", 3));
        list.add(new ProvinceBean("高级", 4));
        return createPicker(context, "职称", list);
    }

    public static OptionsPickerView getJndjPickerView(Context context) {
        return createPicker(context, "技能等级", options("初级工", "中级工", "高级工", "技师", "高级技师"));
    }

    /** Nature of the employer, in the order of its codes. */
    public static OptionsPickerView getDwxzPickerView(Context context) {
        return createPicker(context, "单位性质", options("国有(国有控股)", "集体经济", "私营经济", "个体经济", "联营经济",
                "股份制", "中外合资", "外商独资", "港澳台投资", "其他"));
    }

    /** Whether the applicant comes from outside the city: the first option is 是. */
    public static OptionsPickerView getWlPickerView(Context context) {
        return createPicker(context, "是否外来务工人员", oneZeroOptions("是", "否"));
    }

    public static OptionsPickerView getZllxPickerView(Context context) {
        return createPicker(context, "专利类型", options("发明专利", "实用新型专利", "外观设计专利"));
    }

    public static OptionsPickerView getZslxPickerView(Context context) {
        return createPicker(context, "证书类型", options("国家职业资格证书", "专项职业能力证书"));
    }

    /** Kind of legal-aid request; id 4 is 其他. */
    public static OptionsPickerView getSqlxPickerView1(Context context) {
        return createPicker(context, "申请类别", options("劳动合同纠纷", "劳动报酬纠纷", "社会保险纠纷", "工伤待遇纠纷", "其他"));
    }

    public static OptionsPickerView getQZPickerView(Context context) {
        return createPicker(context, "求职状态", options("离职，可立即上岗", "在职，考虑换工作", "在职，暂不考虑", "应届毕业生"));
    }

    public static OptionsPickerView getGznxPickerView(Context context) {
        return createPicker(context, "工作年限", options("应届生", "1年以下", "1-3年", "3-5年", "5-10年", "10年以上"));
    }

    public static OptionsPickerView getYydjPickerView(Context context) {
        return createPicker(context, "英语等级", options("无", "大学英语四级", "大学英语六级", "英语专业四级", "英语专业八级"));
    }

    /** Household registration picker that writes the chosen option into textView itself. */
    public static void getPickerView(Context context, final TextView textView) {
        final ArrayList<ProvinceBean> list = options("沪籍(城市户口)", "沪籍(非城市户口)", "非沪籍(城市户口)", "非沪籍(非城市户口)");
        OptionsPickerView<ProvinceBean> pickerView = createPicker(context, "户籍", list);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                textView.setText(list.get(options1).getPickerViewText());
            }
        });
        pickerView.show();
    }

    //-----------------------------------------分页列表-----------------------------------------------

    /** One list page per column of the tab screen, each showing the column at its position. */
    public static List<Fragment> getCommonListFrags(int count, String type, int parentType) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            fragments.add(CommonListFragment.newInstance(i));
        }
        return fragments;
    }

    /** My collections: one page per tab (0 articles, 1 books). */
    public static List<Fragment> getCollectionListFrags(int count) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            fragments.add(CollectionNextFragment.newInstance(i));
        }
        return fragments;
    }

    /** Book kiosk tabs: books (with search), recommended, activities, ranking. */
    public static List<Fragment> getSktListFrags() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SktBookListFragment.newInstance(0));
        fragments.add(SktInfoFragment.newInstance(1));
        fragments.add(SktActivityBookListFragment.newInstance(2, 0));
        fragments.add(SktTopBookListFragment.newInstance(3));
        return fragments;
    }

    /** Decompression cabin tabs: knowledge, tests, counselling, massage, sign-up. */
    public static List<Fragment> getJycCommonListFrags() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new XlzsFragment());
        fragments.add(JycXlFragment.getInstance(1));
        fragments.add(JycXlFragment.getInstance(2));
        fragments.add(JycXlFragment.getInstance(3));
        fragments.add(new JycBmFragment());
        return fragments;
    }

    /** The group's topic lists: one per info type "1".."count". */
    public static List<PyqTopicFragment> getTopicListFrags(int count, String groupId, int titlesRes) {
        List<PyqTopicFragment> fragments = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            PyqTopicFragment fragment = new PyqTopicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", String.valueOf(i));
            bundle.putString("group_id", groupId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    //-----------------------------------------跳转-----------------------------------------------

    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Navigates to the point in the AMap app, or on AMap's web page when the app is not installed. */
    public static void goToNaviActivity(Context context, String lat, String lng, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
                + Uri.encode(context.getPackageName()) + "&poiname=" + Uri.encode(name)
                + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2"));
        intent.setPackage("com.autonavi.minimap");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://uri.amap.com/navigation?to="
                    + lng + "," + lat + "," + Uri.encode(name) + "&mode=car&src=" + Uri.encode(context.getPackageName())));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Login of the older screens. */
    public static void gotoLoginForLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity_.class);
        intent.putExtra("loginFlag", "info");
        context.startActivity(intent);
    }

    /** The magazine library's home, with the current user handed to it. */
    public static void jumpMagazine(Context context) {
        BratevelSdk.setLogined(context, magazineUserId());
        BratevelSdk.gotoSDKHome(context);
    }

    /** A magazine's page, or the library's home when magId is empty. */
    public static void jumpMagazine(Context context, String magId) {
        if (TextUtils.isEmpty(magId)) {
            jumpMagazine(context);
        } else {
            gotoMagDetail(context, magId);
        }
    }

    public static void gotoMagDetail(Context context, String magId) {
        BratevelSdk.setLogined(context, magazineUserId());
        BratevelSdk.gotoMagDetail(context, magId);
    }

    /** The user the magazine library knows: empty (its "not logged in") when no user is logged in, not "0". */
    private static String magazineUserId() {
        return SgsApplication.getsInstance().getUserInfo() == null ? "" : SgsApplication.getsInstance().getLoginUserId();
    }

    private void startActivity(Intent intent) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    private boolean canShowDialog() {
        return !(mContext instanceof Activity) || !((Activity) mContext).isFinishing();
    }

    //-----------------------------------------公共请求-----------------------------------------------

    /**
     * Sends an SMS code to mobile, after checking the number; on success the view counts down 60
     * seconds before another code can be asked for.
     */
    public void getCode(final TextView view, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            showToast(getStringResource(R.string.phone_is_null));
            return;
        } else if (!ValidationUtils.checkTelPhone(mobile)) {
            showToast(getStringResource(R.string.phone_is_error));
            return;
        }
        final SweetAlertDialog loading = getLoadingDialog(mContext, "正在获取验证码..");
        loading.show();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(WebUtils.SEND_SMS));
        params.addBodyParameter("sms_type", WebUtils.SMS_TYPE0);
        params.addBodyParameter("mobile", mobile);
        WebUtils.doPost(params, new Answer(loading) {
            @Override
            public void onSuccess(String result) {
                dismiss(loading);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt(WebUtils.STATUS_FLAG)) {
                        showToast("获取验证码成功!");
                        getCountDownHelper(60, 1, view, view.getText().toString()).start();
                    } else {
                        showToast(obj.optString(WebUtils.STATUS_MSG));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getStringResource(R.string.net_work_error));
                }
            }
        });
    }

    /**
     * Opens the service of an application type (Constant's 优招码, "1" to "12"): while an
     * application of that type is under way its progress screen, otherwise the form to apply.
     */
    public void commonLzOne(final String applicationType) {
        final SweetAlertDialog loading = canShowDialog() ? getLoadingDialog(mContext, getStringResource(R.string.loading)) : null;
        if (loading != null) {
            loading.show();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(WebUtils.SH_LC_ONE));
        params.addQueryStringParameter("application_type", applicationType);
        WebUtils.doGetNoCache(params, new Answer(loading) {
            @Override
            public void onSuccess(String result) {
                dismiss(loading);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject application = obj.optJSONObject("result");
                    if (WebUtils.SUCCESS_ID == obj.optInt(WebUtils.STATUS_FLAG) && application != null) {
                        MySqListModel model = MySqListModel.getMySqListModel(application);
                        if (!model.is_finished()) {
                            Intent intent = new Intent(mContext, CommonScheduleActivity.class);
                            intent.putExtra("list", model);
                            startActivity(intent);
                            return;
                        }
                    }
                    openApplyForm(applicationType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The form of an application type, as the progress screen opens it again. */
    private void openApplyForm(String applicationType) {
        Intent intent;
        if ("1".equals(applicationType)) {
            intent = new Intent(mContext, JsJlsbFormActivity.class);
        } else if ("2".equals(applicationType)) {
            intent = new Intent(mContext, FmzlFormActivity.class);
        } else if ("8".equals(applicationType)) {
            intent = new Intent(mContext, WywqInfoGatheringActivity.class);
        } else {
            int type;
            if ("12".equals(applicationType)) {
                type = 1;
            } else if ("4".equals(applicationType)) {
                type = 5;
            } else if ("5".equals(applicationType)) {
                type = 2;
            } else if ("7".equals(applicationType)) {
                type = 3;
            } else if ("9".equals(applicationType)) {
                type = 4;
            } else {
                return;
            }
            intent = new Intent(mContext, CommonNoticeFormActivity.class);
            intent.putExtra("type", type);
        }
        startActivity(intent);
    }

    /**
     * Opens the user's love hut: an approved hut shows its details; an application still under
     * way shows its progress; without a hut the application notice opens.
     */
    public void checkAxHouse() {
        final SweetAlertDialog loading = canShowDialog() ? getLoadingDialog(mContext, getStringResource(R.string.loading)) : null;
        if (loading != null) {
            loading.show();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(WebUtils.AX_DETAILS));
        WebUtils.doGetNoCache(params, new Answer(loading) {
            @Override
            public void onSuccess(String result) {
                dismiss(loading);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject hut = obj.optJSONObject("result");
                    if (WebUtils.SUCCESS_ID == obj.optInt(WebUtils.STATUS_FLAG) && hut != null) {
                        MmHouseInfo info = MmHouseInfo.getMnInfoDetails(hut);
                        if (Boolean.TRUE.equals(info.getIs_apply_success())) {
                            AxmmHouseShowActivity.jumpActivity(mContext, info, 1);
                        } else {
                            commonLzOne(Constant.AX_SQ_YZ);
                        }
                    } else {
                        CommonNoticeFormActivity.jumpActivity(mContext, 5);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Likes or unlikes a comment (targetType "0201"); view shows the like count with the icon
     * left of it, both updated from the answer.
     */
    public void commonClickZanOrLike(String code, String targetType, final TextView view) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(WebUtils.COMMENT_LIKE));
        params.addBodyParameter("code", code);
        params.addBodyParameter("target_type", targetType);
        WebUtils.doPost(params, new Answer(null) {
            @Override
            public void onSuccess(String result) {
                resolveCountZan(result, view, null);
            }
        });
    }

    /**
     * Likes or unlikes an item of a friends-circle group (operateType "1"); view shows the like
     * count with the icon left of it. A refusal is shown in a bar at the bottom of container.
     */
    public void commonPyqClickZanOrLike(String groupId, String infoType, String operateType, String infoCode,
                                        final TextView view, final LinearLayout container) {
        RequestParams params = pyqOperateParams(groupId, infoType, operateType, infoCode);
        WebUtils.doPost(params, new Answer(null) {
            @Override
            public void onSuccess(String result) {
                resolveCountZan(result, view, container);
            }
        });
    }

    /**
     * Likes ("1") or collects ("2") a friends-circle topic or survey and switches the icon of
     * view; a refusal is shown in a bar at the bottom of container.
     */
    public void commonPyqDetailZanOrCollect(String groupId, String infoType, String operateType, String infoCode,
                                            final ImageView view, final LinearLayout container) {
        RequestParams params = pyqOperateParams(groupId, infoType, operateType, infoCode);
        WebUtils.doPost(params, new Answer(null) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt(WebUtils.STATUS_FLAG);
                    GoodView goodView = new GoodView(mContext);
                    if (WebUtils.SUCCESS_ZAN == code || WebUtils.SUCCESS_COLLECT == code) {
                        goodView.setTextInfo(getStringResource(R.string.zan_jia), Color.RED, 20);
                        goodView.show(view);
                        view.setImageResource(WebUtils.SUCCESS_ZAN == code ? R.mipmap.pyq_ht_list_zan : R.mipmap.pyq_ht_list_xing);
                    } else if (WebUtils.SUCCESS_CANCEL_ZAN == code || WebUtils.SUCCESS_CANCEL_COLLECT == code) {
                        goodView.setTextInfo(getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                        goodView.show(view);
                        view.setImageResource(WebUtils.SUCCESS_CANCEL_ZAN == code ? R.mipmap.pyq_zan_white : R.mipmap.pyq_collect_white);
                    } else {
                        showMessage(container, obj.optString(WebUtils.STATUS_MSG));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The answer to one of the requests above: a request that fails closes its loading dialog
     * (when it has one) and tells the user that the network failed.
     */
    private abstract static class Answer implements Callback.CommonCallback<String> {

        private final SweetAlertDialog loading;

        Answer(SweetAlertDialog loading) {
            this.loading = loading;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            dismiss(loading);
            printLog(ex.getMessage());
            showToast(getStringResource(R.string.net_work_error));
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    private static RequestParams pyqOperateParams(String groupId, String infoType, String operateType, String infoCode) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(WebUtils.PYQ_ZAN_OR_COLLECT));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("info_type", infoType);
        params.addBodyParameter("operate_type", operateType);
        params.addBodyParameter("info_code", infoCode);
        return params;
    }

    /** 2009 adds one to the count in view (grey icon = liked), 2010 takes one off; other answers show their message. */
    private void resolveCountZan(String result, TextView view, View container) {
        try {
            JSONObject obj = new JSONObject(result);
            int code = obj.optInt(WebUtils.STATUS_FLAG);
            if (WebUtils.SUCCESS_ZAN == code || WebUtils.SUCCESS_CANCEL_ZAN == code) {
                boolean liked = WebUtils.SUCCESS_ZAN == code;
                GoodView goodView = new GoodView(mContext);
                if (liked) {
                    goodView.setTextInfo(getStringResource(R.string.zan_jia), Color.RED, 20);
                } else {
                    goodView.setTextInfo(getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                }
                goodView.show(view);
                int count = 0;
                try {
                    count = Integer.parseInt(view.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // the view showed no count yet
                }
                view.setText(String.valueOf(Math.max(0, count + (liked ? 1 : -1))));
                view.setCompoundDrawables(getResDrawable(liked ? R.mipmap.pyq_zan_gray : R.mipmap.pyq_zan), null, null, null);
            } else {
                showMessage(container, obj.optString(WebUtils.STATUS_MSG));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void showMessage(View container, String msg) {
        if (container != null) {
            Snackbar.make(container, msg, Snackbar.LENGTH_SHORT).show();
        } else {
            showToast(msg);
        }
    }

    /**
     * A form that is done closes its screen while the answer is still on its way; that screen's
     * window goes with it, and so does the dialog shown on it.
     */
    private static void dismiss(SweetAlertDialog dialog) {
        Activity owner = dialog == null ? null : dialog.getOwnerActivity();
        if (dialog != null && dialog.isShowing() && (owner == null || !owner.isFinishing())) {
            dialog.dismiss();
        }
    }
}
