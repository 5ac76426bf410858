/*
 * Shows a bookshelf of BookDetail rows with cover, title, author and publication date. A row shows
 * its read button and progress text only if the book file exists under the books folder returned
 * by getCachePath. Tapping read turns the row's BookDetail, held in the button's tag, into a Book.
 * It stores that Book in App under "delete_book" and opens it with App.openBook if the file is
 * there.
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
import com.sh.labor.book.App;
import com.sh.labor.book.R;
import com.sh.labor.book.model.Book;
import com.sh.labor.book.model.BookDetail;
import com.sh.labor.book.utils.CommonUtils;

import java.io.File;
import java.util.List;

public class RackBookAdapter extends BaseAdapter{
	
	private List<BookDetail> list;
	private LayoutInflater inflater;
	private Context cxt;
	
	public RackBookAdapter(Context cxt,List<BookDetail> list){
		inflater = LayoutInflater.from(cxt);
		this.cxt = cxt;
		this.list = list;
	}
	/**
	 * Swaps the list reference only; notifyDataSetChanged is needed for the rows to refresh.
	 */
	public void setList(List<BookDetail> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null here; there is no empty-list fallback.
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
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.rack_book_item, null);
			viewHolder.iv_cover = (SimpleDraweeView)convertView.findViewById(R.id.iv_cover);
			viewHolder.tv_author = (TextView)convertView.findViewById(R.id.tv_author);
			viewHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			viewHolder.tv_book_date = (TextView)convertView.findViewById(R.id.tv_book_date);
			viewHolder.tv_read = (TextView)convertView.findViewById(R.id.tv_read);
			viewHolder.tv_progress = (TextView)convertView.findViewById(R.id.tv_progress);
			// One listener per inflated row; it reads the BookDetail from the tag at tap time, so
			// it follows recycling.
			viewHolder.tv_read.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BookDetail bookDetail = (BookDetail)v.getTag();
					Book book = new Book();
					book.icon=null;
					book.iconUrl = null;
					book.id = 1;
					book.name = bookDetail.getName();
					// The path is resolved again at tap time, so a file removed after the row was
					// drawn is caught by the exists check below.
					book.path = bookDetail.getBookPath(getCachePath()).getAbsolutePath();
					book.type = book.getType();
					// The book is stored before the existence check, so it is recorded even when
					// the file is missing and nothing opens.
					App.setObject("delete_book", book);
					if(new File(book.path).exists()){
						App.openBook(cxt, book);
					}
					
				}
			});
			
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		BookDetail hotBook = list.get(position);
		// Set on every bind, because the listener above reads this tag to find which book was
		// tapped.
		viewHolder.tv_read.setTag(hotBook);
		// Read button and progress only shown once the book file is downloaded
		boolean read = hotBook.getBookPath(getCachePath()).exists();
		if(read){
			// Progress text is set only on this branch; hidden rows keep stale progress text, but
			// it is not visible.
			viewHolder.tv_progress.setText(hotBook.getProgress());
			viewHolder.tv_read.setVisibility(View.VISIBLE);
			viewHolder.tv_progress.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_read.setVisibility(View.GONE);
			viewHolder.tv_progress.setVisibility(View.GONE);
		}
		viewHolder.iv_cover.setImageURI(Uri.parse(hotBook.getCover()));
		viewHolder.tv_title.setText(hotBook.getName());
		viewHolder.tv_author.setText("作者:"+hotBook.getAuthor());
		viewHolder.tv_book_date.setText("出版日期:"+hotBook.getPublication_date());
		return convertView;
	}

	class ViewHolder{
		private SimpleDraweeView iv_cover;
		private TextView tv_title;
		private TextView tv_author;
		private TextView tv_book_date;
		private TextView tv_progress;
		private TextView tv_read;
		
	}
	
	/**
	 * Returns the "books" folder under CommonUtils.getFilePath, creating it if absent; for example
	 * a base of /data/x gives /data/x/books. It runs on every bind and tap, so each call checks
	 * the file system, and the result of mkdirs is not checked.
	 */
	public String getCachePath(){
		File file = CommonUtils.getFilePath(cxt);
		File newFile =new File(file,"books");
		if(!newFile.exists()){
			newFile.mkdirs();
		}
		return newFile.getAbsolutePath();
	}
	
}
