/*
 * Gathers the fields of a new group activity (theme, start and end time, content, visibility,
 * sign-up deadline, address, head count and up to six photos) and posts them in one multipart
 * request. The click handler opens date-then-time pickers that write straight into their
 * TextViews. It also starts child screens, and onActivityResult copies their replies into fields
 * and views. createHd reads every value back from the views, so the visible text is exactly what
 * gets sent. Sending needs the agreement checkbox, and then passes a chain of empty-field checks.
 */
package com.sh.labor.book.activity.pyq.fb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.CommonInputActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.pyq.PyqFbImgAdapter;
import com.sh.labor.book.adapter.skt.SktGridRecyclerItemDecoration;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.WebUtils;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fb_hd)
public class FbHdActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView title;

    //ui模块
    @ViewInject(R.id.pyq_create_team_check)
    CheckBox cb;
    @ViewInject(R.id.pyq_fb_hd_start_date)
    TextView startDate;
    @ViewInject(R.id.pyq_fb_hd_end_date)
    TextView endDate;
    @ViewInject(R.id.fb_hd_theme_tv)
    TextView fbHdTheme;

    @ViewInject(R.id.pyq_fb_et)
    TextView hdContent;
    @ViewInject(R.id.pyq_fb_hd_recycler)
    RecyclerView recycler;

    @ViewInject(R.id.fb_hd_is_open_tv)
    TextView isOpenTv;

    @ViewInject(R.id.fb_hd_sign_end_date)
    TextView hdSignEndDate;

    @ViewInject(R.id.fb_hd_address_tv)
    TextView hdAddressTv;

    @ViewInject(R.id.fb_hd_people_count_tv)
    TextView peopleCount;

    //适配器模块
    PyqFbImgAdapter adapter;
    /**
     * Photo grid list whose last element is the add tile, both after initView and after each pick;
     * MyOnItemClickListener relies on that position.
     */
    List<UtilityItem> items;
    //选中的图片路径
    List<String> selectImgPath;

    /**
     * Taken from the "group_id" extra and sent with the request.
     */
    String groupId;

    /**
     * Sent as public_type; stays 0 until the visibility screen returns a type.
     */
    int isOpenType = 0;

    /**
     * Last address returned by the input screen; createHd sends the view text, which holds the
     * same value.
     */
    String addStr = "";

    /**
     * Last head count returned by the input screen, mirrored in peopleCount.
     */
    String pCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("group_id");
        // groupId is read before initView so it is set before any send.
        initView();
    }

    private void initView() {
        title.setText("活动");
        items = new ArrayList<>();
        items.add(new UtilityItem("", R.mipmap.pyq_fb_img_, ""));
        adapter = new PyqFbImgAdapter(R.layout.pyq_fb_img_item, items);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setNestedScrollingEnabled(false);
        recycler.addItemDecoration(new SktGridRecyclerItemDecoration(4,
                CommonUtils.dip2px(this, 6), true));
        recycler.setAdapter(adapter);
        // The listener reacts only to the add tile; see MyOnItemClickListener.
        recycler.addOnItemTouchListener(new MyOnItemClickListener());
    }

    @Event({R.id.pyq_create_team_xy_tv, R.id.fb_title_cancel, R.id.fb_title_send,
            R.id.pyq_fb_hd_start_date, R.id.pyq_fb_hd_end_date, R.id.fb_hd_is_open_rl,
            R.id.fb_hd_sign_end_date_rl, R.id.fb_hd_address_rl, R.id.fb_hd_people_count_rl})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.pyq_create_team_xy_tv:
                startActivity(new Intent(mContext, PyqGroupCreateNoticeActivity.class));
                break;
            case R.id.pyq_fb_hd_start_date:
                // The date is written first as year/month/day, with month + 1 turning the picker's
                // zero-based month into a calendar month. The time dialog then appends two tabs
                // and hour:minute. Dismissing the time dialog leaves the date alone, which still
                // passes the non-empty check. Picking again replaces the whole text, because
                // setText overwrites it.
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year,
                                          int month, int day) {
                        String month1 = CommonUtils.parseNum(month + 1);
                        String day1 = CommonUtils.parseNum(day);
                        startDate.setText(year + "/" + month1 + "/" + day1);
                        //选中时间
                        CommonUtils.showTimePickerDialog(new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay,
                                                  int minute) {
                                startDate.setText(startDate.getText().toString() + "\t\t" +
                                        CommonUtils
                                                .parseNum(hourOfDay) + ":" + CommonUtils
                                        .parseNum(minute));
                            }
                        }, getSupportFragmentManager());
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.pyq_fb_hd_end_date:
                // Same date-then-time sequence for the activity's end time, which is sent as
                // ovar_date.
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year,
                                          int month, int day) {
                        String month1 = CommonUtils.parseNum(month + 1);
                        String day1 = CommonUtils.parseNum(day);
                        endDate.setText(year + "/" + month1 + "/" + day1);
                        //选中时间
                        CommonUtils.showTimePickerDialog(new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay,
                                                  int minute) {
                                endDate.setText(endDate.getText().toString() + "\t\t" +
                                        CommonUtils
                                                .parseNum(hourOfDay) + ":" + CommonUtils
                                        .parseNum(minute));
                            }
                        }, getSupportFragmentManager());
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.fb_hd_is_open_rl:
                // The reply is used whenever data comes back, whatever the result code.
                startActivityForResult(new Intent(mContext, FbThemeIsOpenActivity.class),
                        Constant.REQUEST_SELECT_IS_OPEN);
                break;
            case R.id.fb_hd_sign_end_date_rl:
                //签到截至日期
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year,
                                          int month, int day) {
                        String month1 = CommonUtils.parseNum(month + 1);
                        String day1 = CommonUtils.parseNum(day);
                        hdSignEndDate.setText(year + "/" + month1 + "/" + day1);
                        //选中时间
                        CommonUtils.showTimePickerDialog(new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay,
                                                  int minute) {
                                hdSignEndDate.setText(hdSignEndDate.getText().toString() +
                                        "\t\t" +
                                        CommonUtils
                                                .parseNum(hourOfDay) + ":" + CommonUtils
                                        .parseNum(minute));
                            }
                        }, getSupportFragmentManager());
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.fb_hd_address_rl:
                //地址
                Intent intent2 = new Intent(mContext, CommonInputActivity.class);
                intent2.putExtra("title", CommonUtils.getStringResource(R
                        .string.fb_hd_address_title));
                // The current text goes in as content so the input screen starts from it; the
                // reply returns under PYQ_FB_HD_INPUT_ADD with an "address" extra.
                intent2.putExtra("content", hdAddressTv.getText().toString());
                intent2.putExtra("type", 1);
                startActivityForResult(intent2, Constant.PYQ_FB_HD_INPUT_ADD);
                break;
            case R.id.fb_hd_people_count_rl:
                //人数限制
                Intent intent1 = new Intent(mContext, CommonInputActivity.class);
                intent1.putExtra("title", CommonUtils.getStringResource(R
                        .string.fb_hd_people_count_title));
                // Same pattern for the head count, with type 2; the reply returns under
                // PYQ_FB_HD_INPUT_COUNT with a "p_count" extra.
                intent1.putExtra("content", peopleCount.getText().toString());
                intent1.putExtra("type", 2);
                startActivityForResult(intent1, Constant.PYQ_FB_HD_INPUT_COUNT);
                break;
            case R.id.fb_title_cancel:
                finish();
                break;
            case R.id.fb_title_send:
                // Without the agreement box checked, no field is validated and nothing is sent.
                if (cb.isChecked()) {
                    createHd();
                } else {
                    showToast("请先遵守朋友圈协议!", 0);
                }
                break;
            default:
                break;
        }
    }


    private void createHd() {
        // Checks run in a fixed order and only the first empty field is reported: with both theme
        // and address empty, only the theme toast shows. Only emptiness is checked, and the
        // strings go out as displayed.
        if (TextUtils.isEmpty(fbHdTheme.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.fb_hd_theme_null), 0);
        } else if (TextUtils.isEmpty(startDate.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.start_date_null), 0);
        } else if (TextUtils
                .isEmpty(endDate.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.over_date_null), 0);
        } else if (TextUtils.isEmpty(hdContent.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.content_is_null), 0);
        } else if (TextUtils.isEmpty(hdSignEndDate.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.end_date_null), 0);
        } else if (TextUtils.isEmpty(hdAddressTv.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.fb_hd_address_null), 0);
        } else if (TextUtils.isEmpty(peopleCount.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.fb_hd_people_count_null), 0);
        } else {
            setDialogTitle(CommonUtils.getStringResource(R.string.loading_fb_hd));
            showLoadingDialog();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/CreateActivity"));
            params.addBodyParameter("subject", fbHdTheme.getText().toString());
            params.addBodyParameter("start_date", startDate.getText().toString());
            // ovar_date carries endDate's text, while end_date below carries the sign-up deadline.
            params.addBodyParameter("ovar_date", endDate.getText().toString());
            params.addBodyParameter("content", hdContent.getText().toString());
            params.addBodyParameter("public_type", isOpenType + "");
            params.addBodyParameter("end_date", hdSignEndDate.getText().toString());
            params.addBodyParameter("address", hdAddressTv.getText().toString());
            params.addBodyParameter("reg_count", peopleCount.getText().toString());
            params.addBodyParameter("group_id", groupId);
            //上传图片
            if (selectImgPath != null && selectImgPath.size() > 0) {
                for (int i = 0; i < selectImgPath.size(); i++) {
                    File f = new File(selectImgPath.get(i));
                    if (f.exists()) {
                        params.addBodyParameter("file" + i, f);
                    }
                }
            }
            WebUtils.doPost(params, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // On success the screen closes without setResult, so the caller does not
                        // receive RESULT_OK.
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            showToast(CommonUtils.getStringResource(R
                                    .string.fb_hd_success), 0);
                            finish();
                        } else {
                            showToast(obj.optString("return_msg"), 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparseable reply is reported with the same toast as a network
                        // failure.
                        showToast(CommonUtils.getStringResource(R
                                .string.net_work_error), 0);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CommonUtils.printLog(ex.getMessage());
                    showToast(CommonUtils.getStringResource(R
                            .string.net_work_error), 0);
                    dismissLoadingDialog();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_SELECT_IS_OPEN) {
            if (data != null) {
                isOpenTv.setText(data.getStringExtra("data"));
                // The label is shown and the type stored; a reply without a "type" extra resets it
                // to 0.
                isOpenType = data.getIntExtra("type", 0);
            }
        } else if (requestCode == Constant.PYQ_SELECT_LIST_PIC && resultCode == RESULT_OK) {
            //返回图片选中结果
            if (data != null) {
                items.clear();
                selectImgPath = BGAPhotoPickerActivity.getSelectedImages(data);
                for (String str :
                        BGAPhotoPickerActivity.getSelectedImages(data)) {
                    // Prepending reverses the display order: picks a, b, c show as c, b, a, then
                    // the add tile, while selectImgPath keeps a, b, c for upload. adapter is never
                    // null here, because initView always creates it.
                    items.add(0, new UtilityItem(str));
                }
                items.add(new UtilityItem("", R.mipmap.pyq_fb_img_));
                adapter.setNewData(items);
            }
        } else if (requestCode == Constant.PYQ_FB_HD_INPUT_ADD) {
            if (data != null) {
                // There is no result-code check; any returned data replaces the address.
                addStr = data.getStringExtra("address");
                hdAddressTv.setText(addStr);
            }
        } else if (requestCode == Constant.PYQ_FB_HD_INPUT_COUNT) {
            if (data != null) {
                // There is no result-code check; any returned data replaces the head count.
                pCount = data.getStringExtra("p_count");
                peopleCount.setText(pCount);
            }
        }
    }


    /**
     * Left empty; setup happens in initView, called from onCreate.
     */
    @Override
    public void initData() {

    }

    private class MyOnItemClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the last cell, the add tile, opens the picker, and tapping a photo does
            // nothing. It allows at most 6 images with no preselection, so each pick replaces the
            // earlier selection in full.
            if (position == items.size() - 1) {
                startActivityForResult(BGAPhotoPickerActivity.newIntent(mContext,
                        new File(Constant.IMG_PARENT_PATH), 6, null, false), Constant.PYQ_SELECT_LIST_PIC);
            }
        }
    }


}
