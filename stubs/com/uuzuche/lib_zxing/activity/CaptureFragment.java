// Stand-in for lib_zxing's CaptureFragment (not served by any registry). The real one runs the
// camera and decodes QR codes; there is no camera here, so it only shows the layout set through
// CodeUtils.setFragmentArgs (or a plain black view) and never produces a result by itself; the
// AnalyzeCallback is kept as given and hears a code only through onCodeFound.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * What the real fragment does when the camera finds a code: hands the code's text to the
     * callback (without the camera's picture, which this stand-in has not got).
     */
    public void onCodeFound(String text) {
        if (analyzeCallback != null) {
            analyzeCallback.onAnalyzeSuccess(null, text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args != null ? args.getInt(CodeUtils.LAYOUT_ID, 0) : 0;
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
