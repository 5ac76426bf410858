/*
 * Opens a notice page whose title and text are chosen by an integer type from the intent and shown
 * through a CommonNoticeFragment. jumpActivity puts the type under "type". handleIntent reads it
 * back, sets the screen title and fills the fragment's arguments, and getFirstFragment returns
 * that fragment to the base class. Types 2 and 3 share the same notice title and content strings
 * and differ only in screen title.
 */
package com.sh.labor.book.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sh.labor.book.R;
import com.sh.labor.book.base.AppActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.fragment.CommonNoticeFragment;
import com.sh.labor.book.utils.CommonUtils;

public class CommonNoticeFormActivity extends AppActivity {


    /**
     * Created in handleIntent and null until then; getFirstFragment returns whatever this field
     * holds.
     */
    private CommonNoticeFragment fragment;

    @Override
    protected BaseFragment getFirstFragment() {
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void jumpActivity(Context context, int type) {
        Intent intent = new Intent(context, CommonNoticeFormActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra gives -1. That value, and any value outside 1 to 8, matches no branch,
        // so the fragment gets an empty Bundle and the screen title is left as it was.
        int type = intent.getIntExtra("type", -1);
        fragment = new CommonNoticeFragment();
        Bundle bd = new Bundle();
        // Each branch sets the screen title and copies the type, a title and the content text into
        // the fragment arguments.
        if (1 == type) {
            setTitle("住院在线给付");
            bd.putInt("type", 1);
            bd.putString("title", "");
            bd.putString("content", getResources().getString(R.string.zyjf_notice_content));
        } else if (2 == type) {
            setTitle("意外保险申请");
            bd.putInt("type", 2);
            bd.putString("title", getResources().getString(R.string.zyjf_notice_title));
            bd.putString("content", getResources().getString(R.string.wyrh_content));
        } else if (3 == type) {
            setTitle(getResources().getString(R.string.wybk_notice_title));
            bd.putInt("type", 3);
            bd.putString("title", getResources().getString(R.string.zyjf_notice_title));
            bd.putString("content", getResources().getString(R.string.wyrh_content));
        } else if (4 == type) {
            setTitle(getResources().getString(R.string.zxxx_title));
            bd.putInt("type", 4);
            bd.putString("title", getResources().getString(R.string.zxxx_notice_title));
            bd.putString("content", getResources().getString(R.string.zxxx_notice_content));
        } else if (5 == type)  {
            setTitle(getResources().getString(R.string.axmmxw_notice_title));
            bd.putInt("type", 5);
            bd.putString("title", "");
            bd.putString("content", getResources().getString(R.string.axmmxw_notice_content));
        }else if(6 == type){
            setTitle("专利奖励");
            bd.putInt("type",6);
            bd.putString("title","");
            bd.putString("content", CommonUtils.getStringResource(R.string.fwz_zljl_jj));
        }else if(7 == type){
            setTitle("技师奖励");
            bd.putInt("type",7);
            bd.putString("title","");
            bd.putString("content", CommonUtils.getStringResource(R.string.fwz_jsjl_jj));
        }else if(8 == type){
            setTitle("高师带徒奖励");
            bd.putInt("type",8);
            bd.putString("title","");
            bd.putString("content", CommonUtils.getStringResource(R.string.fwz_gsdt_jj));
        }
        // The Bundle is attached even when no branch matched, so the fragment always has an
        // arguments object to read.
        fragment.setArguments(bd);
    }

    public void replaceFragment(BaseFragment fg) {
        // A null fragment is ignored; any other fragment is passed to the base addFragment.
        if (fg != null) {
            addFragment(fg);
        }
    }
}
