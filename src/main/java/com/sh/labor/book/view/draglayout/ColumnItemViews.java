/*
 * Builds each cell view for the column grids in code, with no layout or image resources. The cell
 * is a RelativeLayout holding the column name in one centred line inside a grey rounded box, plus
 * a 16dp round badge pinned to the top right. The ids column_parent_layout, tv_item and iv_item
 * are set so the holder can find these views. create runs once for each new view holder and takes
 * the grid's badge kind, and BadgeDrawable paints that badge.
 */
package com.sh.labor.book.view.draglayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.labor.book.R;

/**
 * Builds the column cells of the drag grids in code: a RelativeLayout (column_parent_layout) with
 * the column name (tv_item) in a grey rounded box and a small round badge (iv_item) at its top
 * right corner, the ids DragViewHolder looks up.
 */
final class ColumnItemViews {

    private ColumnItemViews() {
    }

    /**
     * addBadge set to true gives the red plus badge, and false gives the grey minus badge.
     */
    static View create(Context context, boolean addBadge) {
        int margin = dp(context, 5);
        RelativeLayout parent = new RelativeLayout(context);
        parent.setId(R.id.column_parent_layout);
        // The root uses RecyclerView.LayoutParams because it is attached directly as a grid cell,
        // and MATCH_PARENT width makes it fill one grid column.
        RecyclerView.LayoutParams parentLp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parentLp);

        TextView text = new TextView(context);
        text.setId(R.id.tv_item);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setTextColor(Color.parseColor("#666666"));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F5F5F5"));
        // The stroke width is 1 raw pixel and is not scaled by screen density.
        bg.setStroke(1, Color.parseColor("#DDDDDD"));
        bg.setCornerRadius(dp(context, 4));
        text.setBackgroundDrawable(bg);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 34));
        // The box sits 9dp from the top and 5dp from the right, so the 16dp badge overlaps its
        // top-right corner by 7dp down and 11dp across instead of sitting beside it.
        textLp.setMargins(margin, margin + dp(context, 4), margin, margin);
        parent.addView(text, textLp);

        ImageView badge = new ImageView(context);
        badge.setId(R.id.iv_item);
        badge.setImageDrawable(new BadgeDrawable(addBadge));
        RelativeLayout.LayoutParams badgeLp = new RelativeLayout.LayoutParams(dp(context, 16), dp(context, 16));
        badgeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badgeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The badge is added after the text so it is drawn on top of the box where the two
        // overlap.
        parent.addView(badge, badgeLp);
        return parent;
    }

    /**
     * The cast truncates, so at density 1.5 a value of 5dp becomes 7.5 and then 7 px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Round badge with a white minus (remove, grey) or plus (add, red).
     */
    private static class BadgeDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean plus;

        BadgeDrawable(boolean plus) {
            this.plus = plus;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The radius comes from the shorter side so the circle fits non-square bounds; 32×32
            // px bounds give r 16, a 4 px stroke, and bars from cx-8 to cx+8.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(plus ? Color.parseColor("#eb2b21") : Color.parseColor("#999999"));
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            // The stroke is at least 1 px so the bar stays visible in tiny bounds.
            paint.setStrokeWidth(Math.max(1f, r / 4f));
            float d = r * 0.5f;
            canvas.drawLine(cx - d, cy, cx + d, cy, paint);
            if (plus) {
                canvas.drawLine(cx, cy - d, cx, cy + d, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The drawable reports translucent because the area outside the circle stays
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
