/*
 * Fills each work-experience row with its time, position and content text, using the single layout
 * passed to the constructor.
 */
package com.sh.labor.book.adapter.jyyz;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.WorkExperience;

import java.util.List;

public class WorkExperienceListAdapter extends BaseQuickAdapter<WorkExperience.WorkExperienceItem, BaseViewHolder> {


    int dataSize;

    public WorkExperienceListAdapter(int layoutResId, List<WorkExperience.WorkExperienceItem> data) {
        super(layoutResId, data);

        // Records the list size once at construction, so later changes to the list are not
        // reflected here; a null list throws at this line.
        dataSize = data.size();


    }

    @Override
    protected void convert(BaseViewHolder helper, WorkExperience.WorkExperienceItem item) {

        helper.setText(R.id.tv_time,item.getTime());
        helper.setText(R.id.tv_zw,item.getPosition());
        helper.setText(R.id.tv_nr,item.getContant());



    }


}
