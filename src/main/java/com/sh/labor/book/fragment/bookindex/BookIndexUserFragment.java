/*
 * Shows the user-centre tab in one of two layouts: a logged-out menu with login, register and
 * contact entries, or, once a user id is stored, a profile header and a grid of grouped shortcuts.
 * onCreateView binds the views and sends every tap to onClick. initData fills the header from
 * App.app's member info. onResume calls chageView on every return to the tab to re-check login
 * state. When the user is logged in, chageView has initLoginedFunctionArea build the shortcut
 * rows, and only once. Several launches share the mIntent field, and logout clears the stored
 * login before switching the layout back.
 */
package com.sh.labor.book.fragment.bookindex;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.App;
import com.sh.labor.book.BookIndexMessageActivity;
import com.sh.labor.book.GrjlGrxxActivity;
import com.sh.labor.book.HzbzMyQuestionActivity;
import com.sh.labor.book.LianXiWmActivity;
import com.sh.labor.book.LianxiWmNoDlActivity;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.MyBdActivity;
import com.sh.labor.book.MyECardCodeActivity_;
import com.sh.labor.book.NewsActivity;
import com.sh.labor.book.PublicSelectActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SettingActivity_;
import com.sh.labor.book.UserDetailActivity_;
import com.sh.labor.book.UserRegisterActivity;
import com.sh.labor.book.WygzWdsqActivity;
import com.sh.labor.book.WygzZwsqActivity;
import com.sh.labor.book.YzfwMySeekActivity;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.ui.PromptDialog;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.QueryStatusUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BookIndexUserFragment extends Fragment implements View.OnClickListener {
    /**
     * onClick compares these views by identity, so each one must be bound, and given this
     * listener, in onCreateView before its tap is handled.
     */
    private RelativeLayout user_index_feedback_lxm, rl_operate, rl_ecard, rl_loginout, rl_userdetail;
    private RelativeLayout rl_setting;
    /**
     * Bound to a different layout id than rl_setting, but onClick opens the same settings screen
     * for both.
     */
    private RelativeLayout rlSetting;
    /**
     * Created in onCreateView with a loading message. checkStatus is called on it with a code
     * string for the e-card and legal-aid entries, and what follows is decided inside that class.
     */
    private QueryStatusUtils statusUtils;
    /**
     * Kept so that onDestroy can dismiss the logout confirmation if it is still showing.
     */
    private PromptDialog promptDialog;

    private LinearLayout ll_login;
    private LinearLayout ll_reg;
    private LinearLayout ll_menus_root;
    private LinearLayout ll_login_view;
    private LinearLayout ll_function_area;
    private TextView tv_head_back;
    private TextView tv_head_title;
    private TextView tv_right;

    private RelativeLayout feedBackHelp;
    private SimpleDraweeView iv_user_img;
    private TextView tv_username;
    private TextView tv_usertype;
    private TextView tvHy;
    private Button btBd;
    private RelativeLayout lxwmNotLogin;
    private TextView userMessage, userCollect;

    /**
     * Shared by every setClass branch of onClick and skipToInterface, so extras put on this one
     * object stay on it for later launches. Branches that build a local Intent leave it untouched.
     */
    private Intent mIntent = new Intent();

    /**
     * Holds one shortcut's drawable resource id and its label. The label is also the key that
     * skipToInterface matches on.
     */
    class FunctionItem {
        public FunctionItem(int icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        public int icon;
        public String name;

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    ;

    /**
     * Maps a section title to its shortcuts. Because this is a HashMap, sections appear in hashing
     * order, not in the order they were put.
     */
    private Map<String, List<FunctionItem>> functionItems = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.book_index_user_fragment, container, false);

        statusUtils = new QueryStatusUtils(getActivity(), "正在加载");

        user_index_feedback_lxm = (RelativeLayout) view.findViewById(R.id.user_index_feedback_lxm);
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        ll_menus_root = (LinearLayout) view.findViewById(R.id.ll_menus_root);
        ll_reg = (LinearLayout) view.findViewById(R.id.ll_reg);
        rl_operate = (RelativeLayout) view.findViewById(R.id.rl_operate);
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rlSetting = (RelativeLayout) view.findViewById(R.id.yhzx_rl_setting);
        rl_userdetail = (RelativeLayout) view.findViewById(R.id.rl_userdetail);

        ll_login_view = (LinearLayout) view.findViewById(R.id.ll_login_view);
        ll_function_area = (LinearLayout) view.findViewById(R.id.ll_function_area);

        tvHy = (TextView) view.findViewById(R.id.tv_hy);
        btBd = (Button) view.findViewById(R.id.bd_card);
        btBd.setOnClickListener(this);

        tv_head_title = (TextView) view.findViewById(R.id.tv_head_title);
        tv_head_back = (TextView) view.findViewById(R.id.tv_head_back);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        feedBackHelp = (RelativeLayout) view.findViewById(R.id.user_index_feedback_help);

        iv_user_img = (SimpleDraweeView) view.findViewById(R.id.iv_user_img);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_usertype = (TextView) view.findViewById(R.id.tv_usertype);
        rl_loginout = (RelativeLayout) view.findViewById(R.id.rl_loginout);
        rl_ecard = (RelativeLayout) view.findViewById(R.id.rl_ecard);
        rl_userdetail = (RelativeLayout) view.findViewById(R.id.rl_userdetail);
        //未登录时的联系我们
        lxwmNotLogin = (RelativeLayout) view.findViewById(R.id.user_index_feedback_lxm_nog_login);
        lxwmNotLogin.setOnClickListener(this);

        userMessage = (TextView) view.findViewById(R.id.user_message);
        userMessage.setOnClickListener(this);
        userCollect = (TextView) view.findViewById(R.id.user_collect);
        userCollect.setOnClickListener(this);

        // The back and right controls of the shared header are hidden on this tab.
        tv_head_back.setVisibility(View.INVISIBLE);
        tv_head_title.setText("用户中心");
        tv_right.setVisibility(View.INVISIBLE);

        ll_login.setOnClickListener(this);
        ll_reg.setOnClickListener(this);
        rl_operate.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        user_index_feedback_lxm.setOnClickListener(this);
        rl_loginout.setOnClickListener(this);
        rl_ecard.setOnClickListener(this);
        rl_userdetail.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        feedBackHelp.setOnClickListener(this);
        // Fills the header before the first display. onResume refreshes the labels again on each
        // return.
        initData();

        return view;
    }

    //初始化用户信息
    private void initData() {
        // When no member info is loaded, nothing changes, so the header keeps its layout defaults.
        MemberInfo memberInfo = App.app.getMemberInfo();
        if (memberInfo != null) {
            iv_user_img.setImageURI(Uri.parse(memberInfo.getAvtar()));
            // The nickname is shown when present. The username is the fallback when the nickname
            // is null or empty, since TextUtils.isEmpty treats both the same.
            if (TextUtils.isEmpty(memberInfo.getNickname())) {
                tv_usertype.setText(memberInfo.getUsername());
            } else {
                tv_usertype.setText(memberInfo.getNickname());
            }
            // Level 3 hides the bind button and leaves tvHy unchanged; level 2 and every other
            // level show the button. For example, level 1 falls through to the else branch and
            // gets the registered-user and non-member labels.
            if (memberInfo.getLevel() == 2) {
                tv_username.setText("工会会员");
                btBd.setVisibility(View.VISIBLE);
                tvHy.setText("会员");
            } else if (memberInfo.getLevel() == 3) {
                tv_username.setText("会员卡用户");
                btBd.setVisibility(View.GONE);
            } else {
                tv_username.setText("注册用户");
                tvHy.setText("非会员");
                btBd.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the label refresh. On a logged-in return, initLoginedFunctionArea has
        // therefore already called initData.
        chageView();
        MemberInfo memberInfo = App.app.getMemberInfo();
        if (memberInfo != null) {
            if (TextUtils.isEmpty(memberInfo.getNickname())) {
                tv_usertype.setText(memberInfo.getUsername());
            } else {
                tv_usertype.setText(memberInfo.getNickname());

            }
            // Uses the same level mapping as initData, except that level 3 also sets the member
            // text. The bind button's visibility is not changed here.
            if (memberInfo.getLevel() == 2) {
                tv_username.setText("工会会员");
                tvHy.setText("会员");
            } else if (memberInfo.getLevel() == 3) {
                tv_username.setText("会员卡用户");
                tvHy.setText("会员");
            } else {
                tv_username.setText("注册用户");
                tvHy.setText("非会员");
            }
        }
    }

    /**
     * 根据用户登录信息，改变布局
     */
    public void chageView() {
        // Login is judged only by a non-empty id in the "data" preferences, not by App.app's
        // member info.
        String id = SharePreferenceUtils.getData("data", "id", "");//判断是否已经登陆
        if (TextUtils.isEmpty(id)) {
            ll_menus_root.setVisibility(View.VISIBLE);
            ll_login_view.setVisibility(View.GONE);
            tv_head_title.setText("用户中心");
        } else {
            ll_menus_root.setVisibility(View.GONE);
            ll_login_view.setVisibility(View.VISIBLE);
            tv_head_title.setText("我的");
            // Runs on every logged-in resume. The builder itself guards against adding the rows
            // twice.
            initLoginedFunctionArea();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, and the first match in this chain wins.
        if (v == ll_reg) {
            //若未登录,则跳转注册页面
            Intent intent = new Intent(getActivity(), UserRegisterActivity.class);
            startActivity(intent);
        } else if (v == ll_login) {
            //若未登录,则跳转登录页面
            Intent mIntent = new Intent(getActivity(), LoginActivity_.class);
            mIntent.putExtra("loginFlag", "exit");
            startActivity(mIntent);
        } else if (v == rl_operate) {//操作手册
            WebUtils.getInfomationUrl("app/user_manual");
            Intent mIntent = new Intent(getActivity(), NewsActivity.class);
            mIntent.putExtra("title", "操作手册");
            mIntent.putExtra("url", "http://api.labor-app.example/apiv2/app/user_manual");
            mIntent.putExtra("type", "game");
            getActivity().startActivity(mIntent);
        } else if (v == rl_setting) {//设置
            mIntent.setClass(getActivity(), SettingActivity_.class);
            startActivity(mIntent);
        } else if (v == user_index_feedback_lxm) {//联系我们
            mIntent.setClass(getActivity(), LianXiWmActivity.class);
            startActivity(mIntent);
        } else if (v == rlSetting) {//设置
            mIntent.setClass(getActivity(), SettingActivity_.class);
            startActivity(mIntent);
        } else if (v == rl_loginout) {//退出登录
            // CommonUtils builds the dialog with the confirm listener first and the cancel
            // listener second. The result is kept so that onDestroy can dismiss it.
            promptDialog = CommonUtils.createDialog(getActivity(), "提示", "是否确认退出?", new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    // Dismissing is skipped while the host activity is finishing, but the logout
                    // steps below still run.
                    if (!getActivity().isFinishing()) {
                        dialog.dismiss();
                    }
                    // Clearing the stored id is what makes chageView switch to the logged-out
                    // menu. Member info is set to null so that initData and onResume stop filling
                    // the header.
                    SharePreferenceUtils.writeData("data", "id", "");
                    SharePreferenceUtils.writeData("data", "user", "");
                    App.app.setMemberInfo(null);
                    // ll_function_area keeps its rows, so a later login reuses them instead of
                    // rebuilding.
                    chageView();
                }
            }, new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    if (!getActivity().isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
        } else if (v == rl_ecard) {//电子会员卡
            MemberInfo memberInfo = App.app.getMemberInfo();
            // Only levels 2 and 3 open the card screen. Any other level goes to the status check
            // with code "01".
            if (memberInfo.getLevel() != 2 && memberInfo.getLevel() != 3) {
                statusUtils.checkStatus("01");
            } else {
                Intent mIntent = new Intent(getActivity(), MyECardCodeActivity_.class);
                startActivity(mIntent);
            }
        } else if (v == rl_userdetail) {//个人信息
            Intent mIntent = new Intent(getActivity(), UserDetailActivity_.class);
            startActivity(mIntent);
        } else if (v == feedBackHelp) {
            WebUtils.getInfomationUrl("app/user_manual");
            Intent mIntent = new Intent(getActivity(), NewsActivity.class);
            mIntent.putExtra("title", "操作手册");
            mIntent.putExtra("url", "http://api.labor-app.example/apiv2/app/user_manual");
            mIntent.putExtra("type", "game");
            getActivity().startActivity(mIntent);
        } else if (v == lxwmNotLogin) {//联系我们
            mIntent.setClass(getActivity(), LianxiWmNoDlActivity.class);
            startActivity(mIntent);
        } else if (v == userMessage) {//消息中心
            mIntent.setClass(getActivity(), BookIndexMessageActivity.class);
            startActivity(mIntent);
        } else if (v == userCollect) {//我的收藏
            mIntent.setClass(getActivity(), PublicSelectActivity.class);
            mIntent.putExtra("columnId", "");
            mIntent.putExtra("title", "我的收藏");
            mIntent.putExtra("shareStr", "indexUserCollect");
            mIntent.putExtra("url", "http://api.labor-app.example/apiv2/api/Comment/QueryFavoriteList");
            // Here "type" is passed as an int, while the web-page launches pass a String under the
            // same key.
            mIntent.putExtra("type", 2);
            startActivity(mIntent);
        } else if (v == btBd) {//绑定
            mIntent.setClass(getActivity(), MyBdActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * Refreshes the header through initData. Then, if the area has no children yet, it adds one
     * row per section with one tappable icon per shortcut.
     */
    public void initLoginedFunctionArea() {
        initData();//用户数据初始化
        //只在功能区为空时添加，避免重复
        if (ll_function_area.getChildCount() <= 0) {
            List<FunctionItem> list = new ArrayList<>();
            list.add(new FunctionItem(R.drawable.user_law_icon, "法律援助"));
            list.add(new FunctionItem(R.drawable.user_zc_icon, "政策咨询"));
            list.add(new FunctionItem(R.drawable.user_xlsd, "一问一答"));
            // Each put replaces any earlier list under the same title, so the map holds three
            // sections however often this block runs.
            functionItems.put("咨询", list);

            List<FunctionItem> list1 = new ArrayList<>();
            list1.add(new FunctionItem(R.drawable.user_resume_icon, "个人简历"));
            list1.add(new FunctionItem(R.drawable.user_workrep_icon, "职位申请"));
            list1.add(new FunctionItem(R.drawable.user_job_icon, "求职意向"));
            functionItems.put("求职", list1);

            List<FunctionItem> list2 = new ArrayList<>();
            list2.add(new FunctionItem(R.drawable.user_upload_icon, "技师申请"));
            list2.add(new FunctionItem(R.drawable.user_fmzl_icon, "专利申请"));
            functionItems.put("创客", list2);


            // Each section gets its own inflated row with the title set and an icon strip filled
            // from that section's list.
            Iterator<String> iterable = functionItems.keySet().iterator();
            while (iterable.hasNext()) {
                String title = iterable.next();
                // With a null parent, the layout params on the item's root are not applied when it
                // is inflated. The view is added to ll_function_area afterwards with default
                // params.
                View view = getActivity().getLayoutInflater().inflate(R.layout.user_login_function_item, null);
                TextView tv_function_title = (TextView) view.findViewById(R.id.tv_function_title);
                tv_function_title.setText(title);
                final LinearLayout ll_function_icons = (LinearLayout) view.findViewById(R.id.ll_function_icons);
                List<FunctionItem> sub = functionItems.get(title);
                // functionItem is final so the anonymous listener can capture it, and each icon
                // passes its own label on tap.
                for (final FunctionItem functionItem : sub) {
                    TextView tv_icon = (TextView) getActivity().getLayoutInflater().inflate(R.layout.user_login_function_sub_item, null);
                    tv_icon.setText(functionItem.getName());
                    // The arguments are ordered left, top, right, bottom, so the drawable sits
                    // above the text at its intrinsic size.
                    tv_icon.setCompoundDrawablesWithIntrinsicBounds(0, functionItem.getIcon(), 0, 0);
                    tv_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skipToInterface(functionItem.getName());
                        }
                    });
                    ll_function_icons.addView(tv_icon);
                }
                ll_function_area.addView(view);
            }
        }
    }

    //跳去相应的页面
    private void skipToInterface(String columnName) {
        //法律援助
        if ("法律援助".equals(columnName)) {
            // Legal aid goes through statusUtils with code "02" instead of opening a screen
            // directly.
            statusUtils.checkStatus("02");
        }
        //政策咨询
        else if ("政策咨询".equals(columnName)) {
            mIntent.setClass(getActivity(), YzfwMySeekActivity.class);
            startActivity(mIntent);
        }
        //一问一答
        else if ("一问一答".equals(columnName)) {
            mIntent.setClass(getActivity(), HzbzMyQuestionActivity.class);
            startActivity(mIntent);
        }
        //个人简历
        else if ("个人简历".equals(columnName)) {
            mIntent.setClass(getActivity(), GrjlGrxxActivity.class);
            startActivity(mIntent);
        }
        //职位申请
        else if ("职位申请".equals(columnName)) {
            mIntent.setClass(getActivity(), WygzZwsqActivity.class);
            startActivity(mIntent);
        }
        //求职意向
        else if ("求职意向".equals(columnName)) {
            mIntent.setClass(getActivity(), WygzWdsqActivity.class);
            startActivity(mIntent);
        }
        //技师申请
        else if ("技师申请".equals(columnName)) {
            // Both web-based entries reuse NewsActivity with a title, a fixed address and the
            // "game" type, the same extras as the manual entry in onClick.
            mIntent.setClass(getActivity(), NewsActivity.class);
            mIntent.putExtra("url", "http://portal.makers-service.example/register/tech");
            mIntent.putExtra("title", "技师申请");
            mIntent.putExtra("type", "game");
            startActivity(mIntent);
        }
        //专利申请
        else if ("专利申请".equals(columnName)) {
            // A label that matches none of these branches does nothing. A shortcut added in
            // initLoginedFunctionArea needs a branch here with exactly the same text.
            mIntent.setClass(getActivity(), NewsActivity.class);
            mIntent.putExtra("title", "专利申请");
            mIntent.putExtra("url", "http://portal.makers-service.example/register/patent");
            mIntent.putExtra("type", "game");
            startActivity(mIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing as the fragment is destroyed keeps its window
        // from outliving the activity.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }
}
