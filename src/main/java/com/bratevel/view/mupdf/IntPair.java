/*
 * Mutable holder for two ints, set together by setValues and read back through the two getters;
 * both start at zero.
 */
package com.bratevel.view.mupdf;

final class IntPair {
	private int first;
	private int second;

	private IntPair() {
	}

	IntPair(byte unused) {
		this();
	}

	public final int getFirst() {
		return this.first;
	}

	public final int getSecond() {
		return this.second;
	}

	final void setValues(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
