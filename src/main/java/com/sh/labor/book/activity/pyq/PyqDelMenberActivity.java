/*
 * Lets the user pick members of the group named by the group_id extra and delete them in one POST.
 * getMyGroupPeopleList fetches the member list, optionally filtered by a name entered with the
 * keyboard's search action. refreshUI hands that list to a PersonDelAdapter whose rows toggle each
 * member's checked flag. The delete button joins the checked members' uids with commas and, on
 * success, finishes the screen so the member detail screen that opened it reloads. Pull-to-refresh
 * reloads the unfiltered list, and load-more is switched off.
 */
package com.sh.labor.book.activity.pyq;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.pyq.PersonDelAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Binds the member-deletion layout; the activity is its own list-loading listener and search-key
 * listener.
 */
@ContentView(R.layout.activity_pyq_del_menber)
public class PyqDelMenberActivity extends BaseActivity implements XRecyclerView.LoadingListener ,TextView.OnEditorActionListener{

    @ViewInject(R.id._tv_back)
    private TextView _tv_back;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id.person_del_search_et)
    EditText searchEt;

    @ViewInject(R.id.tv_right)
    private TextView tv_right; //删除

    @ViewInject(R.id.recycler_list)
    XRecyclerView xRecyclerView;

    /**
     * The group whose members are listed and deleted, read from the launching intent.
     */
    String groupId = "";

    /**
     * Current member list, replaced by each load; its checked flags are the delete selection.
     */
    List<UserInfo> userInfoList;

    /**
     * Created on the first load and reused afterwards.
     */
    PersonDelAdapter delAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("group_id");
        // The text back button is shown and the icon hidden, so only _tv_back's click closes this
        // screen.
        _tv_back.setVisibility(View.VISIBLE);
        _iv_back.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(Color.parseColor("#ffffff"));
        tv_right.setText("删除");
        _tv_title.setText("删除成员");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);

        // Members come back in one response, so load-more is disabled and onLoadMore stays empty.
        xRecyclerView.setLoadingMoreEnabled(false);


        searchEt.setOnEditorActionListener(this);
        // null means no name filter.
        getMyGroupPeopleList(null);
    }

    @Event({R.id._tv_back,R.id.tv_right})
    private void click(View view){
        switch (view.getId()){

            case R.id._tv_back:
                finish();
                break;
            case R.id.tv_right:
                delTeamMember();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh drops any search filter used earlier, though the search box keeps its text.
        getMyGroupPeopleList(null);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 获取小组人员列表
     */
    private void getMyGroupPeopleList(String searchName){
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamGroupMenber"));
        params.addBodyParameter("group_id",groupId);
        // The filter parameter is sent only for non-empty text.
        if(!TextUtils.isEmpty(searchName))
        params.addBodyParameter("serach_membername",searchName);

        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false declines any cached copy, so xUtils goes on to the network and
                // onSuccess sees the fresh response.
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
                    // Malformed JSON is only logged, and the list stays as it was.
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
                // Replaces the list reference; refreshUI then gives this new list to the adapter.
                userInfoList = UserInfo.getMyGroupUserListAsJson(resultObj.optJSONArray("member_list")) ;

                refreshUI();

            }
        }
    }

    private void refreshUI() {
        // The adapter is built once with the click listener; later loads only swap its data.
        if(delAdapter == null) {
            delAdapter = new PersonDelAdapter(R.layout.person_del,userInfoList,new MyOnItemClickListener());
            xRecyclerView.setAdapter(delAdapter);
        }else
        delAdapter.setNewData(userInfoList);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action runs a query; returning false for other actions leaves them to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getMyGroupPeopleList(searchEt.getText().toString());
            handled = true;
        }
        return handled;

    }

    /**
     * 删除小组成员
     */
    private void delTeamMember(){
        // Nothing is sent unless at least one member is checked.
        if(TextUtils.isEmpty(getDelMemberId())){
            showToast("请选择要删除的小组成员!", Toast.LENGTH_SHORT);
            return;
        }
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_del));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/DeleteTeamMembers"));
        params.addBodyParameter("group_id",groupId);
        // Comma-separated uids of the checked members, for example "12,34".
        params.addBodyParameter("exit_memberids",getDelMemberId());

        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                       // Finishing returns to the detail screen, whose onActivityResult reloads
                       // the members.
                       finish();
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

    private void updateListData(){
        for(UserInfo user : userInfoList){
            if(user.isChecked()){
                userInfoList.remove(user);
            }
        }
        delAdapter.setNewData(userInfoList);
    }
    /**
     * Appends "uid," for each checked member and then strips the final comma. Example: uids 12 and
     * 34 checked give "12,34,", which is not digits-only, so "12,34" is returned; a single uid 7
     * gives "7," and returns "7". A null list also yields the empty string.
     */
    private String getDelMemberId(){
        StringBuilder stringBuilder = new StringBuilder("");
        if(userInfoList != null) {
            for(UserInfo user : userInfoList){
                if(user.isChecked()){
                    stringBuilder.append(user.getUid()+",");
                }
            }
        }
        // an empty selection is digits-only; otherwise the trailing comma is cut off
        return TextUtils.isDigitsOnly(stringBuilder.toString())? stringBuilder.toString() : stringBuilder.toString().substring(0,stringBuilder.toString().length()-1);
    }

    /**
     * Row click handler. The view's tag holds the row's position counted from 1, so index-1 is its
     * place in userInfoList; for example tag 1 toggles the first member.
     */
    private class MyOnItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            userInfoList.get(index-1).setChecked(!userInfoList.get(index-1).isChecked());
            // Re-submits the same list so the adapter redraws the changed check state.
            delAdapter.setNewData(userInfoList);
        }
    }
}
