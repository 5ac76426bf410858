package com.sh.labor.book.ui.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.List;

/**
 * 这个适配器主要是在添加了head view 后,需要在适配器中操作对应的header view 的参数
 * 
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * 需要拼音的
	 */
	public List<?> getIndexItems();

	/**
	 * 字母数组的
	 * 
	 * @return
	 */
	public String[] getMSections();

	/**
	 * get the view for the header
	 * 
	 * @param firstVisiblePosition
	 *            The position of the first visible item in the ListView
	 * @param convertView
	 * @param parent
	 * 
	 * @return View header the View representing the header
	 */
	public View getHeaderView(int firstVisiblePosition, View convertView,
			ViewGroup parent);

	/**
	 * 获取可以被分组所绑定给signIndex使用
	 * 
	 * @param position
	 * 
	 * @return the header's id as a long
	 */
	public long getHeaderId(int position);

}
