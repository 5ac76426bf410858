/*
 * Lets the user enter a single text value for another screen and returns it as an activity result.
 * The intent's "type" picks the case: 1 is an address, 2 is a people count shown in a taller
 * numeric field; the title and initial text also come from the intent. Confirming with empty text
 * shows a type-specific toast and stays open; otherwise the screen finishes with result code 21
 * and the value under "address" or "p_count".
 */
package com.sh.labor.book.activity.pyq;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_input)
public class CommonInputActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView title;

    @ViewInject(R.id.fb_title_send)
    TextView confirmTv;

    @ViewInject(R.id.common_input_et)
    TextView et;

    /**
     * Stays -1 when the extra is absent; types other than 1 and 2 get no input changes and return
     * an intent without extras.
     */
    int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", -1);
        initData();
    }

    @Override
    public void initData() {
        confirmTv.setText("确定");
        title.setText(getIntent().getStringExtra("title"));
        et.setText(getIntent().getStringExtra("content"));
        if (2 == type) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setMinLines(8);
        }
    }

    @Event(value = {R.id.fb_title_cancel, R.id.fb_title_send})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.fb_title_cancel:
                finish();
                break;
            case R.id.fb_title_send:
                if (TextUtils.isEmpty(et.getText().toString())) {
                    if (1 == type) {
                        showToast(CommonUtils.getStringResource(R.string.fb_hd_address_null), Toast.LENGTH_SHORT);
                    } else if (2 == type) {
                        showToast(CommonUtils.getStringResource(R.string.fb_hd_people_count_null), Toast.LENGTH_SHORT);
                    }
                    // An empty field never returns a result; for types other than 1 or 2 it
                    // returns with no toast.
                    return;
                }
                Intent intent = new Intent();
                if (1 == type) {
                    intent.putExtra("address", et.getText().toString());
                } else if (2 == type) {
                    intent.putExtra("p_count", et.getText().toString());
                }
                // Callers must check for result code 21, not RESULT_OK, to read the value.
                setResult(21, intent);
                finish();
                break;
        }
    }
}
