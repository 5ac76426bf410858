/*
 * Screen for creating a group: it loads the group types from the server at start, collects type,
 * name, unit, position, public setting, a square-cropped image and an introduction, then posts
 * them all in one multipart request. The image path runs from click through the popup choice and
 * takePhoto (camera via the permission dispatcher, or the Crop picker), then onActivityResult,
 * beginCrop and handleCrop; createTeam later uploads whatever file cropFile points to. mTypeList
 * and typeSelectPos are shared by the type picker and createTeam, and isOpenType is filled from
 * the result of the public-setting screen. The type picker exists only after getGroupType succeeds
 * with a non-empty list.
 */
package com.sh.labor.book.activity.pyq;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.fb.FbThemeIsOpenActivity;
import com.sh.labor.book.activity.pyq.fb.PyqGroupCreateNoticeActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.FileUtils;
import com.sh.labor.book.utils.ProvinceBean;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.OperatePopupWindow;
import com.sh.labor.book.view.crop.Crop;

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

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@ContentView(R.layout.activity_group_create)
@RuntimePermissions
public class GroupCreateActivity extends BaseActivity {
    @ViewInject(R.id._iv_back)
    ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    TextView _tv_title;

    @ViewInject(R.id.container_layout)
    LinearLayout containerLayout;


    @ViewInject(R.id.pyq_create_team_type)
    TextView groupTypeTv;
    @ViewInject(R.id.pyq_create_team_name)
    EditText groupName;
    @ViewInject(R.id.pyq_create_team_dw)
    EditText groupDw;
    @ViewInject(R.id.pyq_create_team_zw)
    EditText groupZw;
    @ViewInject(R.id.pyq_create_team_is_open_ly)
    RelativeLayout groupIsOpenLy;
    @ViewInject(R.id.pyq_create_team_is_open_tv)
    TextView groupIsOpenTv;
    @ViewInject(R.id.pyq_create_team_img)
    SimpleDraweeView groupImg;
    @ViewInject(R.id.pyq_create_team_jj)
    EditText groupJJ;
    @ViewInject(R.id.pyq_create_team_check)
    CheckBox cb;
    @ViewInject(R.id.tv_right)
    TextView tv_right;


    @ViewInject(R.id.take_photo)
    RelativeLayout take_photo;
    private OperatePopupWindow pop;

    /**
     * Target of the latest camera capture; its path is saved in onSaveInstanceState and restored
     * in onCreate, so the camera result can still be matched to the file if the activity was
     * recreated while the camera app was open.
     */
    File cameraFile;
    /**
     * Output of the latest crop; createTeam uploads this file and refuses to submit while it is
     * null or does not exist.
     */
    File cropFile;

    ArrayList<ProvinceBean> mTypeList;
    OptionsPickerView typePickerView;

    /**
     * Index into mTypeList set by the type picker; createTeam sends the id at this index, so it
     * stays 0 until the user picks a type.
     */
    int typeSelectPos = 0;
    /**
     * Sent as public_type; 0 until the FbThemeIsOpenActivity result supplies its "type" extra.
     */
    int isOpenType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the bundle and its "cameraFile" entry are checked, because a first launch, or a
        // save made before any photo was taken, has no path.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void initData() {
        _tv_title.setText("创建小组");

        //获取小组类型列表
        getGroupType();
    }


    /**
     * Runs only with storage and camera permission when called through the dispatcher. Type 0
     * creates a timestamped jpg in the app's SD-card directory and asks the camera app to write
     * there, answered under REQUEST_CODE_CAMERA_PHOTO. Type 1 opens the Crop picker, answered
     * under Crop.REQUEST_PICK. Any other type does nothing.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA})
    void takePhoto(int type){
        switch (type){
            case 0://照相
                cameraFile = new File(FileUtils.getSDCardPrivateParentPath(mContext), "sgs_" + System.currentTimeMillis() + ".jpg");
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(cameraIntent, Constant.REQUEST_CODE_CAMERA_PHOTO);
                break;
            case 1://相册
                Crop.pickImage(this);
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which replays the pending takePhoto call only
        // when every requested permission was granted.
        GroupCreateActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Picked images and camera shots both lead into beginCrop; the crop result is passed on
        // whatever its result code, so that errors can be shown.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {//相册选图返回
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {//裁剪返回
            handleCrop(resultCode, result);
        } else if (resultCode == RESULT_OK && requestCode == Constant.REQUEST_CODE_CAMERA_PHOTO) {//拍照
            // The camera app wrote straight to cameraFile, so the file is checked instead of the
            // returned intent.
            if (cameraFile.exists()) {
                beginCrop(Uri.fromFile(cameraFile));
            }
        } else if (requestCode == Constant.REQUEST_SELECT_IS_OPEN) {//修改小组是否公开
            if (result != null) {
                groupIsOpenTv.setText(result.getStringExtra("data"));
                isOpenType = result.getIntExtra("type",0);
            }
        }
    }

    /**
     * Each crop gets a new timestamped destination; the square crop comes back under
     * Crop.REQUEST_CROP and is handled by handleCrop.
     */
    private void beginCrop(Uri source) {
        cropFile = new File(FileUtils.getSDCardPrivateParentPath(mContext), "crop_" + System.currentTimeMillis() + ".jpg");

        Uri destination = Uri.fromFile(cropFile);
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // Only a finished crop whose file exists replaces the preview; a cancelled crop leaves the
        // preview as it was.
        if (resultCode == RESULT_OK) {
            if (cropFile.exists()) {
                groupImg.setImageURI(Uri.fromFile(cropFile));
            }
        } else if (resultCode == Crop.RESULT_ERROR) {//裁剪出错
            // Crop.getError reads the exception carried in the result intent, and its message is
            // shown.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * One handler for every clickable view on the form, dispatched on the view id.
     */
    @Event({R.id._iv_back, R.id.pyq_create_team_xy_tv, R.id.pyq_create_team_type_layout, R.id.take_photo, R.id.pyq_create_team_is_open_ly, R.id.pyq_create_team_confirm})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.pyq_create_team_xy_tv://查看创建小组协议
                startActivity(new Intent(mContext, PyqGroupCreateNoticeActivity.class));
                break;
            case R.id.pyq_create_team_type_layout://选择小组类型
                // The picker stays null until getGroupType has delivered a non-empty type list, so
                // taps before that are ignored.
                if (typePickerView != null) {
                    typePickerView.show();
                }
                break;
            case R.id.take_photo://选择图片
                List<UtilityItem> itemList = new ArrayList<>();
                itemList.add(new UtilityItem("拍照"));
                itemList.add(new UtilityItem("相册"));
                pop = new OperatePopupWindow(this, "图片上传", itemList, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only the camera choice (position 0) goes through the runtime permission
                        // check; the album choice calls takePhoto directly.
                        if (position == 0) {
                            GroupCreateActivityPermissionsDispatcher.takePhotoWithCheck(GroupCreateActivity.this, position);
                        } else {
                            takePhoto(position);
                        }
                        pop.dismiss();
                    }
                });
                pop.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();
                break;
            case R.id.pyq_create_team_is_open_ly://修改小组是否公开
                Intent isOpenIntent=new Intent(mContext,FbThemeIsOpenActivity.class);
                startActivityForResult(isOpenIntent,Constant.REQUEST_SELECT_IS_OPEN);
                break;
            case R.id.pyq_create_team_confirm://创建小组
                // The agreement checkbox is checked first; the field checks in createTeam run only
                // after it passes.
                if (cb.isChecked()) {
                    createTeam();
                } else {
                    showToast("请先遵守朋友圈协议!", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void createTeam() {
        // Checks run in form order and stop at the first empty field, showing its message. In this
        // class groupTypeTv only gets text from the picker listener, so a non-empty label means
        // mTypeList and typeSelectPos have been set.
        if (TextUtils.isEmpty(groupTypeTv.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.create_team_type_null), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(groupName.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.create_team_name_null), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(groupDw.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.create_team_dw_null), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(groupZw.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.create_team_zw_null), Toast.LENGTH_SHORT);
        } else if (cropFile == null || !cropFile.exists()) {
            showToast(CommonUtils.getStringResource(R.string.create_team_img_null), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(groupJJ.getText().toString())) {
            showToast("小组简介不能为空!", Toast.LENGTH_SHORT);
        } else {
            setDialogTitle(CommonUtils.getStringResource(R.string.loading_create_team));
            showLoadingDialog();
            // The body is multipart: the type id from mTypeList at typeSelectPos, the text fields
            // as typed, public_type from isOpenType, and the cropped image file.
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/CreateTeamGroup"));
            params.addBodyParameter("group_type",""+mTypeList.get(typeSelectPos).getId());
            params.addBodyParameter("group_name",groupName.getText().toString());
            params.addBodyParameter("work_unit",groupDw.getText().toString());
            params.addBodyParameter("head_ship",groupZw.getText().toString());
            params.addBodyParameter("public_type",""+isOpenType);
            params.addBodyParameter("file",cropFile);
            params.addBodyParameter("group_introduce",groupJJ.getText().toString());
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    CommonUtils.printLog(result);
                    try {
                        JSONObject obj=new JSONObject(result);
                        // A return_code equal to WebUtils.SUCCESS_ID closes the screen; any other
                        // code shows the server's return_msg and keeps the form open for another
                        // try.
                        if (WebUtils.SUCCESS_ID==obj.optInt("return_code")){
                            showToast(CommonUtils.getStringResource(R.string.create_team_success), Toast.LENGTH_SHORT);
                            finish();
                        }else {
                            showToast(obj.optString("return_msg"),Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network failure shows a generic message and leaves the form filled in.
                    dismissLoadingDialog();
                    CommonUtils.printLog(ex.getMessage());
                    showToast(CommonUtils.getStringResource(R.string.net_work_error),Toast.LENGTH_SHORT);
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

    /**
     * Called once from initData behind a loading dialog; on success it builds the type picker.
     */
    private void getGroupType() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamGroupTypeVo"));
        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                CommonUtils.printLog(result);
                try {
                    JSONObject obj=new JSONObject(result);
                    if (WebUtils.SUCCESS_ID==obj.optInt("return_code")){
                        initTypePickerDialog(obj);
                    }else {
                        showToast(obj.optString("return_msg"),Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error),Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    private void initTypePickerDialog(JSONObject obj) {
        // A null object, a missing "result" or an empty "teamtype_list" all leave typePickerView
        // null.
        if (obj!=null){
            JSONObject result=obj.optJSONObject("result");
            if (result!=null){
                mTypeList = ProvinceBean.getBeanListAsJson(result.optJSONArray("teamtype_list"));
                if (mTypeList != null && mTypeList.size() != 0) {
                    typePickerView = CommonUtils.getCommonPickerView(mContext, mTypeList);
                    typePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Only the first wheel index is used; it becomes typeSelectPos, and
                            // its label fills groupTypeTv.
                            typeSelectPos = options1;
                            groupTypeTv.setText(mTypeList.get(options1).getPickerViewText());
                        }
                    });
                }
            }
        }
    }

}
