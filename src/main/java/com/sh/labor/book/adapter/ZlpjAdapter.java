/*
 * Shows a ranking list of organization names and points, with a medal image for positions 1 to 3
 * and a plain number for every other position. Only view type 0 is registered, so rows use
 * zlpj_list_item.
 */
package com.sh.labor.book.adapter;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseMultiItemQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.ZlpjModel;

import java.util.List;

public class ZlpjAdapter extends BaseMultiItemQuickAdapter<ZlpjModel, BaseViewHolder> {

    public ZlpjAdapter(List<ZlpjModel> data) {
        super(data);
        addItemType(0, R.layout.zlpj_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZlpjModel item) {
        // The rank shown comes from the adapter position, not from the model.
        int position = helper.getAdapterPosition();

        // Positions 1 to 3 show a rank icon, the rest show the rank number
        if (position == 1) {
            helper.setVisible(R.id.iv_level_icon, true);
            helper.setVisible(R.id.tv_zlpj_level, false);
            helper.setImageResource(R.id.iv_level_icon, R.mipmap.zlpj_1);
        } else if (position == 2) {
            helper.setVisible(R.id.iv_level_icon, true);
            helper.setVisible(R.id.tv_zlpj_level, false);
            helper.setImageResource(R.id.iv_level_icon, R.mipmap.zlpj_2);
        } else if (position == 3) {
            helper.setVisible(R.id.iv_level_icon, true);
            helper.setVisible(R.id.tv_zlpj_level, false);
            helper.setImageResource(R.id.iv_level_icon, R.mipmap.zlpj_3);
        } else {
            // Every other position, including 0, shows its position as text; for example, position
            // 7 shows "7". Each branch sets both views' visibility, so a recycled row never shows
            // the icon and the number together.
            helper.setVisible(R.id.iv_level_icon, false);
            helper.setVisible(R.id.tv_zlpj_level, true);
            helper.setText(R.id.tv_zlpj_level, position + "");
        }

        // The name and points are set for every row regardless of which rank branch ran.
        helper.setText(R.id.tv_zjpj_title, item.getOrgName());
        helper.setText(R.id.tv_zlpj_point, item.getPoint());
    }
}
