/*
 * Collects two star ratings and a comment for the application passed in the "list" extra, then
 * posts them. If the post succeeds, it broadcasts BOOKACTION, opens CommonIncludeXxActivity for
 * the same application and closes itself. The rating listeners store their values in fuCount and
 * blCount, which doCheck reads before doSend builds the request.
 */
package com.sh.labor.book.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.my.MySqListModel;
import com.sh.labor.book.model.my.WorkFlowList;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.ratingbar.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sb_comment)
public class SbCommentActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.fb_title_cancel)
    TextView fb_title_cancel;

    @ViewInject(R.id.fb_title_send)
    TextView fb_title_send;

    @ViewInject(R.id.ratingbar)
    RatingBar ratingbar;

    @ViewInject(R.id.ratingbar1)
    RatingBar ratingbar1;

    @ViewInject(R.id.et_comm)
    EditText et_comm;

    @ViewInject(R.id.tv_count)
    TextView tv_count;

    /**
     * Last value from ratingbar as an int; 0 means not yet rated and blocks sending.
     */
    int fuCount;

    /**
     * Last value from ratingbar1 as an int; 0 likewise blocks sending.
     */
    int blCount;

    /**
     * Replaced in initData by the intent's "list" extra; its type and code identify the
     * application being rated.
     */
    MySqListModel lists = new MySqListModel();

    List<WorkFlowList> list = new ArrayList<>();

    /**
     * Broadcast action sent after a successful post.
     */
    private static final String BOOKACTION = "COM.LABOR.BOOK.RECEIVER";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    @Override
    public void initData() {
        // The "list" extra must be a MySqListModel.
        lists = (MySqListModel) getIntent().getSerializableExtra("list");
        list = lists.getList();
        _tv_title.setText("评论");
        et_comm.addTextChangedListener(new gxTextChangeListener());
        ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast drops any fraction: 3.5 stars becomes 3, and 0.5 becomes 0, which
                // doCheck treats as unrated.
                fuCount = (int) RatingCount;
            }
        });
        ratingbar1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                blCount = (int) RatingCount;
            }
        });
    }


    /**
     * Checks run in a fixed order (first rating, second rating, then comment text). Only the first
     * failure is shown, and doSend runs only when all pass.
     */
    private void doCheck() {
        if (fuCount == 0) {
            showToast("请给我们的服务态度打分", Toast.LENGTH_SHORT);
        } else if (blCount == 0) {
            showToast("请给我们的办理速度打分", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(et_comm.getText().toString())) {
            showToast("请输入评论内容", Toast.LENGTH_SHORT);
        } else {
            doSend();
        }

    }

    @Event({R.id.fb_title_cancel, R.id.fb_title_send})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.fb_title_cancel:
                finish();
                break;
            case R.id.fb_title_send:
                doCheck();
                break;
        }
    }


    private void doSend() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MemberApi/PostMemberApplicationComment"));
        // Numbers are turned into strings by concatenating with "", e.g. application type 5
        // becomes "5".
        params.addBodyParameter("application_type", "" + lists.getApplication_type());
        params.addBodyParameter("application_code", lists.getMember_application_code());
        params.addBodyParameter("service_attitude", "" + fuCount);
        params.addBodyParameter("processing_speed", "" + blCount);
        params.addBodyParameter("comment", et_comm.getText().toString());
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success is the return_code string "2000". Any other code shows the server's
                    // return_msg and keeps the screen open.
                    if ("2000".equals(obj.getString("return_code"))) {
                        showToast("提交成功", Toast.LENGTH_LONG);
                        Intent intent = new Intent();
                        // The broadcast is sent before the next screen starts, so receivers learn
                        // of the new comment first.
                        intent.setAction(BOOKACTION);
                        sendBroadcast(intent);
                        Intent mIntent = new Intent(mContext, CommonIncludeXxActivity.class);
                        mIntent.putExtra("list", lists);
                        // target_type comes from getTarget, keyed by the same application type
                        // that was posted.
                        mIntent.putExtra("target_type", getTarget("" + lists.getApplication_type()));
                        mContext.startActivity(mIntent);
                        finish();
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常，请重试!", Toast.LENGTH_SHORT);
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Maps the application type string to a fixed code. For example "12" gives "0409" and "6"
     * gives "0404"; any type not listed, including null, gives "0".
     */
    private String getTarget(String type) {
        String mm = "";
        if ("1".equals(type)) {
            mm = "0401";
        } else if ("2".equals(type)) {
            mm = "0402";
        } else if ("12".equals(type)) {
            mm = "0409";
        } else if ("4".equals(type)) {
            mm = "0408";
        } else if ("5".equals(type)) {
            mm = "0403";
        } else if ("7".equals(type)) {
            mm = "0405";
        } else if ("9".equals(type)) {
            mm = "0407";
        } else if ("8".equals(type)) {
            mm = "0406";
        } else if ("6".equals(type)) {
            mm = "0404";
        } else {
            mm = "0";
        }
        return mm;
    }

    class gxTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Shows the current length against 200, e.g. 37 characters gives "37/200". Nothing
            // here stops input past 200.
            tv_count.setText(et_comm.getText().length() + "/200");
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
