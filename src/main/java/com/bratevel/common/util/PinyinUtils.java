package com.bratevel.common.util;

import com.bratevel.common.model.Magazine;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Sorts offline magazines by title in Chinese collation order, which orders Chinese titles by
 * their pinyin. The title of an offline entry is kept in its publisher field.
 */
public final class PinyinUtils {

	public static void sortByPinyin(List magazines) {
		final Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(magazines, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String left = ((Magazine) lhs).getPublisher();
				String right = ((Magazine) rhs).getPublisher();
				return collator.compare(left == null ? "" : left, right == null ? "" : right);
			}
		});
	}
}
