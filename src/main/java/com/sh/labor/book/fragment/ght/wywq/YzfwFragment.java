/*
 * Collects a legal-aid application in a fragment hosted by WywqInfoGatheringActivity, lets the
 * user attach a press-and-hold voice recording, and posts everything as a multipart request.
 * Picker dialogs fill the sex, application type and district views. The recording popup drives
 * AudioRecoderUtils, whose onStop callback stores the file path in saveFilePath. That shared path
 * decides whether the playback row shows, what MediaPlayer plays, and whether a file part is
 * uploaded. submit() checks the fields in a fixed order and calls btnSubmit() only when all pass;
 * onDestroy frees the player and clears the external record folder.
 */
package com.sh.labor.book.fragment.ght.wywq;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.ght.wywq.WywqInfoGatheringActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.utils.AudioRecoderUtils;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wywq2)
public class YzfwFragment extends BaseFragment {

    /**
     * Cast from getActivity() in onViewCreated; onResume calls changeTitle on it, so onResume
     * needs onViewCreated to have run first.
     */
    WywqInfoGatheringActivity activity;
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_sfzh)
    EditText et_sfzh;
    @ViewInject(R.id.tv_xb)
    TextView tv_xb;
    @ViewInject(R.id.et_lxdz)
    EditText et_lxdz;
    @ViewInject(R.id.et_sjh)
    EditText et_sjh;
    @ViewInject(R.id.tv_sqlb)
    TextView tv_sqlb;
    @ViewInject(R.id.et_dwdz)
    EditText et_dwdz;
    @ViewInject(R.id.tv_qx)
    TextView tv_qx;
    @ViewInject(R.id.et_dz)
    EditText et_dz;
    @ViewInject(R.id.submit_tv)
    TextView submit_tv;
    @ViewInject(R.id.et_zyaq)
    EditText et_zyaq;
    @ViewInject(R.id.animationIV)
    ImageView animationIV;
    /**
     * Tapping this button opens the recording popup.
     */
    @ViewInject(R.id.tv_ly)
    ImageButton tv_ly;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    /**
     * Playback row: hidden until a recording exists, and a tap on it toggles playback of
     * saveFilePath.
     */
    @ViewInject(R.id.rl_ly)
    RelativeLayout rl_ly;
    /**
     * Anchor view passed to showAtLocation for the popup.
     */
    @ViewInject(R.id.container_layout)
    LinearLayout ll;

    /**
     * Each picker is rebuilt on every tap of its row in click().
     */
    private OptionsPickerView qxView;
    private OptionsPickerView sqView;
    private OptionsPickerView sexView;

    // 录音相关
    private MediaPlayer mPlayer;
    /**
     * Set up in onCreate, before any view exists, so its listener is registered once per fragment
     * instance.
     */
    private AudioRecoderUtils mAudioRecoderUtils;
    private PopupWindow mPopWindow;
    private View mMenuView;
    private TextView tv_count;
    /**
     * Duration returned by stopRecord; it is divided by 1000 before display.
     */
    Long time;
    DecimalFormat df;//设置保留位数
    private ImageButton flyz_ib;
    // 动画效果
    private AnimationDrawable animationDrawable;
    /**
     * Stay empty unless arguments exist; btnSubmit sends info1 as is_union_member and info3 as
     * age_monthly_income.
     */
    String info1 = "";
    String info2 = "";
    String info3 = "";
    /**
     * An empty string means no recording yet; the recorder's onStop callback sets the real path.
     */
    String saveFilePath = "";

    InputMethodManager imm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioRecoderUtils = new AudioRecoderUtils();
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            // Level and elapsed-time updates are ignored; only the final path is kept.
            @Override
            public void onUpdate(double db, long time) {
            }

            @Override
            public void onStop(String filePath) {
                // This path is used both for playback in click() and as the file part in
                // btnSubmit().
                saveFilePath = filePath;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (WywqInfoGatheringActivity) getActivity();
        // Two fixed decimals with an optional integer part: 3450 ms gives 3.45 and then "3.45\"",
        // while 500 ms gives ".50".
        df = new DecimalFormat("#.00");
        if (getArguments() != null) {
            info1 = getArguments().getString("info1");
            info2 = getArguments().getString("info2");
            info3 = getArguments().getString("info3");
        }
        imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // One PopupWindow is reused; showPopUpWindow replaces its content on each tap of the
        // record button.
        mPopWindow = new PopupWindow(getActivity());
        animationIV.setImageResource(R.drawable.yuy_animation);
        // The cast holds only if yuy_animation is an animation-list drawable.
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        // saveFilePath is a field set outside the view, so if a recording is already held the row
        // keeps its layout visibility; otherwise it stays hidden until the first recording.
        if ("".equals(saveFilePath)) {
            rl_ly.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so the title is restored whenever this fragment comes back to the
        // foreground.
        activity.changeTitle("法律援助申请");
    }

    /**
     * 创建带参数的实例
     */
    public static YzfwFragment newInstance(String code1, String code2, String code3) {
        // Arguments go through a Bundle so they survive when the system recreates the fragment;
        // the keys must match those read in onViewCreated.
        YzfwFragment mzsyfwFragment = new YzfwFragment();
        Bundle bundle = new Bundle();
        bundle.putString("info1", code1);
        bundle.putString("info2", code2);
        bundle.putString("info3", code3);
        mzsyfwFragment.setArguments(bundle);
        return mzsyfwFragment;
    }

    /**
     * xUtils routes clicks on these six ids to this method.
     */
    @Event({R.id.submit_tv, R.id.rl_xb, R.id.rl_sqlb, R.id.rl_qx, R.id.tv_ly, R.id.rl_ly})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.submit_tv:
                submit();
                break;
            case R.id.rl_xb:
                // The soft keyboard is hidden first so it doesn't cover the picker or popup.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The chosen item's name is shown and its id is stored as the view's tag;
                // btnSubmit sends that tag as sex.
                sexView = CommonUtils.getSexPickerView1(getActivity());
                sexView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_xb.setText(CommonUtils.sexProvinceBeanList.get(options1).getName());
                        tv_xb.setTag(CommonUtils.sexProvinceBeanList.get(options1).getId());
                    }
                });
                sexView.show();
                break;
            case R.id.rl_sqlb:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The tag stored here is what btnSubmit sends as apply_type.
                sqView = CommonUtils.getSqlxPickerView1(getActivity());
                sqView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_sqlb.setText(CommonUtils.sexProvinceBeanList.get(options1).getName());
                        tv_sqlb.setTag(CommonUtils.sexProvinceBeanList.get(options1).getId());
                    }
                });
                sqView.show();
                break;
            case R.id.rl_qx:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Only the name is set here, and btnSubmit sends this view's text as area.
                qxView = CommonUtils.getQxPickerView(getActivity());
                qxView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tv_qx.setText(CommonUtils.sexProvinceBeanList.get(options1).getName());
                    }
                });
                qxView.show();
                break;
            case R.id.tv_ly:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showPopUpWindow();
                // The popup content must be set by showPopUpWindow before this call shows it
                // across the bottom of ll.
                mPopWindow.showAtLocation(ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mPopWindow.update();
                break;
            case R.id.rl_ly:
                // A tap while playing stops the animation and frees the player, so the row works
                // as a play/stop toggle.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    animationDrawable.stop();
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                } else {
                    // A player left over from a failed attempt is released before a new one is
                    // made.
                    if (mPlayer != null) {
                        mPlayer.release();
                    }
                    mPlayer = new MediaPlayer();
                    animationDrawable.start();
                    // prepare() is synchronous, so start() runs only once the file has opened; any
                    // failure stops the animation and shows a toast.
                    try {
                        mPlayer.setDataSource(saveFilePath);
                        mPlayer.prepare();
                        mPlayer.start();
                    }catch (Exception e){
                        animationDrawable.stop();
                        showToast("播放失败");
                    }
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Returns to the first frame so the icon looks idle, then frees the
                            // player so the next tap builds a fresh one.
                            animationDrawable.selectDrawable(0);
                            animationDrawable.stop();
                            mPlayer.stop();
                            mPlayer.release();
                            mPlayer = null;
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Checks run top to bottom and only the first failure is shown: with an empty name and a
        // bad ID number, only the name prompt appears.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("请输入你的姓名");
        } else if (TextUtils.isEmpty(et_sfzh.getText().toString())) {
            showToast("请输入你的身份证号");
        }else if (!ValidationUtils.checkCard(et_sfzh.getText().toString())) {
            showToast("请填写你的正确的身份证号");
        }else if (TextUtils.isEmpty(tv_xb.getText().toString())) {
            showToast("请选择您的性别");
        }
        else if (TextUtils.isEmpty(et_lxdz.getText().toString())) {
            showToast("请填写您的联系地址");
        }
        else if (TextUtils.isEmpty(et_sjh.getText().toString())) {
            showToast("请填写您的手机号");
        }
        else if (!ValidationUtils.checkTelPhone(et_sjh.getText().toString())) {
            showToast("请填写你的正确的手机号码");
        }
        else if (TextUtils.isEmpty(tv_sqlb.getText().toString())) {
            showToast("请选择您的申请类别");
        }
        else if (TextUtils.isEmpty(et_dwdz.getText().toString())) {
            showToast("请填写您的单位名称");
        }
        else if (TextUtils.isEmpty(tv_qx.getText().toString())) {
            showToast("请选择单位所在区县");
        }
        else if (TextUtils.isEmpty(et_dz.getText().toString())) {
            showToast("请填写您的单位地址");
        }
        else if (TextUtils.isEmpty(et_zyaq.getText().toString())) {
            showToast("请填写您的主要案情");
        }
        else{
            // Reached only when every field above passes.
            btnSubmit();
        }
    }

    /**
     * 提交
     */
    private void btnSubmit() {
        // Body parameters plus an optional File make xUtils send a multipart POST.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/UnionApi/PostLawHelpApplyByFile"));
        params.addBodyParameter("member_name", et_name.getText().toString());
        // Sends the id the sex picker stored as the tag, not the displayed name.
        params.addBodyParameter("sex", tv_xb.getTag().toString());
        params.addBodyParameter("card_id", et_sfzh.getText().toString());
        params.addBodyParameter("member_address", et_lxdz.getText().toString());
        params.addBodyParameter("phone", et_sjh.getText().toString());
        params.addBodyParameter("apply_type", tv_sqlb.getTag().toString());
        params.addBodyParameter("unit_name", et_dwdz.getText().toString());
        params.addBodyParameter("area", tv_qx.getText().toString());
        params.addBodyParameter("main_dispute", et_zyaq.getText().toString());
        params.addBodyParameter("unit_address", et_dz.getText().toString());
        params.addBodyParameter("is_city_account", "1");
        params.addBodyParameter("is_union_member", info1);
        params.addBodyParameter("age_monthly_income", info3);
        // Without a recording, the request carries no file part.
        if (!"".equals(saveFilePath))
            params.addBodyParameter("file", new File(saveFilePath));
        // The dialog is dismissed in both onSuccess and onError.
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only return_code "2000" counts as success. Any other code shows the server's
                    // return_msg. A malformed body is logged and shown as a failure, after the
                    // loading dialog is already dismissed.
                    if ("2000".equals(obj.getString("return_code"))) {
                        showToast("申请成功");
                        mCommonUtils.commonLzOne("8");
                        // Guarded because the callback may arrive after the fragment has been
                        // detached from its activity.
                        if (getActivity() != null) getActivity().finish();
                    } else {
                        showToast(obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("网络异常，请重试!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport failure shows the same generic message.
                showToast("网络异常，请重试!");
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

    /**
     * 设置录音弹窗
     **/
    private void showPopUpWindow() {
        // A fresh layout is inflated on each call, so flyz_ib and tv_count always point at the
        // current popup content.
        mMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.flyz_pop_bottom, null);
        mPopWindow.setContentView(mMenuView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setFocusable(true);
        mPopWindow.setAnimationStyle(R.style.popwin_anim_style);
        // ARGB color: alpha 0xb0 (176 of 255) over black dims the screen behind the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopWindow.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A release above the top of ll_ll closes the popup; returning true consumes every
                // touch on the backdrop.
                int height = mMenuView.findViewById(R.id.ll_ll).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mPopWindow.setOutsideTouchable(true);
                        mPopWindow.setFocusable(true);
                        mPopWindow.dismiss();
                    }
                }
                return true;
            }
        });
        flyz_ib = (ImageButton) mMenuView.findViewById(R.id.flyz_ib);
        tv_count = (TextView) mMenuView.findViewById(R.id.tv_count);
        flyz_ib.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press the popup is shown again at the center, the hint changes, and
                        // recording starts.
                        mPopWindow.showAtLocation(ll, Gravity.CENTER, 0, 0);
                        tv_count.setText("松开保存");
                        mAudioRecoderUtils.startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        // stopRecord returns the length; the file path arrives separately through
                        // the onStop callback.
                        time = mAudioRecoderUtils.stopRecord();//停止录音
                        // After the first recording the row is made visible, so the next check
                        // passes and the label updates on every recording, e.g. 2500 ms shows
                        // "2.50\"".
                        if (rl_ly.getVisibility() == View.GONE) {
                            rl_ly.setVisibility(View.VISIBLE);
                        }
                        if (rl_ly.getVisibility() == View.VISIBLE) {
                            tv_time.setText(df.format((double) time / 1000) + "\"");
                        }
                        mPopWindow.dismiss();
                        tv_count.setText("按住说话");
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // The player is freed before super.onDestroy so no audio outlives the fragment.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
        // Clears the record folder on external storage when the fragment is destroyed, whether or
        // not the form was submitted.
        deleteAllFiles(new File(Environment.getExternalStorageDirectory() + "/" + "record" + "/"));
    }

    private void deleteAllFiles(File root) {
        // listFiles returns null when root is missing or not a directory, which ends the
        // recursion.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    // Children go first because File.delete fails on a non-empty directory.
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else if (f.exists()) { // 判断是否存在
                    // For a plain file this call returns at once, since listFiles gives null, and
                    // the file is then deleted.
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                }
            }
    }
}
