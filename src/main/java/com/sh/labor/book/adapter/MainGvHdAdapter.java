/*
 * Feeds a home-page grid of activity cards from a list of HomeMenu items, picking one of three
 * layouts per item from its layout type. getItemViewType decides the type. getView inflates that
 * layout once, caches its child views in the matching holder stored as the view's tag, and on
 * reuse reads the holder back before filling in title, description, image and a new or hot badge.
 * The third layout also runs a countdown view seeded with the item's remaining seconds.
 * setItemList only swaps the list reference and does not call notifyDataSetChanged itself.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.model.home.HomeMenu;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.CountdownTextView;

import java.util.List;

/**
 * Description : 首页 活动适配器
 */
public class MainGvHdAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list. When it is null, getCount reports 0, but getItem, getItemViewType and getView
     * index it directly.
     */
    private List<HomeMenu> itemList;

    /**
     * Layout type codes. They are compared with HomeMenu.getLayoutType and are also the view type
     * ids handed to the list for recycling.
     */
    private final int TYPE_0 = 0;
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 2;

    public MainGvHdAdapter(Context context, List<HomeMenu> itemList) {
        this.mContext = context;
        this.itemList = itemList;
    }

    public void setItemList(List<HomeMenu> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items shift in the list.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        final HomeMenu item = itemList.get(position);
        // Layout types 0, 1 and 2 map to themselves, and any other value falls back to 0. For
        // example, a layout type of 5 renders with the first card layout.
        return item.getLayoutType() == TYPE_0 ? TYPE_0
                : (TYPE_1 == item.getLayoutType() ? TYPE_1
                : (TYPE_2 == item.getLayoutType() ? TYPE_2 : TYPE_0));
    }

    @Override
    public int getViewTypeCount() {
        // The list keeps a recycle pool for each type below this count, and getItemViewType only
        // ever returns 0, 1 or 2.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeMenu item = itemList.get(position);
        // Only the holder for the current type gets set. The other two stay null and are never
        // read for this position.
        zeroViewHolder zeroViewHolder = null;
        firstViewHolder firstViewHolder = null;
        secondViewHolder secondViewHolder = null;
        int type = getItemViewType(position);
        // A null convertView means nothing is being recycled, so the layout for this type is
        // inflated and its children are looked up once. Otherwise the list passes back a view of
        // the same type, whose tag already holds the matching holder class.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            switch (type) {
                case TYPE_0:
                    convertView = inflater.inflate(R.layout.main_hd_one, null);
                    zeroViewHolder = new zeroViewHolder();
                    zeroViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    zeroViewHolder.img_bq = (ImageView) convertView.findViewById(R.id.img_bq);
                    zeroViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    zeroViewHolder.img_hd = (SimpleDraweeView) convertView.findViewById(R.id.img_hd);
                    // Storing the holder as the tag is what lets the reuse branch skip
                    // findViewById.
                    convertView.setTag(zeroViewHolder);
                    break;

                case TYPE_1:
                    convertView = inflater.inflate(R.layout.main_hd_two, null);
                    firstViewHolder = new com.sh.labor.book.adapter.MainGvHdAdapter.firstViewHolder();
                    firstViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    firstViewHolder.img_bq = (ImageView) convertView.findViewById(R.id.img_bq);
                    firstViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    firstViewHolder.img_hd = (SimpleDraweeView) convertView.findViewById(R.id.img_hd);
                    firstViewHolder.tv_instr = (TextView) convertView.findViewById(R.id.tv_instr);
                    convertView.setTag(firstViewHolder);
                    break;

                case TYPE_2:
                    convertView = inflater.inflate(R.layout.main_hd_three, null);
                    secondViewHolder = new com.sh.labor.book.adapter.MainGvHdAdapter.secondViewHolder();
                    secondViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    secondViewHolder.img_bq = (ImageView) convertView.findViewById(R.id.img_bq);
                    secondViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    secondViewHolder.img_hd = (SimpleDraweeView) convertView.findViewById(R.id.img_hd);
                    secondViewHolder.ctv_time = (CountdownTextView) convertView.findViewById(R.id.ctv_time);
                    convertView.setTag(secondViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_0:
                    zeroViewHolder = (zeroViewHolder) convertView.getTag();
                    break;
                case TYPE_1:
                    firstViewHolder = (com.sh.labor.book.adapter.MainGvHdAdapter.firstViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    secondViewHolder = (com.sh.labor.book.adapter.MainGvHdAdapter.secondViewHolder) convertView.getTag();
                    break;

            }
        }
        // Binding runs for both new and recycled views, so every field a type shows is set again
        // here on each call.
        switch (type) {
            case TYPE_0:
                zeroViewHolder.tv_title.setText(item.getTitle());
                showText(item.getDescription(), zeroViewHolder.tv_content);
                zeroViewHolder.img_hd.setImageURI(Uri.parse(item.getImgUrl()));
                // New takes precedence over hot. When neither holds, the badge is hidden so a
                // recycled card does not keep an old badge.
                if (item.isNew()) {
                    zeroViewHolder.img_bq.setImageResource(R.mipmap.pic_new);
                    zeroViewHolder.img_bq.setVisibility(View.VISIBLE);
                } else if (item.isHot()) {
                    zeroViewHolder.img_bq.setImageResource(R.mipmap.pic_hot);
                    zeroViewHolder.img_bq.setVisibility(View.VISIBLE);
                } else {
                    zeroViewHolder.img_bq.setVisibility(View.GONE);
                }
                break;

            case TYPE_1:
                firstViewHolder.tv_title.setText(item.getTitle());
                showText(item.getDescription(), firstViewHolder.tv_content);
                firstViewHolder.img_hd.setImageURI(Uri.parse(item.getImgUrl()));
                if (item.isNew()) {
                    firstViewHolder.img_bq.setImageResource(R.mipmap.pic_new);
                    firstViewHolder.img_bq.setVisibility(View.VISIBLE);
                } else if (item.isHot()) {
                    firstViewHolder.img_bq.setImageResource(R.mipmap.pic_hot);
                    firstViewHolder.img_bq.setVisibility(View.VISIBLE);
                } else {
                    firstViewHolder.img_bq.setVisibility(View.GONE);
                }
                // Only the second layout has the tips line.
                firstViewHolder.tv_instr.setText(item.getTips());
                break;

            case TYPE_2:
                secondViewHolder.tv_title.setText(item.getTitle());
                showText(item.getDescription(), secondViewHolder.tv_content);
                secondViewHolder.img_hd.setImageURI(Uri.parse(item.getImgUrl()));
                if (item.isNew()) {
                    secondViewHolder.img_bq.setVisibility(View.VISIBLE);
                    secondViewHolder.img_bq.setImageResource(R.mipmap.pic_new);
                } else if (item.isHot()) {
                    secondViewHolder.img_bq.setVisibility(View.VISIBLE);
                    secondViewHolder.img_bq.setImageResource(R.mipmap.pic_hot);
                } else {
                    secondViewHolder.img_bq.setVisibility(View.GONE);
                }
                // Zero or negative remaining seconds mean the activity has ended: grey text, an
                // ended message and the shape_time background. Otherwise the formatted remaining
                // time is shown in a fixed color on the shape_sign background.
                if (item.getSeconds() <= 0) {
                    secondViewHolder.ctv_time.setTextColor(CommonUtils.getResources().getColor(R.color.grey_tq));
                    secondViewHolder.ctv_time.setText("活动已结束");
                    secondViewHolder.ctv_time.setBackgroundResource(R.drawable.shape_time);
                } else {
                    secondViewHolder.ctv_time.setTextColor(Color.parseColor("#ff362c"));
                    secondViewHolder.ctv_time.setText("距结束:" + secondViewHolder.ctv_time.second2TimeSecond(item.getSeconds()));
                    secondViewHolder.ctv_time.setBackgroundResource(R.drawable.shape_sign);
                }
                // The item and its seconds are handed to the countdown view on every bind, even
                // when the seconds are zero or below. This means a recycled card's countdown is
                // restarted for its new item.
                secondViewHolder.ctv_time.setHomeMenu(item);
                secondViewHolder.ctv_time.start(item.getSeconds());
                break;
        }
        return convertView;
    }

    /**
     * View holders, one per layout type. Each caches the children that its layout's binding code
     * writes to.
     */
    class zeroViewHolder {
        TextView tv_title;
        ImageView img_bq;
        TextView tv_content;
        SimpleDraweeView img_hd;
    }

    class firstViewHolder {
        TextView tv_title;
        ImageView img_bq;
        TextView tv_content;
        SimpleDraweeView img_hd;
        TextView tv_instr;
    }

    class secondViewHolder {
        TextView tv_title;
        ImageView img_bq;
        TextView tv_content;
        SimpleDraweeView img_hd;
        CountdownTextView ctv_time;
    }

    /**
     * Puts the text into the view, turning the first comma into a line break and keeping only the
     * two pieces around it. For example, "a,b,c" shows "a" over "b". "a," shows "a" over an empty
     * line, because the negative limit keeps trailing empty pieces.
     */
    private void showText(String text, TextView tv) {
        if (tv == null) return;
        if (text.contains(",")) {
            String[] split = text.split(",", -1);
            String newText = split[0] + "\n" + split[1];
            tv.setText(newText);
        } else {
            tv.setText(text);
        }
    }
}
