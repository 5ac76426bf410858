/*
 * View contract adding one callback that reports whether a submission passed.
 */
package com.sh.labor.book.presenter.iview;

public interface IJsJlFormView2 extends IBaseView{
    void submitCallBack(boolean isPass);
}
