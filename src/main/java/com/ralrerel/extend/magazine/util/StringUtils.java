/*
 * Measures text where each char above 127 counts twice, and cuts text to a weight limit with an
 * ellipsis.
 */
package com.ralrerel.extend.magazine.util;

public class StringUtils {

	public static boolean equals(String lStr, String rStr) {
		return lStr.equals(rStr);
	}

	public static int getCharacterNum(final String content) {
		// Example: "ab中" gives 3 + 1 = 4.
		return null == content || "".equals(content) ? 0 : content.length()
				+ getChineseNum(content);
	}

	// Counts characters that do not fit into a single byte
	public static int getChineseNum(String s) {

		int num = 0;
		char[] myChar = s.toCharArray();
		for (char aMyChar : myChar) {
			// Casting to byte and back leaves only 0–127 unchanged, so every char above 127 is
			// counted.
			if ((char) (byte) aMyChar != aMyChar) {
				num++;
			}
		}
		return num;
	}

	public static CharSequence getResultEndString(CharSequence chars, int len) {
		if (getCharacterNum(chars.toString()) > len) {
			int keepLen = getKeepLen(chars.toString(), len);
			chars = chars.subSequence(0, keepLen) + "…";
		}
		return chars;
	}

	/**
	 * Grows the prefix until its weight exceeds len and returns one less. Example: "ab中c" with len
	 * 3 stops at keep 3 (weight 4) and returns 2. The whole source must weigh more than len.
	 */
	public static int getKeepLen(CharSequence source, int len) {
		int keep = 0;
		while (!isOverlayLength(source.subSequence(0, keep), len)) {
			keep++;
		}
		return keep == 0 ? keep : keep - 1;
	}

	public static boolean isOverlayLength(CharSequence source, int len) {
		return getCharacterNum(source.toString()) > len;
	}
}
