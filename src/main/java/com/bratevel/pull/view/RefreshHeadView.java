/*
 * Pull header with a status text and a RingView. setState changes the text only when the state
 * changes. onPull shrinks the ring and fills its progress by the offset's ratio to the target.
 * setRefreshing starts the ring or resets it. The child views are looked up in onFinishInflate, so
 * the callbacks rely on inflation having finished.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.magsdk.R;

public class RefreshHeadView extends LinearLayout implements PullHeader {
    private TextView statusText;
    private RingView ringView;
    /**
     * -1 matches no PullHeader state, so the first setState after construction or
     * setRefreshing(false) always updates the text.
     */
    private int state = -1;
    private View ringContainer;

    public RefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void setState(final int state) {
        if (this.state != state) {
        	Log.w("mg", "text...."+state);
            if (state == PullHeader.LOADING) {
                statusText.setText("正在加载中");
            } else if (state == PullHeader.TIP_OVER) {
                statusText.setText("松开后刷新");
            } else {
                // Only the pull-prompt state stops the ring. LOADING and TIP_OVER leave it
                // running.
                ringView.stop();
                statusText.setText("下拉刷新");
            }
            this.state = state;
        }
    }

    @Override
    public final void onPull(int oldOffset, int newOffset) {
        if ((oldOffset != newOffset)
                && (state != PullHeader.LOADING)) {
        	Log.e("msg", "currState:  "+state);
            // Ratio capped at 1. Example: offset 60 against 120 gives 0.5, so progress 0.5 and
            // scale 0.5. At or past the target, the scale is 1 and the progress 0.
            final float sizeY = Math.min((float)oldOffset / newOffset, 1.0f);
            ringView.setProgress(1 - sizeY);
            ringView.setScaleX(sizeY);
            ringView.setScaleY(sizeY);
        }
    }

    @Override
    public final void setRefreshing(boolean refresh) {
        if (refresh) {
            ringView.setProgress(1);
            ringView.start();
        } else {
            state = -1;
            ringView.reset();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = (TextView) findViewById(R.id.pull_header_text);
        ringView = (RingView) findViewById(R.id.pull_header_ring);
        ringContainer = findViewById(R.id.pull_header_rl);
    }
}
