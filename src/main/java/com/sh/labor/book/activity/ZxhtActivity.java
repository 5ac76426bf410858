/*
 * Shows a fixed sample list in an XRecyclerView. onCreate runs getData, which builds seven items
 * and hands them to initView; initView creates a PyqNextListAdapter on first use and otherwise
 * only notifies it of changes.
 */
package com.sh.labor.book.activity;

import android.os.Bundle;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.pyq.PyqNextListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.pyq.PyqNextListItemModel;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zxht)
public class ZxhtActivity extends BaseActivity{
    @ViewInject(R.id.zxht_list)
    private XRecyclerView list;
    private PyqNextListItemModel data1;
    private PyqNextListItemModel data2;
    private List<PyqNextListItemModel> datas;
    private PyqNextListAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
    }

    private void getData() {
        // The two items differ only in id and in type, TEMP_0 versus TEMP_1, so the list holds
        // rows of both types.
        data1 =new PyqNextListItemModel("0","《全世界在说东北话》改编的不错呢，建议收听哦。。。","古典音乐爱好者","","","2小时前",388,PyqNextListItemModel.TEMP_0,"");
        data2 =new PyqNextListItemModel("1","《全世界在说东北话》改编的不错呢，建议收听哦。。。","古典音乐爱好者","","","2小时前",388,PyqNextListItemModel.TEMP_1,"");
        datas =new ArrayList<>();
        // Four references to data1, then three to data2, not copies, so changing one item object
        // changes every row that points to it.
        datas.add(data1);
        datas.add(data1);
        datas.add(data1);
        datas.add(data1);
        datas.add(data2);
        datas.add(data2);
        datas.add(data2);
        initView();
    }

    private void initView() {
        // mAdapter stays null until the first call, so only one adapter is ever set on the list.
        if (mAdapter == null) {
            mAdapter = new PyqNextListAdapter(datas);
            list.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {

    }
}
