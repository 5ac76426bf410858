/*
 * Shows the member's integral total, consecutive sign-in days and task log, and lets the member
 * sign in once per day. onCreate creates a GoodView and calls initData, which styles the header
 * and sends a no-cache GET for the member's task info. The reply goes through analysisData into
 * setViewData, which stores it in getJsModel, moves the streak indicator, styles both sign buttons
 * and refreshes the list through notifyAdapter. Tapping either sign button runs doSign with that
 * button's tag as sign_type, and a successful reply goes back into setViewData so the screen
 * updates without a second fetch.
 */
package com.sh.labor.book.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.ScrollViewFinal;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.my.jf.JfgzActivity;
import com.sh.labor.book.activity.my.jf.MyJfActivity;
import com.sh.labor.book.adapter.GetJfAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.GetJsModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.good.GoodView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_get_jf)
public class GetJfActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title ;

    @ViewInject(R.id.tv_usr_jf)
    private TextView tv_usr_jf;

    @ViewInject(R.id.my_jf_svf)
    ScrollViewFinal svf;

    @ViewInject(R.id._title_layout)
    RelativeLayout titleLayout;

    @ViewInject(R.id.tv_sign_days)
    private TextView tv_sign_days ;

    @ViewInject(R.id.tv_normal_sign)
    private TextView tv_normal_sign ;

    @ViewInject(R.id.tv_luck_sign)
    private TextView tv_luck_sign ;

    @ViewInject(R.id.recycler_list)
    private RecyclerView xRecyclerView;

    @ViewInject(R.id.tv_sign_days_bottom)
    TextView tvSignDays;
    @ViewInject(R.id.jf_progress)
    ProgressBar pp;
    @ViewInject(R.id.jf_indicator)
    ImageView ivIndicator;

    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    /**
     * Created on the first call to notifyAdapter and reused afterwards, so later replies only swap
     * the data with setNewData.
     */
    private GetJfAdapter listAdapter = null ;
    private GoodView goodView = null;
    /**
     * Stays null until the first reply is parsed; doSign reads it to refuse a second sign-in and
     * notifyAdapter reads its task list.
     */
    private GetJsModel getJsModel = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before initData so it exists before any sign reply can arrive and be shown with
        // it.
        goodView = new GoodView(this);
        initData();
    }

    @Override
    public void initData() {
        titleLayout.setBackgroundColor(Color.parseColor("#e84150"));
        // The bar counts consecutive sign-in days against a year; ProgressBar clamps any larger
        // streak to 365, which keeps the indicator ratio in setViewData at or below 1.
        pp.setMax(365);

        Drawable d = getResources().getDrawable(R.mipmap.jf_pb_indicator);
        Rect rect= new Rect(0,0,d.getIntrinsicWidth()+5,d.getIntrinsicHeight()+5);
        d.setBounds(rect);

        // The task list comes from one request, so the scroll view's load-more footer is turned
        // off.
        svf.setHasLoadMore(false);

        // The dialog is closed in onSuccess and onError rather than onFinished, so each ending
        // path closes it itself.
        showLoadingDialog();
        String url = WebUtils.getRequestUrl("api2/IntegralTaskApi/GetMemberIntegralTaskInfo");
        RequestParams params = new RequestParams(url);

        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                analysisData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常",Toast.LENGTH_LONG);
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


        _tv_title.setText("积分");
        tv_right.setTextColor(Color.parseColor("#ffffff"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list moves with the outer ScrollViewFinal instead of
        // scrolling inside it.
        xRecyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Requires getJsModel to be set; setViewData assigns it before calling this method.
     */
    public void notifyAdapter(){
        if(listAdapter == null){
            listAdapter = new GetJfAdapter(R.layout.get_jf_item,getJsModel.getTaskLogModels());
            xRecyclerView.setAdapter(listAdapter);
        }else{
            listAdapter.setNewData(getJsModel.getTaskLogModels());
        }
    }

    /**
     * Only a return_code equal to WebUtils.SUCCESS_ID reaches setViewData; any other code shows
     * return_msg, or a default message when that is absent. Malformed JSON, a missing "result"
     * object, or a JSONException thrown by setViewData all land in the catch block and show the
     * generic data toast.
     */
    public void analysisData(String result){
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("return_code");
            if(code == WebUtils.SUCCESS_ID){
                JSONObject result_obj = object.getJSONObject("result");
                setViewData(result_obj);
            }
            else{
                showToast(object.optString("return_msg", "数据异常"),Toast.LENGTH_LONG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("数据异常",Toast.LENGTH_LONG);
        }

    }

    /**
     * Used both for the first load and for the result object of a sign reply, so both replies must
     * carry the same fields.
     */
    public void setViewData(JSONObject result) throws JSONException {
        getJsModel = GetJsModel.getJsModel(result);
        int signDays = getJsModel.getSerialSigndays();
        pp.setProgress(signDays);
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The fraction uses pp.getProgress() rather than signDays, so it reflects the clamped
        // value. Example: 73 days out of 365 gives 0.2; on a 1080-pixel-wide display the left
        // padding is 216 px plus 12 dp converted to pixels.
        double d = CommonUtils.div(pp.getProgress(), pp.getMax(), 3);
        ivIndicator.setPadding((int) (width * d) + CommonUtils.dip2px(mContext, 12), 0, 0, 0);

        tv_sign_days.setText(""+signDays);
        tv_usr_jf.setText(""+getJsModel.getCurrentIntegral());
        tvSignDays.setText(signDays+"天");
        // The day label gets the same left padding as the indicator, so the two move together
        // along the bar.
        tvSignDays.setPadding((int) (width * d) + CommonUtils.dip2px(mContext, 12), 0, 0, 0);

        // An isGign value of 1 means already signed today, the same test doSign uses. Sign type 1
        // marks the normal button and type 2 the luck button. Both buttons get the signed colour
        // and background either way, so neither can be used as a prompt to sign again.
        if(getJsModel.getIsGign() == 1){
            if(1 == getJsModel.getSignType()){

                tv_normal_sign.setText("已签到");
                tv_normal_sign.setCompoundDrawables(null, null, CommonUtils.getResDrawable(R.mipmap.my_jf_gougou), null);
            }
            else if(2 == getJsModel.getSignType()){
                tv_luck_sign.setText("已签到");
                tv_luck_sign.setCompoundDrawables(null, null, CommonUtils.getResDrawable(R.mipmap.my_jf_gougou), null);
            }
            tv_luck_sign.setTextColor(CommonUtils.getResources().getColor(R.color.my_signed_text_color));
            tv_normal_sign.setTextColor(CommonUtils.getResources().getColor(R.color.my_signed_text_color));

            tv_luck_sign.setBackgroundResource(R.drawable.usr_signed);
            tv_normal_sign.setBackgroundResource(R.drawable.usr_signed);
        }
        else{
            // Only the colours and backgrounds are reset here; the button texts are left as they
            // are.
            tv_luck_sign.setTextColor(CommonUtils.getResources().getColor(R.color.my_sign_text_color));
            tv_normal_sign.setTextColor(CommonUtils.getResources().getColor(R.color.my_sign_text_color));

            tv_luck_sign.setBackgroundResource(R.drawable.usr_sign);
            tv_normal_sign.setBackgroundResource(R.drawable.usr_sign);
        }

        // The list is refreshed last, after getJsModel holds the new task log.
        notifyAdapter();
    }

    /**
     * xUtils binds clicks on each listed id to this method; the two sign buttons share one branch
     * and differ only in their tag.
     */
    @Event({R.id._iv_back,R.id.ll_jf_rule,R.id.ll_dhjl,R.id.tv_normal_sign,R.id.tv_luck_sign})
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_normal_sign:
            case R.id.tv_luck_sign:
                // The tag is turned into a string and sent as sign_type; doSign treats "2" as the
                // luck sign.
                doSign(""+view.getTag());
                break;
            case R.id.ll_dhjl:
                jumpdh();
                break;
            case R.id.ll_jf_rule:
                jumpjf();
                break;
            default:
                break;
        }
    }

    private void jumpjf(){
        Intent mIntent = new Intent(mContext, JfgzActivity.class);
        startActivity(mIntent);
    }
    /**
     * Opens the record page inside NewsActivity, using the same getIntent argument pattern as the
     * other web entries.
     */
    private void jumpdh(){
       Intent mIntent = NewsActivity.getIntent(
                        GetJfActivity.this,
                        "http://activity.eshop.example/eshop/mobile/index.php?m=default&c=user&a=order_list",
                        "",
                        0,
                        "",
                        "积分记录");
                startActivity(mIntent);
    }

    /**
     * The guard relies on the cached model. If no reply has been parsed yet, getJsModel is null
     * and the request is sent anyway, leaving the decision to the server.
     */
    private void doSign(final String sign_type){
        if(getJsModel != null && getJsModel.getIsGign() == 1){
            showToast("您今日已经签到过了",Toast.LENGTH_LONG);
            return ;
        }

        String url = WebUtils.getRequestUrl("api2/IntegralTaskApi/MemberSignResult");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sign_type",sign_type);
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("return_code");
                    if(code == WebUtils.SUCCESS_ID){
                        showToast("签到成功",Toast.LENGTH_LONG);
                        JSONObject result_obj = object.getJSONObject("result");
                        // The reply's result object carries sign_integral plus the fields
                        // setViewData reads, which is why it is passed straight to setViewData
                        // below.
                        int sign_jf = result_obj.getInt("sign_integral");
                        goodView.setTextInfo("+"+sign_jf, Color.parseColor("#f66467"), 14);
                        // The earned amount appears over whichever button was tapped: "2" maps to
                        // the luck button and every other value to the normal one.
                        if("2".equals(sign_type)) {
                            goodView.show(tv_luck_sign);
                        }else{
                            goodView.show(tv_normal_sign);
                        }
                        setViewData(result_obj);
                    }
                    else{
                        showToast(object.getString("return_msg"),Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No loading dialog is shown for signing, so this branch only needs the toast.
                showToast("网络异常",Toast.LENGTH_LONG);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * A separate xUtils handler for the entry that opens MyJfActivity.
     */
    @Event(value = {R.id.get_jf_my_jf})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.get_jf_my_jf:
                startActivity(new Intent(mContext, MyJfActivity.class));
                break;
        }
    }

}
