package com.sh.labor.book.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** Finds what a user sees on a screen (the view showing a text), and paces a user's taps. */
public final class Views {

    private Views() {
    }

    /**
     * Lets a user's next tap come: the screens' xUtils @Event handlers drop a tap that comes within
     * 300 ms (of real time) of the one before, as a double tap.
     */
    public static void nextTap() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The first TextView under root (root included) whose text is the given one, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a view under root shows the text (for AppTestCase.waitUntil). */
    public static Callable<Boolean> showing(final View root, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(root, text) != null;
            }
        };
    }
}
