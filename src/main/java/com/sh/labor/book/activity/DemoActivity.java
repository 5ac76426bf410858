/*
 * Test screen that hides its button and places a CommenIncludeXxFragment created with "1" into
 * fragment_container.
 */
package com.sh.labor.book.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.CommenIncludeXxFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_demo)
public class DemoActivity extends BaseActivity {
    @ViewInject(R.id.btn_open)
    private Button open;
    private FragmentTransaction fragmentTransaction;
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/14936.txt";

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        open.setVisibility(View.GONE);
        fragmentTransaction  = this.getSupportFragmentManager().beginTransaction();
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.fragment_container, CommenIncludeXxFragment.newInstance("1")).commit();
        }
    }



    private void initView(){

    }
}
