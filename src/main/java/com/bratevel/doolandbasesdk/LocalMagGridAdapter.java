/*
 * Backs the offline magazine grid, where the value from getSortOrder acts as each item's download
 * state. State 0 shows a download icon and resumes on click, 1 shows pause and cancels on click,
 * and 2 opens the reader. Cells are tagged with coverUrl plus "pv" and "dv" so download runnables
 * can find them through the activity's gridView. A long press toggles selection mode, in which
 * clicks mark positions in activity.selected instead of acting.
 */
package com.bratevel.doolandbasesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.log.Logger;
import com.bratevel.common.model.Magazine;
import com.bratevel.common.offlinetw.OfflineTwlListActivity;
import com.bratevel.common.view.TextProgressView;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;
import com.bratevel.reader.mupdf.activity.MuPDFActivity;

import java.util.Iterator;
import java.util.List;

public final class LocalMagGridAdapter extends BaseAdapter {

    public LocalMagGridAdapter(LocalMagActivity activity) {
        super();
		this.selectionMode = false;
		this.progress = 0;
        this.activity = activity;
    }

    /**
     * Raw list of Magazine objects; it is null until setItems, and getCount then reports 0.
     */
    private List items;
	/**
	 * True while long-press selection mode is on; it is flipped alongside activity.editMode in
	 * toggleEditMode.
	 */
	private boolean selectionMode;
	/**
	 * Last percentage written by any LocalMagProgressRunnable; one value is shared by all items,
	 * so it holds whichever item ran last.
	 */
	int progress;
    final LocalMagActivity activity;

	private Magazine getItemAt(int position) {
        return (Magazine) this.items.get(position);
    }

	/**
	 * Turns selection mode on or off and clears every selection either way. The toolbar follows
	 * editMode before it flips: false shows the finish label and delete view and hides sort, and
	 * true restores the edit label and sort. notifyDataSetChanged redraws the check icons.
	 */
	protected final void toggleEditMode() {
		selectionMode = !selectionMode;
		activity.selected.clear();
		if (!activity.editMode) {
			activity.editView.setText(activity.getString(R.string.finish));
			activity.deleteView.setVisibility(View.VISIBLE);
			activity.sortView.setVisibility(View.GONE);
		} else {
			activity.editView.setText(activity.getString(R.string.edit));
			activity.deleteView.setVisibility(View.GONE);
			activity.sortView.setVisibility(View.VISIBLE);
		}
		activity.editMode = !activity.editMode;
		notifyDataSetChanged();
	}

	/**
	 * In selection mode a click toggles the position in activity.selected, with its highlight and
	 * check icon. Otherwise state 1 becomes 0, is saved through the dao and cancels the download,
	 * and state 0 becomes 1, is saved and resumes. Any other state records the current time as
	 * read time, and only state 2 also opens the item.
	 */
	protected final void handleItemClick(int position, LocalMagItemViewHolder viewHolder, Magazine currentItem) {
		if (selectionMode) {
			if (activity.selected.containsKey(position)) {
				viewHolder.mailView.setBackgroundColor(activity.whiteColor);
				activity.selected.remove(position);
				viewHolder.checkIcon
				.setImageResource(R.drawable.bratevel_checkbox_uncheck);
			} else {
				viewHolder.mailView.setBackgroundColor(activity.lineColor);
				activity.selected.put(position, currentItem);
				viewHolder.checkIcon
				.setImageResource(R.drawable.bratevel_checkbox_checked);
			}
		} else {
			if (currentItem.getSortOrder() == 1) {
                currentItem.setSortOrder(0);
                activity.dao.updateOfflineMagSubeanById(currentItem.getCoverUrl(), 0);
                activity.downloadManager.cancel(currentItem.getCoverUrl());
				viewHolder.downloadIcon
						.setImageResource(R.drawable.bratevel_iv_download);
			} else if (currentItem.getSortOrder() == 0) {
                currentItem.setSortOrder(1);
                activity.dao.updateOfflineMagSubeanById(currentItem.getCoverUrl(), 1);
                activity.downloadManager.resumeTask(currentItem.getCoverUrl());
				viewHolder.downloadIcon
						.setImageResource(R.drawable.bratevel_iv_pause);
			} else {
                activity.dao.updateReadTime(currentItem.getCoverUrl(), new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
				if (currentItem.getSortOrder() == 2) {
					// A coverUrl starting with "tw" opens the offline list screen with that id.
					// Any other opens the MuPDF reader with title, path and url taken from
					// publisher, subtitle and author.
					if (currentItem.getCoverUrl().startsWith("tw")) {
						Context context = activity.activity;
						Intent intent = new Intent(context, OfflineTwlListActivity.class);
						intent.putExtra("twId", currentItem.getCoverUrl());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);
					} else {
						Context context = activity.activity;
						Intent intent = new Intent(context, MuPDFActivity.class);
						intent.putExtra("magId", currentItem.getCoverUrl());
						intent.putExtra("title", currentItem.getPublisher());
						intent.putExtra("path", currentItem.getSubtitle());
						intent.putExtra("url", currentItem.getAuthor());
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);
					}
				}
			}
		}
	}

	/**
	 * Sets the state of the first item whose coverUrl equals tag; with no match nothing changes,
	 * and items must already be set.
	 */
	public final void setItemState(String tag, int newState) {
        for (Iterator iterator = this.items.iterator(); iterator.hasNext();) {
            Magazine item = (Magazine) iterator.next();
            if (item.getCoverUrl().equals(tag)) {
                item.setSortOrder(newState);
                break;
            }
        }
    }

    public final void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View container;
        LocalMagItemViewHolder viewHolder;
        // New rows are inflated and their child views cached in a holder stored as the row's tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            container = activity.getLayoutInflater().inflate(R.layout.bratevel_grid_local_info_item_view, null);
            viewHolder = new LocalMagItemViewHolder();
            viewHolder.twTagIcon = (ImageView) container.findViewById(R.id.item_pic_twtag_iv);
            viewHolder.coverImage = (ImageView) container.findViewById(R.id.grid_local_info_item_pic_iv);
            viewHolder.titleText = (TextView) container.findViewById(R.id.grid_local_info_item_title_tv);
            viewHolder.progressView = (TextProgressView) container.findViewById(R.id.grid_local_info_item_progress_view);
            viewHolder.checkIcon = (ImageView) container.findViewById(R.id.grid_local_info_item_check_iv);
            viewHolder.downloadIcon = (ImageView) container.findViewById(R.id.grid_local_info_item_down_iv);
            viewHolder.mailView = (container.findViewById(R.id.grid_local_info_item_mail));
            container.setTag(viewHolder);
        } else {
            container = convertView;
            viewHolder = (LocalMagItemViewHolder) container.getTag();
            viewHolder.progressView.setTag(null);
            viewHolder.downloadIcon.setTag(null);
        }
        // The check icon is reset first because a recycled row may still show another position's
        // check.
        viewHolder.checkIcon.setImageResource(R.drawable.bratevel_checkbox_uncheck);
		if (this.selectionMode) {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			if (activity.selected.containsKey(position))
				viewHolder.checkIcon
				.setImageResource(R.drawable.bratevel_checkbox_checked);
		} else
			viewHolder.checkIcon.setVisibility(View.GONE);
		viewHolder.mailView.setBackgroundColor(activity.whiteColor);
		if (activity.selected.containsKey(position))
			viewHolder.mailView.setBackgroundColor(activity.lineColor);
		Magazine currentItem = getItemAt(position);
		if (currentItem.getCoverUrl().startsWith("tw"))
			viewHolder.twTagIcon.setVisibility(View.VISIBLE);
		else
			viewHolder.twTagIcon.setVisibility(View.GONE);
        viewHolder.titleText.setText(currentItem.getPublisher());
		// These tags are what the download runnables search for with findViewWithTag; rebinding
		// them on recycle stops an earlier item's updates from reaching this row.
		viewHolder.progressView.setTag((new StringBuilder(String
				.valueOf(currentItem.getCoverUrl()))).append("pv").toString());
		viewHolder.downloadIcon.setTag((new StringBuilder(String
				.valueOf(currentItem.getCoverUrl()))).append("dv").toString());
        // Progress starts at 0 and, for items not in state 2, is refilled 200 ms later from the
        // file size on disk.
        viewHolder.progressView.setProgress(0);
        if (currentItem.getSortOrder() != 2) {
            Logger.error("mg", (new StringBuilder("position:")).append(
					position).append("==>").append(progress).toString());
            activity.uiHandler.postDelayed(new LocalMagProgressRunnable(this,
					currentItem, position, viewHolder), 200L);
		}
		if (currentItem.getSortOrder() == 0) {
			viewHolder.progressView.setVisibility(View.VISIBLE);
			viewHolder.downloadIcon
					.setImageResource(R.drawable.bratevel_iv_download);
			viewHolder.downloadIcon.setVisibility(View.VISIBLE);
		} else if (currentItem.getSortOrder() == 1) {
			viewHolder.progressView.setVisibility(View.VISIBLE);
			viewHolder.downloadIcon
					.setImageResource(R.drawable.bratevel_iv_pause);
			viewHolder.downloadIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.downloadIcon.setVisibility(View.GONE);
			// Keep the progress space when another item in the same row of three is not finished
			boolean hasDownloading = false;
			// For position 4, 4 % 3 is 1, so items 3 and 5 are checked. If item 5 is in state 0,
			// the view at 4 becomes INVISIBLE; if both are in state 2, it becomes GONE. Neighbours
			// at or past getCount are skipped, while earlier ones always exist.
			if (position % 3 == 0) {
				if (position + 1 < getCount()
						&& getItemAt(position + 1).getSortOrder() != 2)
					hasDownloading = true;
				else if (position + 2 < getCount()
						&& getItemAt(position + 2).getSortOrder() != 2)
					hasDownloading = true;
			} else if (position % 3 == 1) {
				if (getItemAt(position - 1).getSortOrder() != 2)
					hasDownloading = true;
				else if (position + 1 < getCount()
						&& getItemAt(position + 1).getSortOrder() != 2)
					hasDownloading = true;
			} else if (position % 3 == 2) {
				if (getItemAt(position - 1).getSortOrder() != 2)
					hasDownloading = true;
				else if (getItemAt(position - 2).getSortOrder() != 2)
					hasDownloading = true;
			}
			if (hasDownloading)
				viewHolder.progressView.setVisibility(View.INVISIBLE);
			else
				viewHolder.progressView.setVisibility(View.GONE);
		}
        // The cover is loaded from the author field, the same value passed to the reader as "url".
        ImageFacade.displayImage(viewHolder.coverImage, currentItem.getAuthor());
		// Listeners are replaced on every bind so a recycled row acts on its current position,
		// holder and item.
		container.setOnClickListener(new LocalMagItemClickListener(this, position, viewHolder, currentItem));
		container.setOnLongClickListener(new LocalMagItemLongClickListener(this));
        return container;
    }
}
