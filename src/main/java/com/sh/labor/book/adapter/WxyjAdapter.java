/*
 * Binds rows of title, personal share and company share, and paints the last row in a highlight
 * color. Each view's original text colors are saved in a tag the first time it is highlighted and
 * restored when that view is reused for another row.
 */
package com.sh.labor.book.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.gj.WxyjItemModel;

import java.util.List;

public class WxyjAdapter extends BaseQuickAdapter<WxyjItemModel, BaseViewHolder> {
    /**
     * Captured once from the list given to the constructor, so later changes to the data do not
     * update it.
     */
    int dataSize;

    public WxyjAdapter(int layoutResId, List<WxyjItemModel> data) {
        super(layoutResId, data);
        dataSize = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, WxyjItemModel item) {
        helper.setText(R.id.wxyj_title, item.getTitle());
        helper.setText(R.id.wxyj_person, item.getPersonScale());
        helper.setText(R.id.wxyj_company, item.getCompanyScale());

        // The last row is highlighted
        if (dataSize - 1 == helper.getAdapterPosition()) {
            // With 5 items, only the row at adapter position 4 matches.
            setColor((TextView) helper.getView(R.id.wxyj_title));
            setColor((TextView) helper.getView(R.id.wxyj_person));
            setColor((TextView) helper.getView(R.id.wxyj_company));
        } else {
            resetColor((TextView) helper.getView(R.id.wxyj_title));
            resetColor((TextView) helper.getView(R.id.wxyj_person));
            resetColor((TextView) helper.getView(R.id.wxyj_company));
        }
    }

    /**
     * The first highlight stores the view's ColorStateList under the R.id.wxyj_title tag key.
     * Later calls leave that tag alone, so the saved value stays the pre-highlight color.
     */
    private void setColor(TextView tv) {
        if (tv.getTag(R.id.wxyj_title) == null) {
            tv.setTag(R.id.wxyj_title, tv.getTextColors());
        }
        tv.setTextColor(Color.parseColor("#f43329"));
    }

    /**
     * Views that were never highlighted have no saved colors and are left as they are. Other views
     * get their saved colors back, which undoes a highlight carried over by recycling.
     */
    private void resetColor(TextView tv) {
        Object colors = tv.getTag(R.id.wxyj_title);
        if (colors instanceof ColorStateList) {
            tv.setTextColor((ColorStateList) colors);
        }
    }
}
