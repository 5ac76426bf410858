package com.sh.labor.book.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * BaseFragmentLazy whose view comes from the subclass's xUtils @ContentView, and whose data
 * loads lazily: fetchData runs once the view exists and the fragment is visible to the user
 * (a page of a ViewPager when it is shown, otherwise at once), again for each new view.
 */
public abstract class LazyFragment extends BaseFragmentLazy {

    private boolean isViewInitiated;
    private boolean isDataInitiated;

    /**
     * Loads this fragment's data into its views.
     */
    public abstract void fetchData();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // BaseFragmentLazy drops its handler with each destroyed view; a new view gets a new one.
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mHandleMessage(msg);
                }
            };
        }
        for (Class<?> cls = getClass(); cls != null && cls != LazyFragment.class; cls = cls.getSuperclass()) {
            ContentView contentView = cls.getAnnotation(ContentView.class);
            if (contentView != null) {
                setContentView(contentView.value());
                x.view().inject(this, getContentView());
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (getUserVisibleHint() && isViewInitiated && !isDataInitiated) {
            isDataInitiated = true;
            fetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewInitiated = false;
        isDataInitiated = false;
    }
}
