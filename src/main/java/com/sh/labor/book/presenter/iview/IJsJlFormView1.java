/*
 * View callbacks that report the outcomes of checks, on top of the shared toast and loading
 * operations.
 */
package com.sh.labor.book.presenter.iview;

public interface IJsJlFormView1 extends IBaseView{
    void checkSuccess();

    void checkZsNoOrCardNo(boolean hasData, int type);

    void ghCardNoCheckCallBack(boolean isPass);
}
