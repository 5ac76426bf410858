/*
 * Validates the form held in a JsJlModel and runs delayed server checks for the certificate
 * number, the ID card number and the union service card number. checkNo and checkGhCardNo store
 * the latest input in fields and post a Runnable to mHandler 500 ms later. Before posting, they
 * remove any pending Runnable of the same kind, so only the last input in a burst reaches the
 * server. Results come back to the view through mViewRef. doCheck is a local pass that calls
 * checkSuccess only after every field it tests has passed.
 */
package com.sh.labor.book.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.sh.labor.book.model.fwz.JsJlModel;
import com.sh.labor.book.presenter.base.BasePresenter;
import com.sh.labor.book.presenter.iview.IJsJlFormView1;
import com.sh.labor.book.utils.RegexUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class JsJlFormPresenter1 extends BasePresenter<IJsJlFormView1> {
    private String zsNo;
    /**
     * Both checkNo and checkGhCardNo write this field, so either call changes the ID number that
     * the other pending Runnable will send.
     */
    private String cardNo;
    private String ghCardNo;
    // 验证的类型，编号或者身份证
    private int checkType;

    /**
     * Reads the fields when it runs, not when it is posted, so it sends whatever checkNo stored
     * last.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            doCheckStatus(zsNo, cardNo, checkType);
        }
    };

    private Runnable ghCardNoRunnable = new Runnable() {
        @Override
        public void run() {
            doCheckGhCardStatus(ghCardNo, cardNo);
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, and
     * both Runnables run on that thread.
     */
    private Handler mHandler = new Handler();

    public JsJlFormPresenter1(IJsJlFormView1 iJsJlFormView1) {
        super(iJsJlFormView1);
    }


    /**
     * Tests fields in a fixed order and shows a toast only for the first one that fails, then
     * stops. A null model does nothing.
     */
    public void doCheck(JsJlModel model) {
        if(model != null) {
            if(TextUtils.isEmpty(model.getZsNo())) {
                mViewRef.get().showToast("请输入职业资格证书编号");
            } else if(model.getZsNo().length() != 16) {
                mViewRef.get().showToast("请输入16位证书编号");
            } else if(model.getCardNo().length() < 15) {
                mViewRef.get().showToast("请输入正确的身份证号码");
            } else {
                // An ID number of length 16 or 17 passes the earlier "< 15" test but is rejected
                // here. Length 15 must pass isIDCard15, length 18 must pass isIDCard18, and any
                // longer number falls to the final else and is rejected.
                if((model.getCardNo().length() >= 15 && model.getCardNo().length() < 18)) {
                    if (model.getCardNo().length() != 15) {
                        mViewRef.get().showToast("请输入正确的身份证号码");
                        return;
                    } else if (!RegexUtils.isIDCard15(model.getCardNo())) {
                        mViewRef.get().showToast("请输入正确的身份证号码");
                        return;
                    }
                } else if(model.getCardNo().length() == 18) {
                    if (!RegexUtils.isIDCard18(model.getCardNo())) {
                        mViewRef.get().showToast("请输入正确的身份证号码");
                        return;
                    }
                } else {
                    mViewRef.get().showToast("请输入正确的身份证号码");
                    return;
                }

                // These checks run only after the ID number has passed.
                if(TextUtils.isEmpty(model.getMemberCardNo())) {
                    mViewRef.get().showToast("请输入会员服务卡卡号");
                } else if(model.getMemberCardNo().length() != 19) {
                    mViewRef.get().showToast("请输入19位工会会员服务卡卡号");
                } else if(TextUtils.isEmpty(model.getUnionName())) {
                    mViewRef.get().showToast("请选择您的所属工会");
                } else if(TextUtils.isEmpty(model.getName())) {
                    mViewRef.get().showToast("请输入您的姓名");
                } else if(!RegexUtils.isZh(model.getName())) {
                    mViewRef.get().showToast("姓名输入错误！");
                } else if(TextUtils.isEmpty(model.getSex())) {
                    mViewRef.get().showToast("请输入您的性别");
                } else if(TextUtils.isEmpty(model.getLevel())) {
                    mViewRef.get().showToast("请请选择您的技能等级");
                } else if(TextUtils.isEmpty(model.getSendDate())) {
                    mViewRef.get().showToast("请选择您的发证日期");
                } else if(TextUtils.isEmpty(model.getPhone())) {
                    mViewRef.get().showToast("请输入您的手机号码");
                } else if(!RegexUtils.isMobileSimple(model.getPhone())) {
                    mViewRef.get().showToast("请输入正确的手机号码");
                } else if(TextUtils.isEmpty(model.getXl())) {
                    mViewRef.get().showToast("请选择您的学历");
                } else if(TextUtils.isEmpty(model.getGzdw())) {
                    mViewRef.get().showToast("请输入您的工作单位");
                } else if(TextUtils.isEmpty(model.getDwPhone())) {
                    mViewRef.get().showToast("请输入您的单位电话");
                } else if(TextUtils.isEmpty(model.getDwAddress())) {
                    mViewRef.get().showToast("请输入您的单位地址");
                } else if(TextUtils.isEmpty(model.getYzbm())) {
                    mViewRef.get().showToast("请输入邮政编码");
                } else if("是".equals(model.getWlwg())) {
                    if(TextUtils.isEmpty(model.getHjd())) {
                        mViewRef.get().showToast("请输入您的户籍地");
                        return;
                    }
                    if(TextUtils.isEmpty(model.getLhnx())) {
                        mViewRef.get().showToast("请输入您的来沪年限");
                        return;
                    }
                    mViewRef.get().checkSuccess();
                } else {
                    mViewRef.get().checkSuccess();
                }
            }
        }

    }

    /**
     * 检查证书编号或身份证号码的合法性
     * @param zsNo 编号
     */
    public void checkNo(String zsNo, String cardNo, int type) {
        // Fields are stored only when a check is queued, so a check already queued is not changed
        // by a number of the wrong length.
        if((1 == type && 16 == zsNo.length())
                || (2 == type && (15 == cardNo.length() || 18 == cardNo.length()))) {
            // Type 1 needs a 16-character certificate number, and type 2 needs an ID number of 15
            // or 18 characters. Example: type 2 with a 17-character cardNo queues nothing.
            this.zsNo = zsNo;
            this.cardNo = cardNo;
            checkType = type;
            // Removing the pending Runnable before posting merges a burst into one request.
            // Example: calls at 0, 200 and 400 ms produce a single check at 900 ms.
            mHandler.removeCallbacks(checkRunnable);
            mHandler.postDelayed(checkRunnable, 500);
        }

    }

    /**
     * 检查工会卡卡号合法性
     * @param ghCard 工会卡卡号
     * @param cardNo 身份证号
     */
    public void checkGhCardNo(String ghCard, String cardNo) {
        // Both fields are written before the length test, so a card number of any length still
        // replaces the values a pending Runnable will read.
        this.ghCardNo = ghCard;
        this.cardNo = cardNo;
        if(ghCardNo.length() == 19) {
            mHandler.removeCallbacks(ghCardNoRunnable);
            mHandler.postDelayed(ghCardNoRunnable, 500);
        }
    }

    /**
     * Type 1 or 2 chooses the loading message. Any other type shows no loading but still sends the
     * request.
     */
    private void doCheckStatus(String zsNo, String cardNo, final int type) {
        if(1 == type) {
            mViewRef.get().showLoading("正在验证证书编号..");
        } else if(2 == type) {
            mViewRef.get().showLoading("正在验证身份证号码");
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TechPatentApi/Verification"));
        // The certificate number is sent as MembershipServiceCard and the ID number as Card.
        params.addQueryStringParameter("MembershipServiceCard", zsNo);
        params.addQueryStringParameter("Card", cardNo);
        params.addQueryStringParameter("type", "" + type);
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mViewRef.get().dismissLoading();
                // SUCCESS_ID reports a pass. 10001 or 10002 shows the message and reports a
                // failure for this type. Any other code only shows the message, and the view gets
                // no verdict.
                int status = result.optInt("return_code");
                if(WebUtils.SUCCESS_ID == status) {
                    mViewRef.get().checkZsNoOrCardNo(true, type);
                } else if(10001 == status || 10002 == status){
                    mViewRef.get().showToast(result.optString("return_msg"));
                    mViewRef.get().checkZsNoOrCardNo(false, type);
                } else {
                    mViewRef.get().showToast(result.optString("return_msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error dismisses the loading and shows a toast but does not call
                // checkZsNoOrCardNo.
                mViewRef.get().dismissLoading();
                mViewRef.get().showToast("网络异常，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void doCheckGhCardStatus(String ghCard, String sfzHm) {
        mViewRef.get().showLoading("正在验证工会会员服务卡号");
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api/taward/index"));
        // The ID number is sent as csfzh and the union card number as crczh.
        params.addQueryStringParameter("csfzh", sfzHm);
        params.addQueryStringParameter("crczh", ghCard);
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mViewRef.get().dismissLoading();
                // A pass requires errcode to be exactly the string "32501". A missing errcode
                // makes optString return "", which counts as a failure and shows errmsg.
                if("32501".equals(result.optString("errcode"))) {
                    mViewRef.get().ghCardNoCheckCallBack(true);
                } else {
                    mViewRef.get().ghCardNoCheckCallBack(false);
                    mViewRef.get().showToast(result.optString("errmsg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mViewRef.get().dismissLoading();
                mViewRef.get().showToast("网络异常，请重试");
                // A network error reports false here, unlike in doCheckStatus.
                mViewRef.get().ghCardNoCheckCallBack(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pending checks are removed so none runs after destroy. Because mHandler is then null,
        // checkNo and checkGhCardNo must not be called after destroy.
        mHandler.removeCallbacks(checkRunnable);
        mHandler.removeCallbacks(ghCardNoRunnable);
        mHandler = null;
    }
}
