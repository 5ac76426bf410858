/*
 * Shows three booking pages in a swipeable ViewPager under a tab indicator, with a header whose
 * title is set here and whose right-hand view is hidden. onCreate hands off to initData. initData
 * builds the fragment list and the matching tab titles, and passes both to CommonPagerAdapter. It
 * then binds the MagicIndicator to the pager and moves to the page index passed in the launching
 * Intent. Tapping the back image finishes the activity.
 */
package com.sh.labor.book.activity.gylx;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.CommonPagerAdapter;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.gylx.GylxGrykFragment;
import com.sh.labor.book.fragment.gylx.GylxQybFragment;
import com.sh.labor.book.fragment.gylx.GylxSzzmFragment;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * - 公益乐学的主界面
 */
@ContentView(R.layout.activity_gylx_first)
public class GylxFirstActivity extends BaseActivity {


    /**
     * Filled by initFragments in the same order as columnInfos, so page i and tab title i describe
     * the same screen.
     */
    List<Fragment> fragments;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.indicator)
    private MagicIndicator indicator;
    private ArrayList<ColumnInfo> columnInfos;
    @ViewInject(R.id.head_img_back_no_horizontal_scrollview)
    ImageView img_back;
    @ViewInject(R.id.head_img_right_no_horizontal_scrollview)
    TextView tv_right;
    @ViewInject(R.id.head_tv_title_no_horizontal_scrollview)
    TextView tv_title;
    /**
     * The page to open first, read from the Intent extra "position"; it is 0 when the extra is
     * absent.
     */
    private int position=0;
    CommonPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs after super.onCreate and relies on the @ViewInject header and pager views
        // already being set.
        initData();
    }

    @Override
    public void initData() {
        tv_right.setVisibility(View.GONE);
        tv_title.setText("公益乐学");
        position=getIntent().getIntExtra("position",0);


        fragments=new ArrayList<>();
        initFragments();


        columnInfos  = new ArrayList<>();
        columnInfos.add(new ColumnInfo("企业预约"));
        columnInfos.add(new ColumnInfo("个人预约"));
        columnInfos.add(new ColumnInfo("师资招募"));


        // The limit equals the page count (3), so the pager keeps every fragment alive instead of
        // rebuilding pages as the user swipes between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), columnInfos, fragments);
        viewPager.setAdapter(adapter);


        initMagicIndicator();
        // The indicator is bound before the jump, so it follows the pager to the chosen tab.
        // ViewPager clamps an out-of-range index: position 5 with 3 pages opens the last page.
        viewPager.setCurrentItem(position);

    }

    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);//创建导航条
        commonNavigator.setAdjustMode(true);//设置是否自适应
        // Tab labels are copied from columnInfos in list order, so titles[0] is the first
        // ColumnInfo's name.
        String [] titles = new String[columnInfos.size()];
        int i = 0;
        for (ColumnInfo item : columnInfos) {
            titles[i] = item.getColumnName();
            i++;
        }
        //自定义切换样式
        TabStyleAdapter  tsAdapter = new  TabStyleAdapter(titles, viewPager, 2);
        commonNavigator.setAdapter(tsAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }


    /**
     * Each fragment gets its own Bundle whose "name" string is separate from the tab titles built
     * in initData.
     */
    private void  initFragments(){
        Fragment gylxQybFragment=new GylxQybFragment();
        Bundle bundle=new Bundle();
        bundle.putString("name","企业版网上约课");
        gylxQybFragment.setArguments(bundle);
        fragments.add(gylxQybFragment);

        Fragment gylxGrykFragment=new GylxGrykFragment();
        Bundle bundle2=new Bundle();
        bundle2.putString("name","个人约课");
        gylxGrykFragment.setArguments(bundle2);
        fragments.add(gylxGrykFragment);

        Fragment gylxSzzmFragment=new GylxSzzmFragment();
        Bundle bundle3=new Bundle();
        bundle3.putString("name","师招资募");
        gylxSzzmFragment.setArguments(bundle3);
        fragments.add(gylxSzzmFragment);
    }

    @Event(value = R.id.head_img_back_no_horizontal_scrollview)
    private void onClick(View view){
        finish();
    }

}
