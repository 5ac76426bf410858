// Stand-in for LoadingViewFinal's OnDefaultRefreshListener (not served by any registry): the
// refresh callback of PtrFrameLayout; by default a refresh may start when the content is at its top.
package cn.finalteam.loadingviewfinal;

import android.view.View;

public abstract class OnDefaultRefreshListener {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
