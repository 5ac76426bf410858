package com.bratevel.common.crypto;

/**
 * Text-to-bytes step in front of the SDK's URL cipher (DesUtil): the server sends each encrypted
 * download address as hexadecimal text, two digits (either case) a byte. Text that is not hex
 * throws IllegalArgumentException, and DesUtil.decrypt then returns null.
 */
final class ByteCodec {

	static byte[] decode(String text) {
		if (text.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(text.charAt(2 * i), 16);
			int low = Character.digit(text.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + text);
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
