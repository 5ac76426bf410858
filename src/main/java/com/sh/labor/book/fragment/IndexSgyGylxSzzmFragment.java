package com.sh.labor.book.fragment;

import com.sh.labor.book.fragment.gylx.GylxSzzmFragment;

/**
 * The right-hand tab of the 公益乐学 screen (SgyGylxActivity): the information page of
 * GylxSzzmFragment, whose next button opens the form.
 */
public class IndexSgyGylxSzzmFragment extends GylxSzzmFragment {
}
