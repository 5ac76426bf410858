/*
 * Shows a service column screen of tappable rows, each of which opens another activity, opens a
 * web page, opens a form that requires login, or asks before dialing. When the fragment fetches
 * data it logs an analytics event. If the cache holds no value under the guide key, it also posts
 * a delayed message whose handler starts a chain of six highlight guides over the rows. Each
 * guide's dismissal starts the next one through leadPosition, and after the sixth the cache key is
 * written so later visits skip the chain. Clicks reach onClick through the xUtils @Event binding.
 */
package com.sh.labor.book.fragment.column.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.CommonNoticeFormActivity;
import com.sh.labor.book.activity.fwz.ZglxyActivity;
import com.sh.labor.book.activity.ght.wywq.WywqActivity;
import com.sh.labor.book.activity.gylx.GylxFirstActivity;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.guideView.Component;
import com.sh.labor.book.view.guideView.Guide;
import com.sh.labor.book.view.guideView.GuideBuilder;
import com.sh.labor.book.view.guideView.MyComponent;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_fwz)
public class FwzFragment extends LazyFragment {

    @ViewInject(R.id.fwz_gylx_rl)
    RelativeLayout gylxRl;

    @ViewInject(R.id.fwz_jyfw_rl)
    RelativeLayout jyfwRl;

    @ViewInject(R.id.fwz_hzbzcx_rl)
    RelativeLayout hzbzcxRl;

    @ViewInject(R.id.fwz_wywq_rl)
    RelativeLayout wywqRl;

    @ViewInject(R.id.fwz_zglxy_rl)
    RelativeLayout zglxyRl;

    @ViewInject(R.id.fwz_fwrx_rl)
    RelativeLayout fwrxRl;

    /**
     * Column index passed in through newInstance; onCreate reads it, with 0 when it is missing,
     * and the wywq entry forwards it as an extra.
     */
    private int position;
    /**
     * Current step of the guide chain, running from 1 to 7; showGuide picks its target from this
     * value and raises it after each guide is shown, so 7 means all six have been shown.
     */
    public int leadPosition = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The code is stored in the argument bundle under "position" rather than in a field, so
     * onCreate can read it back when the system recreates the fragment from its arguments.
     */
    public static FwzFragment newInstance(int code) {
        FwzFragment fragment = new FwzFragment();
        Bundle args = new Bundle();
        args.putInt("position", code);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
        }
    }

    private void initView() {
        // TextUtils.isEmpty treats both a missing entry (null) and an empty string as not yet
        // seen, so the guide keeps being scheduled until showGuide stores the key.
        String fwzStatus = aCache.getAsString("fwz_index");
        if (TextUtils.isEmpty(fwzStatus)) {
            // Posting message 0 instead of calling showGuide directly defers the guide until the
            // handler receives it 300 ms later.
            mHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    @Override
    protected void mHandleMessage(Message msg) {
        super.mHandleMessage(msg);
        // Only message 0 is acted on; it is the delayed message from initView and starts the guide
        // at the current leadPosition.
        switch (msg.what) {
            case 0:
                showGuide();
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still places the
     * call and no call permission is needed; the dialer opens only if the user confirms the
     * dialog.
     */
    private void callTel() {
        CommonUtils.getConfirmDialog(getActivity(),
                "温馨提示", "是否拨打12351服务热线？",
                "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12351"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }



    private void initData() {
        initView();
    }

    @Override
    public void fetchData() {
        // Logs the column's analytics event on each call, then checks whether the guide should be
        // scheduled.
        MobclickAgent.onEvent(mContext, "column_fwz_05");
        initData();
    }

    // 依次为各入口显示新手引导，全部显示完后记录状态
    public void showGuide() {
        // These builder settings are the same for all six steps; only the target view and the
        // image component change per step.
        GuideBuilder builder = new GuideBuilder();
        builder
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setExitAnimationId(R.anim.umeng_socialize_fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Dismissal recurses into showGuide for the next step. Trace: leadPosition starts
                // at 1 and each show raises it, so after the sixth guide (fwrxRl) it is 7. The
                // next dismissal then fails the < 7 test and stores the cache key, ending the
                // chain.
                if (leadPosition < 7) {
                    showGuide();
                } else {
                    aCache.put("fwz_index", "fwz_index");
                }
            }
        });
        // Stays null when leadPosition is outside 1 to 6; then no component is added and no guide
        // is shown.
        MyComponent myComponent = null;
        if (1 == leadPosition) {
            builder.setTargetView(wywqRl);
            myComponent = new MyComponent(R.mipmap.fwz_wywq_lead, 90, 10, Component.ANCHOR_BOTTOM);
        } else if (2 == leadPosition) {
            builder.setTargetView(gylxRl);
            myComponent = new MyComponent(R.mipmap.fwz_gylx_lead, -90, 10, Component.ANCHOR_BOTTOM);
        } else if (3 == leadPosition) {
            // 就业服务
            builder.setTargetView(jyfwRl);
            myComponent = new MyComponent(R.mipmap.fwz_jyfw_lead, -90, -20, Component.ANCHOR_BOTTOM);
        } else if (4 == leadPosition) {
            // 互助保障查询
            builder.setTargetView(hzbzcxRl);
            myComponent = new MyComponent(R.mipmap.fwz_hzbzcx_lead, 90, -10, Component.ANCHOR_TOP);
        } else if (5 == leadPosition) {
            builder.setTargetView(zglxyRl);
            myComponent = new MyComponent(R.mipmap.fwz_zglxy_lead, 90, -10, Component.ANCHOR_TOP);
        } else if (6 == leadPosition) {
            // 12351
            builder.setTargetView(fwrxRl);
            myComponent = new MyComponent(R.mipmap.fwz_12351_lead, 90, -10, Component.ANCHOR_TOP);
        }
        if (myComponent != null) {
            builder.addComponent(myComponent);
        }

        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        // The counter is raised only after show is called, so a call with no matching step leaves
        // leadPosition unchanged.
        if (myComponent != null) {
            guide.show(getActivity());
            leadPosition++;
        }
    }

    /**
     * xUtils binds this private method to every listed id, including rows that have no injected
     * field, so a click on any of the eleven rows arrives here. Each case records its own
     * analytics event first, even when the checkLogin that follows fails.
     */
    @Event(value = {R.id.fwz_wywq_rl, R.id.fwz_gylx_rl, R.id.fwz_jjjl_rl, R.id.fwz_zljl_rl, R.id.fwz_gsdtjl_rl,
            R.id.fwz_jyfw_rl, R.id.fwz_hzbzcx_rl, R.id.fwz_zyjf_rl, R.id.fwz_zglxy_rl, R.id.fwz_axmmxw_rl, R.id.fwz_fwrx_rl})
    private void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.fwz_wywq_rl:
                MobclickAgent.onEvent(mContext, "column_ght_08_3");
                if (checkLogin()) {
                    intent.setClass(getActivity(), WywqActivity.class);
                    // The column index and fixed column values go along as extras, with an empty
                    // column code.
                    intent.putExtra("position", position);
                    intent.putExtra("column_id", "09");
                    intent.putExtra("column_code", "");
                    startActivity(intent);
                }
                break;
            case R.id.fwz_gylx_rl:
                MobclickAgent.onEvent(getActivity(), "column_fwz_05_1");
                intent.setClass(getActivity(), GylxFirstActivity.class);
                startActivity(intent);
                break;
            case R.id.fwz_jjjl_rl:
                MobclickAgent.onEvent(getActivity(), "column_fwz_05_2");
                if (checkLogin()) {
                    // The three form entries share one activity and differ only in the number
                    // passed to jumpActivity (7, 6 and 8).
                    CommonNoticeFormActivity.jumpActivity(mContext, 7);
                }
                break;
            case R.id.fwz_zljl_rl:
                MobclickAgent.onEvent(getActivity(), "column_fwz_05_3");
                if (checkLogin()) {
                    CommonNoticeFormActivity.jumpActivity(mContext, 6);
                }
                break;
            case R.id.fwz_gsdtjl_rl:
                MobclickAgent.onEvent(getActivity(), "event_fwz_gsdtjl");
                if (checkLogin()) {
                    CommonNoticeFormActivity.jumpActivity(mContext, 8);
                }
                break;
            case R.id.fwz_jyfw_rl:
                // 就业服务
                MobclickAgent.onEvent(mContext, "event_fwz_jyfw");
                // Replaces the empty intent created above with one built by
                // NewsActivity.getIntent.
                intent = NewsActivity.getIntent(getActivity(),
                        "http://api.labor-app.example/ApiV3//SgsApiV2/IWors", "",
                        0, "", "就业服务");
                startActivity(intent);
                break;
            case R.id.fwz_hzbzcx_rl:
                // 互助保障查询
                MobclickAgent.onEvent(getActivity(), "column_fwz_05_5");
                // Unlike the case above, this reuses the empty intent and sets the url and title
                // extras directly.
                intent.setClass(getActivity(), NewsActivity.class);
                intent.putExtra("url", "http://www.shzbh.org.cn/grtbcx.php");
                intent.putExtra("title", "互助保障查询");
                startActivity(intent);
                break;
            case R.id.fwz_zyjf_rl:
                MobclickAgent.onEvent(getActivity(), "column_fwz_05_6");
                if (checkLogin()) {
                    // Handled by the inherited CommonUtils instance with code "12", after login is
                    // confirmed.
                    mCommonUtils.commonLzOne("12");
                }
                break;
            case R.id.fwz_zglxy_rl:
                MobclickAgent.onEvent(getActivity(), "column_fwz_05_7");
                startActivity(new Intent(mContext, ZglxyActivity.class));
                break;
            case R.id.fwz_axmmxw_rl:
                MobclickAgent.onEvent(getActivity(), "column_fwz_05_8");
                if (checkLogin()) {
                    mCommonUtils.checkAxHouse();
                }
                break;
            case R.id.fwz_fwrx_rl:
                // 服务热线
                MobclickAgent.onEvent(getActivity(), "column_fwz_05_9");
                callTel();
                break;
        }
    }
}
