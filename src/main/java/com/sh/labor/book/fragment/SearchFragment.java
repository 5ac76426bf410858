/*
 * Builds a book search screen with a header, a text field and a text view, tv_cancle, that acts as
 * the search button. As the user types, the TextWatcher callbacks change how tv_cancle looks.
 * Tapping tv_cancle or pressing the keyboard's search key sends the non-empty field text to
 * BookSearchActivity_ in the extra "search_word". The header back view finishes the host activity,
 * and the display metrics are read into dm when the view is created.
 */
package com.sh.labor.book.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.labor.book.BookSearchActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.utils.CommonUtils;

/**
 * 搜索
 * 
 * */
public class SearchFragment extends Fragment implements View.OnClickListener,
		TextView.OnEditorActionListener, TextWatcher {

	private TextView tv_head_title, tv_right, tv_cancle, tv_head_back;
	private EditText et_search;

	private String[] hotBooks = { "大主宰", "花千骨", "中国古镇游" };

	private LinearLayout ll_hot_search;
	private LayoutInflater inflater = null;
	DisplayMetrics dm = new DisplayMetrics();
	/**
	 * Both search triggers reuse this one Intent. Each launch sets its class again and overwrites
	 * "search_word", so an earlier word is never carried into a later search.
	 */
	private Intent mIntent = new Intent();

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With attachToRoot false, the container only supplies layout parameters. The fragment
		// machinery attaches the returned view itself.
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_head_back = (TextView) view.findViewById(R.id.tv_head_back);
		et_search = (EditText) view.findViewById(R.id.et_search);
		// This fragment is both listeners: the editor listener catches the keyboard search key and
		// the watcher restyles tv_cancle as the text changes.
		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(this);
		tv_head_title.setText("图书搜索");
		// INVISIBLE rather than GONE keeps the right slot's space, so the header title does not
		// shift.
		tv_right.setVisibility(View.INVISIBLE);
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		tv_head_back.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		return view;
	}

	private void initData() {
		inflater = getActivity().getLayoutInflater();
		int dip_5 = CommonUtils.dip2px(getActivity(), 5);
		LinearLayout ll_item = null;
		for (int i = 0; i < hotBooks.length; i++) {
			RelativeLayout rl_hot_item = (RelativeLayout) inflater.inflate(
					R.layout.hot_search_item, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					dm.widthPixels / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl_hot_item.setLayoutParams(params);
			TextView tv = (TextView) rl_hot_item
					.findViewById(R.id.tv_hot_book_name);
			tv.setText(hotBooks[i]);
			View view_bottom_split = rl_hot_item
					.findViewById(R.id.view_bottom_split);
			RelativeLayout.LayoutParams split_params = (android.widget.RelativeLayout.LayoutParams) view_bottom_split
					.getLayoutParams();

			if (i % 2 == 0) {
				ll_item = new LinearLayout(getActivity());
				ll_item.setOrientation(LinearLayout.HORIZONTAL);
				if (i < hotBooks.length - 2) {
					split_params.leftMargin = dip_5 * 2;
				}

				ll_hot_search.addView(ll_item);
			} else {
				split_params.rightMargin = dip_5 * 2;
			}
			view_bottom_split.setLayoutParams(split_params);
			ll_item.addView(rl_hot_item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			// An empty field launches nothing and gives no feedback.
			if (!TextUtils.isEmpty(et_search.getText().toString())) {
				mIntent.setClass(getActivity(), BookSearchActivity_.class);
				mIntent.putExtra("search_word", et_search.getText().toString());
				getActivity().startActivity(mIntent);
			}
			break;
		case R.id.tv_head_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag = false;
		// Only the search IME action is handled here.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (!TextUtils.isEmpty(et_search.getText().toString())) {
				mIntent.setClass(getActivity(), BookSearchActivity_.class);
				mIntent.putExtra("search_word", et_search.getText().toString());
				getActivity().startActivity(mIntent);
			}
			// The search action is reported as consumed even when the field was empty, so nothing
			// else handles that key press. Any other action returns false and keeps its default
			// handling.
			flag = true;
		}
		return flag;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void afterTextChanged(Editable s) {
		// When the field has text, tv_cancle gets the active background and white text. Deleting
		// the last character removes the background (resource 0) and turns the text grey.
		if (!TextUtils.isEmpty(s.toString())) {
			tv_cancle.setBackgroundResource(R.drawable.search_cancle_act);
			tv_cancle.setTextColor(Color.WHITE);
		} else {
			tv_cancle.setBackgroundResource(0);
			tv_cancle.setTextColor(Color.parseColor("#999999"));
		}

	}
}
