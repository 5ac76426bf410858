/*
 * Renders a mixed list of IndexListFunction rows in five layouts, picked per row from the row's
 * temp_no string. getItemViewType turns temp_no into a type from 0 to 4, and getViewTypeCount
 * tells the list view to keep five separate pools of recycled rows. getView uses that type twice:
 * first to inflate a layout and cache its child views in a holder (or take the cached holder back
 * from a recycled row), then to fill that holder from the row's fields. The list is held by
 * reference, so the constructor and setList share the caller's list rather than owning a copy.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.IndexListFunction;

import java.util.List;

public class IndexGatherListAdapter extends BaseAdapter {
	private List<IndexListFunction> items;
	private Context mContext;
	/**
	 * These ids double as indexes into the list view's recycle pools, so they must stay in the
	 * range 0 to getViewTypeCount() - 1.
	 */
	private final int TYPE_0 = 0;
	private final int TYPE_1 = 1;
	private final int TYPE_2 = 2;
	private final int TYPE_3 = 3;
	private final int TYPE_4 = 4;

	public IndexGatherListAdapter(List<IndexListFunction> items, Context mContext) {
		super();
		this.items = items;
		this.mContext = mContext;
	}

	/**
	 * Only swaps the reference; rows already on screen change once notifyDataSetChanged is called
	 * on this adapter.
	 */
	public void setList(List<IndexListFunction> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of calling
		// getView.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the data when the list
		// is replaced.
		return position;
	}

	// 根据数据源的position返回需要显示的的layout的type
	// type的值必须从0开始
	@Override
	public int getItemViewType(int position) {
		IndexListFunction function = items.get(position);
		// Any temp_no other than "1" to "4" falls through to type 0, including "0", null or an
		// unknown value; for example "3" gives TYPE_3 and "7" gives TYPE_0.
		int type = TYPE_0;
		if (!"0".equals(function.getTemp_no())) {
			if ("1".equals(function.getTemp_no())) {
				type = TYPE_1;
			} else if ("2".equals(function.getTemp_no())) {
				type = TYPE_2;
			} else if ("3".equals(function.getTemp_no())) {
				type = TYPE_3;
			} else if ("4".equals(function.getTemp_no())) {
				type = TYPE_4;
			}

		}
		return type;
	}

	// 返回所有的layout的数量
	@Override
	public int getViewTypeCount() {
		// Must be one more than the largest type returned above; with 5, types 0 to 4 each get
		// their own pool.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only the holder matching this row's type is assigned below; the others stay null and are
		// never read in this call.
		zeroViewHolder holder0 = null;
		secondViewHolder holder2 = null;
		firstViewHolder holder1 = null;
		thirdViewHolder holder3 = null;
		fourViewHolder holder4 = null;
		IndexListFunction function = items.get(position);

		int type = getItemViewType(position);
		// A null convertView means no recycled row of this type is available, so the layout is
		// inflated and its child views are looked up once and cached in the holder.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(mContext);
			switch (type) {
			case TYPE_0:
				convertView = inflater.inflate(
						R.layout.temp_no_first_item_layout, null);
				holder0 = new zeroViewHolder();

				holder0.itemTitle = (TextView) convertView
						.findViewById(R.id.zero_list_item_title);
				holder0.itemComment = (TextView) convertView
						.findViewById(R.id.zero_list_item_comment);

				holder0.itemPublishTime = (TextView) convertView
						.findViewById(R.id.zero_list_item_titme);
				holder0.itemTheme = (TextView) convertView
						.findViewById(R.id.zero_list_item_theme);
				holder0.itemZan = (TextView) convertView
						.findViewById(R.id.zero_list_item_zan);

				holder0.itemImg = (ImageView) convertView
						.findViewById(R.id.zero_list_item_img);
				// The holder rides on the view as its tag, so later calls skip findViewById for
				// this row.
				convertView.setTag(holder0);
				break;
			// Types 0 and 1 inflate the same layout and read the same ids, but store different
			// holder classes, so each recycled row's tag still matches the cast for its own type.
			case 1:

				convertView = inflater.inflate(
						R.layout.temp_no_first_item_layout, null);
				holder1 = new firstViewHolder();

				holder1.itemComment = (TextView) convertView
						.findViewById(R.id.zero_list_item_comment);
				holder1.itemImg = (ImageView) convertView
						.findViewById(R.id.zero_list_item_img);
				holder1.itemPublishTime = (TextView) convertView
						.findViewById(R.id.zero_list_item_titme);
				holder1.itemTheme = (TextView) convertView
						.findViewById(R.id.zero_list_item_theme);
				holder1.itemTitle = (TextView) convertView
						.findViewById(R.id.zero_list_item_title);
				holder1.itemZan = (TextView) convertView
						.findViewById(R.id.zero_list_item_zan);
				convertView.setTag(holder1);
				break;

			case TYPE_2:
				convertView = inflater.inflate(
						R.layout.temp_no_sedond_item_layout, null);
				holder2 = new secondViewHolder();

				holder2.itemComment = (TextView) convertView
						.findViewById(R.id.sedond_list_item_comment);
				holder2.itemImg1 = (ImageView) convertView
						.findViewById(R.id.sedond_list_item_img1);
				holder2.itemImg2 = (ImageView) convertView
						.findViewById(R.id.sedond_list_item_img2);
				holder2.itemImg3 = (ImageView) convertView
						.findViewById(R.id.sedond_list_item_img3);
				holder2.itemPublishTime = (TextView) convertView
						.findViewById(R.id.sedond_list_item_titme);
				holder2.itemTitle = (TextView) convertView
						.findViewById(R.id.sedond_list_item_title);
				holder2.itemZan = (TextView) convertView
						.findViewById(R.id.sedond_list_item_zan);
				convertView.setTag(holder2);
				break;
			case TYPE_3:
				convertView = inflater.inflate(
						R.layout.temp_no_third_item_layout, null);
				holder3 = new thirdViewHolder();
				holder3.itemComment = (TextView) convertView
						.findViewById(R.id.third_list_item_comment);

				holder3.itemImg = (ImageView) convertView
						.findViewById(R.id.third_list_item_img);
				holder3.itemPublishTime = (TextView) convertView
						.findViewById(R.id.third_list_item_publish_time);
				holder3.itemTitle = (TextView) convertView
						.findViewById(R.id.third_list_item_title);
				holder3.itemZan = (TextView) convertView
						.findViewById(R.id.third_list_item_zan);
				convertView.setTag(holder3);

				break;
			case TYPE_4:

				convertView = inflater.inflate(
						R.layout.temp_no_four_item_layout, null);
				holder4 = new fourViewHolder();

				holder4.itemComment = (TextView) convertView
						.findViewById(R.id.four_list_item_comment);

				holder4.itemImg = (ImageView) convertView
						.findViewById(R.id.four_list_item_img);
				holder4.itemPublishTime = (TextView) convertView
						.findViewById(R.id.four_list_item_publish_time);
				holder4.itemTheme = (TextView) convertView
						.findViewById(R.id.four_list_item_theme);
				holder4.itemTitle = (TextView) convertView
						.findViewById(R.id.four_list_item_title);
				holder4.itemZan = (TextView) convertView
						.findViewById(R.id.four_list_item_zan);
				convertView.setTag(holder4);
				break;
			}

		} else {

			// The list view only hands back a row from this type's pool, so the tag holds the
			// holder class that the inflate branch stored for the same type.
			switch (type) {
			case 0:
				holder0 = (zeroViewHolder) convertView.getTag();
				break;
			case TYPE_1:
				holder1 = (firstViewHolder) convertView.getTag();

				break;
			case TYPE_2:
				holder2 = (secondViewHolder) convertView.getTag();
				break;
			case TYPE_3:
				holder3 = (thirdViewHolder) convertView.getTag();
				break;
			case TYPE_4:

				holder4 = (fourViewHolder) convertView.getTag();
				break;
			}

		}
		// Binding runs for both new and recycled rows, so every view whose visibility can change
		// is set explicitly here to undo whatever the previous row left behind.
		switch (type) {
		case 0:
			holder0.itemTitle.setText(function.getContent());
			holder0.itemPublishTime.setText(function.getPublishTime());
			holder0.itemComment.setText(function.getCommNum() + "");
			holder0.itemZan.setText(function.getUpvoteNum() + "");
			holder0.itemTheme.setText(function.getTheme());
			// Type 0 never shows an image, even when the row has image URLs.
			holder0.itemImg.setVisibility(View.GONE);

			break;
		case TYPE_1:
			// The image comes from the first URL in the list; an empty first URL hides the image.
			Uri uri = Uri.parse((function.getImgUrls().get(0)));
			if (!"".equals(uri.toString())) {
				holder1.itemImg.setVisibility(View.VISIBLE);
				holder1.itemImg.setImageURI(Uri.parse(function.getImgUrls().get(0)));
			} else {
				holder1.itemImg.setVisibility(View.GONE);
			}
			holder1.itemPublishTime.setText(function.getPublishTime());
			holder1.itemTheme.setText(function.getTheme());
			// An empty content string collapses the title line instead of leaving a blank gap.
			if ("".equals(function.getContent())) {
				holder1.itemTitle.setVisibility(View.GONE);
			} else {
				holder1.itemTitle.setVisibility(View.VISIBLE);
				holder1.itemTitle.setText(function.getContent());
			}

			break;

		case TYPE_2:
			if ("".equals(function.getContent())) {
				holder2.itemTitle.setVisibility(View.GONE);
			} else {
				holder2.itemTitle.setVisibility(View.VISIBLE);
				holder2.itemTitle.setText(function.getContent());
			}
			// All three images are made visible first, so a recycled row that hid some of them
			// starts from a known state before the count decides which to hide again.
			holder2.itemImg1.setVisibility(View.VISIBLE);
			holder2.itemImg2.setVisibility(View.VISIBLE);
			holder2.itemImg3.setVisibility(View.VISIBLE);
			// For example, two URLs fill the first two images and hide the third, one URL hides
			// the second and third, and four or more show only the first three.
			if (function.getImgUrls().size() == 2) {
				holder2.itemImg1.setImageURI(Uri.parse(function.getImgUrls()
						.get(0)));
				holder2.itemImg2.setImageURI(Uri.parse(function.getImgUrls()
						.get(1)));
				holder2.itemImg3.setVisibility(View.GONE);
			} else if (function.getImgUrls().size() > 2) {
				holder2.itemImg1.setImageURI(Uri.parse(function.getImgUrls()
						.get(0)));
				holder2.itemImg2.setImageURI(Uri.parse(function.getImgUrls()
						.get(1)));
				holder2.itemImg3.setImageURI(Uri.parse(function.getImgUrls()
						.get(2)));
			} else if(function.getImgUrls().size() == 1){
				holder2.itemImg1.setImageURI(Uri.parse(function.getImgUrls()
						.get(0)));
				holder2.itemImg2.setVisibility(View.GONE);
				holder2.itemImg3.setVisibility(View.GONE);
			}else if(function.getImgUrls().size() == 0){
				holder2.itemImg1.setVisibility(View.GONE);
				holder2.itemImg2.setVisibility(View.GONE);
				holder2.itemImg3.setVisibility(View.GONE);
			}
			holder2.itemPublishTime.setText(function.getPublishTime());

			holder2.itemComment.setText(function.getCommNum() + "");
			holder2.itemZan.setText(function.getUpvoteNum() + "");

			break;
		case TYPE_3:
			// With no URLs the single image is hidden; otherwise it shows the first URL and
			// ignores the rest.
			if(function.getImgUrls().size()==0){
				holder3.itemImg.setVisibility(View.GONE);
			}else{
				holder3.itemImg.setVisibility(View.VISIBLE);
				holder3.itemImg.setImageURI(Uri.parse(function.getImgUrls().get(0)));
			}
			holder3.itemPublishTime.setText(function.getPublishTime());
			holder3.itemTitle.setText(function.getContent());
			holder3.itemZan.setText(function.getUpvoteNum() + "");
			holder3.itemComment.setText(function.getCommNum() + "");

			break;
		case TYPE_4:

			// Same rule as type 3: show the first URL if there is one, else hide the image.
			if (function.getImgUrls().size() != 0) {
				holder4.itemImg.setVisibility(View.VISIBLE);
				holder4.itemImg.setImageURI(Uri.parse(function.getImgUrls().get(
						0)));
			} else {
				holder4.itemImg.setVisibility(View.GONE);
			}
			holder4.itemComment.setText(function.getCommNum() + "");
			holder4.itemPublishTime.setText(function.getPublishTime());
			holder4.itemTitle.setText(function.getContent());
			holder4.itemZan.setText(function.getUpvoteNum() + "");
			holder4.itemTheme.setText(function.getTheme());
			break;
		}

		return convertView;

	}

	/**
	 * Caches the child views of a type 0 row, looked up once when the row is inflated.
	 */
	class zeroViewHolder {

		TextView itemTitle;// 内容
		TextView itemTheme;// 主题
		ImageView itemImg;// 左上方〈图片〉
		TextView itemPublishTime;// 发布时间
		TextView itemZan;// 点赞数
		TextView itemComment;// 评论数
	}

	// type=1,参数依次为：左上方半航图片，主题，右上方的发布时间，下方的内容
	class firstViewHolder {

		TextView itemComment;
		ImageView itemImg;
		TextView itemPublishTime;
		TextView itemTheme;
		TextView itemTitle;
		TextView itemZan;

	}

	/**
	 * Caches the child views of a type 4 row, which uses its own layout with one image and a theme
	 * line.
	 */
	class fourViewHolder {
		TextView itemComment;
		ImageView itemImg;
		TextView itemPublishTime;
		TextView itemTheme;
		TextView itemTitle;
		TextView itemZan;
	}

	/**
	 * Caches the child views of a type 2 row, with three image slots that are shown or hidden by
	 * the number of URLs.
	 */
	class secondViewHolder {

		TextView itemComment;
		ImageView itemImg1;
		ImageView itemImg2;
		ImageView itemImg3;
		TextView itemPublishTime;
		TextView itemTitle;
		TextView itemZan;

	}

	/**
	 * Caches the child views of a type 3 row, which has no theme line.
	 */
	class thirdViewHolder {

		TextView itemComment;
		ImageView itemImg;
		TextView itemPublishTime;// 发布时间
		TextView itemTitle;// 内容
		TextView itemZan;// 点赞数
	}

}
