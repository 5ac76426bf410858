/*
 * Builds a keyword landing screen: a grid of fixed hot-search tiles, two per row, plus a search
 * box. Each tile stores its keyword as its view tag, and onClick opens AroundSearchActivity_ with
 * that tag as the "key" extra. A search submitted from the box sets the typed text as the box's
 * tag and goes through the same onClick path.
 */
package com.sh.labor.book.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.sh.labor.book.AroundSearchActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.utils.CommonUtils;

public class NearbyFragmentV2 extends Fragment implements OnEditorActionListener, OnClickListener {
    public TextView tv_head_back, tv_head_title, tv_right;
    public LinearLayout ll_hot_search;
    public EditText et_search;
    /**
     * The tiles appear in this order, filling rows left to right; with 5 entries the rows are
     * [0,1], [2,3] and [4].
     */
    private String[] hotBooks = {"捐助中心", "法律援助", "工会设施", "团购商户", "爱心妈咪小屋"};

    private LayoutInflater inflater = null;
    private DisplayMetrics dm = new DisplayMetrics();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.around_search_activity, container, false);
        ll_hot_search = (LinearLayout) view.findViewById(R.id.ll_hot_search);
        tv_head_back = (TextView) view.findViewById(R.id.tv_head_back);
        tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(this);
        initData();
        tv_head_back.setVisibility(View.GONE);
        return view;
    }

    /**
     * 生成热门搜索项，每行两个
     */
    private void initData() {
        // Fills dm with the screen size so each tile can be given exactly half the screen width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        tv_head_title.setText("附近");
        tv_right.setVisibility(View.GONE);
        inflater = getActivity().getLayoutInflater();
        RelativeLayout rl_hot_item;
        TextView tv;
        RelativeLayout.LayoutParams split_params;
        LinearLayout ll_item = null;
        View view_bottom_split;
        int dip_5 = CommonUtils.dip2px(getActivity(), 5f);
        for (int i = 0; i < hotBooks.length; i++) {
            rl_hot_item = (RelativeLayout) inflater.inflate(R.layout.hot_search_item, null);
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(dm.widthPixels / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl_hot_item.setLayoutParams(mParams);
            tv = (TextView) rl_hot_item.findViewById(R.id.tv_hot_book_name);
            tv.setText(hotBooks[i]);
            view_bottom_split = rl_hot_item.findViewById(R.id.view_bottom_split);
            split_params = (RelativeLayout.LayoutParams) view_bottom_split.getLayoutParams();
            rl_hot_item.setTag(hotBooks[i]);
            rl_hot_item.setOnClickListener(this);

            // An even index starts a new row, so ll_item is set before its first use at i = 0.
            // Even tiles get a 10dp left margin on the bottom divider unless they are among the
            // last two; with 5 entries, items 0 and 2 get it and item 4 does not.
            if (i % 2 == 0) {
                ll_item = new LinearLayout(getActivity());
                ll_item.setOrientation(LinearLayout.HORIZONTAL);
                if (i < hotBooks.length - 2) {
                    split_params.leftMargin = dip_5 * 2;
                }
                ll_hot_search.addView(ll_item);
            } else {
                // The right tile in each row gets a 10dp right margin on its divider, so a row's
                // divider gap is inset at both outer edges.
                split_params.rightMargin = dip_5 * 2;
            }
            view_bottom_split.setLayoutParams(split_params);
            ll_item.addView(rl_hot_item);
        }
    }

    @Override
    public void onClick(View v) {
        // Works for any view whose tag holds the keyword: the tiles set their tag in initData and
        // the search box sets its tag just before the call.
        String key = v.getTag() + "";
        Intent mIntent = new Intent(getActivity(), AroundSearchActivity_.class);
        mIntent.putExtra("key", key);
        getActivity().startActivity(mIntent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty query only shows a toast. Otherwise the text is stored as the field's tag
            // and the search screen is opened with it.
            if (TextUtils.isEmpty(et_search.getText().toString())) {
                Toast.makeText(getActivity(), "搜索不能为空", Toast.LENGTH_SHORT).show();
            } else {
                et_search.setTag(et_search.getText().toString());
                onClick(et_search);
            }
        }
        return false;
    }
}
