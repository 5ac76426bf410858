/*
 * Reads a tab-separated asset of category names and codes into an ordered map, then builds one
 * tappable row per top-level category. Each map key is a top-level category with a three-character
 * code, and its value holds at most two of its subcategories. Each row shows the top-level name,
 * then its subcategory names separated by thin vertical lines, then a full-width divider.
 * onCreateView parses the asset only while the map is null, and initData needs that map to exist
 * before it runs. Tapping a row opens the search screen with the row's top-level code as the
 * "catalog" extra.
 */
package com.sh.labor.book.fragment.seniorty;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.BookSearchActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.model.BookCategoryInfo;
import com.sh.labor.book.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BookCategoryFragment extends Fragment{

	private LinearLayout ll_category_root;
	/**
	 * Stays null until readBookCategory runs, and is kept after that, so the asset is parsed at
	 * most once per fragment instance. The LinkedHashMap keeps keys in the order their lines
	 * appear in the asset.
	 */
	private Map<BookCategoryInfo, List<BookCategoryInfo>> categorys = null;
	private DisplayMetrics displaysMetrics = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.book_category_fragment, container,
				false);
		ll_category_root = (LinearLayout)view.findViewById(R.id.ll_category_root);
		// readBookCategory creates the map before it opens the asset, so initData below gets a map
		// even when the read fails; it may just be empty.
		if(categorys == null){
			readBookCategory();
		}
		initData();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void initData(){
		displaysMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		// Iteration follows insertion order, so rows appear in the same order as the top-level
		// lines in the asset.
		for(final BookCategoryInfo key : categorys.keySet()){
			final LinearLayout ll_category_item = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.book_category_fragment_item, null);
			// The tag carries the top-level code to the click handler, which reads it back from
			// the clicked view.
			ll_category_item.setTag(key.getCode());
			ll_category_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(getActivity(), BookSearchActivity_.class);
					mIntent.putExtra("catalog", v.getTag()+"");
					getActivity().startActivity(mIntent);
				}
			});
			TextView tv_big_category = (TextView)ll_category_item.findViewById(R.id.tv_big_category);
			tv_big_category.setText(key.getCategoryName());
			List<BookCategoryInfo> list = categorys.get(key);
			LinearLayout ll_small_category = (LinearLayout)ll_category_item.findViewById(R.id.ll_small_category);
			for(int i=0;i<list.size();i++){
				TextView tv = new TextView(getActivity());
				LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(tv_params);
				tv.setText(list.get(i).getCategoryName());
				tv.setTextColor(Color.parseColor("#999999"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				ll_small_category.addView(tv);
				// Separators go only between names, so n names get n-1 lines. For example, two
				// names give name, line, name; one name gives no line; an empty list leaves the
				// area blank.
				if(i != list.size()-1){
					View line = new View(getActivity());
					line.setBackgroundColor(Color.parseColor("#999999"));
					// Each separator is 1dp wide and as tall as its container, with 10dp of margin
					// on both sides.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							CommonUtils.dip2px(getActivity(),1),LinearLayout.LayoutParams.MATCH_PARENT);
					params.leftMargin = CommonUtils.dip2px(getActivity(),10);
					params.rightMargin = CommonUtils.dip2px(getActivity(),10);
					line.setLayoutParams(params);
					ll_small_category.addView(line);
				}
			}
			
			View split_view = new View(getActivity());
			split_view.setBackgroundColor(Color.parseColor("#CCCCCC"));
			// A 1dp-high divider follows every row, the last row included.
			LinearLayout.LayoutParams split_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT , CommonUtils.dip2px(getActivity(),1));
			
			ll_category_root.addView(ll_category_item);
			split_view.setLayoutParams(split_params);
			ll_category_root.addView(split_view);
		}
	}
	
	/**
	 * Decodes the asset as UTF-8, one line per category, with the name in column 0 and the code in
	 * column 1. On an IOException the trace is printed and any entries parsed so far are kept.
	 */
	public void readBookCategory(){
		InputStream is = null;
		try {
			categorys = new LinkedHashMap<BookCategoryInfo, List<BookCategoryInfo>>();
			is = getActivity().getAssets().open("book_category.txt");
			InputStreamReader isr = new InputStreamReader(is,"utf-8");   
		    BufferedReader bufReader = new BufferedReader(isr); 
		    String line = "";
		    while((line = bufReader.readLine()) != null){
		    	String[] category = line.split("\t");
		    	String code = category[1];
		    	String name = category[0];
		    	// Code length alone decides the level. For example, "ABC" starts a new top-level
		    	// entry with an empty list, while "ABC01" is treated as a subcategory.
		    	if(code.length() == 3){
		    		BookCategoryInfo bci = new BookCategoryInfo(code, name);
		    		List<BookCategoryInfo> list = new ArrayList<BookCategoryInfo>();
		    		categorys.put(bci, list);
		    	}else{
		    		// 子分类挂到编码前缀匹配的大类下，每个大类最多保留两个
		    		for(BookCategoryInfo item : categorys.keySet()){
		    			// The keys are checked in insertion order, and the first one whose code is
		    			// a prefix wins. A subcategory with no matching key yet is dropped.
		    			if(code.startsWith(item.getCode())){
		    				// The check size <= 1 allows adds only at sizes 0 and 1, so the third
		    				// and later matches are skipped. The break still stops the search at
		    				// that first matching key.
		    				if(categorys.get(item).size() <= 1){
		    					categorys.get(item).add(new BookCategoryInfo(code, name));
		    				}
		    				break;
		    			}
		    		}
		    	}
		    }
		    
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// is stays null when opening fails, so close is called only on an opened stream.
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
