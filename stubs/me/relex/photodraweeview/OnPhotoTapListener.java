// Stand-in for photodraweeview's OnPhotoTapListener (not served by any registry). x and y are the
// tap's position as fractions (0..1) of the view's width and height.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
