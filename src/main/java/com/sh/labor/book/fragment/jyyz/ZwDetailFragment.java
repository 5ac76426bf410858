/*
 * Shows a job description text view that the user can expand and collapse by tapping an arrow
 * image. A single int field records the current state. Each tap on the arrow switches between a
 * limit of seven lines and an unlimited line count, and swaps the arrow image to match.
 */
package com.sh.labor.book.fragment.jyyz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_zw_detail)
public class ZwDetailFragment extends BaseFragment {

    @ViewInject(R.id.jobMs)
    TextView jobMs;
    @ViewInject(R.id.tv_more)
    ImageView tv_more;
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 7; // 工种简介收缩状态下最大行数
    /**
     * Starts as SHRINK_UP_STATE, so the first tap takes the expand branch.
     */
    private int mState = SHRINK_UP_STATE; // 工种简介当前状态
    private static final int SHOW_CONTENT_NONE_STATE = 0; // 隐藏全文不可用
    private static final int SHRINK_UP_STATE = 1; // 全文状态
    private static final int SPREAD_STATE = 2; // 收起状态

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    private void initView() {

    }

    @Event(R.id.tv_more)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                // This is a two-state toggle: any other value of mState, such as
                // SHOW_CONTENT_NONE_STATE, leaves the text and the icon unchanged.
                if (mState == SPREAD_STATE) {
                    jobMs.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    mState = SHRINK_UP_STATE;
                    tv_more.setImageResource(R.mipmap.wygu_mzk);
                } else if (mState == SHRINK_UP_STATE) {
                    // Integer.MAX_VALUE removes the line limit so the whole description shows.
                    jobMs.setMaxLines(Integer.MAX_VALUE);
                    tv_more.setImageResource(R.mipmap.wygz_zk);
                    mState = SPREAD_STATE;
                }
                break;
            default:
                break;
        }
    }
}
