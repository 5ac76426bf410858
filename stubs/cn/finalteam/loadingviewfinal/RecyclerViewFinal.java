// Stand-in for LoadingViewFinal's RecyclerViewFinal (not served by any registry): the app uses it
// as a plain RecyclerView inside a ScrollViewFinal.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewFinal extends RecyclerView {

    public RecyclerViewFinal(Context context) {
        super(context);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
