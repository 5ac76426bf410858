/*
 * Searches groups by the text in searchEt and shows the results as inflated rows in containerLl,
 * ten per request. A search starts from the keyboard search action or pull-to-refresh, both on
 * page 1, or from load-more on the current page. All three go through getSearchGroup, whose
 * success path passes the JSON to analyzeData. analyzeData collects results in allDataList,
 * redraws every row and advances page only after a full page. isRefresh decides whether the
 * blocking loading dialog appears.
 */
package com.sh.labor.book.activity.pyq;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.pyq.PyqGroupModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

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
 * 搜索团队
 */
@ContentView(R.layout.activity_pyq_search_team)
public class PyqSearchTeamActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @ViewInject(R.id.pyq_search_container)
    LinearLayout containerLl;
    @ViewInject(R.id.pyq_search_team_et)
    EditText searchEt;
    @ViewInject(R.id.pyq_search_svf)
    ScrollViewFinal svf;
    @ViewInject(R.id.pyq_search_ptr)
    PtrClassicFrameLayout ptrLayout;
    /**
     * True after a pull-to-refresh, which hides the loading dialog; the keyboard search sets it
     * back to false.
     */
    boolean isRefresh = false;
    /**
     * Every row loaded for the current query; page 1 clears it and each response redraws all of
     * it.
     */
    List<PyqGroupModel> allDataList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        searchEt.setOnEditorActionListener(this);
        allDataList = new ArrayList<>();
        ptrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With empty text no request is sent, so the refresh indicator is completed at
                // once.
                if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                    page = 1;
                    isRefresh = true;
                    getSearchGroup();
                } else {
                    // nothing to search, stop the refresh indicator
                    ptrLayout.onRefreshComplete();
                }
            }
        });
        svf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // With empty text, load-more sends no request.
                if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                    getSearchGroup();
                }
            }
        });
    }

    @Event(R.id.pyq_search_team_cancel_tv)
    private void click(View v) {
        switch (v.getId()) {
            case R.id.pyq_search_team_cancel_tv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Empty text shows a prompt toast and sends nothing; otherwise the request asks for page as it
     * stands.
     */
    private void getSearchGroup() {
        if (TextUtils.isEmpty(searchEt.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.pyq_search_text), Toast.LENGTH_SHORT);
        } else {
            setDialogTitle(CommonUtils.getStringResource(R.string.loading));
            if (!isRefresh)
                showLoadingDialog();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QuerySearchList"));
            params.addBodyParameter("title", searchEt.getText().toString());
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("page_size", "10");
            // This GET is made without cache, so each response reflects the server's current list.
            WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    // page is still the requested value here because analyzeData advances it
                    // later. Page 1 ends the pull indicator and later pages end load-more.
                    if (1 == page) {
                        ptrLayout.onRefreshComplete();
                    } else {
                        svf.onLoadMoreComplete();
                    }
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
                    showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
                    CommonUtils.printLog(ex.getMessage());
                    dismissLoadingDialog();
                    if (1 == page) {
                        ptrLayout.onRefreshComplete();
                    } else {
                        svf.onLoadMoreComplete();
                    }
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
     * An empty or missing team_list clears the rows on page 1 and switches load-more off.
     * Otherwise every row is rebuilt from allDataList, so after page 3 of full pages 30 rows are
     * inflated again.
     */
    private void analyzeData(JSONObject obj) {
        if (obj == null)
            return;
        JSONObject result = obj.optJSONObject("result");
        if (result != null) {
            List<PyqGroupModel> list = PyqGroupModel.getSearchListAsJson(result.optJSONArray("team_list"));
            if (list != null && list.size() > 0) {
                if (1 == page) {
                    allDataList.clear();
                    allDataList.addAll(list);
                } else {
                    allDataList.addAll(list);
                }
                containerLl.removeAllViews();
                for (int i = 0; i < allDataList.size(); i++) {
                    final PyqGroupModel info = allDataList.get(i);
                    // A new row is inflated for every entry on each response, not only for the
                    // newly added ones.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.pyq_index_hot_item_include, null);
                    ((SimpleDraweeView) view.findViewById(R.id.pyq_index_hot_item_include_img)).setImageURI(info.getGroupImgUrl());
                    ((TextView) view.findViewById(R.id.pyq_index_hot_item_include_name)).setText(info.getGroupName());
                    ((TextView) view.findViewById(R.id.pyq_index_hot_item_include_desc)).setText(info.getGroupDesc());
                    // isJoin 0 gives the join style and 1 the joined style; any other value keeps
                    // the layout's default look.
                    if (info.getIsJoin() == 0) {
                        view.findViewById(R.id.pyq_index_hot_item_include_join).setBackgroundResource(R.drawable.pyq_index_join_btn_bg);
                        ((TextView) view.findViewById(R.id.pyq_index_hot_item_include_join)).setTextColor(Color.parseColor("#f6a033"));
                        ((TextView) view.findViewById(R.id.pyq_index_hot_item_include_join)).setText("加入");
                    } else if (1 == info.getIsJoin()) {
                        view.findViewById(R.id.pyq_index_hot_item_include_join).setBackgroundResource(R.drawable.pyq_index_joined_btn_bg);
                        ((TextView) view.findViewById(R.id.pyq_index_hot_item_include_join)).setTextColor(Color.parseColor("#cccccc"));
                        ((TextView) view.findViewById(R.id.pyq_index_hot_item_include_join)).setText("已加入");
                    }
                    // The group id is stored as an Integer tag, and the click handler unboxes it
                    // to open PyqMyGroupActivity.
                    view.setTag(Integer.valueOf(info.getGroupId()));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PyqMyGroupActivity.start(mContext, (int) v.getTag());
                        }
                    });
                    // Search rows always hide the hot marker that this shared row layout contains.
                    view.findViewById(R.id.pyq_index_hot_item_include_hot).setVisibility(View.GONE);
                    containerLl.addView(view);
                }
                // For example, 10 results on page 1 move page to 2 with load-more on, while 7
                // results keep page at 1 and turn load-more off.
                if (10 != list.size()) {
                    svf.setHasLoadMore(false);
                } else {
                    page++;
                    svf.setHasLoadMore(true);
                }
            } else {
                // An empty later page keeps the rows already shown and only stops load-more.
                if (1 == page) {
                    allDataList.clear();
                    containerLl.removeAllViews();
                }
                svf.setHasLoadMore(false);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key starts a query from page 1. Returning false for other actions leaves
        // them to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            page = 1;
            isRefresh = false;
            getSearchGroup();
            return true;
        }
        return false;
    }
}
