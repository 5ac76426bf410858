/*
 * Publishes a survey to a group in two stages. The first send posts the title, content, question
 * type, visibility and any picked images to CreateTeamVote, and stores the returned code in
 * dcCode. That code unlocks adding questions through FbDzAddResultActivity. Each successful return
 * from that screen reloads the question list by code and sets fbSuccess, so the next successful
 * send posts again with vote_code and closes this screen. onActivityResult routes the picker,
 * visibility and question results by request code. Sending also requires the agreement checkbox to
 * be ticked.
 */
package com.sh.labor.book.activity.pyq.fb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.pyq.FbDcResultListAdapter;
import com.sh.labor.book.adapter.pyq.PyqFbImgAdapter;
import com.sh.labor.book.adapter.skt.SktGridRecyclerItemDecoration;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.model.pyq.FbDcAddResultModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.ProvinceBean;
import com.sh.labor.book.utils.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布调查
 */
@ContentView(R.layout.activity_fb_dz)
public class FbDzActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    TextView title;
    @ViewInject(R.id.fb_dz_title)
    EditText dcTitle;
    @ViewInject(R.id.fb_dz_type)//类型
    TextView typeTv;
    @ViewInject(R.id.fb_dz_content)
    EditText dcContent;
    @ViewInject(R.id.fb_dz_is_open_tv)
    TextView isOpenTv;
    @ViewInject(R.id.pyq_fb_recycler)
    RecyclerView fbHdRecycler;
    @ViewInject(R.id.fb_dz_btn_add)//添加题目
    Button addBtn;
    @ViewInject(R.id.fb_dz_result_list_recycler)//结果列表
    RecyclerView dcResultListRecycler;
    @ViewInject(R.id.pyq_create_team_check)
    CheckBox cb;

    /**
     * The last entry is always the add-picture tile, which has an empty path and a drawable.
     * Picked images are placed before it.
     */
    List<UtilityItem> items;
    PyqFbImgAdapter adapter;
    /**
     * Replaced entirely by each query. The question click listener indexes into it by adapter
     * position.
     */
    List<FbDcAddResultModel> resultList;//全部结果列表
    FbDcResultListAdapter resultListAdapter;

    /**
     * Takes the "type" extra returned by FbThemeIsOpenActivity and is sent as public_type.
     */
    int isOpenType = 0;//是否公开 默认0
    ArrayList<ProvinceBean> typeList;
    OptionsPickerView typePickerView;

    /**
     * Equal to the index chosen in typePickerView (0 single-choice, 1 multiple-choice) and sent as
     * vote_type.
     */
    int subjectType = 0;//题目类型 0:单选 1:多选 默认0
    /**
     * Holds the paths in the order the picker returned them. Only these paths are uploaded, never
     * the grid's UtilityItems.
     */
    List<String> selectImgPath;
    /**
     * Stays null until the first successful publish. Adding questions and querying the question
     * list both depend on it.
     */
    String dcCode;
    String groupId;

    /**
     * Set once a question has been saved. A successful publish after that closes the screen
     * instead of staying open.
     */
    boolean fbSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("group_id");
        initView();
    }

    private void initView() {
        title.setText("调查");
        /**图片列表**/
        items = new ArrayList<>();
        // Seeds the grid with only the add tile, so position 0 opens the picker before any image
        // is chosen.
        items.add(new UtilityItem("", R.mipmap.pyq_fb_img_));
        adapter = new PyqFbImgAdapter(R.layout.pyq_fb_img_item, items);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        fbHdRecycler.setLayoutManager(gridLayoutManager);
        fbHdRecycler.setNestedScrollingEnabled(false);
        // The span of 4 matches the GridLayoutManager. The 5dp spacing is converted to pixels for
        // the current screen density.
        fbHdRecycler.addItemDecoration(new SktGridRecyclerItemDecoration(4, CommonUtils.dip2px(this, 5), true));
        fbHdRecycler.setAdapter(adapter);
        fbHdRecycler.addOnItemTouchListener(new MyOnItemClickListener());
        /**图片列表**/

        typeList = new ArrayList<>();
        typeList.add(new ProvinceBean("单选题"));
        typeList.add(new ProvinceBean("多选题"));

        typePickerView = CommonUtils.getCommonPickerView(mContext, typeList);
        typePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The selected index serves both as the position in typeList for the label and as
                // the value stored in subjectType.
                typeTv.setText(typeList.get(options1).getPickerViewText());
                subjectType = options1;
            }
        });

        LinearLayoutManager resultManager = new LinearLayoutManager(mContext);
        resultManager.setOrientation(LinearLayoutManager.VERTICAL);
        dcResultListRecycler.setLayoutManager(resultManager);
        // No adapter is set here. refreshUI creates one when the first non-empty question list
        // arrives.
        dcResultListRecycler.addOnItemTouchListener(new MyDcResultOnItemClickListener());
    }

    @Override
    public void initData() {

    }

    @Event({R.id.fb_dz_type, R.id.fb_dz_is_open_rl, R.id.fb_dz_btn_add, R.id.pyq_create_team_xy_tv, R.id.fb_title_cancel, R.id.fb_title_send})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.fb_dz_type://类型
                CommonUtils.closeKeybord(dcTitle, mContext);
                CommonUtils.closeKeybord(dcContent, mContext);
                typePickerView.show();
                break;
            case R.id.fb_dz_is_open_rl://是否公开范围
                startActivityForResult(new Intent(mContext, FbThemeIsOpenActivity.class), Constant.REQUEST_SELECT_IS_OPEN);
                break;
            case R.id.fb_dz_btn_add://添加题目
                // Questions belong to a published survey, so without a code the user is only asked
                // to publish first.
                if (TextUtils.isEmpty(dcCode)) {
                    showToast("请先发布调查!", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(mContext, FbDzAddResultActivity.class);
                    intent.putExtra("code", dcCode);
                    intent.putExtra("group_id", groupId);
                    startActivityForResult(intent, Constant.PYQ_FB_DC_ADD_RESULT);
                }
                break;
            case R.id.pyq_create_team_xy_tv://协议
                startActivity(new Intent(mContext, PyqGroupCreateNoticeActivity.class));
                break;
            case R.id.fb_title_cancel:
                finish();
                break;
            case R.id.fb_title_send:
                // The survey is sent only when the agreement checkbox is ticked. Otherwise a toast
                // reminds the user.
                if (cb.isChecked()) {
                    createDc();
                } else {
                    showToast("请先遵守朋友圈协议!", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private class MyOnItemClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the last tile, the add tile, opens the picker. Tapping an already picked image
            // does nothing.
            if (position == items.size() - 1) {
                startActivityForResult(BGAPhotoPickerActivity.newIntent(mContext, new File(Constant.IMG_PARENT_PATH), 6, null, false), Constant.PYQ_SELECT_LIST_PIC);
            }
        }
    }

    private class MyDcResultOnItemClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the question editor with the chosen existing question, plus the survey code
            // and group id, under the same request code as adding a question.
            FbDcAddResultModel dcResult = resultList.get(position);
            Intent intent = new Intent(mContext, FbDzAddResultActivity.class);
            intent.putExtra("result", dcResult);
            intent.putExtra("code", dcCode);
            intent.putExtra("group_id", groupId);
            startActivityForResult(intent, Constant.PYQ_FB_DC_ADD_RESULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch does not check resultCode. A null intent, as on cancel, leaves the previous
        // choice, and a missing "type" extra falls back to 0.
        if (requestCode == Constant.REQUEST_SELECT_IS_OPEN) {
            if (data != null) {
                isOpenTv.setText(data.getStringExtra("data"));
                isOpenType = data.getIntExtra("type", 0);
            }
        } else if (requestCode == Constant.PYQ_SELECT_LIST_PIC && resultCode == RESULT_OK) {
            if (data != null) {
                // The list is rebuilt from scratch. Each path is inserted at index 0, which
                // reverses the order: picking [a, b, c] gives [c, b, a, add tile].
                items.clear();
                selectImgPath = BGAPhotoPickerActivity.getSelectedImages(data);
                for (String s : BGAPhotoPickerActivity.getSelectedImages(data)) {
                    items.add(0, new UtilityItem(s));
                }
                items.add(new UtilityItem("", R.mipmap.pyq_fb_img_));
                adapter.setNewData(items);
            }
        } else if (requestCode == Constant.PYQ_FB_DC_ADD_RESULT && resultCode == RESULT_OK) {
            // Reloads the list from the server rather than using data from the returned intent,
            // then arms fbSuccess for the next send.
            queryDcResultList();
            fbSuccess = true;
        }
    }

    /**
     * 发布调查
     **/
    private void createDc() {
        // Title is checked first, then content. TextUtils.isEmpty tests only length, so text made
        // only of spaces passes.
        if (TextUtils.isEmpty(dcTitle.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.title_is_null), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(dcContent.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.content_is_null), Toast.LENGTH_SHORT);
        } else {
            setDialogTitle(CommonUtils.getStringResource(R.string.loading_create_dc));
            showLoadingDialog();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/CreateTeamVote"));
            params.addBodyParameter("vote_title", dcTitle.getText().toString());
            params.addBodyParameter("vote_content", dcContent.getText().toString());
            params.addBodyParameter("vote_type", subjectType + "");
            params.addBodyParameter("public_type", isOpenType + "");
            params.addBodyParameter("group_id", groupId);
            // Included only on later sends, after the first successful publish has stored the
            // code.
            if (!TextUtils.isEmpty(dcCode)) {
                params.addBodyParameter("vote_code", dcCode);
            }
            if (selectImgPath != null && selectImgPath.size() > 0) {
                // Each part is named "file" plus its index in selectImgPath. Missing files are
                // skipped without shifting later indexes, so paths [x, y, z] with y gone upload as
                // file0 and file2.
                for (int i = 0; i < selectImgPath.size(); i++) {
                    File f = new File(selectImgPath.get(i));
                    if (f.exists()) {
                        params.addBodyParameter("file" + i, f);
                    }
                }
            }
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            showToast(CommonUtils.getStringResource(R.string.fb_dc_success), Toast.LENGTH_SHORT);//发布成功
                            // The code is stored before the fbSuccess check. A first publish
                            // therefore leaves the screen open with adding questions unlocked.
                            resoleDcData(obj);
                            if (fbSuccess) {
                                finish();
                            }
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
                    showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
                    dismissLoadingDialog();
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

    private void resoleDcData(JSONObject obj) {
        if (obj != null) {
            JSONObject result = obj.optJSONObject("result");
            if (result != null) {
                // optString returns an empty string when "code" is absent, which keeps the
                // add-question button blocked.
                dcCode = result.optString("code");
            }
        }
    }

    private void queryDcResultList() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/TeamVodeDetailByCode"));
        params.addBodyParameter("vote_code", dcCode);
        params.addBodyParameter("group_id", groupId);
        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        resoleResultListData(obj);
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
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // Returning false rejects the cached copy, so the list shown comes from the
                // network reply.
                return false;
            }
        });
    }

    private void resoleResultListData(JSONObject obj) {
        if (obj != null) {
            JSONObject result = obj.optJSONObject("result");
            if (result != null) {
                // The whole list is replaced with the parsed "vote_detail_list". When that array
                // is absent, the result depends on getResultListAsJson.
                resultList = FbDcAddResultModel.getResultListAsJson(result.optJSONArray("vote_detail_list"));
                refreshUI(resultList);
            }
        }
    }

    private void refreshUI(List<FbDcAddResultModel> list) {
        // A null or empty list clears any rows already shown.
        if (list != null && list.size() != 0) {
            // The adapter is created only once, on the first non-empty list. Later lists are
            // passed to setNewData on the same adapter.
            if (resultListAdapter == null) {
                resultListAdapter = new FbDcResultListAdapter(R.layout.fb_dz_item, list);
                dcResultListRecycler.setAdapter(resultListAdapter);
            } else {
                resultListAdapter.setNewData(list);
            }
        } else if (resultListAdapter != null) {
            resultListAdapter.setNewData(new ArrayList<FbDcAddResultModel>());
        }
    }
}
