/*
 * Checks the two income fields of the form, then submits the model through the shared JsJlModel
 * instance and reports the result to the view. A submission starts only if both fields are
 * non-empty.
 */
package com.sh.labor.book.presenter;

import android.text.TextUtils;

import com.sh.labor.book.model.fwz.JsJlModel;
import com.sh.labor.book.presenter.base.BasePresenter;
import com.sh.labor.book.presenter.iview.IJsJlFormView2;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class JsJlFormPresenter2 extends BasePresenter<IJsJlFormView2> {
    /**
     * Used only to send the request. The data submitted is the model passed to doCheck.
     */
    private JsJlModel jsJlModel = JsJlModel.getInstance();

    public JsJlFormPresenter2(IJsJlFormView2 iJsJlFormView2) {
        super(iJsJlFormView2);
    }

    /**
     * Sjdssr is tested before Qwgzsr, so only the first empty field gets a toast. A null model
     * does nothing.
     */
    public void doCheck(JsJlModel model) {
        if(model != null) {
            if(TextUtils.isEmpty(model.getSjdssr())) {
                mViewRef.get().showToast("请输入您的实际到手收入");
            } else if(TextUtils.isEmpty(model.getQwgzsr())) {
                mViewRef.get().showToast("请输入您的期望工资收入");
            } else {
                mViewRef.get().showLoading("正在提交..");
                jsJlModel.submitJsJl(model, new Callback.CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        mViewRef.get().dismissLoading();
                        // Success needs return_code to equal SUCCESS_ID. Any other code reports
                        // false and shows return_msg. Both paths dismiss the loading first.
                        if(WebUtils.SUCCESS_ID == result.optInt("return_code")) {
                            mViewRef.get().showToast("提交成功");
                            mViewRef.get().submitCallBack(true);
                        } else {
                            mViewRef.get().submitCallBack(false);
                            mViewRef.get().showToast(result.optString("return_msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network error also reports false, so the view gets a result on both
                        // success and error.
                        mViewRef.get().dismissLoading();
                        mViewRef.get().showToast("网络异常");
                        mViewRef.get().submitCallBack(false);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
        }

    }

}
