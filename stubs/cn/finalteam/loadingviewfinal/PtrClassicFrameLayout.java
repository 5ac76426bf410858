// Stand-in for LoadingViewFinal's PtrClassicFrameLayout (not served by any registry): the pull-to-
// refresh frame the layouts place around their content; all behaviour is in PtrFrameLayout.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
