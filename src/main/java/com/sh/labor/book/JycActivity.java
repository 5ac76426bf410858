/*
 * Builds a screen with a carousel, a grid of tools and four fragment pages under a tab strip, and
 * shows a guide popup on the first visit. onCreate fills the paired fragment and title lists in
 * getData before initView hands them to the pager adapter. initView then wires the header buttons,
 * the grid and the tabs, and loads carousel items from the local cache. While the stored
 * "jycIsFirst" flag is still true, it also queues a delayed message to popupHandler, which shows
 * the guide and writes the flag false; onDestroy drops any message still pending. Grid clicks
 * branch on the tapped item's type to open one of two list screens or a dial confirmation.
 */
package com.sh.labor.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.adapter.NewLookWindowVpAdapter;
import com.sh.labor.book.fragment.IndexJycFragment;
import com.sh.labor.book.fragment.IndexJycSyalFragment;
import com.sh.labor.book.fragment.IndexJycXlamFragment;
import com.sh.labor.book.fragment.IndexJycXlcsFragment;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 减压舱首页
 *
 */
public class JycActivity extends BookBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private ImageView headRight;
    private ImageView headBack;
    private TextView headTitle;
    private ImageView imgQuestion; //帮助
    private GridView myGridView; //GridView控件
    private GridViewLineAdapter adapter; //适配器实例
    private List<UtilityItem> newsList; //工具列表
    private IdenticalUtils iUtils;
    public AbSlidingPlayView mAbSlidingPlayView = null;
    /**
     * Reused by the grid click handler for every launch; the dial confirmation replaces it with a
     * new dial intent.
     */
    private Intent mIntent = new Intent();
    private Context mContext;
    private OperatePopupWindow pop;
    /**
     * Read from preferences in initView; it stays true until the delayed guide message has been
     * handled once.
     */
    boolean isFirst;
    private NewLookWindowVpAdapter vpAdapter;
    private ViewPager vp;
    /**
     * Filled by getData and matched to titles by index, so the first title labels the first
     * fragment page; both lists must hold the same count, four here.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private CategoryTabStrip tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyc);
        mContext = this;
        iUtils = new IdenticalUtils(mContext);
        // getData must run before initView, because initView passes fragments and titles to the
        // pager adapter; reversing the two calls would hand it null lists.
        getData();
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        tabs.setBackgroundResource(R.color.customer_hsv_bg);
        vp = (ViewPager) findViewById(R.id.vp);
        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        myGridView = (GridView) findViewById(R.id.index_sgy_gridview);
        mAbSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.abSlidingPlayView);
        headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        headRight.setOnClickListener(this);
        myGridView.setOnItemClickListener(this);
        imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
        imgQuestion.setVisibility(View.VISIBLE);
        imgQuestion.setOnClickListener(this);
        //初始化GridView控件
        newsList = UtilityItem.getJycToolList();
        adapter = new GridViewLineAdapter(this, newsList,
                R.layout.index_sgy_gridview_item);
        myGridView.setAdapter(adapter);
        headTitle.setText("减压舱");
        vpAdapter = new NewLookWindowVpAdapter(getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(vpAdapter);
        tabs.setViewPager(vp);
        pop = new OperatePopupWindow(this, R.drawable.jyc_guide);
        // Defaults to true when the key was never written, so the first visit shows the guide; the
        // handler writes false once the guide has been shown.
        isFirst = SharePreferenceUtils.getValue("jycIsFirst",true);
        // Posting with a one-second delay, rather than showing the guide directly, leaves both the
        // showing and the recording of the flag to the handler.
        if(isFirst){
            //如果是第一次进入这个界面
            popupHandler.sendEmptyMessageDelayed(0, 1000);
        }
        // Only page 1 is requested here, so the carousel is filled from the local cache; page 2
        // would fetch from the server, and any other value does nothing.
        getPlayNews(1); //轮播图片
    }

    /**
     * 获取本地或网络轮播图
     * @param page
     */
    public void getPlayNews(int page){
        if(page == 1){
            //从本地读取轮播新闻并绑定到视图上
            iUtils.initPlayNewsCache(mAbSlidingPlayView,"1100","减压舱");
        }else if(page == 2){
            //进行数据请求，获取轮播新闻详情并绑定视图
            iUtils.getServerPlayNews(mAbSlidingPlayView,"1100","减压舱");
        }
    }

    /**
     * 延迟显示新手引导窗口
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled. The guide is shown first and the flag written after it, so
            // if the activity is destroyed within the one second the message is removed, the flag
            // stays true, and the guide appears on the next visit.
            switch (msg.what) {
                case 0:
                    showPopupWindow();
                    SharePreferenceUtils.writeDefData("jycIsFirst", false);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 显示新手引导窗口
     */
    private void showPopupWindow(){
        // Centers the guide over the view with id ll; the help button calls this too, so the guide
        // can be reopened at any time after its automatic showing.
        pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
        pop.update();
    }

    @Override
    protected void onDestroy() {
        // Drops a guide message still waiting out its one-second delay, so the popup is not shown
        // for an activity that is already being destroyed.
        popupHandler.removeMessages(0);
        super.onDestroy();
    }

    private void getData() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new IndexJycFragment());
        fragments.add(new IndexJycXlcsFragment());
        fragments.add(new IndexJycSyalFragment());
        fragments.add(new IndexJycXlamFragment());
        titles = new ArrayList<String>();
        titles.add("心理知识");
        titles.add("心理测试");
        titles.add("疏压案例");
        titles.add("心理按摩");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:
                finish();
                break;
            case R.id.head_img_right_no_horizontal_scrollview:
                IdenticalUtils.skipToMessageInterface(mContext); //跳转到消息界面
                break;
            case R.id.head_img_question_no_horizontal_scrollview:
                showPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 实现点击事件
     * 点击事件监听(GridView)
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // position indexes newsList directly, because the grid adapter was built from that same
        // list.
        UtilityItem item = newsList.get(position);
        // Types 1 and 2 open list screens, and type 3 asks for confirmation before opening the
        // dialer; any other type is ignored.
        if (item.getType() == 1){
            //心理大咖
            mIntent.setClass(mContext, JycXldkActivity.class);
            startActivity(mIntent);
        }else if(item.getType() == 2){
            //心理志愿者
            mIntent.setClass(mContext, JycXlzyzActivity.class);
            startActivity(mIntent);
        }else if(item.getType() == 3){
            //心理咨询热线
            new AlertDialog.Builder(this).setMessage("心理咨询热线电话开放时间为每周一到周五下午12:30-16:30")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            //意图：激活系统的拨号功能
                            mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"12351"));
                            // ACTION_DIAL opens the dialer with the number already filled in and
                            // leaves placing the call to the user, so no call permission is needed
                            // here.
                            startActivity(mIntent);
                        }
                    }).show();
        }
    }
}
