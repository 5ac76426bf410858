/*
 * Runs the home screen: a bottom radio bar swaps four fragments inside one container, and a
 * sliding side menu lists top-level columns whose sub-entries launch other screens. onCreate fills
 * the column list, builds the menu and the first fragment through initData, runs the update check,
 * stores the push registration id and handles any push intent. onResume then builds the side-menu
 * rows from that list, so initMenuData and initData must run before it. The field position holds
 * the checked bottom tab. It is shared by the tab-switching code and by several side-menu launches
 * that index column lists with it. Later push intents reach the same handler through onNewIntent.
 */
package com.sh.labor.book;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jayqqaa12.abase.core.ADao;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.WxyjActivity;
import com.sh.labor.book.activity.common.CommonNoticeFormActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
import com.sh.labor.book.activity.common.CommonTopicActivity;
import com.sh.labor.book.activity.flj.FljHdActivity;
import com.sh.labor.book.activity.flj.FljZxHdActivity;
import com.sh.labor.book.activity.flj.MyKaKaActivity;
import com.sh.labor.book.activity.flj.YhshActivity;
import com.sh.labor.book.activity.fwz.ZglxyActivity;
import com.sh.labor.book.activity.ght.QjqzActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhActivity;
import com.sh.labor.book.activity.ght.wywq.WywqActivity;
import com.sh.labor.book.activity.gj.FjSearchActivity;
import com.sh.labor.book.activity.gj.GjGrsActivity;
import com.sh.labor.book.activity.gj.GjHzbzActivity;
import com.sh.labor.book.activity.gj.GjJbActivity;
import com.sh.labor.book.activity.gylx.GylxFirstActivity;
import com.sh.labor.book.activity.hlg.NewestHdActivity;
import com.sh.labor.book.activity.hlg.XhzjActivity;
import com.sh.labor.book.activity.hlg.ZlpjActivity;
import com.sh.labor.book.activity.index.YjtEditColumnActivity;
import com.sh.labor.book.activity.jyc.JycCommonTabActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.activity.my.GetJfActivity;
import com.sh.labor.book.activity.my.xx.MyXxListActivity;
import com.sh.labor.book.activity.pyq.GroupCreateActivity;
import com.sh.labor.book.activity.pyq.PyqSearchTeamActivity;
import com.sh.labor.book.activity.skt.SktNextActivity;
import com.sh.labor.book.adapter.LeftSubMenuAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.fragment.index.GjFragment;
import com.sh.labor.book.fragment.index.MainFragment;
import com.sh.labor.book.fragment.index.MyFragment;
import com.sh.labor.book.fragment.index.lyb.LyFragment;
import com.sh.labor.book.fragment.index.yjt.MyHobbyFragment;
import com.sh.labor.book.model.HomeMenuModel;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.UpDateUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.moreWindow.MoreWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    private long exitTime = 0;  // 退出参数,点击两次关闭应用
    /**
     * Side menu built in initData. The drawer helpers below dereference it, so they may only be
     * called after initData has run.
     */
    private SlidingMenu menu;

    /**
     * Top-level side-menu columns in display order, filled once by initMenuData. initLeftMenu
     * inflates one row per entry and stores the model as that row's tag, which the click handlers
     * read back.
     */
    private List<HomeMenuModel> leftMenus = new ArrayList<HomeMenuModel>();

    /**
     * Header views inside the side menu. initData looks them up, and every onResume refreshes them
     * from the logged-in user.
     */
    private TextView tv_login_name;
    private SimpleDraweeView sdv_head;

    /**
     * Shared Intent reused by most side-menu launch branches. Each branch replaces it before
     * starting an activity. The dial dialogs build their own local Intent instead.
     */
    private Intent intent;

    /**
     * Registered through setOnOutClickListener. onOutClick forwards taps on rl_out to it and
     * ignores them while it is still null.
     */
    private MyHobbyFragment.OnOutClickListener onOutClickListener = null;
    /**
     * Book shelf store of the older book pages (BookRackFragment).
     */
    public ADao adao = new ADao(SgsApplication.getsInstance());

    /**
     * Bottom navigation. Its checked-change listener drives fragment switching, so checking a
     * button from code, as the 留言板 and login-header handlers do, switches the fragment the same
     * way.
     */
    @ViewInject(R.id.radioGroup)
    public RadioGroup radioGroup;
    /**
     * 悦见天按钮
     */
    @ViewInject(R.id.ib_yjt)
    public ImageButton ib_yjt;
    @ViewInject(R.id.rb_gj)
    public RadioButton rb_gj;
    @ViewInject(R.id.rb_my)
    private RadioButton rb_my;
    @ViewInject(R.id.rb_ly)
    public RadioButton rb_ly;
    /* 侧边栏 */
    private LinearLayout ll_columns;
    /**
     * Sub-entry list of the side menu. notifyLeftMenu creates its adapter lazily, and initLeftMenu
     * installs its real item listener.
     */
    private ListView lv_sub_columns;
    /**
     * Row of the highlighted top-level column. The sub-list click handler reads its tag to decide
     * which column a tapped sub-entry belongs to. It must be non-null before any sub-entry is
     * clicked, and initLeftMenu ensures this by selecting the first row.
     */
    private View leftMenuSelectedview = null;
    @ViewInject(R.id.rl_out)
    private RelativeLayout rl_out;
    /*悦见天*/
    private MoreWindow moreWindow;

    private List<UtilityItem> mDatas = new ArrayList<>();
    /* Fragment */
    private FragmentTransaction fragmentTransaction;
    /**
     * Fragments for the four bottom tabs, indexed by position: 0 MainFragment, 1 LyFragment, 2
     * GjFragment, 3 MyFragment. This order must match the position values set in
     * setRadioGroupListener.
     */
    private List<BaseFragment> mBaseFragment;
    /**
     * Fragment currently shown in fl_content. replaceFragment hides it and reassigns it on every
     * tab change.
     */
    private BaseFragment mConten;
    /**
     * Index of the checked bottom tab, 0 to 3. Inside the side-menu item handler a parameter of
     * the same name shadows it, so that code reaches this field as MainActivity.this.position.
     */
    private int position;

    /**
     * Confirm-only notice dialog built once in onCreate. Its confirm handler dismisses it and then
     * switches on sqType, which starts at -1.
     */
    private SweetAlertDialog sqAlertDialog;
    private int sqType = -1;

    private LeftSubMenuAdapter leftSubMenuAdapter;
    /**
     * Sub-entries of the last top-level column the user tapped. The tool-column branch of the
     * sub-list handler reads titles and addresses from it by row index.
     */
    private List<HomeMenuModel> leftSubMenuItems = new ArrayList<>();


    /**
     * Fills leftMenus with thirteen columns, each with a title, an icon resource name and an
     * analytics event name. It appends without clearing, so it runs once per activity instance,
     * from onCreate.
     */
    public void initMenuData() {
        leftMenus.add(new HomeMenuModel("新视窗","menu_xsc_icon","column_xsc_01"));
        leftMenus.add(new HomeMenuModel("服务站","menu_fwz_icon","column_fwz_05"));
        leftMenus.add(new HomeMenuModel("工会通","menu_ght_icon","column_ght_08"));
        leftMenus.add(new HomeMenuModel("福利街","menu_flj_icon","column_flj_06"));
        leftMenus.add(new HomeMenuModel("欢乐谷","menu_hlg_icon","column_hlg_07"));
        leftMenus.add(new HomeMenuModel("书刊亭","menu_skt_icon","column_skt_02"));
        leftMenus.add(new HomeMenuModel("申工院","menu_sgy_icon","column_sgy_03"));
        leftMenus.add(new HomeMenuModel("减压舱","menu_jyc_icon","column_jyc_03"));
        leftMenus.add(new HomeMenuModel("朋友圈","menu_pyq_icon","column_pyq_04"));
        leftMenus.add(new HomeMenuModel("积分商城","menu_jfsc_icon","column_flj_06_2"));
        leftMenus.add(new HomeMenuModel("消息","menu_xx_icon","event_message"));
        leftMenus.add(new HomeMenuModel("工具","menu_gj_icon","event_gj"));
        leftMenus.add(new HomeMenuModel("留言板","menu_lyb_icon","event_lyb"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatas = UtilityItem.getJycGridViewList(); // jyc items
        // The dialog is kept in sqAlertDialog, and its confirm button is handled by
        // MySqConfirmClickListener.
        sqAlertDialog = CommonUtils.getOnlyConfirmDialog(mContext, "温馨提示", CommonUtils.getStringResource(R.string.fwz_sq_alert_content), "确定",
                new MySqConfirmClickListener());
        // Must run before onResume, because initLeftMenu iterates leftMenus when it first builds
        // the side-menu rows.
        initMenuData();
        initData();
         /*
         * 判断是否需要进行自动升级
         */
        UpDateUtils update = new UpDateUtils(this, false);
        update.update();
        /*
        获取注册的RegId
         */
        SgsApplication.getContext().setRegId(JPushInterface.getRegistrationID(this));
        // Handles a push payload if the launching intent carries one. onNewIntent repeats this for
        // intents delivered later.
        loadPushData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        // Runs after onCreate on first start and again each time the activity returns to the
        // foreground, so a login or logout shows up in the menu header.
        super.onResume();
        // 侧边栏Logo,标题的初始化
        initLeftMenu();
    }

    /**
     * description : 返回 SlidingMenu 对象,以供使用
     */
    public SlidingMenu getDrawerLayout() {
        return menu;
    }

    /**
     * description : 关闭侧边栏
     */
    public void colseDrawer() {
        // Like the other drawer helpers, this dereferences menu and so needs initData to have run
        // first.
        menu.showContent();
    }

    public void openDrawer() {
        menu.showMenu();
    }

    public boolean drawerIsOpen() {
        return menu.isMenuShowing();
    }


    /**
     * description : 初始化左侧边栏布局
     */
    private void initLeftMenu() {
        // 头像和标题
        UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
        // With no logged-in user, the header shows 未登录 and an empty image address. Otherwise it
        // shows the nickname, falling back to the mobile number when the nickname is null or empty
        // (TextUtils.isEmpty covers both).
        if (userInfo == null) {
            tv_login_name.setText("未登录");
            sdv_head.setImageURI(Uri.parse(""));
        } else {
            tv_login_name.setText(TextUtils.isEmpty(userInfo.getNickName()) ?
                    userInfo.getMobile() : userInfo.getNickName());
            sdv_head.setImageURI(Uri.parse(userInfo.getHeadImgUrl()));
        }
        // 首页侧边栏视图
        if (ll_columns.getChildCount() == 0) {
            for (int i = 0; i < leftMenus.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.home_menu_item, null);
                TextView tv_column_name = (TextView) view.findViewById(R.id.tv_column_name);
                tv_column_name.setText(leftMenus.get(i).getTitle());
                view.setTag(leftMenus.get(i));
                // The first column starts selected: its row is highlighted and remembered in
                // leftMenuSelectedview, and its sub-entries are shown, so the sub-list is filled
                // on first open.
                if (i == 0) {
                    leftMenuSelectedview = view;
                    notifyLeftMenu(leftMenus.get(0).getSubMenus());
                    view.setBackgroundResource(R.drawable.ripple_selected_column_bg);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The highlight moves before the branch below. Even the three action
                        // entries therefore become the selected row, and later sub-entry clicks
                        // read their tag.
                        if (leftMenuSelectedview != null)
                            leftMenuSelectedview.setBackgroundResource(R.drawable.ripple_column_bg);
                        v.setBackgroundResource(R.drawable.ripple_selected_column_bg);
                        leftMenuSelectedview = v;
                        HomeMenuModel homeMenuModel = (HomeMenuModel) v.getTag();
                        // Three titles act directly instead of showing sub-entries. 积分商城 opens a
                        // web page titled 敬请期待. 消息 opens the message list only after checkLogin
                        // passes. 留言板 checks rb_ly, which makes the radio listener switch to the
                        // LyFragment tab.
                        if("积分商城".equals(homeMenuModel.getTitle()) ){
                            colseDrawer();
                            Intent mIntent = NewsActivity.getIntent(mContext,"http://api.labor-app.example/ApiV3/SgsApiV2/ComingSoon","",0,"","敬请期待");
                            mContext.startActivity(mIntent);
                        }else if("消息".equals(homeMenuModel.getTitle()) ){
                            if(checkLogin()){
                                startActivity(new Intent(mContext,MyXxListActivity.class));
                                colseDrawer();
                            }
                        }else if("留言板".equals(homeMenuModel.getTitle()) ){
                            radioGroup.check(rb_ly.getId());
                            colseDrawer();
                        }else{
                            // Any other column replaces the sub-list with its own entries, keeps
                            // them in leftSubMenuItems and records the column's analytics event.
                            leftSubMenuItems = homeMenuModel.getSubMenus();
                            notifyLeftMenu(leftSubMenuItems);
                            MobclickAgent.onEvent(mContext, homeMenuModel.getColumnEventName());
                        }

                    }
                });
                // Set on the same ListView in every loop pass, so the handler from the last pass
                // is the one in effect. Its body does not depend on the loop index.
                lv_sub_columns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tapped row's meaning depends on the selected top-level column, read
                        // from leftMenuSelectedview's tag. Its getPosition() value picks the case
                        // below, and position is the row index within that column's sub-list.
                        HomeMenuModel homeMenuModel = (HomeMenuModel) leftMenuSelectedview.getTag();
                        MobclickAgent.onEvent(mContext, homeMenuModel.getColumnEventName());
                        switch (homeMenuModel.getPosition()){
                            case -1: // 工具
                                // Rows map to fixed targets. Row 0 opens search, and rows 1, 2, 3
                                // and 5 open dedicated screens. Rows 4 and 6 to 10 open a web page
                                // built from that row's title and address in leftSubMenuItems. Row
                                // 11 shows a confirm dialog that opens the dialer with the hotline
                                // number filled in.
                                if (position == 0) {
                                    startActivity(new Intent(MainActivity.this, FjSearchActivity.class));
                                } else if (
                                        position == 4 || position ==6 || position ==7 || position ==8 || position ==9 || position ==10
                                   ) {
                                    intent = new Intent(MainActivity.this, NewsActivity.class);
                                    intent.putExtra("title", leftSubMenuItems.get(position).getTitle());
                                    intent.putExtra("url", leftSubMenuItems.get(position).getUrl());
                                    startActivity(intent);
                                }else if (position == 5) {
                                    startActivity(new Intent(MainActivity.this, GjHzbzActivity.class));
                                } else if (position == 3) {
                                    startActivity(new Intent(MainActivity.this, GjGrsActivity.class));
                                } else if (position == 1) {
                                    startActivity(new Intent(MainActivity.this, GjJbActivity.class));
                                }  else if (position == 2) {
                                    startActivity(new Intent(MainActivity.this, WxyjActivity.class));
                                } else if (11 == position ) {
                                    CommonUtils.getConfirmDialog(mContext, "温馨提示", "是否拨打12351服务热线？", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            // ACTION_DIAL only opens the dialer with the number
                                            // entered, so the user still places the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12351"));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }).show();
                                }
                                break;
                            case 0: // 新视窗
                                // Opens the shared tab screen at the tapped row, passing the name
                                // and sub-column list of application column info 0.
                                intent = new Intent(mContext, CommonTabActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(0).getColumnName());
                                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(0).getColumns());
                                startActivity(intent);
                                break;
                            case 1: // 书刊亭
                                // Row 0 of this column is the magazine list, so the other rows are
                                // shifted down by one before being passed on. Tapping row 3, for
                                // example, opens SktNextActivity at position 2 with column info 1.
                                if (position == 0) {
                                    CommonUtils.jumpMagazine(mContext); //跳转到杂志列表
                                } else {
                                    intent = new Intent(mContext, SktNextActivity.class);
                                    intent.putExtra("position", position - 1);
                                    intent.putExtra("columnInfos", SgsApplication.getsInstance().getColumnInfo(1).getColumns());
                                    startActivity(intent);
                                }
                                break;
                            case 2: // 申工院
                                // Same tab screen as column 0, but with column info 2, plus
                                // parent_type 2 and the row index repeated as wkt_check_rb.
                                intent = new Intent(mContext, CommonTabActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                                intent.putExtra("parent_type", 2);
                                intent.putExtra("wkt_check_rb", position);
                                startActivity(intent);
                                break;
                            case 3: //减压舱
                                intent = new Intent(MainActivity.this, JycCommonTabActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(3).getColumns());
                                startActivity(intent);
                                break;
                            case 4: // 朋友圈
                                // Rows 0 to 2 open the same topic screen at the matching tab
                                // index, and row 3 opens group creation. These four require
                                // checkLogin, while row 4 (team search) does not.
                                if (position == 0) {
                                    if (checkLogin()) {
                                        intent = new Intent(MainActivity.this, CommonTopicActivity.class);
                                        intent.putExtra("position", 0);
                                        startActivity(intent);
                                    }
                                }else if (position == 1) {
                                    if (checkLogin()) {
                                        intent = new Intent(MainActivity.this, CommonTopicActivity.class);
                                        intent.putExtra("position", 1);
                                        startActivity(intent);
                                    }
                                }else if (position == 2) {
                                    if (checkLogin()) {
                                        intent = new Intent(MainActivity.this, CommonTopicActivity.class);
                                        intent.putExtra("position",2);
                                        startActivity(intent);
                                    }
                                } else if (position == 3) {
                                    if(checkLogin()){
                                        intent = new Intent(MainActivity.this, GroupCreateActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (position == 4) {
                                    intent = new Intent(mContext, PyqSearchTeamActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case 5:  // 服务站
                                // Row 0 passes the bottom-tab index stored in the field, not the
                                // tapped row, as its position extra, together with a fixed column
                                // id.
                                if(position ==0){
                                    if(checkLogin()){
                                        intent = new Intent();
                                        intent.setClass(mContext,WywqActivity.class);
                                        intent.putExtra("position",MainActivity.this.position);
                                        intent.putExtra("column_id","09");
                                        intent.putExtra("column_code","");
                                        startActivity(intent);
                                    }
                                } else if (1 == position) {
                                    intent = new Intent();
                                    intent.setClass(mContext, GylxFirstActivity.class);
                                    startActivity(intent);
                                } else if (2 == position) {
                                    // Rows 2, 3 and 4 open the same notice-form screen with type
                                    // codes 7, 6 and 8 respectively, each after checkLogin passes.
                                    if (checkLogin()) {
                                        CommonNoticeFormActivity.jumpActivity(mContext, 7);
                                    }
                                } else if (3 == position) {
                                    if (checkLogin()) {
                                        CommonNoticeFormActivity.jumpActivity(mContext, 6);
                                    }
                                } else if (4 == position) {
                                    if (checkLogin()) {
                                        CommonNoticeFormActivity.jumpActivity(mContext, 8);
                                    }
                                } else if (5 == position) {
                                    intent = NewsActivity.getIntent(mContext, "http://api.labor-app.example/ApiV3//SgsApiV2/IWors","",0,"","就业服务");
                                    startActivity(intent);
                                } else if (6 == position) {
                                    // Row 6 calls commonLzOne with code 12 after login. The union
                                    // column's row 2 makes the same call with code 9.
                                    if (checkLogin()) mCommonUtils.commonLzOne("12");
                                } else if (7 == position) { // 互助保障
                                    intent = new Intent();
                                    intent.setClass(mContext, NewsActivity.class);
                                    intent.putExtra("url","http://www.mutual-aid.example/grtbcx.php");
                                    intent.putExtra("title", "互助保障查询");
                                    startActivity(intent);
                                } else if (8 == position) { // 招工录用
                                    intent = new Intent(mContext, ZglxyActivity.class);
                                    startActivity(intent);
                                } else if(10 == position){
                                    // Row 10 shows the same dial prompt as the tool column's row
                                    // 11, using the shorter dialog overload.
                                    CommonUtils.getConfirmDialog(mContext, "是否拨打12351热线",
                                            new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12351"));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }).show();
                                }else if(position==9){
                                    if(checkLogin()){
                                        mCommonUtils.checkAxHouse();
                                    }
                                }
                                break;
                            case 6: // 福利街
                                if (position == 0) {
                                } else if (1 == position) {
                                    if(checkLogin()){
                                        intent = new Intent(mContext, GetJfActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (2 == position) {
                                    intent = new Intent(mContext, FljHdActivity.class);
                                    intent.putExtra("position", 5);
                                    intent.putExtra("column_id", "0810");
                                    intent.putExtra("column_code", "08");
                                    intent.putExtra("title", "活动福利");
                                    startActivity(intent);
                                } else if (3 ==position) { // 商城
                                    intent = NewsActivity.getIntent(mContext, "http://api.labor-app.example/ApiV3/SgsApiV2/ComingSoon","",0,"","敬请期待");
                                    mContext.startActivity(intent);
                                }else if (4 == position) {
                                }else if (5 == position) {
                                    intent = new Intent(mContext, FljZxHdActivity.class);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("title", "专享活动");
                                    startActivity(intent);
                                } else if (6 == position) {
                                    intent = new Intent(mContext, YhshActivity.class);
                                    intent.putExtra("position", 2);
                                    // The column id and code come from column info 6, indexed by
                                    // the current bottom tab rather than the tapped row. With the
                                    // home tab checked (position 0), they are the first
                                    // sub-column's id and code.
                                    intent.putExtra("column_id", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(MainActivity.this.position).getColumnId());
                                    intent.putExtra("column_code", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(MainActivity.this.position).getColumnCode());
                                    intent.putExtra("title", "优惠商铺");
                                    startActivity(intent);
                                } else if (7 == position) {
                                    if (checkLogin()) {
                                        UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
                                        // A logged-in user with no bound card (getMyCardBean() is
                                        // null) gets a confirm dialog that leads to card binding.
                                        // Otherwise the card screen opens, with column data chosen
                                        // the same way as row 6.
                                        if (userInfo.getMyCardBean() == null) {
                                            CommonUtils.getConfirmDialog(mContext, "您暂未绑定工会会员服务卡,是否前往绑定?",
                                                    new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            Intent mIntent = new Intent(mContext, BdCardActivity.class);
                                                            mContext.startActivity(mIntent);
                                                        }
                                                    }).show();
                                        } else {
                                            intent = new Intent(mContext, MyKaKaActivity.class);
                                            intent.putExtra("position", 4);
                                            intent.putExtra("column_id", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(MainActivity.this.position).getColumnId());
                                            intent.putExtra("column_code", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(MainActivity.this.position).getColumnCode());
                                            intent.putExtra("title", "我的卡卡");
                                            startActivity(intent);
                                        }
                                    }
                                }
                                break;
                            case 7: // 欢乐谷
                                // Only row 1 is gated by checkLogin. Rows 0, 2 and 3 open without
                                // it.
                                if (position ==0) { // 最新活动
                                    intent = new Intent(mContext, NewestHdActivity.class);
                                    startActivity(intent);
                                } else if (position ==1 ) {
                                    if(checkLogin()){
                                        intent = NewsActivity.getIntent(mContext, "http://activity.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/book.html","",0,"","运动约吧");
                                        startActivity(intent);
                                    }
                                }else if (position ==2 ) {
                                        startActivity(new Intent(mContext, XhzjActivity.class));
                                }else if (position ==3 ) {
                                    startActivity(new Intent(mContext, ZlpjActivity.class));
                                }
                                break;
                            case 8: // 工会通
                                // Row 0 takes its position, id and code from the current
                                // bottom-tab index applied to column info 8, the same pattern the
                                // welfare column uses.
                                if (position == 0) {
                                    intent = new Intent();
                                    intent.setClass(mContext, WyrhActivity.class);
                                    intent.putExtra("position", MainActivity.this.position);
                                    intent.putExtra("column_id", SgsApplication.getsInstance().getColumnInfo(8).getColumns().get(MainActivity.this.position).getColumnId());
                                    intent.putExtra("column_code", SgsApplication.getsInstance().getColumnInfo(8).getColumns().get(MainActivity.this.position).getColumnCode());
                                    startActivity(intent);
                                } else if (1 == position) {
                                    intent = NewsActivity.getIntent(mContext,"http://api.labor-app.example/ApiV3/SgsApiV2/ComingSoon","",0,"","我要办卡");
                                    startActivity(intent);
                                } else if (2 == position) {
                                    if(checkLogin()){
                                        mCommonUtils.commonLzOne("9");
                                    }
                                }else if(3==position){
                                    startActivity(new Intent(mContext,QjqzActivity.class));
                                }else if(4 == position) {
                                    intent = NewsActivity.getIntent(mContext,"http://api.labor-app.example/ApiV3/SgsApiV2/ComingSoon","",0,"","工会OA");
                                    startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                        // Runs after every case, including branches where checkLogin failed and
                        // nothing was started, so the drawer closes on every sub-entry tap.
                        colseDrawer();
                    }
                });
                /* 为侧边栏条目设置图标并加入布局 */
                ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_column_icon);
                // Icons are stored as resource names and resolved to mipmap ids at runtime through
                // getIdentifier.
                iv_icon.setImageResource(getResources().getIdentifier(leftMenus.get(i).getMenuIcon(), "mipmap", getPackageName()));
                ll_columns.addView(view);
            }
        }
    }


    /**
     * The first call creates the adapter and binds it to lv_sub_columns. Later calls hand the new
     * list to the existing adapter through setNewData instead of rebinding.
     */
    public void notifyLeftMenu(List<HomeMenuModel> leftSubMenuItems){
        if(leftSubMenuAdapter==null){
            leftSubMenuAdapter = new LeftSubMenuAdapter(this,leftSubMenuItems);
            lv_sub_columns.setAdapter(leftSubMenuAdapter);
        }else{
            leftSubMenuAdapter.setNewData(leftSubMenuItems);
        }
    }

    @Override
    public void initData() {
        // configure the SlidingMenu
        menu = new SlidingMenu(this);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        // This second touch-mode call overrides the full-screen one above, so swiping does not
        // open the menu and it opens only through openDrawer.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // SLIDING_CONTENT makes the menu slide the activity's content view rather than the whole
        // window.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu_frame);
        tv_login_name = (TextView) menu.findViewById(R.id.tv_login_name);
        sdv_head = (SimpleDraweeView) menu.findViewById(R.id.sdv_head);
        ll_columns = (LinearLayout) menu.findViewById(R.id.ll_columns);
        lv_sub_columns = (ListView) menu.findViewById(R.id.lv_sub_columns);
        // Tapping the header opens the My tab only when checkLogin passes. Checking rb_my triggers
        // the radio listener, which swaps in MyFragment.
        menu.findViewById(R.id.ll_home_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    colseDrawer();
                    rb_my.setChecked(true);
                }
            }
        });
        // initLeftMenu replaces this empty listener with the sub-entry handler when it first
        // builds the rows.
        lv_sub_columns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        menu.findViewById(R.id.iv_cl_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colseDrawer();
            }
        });
        initFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Fragment 0 is added without any radio change. mConten must therefore be assigned here,
        // so that replaceFragment can hide it on the first tab switch.
        fragmentTransaction.add(R.id.fl_content, mConten = mBaseFragment.get(0)).commit();
        setRadioGroupListener();
        addManagerView();
    }

    public void addManagerView() {
    }

    /**
     * Stores the listener that onOutClick forwards to. A later call replaces the earlier one.
     */
    public void setOnOutClickListener(MyHobbyFragment.OnOutClickListener onOutClickListener) {
        this.onOutClickListener = onOutClickListener;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer. Otherwise two presses within 2000 ms exit. For
        // example, a press at 10000 ms with exitTime 0 shows the toast and sets exitTime to 10000.
        // A press at 11500 ms (1500 ms later) calls finish and then falls through to the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerIsOpen()) {
                colseDrawer();// 第一次按返回键，关闭侧边栏
                return true;
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    showToast("再按一次退出程序", Toast.LENGTH_SHORT);
                    exitTime = System.currentTimeMillis();
                    return true;//可以有两次响应
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * description : 初始化 Fragment
     */
    private void initFragment() {
        // Creates fresh fragment instances. initData calls this once, before adding fragment 0.
        mBaseFragment = new ArrayList<>();
        mBaseFragment.add(new MainFragment());
        mBaseFragment.add(new LyFragment());
        mBaseFragment.add(new GjFragment());
        mBaseFragment.add(new MyFragment());
    }

    /**
     * description : 底部导航
     */
    private void setRadioGroupListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab runs the same rotation animation on ib_yjt and sets position to that
                // tab's index in mBaseFragment. An unknown id falls back to 0, the home fragment.
                switch (checkedId) {
                    case R.id.rb_home:
                        startPropertyAnim(0f);
                        position = 0;
                        break;
                    case R.id.rb_ly:
                        startPropertyAnim(0f);
                        position = 1;
                        break;
                    case R.id.rb_gj:
                        startPropertyAnim(0f);
                        position = 2;
                        break;
                    case R.id.rb_my:
                        startPropertyAnim(0f);
                        position = 3;
                        break;
                    default:
                        position = 0;
                        break;
                }
                // replaceFragment commits nothing when the new fragment is already the one shown.
                BaseFragment toFragment = getFragment();
                replaceFragment(mConten, toFragment);
            }
        });
    }

    @Event(value = {R.id.ib_yjt})
    private void yjtListenter(View view) {
        // The popup window opens only when checkLogin passes; otherwise nothing is shown here.
        if (checkLogin()) {
            showMoreWindow(view);
        }
    }

    private void showMoreWindow(View view) {
        // The window is created and initialised once, then reused on later taps. startEditColumn
        // and onActivityResult rely on it existing.
        if (moreWindow == null) {
            moreWindow = new MoreWindow(this);
            moreWindow.init();
        }
        moreWindow.showMoreWindow(view);
    }

    @Event(value = {R.id.rl_out})
    private void onOutClick(View view) {
        if (onOutClickListener != null) {
            onOutClickListener.doSomeThing(view);
        }
    }

    /**
     * description : 显示出口
     */
    public void showOut() {
        rl_out.setVisibility(View.VISIBLE);
    }


    /**
     * description : 设置动画
     */
    private void startPropertyAnim(float rataion) {
        // Rotates ib_yjt from 0 to the given angle over 200 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(ib_yjt, "rotation", 0, rataion);
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
            }
        });
        anim.start();
    }

    /**
     * description : 切换 Fragment
     */
    private void replaceFragment(BaseFragment from, BaseFragment to) {
        // Fragments are hidden and shown rather than replaced, so each keeps its view state across
        // tab switches. A fragment not yet added is first added to fl_content and then shown.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (from != to) {
            mConten = to;
            if (!to.isAdded()) { // 先判断是否被添加过
                if (from != null) {
                    ft.hide(from);
                }
                ft.add(R.id.fl_content, to);
                ft.show(to).commit(); // 隐藏当前的fragment，移动to
            } else {
                if (from != null) {
                    ft.hide(from);
                }
                ft.show(to).commit(); // 显示to
            }
        }
    }

    public BaseFragment getFragment() {
        // position must be 0 to 3 to index mBaseFragment, and setRadioGroupListener keeps it in
        // that range.
        return mBaseFragment.get(position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, so loadPushData reads the new push
        // extras rather than the ones that started the activity.
        setIntent(intent);
        loadPushData();
    }

    private void loadPushData() {
        // Clears all posted push notifications before reading the intent. A missing push_type
        // extra reads as -1.
        JPushInterface.clearAllNotifications(mContext);
        Intent data = getIntent();
        if (data != null) {
            int pushType = data.getIntExtra("push_type", -1);
            switch (pushType) {
                case Constant.PUSH_MESSAGE:
                    break;
                // For a news push, push_data is the address to load. With no open NewsActivity, a
                // new one is started using push_title as its title. Otherwise the open instance
                // loads the address in place.
                case Constant.PUSH_NEWS:
                    if( NewsActivity.getInstance()==null ){
                        startActivity(
                                NewsActivity.getIntent(
                                        mContext,
                                        data.getStringExtra("push_data"),
                                        null,
                                        -1,
                                        "",
                                        data.getStringExtra("push_title")
                                )
                        );
                    }else{
                        NewsActivity.getInstance().loadUrl(data.getStringExtra("push_data"));
                    }

                    break;
            }
        }
    }

    /**
     * 我的栏目按钮触发
     */
    public void startEditColumn() {
        // Sends moreWindow's column list to the editor and waits for a result under
        // EDIT_COLUMN_CODE. moreWindow must already have been created by showMoreWindow.
        Intent intent = new Intent(mContext, YjtEditColumnActivity.class);
        intent.putParcelableArrayListExtra("my_column_data", moreWindow.columnList);
        startActivityForResult(intent, Constant.EDIT_COLUMN_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for that request code reloads the columns. Any other result
        // leaves the window's data as it is.
        if (resultCode == RESULT_OK && requestCode == Constant.EDIT_COLUMN_CODE) {
            // 刷新栏目数据
            moreWindow.getMyColumnData(true);
        }
    }

    /**
     * Confirm handler for sqAlertDialog. It dismisses the dialog on every press, then switches on
     * sqType.
     */
    private class MySqConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {

        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            sweetAlertDialog.dismiss();
            switch (sqType) {
                default:
                    break;
            }
        }
    }

}
