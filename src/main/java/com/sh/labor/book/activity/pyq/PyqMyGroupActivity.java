/*
 * Shows one group's page: a collapsing header with the group's name, member count and image, above
 * a ViewPager of topic-list fragments switched by a MagicIndicator tab bar. The group id comes
 * from the launching Intent, and every onResume fetches the group info; its is_leader, is_member
 * and apply_count values decide which header buttons and rows appear. All clicks go through one
 * xUtils @Event handler, which opens popup menus, other screens or a publish dialog, or posts
 * requests to join, leave, or top and delete checked topics. currentFragment is shared state: the
 * edit bar's actions and the pull-to-refresh toggle act on it, and page changes reset edit mode on
 * the other pages.
 */
package com.sh.labor.book.activity.pyq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.pyq.fb.FbDzActivity;
import com.sh.labor.book.activity.pyq.fb.FbHdActivity;
import com.sh.labor.book.activity.pyq.fb.FbThemeActivity;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.pyq.PyqHtListPagerAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.column.fragments.PyqTopicFragment;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.model.pyq.MyTeamInfo;
import com.sh.labor.book.model.pyq.PyqHtListModel;
import com.sh.labor.book.model.pyq.PyqMyGroupIndexModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.OperatePopupWindow;
import com.sh.labor.book.view.PublishDialog;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pyq_my_group)
public class PyqMyGroupActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener {
    /**
     * Built once in initData; the list index matches both the ViewPager page and the tab position,
     * which lets onPageSelected and the edit-topic menu look fragments up by page number.
     */
    List<PyqTopicFragment> mFragments;
    /**
     * Read from the "group_id" int extra, -1 when the extra is absent; every request and child
     * screen receives it converted to a string.
     */
    int groupId;
    /**
     * Created empty in initData, so it is never null afterwards; until the first response arrives
     * its team info is null and its int flags keep their defaults, which the click handlers check
     * before acting.
     */
    PyqMyGroupIndexModel indexModel;
    PyqHtListPagerAdapter adapter;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;

    @ViewInject(R.id.appbar)
    AppBarLayout appbar;
    @ViewInject(R.id.btnRight)
    ImageView btnRight;
    @ViewInject(R.id.btnRight_gl)
    ImageView btnRight_gl;
    @ViewInject(R.id.container_layout)
    LinearLayout containerLayout;
    @ViewInject(R.id.my_team_info_name)
    TextView teamName;
    @ViewInject(R.id.my_team_info_count)
    TextView teamCount;
    @ViewInject(R.id.my_team_info_img)
    SimpleDraweeView teamImg;
    @ViewInject(R.id.main_collapsing)
    CollapsingToolbarLayout main_collapsing;
    @ViewInject(R.id.rl_group_jr)
    RelativeLayout rl_group_jr;
    /**
     * Built on the first fab click that gets past the membership check and reused after that, so
     * its three button listeners are attached once.
     */
    PublishDialog pDialog;
    /**
     * Set by onOffsetChanged, onPageSelected and the edit-topic menu item; the edit bar's exit,
     * top and delete handlers dereference it, so one of these must have run first.
     */
    PyqTopicFragment currentFragment;
    @ViewInject(R.id.my_team_info_edit_layout)
    LinearLayout editLayout;
    /**
     * Recycler view of the current page, looked up again on each app bar offset change.
     */
    private XRecyclerView xv;
    @ViewInject(R.id.pyq_my_group_msg_read)
    ImageView ivWhiteCircle;
    @ViewInject(R.id.pyq_my_group_msg_layout)
    RelativeLayout msgLayout;
    @ViewInject(R.id.is_add_group)
    TextView is_add_group;
    @ViewInject(R.id.no_add_group)
    RelativeLayout no_add_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getIntExtra("group_id", -1);
        initData();
    }

    /**
     * Entry point for other screens: puts the id as an int extra, which is the form onCreate reads
     * back.
     */
    public static void start(Context ctx, int groupId) {
        Intent intent = new Intent(ctx, PyqMyGroupActivity.class);
        intent.putExtra("group_id", groupId);
        ctx.startActivity(intent);
    }

    @Override
    public void initData() {
        // Starts with an empty model so handlers that check getTeamInfo() see null and do nothing
        // until getMyTeamData fills it.
        indexModel = new PyqMyGroupIndexModel();
        main_collapsing.setExpandedTitleColor(Color.parseColor("#ffffff"));
        main_collapsing.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
        // 获取frag
        mFragments = CommonUtils.getTopicListFrags(3, "" + groupId,
                R.array.group_main_titles);
        adapter = new PyqHtListPagerAdapter(getSupportFragmentManager(),
                R.array.group_main_titles, mFragments);
        viewpager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so neighbouring fragments
        // keep their views and edit state when the user switches tabs.
        viewpager.setOffscreenPageLimit(4);
        initMagicIndicator();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on each resume, so returning from the join, member or publish screens
        // refreshes the header; null means no team_info_type parameter is sent.
        getMyTeamData(null);
        // Added here and removed in onPause, so the listener is registered once per resume and is
        // not attached while the activity is paused.
        appbar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appbar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offset 0 means the app bar is fully expanded, and only then is pull-to-refresh enabled;
        // any collapse, for example an offset of -120, turns it off, so the list's pull gesture is
        // available only with the header fully open.
        currentFragment = adapter.getCurrentFragment();
        // Looks the recycler up by id in the current fragment's view each time the offset changes.
        xv = (XRecyclerView) currentFragment.getView().findViewById(R.id.recycler_view);
        if (offset == 0) {
            xv.setPullRefreshEnabled(true);
        } else {
            xv.setPullRefreshEnabled(false);
        }
    }

    private OperatePopupWindow pop;

    @Event(value = {R.id.my_team_info_count, R.id.no_add_group, R.id.btnRight,
            R.id.btnRight_gl, R.id.pyq_my_group_msg_layout, R.id.iv_back,
            R.id.fab, R.id.my_team_info_edit_exit, R.id.my_team_info_edit_top,
            R.id.my_team_info_edit_delete})
    private void click(View v) {
        // The item list and Intent are built fresh on every click, although only some cases use
        // them.
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.no_add_group:
                // Joining requires login and returns silently until team info has loaded. Team
                // type 0 posts an apply request directly; any other type opens PyqGroupAddActivity
                // for a result, so onActivityResult can refresh the header.
                if (checkLogin()) {
                    if (indexModel == null || indexModel.getTeamInfo() == null) {
                        return;
                    }
                    if (indexModel.getTeamInfo().getTeamType() == 0) {
                        joinGroup();
                    } else {
                        intent.setClass(this, PyqGroupAddActivity.class);
                        // Child screens get the id as a String extra, unlike the int extra that
                        // start() uses for this activity.
                        intent.putExtra("group_id", groupId + "");
                        startActivityForResult(intent, Constant.PYQ_JOIN_TEAM_GROUP);
                    }
                }
                break;
            case R.id.btnRight:
                // 导航栏右侧按钮
                itemList.add(new UtilityItem("小组简介"));
                itemList.add(new UtilityItem("退出小组"));
                // The pop field is reassigned on each click, and the inner listener reads the
                // field, so it always dismisses the popup opened last.
                pop = new OperatePopupWindow(this, itemList,
                        new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(
                                    BaseQuickAdapter adapter, View view,
                                    int position) {
                                if (position == 0) {
                                    if (indexModel != null
                                            && indexModel.getTeamInfo() != null) {
                                        PyqGroupJianJieActivity.start(mContext,
                                                indexModel.getTeamInfo()
                                                        .getTeamName(),
                                                indexModel.getTeamInfo()
                                                        .getCreateTime(),
                                                indexModel.getTeamInfo()
                                                        .getTeamIntroduce());
                                    }
                                    pop.dismiss();
                                } else {
                                    // The popup is dismissed at once while the confirm dialog
                                    // stays open; exitTeamGroup runs only if the user confirms.
                                    CommonUtils
                                            .getConfirmDialog(mContext,
                                                    "是否退出小组?",
                                                    new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                SweetAlertDialog sweetAlertDialog) {
                                                            exitTeamGroup();
                                                            sweetAlertDialog
                                                                    .dismiss();
                                                        }
                                                    }).show();
                                    pop.dismiss();
                                }
                            }
                        });
                // Anchored at the bottom center of containerLayout with zero offsets.
                pop.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();
                break;
            // The btnRight_gl menu has four entries, mapped by position: 0 group introduction, 1
            // toggle topic edit mode, 2 member management, 3 confirm then exitTeamGroup.
            case R.id.btnRight_gl:
                itemList.add(new UtilityItem("小组简介"));
                itemList.add(new UtilityItem("编辑话题"));
                itemList.add(new UtilityItem("去除成员"));
                itemList.add(new UtilityItem("删除小组"));
                pop = new OperatePopupWindow(this, itemList,
                        new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(
                                    BaseQuickAdapter adapter, View view,
                                    int position) {
                                if (position == 1) {
                                    // 编辑话题,显示全选
                                    pop.dismiss();
                                    // When the edit bar is hidden, this binds currentFragment to
                                    // the visible page, animates the bar in and switches the
                                    // fragment to mode 1; when the bar is shown, hideEditLayout
                                    // reverses all three steps.
                                    if (editLayout.getVisibility() == View.GONE) {
                                        currentFragment = mFragments
                                                .get(viewpager
                                                        .getCurrentItem());
                                        editLayout
                                                .startAnimation(mCommonUtils
                                                        .getShowAnimation());
                                        editLayout.setVisibility(View.VISIBLE);
                                        currentFragment.changUi(1);
                                    } else {
                                        hideEditLayout();
                                    }
                                } else if (position == 2) {
                                    // 成员管理
                                    Intent intent = new Intent(
                                            PyqMyGroupActivity.this,
                                            PyqDetailMemberActivity.class);
                                    intent.putExtra("group_id", groupId + "");
                                    // Passes the is_leader int from the last response so the
                                    // member screen gets the same flag this page used.
                                    intent.putExtra("is_leader",
                                            indexModel.getIsLeader());
                                    startActivity(intent);
                                    pop.dismiss();
                                } else if (position == 3) {
                                    // After confirmation this calls the same exitTeamGroup request
                                    // as the leave action in the btnRight menu.
                                    CommonUtils
                                            .getConfirmDialog(mContext,
                                                    "是否解散小组?",
                                                    new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                SweetAlertDialog sweetAlertDialog) {
                                                            exitTeamGroup();
                                                            sweetAlertDialog
                                                                    .dismiss();
                                                        }
                                                    }).show();
                                    pop.dismiss();
                                } else if (0 == position) {
                                    // 查看小组简介：小组名称、创建时间、小组简介
                                    if (indexModel != null
                                            && indexModel.getTeamInfo() != null) {
                                        PyqGroupJianJieActivity.start(mContext,
                                                indexModel.getTeamInfo()
                                                        .getTeamName(),
                                                indexModel.getTeamInfo()
                                                        .getCreateTime(),
                                                indexModel.getTeamInfo()
                                                        .getTeamIntroduce());
                                    }
                                    pop.dismiss();
                                }
                            }
                        });
                pop.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();
                break;
            case R.id.pyq_my_group_msg_layout:
                // 小组申请列表
                intent.setClass(mContext, TeamAuditingActivity.class);
                intent.putExtra("group_id", groupId + "");
                startActivity(intent);
                break;
            case R.id.my_team_info_count:
                // Needs login; indexModel cannot be null here, but before the first response
                // getIsLeader() returns the model's default.
                if (checkLogin()) {
                    intent.setClass(mContext, PyqDetailMemberActivity.class);
                    intent.putExtra("group_id", groupId + "");
                    intent.putExtra("is_leader", indexModel.getIsLeader());
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.fab:
                // 发布内容，弹出发布对话框
                if (null != indexModel) {
                    if (1 == indexModel.getIsMember()) {
                        showToast("请先加入小组!", Toast.LENGTH_SHORT);
                    } else {
                        if (pDialog == null) {
                            pDialog = new PublishDialog(this);
                            // Each of the three dialog buttons opens a different publish screen
                            // with the group id as a string, then dismisses the dialog.
                            pDialog.setArticleBtnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PyqMyGroupActivity.this,
                                            FbThemeActivity.class);
                                    intent.putExtra("group_id", groupId + "");
                                    startActivity(intent);
                                    pDialog.dismiss();
                                }
                            });
                            pDialog.setMiniBlogBtnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PyqMyGroupActivity.this,
                                            FbDzActivity.class);
                                    intent.putExtra("group_id", groupId + "");
                                    startActivity(intent);
                                    pDialog.dismiss();
                                }
                            });
                            pDialog.setLetterBtnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 发布活动专用
                                    Intent intent = new Intent(PyqMyGroupActivity.this,
                                            FbHdActivity.class);
                                    intent.putExtra("group_id", groupId + "");
                                    startActivity(intent);
                                    pDialog.dismiss();
                                }
                            });
                        }
                        pDialog.show();
                    }
                }
                break;
            case R.id.my_team_info_edit_exit:
                // Unlike hideEditLayout, this runs the hide animation without checking whether the
                // bar is visible.
                editLayout.startAnimation(mCommonUtils.getHideAnimation());
                editLayout.setVisibility(View.GONE);
                currentFragment.changUi(0);
                break;
            case R.id.my_team_info_edit_top:
                // 置顶
                editInfo("1", currentFragment.type);
                break;
            case R.id.my_team_info_edit_delete:
                // 删除
                editInfo("2", currentFragment.type);
                break;
            default:
                break;
        }
    }

    /**
     * Posts group_id with the logged-in user's id as exit_memberid. On success a dialog confirms
     * and finishes the activity; a non-success code shows return_msg; a network error shows a
     * toast. If the body is not valid JSON, the loading dialog is already dismissed and only a
     * stack trace is printed.
     */
    private void exitTeamGroup() {
        setDialogTitle(CommonUtils
                .getStringResource(R.string.loading_exit_team_group));
        showLoadingDialog();
        RequestParams params = new RequestParams(
                WebUtils.getRequestUrl("api2/TeamGroupApi/ExitTeamGroup"));
        params.addBodyParameter("group_id", "" + groupId);
        params.addBodyParameter("exit_memberid", SgsApplication.getsInstance()
                .getLoginUserId());
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    // optInt returns 0 when return_code is missing, so a body without it counts as
                    // success only if SUCCESS_ID is 0.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        CommonUtils
                                .getSuccessDialog(mContext, "退出小组成功",
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(
                                                    SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                PyqMyGroupActivity.this.finish();
                                            }
                                        }).show();
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error),
                        Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @ViewInject(R.id.indi)
    private MagicIndicator indi;
    private String[] itemTitles = {"调查", "活动"};

    /**
     * Builds the tab bar in adjust mode, with tabs sharing the width, from the same title array as
     * the pager. The page-change listener forwards each callback to the indicator, so the tab
     * highlight follows swipes.
     */
    private void initMagicIndicator() {
        indi.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator7 = new CommonNavigator(this);
        commonNavigator7.setAdjustMode(true);
        commonNavigator7.setScrollPivotX(0.65f);
        String[] itemTitles = getResources().getStringArray(
                R.array.group_main_titles);
        TabStyleAdapter tsAdapter = new TabStyleAdapter(itemTitles, viewpager,
                LinePagerIndicator.MODE_EXACTLY);
        commonNavigator7.setAdapter(tsAdapter);
        indi.setNavigator(commonNavigator7);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indi.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Every scroll callback hides the edit bar, which costs little because
                // hideEditLayout does nothing when the bar is already gone.
                hideEditLayout();
            }

            @Override
            public void onPageSelected(int position) {
                // Makes the selected page current and restores normal mode on all other pages. For
                // example, with three pages and page 1 selected, pages 0 and 2 get changUi(0), and
                // page 1 gets changUi(1) only if its showType is 1.
                PyqTopicFragment selectFragment = mFragments.get(position);
                currentFragment = selectFragment;
                for (int j = 0; j < mFragments.size(); j++) {
                    PyqTopicFragment otherFragment = mFragments.get(j);
                    // 其他页面恢复普通模式，当前页面若处于编辑模式则保持编辑模式
                    if (j != position) {
                        otherFragment.changUi(0);
                    } else {
                        if (1 == selectFragment.showType) {
                            selectFragment.changUi(1);
                        }
                    }
                }
                // The indicator is told last, after fragment modes have been updated.
                indi.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indi.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * GETs the group's info. columnType adds team_info_type only when non-null, and the callers
     * shown always pass null. A non-success code shows return_msg; a network error only logs and
     * dismisses the loading dialog, with no toast.
     */
    public void getMyTeamData(String columnType) {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();
        RequestParams params = new RequestParams(
                WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamGroupInfoVo"));
        params.addBodyParameter("group_id", "" + groupId);
        if (columnType != null) {
            params.addBodyParameter("team_info_type", columnType);
        }
        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        resoleTeamInfoData(obj);
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.printLog(ex.getMessage());
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String s) {
                return false;
            }
        });
    }

    /**
     * A missing "result" object returns without touching the model. optInt turns each absent flag
     * into 0, so a response without is_leader reads as 0; team_info is parsed by MyTeamInfo before
     * the header is rebuilt.
     */
    private void resoleTeamInfoData(JSONObject obj) {
        if (null != obj) {
            JSONObject result = obj.optJSONObject("result");
            if (null == result) {
                return;
            } else {
                indexModel.setIsLeader(result.optInt("is_leader"));
                indexModel.setIsMember(result.optInt("is_member"));
                indexModel.setApplyCount(result.optInt("apply_count"));
                indexModel.setTeamInfo(MyTeamInfo.getTeamInfoAsJson(result.optJSONObject("team_info")));
                initTeamInfo(indexModel.getTeamInfo());
            }
        }
    }

    /**
     * Null info leaves the header as it is. If is_leader is 0, the manager menu, joined label and
     * applications row are shown; otherwise, if is_member is 0, the member menu and joined label
     * are shown and the join row is hidden; otherwise the join row is shown and btnRight is made
     * invisible but still takes its space.
     */
    private void initTeamInfo(MyTeamInfo info) {
        if (null != info) {
            if (indexModel.getIsLeader() == 0) {
                btnRight_gl.setVisibility(View.VISIBLE);
                is_add_group.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.VISIBLE);
                // A positive apply_count, for example 3, shows the small white dot on the
                // applications entry; 0 hides it.
                if (indexModel.getApplyCount() > 0) {
                    // 有人申请需要显示小白点
                    ivWhiteCircle.setVisibility(View.VISIBLE);
                } else {
                    ivWhiteCircle.setVisibility(View.GONE);
                }

            } else if (indexModel.getIsMember() == 0) {
                btnRight.setVisibility(View.VISIBLE);
                is_add_group.setVisibility(View.VISIBLE);
                no_add_group.setVisibility(View.GONE);
            } else {
                no_add_group.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.INVISIBLE);
            }

            // 设置基础信息
            teamName.setText(info.getTeamName());
            // A team of 12 people shows as "12成员>".
            teamCount.setText(info.getTeamPeopleCount() + "成员>");
            // The image URL from team info is parsed and handed to the Fresco view, which loads
            // it.
            teamImg.setImageURI(Uri.parse(info.getTeamImgUrl()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the join request code trigger this extra refresh of the group info.
        if (requestCode == Constant.PYQ_JOIN_TEAM_GROUP) {
            getMyTeamData(null);
        }
    }

    /**
     * Collects the codes of the checked items in currentFragment.listItems into a JSON array. If
     * none are checked, a toast names the action from operateType. Otherwise it posts group_id,
     * operate_type, info_type and info_codes; with two checked items, info_codes is the text of a
     * two-element JSON array.
     */
    private void editInfo(String operateType, String infoType) {
        JSONArray array = new JSONArray();
        for (PyqHtListModel model : currentFragment.listItems) {
            if (model.isChecked()) {
                array.put(model.getCode());
            }
        }
        if (array.length() == 0) {
            showToast("1".equals(operateType) ? "请选择要置顶的项!" : "请选择要删除的项!",
                    Toast.LENGTH_SHORT);
        } else {
            setDialogTitle(CommonUtils.getStringResource(R.string.loading));
            showLoadingDialog();
            RequestParams params = new RequestParams(
                    WebUtils.getRequestUrl("api2/TeamGroupApi/TeamLeaderOperateInfo"));
            params.addBodyParameter("group_id", "" + groupId);
            params.addBodyParameter("operate_type", operateType);
            params.addBodyParameter("info_type", infoType);
            params.addBodyParameter("info_codes", array.toString());
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    JSONObject obj;
                    try {
                        obj = new JSONObject(result);
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            showToast(obj.optString("return_msg"),
                                    Toast.LENGTH_SHORT);
                            // The edit bar is hidden first, returning the fragment to mode 0, and
                            // then the fragment reloads its list so the topped or deleted items
                            // show.
                            hideEditLayout();
                            currentFragment.getData();
                        } else {
                            showToast(obj.optString("return_msg"),
                                    Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissLoadingDialog();
                    CommonUtils.printLog(ex.getMessage());
                    showToast(
                            CommonUtils
                                    .getStringResource(R.string.net_work_error),
                            Toast.LENGTH_SHORT);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Acts only when the bar is visible, so repeated calls from scroll callbacks do nothing; it
     * also returns currentFragment to mode 0.
     */
    private void hideEditLayout() {
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.startAnimation(mCommonUtils.getHideAnimation());
            editLayout.setVisibility(View.GONE);
            currentFragment.changUi(0);
        }
    }

    /**
     * Posts only group_id to apply for membership. Success shows the submit-success toast but does
     * not refresh the header; a non-success code shows return_msg and a network error shows a
     * toast.
     */
    private void joinGroup() {
        setDialogTitle(CommonUtils
                .getStringResource(R.string.loading_sign_up));
        showLoadingDialog();
        RequestParams params = new RequestParams(
                WebUtils.getRequestUrl("api2/TeamGroupApi/ApplyForGroup"));
        params.addBodyParameter("group_id", "" + groupId);
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(
                                CommonUtils
                                        .getStringResource(R.string.submit_success),
                                Toast.LENGTH_SHORT);
                    } else {
                        showToast(obj.optString("return_msg"),
                                Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error),
                        Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
