/*
 * Shows a caring-mommy hut's details from one of two intent forms and offers edit, transfer and
 * close actions. Type 1 carries a serialized MmHouseInfo whose integer codes are mapped to label
 * arrays. Type 2 carries a comma-joined string plus a JSON array of items. After the views are
 * filled, mmInfo's hutState decides whether the edit link shows or a status text replaces the
 * action buttons. Transfer collects the recipient in a dialog, then starts AxmmHouseSendyzActivity
 * for result with yjCode; a RESULT_OK reply finishes this screen. Close asks for confirmation,
 * then posts the hut id to the close endpoint.
 */
package com.sh.labor.book.activity.fwz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.MmHouseInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.DialogUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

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
 * 爱心妈咪小屋信息显示
 */
@ContentView(R.layout.fragment_axmm_house_show)
public class AxmmHouseShowActivity extends BaseActivity {

	@ViewInject(R.id._tv_title)
	TextView _tv_title;//标题
	@ViewInject(R.id.tv_xg)
	TextView tv_xg;//修改
	@ViewInject(R.id.tv_name)
	TextView tv_name;//小屋名称
	@ViewInject(R.id.tv_qj)
	TextView tv_qj;//区局名称
	@ViewInject(R.id.tv_ls)
	TextView tv_ls;//隶属单位
	@ViewInject(R.id.tv_jl)
	TextView tv_jl;//坐落位置
	@ViewInject(R.id.tv_kf)
	TextView tv_kf;//对外开放
	@ViewInject(R.id.tv_fj)
	TextView tv_fj;//房间现状
	@ViewInject(R.id.tv_pz)
	TextView tv_pz;//配置现状
	@ViewInject(R.id.tv_xx)
	TextView tv_xx;//小屋详细地址
	@ViewInject(R.id.tv_gh)
	TextView tv_gh;//工会联系人
	@ViewInject(R.id.tv_lxr)
	TextView tv_lxr;//工会联系方式
	@ViewInject(R.id.tv_fzr)
	TextView tv_fzr;//负责人
	@ViewInject(R.id.tv_sjh)
	TextView tv_sjh;//负责人手机号
	@ViewInject(R.id.tv_yx)
	TextView tv_yx;//邮箱
	@ViewInject(R.id.tv_jwtime)
	TextView tv_jwtime;//建立时间
	@ViewInject(R.id.tv_xs)
	TextView tv_xs;//状态显示
	@ViewInject(R.id.tv_zt)
	TextView tv_zt;
	@ViewInject(R.id.yj_submit)
	Button yj_submit;//移交小屋按钮，模拟dailog
	@ViewInject(R.id.gb_submit)
	Button gb_submit;//关闭小屋
    @ViewInject(R.id.mmxw_container_layout)
    private LinearLayout containerLayout;
    @ViewInject(R.id.mmxw_no_wl)
    TextView noWl;

	/**
	 * onActivityResult matches this request code to recognise the transfer screen's reply.
	 */
	public static final int yjCode = 111;//请求码

	/**
	 * Replaced on each openDialog call. doTransfer's success path dismisses whichever dialog was
	 * created last.
	 */
	DialogUtils dialogUtil;

	/**
	 * et_name and et_zh are bound in openDialog and stay null until the dialog has been opened
	 * once.
	 */
	private EditText et_name;
	private EditText et_zh;

    private String strInfo = "";

    /**
     * Stays this default instance when type is 2 or any other value. In that case the state check
     * below and the ids sent by transfer and close all come from it.
     */
    MmHouseInfo mmInfo = new MmHouseInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	/**
	 * These arrays are indexed by the model's integer codes. For example, getEstablishAddress()
	 * returning 2 shows "公共场所". A code outside an array's range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] dwName = {"对外开放", "不对外开放"};
	private String[] wzName = {"企事业内", "楼宇园区区域内", "公共场所"};
	private String[] fjXzName = {"房屋准备好", "房屋建设规划中"};
	private String[] pzxzName = {"已完成配置", "待完善配置", "未配置"};

	@Override
	public void initData() {
		_tv_title.setText("爱心妈咪小屋");
        Intent intent = getIntent();
        // The default 0 matches neither branch, so no fields are filled.
        int type = intent.getIntExtra("type", 0);
		if(1 == type){
            mmInfo = (MmHouseInfo) intent.getSerializableExtra("info");
            tv_name.setText(mmInfo.getHut_name());
            tv_qj.setText(mmInfo.getBureau_name());
            tv_ls.setText(mmInfo.getCompany());
            tv_jl.setText(wzName[mmInfo.getEstablishAddress()]);
            // The boolean picks the index: true gives dwName[0], false gives dwName[1].
            tv_kf.setText(mmInfo.getIs_openingup() ? dwName[0] : dwName[1]);
            tv_fj.setText(fjXzName[mmInfo.getHut_room_state()]);
            tv_pz.setText(pzxzName[mmInfo.getHut_con_state()]);
            tv_xx.setText(mmInfo.getHut_address());
            tv_gh.setText(mmInfo.getUnion_leader_name());
            tv_lxr.setText(mmInfo.getUnion_leader_link());
            tv_fzr.setText(mmInfo.getHut_leader_name());
            tv_sjh.setText(mmInfo.getHut_leader_link());
            tv_yx.setText(mmInfo.getEmail());
            tv_jwtime.setText(mmInfo.getBuild_date());
            tv_zt.setText(mmInfo.getManagement());

            List<MmHouseInfo.MmHouseWlInfo> wlList = mmInfo.getWlList();
            if(wlList != null && wlList.size() > 0){
                containerLayout.setVisibility(View.VISIBLE);
                noWl.setVisibility(View.GONE);
                // Clearing first keeps a second pass from duplicating rows.
                containerLayout.removeAllViews();
                for(MmHouseInfo.MmHouseWlInfo info : wlList){
                    View view = getLayoutInflater().inflate(R.layout.axmmxw_wl_item,null);
                    ((TextView) view.findViewById(R.id.wl_name)).setText(info.getName());
                    ((TextView) view.findViewById(R.id.wl_count)).setText(info.getCount() + info.getUnit());
                    containerLayout.addView(view);
                }
            }else{
                containerLayout.setVisibility(View.GONE);
                noWl.setVisibility(View.VISIBLE);
            }
        }else if(2 == type){

			strInfo = intent.getStringExtra("info");
			// The split pieces have fixed positions; index 14 holds the build date and index 13
			// the management text. At least 15 pieces are needed. split drops trailing empty
			// strings, so empty final fields shorten the array.
			String[] strs = strInfo.split(",");

			tv_name.setText(strs[0]);
			tv_qj.setText(strs[1]);
			tv_ls.setText(strs[2]);
			tv_jl.setText(strs[3]);
			tv_kf.setText(strs[4]);
			tv_fj.setText(strs[5]);
			tv_pz.setText(strs[6]);
			tv_xx.setText(strs[7]);
			tv_gh.setText(strs[8]);
			tv_lxr.setText(strs[9]);
			tv_fzr.setText(strs[10]);
			tv_sjh.setText(strs[11]);
			tv_yx.setText(strs[12]);
			tv_jwtime.setText(strs[14]);
			tv_zt.setText(strs[13]);

			// This text may be replaced below, depending on mmInfo's hutState.
			tv_xs.setText("小屋信息修改待审核");

			// A missing wl_data extra goes straight to the no-items label.
			String wlArrayStr = intent.getStringExtra("wl_data");
			if(wlArrayStr != null){
				try {
					JSONArray wlDataArray = new JSONArray(wlArrayStr);
					if(wlDataArray.length() > 0){
						containerLayout.setVisibility(View.VISIBLE);
						noWl.setVisibility(View.GONE);

						containerLayout.removeAllViews();
						for(int i = 0; i < wlDataArray.length(); i++){
							JSONObject obj = wlDataArray.optJSONObject(i);

							View view = getLayoutInflater().inflate(R.layout.axmmxw_wl_item,null);
							((TextView) view.findViewById(R.id.wl_name)).setText(obj.optString("name"));
							((TextView) view.findViewById(R.id.wl_count)).setText(obj.optInt("count") + obj.optString("unit"));
							containerLayout.addView(view);
						}
					}else{
						containerLayout.setVisibility(View.GONE);
						noWl.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// If the JSON is malformed, the container and the no-items label keep their
					// layout visibility.
					e.printStackTrace();
				}
			}else{
				containerLayout.setVisibility(View.GONE);
				noWl.setVisibility(View.VISIBLE);
			}
		}

		// Only state 1 keeps the actions. States 0, 2, 3, 4 and 5 each set a status text; for
		// example, state 3 shows "关闭小屋审核中" and hides the edit, transfer and close controls. Any
		// other state leaves the earlier text.
		if (mmInfo.getHutState() == 1){
			tv_xs.setVisibility(View.GONE);
			// In state 1, yj_submit and gb_submit keep the visibility set in the layout.
			tv_xg.setVisibility(View.VISIBLE);
		}else{
			tv_xs.setVisibility(View.VISIBLE);
			if(mmInfo.getHutState() == 0){
				tv_xs.setText("妈咪小屋审核中,请耐心等待...");
			}else if(mmInfo.getHutState() == 2){
				tv_xs.setText("小屋信息修改待审核");
			}else if(mmInfo.getHutState() == 3){
				tv_xs.setText("关闭小屋审核中");
			}else if(mmInfo.getHutState() == 4){
				tv_xs.setText("小屋已关闭");
			}else if(mmInfo.getHutState() == 5){
				tv_xs.setText("创建小屋审核不通过");
			}
			tv_xg.setVisibility(View.GONE);
			yj_submit.setVisibility(View.GONE);
			gb_submit.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the type-1 form. info goes in as a Serializable extra, matching the cast in initData.
	 */
	public static void jumpActivity(Context mContext, MmHouseInfo info, int type){
		Intent intent = new Intent(mContext, AxmmHouseShowActivity.class);
		intent.putExtra("info",info);
        intent.putExtra("type",type);
		mContext.startActivity(intent);
	}

	/**
	 * Opens the type-2 form. info must be the comma-joined string and wlArrayStr JSON array text
	 * or null.
	 */
	public static void jumpActivity2(Context mContext, String info, int type, String wlArrayStr){
		Intent intent = new Intent(mContext, AxmmHouseShowActivity.class);
		intent.putExtra("info",info);
        intent.putExtra("type",type);
		intent.putExtra("wl_data",wlArrayStr);
		mContext.startActivity(intent);
	}

	@Event({R.id._iv_back, R.id.yj_submit, R.id.tv_xg, R.id.gb_submit})
	private void click(View view){
		switch (view.getId()){
			case R.id._iv_back:
				finish();
				break;
			case R.id.yj_submit://移交小屋
				openDialog();
				break;
			case R.id.tv_xg:
				// Hands the current model to AxmmHouseActivity in mode 2 and closes this screen.
				AxmmHouseActivity.jumpActivity(mContext, mmInfo, 2);
				finish();
				break;
			case R.id.gb_submit:
				confirmClose();
				break;
		}
	}

	/**
	 * 打开移交小屋的输入对话框
	 */
	private void openDialog(){
		// A new dialog and new field bindings are created on every open.
		dialogUtil = new DialogUtils(this, R.layout.dialog_shopinfo);
		View view = dialogUtil.getView();

		et_name = (EditText) view.findViewById(R.id.et_name);
		et_zh = (EditText) view.findViewById(R.id.et_zh);
		Button btCancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btConfirm = (Button) view.findViewById(R.id.btn_sure);

		dialogUtil.show();

		btConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!"".equals(et_zh.getText().toString().trim()) && !"".equals(et_name.getText().toString().trim())){
					Intent intent = new Intent(mContext, AxmmHouseSendyzActivity.class);
					intent.putExtra("sgsZh",et_zh.getText().toString());
					intent.putExtra("name",et_name.getText().toString());
					// Concatenating with "" turns the id into the string extra that
					// AxmmHouseSendyzActivity reads.
					intent.putExtra("id",mmInfo.getId() + "");
					// Started for result, so a successful transfer comes back through
					// onActivityResult with yjCode.
					startActivityForResult(intent, yjCode);
					dialogUtil.dismiss();

				}else {
					showToast("你输入的信息不能为空",1);
				}

			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogUtil.dismiss();
				// Clears the fields on cancel.
				et_name.setText("");
				et_zh.setText("");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match. A back-press from the transfer screen
		// leaves this screen open.
		if(resultCode == RESULT_OK && requestCode == yjCode){
			finish();
		}
	}

	/**
	 * Posts only the hut id and the recipient's mobile and name from the dialog fields, with no
	 * phone or verification code. On "2000" it dismisses the dialog and finishes.
	 */
	private void doTransfer(){

		showLoadingDialog();

		RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MommyHutApi/Transfer"));

		params.addBodyParameter("mommyhut_id", mmInfo.getId() + "");
		params.addBodyParameter("acceptuser_mobile",et_zh.getText().toString());
		params.addBodyParameter("acceptuser_name", et_name.getText().toString());

        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    if("2000".equals(obj.getString("return_code"))){
                        showToast("移交小屋申请提交成功", 1);
                        dialogUtil.dismiss();
                        finish();
                    }else{
                        showToast(obj.optString("return_msg"),1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常，请重试!", 0);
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

	private void confirmClose(){
		// closeHouse runs only from the confirm button, after this dialog is dismissed.
		CommonUtils.getConfirmDialog(mContext, "是否确定关闭小屋？", new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
				closeHouse();
			}
		}).show();
	}

	private void closeHouse(){
		showLoadingDialog();

		RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MommyHutApi/Colse"));
		params.addBodyParameter("mid", mmInfo.getId() + "");

		WebUtils.doPost(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dismissLoadingDialog();

				try {
					JSONObject obj = new JSONObject(result);
					// Unlike the string comparison used for transfer, the code is read with
					// optInt, which gives 0 when the key is missing. It is then compared with
					// WebUtils.SUCCESS_ID.
					int returnCode = obj.optInt("return_code");
					if(WebUtils.SUCCESS_ID == returnCode){
						showToast("关闭小屋申请提交成功!", 0);
						finish();
					}else {
						showToast(obj.optString("return_msg"), 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The error path logs the exception message, then shows the net_work_error string
				// resource.
				dismissLoadingDialog();
				CommonUtils.printLog(ex.getMessage());
				showToast(CommonUtils.getStringResource(R.string.net_work_error), 0);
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
