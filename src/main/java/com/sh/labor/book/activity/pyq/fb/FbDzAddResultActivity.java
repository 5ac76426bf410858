/*
 * Lets the user write one text result for a vote, with up to three optional photos, and post it to
 * the server as a new or updated entry. initData reads the vote code, group id, detail code and an
 * optional earlier model from the launching Intent. initIntentData then fills the text field and
 * chooses which adapter the four-column grid shows. A tap on the grid opens the photo picker, and
 * onActivityResult rebuilds the shared items list and stores the chosen paths in selectImgPath,
 * which addDcResult attaches as files. On a success reply the screen hands RESULT_OK back to its
 * caller and closes.
 */
package com.sh.labor.book.activity.pyq.fb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.pyq.ListImgAdapter;
import com.sh.labor.book.adapter.pyq.PyqFbImgAdapter;
import com.sh.labor.book.adapter.skt.SktGridRecyclerItemDecoration;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.model.pyq.FbDcAddResultModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fbdz_add_result)
public class FbDzAddResultActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView title;


    @ViewInject(R.id.fb_dz_add_result_et)
    EditText dcContent;

    @ViewInject(R.id.fb_dz_add_result_recycler)
    RecyclerView fbHdRecycler;

    //适配器模块
    PyqFbImgAdapter adapter;
    /**
     * Set only when the incoming model already carries image paths; a later pick switches the grid
     * to adapter instead.
     */
    ListImgAdapter imgAdapter;

    /**
     * Backing list of adapter: picked images followed by one trailing add tile (empty path plus
     * icon resource), cleared and rebuilt on every pick.
     */
    List<UtilityItem> items;
    //选中的图片路径
    List<String> selectImgPath;

    /**
     * Null when the Intent has no "result" extra; the screen then starts with empty text and only
     * the add tile.
     */
    FbDcAddResultModel dcResult;

    String dcCode = "";
    String groupId = "";
    /**
     * Empty or null means a new result; non-empty means an existing one is updated (see
     * addDcResult).
     */
    String dcDetailCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes into the annotated views, so it runs only after super.onCreate.
        initData();
    }

    @Override
    public void initData() {
        title.setText("调查结果");
        dcResult = (FbDcAddResultModel) getIntent().getSerializableExtra("result");
        dcCode = getIntent().getStringExtra("code");
        groupId = getIntent().getStringExtra("group_id");
        // When a model is present, initIntentData overwrites this with the model's own detail
        // code.
        dcDetailCode = getIntent().getStringExtra("detail_code");

        items = new ArrayList<>();
        // Must follow the creation of items, because both branches of initIntentData may add the
        // add tile to it.
        initIntentData();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        fbHdRecycler.setLayoutManager(gridLayoutManager);
        fbHdRecycler.setNestedScrollingEnabled(false);
        fbHdRecycler.addItemDecoration(new SktGridRecyclerItemDecoration(4,
                CommonUtils.dip2px(this, 5), true));
        // Every cell, not only the add tile, opens the picker.
        fbHdRecycler.addOnItemTouchListener(new MyOnItemClickListener());
    }

    private void initIntentData() {
        if (dcResult != null) {
            dcDetailCode = dcResult.getDcDetailCode();
            dcContent.setText(dcResult.getContent());
            // Puts the cursor after the prefilled text.
            dcContent.setSelection(dcContent.getText().length());
            // Only a non-empty image list gets ListImgAdapter; a null or empty list falls through
            // to the same add-tile setup as having no model.
            if (dcResult.getSelectImgPath() != null && dcResult.getSelectImgPath().size(
            ) > 0) {
                imgAdapter = new ListImgAdapter(R.layout.img_item, dcResult
                        .getSelectImgPath());
                fbHdRecycler.setAdapter(imgAdapter);
            } else {
                items.add(new UtilityItem("", R.mipmap.pyq_fb_img_));
                adapter = new PyqFbImgAdapter(R.layout.pyq_fb_img_item, items);
                fbHdRecycler.setAdapter(adapter);
            }
        } else {
            items.add(new UtilityItem("", R.mipmap.pyq_fb_img_));
            adapter = new PyqFbImgAdapter(R.layout.pyq_fb_img_item, items);
            fbHdRecycler.setAdapter(adapter);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the grid unchanged.
        if (requestCode == Constant.PYQ_SELECT_LIST_PIC && resultCode == RESULT_OK) {
            if (data != null) {
                items.clear();
                selectImgPath = BGAPhotoPickerActivity.getSelectedImages(data);
                for (String str :
                        BGAPhotoPickerActivity.getSelectedImages(data)) {
                    // Each path goes in at index 0, so the display order is reversed: picks a, b,
                    // c give items c, b, a, then the add tile, while selectImgPath keeps a, b, c
                    // for upload.
                    items.add(0, new UtilityItem(str));
                }
                items.add(new UtilityItem("", R.mipmap.pyq_fb_img_));
                // adapter is still null when initIntentData chose ListImgAdapter, so the grid
                // switches to a fresh PyqFbImgAdapter here.
                if (adapter == null) {
                    adapter = new PyqFbImgAdapter(R.layout.pyq_fb_img_item, items);
                    fbHdRecycler.setAdapter(adapter);
                } else {
                    adapter.setNewData(items);
                }

            }
        }
    }


    @Event({R.id.fb_title_cancel, R.id.fb_title_send})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.fb_title_cancel:
                finish();
                break;
            case R.id.fb_title_send:
                addDcResult();
                break;
            default:

                break;
        }
    }

    private void addDcResult() {
        // Only empty text blocks sending; photos are optional.
        if (TextUtils.isEmpty(dcContent.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.content_is_null), 0);
        } else {
            if (TextUtils.isEmpty(dcDetailCode)) {
                setDialogTitle(CommonUtils.getStringResource(R.string.loading_add_dc_result));
            } else {
                setDialogTitle(CommonUtils.getStringResource(R.string.loading_update_dc_result));
            }

            showLoadingDialog();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/CreateVoteDetail"));
            params.addBodyParameter("vote_detail_title", dcContent.getText().toString());
            params.addBodyParameter("vote_code", dcCode);
            params.addBodyParameter("group_id", groupId);
            // The same endpoint serves add and update, and only update mode sends
            // vote_detail_code.
            if (!TextUtils.isEmpty(dcDetailCode)) {
                params.addBodyParameter("vote_detail_code", dcDetailCode);
            }
            //上传图片
            if (selectImgPath != null && selectImgPath.size() > 0) {
                for (int i = 0; i < selectImgPath.size(); i++) {
                    File f = new File(selectImgPath.get(i));
                    if (f.exists()) {
                        params.addBodyParameter("file" + i, f);
                    }
                }
            }
            WebUtils.doPost(params, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Any other return_code shows the server's return_msg and keeps the screen
                        // open so the user can send again.
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(obj.optString("return_msg"), 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CommonUtils.printLog(ex.getMessage());
                    showToast(CommonUtils.getStringResource(R.string.net_work_error), 0);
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


    private class MyOnItemClickListener extends OnItemClickListener {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Opens the picker with Constant.IMG_PARENT_PATH as its directory, at most 3 images
            // and no preselection; the reply arrives in onActivityResult under
            // PYQ_SELECT_LIST_PIC.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(mContext,
                    new File(Constant.IMG_PARENT_PATH), 3, null, false), Constant.PYQ_SELECT_LIST_PIC);
        }
    }


}
