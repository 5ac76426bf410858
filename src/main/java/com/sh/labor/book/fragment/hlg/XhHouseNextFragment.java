package com.sh.labor.book.fragment.hlg;

import android.os.Bundle;

/**
 * A page of 协会之家: XhFragment's association list, type "1" for the associations the user has
 * joined, "2" for the popular ones.
 */
public class XhHouseNextFragment extends XhFragment {

    public static XhHouseNextFragment newInstance(String type) {
        XhHouseNextFragment fragment = new XhHouseNextFragment();
        Bundle bd = new Bundle();
        // XhFragment's query types: 1 lists the joined associations, 0 the popular ones.
        if ("1".equals(type)) {
            bd.putInt("type", 1);
        } else if ("2".equals(type)) {
            bd.putInt("type", 0);
        }
        fragment.setArguments(bd);
        return fragment;
    }
}
