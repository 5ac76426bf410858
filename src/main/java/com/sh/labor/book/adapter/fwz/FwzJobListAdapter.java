/*
 * Fills every job row with the same literal texts and makes a tap on the row open
 * GsDetailsActivity.
 */
package com.sh.labor.book.adapter.fwz;

import android.content.Intent;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.jyyz.GsDetailsActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.FlzJobListModel;

import java.util.List;

/**
 * 服务站就业信息列表
 */
public class FwzJobListAdapter extends BaseQuickAdapter<FlzJobListModel,BaseViewHolder> {
    public FwzJobListAdapter(int layoutResId, List<FlzJobListModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlzJobListModel item) {
        // These values are constants in the code; none of them is read from the bound item.
        helper.setText(R.id.wyrh_content,"美图编辑");
        helper.setText(R.id.wyrh_dan_wei,"上海美加有限公司");
        helper.setText(R.id.wyrh_money,"4k-9k");
        helper.setText(R.id.wyrh_di_zhi,"上海浦东");
        helper.setText(R.id.wyrh_xue_li,"不限");
        helper.setText(R.id.wyrh_ren_shu,"2");
        helper.setText(R.id.wyrh_hang_ye,"金融业");
        helper.setText(R.id.wyrh_data,"2017/12/10");
        helper.setOnClickListener(R.id.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so every row opens the detail screen in the same
                // way.
                Intent intent =  new Intent(mContext, GsDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
}
