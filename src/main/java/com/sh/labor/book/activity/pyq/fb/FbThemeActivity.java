/*
 * Screen for posting a new topic to a group: it gathers a title, body text, picked images and a
 * public/private choice, then uploads them all in one POST. The image grid is backed by items,
 * whose last entry is always the add-image placeholder. Tapping the placeholder opens the photo
 * picker; onActivityResult then rebuilds items and keeps the raw paths in selectImgPath. The
 * visibility choice comes back from FbThemeIsOpenActivity as a label and an int. Sending needs the
 * agreement checkbox ticked, and createTheme then checks the text fields before building the
 * request from the shared fields.
 */
package com.sh.labor.book.activity.pyq.fb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.pyq.PyqFbImgAdapter;
import com.sh.labor.book.adapter.skt.SktGridRecyclerItemDecoration;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fb_theme)
public class FbThemeActivity extends BaseActivity {

    /**
     * Grid model with the picked images first and the add-image placeholder as the final entry;
     * the click listener relies on that order.
     */
    List<UtilityItem> items;
    PyqFbImgAdapter adapter;
    @ViewInject(R.id.fb_theme_recycler)
    RecyclerView recycler;
    @ViewInject(R.id._tv_title)
    TextView title;
    @ViewInject(R.id.pyq_create_team_check)
    CheckBox cb;
    @ViewInject(R.id.fb_theme_title)
    TextView themeTitle;
    @ViewInject(R.id.fb_theme_content)
    TextView themeContent;
    @ViewInject(R.id.fb_theme_is_open_tv)
    TextView isOpenTv;

    /**
     * Sent as public_type and 0 until FbThemeIsOpenActivity returns a type, where 0 is the first
     * option (公开) and 1 the second (私密).
     */
    int isOpenType = 0;
    /**
     * Group the topic is posted to, read from the launching intent's group_id extra.
     */
    String groupId;

    /**
     * Paths last returned by the photo picker; null until a pick succeeds, and each pick replaces
     * the previous set rather than adding to it.
     */
    List<String> selectImgPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("group_id");
        initView();
    }

    private void initView() {
        title.setText("话题");
        items = new ArrayList<>();
        // Seed the grid with only the placeholder, so the first tap, at position 0, opens the
        // picker.
        items.add(new UtilityItem("", R.mipmap.pyq_fb_img_));
        adapter = new PyqFbImgAdapter(R.layout.pyq_fb_img_item,items);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setNestedScrollingEnabled(false);
        // Four columns with 5dp spacing, matching the span count of the layout manager above.
        recycler.addItemDecoration(new SktGridRecyclerItemDecoration(4, CommonUtils.dip2px(this,5),true));
        recycler.setAdapter(adapter);
        recycler.addOnItemTouchListener(new MyOnItemClickListener());
    }

    @Override
    public void initData() {

    }

    @Event(value = {R.id.pyq_create_team_xy_tv,R.id.fb_theme_is_open_ly,R.id.fb_title_cancel,R.id.fb_title_send})
    private void click(View view){
        switch (view.getId()){
            case R.id.pyq_create_team_xy_tv:
                startActivity(new Intent(mContext,PyqGroupCreateNoticeActivity.class));
                break;
            case R.id.fb_theme_is_open_ly:
                // The reply is handled in onActivityResult under REQUEST_SELECT_IS_OPEN.
                startActivityForResult(new Intent(mContext,FbThemeIsOpenActivity.class),Constant.REQUEST_SELECT_IS_OPEN);
                break;
            case R.id.fb_title_cancel:
                finish();
                break;
            case R.id.fb_title_send:
                // Posting stays blocked until the agreement box is ticked.
                if(cb.isChecked()){
                    createTheme();
                }else{
                    showToast("请先遵守朋友圈协议!",0);
                }
                break;
        }
    }

    private class MyOnItemClickListener extends OnItemClickListener{

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // the last item is the "add image" placeholder
            if(position == items.size()-1){
                // Opens the picker on the Constant.IMG_PARENT_PATH directory with 6 as the
                // selection limit; no earlier selection is passed, so each pick starts empty.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(mContext, new File(Constant.IMG_PARENT_PATH),6,null,false),Constant.PYQ_SELECT_LIST_PIC);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constant.PYQ_SELECT_LIST_PIC && resultCode == RESULT_OK){
            if(data != null){
                // Rebuild from scratch: clearing drops the old images and the old placeholder, and
                // the placeholder is added again at the end below.
                items.clear();
                selectImgPath = BGAPhotoPickerActivity.getSelectedImages(data);
                for (String selectImgPath : BGAPhotoPickerActivity.getSelectedImages(data)) {
                    // Inserting at index 0 reverses the returned order; for example, picks A, B, C
                    // end up as C, B, A followed by the placeholder.
                    items.add(0,new UtilityItem(selectImgPath));
                }
                items.add(new UtilityItem("",R.mipmap.pyq_fb_img_));
                adapter.setNewData(items);
            }
        }else if(requestCode == Constant.REQUEST_SELECT_IS_OPEN && data != null){
            isOpenTv.setText(data.getStringExtra("data"));
            // Falls back to 0, the public option, if the extra is missing.
            isOpenType = data.getIntExtra("type",0);
        }
    }


    private void createTheme() {
        // Title is checked before content, so only the first empty field is reported.
        if(TextUtils.isEmpty(themeTitle.getText().toString())){
            showToast(CommonUtils.getStringResource(R.string.title_is_null),0);
        }else if(TextUtils.isEmpty(themeContent.getText().toString())){
            showToast(CommonUtils.getStringResource(R.string.content_is_null),0);
        }else{
            setDialogTitle(CommonUtils.getStringResource(R.string.loading_create_theme));
            showLoadingDialog();
            String url = WebUtils.getRequestUrl("api2/TeamGroupApi/CreateTopic");

            RequestParams params = new RequestParams(url);
            params.addBodyParameter("topic_title",themeTitle.getText().toString());
            params.addBodyParameter("topic_content",themeContent.getText().toString());
            params.addBodyParameter("group_id",groupId);
            // Sent as text; for example, the private option goes out as "1".
            params.addBodyParameter("public_type",""+isOpenType);
            if(selectImgPath != null && selectImgPath.size()>0){
                // Each existing file becomes a numbered part file0, file1 and so on; a missing
                // file is skipped but its index is still used up, so with three paths where the
                // second is gone the parts are file0 and file2.
                for (int i = 0; i < selectImgPath.size(); i++) {
                    File f = new File(selectImgPath.get(i));
                    if (f.exists()){
                        params.addBodyParameter("file"+i,f);
                    }

                }
            }
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Only the server's success code closes the screen; any other code shows
                        // the server's return_msg and leaves the form for another try.
                        if(WebUtils.SUCCESS_ID == obj.optInt("return_code")){
                            showToast(CommonUtils.getStringResource(R.string.create_theme_success),0);
                            finish();
                        }else{
                            showToast(obj.optString("return_msg"),0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(CommonUtils.getStringResource(R.string.net_work_error),0);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CommonUtils.printLog(ex.getMessage());
                    showToast(CommonUtils.getStringResource(R.string.net_work_error),0);
                    // The loading dialog is closed both here and in onSuccess, because onFinished
                    // does nothing.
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
    }
}
