/*
 * Receives broadcasts from the JPush SDK and branches on the intent action. A registration ID is
 * saved in the app cache under "register_id"; custom messages, delivered notifications and
 * rich-push callbacks are only logged. When the user taps a notification, its extra JSON payload
 * goes to skip, which either brings MainActivity forward or routes a URL to NewsActivity.
 */
package com.sh.labor.book.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.utils.ACache;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";
    private ACache aCache;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            aCache = CommonUtils.getAcache();
            aCache.put("register_id",regId);

        }else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
                skip(context,msg);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        }
    }


    /**
     * Reads title, mode and openData from the payload. Mode "1" opens the app; mode "0" with a
     * non-empty openData loads the URL into a live NewsActivity or else starts MainActivity with
     * push_type PUSH_NEWS, push_data and push_title. Any other mode, or an empty openData, starts
     * nothing.
     */
    private void skip(Context context,String obj){
        String title = "";
        String type = "";
        String outUrl = "";
        Intent intent_Push = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP with
        // SINGLE_TOP reuses a MainActivity already in the task instead of stacking a new one.
        intent_Push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(obj == null || "".equals(obj) || "null".equals(obj)){
            context.startActivity(intent_Push);
            return;
        }
        // If parsing fails the three fields stay empty, so type matches neither branch below and
        // nothing is opened; optString also yields an empty string for a missing key.
        try {
            JSONObject mObject = new JSONObject(obj);
            title = mObject.optString("title");
            type = mObject.optString("mode");
            outUrl = mObject.optString("openData");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if("1".equals(type)){ //打开APP
            context.startActivity(intent_Push);
        }else if("0".equals(type)){ //打开URL
            intent_Push.putExtra("push_type", Constant.PUSH_NEWS);
            intent_Push.putExtra("push_data", outUrl);
            intent_Push.putExtra("push_title", title);
            if(!TextUtils.isEmpty(outUrl)){ //如果已经存在activity不重新建立activity
                if(NewsActivity.getInstance() != null){
                    String openUrl = outUrl;
                        NewsActivity.getInstance().loadUrl(openUrl);
                }else {
                    context.startActivity(intent_Push);
                }
            }
        }
    }
}
