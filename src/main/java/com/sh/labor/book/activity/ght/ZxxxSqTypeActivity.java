/*
 * Shows a fixed list of five appeal types and lets the user mark one. Tapping a row clears every
 * mark, marks that row and stores its getContent and getTitle values in selectStr and selectStrId.
 * Pressing finish returns both values with result code 100, but only once a row has been picked.
 * Cancel closes the screen with no result.
 */
package com.sh.labor.book.activity.ght;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.ght.ZxxxSqTypeAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.pyq.FbIsOpenModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 诉求类型选择列表
 */
@ContentView(R.layout.activity_sq_type)
public class ZxxxSqTypeActivity extends BaseActivity {

    @ViewInject(R.id.fb_title_cancel)
    private TextView cancel;
    @ViewInject(R.id.fb_title_send)
    private TextView send;
    @ViewInject(R.id._tv_title)
    private TextView title;

    List<FbIsOpenModel> items;

    ZxxxSqTypeAdapter adapter;

    @ViewInject(R.id.sq_type_recycler)
    RecyclerView recyclerView;
    //选中的类型
    String selectStr = "";
    /**
     * Both stay empty until the first tap, and the finish button checks selectStr for that.
     */
    String selectStrId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup is done here; initData is left empty.
        initView();
    }

    private void initView() {
        title.setText("诉求类型");
        send.setText("完成");
        items = new ArrayList<>();
        // Each entry starts unselected; the first argument is a numeric code that is sent back as
        // "selectId" through getTitle.
        items.add(new FbIsOpenModel("2047","投诉请求",false));
        items.add(new FbIsOpenModel("2048","意见建议",false));
        items.add(new FbIsOpenModel("2049","揭发报告",false));
        items.add(new FbIsOpenModel("2050","政策咨询",false));
        items.add(new FbIsOpenModel("2051","其他",false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ZxxxSqTypeAdapter(R.layout.sq_type_list_item, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every row first makes the list single-choice. The toggle below then
                // always sets the tapped row to true, so tapping a selected row again keeps it
                // selected.
                for (FbIsOpenModel model : items) {
                    model.setSelect(false);
                }
                items.get(position).setSelect(!items.get(position).isSelect());
                // Refreshes the adapter with the same list so the changed marks are redrawn.
                adapter.setNewData(items);
                selectStr = items.get(position).getContent();
                selectStrId=items.get(position).getTitle();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Event({R.id.fb_title_cancel, R.id.fb_title_send})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.fb_title_cancel:
                finish();
                break;
            case R.id.fb_title_send:
                if (!TextUtils.isEmpty(selectStr)) {
                    Intent data =new Intent();
                    data.putExtra("selectType",selectStr);
                    data.putExtra("selectId",selectStrId);
                    // The result code is 100, not RESULT_OK, so the caller must check for 100.
                    setResult(100,data);
                    finish();
                }else {
                    showToast("请选择诉求类型!",Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
