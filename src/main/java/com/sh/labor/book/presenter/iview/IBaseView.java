package com.sh.labor.book.presenter.iview;

import android.content.Context;

/**
 * MVP 框架 v层 接口基类
 */
public interface IBaseView {

    /**
     * 获取context对象
     */
    Context getContext();

    /**
     * 显示Toast
     * @param msg 提示内容
     */
    void showToast(String msg);

    void showLoading();

    /**
     * Same as showLoading, but also shows the given message.
     */
    void showLoading(String msg);

    void dismissLoading();

}
