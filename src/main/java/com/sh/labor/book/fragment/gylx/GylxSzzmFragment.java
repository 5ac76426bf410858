/*
 * Shows a fixed explanatory text and a next button that opens the matching activity. There is no
 * consent checkbox here, so every press of the button navigates.
 */
package com.sh.labor.book.fragment.gylx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.gylx.GylxSzzmActivity;
import com.sh.labor.book.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_gylx_gryk_layout)
public class GylxSzzmFragment extends BaseFragment {
    @ViewInject(R.id.index_sgy_gylx_szzm_tv_sm)
    TextView index_sgy_gylx_szzm_tv_sm;
    @ViewInject(R.id.index_sgy_gylx_szzm_btn_next)
    TextView submitBtn;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The text is set in code from a string resource, overriding whatever the layout holds.
        index_sgy_gylx_szzm_tv_sm.setText(R.string.szzm_text_1);
    }

    /**
     * The xUtils annotation binds the next button's clicks to this private method.
     */
    @Event(R.id.index_sgy_gylx_szzm_btn_next)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.index_sgy_gylx_szzm_btn_next:
                startActivity(new Intent(getActivity(),GylxSzzmActivity.class));
                break;
        }
    }
}
