package com.sh.labor.book.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * Pop-up panels of the current screens, built in code:
 * <ul>
 * <li>a bottom menu listing UtilityItem texts (with an optional title and a cancel row); a tap
 * on an item goes to the OnItemClickListener with the item's index,</li>
 * <li>a drop-down grid showing a given adapter's options (e.g. HlgTextAdapter),</li>
 * <li>a bottom share panel that shares the page (title, url, image) to WeChat friends or
 * moments.</li>
 * </ul>
 * Touching the dimmed area outside a bottom panel closes it.
 */
public class OperatePopupWindow extends PopupWindow {

    protected final Context mContext;

    /**
     * An empty window for subclasses that set their own content.
     */
    protected OperatePopupWindow(Context context) {
        super(context);
        mContext = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Bottom menu of the items' texts, without a title.
     */
    public OperatePopupWindow(Activity activity, List<UtilityItem> items, OnItemClickListener listener) {
        this(activity, null, items, listener);
    }

    /**
     * Bottom menu of the items' texts under a title.
     */
    public OperatePopupWindow(Activity activity, String title, List<UtilityItem> items, OnItemClickListener listener) {
        this(activity);
        LinearLayout panel = newPanel();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = newRow(title, Color.parseColor("#999999"), 14);
            panel.addView(titleView);
            panel.addView(newLine(1));
        }
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(new UtilityItemMenuAdapter(items));
        if (listener != null) {
            list.addOnItemTouchListener(listener);
        }
        panel.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addCancelRow(panel);
        setBottomContent(panel);
    }

    /**
     * Drop-down grid of the adapter's options, four to a row; the listener hears which one is
     * tapped.
     */
    public OperatePopupWindow(Context context, BaseQuickAdapter adapter, OnItemClickListener listener) {
        this(context);
        RecyclerView grid = new RecyclerView(mContext);
        grid.setLayoutManager(new GridLayoutManager(mContext, 4));
        grid.setAdapter(adapter);
        if (listener != null) {
            grid.addOnItemTouchListener(listener);
        }
        int padding = dp(10);
        grid.setPadding(padding, padding, padding, padding);
        grid.setBackgroundColor(Color.WHITE);
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Bottom share panel: WeChat friends or WeChat moments, then cancel. The shared text is the
     * title (or the content when there is no title), with the page's url and image.
     */
    public OperatePopupWindow(final Activity activity, final Context context, final String title,
                              final String content, final String url, final String imgUrl) {
        this(activity);
        LinearLayout panel = newPanel();
        panel.addView(newRow("分享到", Color.parseColor("#999999"), 14));
        panel.addView(newLine(1));

        LinearLayout targets = new LinearLayout(mContext);
        targets.setOrientation(LinearLayout.HORIZONTAL);
        final String shareTitle = TextUtils.isEmpty(title) ? content : title;
        TextView friends = newRow("微信好友", Color.parseColor("#333333"), 16);
        friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                IdenticalUtils.shareWechat(context, activity, shareTitle, url, imgUrl, 1);
            }
        });
        TextView moments = newRow("微信朋友圈", Color.parseColor("#333333"), 16);
        moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                IdenticalUtils.shareWechat(context, activity, shareTitle, url, imgUrl, 2);
            }
        });
        targets.addView(friends, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        targets.addView(moments, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(targets);
        addCancelRow(panel);
        setBottomContent(panel);
    }

    private LinearLayout newPanel() {
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        return panel;
    }

    private TextView newRow(String text, int color, int sp) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(dp(48));
        row.setClickable(true);
        return row;
    }

    private View newLine(int heightPx) {
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return line;
    }

    private void addCancelRow(LinearLayout panel) {
        panel.addView(newLine(dp(6)));
        TextView cancel = newRow("取消", Color.parseColor("#666666"), 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(cancel);
    }

    /**
     * The panel sits at the bottom of a full-screen dimmed layer; a touch on the layer closes the
     * window.
     */
    private void setBottomContent(View panel) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(Color.parseColor("#66000000"));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * One centred text row per UtilityItem.
     */
    private class UtilityItemMenuAdapter extends BaseQuickAdapter<UtilityItem, BaseViewHolder> {

        UtilityItemMenuAdapter(List<UtilityItem> data) {
            super(data);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            TextView row = newRow("", Color.parseColor("#333333"), 16);
            row.setClickable(false);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(row);
        }

        @Override
        protected void convert(BaseViewHolder helper, UtilityItem item) {
            ((TextView) helper.itemView).setText(item.getText());
        }
    }
}
