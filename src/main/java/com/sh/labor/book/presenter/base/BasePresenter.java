/*
 * Holds the view weakly, so this reference alone does not keep the view from being collected;
 * after destroy nulls it, isAttach is false and getView returns null.
 */
package com.sh.labor.book.presenter.base;

import android.util.Log;

import com.sh.labor.book.presenter.iview.IBaseView;

import java.lang.ref.WeakReference;

/**
 * MVP 框架 p层 基类
 * @param <T> v层接口类型
 */
public abstract class BasePresenter<T extends IBaseView> {

    protected WeakReference<T> mViewRef;

    public BasePresenter(T view){
        mViewRef = new WeakReference<>(view);
    }

    /**
     * 资源销毁，GC...
     */
    public void destroy(){
        if (null != mViewRef){
            mViewRef.clear();
            mViewRef = null;
            Log.i("BasePresenter", "已经GC...");
        }
    }

    /**
     * presenter是否绑定View
     */
    public boolean isAttach(){
        // Both checks are needed: mViewRef is null after destroy, and get() is null once the view
        // is collected.
        return mViewRef != null && mViewRef.get() != null;
    }


    /**
     * 获取绑定的View，未绑定时返回null
     */
    public T getView(){
        return mViewRef == null ? null : mViewRef.get();
    }

}
