/*
 * Binds BookDetail records to rows showing a cover image, title, author and publication date. The
 * cover is loaded into a Fresco SimpleDraweeView from the cover string parsed as a Uri. Author and
 * date are prefixed with fixed labels, and a missing value leaves just the label. Rows are reused
 * through a ViewHolder kept in the view tag, and setList swaps the data without notifying the
 * list.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.model.BookDetail;

import java.util.List;

public class HotBookAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookDetail> list;

	public HotBookAdapter(Context cxt, List<BookDetail> list) {
		inflater = LayoutInflater.from(cxt);
		this.list = list;
	}

	/**
	 * Only replaces the reference, so the caller must call notifyDataSetChanged to show the new
	 * books.
	 */
	public void setList(List<BookDetail> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hot_book_item, null);
			viewHolder.iv_cover = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_cover);
			viewHolder.tv_author = (TextView) convertView
					.findViewById(R.id.tv_author);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_book_date = (TextView) convertView
					.findViewById(R.id.tv_book_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BookDetail hotBook = list.get(position);

		viewHolder.iv_cover
				.setImageURI(Uri.parse(hotBook.getCover()));
		viewHolder.tv_title.setText(hotBook.getName());
		
		// Both branches set text so a recycled row never keeps an earlier book's author. For
		// example, a null author shows "作者:" alone, and an author value A shows "作者:A".
		if (hotBook.getAuthor()!=null) {
			viewHolder.tv_author.setText("作者:" + hotBook.getAuthor());
		}else{
			viewHolder.tv_author.setText("作者:");
		}
		// Same pattern as the author: a null date shows only the "出版日期:" label, and otherwise the
		// date follows the label.
		if (hotBook.getPublication_date()!=null) {
			viewHolder.tv_book_date
			.setText("出版日期:" + hotBook.getPublication_date());
		}else{
			viewHolder.tv_book_date
			.setText("出版日期:");
			
		}
		

		return convertView;
	}

	/**
	 * Holds the row's cover and text views, looked up once when the row is inflated.
	 */
	class ViewHolder {

		private SimpleDraweeView iv_cover;
		private TextView tv_title, tv_author, tv_book_date;

	}

}
