/*
 * Shows the members of the group given by the group_id extra, with the leader in a header and at
 * the top of the list, and the member count in the title. getMyGroupPeopleList queries the server,
 * analyzeData separates the leader from member_list, and refreshUI fills the header, the title and
 * userInfoList. The edit button appears only when the is_leader extra equals 0 and opens
 * PyqDelMenberActivity for a result; returning from it reloads the full list. Pull-to-refresh
 * clears the search box and reloads without the loading dialog.
 */
package com.sh.labor.book.activity.pyq;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.PersonDetailAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Binds the member detail layout; the activity listens to its own list refresh and search-key
 * events.
 */
@ContentView(R.layout.activity_pyq_del_person_detail)
public class PyqDetailMemberActivity extends BaseActivity implements XRecyclerView.LoadingListener ,TextView.OnEditorActionListener{

    @ViewInject(R.id._tv_title)
    private TextView _tv_title; //标题

    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id.tv_right)
    private TextView tv_right; //编辑
    @ViewInject(R.id._tv_back)
    private TextView _tv_back;

    @ViewInject(R.id.user_detail_manage_layout)
    LinearLayout manageLayout;

    @ViewInject(R.id.user_detail_manage_head)
    SimpleDraweeView manageHead;

    @ViewInject(R.id.user_detail_manage_name)
    TextView manageName;



    @ViewInject(R.id.user_detail_search_et)
    EditText searchEt;

    @ViewInject(R.id.user_detail_recycler_list)
    XRecyclerView xRecyclerView;

    /**
     * The group being shown, which is also passed on to the delete screen.
     */
    String groupId = "";
    /**
     * Holds the is_leader extra, or -1 when it is absent.
     */
    int isLeader = 0;
    List<UserInfo> userInfoList;
    PersonDetailAdapter adapter;

    /**
     * Leader parsed from the last response, or null if the response had none.
     */
    UserInfo userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        userInfoList = new ArrayList<>();
        groupId = getIntent().getStringExtra("group_id");
        isLeader = getIntent().getIntExtra("is_leader",-1);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("编辑");
        tv_right.setTextColor(Color.parseColor("#ffffff"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);

        xRecyclerView.setLoadingMoreEnabled(false);

        searchEt.setOnEditorActionListener(this);

        // The adapter starts with the empty userInfoList; refreshUI refills that list and then
        // calls setNewData.
        adapter = new PersonDetailAdapter(R.layout.person_details,userInfoList,0);
        xRecyclerView.setAdapter(adapter);

        // Only the value 0 shows the edit button; any other value, including the default -1, hides
        // it.
        if(isLeader == 0){
            tv_right.setVisibility(View.VISIBLE);
        }else{
            tv_right.setVisibility(View.GONE);
        }
        // An empty string and null both mean no filter, since the query checks with
        // TextUtils.isEmpty.
        getMyGroupPeopleList("");
    }

    @Event({R.id._iv_back,R.id.tv_right})
    private void click(View view){
        switch (view.getId()){

            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_right:
                    Intent intent = new Intent(PyqDetailMemberActivity.this,PyqDelMenberActivity.class);
                    intent.putExtra("group_id",groupId);
                // This request code is what onActivityResult checks before reloading after a
                // deletion.
                startActivityForResult(intent,Constant.PYQ_DELETE_GROUP_PERSON);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the search makes the reload unfiltered, so the leader is placed at the top
        // again.
        searchEt.setText("");
        CommonUtils.closeKeybord(searchEt,mContext);
        isRefresh = true;
        getMyGroupPeopleList(null);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * True once a pull-to-refresh has started a load, so getMyGroupPeopleList skips the dialog; a
     * search or a return from the delete screen sets it back to false.
     */
    boolean isRefresh = false;
    /**
     * 获取小组人员列表
     */
    private void getMyGroupPeopleList(String searchName){
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if(!isRefresh) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamGroupMenber"));
        params.addBodyParameter("group_id",groupId);
        if(!TextUtils.isEmpty(searchName))
            params.addBodyParameter("serach_membername",searchName);

        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Declines cached copies, so the request goes on to the network.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                xRecyclerView.refreshComplete();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        analyzeData(obj);
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                xRecyclerView.refreshComplete();
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void analyzeData(JSONObject obj) {
        if (null != obj) {
            JSONObject resultObj = obj.optJSONObject("result");
            if (null != resultObj) {
                // The leader arrives separately from member_list, and either may be missing.
                userManager = UserInfo.getMyGroupUserAsJson(resultObj.optJSONObject("leader_memberinfo"));
                List<UserInfo> memberList = UserInfo.getMyGroupUserListAsJson(resultObj.optJSONArray("member_list"));
                refreshUI(memberList);

            }
        }
    }

    /**
     * Updates the leader header, the title count and the list. Example: a leader plus five members
     * with an empty search box gives six rows and the title 小组成员(6); with search text the leader
     * is not inserted, so five matches give 小组成员(5).
     */
    private void refreshUI(List<UserInfo> memberList) {
        if(userManager != null) {
            manageHead.setImageURI(userManager.getHeadImgUrl());
            manageName.setText(userManager.getUserName());
        }
        // With no member list, the count is 1 if a leader was parsed, else 0.
        if(memberList == null){ //无成员
            if(userManager != null) {
                _tv_title.setText("小组成员(1)");
            }else{
                _tv_title.setText("小组成员(0)");
            }
            setEmpty(adapter);
        }else{
            // The list contents are replaced by this response's members before the leader is
            // considered.
            userInfoList.clear();
            userInfoList.addAll(memberList);
            if(userManager == null){//有成员 无管理员
                _tv_title.setText("小组成员("+userInfoList.size()+")");
            }else {
                // The leader is prepended only when the search box is empty, so search results
                // list the matching members alone.
                if(TextUtils.isEmpty(searchEt.getText().toString()))
                userInfoList.add(0,userManager);
                _tv_title.setText("小组成员(" + userInfoList.size() + ")");
            }
            adapter.setNewData(userInfoList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the delete screen for any result code, including backing out, and shows
        // the dialog again.
        if(requestCode == Constant.PYQ_DELETE_GROUP_PERSON){
            isRefresh = false;
            getMyGroupPeopleList(null);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // A search shows the dialog and sends the typed text as the filter; other IME actions
        // return false and are left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            isRefresh = false;
            getMyGroupPeopleList(searchEt.getText().toString());
            handled = true;
        }
        return handled;
    }
}
