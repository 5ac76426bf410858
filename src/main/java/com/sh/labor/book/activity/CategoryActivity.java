/*
 * Category screen with one ViewPager page per top-level column and a MagicIndicator tab strip
 * above it. onCreate copies the application's column list and puts a magazine column at the front
 * of the children of the column named 书刊亭. It then calls initData, which builds the titles and a
 * fragment for each column. The pager and tab strip are bound last, so the order is: copy the
 * list, insert the entry, build the pages, then the tabs.
 */
package com.sh.labor.book.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.category.CategoryFragment;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_category)
public class CategoryActivity extends BaseActivity {

    @ViewInject(R.id.mi_pointer)
    private MagicIndicator mi_pointer;
    @ViewInject(R.id.vp_category)
    private ViewPager vp_category;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    /**
     * Replaced in onCreate by a copy of the application's list; the list's order decides which
     * page shows which column.
     */
    private ArrayList<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();
    private List<CategoryFragment> fragments = new ArrayList<CategoryFragment>();
    private String[] titles = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _tv_title.setText("分类");
        // clone() copies the list shallowly. The ColumnInfo objects and their child lists stay
        // shared with the application, so the insertion below also changes the application's data.
        columnInfos = (ArrayList<ColumnInfo>) SgsApplication.getsInstance().getColumnInfos().clone();
        for(ColumnInfo c:columnInfos){
            if("书刊亭".equals(c.getColumnName())){
                ColumnInfo cf = new ColumnInfo();
                cf.setResourName("skt_zz");
                cf.setColumnName("杂志");
                cf.setColumnId("");
                cf.setColumnCode("02");
                // Because the child list is shared and keeps the first insertion, this check stops
                // later visits to this screen from adding a second magazine entry. It also adds
                // the entry when the list is empty.
                if (c.getColumns().isEmpty() || !"杂志".equals(c.getColumns().get(0).getColumnName())) {
                    c.getColumns().add(0,cf);
                }
                // Only the first column named 书刊亭 is changed.
                break;
            }
        }
        initData();
    }

    @Event(R.id._iv_back)
    private void doMyClick(View v) {
        switch (v.getId()) {
            case R.id._iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns this activity's copy of the columns, including the inserted magazine entry, not the
     * application's list object.
     */
    public List<ColumnInfo> getColumnInfos() {
        return columnInfos;
    }

    private void initMagicIndicator() {
        mi_pointer.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // titles must already be filled, so initData calls this method last.
        TabStyleAdapter tsAdapter = new TabStyleAdapter(titles, vp_category, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        mi_pointer.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mi_pointer, vp_category);
    }

    @Override
    public void initData() {
        // titles and fragments are built from the same list with the same size, so page i and tab
        // i always refer to the same column.
        titles = new String[columnInfos.size()];
        for(int i= 0;i<columnInfos.size();i++){
            titles[i] = columnInfos.get(i).getColumnName();
        }
        for(int i= 0;i<columnInfos.size();i++){
            CategoryFragment categoryFragment = new CategoryFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets only its index under the key "position"; the order of columnInfos
            // decides which column that index refers to.
            bundle.putInt("position",i);
            categoryFragment.setArguments(bundle);
            fragments.add(categoryFragment);
        }
        // The adapter keeps references to the titles array and the fragments list, not copies.
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager(),titles,fragments);
        vp_category.setAdapter(adapter);
        initMagicIndicator();
    }

    class BasePagerAdapter extends FragmentStatePagerAdapter{

        String[] titles;
        List<CategoryFragment> list;

        public BasePagerAdapter(FragmentManager fm,String[] titles,List<CategoryFragment> list) {
            super(fm);
            this.titles = titles;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the fragments built ahead of time in initData rather than making new
            // ones.
            return list.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from titles while the pages come from list; this only works
            // because both have one entry per column.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];

        }
    }
}
