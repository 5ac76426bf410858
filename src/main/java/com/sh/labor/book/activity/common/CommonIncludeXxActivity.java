/*
 * Lists the comments on one member application, which is passed in as a serialized MySqListModel,
 * ten per page, and lets the user like or unlike a comment. getList posts the application type,
 * code and current page; on success resoleData fills msList, and page is incremented afterwards.
 * Refresh resets page to 1, while load-more simply calls getList again. A like tap goes through
 * ZanOnClickListener to getZanCount, which stores the tapped TextView in the tv field and updates
 * its count and icon from the response code. Both requests show the loading dialog and dismiss it
 * in their success and error paths.
 */
package com.sh.labor.book.activity.common;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.my.MySqPlAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.my.MySqCommomListModel;
import com.sh.labor.book.model.my.MySqListModel;
import com.sh.labor.book.model.my.WorkFlowList;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.good.GoodView;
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

/***
 *    我的申请评论
 */
@ContentView(R.layout.activity_include_xx_common)
public class CommonIncludeXxActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @ViewInject(R.id._tv_title)
    TextView title;
    List<WorkFlowList> list = new ArrayList<>();
    @ViewInject(R.id.recycler_list)
    XRecyclerView clv;
    /**
     * The next page to request. It starts at 1 in initData and rises by one after each successful
     * list response.
     */
    private int page;
    MySqListModel lists = new MySqListModel();
    MySqPlAdapter listAdapter;
    List<MySqCommomListModel> msList = new ArrayList<>();//评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    GoodView mGoodView;

    @Override
    public void initData() {
        mGoodView = new GoodView(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        clv.setLayoutManager(linearLayoutManager);
        // The "list" extra supplies the application type and code used by both requests, and
        // "target_type" fills type for the like request.
        lists = (MySqListModel) getIntent().getSerializableExtra("list");
        type = getIntent().getStringExtra("target_type");
        list = lists.getList();
        title.setText("评论");
        page = 1;
        getList();
        clv.setLoadingListener((XRecyclerView.LoadingListener) CommonIncludeXxActivity.this);
    }


    private void getList() {
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MemberApi/QueryMemberApplicationCommentList"));
        params.addBodyParameter("application_type", lists.getApplication_type() + "");
        params.addBodyParameter("application_code", lists.getMember_application_code());
        params.addBodyParameter("page", page + "");
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    int repurn_code = obj.optInt("return_code");
                    // Only the success code triggers parsing and the page increment. Any other
                    // code shows the server message and leaves page unchanged, so the next
                    // load-more asks for the same page again.
                    if (WebUtils.SUCCESS_ID == repurn_code) {
                        resoleData(new JSONObject(result));
                        // Incremented after resoleData so that resoleData still sees the page just
                        // fetched. For example, the first call parses with page 1, which clears
                        // msList, and then page becomes 2 for load-more.
                        ++page;
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These run on the success path even when parsing throws a JSONException, so the
                // refresh or load-more spinner is stopped.
                clv.refreshComplete();
                clv.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                // The error path also stops both spinners and shows the generic network error
                // string; page stays as it was.
                clv.refreshComplete();
                clv.loadMoreComplete();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void resoleData(JSONObject jsonObject) {
        // Only the first page discards earlier rows; later pages append to msList.
        if (page == 1) {
            msList.clear();
        }
        try {
            JSONArray objj = jsonObject.getJSONArray("application_comment_list");
            // A batch of fewer than 10 comments is treated as the last page and turns load-more
            // off; a full batch of 10 keeps it on.
            if (objj.length() < 10) {
                clv.setLoadingMoreEnabled(false);
            } else {
                clv.setLoadingMoreEnabled(true);
            }
            for (int i = 0; i < objj.length(); i++) {
                JSONObject object = objj.getJSONObject(i);
                msList.add(MySqCommomListModel.getMySqPlList(object));
            }
            // The adapter is created on the first successful response and bound to msList; later
            // responses pass the same list back through setNewData.
            if (listAdapter == null) {
                listAdapter = new MySqPlAdapter(R.layout.common_pl_xx_two, msList, new ZanOnClickListener());
                clv.setAdapter(listAdapter);
            } else {
                listAdapter.setNewData(msList);
            }
            // The empty view is shown only when the first page comes back with no comments at all.
            if (1 == page && msList.size() == 0) {
                setEmpty(listAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Event(value = {R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore() {
        getList();
    }

    MySqCommomListModel selectModel = new MySqCommomListModel();
    /**
     * Read from the "target_type" extra in initData and sent with every like request.
     */
    String type = "";

    /**
     * 修改点赞数量
     */
    private void getZanCount(MySqCommomListModel item, final TextView tvv) {
        // Stores the tapped view in the tv field, which the response handler below reads to change
        // the count and icon.
        tv = tvv;
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MemberApi/PostMemberApplicationCommentLike"));
        params.addBodyParameter("code", item.getApplication_code());
        params.addBodyParameter("target_type", type);
        params.addBodyParameter("application_type", lists.getApplication_type() + "");
        showLoadingDialog();
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Return code "2009" shows the red floating text, raises the displayed count
                    // by one (for example "4" becomes "5") and sets the gray icon. "2010" does the
                    // reverse: it lowers the count by one and sets the other icon. Any other code
                    // shows the server message.
                    if ("2009".equals(obj.getString("return_code"))) {
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jia), Color.RED, 20);
                        mGoodView.show(tv);
                        Drawable drawable = CommonUtils.getResDrawable(R.mipmap.pyq_zan_gray);
                        tv.setText(Integer.parseInt(tv.getText().toString()) + 1 + "");
                        tv.setCompoundDrawables(drawable, null, null, null);
                    } else if ("2010".equals(obj.getString("return_code"))) {
                        mGoodView.setTextInfo(CommonUtils.getStringResource(R.string.zan_jian), Color.parseColor("#999999"), 20);
                        mGoodView.show(tv);
                        Drawable drawable = CommonUtils.getResDrawable(R.mipmap.pyq_zan);
                        tv.setText(Integer.parseInt(tv.getText().toString()) - 1 + "");
                        tv.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        showToast(obj.optString("return_msg"), 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the count and icon are left unchanged.
                showToast("网络异常，请重试!", 1);
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    TextView tv;

    private class ZanOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The like view's tag is the comment model, and its application code identifies which
            // comment is liked.
            selectModel = (MySqCommomListModel) v.getTag();
            getZanCount(selectModel, (TextView) v);
        }
    }

}
