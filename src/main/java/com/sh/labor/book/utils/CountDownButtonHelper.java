/*
 * Runs a countdown on a TextView: start disables the view and starts an Android CountDownTimer
 * that shows the remaining seconds on each tick; on finish the view is re-enabled, shows
 * defaultString again and the optional OnFinishListener is told. The view must be set through
 * setView or the four-argument constructor before start.
 */
package com.sh.labor.book.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

public class CountDownButtonHelper {
    private CountDownTimer countDownTimer;
    private TextView view;
    private String defaultString = "发送验证码";

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public String getDefaultString() {
        return defaultString;
    }

    public void setDefaultString(String defaultString) {
        this.defaultString = defaultString;
    }

    /**
     *
     * @param times
     *            延迟时间，单位秒
     * @param interval
     *            随时间变化回调间隔
     */
    public CountDownButtonHelper(final int times, final int interval) {

        // The tick interval is shortened by 10 ms, e.g. times 60 and interval 1 give 60000 ms in
        // total with a tick every 990 ms.
        countDownTimer = new CountDownTimer(times * 1000, interval * 1000 - 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 15 ms keeps a slightly late tick on the whole second: 59985 ms left shows
                // (59985 + 15) / 1000 = 60.
                getView().setText((millisUntilFinished + 15) / 1000 + "秒");
                Log.d("CountDownButtonHelper", "time = " + millisUntilFinished
                        + " text = " + (millisUntilFinished + 15) / 1000);
            }

            @Override
            public void onFinish() {
                getView().setEnabled(true);
                getView().setText(getDefaultString());
                if (listener != null) {
                    listener.finish();
                }
            }
        };

    }

    /**
     * Counts down on view; when done the view shows defaultString again.
     */
    public CountDownButtonHelper(TextView view, String defaultString, int times, int interval) {
        this(times, interval);
        this.view = view;
        this.defaultString = defaultString;
    }

    public void start() {
        getView().setEnabled(false);
        countDownTimer.start();
    }

    private OnFinishListener listener;

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
