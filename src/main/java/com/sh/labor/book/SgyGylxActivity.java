/*
 * A two-tab screen: two buttons swap one of two fragments into a single container and mark the
 * chosen button with the pressed background. The left tab is selected at startup through a
 * simulated click. A broadcast receiver for the "szzm.finish" action closes the screen; it is
 * registered in onCreate and unregistered in onDestroy. On the first launch, a delayed message
 * shows a guide popup and then clears the preference flag.
 */
package com.sh.labor.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.fragment.IndexSgyGylxQybwsykFragment;
import com.sh.labor.book.fragment.IndexSgyGylxSzzmFragment;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

public class SgyGylxActivity extends BookBaseActivity implements
        View.OnClickListener {
    private OperatePopupWindow pop;
    private Button btnLeft, btnRight;
    /**
     * Support fragment manager used for every tab switch; it is set in onCreate before initView
     * triggers the first switch.
     */
    private FragmentManager fm;
    /**
     * Each fragment is created once and reused on every switch, so replace swaps the same two
     * instances.
     */
    private IndexSgyGylxQybwsykFragment qybwsykFragment;
    private IndexSgyGylxSzzmFragment szzmFragment;
    private ImageView headBack, headRight, imgQuestion;
    private TextView headTitle;
    private IdenticalUtils iUtils;

    private boolean isFirst;

    /**
     * Message 0 shows the guide and stores false under "gylxIsFirst"; other messages are ignored.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showPopupWindow();
                    SharePreferenceUtils.writeDefData("gylxIsFirst", false);

                    break;

                default:
                    break;
            }
        }

        ;
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgy_gylx);
        fm = getSupportFragmentManager();
        // Any broadcast with this action finishes the activity.
        registerReceiver(receiver, new IntentFilter("szzm.finish"));
        initView();
    }

    private void initView() {
        // Both fragments must exist before btnLeft.performClick, because the click handler puts
        // one of them into the container.
        szzmFragment = new IndexSgyGylxSzzmFragment();
        qybwsykFragment = new IndexSgyGylxQybwsykFragment();
        btnLeft = (Button) findViewById(R.id.index_sgy_gylx_qybwsyk);
        btnRight = (Button) findViewById(R.id.index_sgy_gylx_szzm);

        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        headTitle.setText("公益乐学");
        btnLeft.setOnClickListener(this);
        // The listener is attached just above, so this click runs the left-tab branch and shows
        // its fragment on start.
        btnLeft.performClick();
        btnRight.setOnClickListener(this);
        headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        headRight.setOnClickListener(this);
        imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
        imgQuestion.setVisibility(View.VISIBLE);
        imgQuestion.setOnClickListener(this);
        pop = new OperatePopupWindow(this, R.drawable.sgy_gylx_guide);

        // Defaults to true, so the guide is scheduled on the first launch and skipped once the
        // handler has stored false.
        isFirst = SharePreferenceUtils.getValue("gylxIsFirst", true);
        if (isFirst) {
            popupHandler.sendEmptyMessageDelayed(0, 1000);
        }

    }


    private void showPopupWindow() {
        pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
        pop.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:
                this.finish();
                break;
            case R.id.head_img_question_no_horizontal_scrollview:
                showPopupWindow();
                break;
            case R.id.head_img_right_no_horizontal_scrollview:
                IdenticalUtils.skipToMessageInterface(this);
                break;
            case R.id.index_sgy_gylx_qybwsyk:
                // The selected button gets the pressed background and the other gets the normal
                // one.
                btnLeft.setBackgroundResource(R.drawable.index_sgy_gylx_btn_pre);
                btnRight.setBackgroundResource(R.drawable.index_sgy_gylx_btn_normal);
                // replace removes whatever fragment is in the container before adding this one.
                fm.beginTransaction().replace(R.id.index_sgy_gylx_buttom_layout, qybwsykFragment)
                        .commit();
                break;
            case R.id.index_sgy_gylx_szzm:
                btnLeft.setBackgroundResource(R.drawable.index_sgy_gylx_btn_normal);
                btnRight.setBackgroundResource(R.drawable.index_sgy_gylx_btn_pre);
                fm.beginTransaction().replace(R.id.index_sgy_gylx_buttom_layout, szzmFragment)
                        .commit();
                break;
            default:
                break;
        }
    }

    /**
     * 结束当前页面
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        // Finishes the screen when the action registered in onCreate is received.
        @Override
        public void onReceive(Context context, Intent intent) {
            SgyGylxActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate and cancels any guide message that has not run
        // yet.
        unregisterReceiver(receiver);
        popupHandler.removeMessages(0);
        super.onDestroy();
    }
}
