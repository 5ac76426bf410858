/*
 * Row holder that shows drag and edit state on a text label and a delete icon. The label turns red
 * while dragged and returns to a fixed gray when the drag ends. The delete icon appears only in
 * long-press edit mode.
 */
package com.sh.labor.book.view.draglayout.holders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.labor.book.R;

public class DragViewHolder extends BaseDragViewHolder {

    private Context mContext;

    public RelativeLayout columnParentRl;
    public TextView mTextView;
    public ImageView mDelete;

    public DragViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mTextView = (TextView) itemView.findViewById(R.id.tv_item);
        mDelete = (ImageView) itemView.findViewById(R.id.iv_item);
        // The delete icon starts hidden, so a new or reused row shows normal mode until
        // onLongPressMode is called.
        mDelete.setVisibility(View.GONE);
        columnParentRl = (RelativeLayout)itemView.findViewById(R.id.column_parent_layout);
    }

    @Override
    public void onDrag() {
        mTextView.setTextColor(Color.RED);
    }

    @Override
    public void onDragFinished() {
        // Undoes the red set in onDrag by restoring the label's fixed color.
        mTextView.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public void onLongPressMode() {
        mDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNormalMode() {
        mDelete.setVisibility(View.GONE);
    }

}
