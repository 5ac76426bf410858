/*
 * Gives the text whose first letter places an item in an index section.
 */
package com.sh.labor.book.ui.stickylist;

public interface IndexItemInterface {
	
	/*
	 * 这里传递中文，应该在子类中转换成拼音
	 */
	public String getPinyin();
}
