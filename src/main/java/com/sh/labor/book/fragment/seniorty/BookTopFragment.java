/*
 * Lists seven fixed ranking names, and tapping one opens the book search screen with a matching
 * "sort" extra. The order of labels in initData and the position checks in onItemClick must stay
 * aligned, because the list position is the only link between a label and its sort key.
 */
package com.sh.labor.book.fragment.seniorty;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sh.labor.book.BookSearchActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.BookTopAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookTopFragment extends Fragment implements AdapterView.OnItemClickListener{

	private ListView lv_book_top;
	/**
	 * Keeps the key from the last tap. A position outside 0 to 6 leaves the earlier value in
	 * place, which is null on the first tap.
	 */
	private String sort;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.book_top_fragment, container,
				false);
		lv_book_top = (ListView)view.findViewById(R.id.lv_book_top);
		lv_book_top.setOnItemClickListener(this);
		initData();
		return view;
	}

	/**
	 * 初始化页面数据
	 */
	private void initData(){
		List<String> list = new ArrayList<String>();
		list.add("总点击榜");
		list.add("月点击榜");
		list.add("职工总推荐榜");
		list.add("职工月推荐榜");
		list.add("总热评榜");
		list.add("月热评榜");
		list.add("工会推荐");
		BookTopAdapter bta = new BookTopAdapter(getActivity(), list);
		lv_book_top.setAdapter(bta);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the first label added in initData. For example, tapping the third entry
		// (position 2) sends "total_upvotes".
		if(position == 0){
			sort = "total_clicks";
		}else if(position == 1){
			sort = "month_clicks";
		}else if(position == 2){
			sort = "total_upvotes";
		}else if(position == 3){
			sort = "month_upvotes";
		}else if(position == 4){
			sort = "total_comments";
		}else if(position == 5){
			sort = "month_comments";
		}else if(position == 6){
			sort = "zgh_rank";
		}
		
		Intent mIntent = new Intent(getActivity(), BookSearchActivity_.class);
		mIntent.putExtra("sort", sort);
		getActivity().startActivity(mIntent);
	}
}
