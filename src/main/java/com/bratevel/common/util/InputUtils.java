/*
 * Soft keyboard helpers: one hides the keyboard for a view, and one tests whether a touch lands
 * outside an EditText.
 */
package com.bratevel.common.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class InputUtils {

    /**
     * Returns the input manager's result, or false when the service is unavailable.
     */
    public static Boolean hideSoftInput(final Context context, View inputView) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            return imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        return false;
    }



    /**
     * Returns true only when v is an EditText and the touch lies outside its bounds, measured from
     * its location in the window. The comparisons are strict, so edges count as outside; for
     * example, with left 10 and width 100, x = 110 is outside. A null or non-EditText view gives
     * false.
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v != null) {
            if ((v instanceof EditText)) {
                int[] location = new int[2];
                v.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                        && ev.getY() < bottom) {
                    return false;
                } else
                    return true;
            } else
                return false;
        } else
            return false;
    }
}
