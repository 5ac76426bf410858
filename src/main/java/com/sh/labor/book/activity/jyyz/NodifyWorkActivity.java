/*
 * Sets up an edit screen with a visible save label in the title bar and a text field whose
 * character count appears as current length over 1600. A TextWatcher records the latest text in
 * onTextChanged. In afterTextChanged it refreshes the counter, and when the text is longer than
 * num it removes the character before the cursor and writes the text back to the field.
 */
package com.sh.labor.book.activity.jyyz;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑工作经历
 */
@ContentView(R.layout.activity_nodify_work)
public class NodifyWorkActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;

    //工作经验内容
    @ViewInject(R.id.work_experience)
    private EditText et_work;

    //公司名称
    @ViewInject(R.id.work_gsmc)
    private TextView gsmc;

    //担任职务
    @ViewInject(R.id.work_ndzw)
    private TextView ndzw;

    //入职时间
    @ViewInject(R.id.work_rzsj)
    private TextView rzsj;

    //离职时间
    @ViewInject(R.id.work_lzsj)
    private TextView lzsj;

    //剩余字数
    @ViewInject(R.id.text_num)
    private TextView wordNum;

    /**
     * The character limit checked in afterTextChanged. The counter label writes 1600 as a separate
     * literal, so both must change together.
     */
    int num = 1600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        initView();
    }

    private void initView() {
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("编辑工作经历");
        tv_right.setText("保存");


        et_work.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, so afterTextChanged can compare its length
            // against num.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int addNum = num-editable.length();
                wordNum.setText(editable.length()+"/1600");
                selectionStart = et_work.getSelectionStart();
                selectionEnd = et_work.getSelectionEnd();
                // Over the limit, the character just before the cursor is deleted and the edited
                // text is set back on the field. That setText fires this watcher again, but the
                // text is then no longer over num, so this branch is skipped on the second pass.
                if(temp.length()>num){
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_work.setText(editable);
                    et_work.setSelection(tempSelection);
                }

            }
        });
    }
}
