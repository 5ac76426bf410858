/*
 * Hosts a single WywqListFragment under a title taken from the intent, building the fragment from
 * the "position1" and "position2" extras. When position1 is "0903", a search icon is shown at the
 * top right, and tapping it opens a search dialog.
 */
package com.sh.labor.book.activity.common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.ght.wywq.WywqListFragment;
import com.sh.labor.book.view.SearchViewDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_common_list)
public class CommonListActivity extends BaseActivity {
    @ViewInject(R.id._iv_back)
    ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    TextView _tv_title;
    @ViewInject(R.id.img_right)
    ImageView imgRight;
    @ViewInject(R.id.ll)
    LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText(getIntent().getStringExtra("title"));
        if ("0903".equals(getIntent().getStringExtra("position1"))) {
            imgRight.setImageResource(R.mipmap.top_search);
            imgRight.setVisibility(View.VISIBLE);
        }
        // The fragment is added only when the container is empty. This way a recreated activity
        // that has already restored its fragment does not get a second one stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.ll) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.ll, WywqListFragment.newInstance(getIntent().getStringExtra("position1"), getIntent().getStringExtra("position2"))).commit();
        }
    }

    @Event(value = {R.id._iv_back, R.id.img_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.img_right:
                // The search dialog is given the fixed key "XZ_LS" and is shown over this screen.
                SearchViewDialog svDialog = new SearchViewDialog(this, "XZ_LS") ;
                svDialog.show();
                break;
            default:
                break;
        }
    }



}
