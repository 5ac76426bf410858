/*
 * Hosts a CommonListFragment, created with the argument 1, inside fragment_container under a fixed
 * title, and closes on the back button. The fragment is added only when the container is still
 * empty.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.CommonListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 招聘会界面
 */
@ContentView(R.layout.activity_zph_list)
public class ZphListActivity extends BaseActivity {

    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    private Context mContext;
    /**
     * Used only inside the check below; a new transaction is begun each time one is needed.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        mContext = this;
        _tv_title.setText("招聘会");

        // After recreation, such as a rotation, the FragmentManager restores the earlier fragment,
        // so it is found here and no second copy is added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, CommonListFragment.newInstance(1)).commit();
        }
    }

    //点击事件
    @Event(R.id._iv_back)
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
        }
    }
}
