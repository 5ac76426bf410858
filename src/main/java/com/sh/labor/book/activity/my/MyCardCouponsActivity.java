/*
 * Shows a coupon list built locally from seven identical MyCardItem entries, with no network
 * request. initData fills the list first and then builds the views, because the adapter receives
 * the list when it is constructed. The header's right text view is made visible here and labelled
 * as the entry for getting coupons.
 */
package com.sh.labor.book.activity.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.my.MyCardCouponsAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.my.MyCard;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_card_coupons)
public class MyCardCouponsActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    @ViewInject(R.id.xrv_myCard)
    private XRecyclerView xrv_myCard;

    @ViewInject(R.id.tv_right)
    TextView tv_right ;

    @ViewInject(R.id._tv_title)
    TextView tv_title ;

    private List<MyCard.MyCardItem> items ;

    private MyCardCouponsAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // getData must run before initView, otherwise the adapter would be built with a null items
        // list.
        getData();
        initView();

    }
    private void getData(){
        // A new list is created on each call, so calling initData again replaces the entries
        // instead of adding to them.
        items = new ArrayList<>();
        items.add(new MyCard.MyCardItem("25","满100元可用","2017-3-1至2017-3-9","新人优惠券","-全程可用-"));
        items.add(new MyCard.MyCardItem("25","满100元可用","2017-3-1至2017-3-9","新人优惠券","-全程可用-"));
        items.add(new MyCard.MyCardItem("25","满100元可用","2017-3-1至2017-3-9","新人优惠券","-全程可用-"));
        items.add(new MyCard.MyCardItem("25","满100元可用","2017-3-1至2017-3-9","新人优惠券","-全程可用-"));
        items.add(new MyCard.MyCardItem("25","满100元可用","2017-3-1至2017-3-9","新人优惠券","-全程可用-"));
        items.add(new MyCard.MyCardItem("25","满100元可用","2017-3-1至2017-3-9","新人优惠券","-全程可用-"));
        items.add(new MyCard.MyCardItem("25","满100元可用","2017-3-1至2017-3-9","新人优惠券","-全程可用-"));

    }
    private void initView(){
        tv_right.setVisibility(View.VISIBLE);
        tv_title.setText("我的卡券");
        tv_right.setText("我要卡券");
        tv_right.setTextColor(Color.WHITE);
        // setTextSize with a single argument uses sp units, so 17 scales with the user's font
        // setting.
        tv_right.setTextSize(17);
        xrv_myCard.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is registered as the list's refresh and load-more listener.
        xrv_myCard.setLoadingListener(this);
        xrv_myCard.setLoadingMoreEnabled(true);
        adapter = new MyCardCouponsAdapter(R.layout.my_cardcoupons_item,items);
        xrv_myCard.setAdapter(adapter);
    }
    @Event({R.id._iv_back})
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
