/*
 * Shows an agreement screen: a text view gets a fixed string resource, a checkbox serves as the
 * consent switch, and the submit view opens the form activity only while the box is checked. The
 * checkbox listener only restyles the submit view. The real gate is the isChecked test in the
 * click handler.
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
import com.sh.labor.book.activity.gylx.GylxGryyFormActiivity;
import com.sh.labor.book.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_gylx_gryy)
public class GylxGrykFragment extends BaseFragment {
    @ViewInject(R.id.index_sgy_gylx_szzm_tv_sm)
    private TextView index_sgy_gylx_szzm_tv_sm;
    @ViewInject(R.id.submit)
    TextView tvSubmit;
    @ViewInject(R.id.rl_checkbox)
    CheckBox cb;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    private void initView() {
        index_sgy_gylx_szzm_tv_sm.setText(R.string.gylx_gryy);
        // Swaps the submit background on every toggle. The starting background is whatever the
        // layout gives, because nothing is set here before the first change.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvSubmit.setBackgroundResource(R.drawable.gylx_submit_selector);
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.lb_button_shape_not_check);
                }
            }
        });
    }

    /**
     * The xUtils annotation binds clicks on the submit view to this private method, so nothing
     * calls it directly.
     */
    @Event(R.id.submit)
    private void click(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // When the box is unchecked, no activity starts and only a short toast is shown.
                if (cb.isChecked()) {
                    startActivity(new Intent(mContext, GylxGryyFormActiivity.class));
                } else {
                    Toast.makeText(mContext, "请遵守以上协议!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
