/*
 * Screen for filling in and saving a personal resume. onCreate wires the fields in init, pre-fills
 * ID number, sex, birth date and mobile from the logged-in member, then calls tcXx to load any
 * saved resume from the server, which overwrites those fields when found. Choice buttons are
 * filled through single-choice dialogs or a wheel date popup, and the ID-number watcher derives
 * sex and birth date from a valid 18-character number. Submitting runs checkEmpty, then btnSubmit
 * posts every field; the rcode kept as etName's tag ties a save back to the loaded resume.
 */
package com.sh.labor.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.model.IndexJlFunction;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.ui.customer.dataselector.NumericWheelAdapter;
import com.sh.labor.book.ui.customer.dataselector.OnWheelScrollListener;
import com.sh.labor.book.ui.customer.dataselector.WheelView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//个人信息
public class GrjlGrxxActivity extends BookBaseActivity implements View.OnClickListener{
	
	private TextView headTitle;
	private ImageView headBack,headRight;
	private Context mContext;
	private LayoutInflater inflater = null;
	private EditText etName;// 姓名
	private EditText etGddh;//固定电话
	private Button etSex;//性别
	private Button etData; // 出生年月
	private EditText etSjhm;//手机号码
	private EditText etEmail;//电子邮箱
	private Button btnHj;
	private Button btnQx;
	private EditText etSfzh;//身份证号
	private Button etGzTime;//工作年限
	private Button etQzZt;//求职状态
	private Button btZgxl;//最高学历
	private Button btZzmm;//政治面貌
	private Button btWydj;//外语等级
	private Button btQzyx;//求职意向
	private EditText etGzjl;//工作经历
	
	private Button btnSubmit;

	/**
	 * Hour and minute wheels; only getTimePick assigns them, and its buttons read them back.
	 */
	private WheelView hour;
	private WheelView mins;
	
	/**
	 * Date wheels, rebuilt each time getDataPick runs; the scroll listener and the set button read
	 * the latest ones.
	 */
	private WheelView year;
	private WheelView month;
	private WheelView day;
	/**
	 * Popup holding the date picker; onDismiss sets it back to null, and each set or cancel button
	 * dismisses it through this field.
	 */
	private PopupWindow menuWindow;
	
	/**
	 * Resume parsed by tcXx; PanduanOne and PanduanTwo read it, so they are only called after it
	 * is assigned.
	 */
	private IndexJlFunction item;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grjl_grxx);
		mContext = this;
		// init must run first, because the member pre-fill below writes into the views it looks
		// up.
		init();
		if(App.app.getMemberInfo() != null){
			MemberInfo info = App.app.getMemberInfo();
			// Setting the ID number fires mTextWatcher, which may clear or overwrite sex and birth
			// date; the two lines after it then replace those values with the member's own.
			etSfzh.setText(info.getId_card());
			// A member gender of "0" shows 女 and any other value shows 男.
			etSex.setText(info.getGender().equals("0") ? "女" : "男");
			etData.setText(info.getBirthday());
			etSjhm.setText(info.getMobile());
		}
		// Runs after the member pre-fill, so a saved resume, if the server returns one, takes
		// precedence over those values.
		tcXx();
	}
	
	/**
	 * Looks up every view and registers this activity as the click handler for the back button and
	 * each choice or submit button.
	 */
	private void init() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("个人简历");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);
		btnSubmit = (Button) findViewById(R.id.enrollment_apply_submit);
		etName = (EditText) findViewById(R.id.enrollment_apply_name);
		etGddh = (EditText) findViewById(R.id.enrollment_apply_gddh);
		etSex = (Button) findViewById(R.id.enrollment_apply_sexy);
		etData = (Button) findViewById(R.id.enrollment_apply_data);
		etSjhm = (EditText) findViewById(R.id.enrollment_apply_sjh);
		etEmail = (EditText) findViewById(R.id.enrollment_apply_email);
		btnHj = (Button) findViewById(R.id.enrollment_apply_hj);
		btnQx = (Button) findViewById(R.id.enrollment_apply_qx);
		etSfzh = (EditText) findViewById(R.id.enrollment_apply_sfzh);
		etGzTime = (Button) findViewById(R.id.enrollment_apply_gznx);
		etQzZt = (Button) findViewById(R.id.enrollment_apply_qzzt);
		btZgxl = (Button) findViewById(R.id.enrollment_apply_zgxl);
		btZzmm = (Button) findViewById(R.id.enrollment_apply_zzmm);
		btWydj = (Button) findViewById(R.id.enrollment_apply_wydj);
		btQzyx = (Button) findViewById(R.id.enrollment_apply_qzyx);
		etGzjl = (EditText) findViewById(R.id.enrollment_apply_qzjl);
		
		etGzTime.setOnClickListener(this);
		// Email keyboard layout for the email field; its content is not validated anywhere on this
		// screen.
		etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		headBack.setOnClickListener(this);
		headRight.setOnClickListener(this);
		btWydj.setOnClickListener(this);
		btQzyx.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		etQzZt.setOnClickListener(this);
		btZgxl.setOnClickListener(this);
		btZzmm.setOnClickListener(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		etData.setOnClickListener(this);
		etSex.setOnClickListener(this);
		btnHj.setOnClickListener(this);
		btnQx.setOnClickListener(this);
		// The watcher is added last, so every later setText on the ID field, including the
		// pre-fills, passes through it.
		etSfzh.addTextChangedListener(mTextWatcher);
	}

	//检测信息
	private boolean checkEmpty() {
		// Checks fields in a fixed order and stops at the first empty or invalid one, showing one
		// toast; ID number, landline and email are not checked. Returns true only when every
		// listed field passed.
		boolean verifyStatus = false;
		if (TextUtils.isEmpty(etName.getText().toString())) {
			showToast("姓名不能为空！", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkUserName(etName.getText().toString())) {
			showToast("姓名输入不合法！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etSex.getText().toString())) {
			showToast("请选择性别！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etData.getText().toString())) {
			showToast("请选择出生年月！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etSjhm.getText().toString())) {
			showToast("手机号码不能为空！", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkTelePhone(etSjhm.getText().toString())) {
			showToast("手机号码输入不合法！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btnHj.getText().toString())) {
			showToast("请选择户籍类别！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btnQx.getText().toString())) {
			showToast("请选择居住地！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etGzTime.getText().toString())) {
			showToast("请选择工作年限！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etQzZt.getText().toString())) {
			showToast("请选择求职状态！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btZgxl.getText().toString())) {
			showToast("请选择学历！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btZzmm.getText().toString())) {
			showToast("请选择政治面貌！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btWydj.getText().toString())) {
			showToast("请选择外语等级！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btQzyx.getText().toString())) {
			showToast("请填写求职意向！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etGzjl.getText().toString())) {
			showToast("请选择工作经历！", Toast.LENGTH_SHORT);
		} else {
			verifyStatus = true;
		}
		return verifyStatus;
	}
	
	@Override
	public void onClick(View v) {
		// Routes each click by view id: back finishes the screen, choice buttons open dialogs or
		// the date popup, and submit validates first.
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.enrollment_apply_data:
			showPopwindow(getDataPick());
			break;
		case R.id.enrollment_apply_sexy:
			showSexDialog();
			break;
		case R.id.enrollment_apply_hj:
			hjDialog();
			break;
		case R.id.enrollment_apply_qx:
			qxDialog();
			break;
		case R.id.enrollment_apply_qzzt:
			showTyDialog(etQzZt,qzztStrs);
			break;
		case R.id.enrollment_apply_gznx:
			showTyDialog(etGzTime,gznxStrs);
			break;
		case R.id.enrollment_apply_zgxl:
			showTyDialog(btZgxl,zgxlStrs);
			break;
		case R.id.enrollment_apply_zzmm:
			showTyDialog(btZzmm,zzmmStrs);
			break;
		case R.id.enrollment_apply_wydj:
			showTyDialog(btWydj,wydjStrs);
			break;
		case R.id.enrollment_apply_qzyx:
			// 求职意向 options come from Constant.HY_ZD.
			showTyDialog(btQzyx,Constant.HY_ZD);
			break;
		case R.id.enrollment_apply_submit:
			// Submission needs both a passing check and a logged-in member; otherwise only a toast
			// is shown.
			boolean checkEmpty = checkEmpty();
			if(checkEmpty) {
				if (App.app.getMemberInfo() != null) {
					btnSubmit();
				} else {
					showToast("请先登录", Toast.LENGTH_SHORT);
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	// 性别
	private String[] sexs = new String[] { "男","女" };
	/**
	 * Single-choice dialog for sex; the chosen text is copied to etSex only when 确定 is pressed,
	 * and cancel leaves it unchanged.
	 */
	private void showSexDialog(){
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(sexs, 0, choiceListener);
		bd.setCancelable(true);  
		bd.setNegativeButton("取消",null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog itself does not report the selection to the positive button, so the
				// index is read from the listener that recorded the last tap.
				int choiceWhich = choiceListener.getWhich();
				etSex.setText(sexs[choiceWhich]);
			}
		});
		bd.show();
	}
	
	
	/**
	 * Option lists shown in the choice dialogs; the chosen string itself is what gets submitted to
	 * the server.
	 */
	private String[] hjStrs = new String[] { "沪籍(城市户口)","沪籍(非城市户口)","非沪籍(城市户口)","非沪籍(非城市户口)" };
	
	private String[] qxStrs = new String[] { "黄浦区","徐汇区","长宁区","静安区","普陀区","虹口区","杨浦区",
			"闵行区","宝山区","嘉定区","浦东新区","金山区","青浦区","奉贤区","崇明县"};
	
	private String[] qzztStrs = new String[] { "求职中","观望中","暂无需求" };
	
	private String[] wydjStrs = new String[] { "无", "初级", "中级", "高级", "大学四级", "大学六级",
			"专业八级" };
	
	private String[] qzyxStrs = new String[] { "制造业","物流业","零售业","电子商务","物业","专业服务","其他服务业" };
	
	private String[] zgxlStrs = new String[] { "无学历","小学","初中","高中","中专","技校","大专","大本","硕士","博士" };
	
	private String[] zzmmStrs = new String[] { "群众","团员","党员" };
	
	private String[] gznxStrs = new String[] { "1年","2年","3-4年","5-7年","8-9年","10年以上" };
	/**
	 * Same pattern as showSexDialog, writing the chosen 户籍 option into btnHj.
	 */
	private void hjDialog(){
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(hjStrs, 0, choiceListener);
		bd.setCancelable(true);  
		bd.setNegativeButton("取消",null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				btnHj.setText(hjStrs[choiceWhich]);
			}
		});
		bd.show();
	}
	
	/**
	 * Same pattern again, writing the chosen district into btnQx.
	 */
	private void qxDialog(){
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(qxStrs, 0, choiceListener);
		bd.setCancelable(true);  
		bd.setNegativeButton("取消",null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				btnQx.setText(qxStrs[choiceWhich]);
			}
		});
		bd.show();
	}
	
	/**
	 * Shared dialog for the remaining choice buttons: the selected entry of items is written into
	 * bt when 确定 is pressed.
	 */
	private void showTyDialog(final Button bt,final String[] items){
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(items, 0, choiceListener);
		bd.setCancelable(true);  
		bd.setNegativeButton("取消",null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				bt.setText(items[choiceWhich]);
			}
		});
		bd.show();
	}

	/**
	 * Remembers the index of the last tapped row so the positive button can read it.
	 */
	private class ChoiceOnClickListener implements  
	DialogInterface.OnClickListener {  
	/**
	 * Starts at 0 to match the initially checked row, so pressing 确定 without tapping picks the
	 * first option.
	 */
	private int which = 0;  
	  
	@Override  
	public void onClick(DialogInterface dialogInterface, int which) {  
	    this.which = which;  
	}  
	public int getWhich() {  
	    return which;  
	  }  
	}
	
	/**
	 * Shows the given view in a full-width, content-high popup centred horizontally on the date
	 * button's window.
	 */
	private void showPopwindow(View view) {
		menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		// A background drawable is set so that touching outside or pressing back can dismiss the
		// focusable popup.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.showAtLocation(etData, Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				 // Clearing the field on dismiss means menuWindow is non-null only while a popup
				 // is showing.
				 menuWindow = null;   
			}
		});
	}
	
	/**
	 * Builds a cyclic hour (0–23) and minute (0–59) picker starting at 8:30; set only shows the
	 * time in a toast and closes the popup.
	 */
	private View getTimePick() {
		View view = inflater.inflate(R.layout.timepick,null);    
		hour = (WheelView) view.findViewById(R.id.hour);
        hour.setAdapter(new NumericWheelAdapter(0, 23));
        hour.setLabel("时");
        hour.setCyclic(true);
        mins = (WheelView) view.findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59));
        mins.setLabel("分");
        mins.setCyclic(true);
        hour.setCurrentItem(8);
		mins.setCurrentItem(30);
		Button bt = (Button)view.findViewById(R.id.set);
		bt.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Minutes are not zero-padded: hour 8 with minute 5 shows "8:5".
				String str = hour.getCurrentItem() + ":" + mins.getCurrentItem();
				Toast.makeText(mContext,str,Toast.LENGTH_LONG).show();
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button)view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
		return view;
	}

	/**
	 * Shows the shared progress dialog, sends every resume field as a POST form body, and on
	 * return code I0001 caches the returned item and closes the screen.
	 */
	private void btnSubmit() {
		// mProgressHub is created lazily and shared with tcXx, so both requests use the same
		// dialog instance.
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(GrjlGrxxActivity.this, "加载数据中....", false);
		}
		mProgressHub.show();

		RequestParams params = new RequestParams();
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());// 版本号
		params.addBodyParameter("full_name", etName.getText().toString());
		// rcode is the tag tcXx stored from a loaded resume; an empty string is sent when none was
		// loaded.
		params.addBodyParameter("rcode", etName.getTag() == null ? "" : etName.getTag().toString());
		// Sex is sent as "0" for 男 and "1" for anything else, the same coding PanduanOne reads
		// back.
		params.addBodyParameter("sex", etSex.getText().toString().equals("男") ? "0" : "1");
		params.addBodyParameter("birth_day", etData.getText().toString());
		params.addBodyParameter("mobile", etSjhm.getText().toString());
		params.addBodyParameter("registered", btnHj.getText().toString());
		params.addBodyParameter("residence", btnQx.getText().toString());
		params.addBodyParameter("working_life", etGzTime.getText().toString());
		// ID number and landline are sent only when non-empty; the other text fields are always
		// sent, even if blank.
		if (!("".equals(etSfzh.getText().toString()))) { //判断不为空的话
			params.addBodyParameter("id_card", etSfzh.getText().toString());
		}
		if (!("".equals(etGddh.getText().toString()))) { //判断不为空的话
			params.addBodyParameter("telephone", etGddh.getText().toString());
		}
		params.addBodyParameter("email", etEmail.getText().toString());
		// Job status is sent as a number: 求职中 0, 观望中 1, 暂无需求 2, anything else 4.
		params.addBodyParameter("job_status", Panduan() + "");
		params.addBodyParameter("is_delete", "0");
		params.addBodyParameter("highest_degree", btZgxl.getText().toString());  //最高学历
		params.addBodyParameter("political_landscape", btZzmm.getText().toString());  //政治面貌
		params.addBodyParameter("language_class", btWydj.getText().toString());  //外语等级
		params.addBodyParameter("intention", btQzyx.getText().toString());  //求职意向
		params.addBodyParameter("work_experience", etGzjl.getText().toString()); //工作经历
		WebUtils.sendPostMethodRequest("https://resume-service.example/apiv2/api/Job/SetResumes", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mProgressHub.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// On any other return code the dialog is dismissed and nothing else happens; a
					// body that is not JSON is only logged.
					if ("I0001".equals(obj.getString("return_code"))) {
						// The returned item is stored as text under the key Grjllist before the
						// screen finishes.
						SharePreferenceUtils.writeDefData("Grjllist",obj.opt("return_item").toString());
						Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				mProgressHub.dismiss();
				Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Loads a saved resume for the current user, or for the device registration id when no member
	 * is logged in, and fills every field from it.
	 */
	private void tcXx() {
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(GrjlGrxxActivity.this, "加载数据中....", false);
		}
		mProgressHub.show();

		RequestParams params = new RequestParams();
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}else{
			params.addBodyParameter("uid", App.app.getRegId());
		}
		WebUtils.sendPostMethodRequest("https://resume-service.example/apiv2/api/job/QueryResumesDetail", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mProgressHub.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if ("I0001".equals(obj.getString("return_code"))) {
						Object opt = obj.opt("return_item");
						// The JSON is parsed once for this check and again below; fields are
						// filled only when the resume's rcode is non-empty.
						if(!"".equals(IndexJlFunction.getObjectFromJson(opt.toString()).getRcode())){
							item = IndexJlFunction.getObjectFromJson(opt.toString());
							// The rcode rides on the name field's tag so btnSubmit can send it
							// back with the save.
							etName.setTag(item.getRcode());
							// Setting the ID number fires mTextWatcher; sex and birth date are set
							// afterwards, so the server values win over any derived ones.
							etSfzh.setText(item.getId_card() + "");
							etName.setText(item.getFull_name() + "");
							etGddh.setText(item.getTelephone() + "");
							etSfzh.setText(item.getId_card() + "");
							// Appending "" to a null result from PanduanOne or PanduanTwo gives
							// the text "null".
							etSex.setText(PanduanOne() + "");
							etData.setText(item.getBirth_day() + "");
							etSjhm.setText(item.getMobile() + "");
							etEmail.setText(item.getEmail() + "");
							btnHj.setText(item.getRegistered() + "");
							btnQx.setText(item.getResidence() + "");
							etGzTime.setText(item.getWorking_life() + "");
							etQzZt.setText(PanduanTwo() + "");
							btZgxl.setText(item.getHighest_degree() + "");
							btZzmm.setText(item.getPolitical_landscape() + "");
							btWydj.setText(item.getLanguage_class() + "");
							btQzyx.setText(item.getIntention() + "");
							etGzjl.setText(item.getWork_experience() + "");
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				mProgressHub.dismiss();
				Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Maps the 求职状态 text back to its numeric code; an unset or unknown text yields 4.
	 */
	private int Panduan() {
		int status = 4;
		if (etQzZt.getText().toString().equals("求职中")) {
			status = 0;
		} else if (etQzZt.getText().toString().equals("观望中")) {
			status = 1;
		} else if (etQzZt.getText().toString().equals("暂无需求")) {
			status = 2;
		}
		return status;
	}
	
	/**
	 * Turns the resume's sex code into display text: "0" is 男, "1" is 女, any other value gives
	 * null.
	 */
	private String PanduanOne() {
		String gender = null;
		if ("0".equals(item.getSex()+"")) {
			gender = "男";
		} else if ("1".equals(item.getSex()+"")) {
			gender = "女";
		}
		return gender;
	}
	
	/**
	 * Turns the resume's job-status code into text, the inverse of Panduan for 0, 1 and 2; other
	 * codes give null.
	 */
	private String PanduanTwo() {
		String status = null;
		if ("0".equals(item.getJob_status()+"")) {
			status = "求职中";
		} else if ("1".equals(item.getJob_status()+"")) {
			status = "观望中";
		} else if ("2".equals(item.getJob_status()+"")) {
			status = "暂无需求";
		}
		return status;
	}
	
	/**
	 * Builds the date popup with cyclic year (1950 to the current year), month (1–12) and day
	 * wheels, starting on today's date.
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDate = c.get(Calendar.DATE);
		
		View view = inflater.inflate(R.layout.datapick, null);
		year = (WheelView) view.findViewById(R.id.year);
		// Wheel item index is year minus 1950, so year 1990 is item 40; the same offset is added
		// back when reading.
		year.setAdapter(new NumericWheelAdapter(1950, curYear));
		year.setLabel("年");
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);
		
		month = (WheelView) view.findViewById(R.id.month);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		
		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel gets its adapter here, sized for the current month, before its label and
		// position are set.
		initDay(curYear,curMonth);
		day.setLabel("日");
		day.setCyclic(true);
		
		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		
		Button bt = (Button)view.findViewById(R.id.set);
		bt.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The first + adds two ints before string concatenation: item 40, month item 2 and
				// day item 6 give "1990-3-7", unpadded, while the ID-card path writes
				// "1990-03-07".
				String str = year.getCurrentItem()+1950 + "-" + (month.getCurrentItem()+1) + "-" + (day.getCurrentItem()+1);
				etData.setText(str);
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button)view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
		return view;
	}
	
	//判断每个月多少天
	private int getDay(int year, int month) {
		// Returns the number of days in a month: 31 for months 1, 3, 5, 7, 8, 10 and 12, 30
		// otherwise, and for February 29 when the year divides by 4. For example 1992 gives 29 and
		// 1993 gives 28.
		int day = 30;  
        boolean flag = false;  
        switch (year % 4) {  
        case 0:  
            flag = true;  
            break;  
        default:  
            flag = false;  
            break;  
        }  
        switch (month) {  
        case 1:  
        case 3:  
        case 5:  
        case 7:  
        case 8:  
        case 10:  
        case 12:  
            day = 31;  
            break;  
        case 2:  
            if (flag)  
                day = 29;  
            else  
                day = 28;  
            break;  
        default:  
            day = 30;  
            break;  
        }  
        return day;  
	}
	
	// Calendar listener
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {  

	    public void onScrollingStarted(WheelView wheel) {  
	    }  

	    // When scrolling of the year or month wheel ends, the day wheel is rebuilt with that
	    // month's length.
	    public void onScrollingFinished(WheelView wheel) {  

	        // The same offsets as getDataPick turn wheel indices back into a year and a 1-based
	        // month.
	        int n_year = year.getCurrentItem() + 1950;//年  
	        int n_month = month.getCurrentItem() + 1;//月  

	        initDay(n_year,n_month);
	    }  
	};
	
	/**
	 * Replaces the day wheel's adapter with values 1 through the month's length, shown two digits
	 * wide.
	 */
	private void initDay(int arg1, int arg2) {  
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));  
	}
	
	/**
	 * Watches the ID-number field: more than 18 characters trims the input, exactly 18 validates
	 * it and fills sex and birth date, and fewer than 18 clears both.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // Keeps the CharSequence passed in before the change; afterTextChanged measures its
            // length.
            temp = s;
        }

        public void afterTextChanged(Editable s) {
            // 如果前位数大于最大长度位数
            editStart = etSfzh.getSelectionStart();
            editEnd = etSfzh.getSelectionEnd();

            if (temp.length() > 18) {
                // Deletes the character just before the cursor, which is the one just typed.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // setText re-enters this watcher with the shortened text, after which the cursor
                // is put back.
                etSfzh.setText(s);
                etSfzh.setSelection(tempSelection);
            } else if (temp.length() == 18) {
                // Accepts six digits starting 1–9, an 8-digit birth date whose year starts 1–9,
                // three digits, and a final digit or X.
                String reg = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
                Pattern pattern = Pattern.compile(reg);
                Matcher matcher = pattern.matcher(temp);
                boolean result = matcher.find();
                if (result) {
                    // The second-to-last character decides sex: an even digit shows 女 and an odd
                    // one 男, so a 3 there gives 男.
                    int sex = Integer.parseInt(temp.toString().substring(temp.length() - 2, temp.length() - 1));
                    if (sex % 2 == 0) {
                        etSex.setText("女");
                    } else {
                        etSex.setText("男");
                    }
                    // Characters 6 to 13 are the birth date; for example 19900307 becomes
                    // 1990-03-07.
                    String s1 = temp.toString().substring(6, 14);
                    etData.setText(s1.substring(0, 4)
                            + "-" + s1.substring(4, 6) + "-" + s1.substring(6));
                    etSfzh.clearFocus();
                } else {
                    showToast("身份证号码格式不正确",Toast.LENGTH_SHORT);
                }
            } else if (temp.length() < 18) {
                // Any shorter input empties the derived sex and birth date, so checkEmpty asks for
                // them again unless they are chosen by hand.
                etSex.setText("");
                etData.setText("");
            }

        }

    };
	 
}
