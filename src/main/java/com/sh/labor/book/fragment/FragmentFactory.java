/*
 * Builds the fragment for an integer column type and passes the same type to that fragment's
 * newInstance. Several FirstFragment constants all produce a FirstFragment, while the literal
 * values 1, 4, 5, 6 and 8 each pick a different fragment class.
 */
package com.sh.labor.book.fragment;

import android.support.v4.app.Fragment;

import com.sh.labor.book.fragment.column.fragments.FirstFragment;
import com.sh.labor.book.fragment.column.fragments.FljFragment;
import com.sh.labor.book.fragment.column.fragments.FwzFragment;
import com.sh.labor.book.fragment.column.fragments.GhtFragment;
import com.sh.labor.book.fragment.column.fragments.PyqFragment;
import com.sh.labor.book.fragment.column.fragments.SktFragment;

/**
 * 创建Fragment类
 */
public class FragmentFactory {
    /**
     * Called with a column type; the switch decides the class, and each branch passes the type on
     * unchanged so the fragment knows which column it shows.
     */
    public static Fragment createForExpand(int type){
        Fragment mFragment=null;
        switch (type){
            case FirstFragment.COLUMN_XSC:
                mFragment= FirstFragment.newInstance(type);
                break;
            case 1:
                mFragment= SktFragment.newInstance(type);
               break;
            case FirstFragment.COLUMN_SGY:
                mFragment= FirstFragment.newInstance(type);
                break;
            case FirstFragment.COLUMN_JYC:
                mFragment= FirstFragment.newInstance(type);
                break;
            case 4:
                mFragment= PyqFragment.newInstance(type);
                break;
            case 5:
                mFragment= FwzFragment.newInstance(type);
                break;
            case 6:
                mFragment= FljFragment.newInstance(type);
                break;
            case FirstFragment.COLUMN_HLG:
                mFragment= FirstFragment.newInstance(type);
                break;
            case 8:
                mFragment= GhtFragment.newInstance(type);
                break;
        }
        // A type that matches no case leaves this null, so callers must handle a null result.
        return mFragment;
    }

}
