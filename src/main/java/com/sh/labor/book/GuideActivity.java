/*
 * Splash screen that plays the guide image through Fresco and then opens MainActivity with a fade.
 * It moves on either after delayTime or at once when the skip view is tapped. Both paths post
 * message 1 to the inherited mHandler.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {
    /**
     * Delay in milliseconds before moving on automatically; 3000 is 3 seconds.
     */
    private int delayTime = 3000;
    @ViewInject(R.id.sdv_guide)
    private SimpleDraweeView sdv_guide;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        String temp = "res://" + getPackageName() + "/" + R.drawable.guide_img;
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(temp)
                .setAutoPlayAnimations(true)
                .build();
        sdv_guide.setController(draweeController);

        mHandler.sendEmptyMessageDelayed(1, delayTime);
    }

    @Override
    protected void mHandleMessage(Message msg) {
        // The timed message and a tap can both arrive. The first one calls finish(), so
        // isFinishing() makes the second skip a repeat launch of MainActivity.
        if(!isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.fade, R.anim.hold);
            finish();
        }
    }

    @Event(R.id.iv_goto)
    private void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goto:
                // The pending delayed message is not removed here, which is why the isFinishing()
                // check above is needed.
                mHandler.sendEmptyMessage(1);
                break;
        }
    }
}
