package com.sh.labor.book.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice note with MediaRecorder (AMR, into a new file under Constant.IMG_PARENT_PATH
 * "record/"). While recording, the listener gets the loudness in dB and the elapsed time every
 * 100 ms; stopRecord reports the file path to onStop and returns the length in milliseconds.
 */
public class AudioRecoderUtils {

    private static final String TAG = "AudioRecoderUtils";
    private static final int UPDATE_INTERVAL = 100;

    private final String folderPath;
    private String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecoderUtils() {
        this.folderPath = Constant.IMG_PARENT_PATH + "record/";
        File dir = new File(folderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.audioStatusUpdateListener = listener;
    }

    /** Starts a new recording; a recording already running is stopped first. */
    public void startRecord() {
        if (mMediaRecorder != null) {
            stopRecord();
        }
        File dir = new File(folderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        filePath = folderPath + System.currentTimeMillis() + ".amr";
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.setMaxDuration(1000 * 60 * 10);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = SystemClock.elapsedRealtime();
            updateMicStatus();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start record failed: " + e.getMessage());
            release();
            filePath = "";
        }
    }

    /**
     * Stops the recording and returns its length in milliseconds (0 when nothing usable was recorded).
     * The listener's onStop receives the file path of a usable recording.
     */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0L;
        }
        long endTime = SystemClock.elapsedRealtime();
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing usable was captured, e.g. on a very short press.
            Log.e(TAG, "stop record failed: " + e.getMessage());
            release();
            new File(filePath).delete();
            filePath = "";
            return 0L;
        }
        release();
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath);
        }
        return endTime - startTime;
    }

    private void release() {
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.reset();
                mMediaRecorder.release();
            } catch (RuntimeException ignored) {
            }
            mMediaRecorder = null;
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double ratio = (double) mMediaRecorder.getMaxAmplitude();
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
        }
        mHandler.postDelayed(mUpdateMicStatusTimer, UPDATE_INTERVAL);
    }

    public interface OnAudioStatusUpdateListener {
        /** @param db loudness in decibels; @param time elapsed milliseconds */
        void onUpdate(double db, long time);

        /** @param filePath the recorded file */
        void onStop(String filePath);
    }
}
