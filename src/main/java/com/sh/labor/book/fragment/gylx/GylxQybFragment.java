/*
 * Shows a consent screen where the submit view opens the course list activity only while the
 * checkbox is ticked. The checkbox listener changes only the submit view's background. The click
 * handler re-reads the box state on each press, so the look and the gate never have to be
 * synchronised by hand.
 */
package com.sh.labor.book.fragment.gylx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.gylx.GylxKcListActivity;
import com.sh.labor.book.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_gylx_qyyk_layout)
public class GylxQybFragment extends BaseFragment {
    @ViewInject(R.id.submit)
    TextView submitBtn;
    @ViewInject(R.id.rl_checkbox)
    CheckBox checkBox;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The background follows the box: the selector drawable when checked and the not-checked
        // shape otherwise. The initial look comes from the layout.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    submitBtn.setBackgroundResource(R.drawable.gylx_submit_selector);
                } else {
                    submitBtn.setBackgroundResource(R.drawable.lb_button_shape_not_check);
                }
            }
        });
    }


    /**
     * The xUtils annotation routes submit clicks here. The handler uses getActivity() as the
     * context, so it only works while the fragment is attached.
     */
    @Event(R.id.submit)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // With the box unchecked, the screen stays put and a toast is shown instead.
                if (checkBox.isChecked()) {
                    startActivity(new Intent(getActivity(),GylxKcListActivity.class));
                } else {
                    Toast.makeText(getActivity(), "请遵守以上协议!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
