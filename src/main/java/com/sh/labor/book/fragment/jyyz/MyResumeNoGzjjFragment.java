package com.sh.labor.book.fragment.jyyz;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

/**
 * Work-experience part of the resume while there is none: a hint to add one (a tap on the part
 * opens the work-experience list, handled by the resume screen).
 */
@ContentView(R.layout.fragment_my_resume_no_gzjj)
public class MyResumeNoGzjjFragment extends BaseFragment {
}
