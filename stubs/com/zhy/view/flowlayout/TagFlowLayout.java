// Stand-in for zhy's TagFlowLayout (not served by any registry): a FlowLayout of the adapter's tag
// views, each in a wrapper that takes the tap. A tap toggles the tag's selected state (the tag view
// and its wrapper are setSelected), reports the selected positions (ascending) to the select
// listener and then the tap to the tag click listener. A tag view with its own click listener takes
// its taps itself.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private OnTagClickListener tagClickListener;
    private OnSelectListener selectListener;
    private final Set<Integer> selected = new TreeSet<Integer>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final FrameLayout wrapper = new FrameLayout(getContext());
            ViewGroup.LayoutParams tagLp = tag.getLayoutParams();
            MarginLayoutParams wrapperLp;
            if (tagLp instanceof MarginLayoutParams) {
                wrapperLp = new MarginLayoutParams((MarginLayoutParams) tagLp);
            } else if (tagLp != null) {
                wrapperLp = new MarginLayoutParams(tagLp);
            } else {
                wrapperLp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            wrapper.addView(tag, new FrameLayout.LayoutParams(
                    tagLp != null ? tagLp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    tagLp != null ? tagLp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(wrapper, position);
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(wrapper, position, TagFlowLayout.this);
                    }
                }
            });
            addView(wrapper, wrapperLp);
        }
    }

    private void toggle(View wrapper, int position) {
        boolean nowSelected = !selected.contains(position);
        if (nowSelected) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        wrapper.setSelected(nowSelected); // a ViewGroup passes the state on to the tag view
        if (selectListener != null) {
            selectListener.onSelected(new TreeSet<Integer>(selected));
        }
    }
}
