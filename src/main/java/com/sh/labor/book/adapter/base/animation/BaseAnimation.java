/*
 * Interface for supplying the animators to run on an item view.
 */
package com.sh.labor.book.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
