/*
 * Lets a logged-in user post a question with a chosen category, and shows a list of hot questions.
 * On each resume it fetches the hot list from the server, rebuilds the list adapter, then applies
 * any category code left on the application object. The label tv_lx carries the category name as
 * its text and the category code as its tag; either initLybType or the popup picker sets them, and
 * doSaveQuestion sends the tag as "type". Posting needs a non-empty label and content and a true
 * checkLogin(), and on success clears the form and opens LyFkActivity.
 */
package com.sh.labor.book.fragment.index.lyb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.lyb.LyFkActivity;
import com.sh.labor.book.activity.lyb.LybMyQuestionActivity;
import com.sh.labor.book.activity.lyb.MyQuestionDetailsActivity;
import com.sh.labor.book.adapter.ListOnlyTextAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.model.my.MyQuestionModel;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.OperatePopupWindow;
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

/**
 * Description:在线留言
 */

@ContentView(R.layout.fragment_online_ly)
public class OnlineLyFragment extends BaseFragment {
    /**
     * Hot question list; refresh and load-more are both turned off in onViewCreated, so it only
     * shows what one request returns.
     */
    @ViewInject(R.id.lv_news)
    private XRecyclerView xRecyclerView;

    /**
     * Category label: its text is the visible name and its tag is the category code read when
     * posting.
     */
    @ViewInject(R.id.tv_lx)
    private TextView tv_lx;

    @ViewInject(R.id.et_wt)
    private EditText et_wt;

    @ViewInject(R.id.my_question)
    private TextView my_question;

    @ViewInject(R.id.container_layout)
    private LinearLayout containerLayout;

    /**
     * Replaced by a fresh list on every successful hot-list response, and null until the first one
     * arrives.
     */
    private List<MyQuestionModel> questionModels = null;
    /**
     * Choices for the category popup, in display order; the resId set on each is the code sent to
     * the server, so "其他" is shown last but sends 0.
     */
    private List<UtilityItem> itemList = new ArrayList<>();//问题类型
    /**
     * Kept as a field so the item listener created along with it can dismiss it after a pick.
     */
    private OperatePopupWindow pop;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled in onCreate, so the list is built once per fragment instance and not each time
        // the view is recreated.
        itemList.add(new UtilityItem("法律维权咨询").setResId(1));
        itemList.add(new UtilityItem("民生政策咨询").setResId(2));
        itemList.add(new UtilityItem("互助保障咨询").setResId(3));
        itemList.add(new UtilityItem("入会申请咨询").setResId(4));
        itemList.add(new UtilityItem("办卡申请咨询").setResId(5));
        itemList.add(new UtilityItem("文体活动咨询").setResId(6));
        itemList.add(new UtilityItem("卡卡活动咨询").setResId(7));
        itemList.add(new UtilityItem("工社活动咨询").setResId(8));
        itemList.add(new UtilityItem("其他").setResId(0));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);
    }

    //热点问题列表
    private void initView() {
        // A new adapter is made on every successful fetch and bound to the list just parsed; rows
        // pass their MyQuestionModel to the click listener through the view tag.
        ListOnlyTextAdapter listAdapter = new ListOnlyTextAdapter(R.layout.online_ly_item, questionModels);
        listAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view's tag holds its model, which is passed whole to the details screen
                // under "questionModel".
                MyQuestionModel myQuestionModel = (MyQuestionModel) v.getTag();
                Intent mIntent = new Intent(getActivity(), MyQuestionDetailsActivity.class);
                mIntent.putExtra("questionModel", myQuestionModel);
                getActivity().startActivity(mIntent);
            }
        });
        xRecyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the details or my-questions screens reloads the
        // hot list.
        getHotQuestion();
        initLybType();
    }

    /**
     * Applies a category code stored on the application object: the tag gets the code string and
     * the label gets the matching name, e.g. "3" shows "互助保障咨询". A code outside "0" to "8" still
     * sets the tag but leaves the label unchanged.
     */
    private void initLybType() {
        if (!TextUtils.isEmpty(SgsApplication.getsInstance().getLybType())) {
            tv_lx.setTag(SgsApplication.getsInstance().getLybType());
            switch (SgsApplication.getContext().getLybType()) {
                case "0":
                    tv_lx.setText("其他");
                    break;
                case "1":
                    tv_lx.setText("法律维权咨询");
                    break;
                case "2":
                    tv_lx.setText("民生政策咨询");
                    break;
                case "3":
                    tv_lx.setText("互助保障咨询");
                    break;
                case "4":
                    tv_lx.setText("入会申请咨询");
                    break;
                case "5":
                    tv_lx.setText("办卡申请咨询");
                    break;
                case "6":
                    tv_lx.setText("文体活动咨询");
                    break;
                case "7":
                    tv_lx.setText("卡卡活动咨询");
                    break;
                case "8":
                    tv_lx.setText("工社活动咨询");
                    break;
            }
            // The stored code is cleared once it is applied, so a later resume keeps whatever the
            // user picked instead of reapplying it.
            SgsApplication.getsInstance().setLybType("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Bound to three views through the xUtils event annotation; the view id picks the action.
     */
    @Event({R.id.ll, R.id.tv_post, R.id.my_question})
    private void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.ll:
                //问题类型选项
                pop = new OperatePopupWindow(getActivity(), "请选择问题类型", itemList, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes itemList directly, so the popup rows must follow the
                        // list's order; the tag becomes the Integer resId, which the post turns
                        // into text.
                        UtilityItem item = itemList.get(position);
                        tv_lx.setText(item.getText());
                        tv_lx.setTag(item.getResId());
                        pop.dismiss();
                    }
                });
                // Anchored to containerLayout at the bottom, centred horizontally, with no offset.
                pop.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();
                break;
            case R.id.tv_post:
                doSaveQuestion();
                break;
            case R.id.my_question:
                // The user's own questions open only when checkLogin() returns true.
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), LybMyQuestionActivity.class));
                }
                break;
        }
    }

    public void getHotQuestion() {
        // Uses the no-cache GET, so each call reads the current list from the server.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MessageBoardApi/QueryHotQuestionList"));
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                questionModels = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(result);
                    // Rows are parsed only when return_code equals WebUtils.SUCCESS_ID; otherwise
                    // the server's return_msg is toasted and the list on screen stays as it was.
                    if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                        JSONArray array = object.getJSONObject("result").getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            questionModels.add(MyQuestionModel.getQuestion(array.getJSONObject(i)));
                        }
                        initView();
                    } else {
                        showToast(object.getString("return_msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; initView is not reached, so the list on
                    // screen is unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //提交问题
    public void doSaveQuestion() {
        // Nothing is validated or sent unless checkLogin() returns true.
        if (checkLogin()) {//已经登陆
            String typeStr = tv_lx.getText().toString();
            String contentStr = et_wt.getText().toString();
            // Validation checks the label text, not the tag, so the label is what shows that a
            // category was picked.
            if (TextUtils.isEmpty(typeStr)) {
                showToast("请选择问题类型");
            } else if (TextUtils.isEmpty(contentStr)) {
                showToast("请填写问题内容");
            } else {
                RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MessageBoardApi/OnlineMessage"));
                // The tag is turned into a string by concatenation, so an Integer 4 from the
                // picker and a String "4" from initLybType both send "4".
                params.addBodyParameter("type", tv_lx.getTag() + "");
                params.addBodyParameter("content", contentStr);
                loadingDialog.setTitleText("网络请求中...");
                showLoadingDialog();
                WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Dismissed before parsing so the dialog closes even when the body is
                            // not valid JSON.
                            dismissLoadingDialog();
                            JSONObject object = new JSONObject(result);
                            if (WebUtils.SUCCESS_ID == object.getInt("return_code")) {
                                // Clearing the label means the next post is refused until a
                                // category is picked again, even though the old tag is still set.
                                tv_lx.setText("");
                                et_wt.setText("");
                                startActivity(new Intent(getActivity(), LyFkActivity.class));
                            } else {
                                showToast(object.getString("return_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The dialog is closed here too, since onSuccess does not run for a failed
                        // request.
                        dismissLoadingDialog();
                        showToast("网络异常");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }

    }

}
