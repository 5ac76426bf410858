/*
 * Lets the signed-in user edit profile fields and replace the head image. Fields are filled from
 * the application's cached UserInfo, and picker dialogs write their chosen text back into the text
 * views. Saving PUTs every field; on success saveCache copies the same values into the cache and
 * persists them. For the image, a popup choice passes through the generated permission dispatcher
 * to takePhoto, which opens the camera or the gallery. onActivityResult then starts a square crop,
 * and handleCrop uploads the cropped file, storing the returned URL. The camera file path is kept
 * in instance state so that a recreated activity can still find the photo.
 */
package com.sh.labor.book.activity.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.FileUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.OperatePopupWindow;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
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

@RuntimePermissions
@ContentView(R.layout.activity_my_detail)
public class MyInformationActivity extends BaseActivity {

    @ViewInject(R.id.information_ll_container)
    LinearLayout llContainer;

    /**
     * cameraFile is where the camera app writes its photo, and onActivityResult reads it back.
     * cropFile is the crop destination that updateHeadImg uploads.
     */
    File cameraFile;
    File cropFile;
    OperatePopupWindow opWindow;

    /**
     * Popup entries in the order takePhoto expects: position 0 is the camera and position 1 is the
     * gallery.
     */
    List<UtilityItem> itemsList;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.gx_qm_et)
    EditText gx_qm_et;
    @ViewInject(R.id.gx_qm_count)
    TextView gx_qm_count;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.ll_e_card)
    private LinearLayout ll_e_card;//电子会员卡号
    @ViewInject(R.id.iv_user_descimg)
    SimpleDraweeView userImg;
    @ViewInject(R.id.tv_user_name)
    EditText etUserName;
    @ViewInject(R.id.tv_nick_name)
    EditText etNickName;
    @ViewInject(R.id.tv_mobile_code)
    TextView tvPhone;
    @ViewInject(R.id.tv_sex)
    TextView tvSex;
    @ViewInject(R.id.tv_member_card)
    TextView tvMemberCard;
    @ViewInject(R.id.tv_ecard)
    TextView tvCard;
    @ViewInject(R.id.tv_birthday)
    TextView tvBirthday;
    @ViewInject(R.id.tv_belong_union)
    EditText belongUnion;
    @ViewInject(R.id.tv_org_code)
    EditText orgCode;

    @ViewInject(R.id.tv_address)
    TextView tvQuXian;
    @ViewInject(R.id.tv_org_name)
    EditText etCompany;
    @ViewInject(R.id.et_operating_address)
    EditText etCompanyAddress;
    @ViewInject(R.id.tv_is_union_org)
    TextView tvIsUnion;
    @ViewInject(R.id.et_union_org_name)
    EditText etOrgName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target, which is only saved while a capture may be in progress, so
        // the result can still be located after recreation.
        String cameraPath = savedInstanceState == null ? null : savedInstanceState.getString("camera_file");
        if (cameraPath != null)
            cameraFile = new File(cameraPath);
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null)
            outState.putString("camera_file", cameraFile.getAbsolutePath());
    }

    /**
     * Converts stored codes to display text with CommonUtils (sex, area, yes/no) and formats the
     * birthday. With no card bean the member card text is empty, and the tv_member_card click
     * relies on that empty text to offer binding.
     */
    private void initUserInfo() {
        UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
        etNickName.setText(userInfo.getNickName());
        tvPhone.setText(userInfo.getMobile());
        etUserName.setText(userInfo.getMobile());
        tvSex.setText(CommonUtils.code2sex(userInfo.getSex()));
        gx_qm_et.setText(userInfo.getSignature());
        if (userInfo.getMyCardBean() != null) {
            tvMemberCard.setText(userInfo.getMyCardBean().getMemberCardNo());
        } else {
            tvMemberCard.setText("");
        }

        tvCard.setText(userInfo.geteVipcardNum());
        tvBirthday.setText(CommonUtils.formatDate(userInfo.getBirthday()));
        belongUnion.setText(userInfo.getBelongUnion());
        orgCode.setText(userInfo.getOrgCode());
        tvQuXian.setText(CommonUtils.code2qx(userInfo.getArea()));
        etCompany.setText(userInfo.getCompany());
        etCompanyAddress.setText(userInfo.getBusinessAddress());
        tvIsUnion.setText(CommonUtils.code2TF(userInfo.isbuildunion()));
        etOrgName.setText(userInfo.getUnionOrgName());
        userImg.setImageURI(Uri.parse(userInfo.getHeadImgUrl()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when the camera, gallery or crop screen returns. Each
        // time, all fields are reset to the cached values, so text edited but not yet saved is
        // replaced.
        initUserInfo();
    }

    @Override
    public void initData() {
        // Hides the e-card row and turns the right-hand title button into the save button handled
        // by click.
        ll_e_card.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setTextColor(Color.parseColor("#ffffff"));
        _tv_title.setText("用户详情");
        getData();
        // Keeps gx_qm_count showing the signature length as the user types.
        gx_qm_et.addTextChangedListener(new gxTextChangeListener());
        itemsList = new ArrayList<>();
        itemsList.add(new UtilityItem("拍照"));
        itemsList.add(new UtilityItem("从手机相册选择"));

        opWindow = new OperatePopupWindow(this, CommonUtils.getStringResource(R.string.gj_hzbz_xz), itemsList, new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position goes to the generated dispatcher, which checks storage and
                // camera permission before calling takePhoto(position). The popup closes whatever
                // the permission outcome.
                MyInformationActivityPermissionsDispatcher.takePhotoWithCheck(MyInformationActivity.this, position);
                opWindow.dismiss();
            }
        });
    }

    private void getData() {
        initUserInfo();
    }

    /**
     * One picker reference shared by the sex, area and yes/no fields. Each tap replaces it with a
     * new picker and listener.
     */
    OptionsPickerView pickerView;


    /**
     * Reached only through the dispatcher once both listed permissions are granted. Any index
     * other than 0 or 1 does nothing.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void takePhoto(int index) {
        switch (index) {
            case 0:

                // A timestamped name gives each capture a new file, for example sgs_ followed by
                // the current milliseconds and .jpg. EXTRA_OUTPUT makes the camera write there, so
                // the camera result branch reads this file rather than the returned Intent.
                cameraFile = new File(FileUtils.getSDCardPrivateParentPath(mContext), "sgs_" + System.currentTimeMillis() + ".jpg");
                Intent takePictureFromCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile));
                startActivityForResult(takePictureFromCameraIntent, Constant.REQUEST_CODE_CAMERA_PHOTO);

                break;
            case 1:
                // Starts the gallery; the pick comes back under Crop.REQUEST_PICK.
                Crop.pickImage(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result so the dispatcher can run takePhoto once access is allowed.
        MyInformationActivityPermissionsDispatcher.onRequestPermissionsResult(MyInformationActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A gallery pick crops only on RESULT_OK. A crop result goes to handleCrop whatever its
        // code. A camera result crops only on RESULT_OK and only if the photo file exists. Any
        // other combination is ignored.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        } else if (RESULT_OK == resultCode && Constant.REQUEST_CODE_CAMERA_PHOTO == requestCode) {
            if (cameraFile.exists())
                beginCrop(Uri.fromFile(cameraFile));
        }

    }

    //选择之后的裁剪
    private void beginCrop(Uri source) {
        // A new timestamped destination for each crop. asSquare fixes the crop to a 1:1 aspect.
        cropFile = new File(FileUtils.getSDCardPrivateParentPath(mContext), "crop_" + System.currentTimeMillis() + ".jpg");
        Uri destination = Uri.fromFile(cropFile);
        Crop.of(source, destination).asSquare().start(this);
    }

    //裁剪后的图片处理
    private void handleCrop(int resultCode, Intent result) {
        // Only RESULT_OK uploads. RESULT_ERROR shows the crop error message, and any other code,
        // such as a cancel, does nothing.
        if (resultCode == RESULT_OK) {
            updateHeadImg();
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Event({R.id._iv_back, R.id.ll_set_photo, R.id.tv_sex, R.id.tv_member_card, R.id.tv_birthday,
            R.id.tv_address, R.id.tv_is_union_org, R.id.tv_right})
    private void click(View v) {
        switch (v.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.ll_set_photo:
                // Shows the camera/gallery popup anchored at the bottom centre of the container.
                opWindow.showAtLocation(llContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                opWindow.update();
                break;
            case R.id.tv_sex:
                pickerView = CommonUtils.getSexPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 indexes into CommonUtils.sexProvinceBeanList, and the chosen
                        // item's picker text becomes the displayed sex. commit later converts that
                        // text back to a code.
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        tvSex.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.tv_member_card:
                // Binding is offered only when no member card number is shown. Confirming opens
                // BdCardActivity and finishes this screen, so the profile reloads next time it is
                // opened.
                if (TextUtils.isEmpty(tvMemberCard.getText().toString())) {
                    SweetAlertDialog confirmDialog = CommonUtils.getConfirmDialog(mContext, CommonUtils.getStringResource(R.string.my_bind_vipCard), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            startActivity(new Intent(mContext, BdCardActivity.class));
                            sweetAlertDialog.dismiss();
                            finish();
                        }
                    });
                    confirmDialog.show();
                }
                break;
            case R.id.tv_birthday:
                CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog datePickerDialog, int year,
                                          int month, int day) {
                        // The picker's month is shifted by one before formatting, so a month value
                        // of 2 is written as 3. The result is shown as year-month-day joined by
                        // hyphens.
                        String mm = CommonUtils.parseNum(month + 1);
                        String dd = CommonUtils.parseNum(day);
                        tvBirthday.setText(year + "-" + mm + "-" + dd);

                    }
                }, getSupportFragmentManager());
                break;

            case R.id.tv_address:
                // The area picker; the selection is written into tvQuXian as display text.
                pickerView = CommonUtils.getQxPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        tvQuXian.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.tv_is_union_org:
                // The yes/no picker for the union field; commit and saveCache convert its text
                // with TF2code.
                pickerView = CommonUtils.getTandFPickerView(this);
                pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
                        tvIsUnion.setText(s);
                    }
                });
                pickerView.show();
                break;
            case R.id.tv_right:
                //send net request
                commit();
                break;
            default:
                break;
        }
    }

    private void commit() {
        // The loading dialog is dismissed in onSuccess and onError only. onCancelled and
        // onFinished leave it alone.
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/UpdateMemberInfo"));
        params.addBodyParameter("user_name", etUserName.getText().toString());
        params.addBodyParameter("nick_name", etNickName.getText().toString());
        // Sex and the union flag are converted from display text back to codes before sending. The
        // other fields go as their displayed text.
        params.addBodyParameter("sex", String.valueOf(CommonUtils.sex2code(tvSex.getText().toString())));
        params.addBodyParameter("signature", gx_qm_et.getText().toString());
        params.addBodyParameter("birthday", tvBirthday.getText().toString());
        params.addBodyParameter("belong_union", belongUnion.getText().toString());
        params.addBodyParameter("org_code", orgCode.getText().toString());
        params.addBodyParameter("area", tvQuXian.getText().toString());
        params.addBodyParameter("company", etCompany.getText().toString());
        params.addBodyParameter("business_address", etCompanyAddress.getText().toString());
        params.addBodyParameter("isbuildunion", String.valueOf(CommonUtils.TF2code(tvIsUnion.getText().toString())));
        params.addBodyParameter("union_org_name", etOrgName.getText().toString());
        WebUtils.doPut(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // The profile counts as saved only when return_code equals SUCCESS_ID. Only
                    // then is the cache updated; otherwise the server's return_msg is shown. A
                    // response that is not JSON is only printed.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        saveCache();
                        showToast("保存成功", Toast.LENGTH_LONG);
                    } else
                        showToast(obj.optString("return_msg"), Toast.LENGTH_LONG);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_LONG);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Writes into the shared cached UserInfo the same values commit just sent, except user_name,
     * then persists them with saveUserInfo. This keeps the next initUserInfo consistent with the
     * server.
     */
    private void saveCache() {
        UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
        userInfo.setNickName(etNickName.getText().toString());
        userInfo.setSex(CommonUtils.sex2code(tvSex.getText().toString()));
        userInfo.setSignature(gx_qm_et.getText().toString());
        userInfo.setBirthday(tvBirthday.getText().toString());
        userInfo.setBelongUnion(belongUnion.getText().toString());
        userInfo.setOrgCode(orgCode.getText().toString());
        userInfo.setArea(CommonUtils.qx2Code(tvQuXian.getText().toString()));
        userInfo.setCompany(etCompany.getText().toString());
        userInfo.setBusinessAddress(etCompanyAddress.getText().toString());
        userInfo.setIsbuildunion(CommonUtils.TF2code(tvIsUnion.getText().toString()));
        userInfo.setUnionOrgName(etOrgName.getText().toString());
        SgsApplication.getsInstance().saveUserInfo();
    }

    private void updateHeadImg() {
        // The title is set before showing, so the loading dialog names the image upload.
        setDialogTitle(CommonUtils.getStringResource(R.string.update_head_img));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/UpLoadHeadImage"));
        // The file and its name are attached only if the cropped file exists. Otherwise the POST
        // goes out without them.
        if (cropFile.exists()) {
            params.addBodyParameter("file", cropFile);
            params.addBodyParameter("fileName", cropFile.getName());
        }
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(CommonUtils.getStringResource(R.string.update_head_img_success), Toast.LENGTH_SHORT);
                        UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
                        // The response's result field carries the new image address. It is cached,
                        // persisted, then loaded into userImg from the cache.
                        userInfo.setHeadImgUrl(obj.optString("result"));
                        SgsApplication.getsInstance().saveUserInfo();
                        userImg.setImageURI(Uri.parse(userInfo.getHeadImgUrl()));
                    } else
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Only onTextChanged does work. It counts the whole current text, so typing a third character
     * shows 3.
     */
    class gxTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            gx_qm_count.setText("" + gx_qm_et.getText().length());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


}
