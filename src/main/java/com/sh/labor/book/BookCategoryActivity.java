/*
 * Shows a fixed set of book categories. init sets the title, then inflates one category block,
 * fills its two rows of text views from hard-coded name arrays and appends the block to
 * ll_book_category. The back icon finishes the activity.
 */
package com.sh.labor.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.book_category_activity)
public class BookCategoryActivity extends BookBaseActivity {

    @ViewById
    public ImageView iv_back;
    @ViewById
    public TextView tv_title;
    @ViewById
    public LinearLayout ll_book_category;

    @AfterViews
    public void init() {
        tv_title.setText("图书分类");
        paintBookCategory();
    }

    private void paintBookCategory() {
        // Inflated without a parent; it is attached only by addView at the end.
        LinearLayout ll_item = (LinearLayout) getLayoutInflater().inflate(R.layout.book_category_item, null);
        TextView title = (TextView) ll_item.findViewById(R.id.tv_category_title);
        title.setText("杂志");
        LinearLayout ll_category_info = (LinearLayout) ll_item.findViewById(R.id.ll_category_info);
        LinearLayout ll_category_info2 = (LinearLayout) ll_item.findViewById(R.id.ll_category_info2);
        String[] categories = { "期刊合订本", "时尚生活", "文学", "管理财经" };
        String[] categories2 = { "期刊合订本", "时尚生活", "文学", "管理财经" };
        // index counts only TextView children, so other views in a row do not use up a name. A row
        // with more than four text views would run past the array and throw.
        int index = 0;
        for (int i = 0; i < ll_category_info.getChildCount(); i++) {
            if (ll_category_info.getChildAt(i) instanceof TextView) {
                TextView tv = (TextView) ll_category_info.getChildAt(i);
                tv.setText(categories[index]);
                index++;
            }
        }
        index = 0;
        for (int i = 0; i < ll_category_info2.getChildCount(); i++) {
            if (ll_category_info2.getChildAt(i) instanceof TextView) {
                TextView tv = (TextView) ll_category_info2.getChildAt(i);
                tv.setText(categories2[index]);
                index++;
            }
        }
        ll_book_category.addView(ll_item);
    }

    @Click(R.id.iv_back)
    public void onMyClick(View view) {
        switch (view.getId()) {
        case R.id.iv_back:
            this.finish();
            break;
        }
    }
}
