/*
 * Fills the top section with three ranking entries built in code, each with a heading, two top
 * entries and an icon. Each entry is inflated from index_top_fragment_item and appended to
 * ll_index_root. No data is loaded from storage or the network.
 */
package com.sh.labor.book.fragment.index;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;

import java.util.ArrayList;
import java.util.List;

public class IndexTopFragment extends Fragment {
	private LinearLayout ll_index_root;
	private List<IndexTop> list = new ArrayList<IndexTop>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.index_top_fragment, container,
				false);
		ll_index_root = (LinearLayout) view.findViewById(R.id.ll_index_root);
		initData();
		return view;

	}

	/**
	 * Value holder read directly by initData through its private fields, which the enclosing class
	 * can access.
	 */
	class IndexTop {
		private int resourceId;
		private String typeName;
		private String top1;
		private String top2;

		public IndexTop(int resourceId, String typeName, String top1, String top2) {
			super();
			this.resourceId = resourceId;
			this.typeName = typeName;
			this.top1 = top1;
			this.top2 = top2;
		}

	}

	public void initData() {
		// Clearing first keeps the list at three entries if initData runs again; views already in
		// ll_index_root are not removed.
		list.clear();
		list.add(new IndexTop(R.drawable.ic_launcher, "图书排行榜", "1大转折", "2狼腾图"));
		list.add(new IndexTop(R.drawable.ic_launcher, "杂志排行榜", "1中国国家地理", "2读者"));
		list.add(new IndexTop(R.drawable.ic_launcher, "小编推荐", "1中国国家地理", "2读者"));
		for (IndexTop it : list) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.index_top_fragment_item, null);
			TextView tv_book_name = (TextView) view
					.findViewById(R.id.tv_book_name);
			TextView tv_top1 = (TextView) view.findViewById(R.id.tv_top1);
			TextView tv_top2 = (TextView) view.findViewById(R.id.tv_top2);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			ll_index_root.addView(view);
			tv_book_name.setText(it.typeName);
			tv_top1.setText(it.top1);
			tv_top2.setText(it.top2);
			iv_icon.setImageResource(it.resourceId);
		}
	}

}
