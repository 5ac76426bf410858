package com.sh.labor.book.fragment.jyyz;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

/**
 * Work-experience part of the resume once there is one (a tap on the part opens the
 * work-experience list, handled by the resume screen).
 */
@ContentView(R.layout.fragment_my_resume_have_gzjj)
public class MyResumeHaveGzjjFragment extends BaseFragment {
}
