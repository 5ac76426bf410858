/*
 * Shows a list of BookComment rows for a Fragment, with an optional quoted reply block. The like
 * and reply views carry the comment id in their tag. Their click listeners pass the tapped view to
 * NewsCommentFragment.doZan, or pass the id to NewsCommentActivity.showCommentView. The listeners
 * are attached once per inflated row, and the tags are refreshed on each bind, so clicks on
 * recycled rows act on the comment currently shown.
 */
package com.sh.labor.book.adapter;

import android.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.NewsCommentActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.fragment.bookcomment.NewsCommentFragment;
import com.sh.labor.book.model.BookComment;

import java.util.List;

public class NewsCommentAdatper extends BaseAdapter{

	private List<BookComment> list;
	private LayoutInflater inflater;
	private Fragment mbc;
	
	/**
	 * The inflater comes from the fragment's activity, so the fragment must already be attached
	 * when this constructor runs.
	 */
	public NewsCommentAdatper(Fragment fragment,List<BookComment> list){
		inflater = LayoutInflater.from(fragment.getActivity());
		this.mbc = fragment;
		this.list = list;
		}
	
	/**
	 * Only replaces the reference; the list view shows the new rows after notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setList(List<BookComment> list){
		this.list = list;
	} 
	
	@Override
	public int getCount() {
		// Unlike the other adapters, a null list is not treated as empty, so the list must be set
		// before the view asks for rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so callers must read comments from the list
		// they passed in.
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
			convertView = inflater.inflate(R.layout.book_comment_item, null);
			viewHolder.tv_comm_name = (TextView)convertView.findViewById(R.id.tv_comm_name);
			viewHolder.tv_comm_time = (TextView)convertView.findViewById(R.id.tv_comm_time);
			viewHolder.tv_like = (TextView)convertView.findViewById(R.id.tv_like);
			viewHolder.tv_comm_number = (TextView)convertView.findViewById(R.id.tv_comm_number);
			viewHolder.tv_comm_content = (TextView)convertView.findViewById(R.id.tv_comm_content);
			viewHolder.ll_reply = (LinearLayout)convertView.findViewById(R.id.ll_reply);
			viewHolder.tv_reply_name = (TextView)convertView.findViewById(R.id.tv_reply_name);
			viewHolder.tv_docomment = (TextView)convertView.findViewById(R.id.tv_docomment);
			viewHolder.tv_reply_content = (TextView)convertView.findViewById(R.id.tv_reply_content);
			// Created only for a fresh row; the listener reads no position and relies on the tag
			// set during each bind.
			viewHolder.tv_like.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both branches cast to NewsCommentFragment, so mbc must be one or a
					// ClassCastException is thrown on tap.
					if(mbc instanceof NewsCommentFragment){
						NewsCommentFragment bcf = (NewsCommentFragment)mbc;
						bcf.doZan((TextView)v);
					}else{
						NewsCommentFragment bcf = (NewsCommentFragment)mbc;
						bcf.doZan((TextView)v);
					}
				}
			});
			
			viewHolder.tv_docomment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The host activity must be a NewsCommentActivity; the tag holds the comment
					// id set at bind, turned into a String by the concatenation.
					NewsCommentActivity bca = (NewsCommentActivity)mbc.getActivity();
					bca.showCommentView(v.getTag()+"");
				}
			});
			
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		BookComment comment = list.get(position);
		// Tags are rewritten on every bind so that a recycled row's listeners report the id of the
		// comment now shown.
		viewHolder.tv_docomment.setTag(comment.getId());
		viewHolder.tv_like.setTag(comment.getId());
		viewHolder.tv_comm_content.setText(comment.getComm_content());
		viewHolder.tv_comm_name.setText(comment.getComm_uname());
		viewHolder.tv_comm_time.setText(comment.getComm_time());
		viewHolder.tv_like.setText(comment.getUpvote_num()+"");
		
		// Hidden when reply_id is null or empty; visibility is set in both branches so a reused
		// row does not keep another comment's reply block.
		if(TextUtils.isEmpty(comment.getReply_id())){
			viewHolder.ll_reply.setVisibility(View.GONE);
		}else{
			viewHolder.ll_reply.setVisibility(View.VISIBLE);
			viewHolder.tv_reply_content.setText(comment.getReply_content());
			viewHolder.tv_reply_name.setText(comment.getReply_uname());
		}
		return convertView;
	}

	
	class ViewHolder{
		SimpleDraweeView sdv_head;
		TextView tv_reply_content ;
		TextView tv_docomment;
		TextView tv_reply_name;
		LinearLayout ll_reply;
		TextView tv_comm_number;
		TextView tv_comm_name;
		TextView tv_comm_time;
		TextView tv_comm_content;
		TextView tv_like;
	}
}
