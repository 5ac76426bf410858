/*
 * Shows the signed-in user's member card: its number, and one numbered row per entry of its tb
 * info list, inflated into a container. Because onResume re-runs initData, the title and rows are
 * rebuilt each time the screen comes back to the front, for example after returning from
 * BdCardActivity, which the resubmit button opens.
 */
package com.sh.labor.book.activity.flj;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.MyCardBean;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 我的卡卡
 */
@ContentView(R.layout.activity_my_kaka)
public class MyKaKaActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.my_kaka_resubmit)
    Button reSubmit;

    TextView vipCardNumTv;

    LinearLayout vipTbContainer;

    @Override
    public void initData() {
        _tv_title.setText("我的卡卡");
        initCardInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running initData on every resume refreshes the card shown after the user comes back,
        // e.g. after binding a card again.
        initData();
    }

    /**
     * 初始化卡卡信息
     */
    private void initCardInfo() {
        // The card comes from the application-wide user info and is used without a null check, so
        // a bound card (non-null MyCardBean) is a precondition for opening this screen.
        MyCardBean myCardBean = SgsApplication.getsInstance().getUserInfo().getMyCardBean();

        vipCardNumTv = (TextView) findViewById(R.id.vip_card_num);
        vipTbContainer = (LinearLayout) findViewById(R.id.vip_card_detail_tb_container);

        vipCardNumTv.setText(myCardBean.getMemberCardNo());

        List<MyCardBean.VipTbInfo> tbInfoList = myCardBean.getTbInfoList();
        if (tbInfoList != null && tbInfoList.size() > 0) {
            // Clearing first stops rows from piling up, since this method runs on every resume.
            vipTbContainer.removeAllViews();
            for (int i = 0; i < tbInfoList.size(); i++) {
                MyCardBean.VipTbInfo tbInfo = tbInfoList.get(i);
                View view = getLayoutInflater().inflate(R.layout.vip_card_tb_item, null);

                // The first row hides its top gray separator; numbering is index plus one, so
                // index 0 shows "1.".
                if (i == 0) {
                    view.findViewById(R.id.tb_item_top_gray).setVisibility(View.GONE);
                }

                ((TextView) view.findViewById(R.id.tb_item_num)).setText((i + 1) + ".");
                ((TextView) view.findViewById(R.id.tb_item_xzname)).setText(tbInfo.getXzName());
                ((TextView) view.findViewById(R.id.tb_item_start_date)).setText(tbInfo.getQbrqDate());
                ((TextView) view.findViewById(R.id.tb_item_end_date)).setText(tbInfo.getZzrqDate());

                vipTbContainer.addView(view);
            }
        }
    }

    /**
     * xUtils sends clicks on both ids here: back closes the screen, resubmit opens card binding.
     */
    @Event({R.id._iv_back, R.id.my_kaka_resubmit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.my_kaka_resubmit:
                startActivity(new Intent(mContext, BdCardActivity.class));
                break;
        }
    }

}
