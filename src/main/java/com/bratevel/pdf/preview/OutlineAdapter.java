/*
 * Backs a ListView of a PDF table of contents with an OutlineItem array and a LayoutInflater
 * passed in by the caller. The row count is the array's length, read on every getCount call.
 */
package com.bratevel.pdf.preview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.mupdfdemo.OutlineItem;

/**
 *
 * PDF TOC的ListView的适配器类
 * 
 */
public final class OutlineAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final OutlineItem[] items;

	public OutlineAdapter(LayoutInflater inflater, OutlineItem[] items) {
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
