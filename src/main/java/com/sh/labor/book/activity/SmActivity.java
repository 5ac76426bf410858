/*
 * Shows a QR code scanner inside this screen and opens the decoded text in NewsActivity. onCreate
 * sets the title, builds a CaptureFragment with the custom my_camera layout, attaches
 * analyzeCallback and places the fragment in fl_my_container. The callback then either starts
 * NewsActivity and closes this screen or shows a failure toast.
 */
package com.sh.labor.book.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sm)
public class SmActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    private CaptureFragment captureFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _tv_title.setText("扫描二维码");
        /**
         * 执行扫面Fragment的初始化操作
         */
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);

        /**
         * 替换我们的扫描控件
         */
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // The fragment gets its layout arguments and callback before it is committed.
        // analyzeCallback is an instance field, so it is already set before onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

    }

    @Override
    public void initData() {

    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

            // The decoded string goes to NewsActivity together with the label 扫描内容. This scanner
            // then finishes, so going back does not return to it.
            Intent mIntent = NewsActivity.getIntent(mContext, result, "", 0, "", "扫描内容");
            startActivity(mIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            showToast("解析二维码失败", 1);
        }
    };

    @Event(value = {R.id._iv_back})
    private void doMyClick(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }
}
