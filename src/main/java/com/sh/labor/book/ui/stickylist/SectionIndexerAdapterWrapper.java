package com.sh.labor.book.ui.stickylist;

import android.content.Context;
import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.List;

/**
 * 再封装一个Wrapper
 * 
 */
class SectionIndexerAdapterWrapper extends AdapterWrapper implements
		SectionIndexer {

	private int[] mPositions;
	private int mCount;
	private String OTHER = "#";
	/**
	 * Section 0 ("#" by default) receives null, blank and unmatched indexes.
	 */
	private static int OTHER_INDEX = 0;
	private String[] mSections = { OTHER, "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	public SectionIndexerAdapterWrapper(Context context,
			StickyListHeadersAdapter delegate) {
		super(context, delegate);
		List<?> sourceList = delegate.getIndexItems();
		mCount = sourceList.size();
		if (delegate.getMSections() != null) {
			mSections = delegate.getMSections();
		}
		initPositions(sourceList);
	}

	public int getSectionIndex(String index) {

		if (index == null) {
			return OTHER_INDEX;
		}
		index = index.trim();
		if (index.length() == 0) {
			return OTHER_INDEX;
		}
		// Only the first character counts. A section matches if it equals that character or starts
		// with it.
		index = String.valueOf(index.charAt(0)).toUpperCase();
		int length = mSections.length;
		for (int i = 0; i < length; i++) {
			if (mSections[i].equals(index) || mSections[i].startsWith(index)) {
				return i;
			}
		}
		return OTHER_INDEX;
	}

	public void initPositions(List<?> list) {
		int sectionsNumber = mSections.length;

		mPositions = new int[sectionsNumber];
		Arrays.fill(mPositions, -1);

		int prevSection = 0;
		int i = 0;
		for (Object object : list) {
			String index = null;
			if (object instanceof IndexItemInterface) {
				index = ((IndexItemInterface) object).getPinyin();
			} else {
				index = object.toString();
			}
			int section = getSectionIndex(index);
			// Records the first list position of each section. This relies on the list being
			// sorted by section.
			if (mPositions[section] == -1) {
				mPositions[section] = i;
			}
			i++;
		}

		// Empty sections take the start of the previous section, or -1 before any item. For
		// example, [-1, 0, -1, 3] becomes [-1, 0, 0, 3]. This keeps the array ascending for
		// binarySearch.
		prevSection = -1;
		for (i = 0; i < sectionsNumber; i++) {
			if (mPositions[i] == -1) {
				mPositions[i] = prevSection;
			}
			prevSection = mPositions[i];
		}
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.length) {
			return -1;
		}

		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}

		int index = Arrays.binarySearch(mPositions, position);
		while (index > 0 && mPositions[index - 1] == position) {
			index--;
		}

		/*
		 * Consider this example: section positions are 0, 3, 5; the supplied
		 * position is 4. The section corresponding to position 4 starts at
		 * position 3, so the expected return value is 1. Binary search will not
		 * find 4 in the input array, so it will return -insertPosition - 1,
		 * i.e. -3 - 1, or -4. To get from that number to the expected value of
		 * 1, we need to negate and subtract 2.
		 */
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	/**
	 * A position is a section start when it appears in mPositions.
	 */
	public boolean isFirstItemInSection(int position) {
		return Arrays.binarySearch(mPositions, position) > -1;
	}
}
