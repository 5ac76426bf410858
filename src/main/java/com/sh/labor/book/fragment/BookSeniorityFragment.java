/*
 * Hosts four list tabs in R.id.fl_book_content and switches between them by hiding and showing
 * fragments rather than replacing them, so a tab keeps its state once it has been built.
 * onCreateView wires the header and tab buttons, then initView adds the first tab. Later clicks go
 * from onClick to switchTab, which calls hideTabs, shows or lazily adds the chosen fragment, and
 * finally repaints the tab backgrounds through switchTabColor. The four fragment fields are the
 * shared state: a null field means that tab has never been added.
 */
package com.sh.labor.book.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.fragment.seniorty.BookCategoryFragment;
import com.sh.labor.book.fragment.seniorty.BookTopFragment;
import com.sh.labor.book.fragment.seniorty.HotBookFragment;

public class BookSeniorityFragment extends Fragment implements View.OnClickListener {

	private TextView tv_head_title = null;
	private TextView tv_hot, tv_right, tv_new;
	private TextView tv_head_back, tv_category, tv_top;
	
	/*fragment*/
	private HotBookFragment hotBookFragment;
	/**
	 * This is the same class as hotBookFragment, built with NEWBOOK instead of HOTBOOK, and it
	 * stays null until position 2 is first chosen.
	 */
	private HotBookFragment newBookFragment;
	private BookCategoryFragment bookCategoryFragment;
	private BookTopFragment bookTopFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.book_seniority_fragment, container, false);
		tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
		tv_hot = (TextView) view.findViewById(R.id.tv_hot);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_new = (TextView) view.findViewById(R.id.tv_new);
		tv_head_back = (TextView) view.findViewById(R.id.tv_head_back);
		tv_category = (TextView) view.findViewById(R.id.tv_category);
		tv_top = (TextView) view.findViewById(R.id.tv_top);
		
		// tv_right gets no listener here because initView hides it.
		tv_hot.setOnClickListener(this);
		tv_new.setOnClickListener(this);
		tv_category.setOnClickListener(this);
		tv_head_back.setOnClickListener(this);
		tv_top.setOnClickListener(this);
		
		tv_head_title.setText("排行");
		// initView must run after the findViewById calls, since it uses tv_right and adds the
		// first tab, the only tab created without a click.
		initView();
		return view;
	}
	
	public void initView() {
		tv_right.setText("");
		tv_right.setVisibility(View.INVISIBLE);
		tv_right.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.book_menu,0);
		
		// This eager add is what lets switchTab show position 1 without a null check.
		hotBookFragment = new HotBookFragment(HotBookFragment.HOTBOOK);
		getFragmentManager().beginTransaction().add(R.id.fl_book_content,
				hotBookFragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_head_back:
			getActivity().finish();
			break;
		case R.id.tv_hot:
		case R.id.tv_new:
		case R.id.tv_category:
		case R.id.tv_top:
			// Each of the four buttons must carry a numeric tag from 1 to 4. v.getTag() + "" turns
			// the tag into a string, and Integer.valueOf throws NumberFormatException for anything
			// non-numeric, including a null tag, which becomes "null".
			switchTab(Integer.valueOf(v.getTag() + ""));
			break;
	
		default:
			break;
		}
	}
	
	/**
	 * Hides every existing tab, then shows or adds the chosen one. Positions 2, 3 and 4 build
	 * their fragment once and then only show it.
	 */
	public void switchTab(int position) {
		// Hiding every tab first leaves at most one tab visible afterwards. Each hide and show is
		// its own committed transaction, and commits run in the order they are issued.
		hideTabs();
		// No null check is needed here because initView has already added hotBookFragment.
		if(position == 1) {
			getFragmentManager().beginTransaction().show(hotBookFragment).commit();
		} else if(position == 2) {
			if(newBookFragment == null) {
				newBookFragment = new HotBookFragment(HotBookFragment.NEWBOOK);
				getFragmentManager().beginTransaction().add(R.id.fl_book_content,
						newBookFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(newBookFragment).commit();
			}
		} else if(position == 3) {
			if(bookCategoryFragment == null) {
				bookCategoryFragment = new BookCategoryFragment();
				getFragmentManager().beginTransaction()
						.add(R.id.fl_book_content, bookCategoryFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(bookCategoryFragment).commit();
			}
		} else if(position == 4) {
			if(bookTopFragment == null) {
				bookTopFragment = new BookTopFragment();
				getFragmentManager().beginTransaction().add(R.id.fl_book_content,
						bookTopFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(bookTopFragment).commit();
			}
		}
		// A position outside 1 to 4 hides every tab and shows none, yet switchTabColor's else
		// branch still highlights tv_top.
		switchTabColor(position);
	}
	
	public void hideTabs() {
		// Only fragments that have been created are hidden; a null field means that tab was never
		// added, so there is nothing to hide.
		if(hotBookFragment != null) {
			getFragmentManager().beginTransaction().hide(hotBookFragment).commit();
		}
		if(newBookFragment != null) {
			getFragmentManager().beginTransaction().hide(newBookFragment).commit();
		}
		if(bookCategoryFragment != null) {
			getFragmentManager().beginTransaction().hide(bookCategoryFragment).commit();
		}
		if(bookTopFragment != null) {
			getFragmentManager().beginTransaction().hide(bookTopFragment).commit();
		}
	}
	
	/**
	 * Exactly one button gets a pressed drawable while the others keep their left, center or right
	 * form. For example, position 3 gives book_left, book_center, book_center_pressed and
	 * book_right.
	 */
	public void switchTabColor(int position) {
		if(position == 1) {
			tv_hot.setBackgroundResource(R.drawable.book_left_pressed);
			tv_new.setBackgroundResource(R.drawable.book_center);
			tv_category.setBackgroundResource(R.drawable.book_center);
			tv_top.setBackgroundResource(R.drawable.book_right);
		} else if(position == 2) {
			tv_hot.setBackgroundResource(R.drawable.book_left);
			tv_new.setBackgroundResource(R.drawable.book_center_pressed);
			tv_category.setBackgroundResource(R.drawable.book_center);
			tv_top.setBackgroundResource(R.drawable.book_right);
		} else if(position == 3) {
			tv_hot.setBackgroundResource(R.drawable.book_left);
			tv_new.setBackgroundResource(R.drawable.book_center);
			tv_category.setBackgroundResource(R.drawable.book_center_pressed);
			tv_top.setBackgroundResource(R.drawable.book_right);
		} else {
			tv_hot.setBackgroundResource(R.drawable.book_left);
			tv_new.setBackgroundResource(R.drawable.book_center);
			tv_category.setBackgroundResource(R.drawable.book_center);
			tv_top.setBackgroundResource(R.drawable.book_right_pressed);
		}
	}
}
