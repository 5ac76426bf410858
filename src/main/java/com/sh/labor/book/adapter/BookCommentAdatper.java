/*
 * Binds a list of BookComment records to list rows and reuses row views through a ViewHolder kept
 * in each row's tag. Each row shows the commenter's name, the time, the upvote count and the
 * content. A reply block appears only when the comment has a reply id. Clicks go back to the host:
 * the like view calls doZan on whichever comment fragment owns the adapter, and the comment view
 * asks BookCommentActivity to open its comment input. Both click targets read the comment id from
 * their own view tag, which getView sets on every bind.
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
import com.sh.labor.book.BookCommentActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.fragment.bookcomment.BookAllCommentFragment;
import com.sh.labor.book.fragment.bookcomment.MyBookCommentFragment;
import com.sh.labor.book.model.BookComment;

import java.util.List;

public class BookCommentAdatper extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BookComment> list;
	/**
	 * Hosting fragment. Its activity supplies the inflater and handles comment clicks, and the
	 * fragment itself is cast to one of the two comment fragments when a like is clicked.
	 */
	private Fragment mbc;


	public BookCommentAdatper(Fragment mbc, List<BookComment> list) {

		inflater = LayoutInflater.from(mbc.getActivity());
		this.mbc=mbc;
		this.list = list;
	}

	/**
	 * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
	 * refresh the list view to show the new data.
	 */
	public void setList(List<BookComment> list) {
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
			convertView = inflater.inflate(
					R.layout.book_comment_item, null);
			// 评论人名字
			viewHolder.tv_comm_name = (TextView) convertView
					.findViewById(R.id.tv_comm_name);
			// 评论时间
			viewHolder.tv_comm_time = (TextView) convertView
					.findViewById(R.id.tv_comm_time);
			// 点赞数
			viewHolder.tv_like = (TextView) convertView
					.findViewById(R.id.tv_like);
			// 评论楼层
			viewHolder.tv_comm_number = (TextView) convertView
					.findViewById(R.id.tv_comm_number);
			// 评论内容
			viewHolder.tv_comm_content = (TextView) convertView
					.findViewById(R.id.tv_comm_content);

			// 回复
			viewHolder.ll_reply = (LinearLayout) convertView
					.findViewById(R.id.ll_reply);

			// 发表名字
			viewHolder.tv_reply_name = (TextView) convertView
					.findViewById(R.id.tv_reply_name);

			viewHolder.tv_docomment=(TextView)convertView.findViewById(R.id.tv_docomment);

			// 回复内容
			viewHolder.tv_reply_content = (TextView) convertView
					.findViewById(R.id.tv_reply_content);
			// Listeners are attached only when a row is first inflated and capture no position.
			// They stay correct on recycled rows because they read the comment id from the view
			// tag set on each bind below.
			viewHolder.tv_like.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Any host that is not BookAllCommentFragment is cast to
					// MyBookCommentFragment, so only these two fragment types can host this
					// adapter without a ClassCastException.
					if(mbc instanceof BookAllCommentFragment){
						final BookAllCommentFragment bcf=(BookAllCommentFragment)mbc;
						bcf.doZan((TextView)v);
					}else{
						final MyBookCommentFragment  bcf=(MyBookCommentFragment)mbc;
						bcf.doZan((TextView)v);
					}
				}
			});

			viewHolder.tv_docomment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The host activity must be BookCommentActivity. Concatenating the tag with an
					// empty string turns the comment id into a String, so a null tag would arrive
					// as the text "null".
					BookCommentActivity bca=(BookCommentActivity)mbc.getActivity();
					bca.showCommentView(v.getTag()+"");

				}
			});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BookComment comment = list.get(position);
		// Tags are rewritten on every bind, so a recycled row's click targets refer to the comment
		// it now shows, not the one it was inflated for.
		viewHolder.tv_docomment.setTag(comment.getId());
		viewHolder.tv_like.setTag(comment.getId());
		viewHolder.tv_comm_content.setText(comment.getComm_content());

		viewHolder.tv_comm_name.setText(comment.getComm_uname());
		viewHolder.tv_comm_time.setText(comment.getComm_time());
		// Appending an empty string turns the count into text, so setText receives a CharSequence
		// and not a number.
		viewHolder.tv_like.setText(comment.getUpvote_num()+"");
		// The reply block is hidden when the reply id is null or empty. Both branches set
		// visibility because a recycled row may still carry the previous comment's reply state.
		if (TextUtils.isEmpty(comment.getReply_id())) {
			viewHolder.ll_reply.setVisibility(View.GONE);

		} else {
			viewHolder.ll_reply.setVisibility(View.VISIBLE);
			viewHolder.tv_reply_content.setText(comment.getReply_content());
			viewHolder.tv_reply_name.setText(comment.getReply_uname());

		}

		return convertView;
	}

	/**
	 * Keeps a row's child views so findViewById runs once per inflated row and not on every bind.
	 */
	class ViewHolder {
		// 头像
		SimpleDraweeView sdv_head;

		// 评论内容
		TextView tv_comm_name, tv_comm_time, tv_like, tv_comm_content,
				tv_comm_number, tv_docomment;

		// 回复的子view
		LinearLayout ll_reply;

		// 回复内容、发表回复人
		TextView tv_reply_name, tv_reply_content;


	}
}
