/*
 * Lets the user choose a topic's visibility from two fixed options, public or group-only, shown as
 * a single-choice list. Tapping a row clears every flag, marks that row and stores its index in
 * selectPos. The done button returns the row's title as "data" and the index as "type";
 * FbThemeActivity shows the title and sends the index as public_type.
 */
package com.sh.labor.book.activity.pyq.fb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.pyq.PyqFbIsOpenAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.pyq.FbIsOpenModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fb_theme_is_open)
public class FbThemeIsOpenActivity extends BaseActivity {

    List<FbIsOpenModel> items;

    @ViewInject(R.id.fb_theme_is_open_recycler)
    RecyclerView recyclerView;
    @ViewInject(R.id._tv_title)
    private TextView title;
    @ViewInject(R.id.fb_title_send)
    private TextView send;
    @ViewInject(R.id.fb_title_cancel)
    private TextView cancel;

    PyqFbIsOpenAdapter adapter;
    /**
     * Index of the chosen option; starts at 0 to match the public row being marked when the list
     * is built.
     */
    int selectPos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        title.setText("话题");
        send.setText("完成");
        items = new ArrayList<>();
        items.add(new FbIsOpenModel("公开","所有人可见",true));
        items.add(new FbIsOpenModel("私密","仅小组人可见",false));
        adapter = new PyqFbIsOpenAdapter(R.layout.fb_theme_is_open_item,items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (FbIsOpenModel model : items) {
                    model.setSelect(false);
                }
                // Every flag was just cleared, so this toggle always ends true and exactly one row
                // is marked.
                items.get(position).setSelect(!items.get(position).isSelect());
                adapter.setNewData(items);
                selectPos = position;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Event(value = {R.id.fb_title_cancel,R.id.fb_title_send})
    private void click(View view){
        switch (view.getId()){
            case R.id.fb_title_cancel:
                // Closing without a result keeps the caller's current choice, because the caller
                // ignores a null data intent.
                finish();
                break;
            case R.id.fb_title_send:
                Intent intent = new Intent();
                intent.putExtra("data",items.get(selectPos).getTitle());
                intent.putExtra("type",selectPos);
                // Result code 100 rather than RESULT_OK; the receiving screen checks only the
                // request code and the data.
                setResult(100,intent);
                finish();
                break;
        }
    }
}
