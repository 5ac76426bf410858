/*
 * Shows the member card number and a numbered list of entries from the MyCardBean held in the
 * cached user info. Each entry inflates a row layout, fills its position, name, start date and end
 * date, and appends it to the container.
 */
package com.sh.labor.book.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.MyCardBean;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_card_info)
public class MyCardInfoActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title ;

    @ViewInject(R.id.vip_card_name)
    TextView vipCardNameTv;
    @ViewInject(R.id.vip_card_num)
    TextView vipCardNumTv;

    @ViewInject(R.id.vip_card_detail_tb_container)
    LinearLayout vipTbContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // Requires both the user info and its MyCardBean to be present; a null at either step
        // throws before anything is shown.
        final MyCardBean myCardBean = SgsApplication.getsInstance().getUserInfo().getMyCardBean();
        _tv_title.setText("我的会员卡信息");
        vipCardNumTv.setText(myCardBean.getMemberCardNo());
        List<MyCardBean.VipTbInfo> tbInfoList = myCardBean.getTbInfoList();
        // A null or empty list leaves the container as the layout defines it.
        if(tbInfoList!=null&&tbInfoList.size()>0){
           // Clearing the container first keeps rows from being added twice if initData runs
           // again.
           vipTbContainer.removeAllViews();
            for(int i=0;i<tbInfoList.size();i++){
                MyCardBean.VipTbInfo tbInfo = tbInfoList.get(i);
                View view = getLayoutInflater().inflate(R.layout.vip_card_tb_item, null);
                // Only the first row hides its top gray strip, so the list starts without a
                // separator above it; later rows keep it as a divider.
                if(i==0){
                    view.findViewById(R.id.tb_item_top_gray).setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(R.id.tb_item_num)).setText((i+1)+".");
                ((TextView) view.findViewById(R.id.tb_item_xzname)).setText(tbInfo.getXzName());
                ((TextView) view.findViewById(R.id.tb_item_start_date)).setText(tbInfo.getQbrqDate());
                ((TextView) view.findViewById(R.id.tb_item_end_date)).setText(tbInfo.getZzrqDate());
                // Rows are appended in list order, so the shown numbers 1, 2, 3 follow the list
                // index plus one.
                vipTbContainer.addView(view);
            }
        }
    }

    @Event({R.id._iv_back})
    private void onMyClick(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
        }
    }

}
