/*
 * Shows one question passed in the "questionModel" extra: its answered icon, title, date, content
 * and reply, with 暂无评论 when there is no reply. The submit_tv button is visible only when the
 * caller sets isShow to true, as LybMyQuestionActivity does. Pressing it stores the question's
 * type in SgsApplication via setLybType, finishes the question list screen if it is still alive,
 * and then finishes itself.
 */
package com.sh.labor.book.activity.lyb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.my.MyQuestionModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_question_details)
public class MyQuestionDetailsActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView title;
    @ViewInject(R.id.iv_replay)
    private ImageView iv_replay;
    @ViewInject(R.id.tv_type_name)
    private TextView tv_type_name;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_replay_content)
    private TextView tv_replay_content;
    @ViewInject(R.id.submit_tv)
    private TextView submit_tv;

    private MyQuestionModel questionModel;
    private boolean isShow=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // The extra is required: initData reads the model's fields right away without a null
        // check.
        questionModel= (MyQuestionModel) getIntent().getSerializableExtra("questionModel");
        // Defaults to false, so callers that omit isShow get no submit button.
        isShow= getIntent().getBooleanExtra("isShow",false);
        if(questionModel.getTure())
            iv_replay.setImageResource(R.mipmap.lyb_answered);
        else
            iv_replay.setImageResource(R.mipmap.lyb_unanswered);
        tv_type_name.setText(questionModel.getTitle());
        tv_date.setText(questionModel.getDate());
        tv_content.setText(questionModel.getContent());
        // Both branches apply the same isShow visibility; only the reply text differs.
        if(TextUtils.isEmpty(questionModel.getReplayContent())) {
            tv_replay_content.setText("暂无评论");
            submit_tv.setVisibility(isShow?View.VISIBLE:View.GONE);
        }else {
            tv_replay_content.setText(questionModel.getReplayContent());
            submit_tv.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
        title.setText("详情");
    }

    @Event(value = {R.id._iv_back, R.id.submit_tv})
    private void onMyClick(View view) {
        switch (view.getId()) {
            case R.id._iv_back:

                this.finish();
                break;
            case R.id.submit_tv:

                doPost();
                break;
        }
    }

    public void doPost(){
        // The type is turned into a string by concatenating with an empty string; for a numeric
        // type such as 3 this stores "3".
        SgsApplication.getsInstance().setLybType(questionModel.getType()+"");
        // getInstance returns null once the list activity has been destroyed, so only a live list
        // screen is finished.
        if (LybMyQuestionActivity.getInstance()!=null)
            LybMyQuestionActivity.getInstance().finish();
        finish();
    }


}
