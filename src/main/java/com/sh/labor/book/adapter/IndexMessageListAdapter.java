/*
 * Shows the user's messages in a list. Each row is inflated once from index_message_list_item, and
 * its three text views are cached in a ViewHolder kept as the row's tag. Every getView call
 * rebinds them from the MessageListItem at that position. The time is shown exactly as the item
 * gives it; nothing here formats it.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.MessageListItem;

import java.util.List;

/**
 * The user's messages: title, time and content of each.
 */
public class IndexMessageListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageListItem> messages;

    public IndexMessageListAdapter(Context context, List<MessageListItem> messages) {
        this.mContext = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any messages are
        // loaded.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.index_message_list_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.message_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.message_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.message_item_content);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so scrolling repeats no findViewById
            // lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        MessageListItem item = messages.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getTime());
        // All three fields are written on every bind, so a reused row never shows text from the
        // message it held before.
        holder.content.setText(item.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
    }
}
