/*
 * Lets the user pick a photo from the album or take one with the camera, crop it square, preview
 * it and upload it as the avatar. The crop helper reports back through onHandlerSuccess, which
 * stores the local path in cutPictureImage and shows the image. The "上传" header button calls
 * doUpload, which sends that file with user and device parameters as a multipart request. On a
 * success code it writes the returned image address into the cached user JSON and the in-memory
 * member info, then clears cutPictureImage. initView runs after the views are bound and builds the
 * theme and progress dialog, so both must exist before any click is handled.
 */
package com.sh.labor.book;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.crop.BJCommonImageCropHelper;
import com.baijiahulian.common.crop.ThemeConfig;
import com.baijiahulian.common.crop.model.PhotoInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置用户头像
 */
@EActivity(R.layout.setting_user_head_activity)
public class SettingUserHeadActivity extends BookBaseActivity implements BJCommonImageCropHelper.OnHandlerResultCallback{

    /**
     * AndroidAnnotations binds each of these fields to the view whose id matches the field name
     * once the layout is inflated.
     */
    @ViewById
    public SimpleDraweeView iv_user_img;
    @ViewById
    public LinearLayout ll_select_pic;
    @ViewById
    public LinearLayout ll_take_pic;
    @ViewById
    public TextView tv_head_back;
    @ViewById
    public TextView tv_head_title;
    @ViewById
    public TextView tv_right;

    /**
     * Passed to both crop entry points; it stays null until initView builds it.
     */
    private ThemeConfig themeConfig;

    /**
     * Local path of the most recent cropped image; null or empty means there is nothing to upload,
     * and it is reset to null after a successful upload.
     */
    private String cutPictureImage = null;
    public static final int CHOOSE_PICTURE = 1001;//图册图片
    public static final int CAMERA_RESULT = 1002;//相机图片
    public static final int CUT_PICTURE_RESULT = 1003;//裁剪后的图片

    /**
     * Taken from the application in initView; its avatar is overwritten in place after a
     * successful upload.
     */
    private MemberInfo memberInfo = null;

    @AfterViews
    public void initView(){
        memberInfo = App.app.getMemberInfo();

        // Created once and reused for every upload; doUpload replaces its message before showing
        // it.
        mProgressHub = CommonUtils.createProgressDialog(SettingUserHeadActivity.this, "上传中", true);

        tv_head_back.setText("返回");
        // Clearing the background leaves only the left back arrow drawable and the white text.
        tv_head_back.setBackgroundResource(0);
        tv_head_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);
        tv_head_back.setTextColor(Color.WHITE);
        tv_head_title.setText("设置头像");
        tv_right.setText("上传");
        tv_right.setVisibility(View.VISIBLE);

        // Shows the member's current avatar until a new image is cropped.
        iv_user_img.setImageURI(Uri.parse(memberInfo.getAvtar()));

        // 一个最简单的设置 ThemeConfig 的例子
        themeConfig = new ThemeConfig.Builder().setMainElementsColor(Color.parseColor("#00ccff")).setTitlebarRightButtonText(R.string.user).build();
    }

    /**
     * AndroidAnnotations sends clicks on all four ids here, and the switch picks the action by
     * view id.
     */
    @Click({R.id.tv_head_back, R.id.tv_right, R.id.ll_select_pic, R.id.ll_take_pic})
    public void onMyClick(View v){
        switch (v.getId()){
            case R.id.tv_head_back:
                finish();
                break;
            case R.id.tv_right:
                // Uploads the last cropped image; if none has been picked yet, doUpload shows a
                // prompt instead.
                doUpload();
                break;
            case R.id.ll_select_pic:
                // 从相册中选择图片并裁剪，PhotoCropType.Square 代表裁剪的图为正方形
                BJCommonImageCropHelper.openImageSingleAblum(SettingUserHeadActivity.this, BJCommonImageCropHelper.PhotoCropType.Square, themeConfig, SettingUserHeadActivity.this);
                break;
            case R.id.ll_take_pic:
                // 从相机中采图并裁剪，PhotoCropType.Square 代表裁剪的图为正方形
                BJCommonImageCropHelper.openImageSingleCamera(SettingUserHeadActivity.this, BJCommonImageCropHelper.PhotoCropType.Square, themeConfig, SettingUserHeadActivity.this);
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an upload is only attempted after a
     * crop has set a path.
     */
    private void doUpload() {
        if(!TextUtils.isEmpty(cutPictureImage)){
            // 将裁剪后的图片上传到服务器.
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", new File(cutPictureImage));
            // uid is sent only when a member is logged in and did only when a registration id
            // exists, while vid is always sent.
            if(App.app.getMemberInfo() != null){
                params.addBodyParameter("uid", App.app.getUid());
            }
            if(App.app.getRegId() != null) {
                params.addBodyParameter("did", App.app.getRegId());
            }
            params.addBodyParameter("vid", App.app.getVersionName());

            // The dialog stays up until onSuccess or onFailure dismisses it.
            mProgressHub.setMsg("上传头像中...");
            mProgressHub.show();

            WebUtils.uploadFile("http://api.example/apiv2/FileUploadHandler.ashx", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The dialog is dismissed before parsing, so it still closes if the JSON turns
                    // out to be bad.
                    mProgressHub.dismiss();

                    JSONObject obj;
                    try {
                        obj = new JSONObject(responseInfo.result);
                        String return_code = obj.getString("return_code");
                        // Only this code updates the cache and memory; any other code just shows
                        // the server's message below.
                        if("I0001".equals(return_code)){//上传图片成功
                            String return_img = obj.getString("return_img");

                            String user = SharePreferenceUtils.getValue("user", "");

                            JSONObject userInfoObj = new JSONObject(user);
                            userInfoObj.put("avtar", return_img);//更新缓存中的头像

                            // Updates the shared member object so the new avatar is also used in
                            // memory, not only in preferences.
                            memberInfo.setAvtar(return_img);

                            //初始化上传的数据
                            cutPictureImage = null;

                            //更新
                            SharePreferenceUtils.writeDefData("user", userInfoObj.toString());

                        }
                        // Runs for success and failure codes alike; a missing return_msg throws
                        // JSONException, and then no toast appears.
                        showToast(obj.getString("return_msg"), Toast.LENGTH_LONG);

                    } catch (JSONException e) {
                        // Any JSON error ends handling here with the dialog already closed and the
                        // selection unchanged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);

                    // On a network failure cutPictureImage is kept, so the user can press upload
                    // again without re-cropping.
                    mProgressHub.dismiss();

                    showToast("上传失败，请重新上传！", Toast.LENGTH_LONG);
                }
            });
        }else{
            showToast("请选择上传图片", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onHandlerSuccess(List<PhotoInfo> resultList) {
        // Only the first result is used, because both entry points open a single-image picker.
        if (resultList != null && resultList.size() > 0) {

            PhotoInfo p = resultList.get(0);
            cutPictureImage = p.getPhotoPath();
            Uri uri = Uri.parse("file://" + p.getPhotoPath());
            iv_user_img.setImageURI(uri);
        }

    }

    /**
     * A failed crop is ignored, so any earlier selection and preview stay as they were.
     */
    @Override
    public void onHandlerFailure(String errorMsg) {

    }
}
