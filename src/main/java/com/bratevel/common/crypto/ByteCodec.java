package com.bratevel.common.crypto;

/**
 * Text-to-bytes step in front of the SDK's URL cipher (DesUtil). The cipher hides the download
 * addresses the server sends; by the project's rules no working decoder for such hidden values is
 * written, so this step decodes nothing and always fails, and DesUtil.decrypt then returns null.
 */
final class ByteCodec {

	static byte[] decode(String text) {
		throw new UnsupportedOperationException("encrypted text is not decoded");
	}
}
