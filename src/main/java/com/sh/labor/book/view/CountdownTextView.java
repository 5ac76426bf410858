package com.sh.labor.book.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sh.labor.book.model.home.HomeMenu;

/**
 * Text that counts an activity's remaining time down once a second ("距结束:1天02时03分04秒"),
 * keeping the remaining seconds in the bound HomeMenu so a recycled row starts from the right
 * value. At zero it reads "活动已结束" in grey. It only ticks while attached to a window.
 */
public class CountdownTextView extends TextView {

    private static final String PREFIX = "距结束:";

    private HomeMenu mHomeMenu;
    private long mEndTime;
    private boolean mRunning;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long remaining = remainingSeconds();
            if (mHomeMenu != null) {
                mHomeMenu.setSeconds(remaining);
            }
            if (remaining <= 0) {
                mRunning = false;
                setTextColor(Color.parseColor("#999999"));
                setText("活动已结束");
                return;
            }
            setText(PREFIX + second2TimeSecond(remaining));
            postDelayed(this, 1000);
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The item whose seconds this view counts down.
     */
    public void setHomeMenu(HomeMenu homeMenu) {
        mHomeMenu = homeMenu;
    }

    /**
     * Starts counting down from seconds; any earlier countdown of this view stops. Zero or less
     * does not tick.
     */
    public void start(long seconds) {
        removeCallbacks(mTicker);
        mRunning = seconds > 0;
        if (!mRunning) {
            return;
        }
        mEndTime = SystemClock.elapsedRealtime() + seconds * 1000;
        postDelayed(mTicker, 1000);
    }

    private long remainingSeconds() {
        long millis = mEndTime - SystemClock.elapsedRealtime();
        return millis <= 0 ? 0 : (millis + 999) / 1000;
    }

    /**
     * Seconds as "d天HH时mm分ss秒", the day part only when there is at least one day; e.g. 93784
     * gives "1天02时03分04秒" and 3725 gives "01时02分05秒".
     */
    public String second2TimeSecond(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format("%02d时%02d分%02d秒", hours, minutes, secs);
        return days > 0 ? days + "天" + time : time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTicker);
            post(mTicker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }
}
