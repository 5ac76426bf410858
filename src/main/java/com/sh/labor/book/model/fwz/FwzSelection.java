/*
 * Wraps an FwzItemModel as a section list entry: either a header row built from a header string
 * with a more flag, or an item row that can also carry its position.
 */
package com.sh.labor.book.model.fwz;

import com.sh.labor.book.adapter.base.entity.SectionEntity;

public class FwzSelection extends SectionEntity<FwzItemModel> {
    private boolean isMore;
    private int position;

    /**
     * Header rows take isMore from the third argument, and position stays 0.
     */
    public FwzSelection(boolean isHeader, String header, boolean isMroe) {
        super(isHeader, header);
        this.isMore = isMroe;
    }

    public FwzSelection(FwzItemModel t) {
        super(t);
    }

    public FwzSelection(FwzItemModel fwzItemModel, int position) {
        super(fwzItemModel);
        this.position = position;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean mroe) {
        isMore = mroe;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
