/*
 * Collects a volunteer-lecturer sign-up form, checks it on the device and posts it as one form
 * request. On start the layout's views are bound and, if a member is logged in, the ID number, sex
 * and mobile are filled in from the profile. Typing an 18-character ID number fills sex and birth
 * date through the text watcher, while four choice dialogs and a date wheel popup fill the button
 * fields. Pressing submit runs check, which calls submit only when every rule passes. A server
 * reply that parses as JSON sends the "szzm.finish" broadcast and closes the screen.
 */
package com.sh.labor.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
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

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.dataselector.NumericWheelAdapter;
import com.sh.labor.book.ui.customer.dataselector.OnWheelScrollListener;
import com.sh.labor.book.ui.customer.dataselector.WheelView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: onClick sends each registered view to one action by view id.
 */
public class IndexSgyGylxJszmActivity extends BookBaseActivity implements View.OnClickListener{

	private Context mContext;

	private ImageView headBack;
	private TextView headTitle;
	private ImageView headRight;

	private EditText etName;
	private EditText etSfzh;
	private Button btnSex;
	private EditText etMz;
	private EditText etTc;
	private Button btnData;
	private EditText btnCsd;
	private Button btnWhcd;
	private Button btnZzmm;
	private Button btnQx;
	private EditText btnZgdw;
	private EditText btnXrzw;
	private EditText etTxdz;
	private EditText etYb;
	private EditText etPhone;
	private EditText etEmail;
	private EditText etKsName;
	private EditText etZh;
	private EditText etKhh;
	private EditText etJl;
	private Button submit;

	/**
	 * Created once in onCreate, shown when a request starts and dismissed in both network
	 * callbacks.
	 */
	private ProgressHUD mProgress;

	/**
	 * A dialog result is an index into this array, so the order shown in the dialog is the order
	 * read back on confirm.
	 */
	private String[] qxStrs = {"黄浦区","徐汇区","长宁区","静安区","普陀区","虹口区","杨浦区",
			"闵行区","宝山区","嘉定区","浦东新区","金山区","青浦区","奉贤区","崇明县"};
	private String[] xlStrs = {"本科","硕士","博士","大专","高中","初中","小学","其他"};
	private String[] zzmmStr = {"群众","团员","党员"};
	private String[] sexs = {"男","女"};
	/**
	 * Holds the open date popup so the wheel buttons can dismiss it; it is reset to null when the
	 * popup closes.
	 */
	private PopupWindow menuWindow;  //弹出框
	private LayoutInflater inflater = null;
	/**
	 * Filled on each getDataPick call and read by the scroll listener and the confirm button, so
	 * they always refer to the newest popup's wheels.
	 */
	private WheelView year;
	private WheelView month;
	private WheelView day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_sgy_gylx_jszm);
		mContext = this;
		inflater = LayoutInflater.from(mContext);
		// Created before initView so that submit can call show without a null check.
		mProgress = CommonUtils.createProgressDialog(mContext, "正在提交..", false);
		initView();
	}

	/**
	 * The ID watcher is attached before the profile is read, so setting a stored ID below also
	 * runs the watcher on that text.
	 */
	private void initView(){
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("公益乐学讲师招募");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);

		etName = (EditText) findViewById(R.id.index_sgy_gylx_jszm_name);
		etSfzh = (EditText) findViewById(R.id.index_sgy_gylx_jszm_sfz);
		btnSex = (Button) findViewById(R.id.index_sgy_gylx_jszm_sex);
		etMz = (EditText) findViewById(R.id.index_sgy_gylx_jszm_mz);
		etTc = (EditText) findViewById(R.id.index_sgy_gylx_jszm_tc);
		btnData = (Button) findViewById(R.id.index_sgy_gylx_jszm_birthday);
		btnCsd = (EditText) findViewById(R.id.index_sgy_gylx_jszm_csd);
		btnWhcd = (Button) findViewById(R.id.index_sgy_gylx_jszm_whcd);
		btnZzmm = (Button) findViewById(R.id.index_sgy_gylx_jszm_zzmm);
		btnQx = (Button) findViewById(R.id.index_sgy_gylx_jszm_qx);
		btnZgdw = (EditText) findViewById(R.id.index_sgy_gylx_jszm_gzdw);
		btnXrzw = (EditText) findViewById(R.id.index_sgy_gylx_jszm_xrzw);
		etTxdz = (EditText) findViewById(R.id.index_sgy_gylx_jszm_txdz);
		etYb = (EditText) findViewById(R.id.index_sgy_gylx_jszm_yzbm);
		etPhone = (EditText) findViewById(R.id.index_sgy_gylx_jszm_phone);
		etEmail = (EditText) findViewById(R.id.index_sgy_gylx_jszm_email);
		etKsName = (EditText) findViewById(R.id.index_sgy_gylx_jszm_cszfzh);
		etZh = (EditText) findViewById(R.id.index_sgy_gylx_jszm_zh);
		etKhh = (EditText) findViewById(R.id.index_sgy_gylx_jszm_khh);
		etJl = (EditText) findViewById(R.id.index_sgy_gylx_jszm_jl);
		submit = (Button) findViewById(R.id.index_sgy_gylx_jszm_submit);
		submit.setOnClickListener(this);
		etSfzh.addTextChangedListener(mTextWatcher);
		btnSex.setOnClickListener(this);
		btnData.setOnClickListener(this);
		btnWhcd.setOnClickListener(this);
		btnQx.setOnClickListener(this);
		btnZzmm.setOnClickListener(this);

		// Profile values count as absent only when equal to the empty string; the stored ID takes
		// priority over the stored gender.
		if(App.app.getMemberInfo()!=null){
			//登录之后
			MemberInfo info = App.app.getMemberInfo();
			//1.身份证
			if(!"".equals(info.getId_card())){
				//直接赋值
				etSfzh.setText(info.getId_card());
				// Only 18-character IDs are parsed. For example, ...0312...5X has second-to-last
				// digit 5, which is odd, so sex becomes 男.
				if(info.getId_card().length()==18){
					//在计算性别和日期
					String temp =etSfzh.getText().toString();
					// Reads the 17th character, the one just before the check digit. Odd gives 男
					// and even gives 女.
					int sex = Integer.parseInt(temp.substring(temp.length() - 2, temp.length() - 1));
					if (sex % 2 == 0) {
						btnSex.setText("女");
					} else {
						btnSex.setText("男");
					}
					// Characters 6 to 13 hold yyyyMMdd, so 19850312 becomes 1985-03-12 with
					// zero-padded month and day.
					String dateStr = temp.toString().substring(6, 14);//获取日期段
					btnData.setText(new StringBuilder(String.valueOf(dateStr.substring(0, 4))).append("-").append(dateStr.substring(4, 6)).append("-").append(dateStr.substring(6)));
				}

			}else{
				//3.性别
				if(!"".equals(info.getGender())){
					//个人资料有
					if("0".equals(info.getGender())){
						//性别女
						btnSex.setText("女");
					}else if("1".equals(info.getGender())){
						btnSex.setText("男");
					}
				}
				//5.手机
				if(!"".equals(info.getMobile())){
					//个人资料有
					etPhone.setText(info.getMobile());
				}
			}
			//6.手机
			if(!"".equals(info.getMobile())){
				//个人资料有
				etPhone.setText(info.getMobile());
			}
		}

	}

	/**
	 * Sends every field as text exactly as shown on screen. Only the sex label is converted, and
	 * any label other than 男 is sent as 0, matching the 0 and 1 gender codes read in initView.
	 */
	private void submit() {
		mProgress.show();
		RequestParams params = new RequestParams();
		// The uid and did parameters are left out, not sent empty, when there is no member or
		// registration id.
		if(App.app.getMemberInfo()!=null){
			params.addBodyParameter("uid",App.app.getUid());
		}
		if(App.app.getRegId()!=null){
			params.addBodyParameter("did",App.app.getRegId());
		}
		params.addBodyParameter("vid",App.app.getVersionName());
		params.addBodyParameter("name", etName.getText().toString());
		params.addBodyParameter("id_card", etSfzh.getText().toString());
		String sex  = btnSex.getText().toString();
		if ("男".equals(sex)){
			params.addBodyParameter("sex", "1");
		} else {
			params.addBodyParameter("sex", "0");
		}
		params.addBodyParameter("birth", btnData.getText().toString());
		params.addBodyParameter("nation", etMz.getText().toString());
		params.addBodyParameter("specialty", etTc.getText().toString());
		params.addBodyParameter("place_birth", btnCsd.getText().toString());
		params.addBodyParameter("education", btnWhcd.getText().toString());
		params.addBodyParameter("political", btnZzmm.getText().toString());
		params.addBodyParameter("area", btnQx.getText().toString());
		params.addBodyParameter("work_unit", btnZgdw.getText().toString());
		params.addBodyParameter("post", btnXrzw.getText().toString());
		params.addBodyParameter("mailing_address", etTxdz.getText().toString());
		params.addBodyParameter("zip_code", etYb.getText().toString());
		params.addBodyParameter("mobile", etPhone.getText().toString());
		params.addBodyParameter("email", etEmail.getText().toString());
		params.addBodyParameter("account_name", etKsName.getText().toString());
		params.addBodyParameter("account", etZh.getText().toString());
		params.addBodyParameter("bank_account", etKhh.getText().toString());
		params.addBodyParameter("activities_exp", etJl.getText().toString());
		// The callback runs after the request finishes. The progress dialog is dismissed first on
		// every path, so the user can see the toast.
		WebUtils.sendPostMethodRequest(
				"https://api.example/apiv2/api/Curriculum/Instructor",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						mProgress.dismiss();
						JSONObject obj;
						try {
							obj= new JSONObject(response.result);
							// The success code and the error path both send the finish broadcast
							// and close this screen. Only the toast differs, showing either a
							// fixed text or the server's return_msg.
							if ("I0001".equals(obj.optString("return_code"))) {
								Intent intent = new Intent("szzm.finish");
								mContext.sendBroadcast(intent);
								showToast("提交成功",0);
								finish();
							} else {
								showToast(obj.optString("return_msg"),0);
								Intent intent = new Intent("szzm.finish");
								mContext.sendBroadcast(intent);
								finish();
							}
						} catch (JSONException e) {
							// If the reply is not JSON, the screen stays open with the progress
							// dialog already gone and no toast shown.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure keeps the screen and its input so the user can press
						// submit again.
						super.onFailure(error, msg);
						mProgress.dismiss();
						showToast("网络异常，请重试！",0);
					}
				});
	}

	/**
	 * Rules run in the order written and stop at the first failure, which shows one toast.
	 * Emptiness checks come before the format checks. Returns true only after submit has been
	 * started.
	 */
	private boolean check(){
		boolean result=false;
		//1.姓名判断
		if("".equals(etName.getText().toString())){
			showToast("姓名不能为空！",0);
			//2.身份证号码是否为空
		}else if("".equals(etSfzh.getText().toString())){
			showToast("身份证号不能为空！",0);
			//3.性别
		}else if("".equals(btnSex.getText().toString())){
			showToast("请选择性别！",0);
			//4.出生日期
		}else if("".equals(btnData.getText().toString())){
			showToast("请选择出生日期！",0);
			//5.名族
		}else if("".equals(etMz.getText().toString())){
			showToast("名族不能为空！",0);
			//6.特长
		}else if("".equals(etTc.getText().toString())){
			showToast("特长不能为空！",0);
			//7.出生地
		}else if("".equals(btnCsd.getText().toString())){
			showToast("出生地不能为空！",0);
			//8.文化程度
		}else if("".equals(btnWhcd.getText().toString())){
			showToast("请选择文化程度！",0);
			//9.政治面貌
		}else if("".equals(btnZzmm.getText().toString())){
			showToast("请选择政治面貌！",0);
			//10.区县
		}else if("".equals(btnQx.getText().toString())){
			showToast("请选择区县！",0);
			//11.工作单位
		}else if("".equals(btnZgdw.getText().toString())){
			showToast("请选择工作单位！",0);
			//12.职务
		}else if("".equals(btnXrzw.getText().toString())){
			showToast("请选择职务！",0);
			//15.通讯地址
		}else if("".equals(etTxdz.getText().toString())){
			showToast("通讯地址不能为空！",0);
			//16.邮政编码
		}else if("".equals(etYb.getText().toString())){
			showToast("邮政编码不能为空！",0);
			//17.手机号码
		}else if("".equals(etPhone.getText().toString())){
			showToast("手机号码不能为空！",0);
			//18.Email
		}else if("".equals(etEmail.getText().toString())){
			showToast("邮箱为空！",0);
			//20.账户户名
		}else if("".equals(etKsName.getText().toString())){
			showToast("账户户名不能为空！",0);
			//21.帐号
		}else if("".equals(etZh.getText().toString())){
			showToast("账号不能为空！",0);
			//22.开户行
		}else if("".equals(etKhh.getText().toString())){
			showToast("开户行不能为空！",0);
			//23.主要活动经历
		}else if("".equals(etJl.getText().toString())){
			showToast("活动经历不能为空！",0);
		} else if (!ValidationUtils.checkUserName(etName.getText().toString())) {
			showToast("姓名输入不合法！",0);
		} else if (!ValidationUtils.checkYb(etYb.getText().toString())) {
			showToast("邮政编码不合法！",0);
		} else if (!ValidationUtils.checkTelePhone(etPhone.getText().toString())) {
			showToast("手机号码输入不合法！",0);
		} else if (!ValidationUtils.checkEmail(etEmail.getText().toString())) {
			showToast("邮箱输入不合法！",0);
		} else{
			// Nothing is sent unless every rule above has passed.
			submit();
			result=true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.head_img_back_no_horizontal_scrollview:
				finish();
				break;
			// Nothing blocks a second press while a request is in flight, so each press that
			// passes check sends another request.
			case R.id.index_sgy_gylx_jszm_submit:
				check();
				break;
			case R.id.index_sgy_gylx_jszm_qx:
				qxDialog();
				break;
			case R.id.index_sgy_gylx_jszm_zzmm:
				zzmmDialog();
				break;
			case R.id.index_sgy_gylx_jszm_whcd:
				xlDialog();
				break;
			case R.id.index_sgy_gylx_jszm_sex:
				showSexDialog();
				break;
			case R.id.index_sgy_gylx_jszm_birthday:
				// Each press builds fresh wheels, sets them to today's date and opens a new popup.
				showPopwindow(getDataPick());
				break;
			default:
				break;
		}
	}

	/**
	 * Same pattern as the other three choice dialogs: a new listener per dialog records the last
	 * row tapped, and 确定 copies that entry to the button. Cancel leaves the button unchanged.
	 */
	private void qxDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		// Row 0 is pre-checked and the listener also starts at 0, so confirming without a tap
		// picks the first entry.
		bd.setSingleChoiceItems(qxStrs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消",null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				int choiceWhich = choiceListener.getWhich();
				btnQx.setText(qxStrs[choiceWhich]);
			}

		});
		bd.show();
	}
	private void showSexDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(sexs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消",null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				int choiceWhich = choiceListener.getWhich();
				btnSex.setText(sexs[choiceWhich]);
			}

		});
		bd.show();
	}
	private void xlDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(xlStrs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消",null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				int choiceWhich = choiceListener.getWhich();
				btnWhcd.setText(xlStrs[choiceWhich]);
			}

		});
		bd.show();
	}
	private void zzmmDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(zzmmStr, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消",null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				int choiceWhich = choiceListener.getWhich();
				btnZzmm.setText(zzmmStr[choiceWhich]);
			}

		});
		bd.show();
	}
	//选择对话框点击事件
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener
	{
		/**
		 * Starts at 0 to match the pre-checked row, and is overwritten on each row tap with that
		 * row's index.
		 */
		private int which = 0;
		@Override
		public void onClick(DialogInterface dialogInterface,int which)
		{
			this.which = which;
		}

		public int getWhich()
		{
			return which;
		}

	}

	//显示PopupWindow
	private void showPopwindow(View view) {
		//实例化popWindow
		menuWindow = new PopupWindow(view,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable together with a background drawable lets a back press or an outside touch
		// close the popup, which then fires the dismiss listener.
		menuWindow.setFocusable(true);
		//设置PopupWindow的background
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		//显示PopupWindow
		menuWindow.showAtLocation(view,Gravity.CENTER_HORIZONTAL , 0, 0);
		// Clearing the field after dismiss means only a popup that is still showing is dismissed
		// by the wheel buttons.
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				menuWindow=null;
			}
		});
	}

	//获取时间选择器
	private View getDataPick() {
		// Today's date seeds both the wheel ranges and the selected items.
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
		int curDate = c.get(Calendar.DATE);
		View view = inflater.inflate(R.layout.datapick, null);
		year = (WheelView) view.findViewById(R.id.year);
		// Years run from 1950 to the current year, so an item index is the year minus 1950. For
		// example, 1985 is index 35.
		year.setAdapter(new NumericWheelAdapter(1950, curYear));
		year.setLabel("年");
		year.setCyclic(true);//是否可循环滑动
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day range is set from the current year and month, since the day wheel has no
		// listener of its own.
		initDay(curYear,curMonth);
		day.setLabel("日");
		day.setCyclic(true);

		// Indexes are offsets from each adapter's start: year minus 1950, month minus 1 and day
		// minus 1.
		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turns indexes back into numbers without zero padding. Year index 35, month index
				// 2 and day index 6 give 1985-3-7, unlike the padded 1985-03-07 produced from an
				// ID number.
				String str = (year.getCurrentItem()+1950) + "-"+ (month.getCurrentItem()+1)+"-"
						+ (day.getCurrentItem()+1);
				btnData.setText(str);
				menuWindow.dismiss();
			}
		});

		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return view;
	}

	//返回该年该月的天数



	private int getDay(int year, int month) {



		// The starting value of 30 is replaced on every path through the second switch.
		int day = 30;



		boolean flag = false;



		// Every fourth year counts as a leap year here. For example, 1988 % 4 == 0 so February
		// gets 29 days, while 1987 gets 28.
		switch (year % 4) {



		case 0:



			flag = true;



			break;



		default:



			flag = false;



			break;



		}



		// Months 1, 3, 5, 7, 8, 10 and 12 get 31 days, February gets 28 or 29, and every other
		// value falls to 30.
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



	//时间选择器滚动监听



	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {



		public void onScrollingStarted(WheelView wheel) {



		}



		// Fires when the year or month wheel stops, the only two wheels it is registered on, and
		// rebuilds the day range. Moving to month 2 of 1987 makes the days run from 1 to 28.
		public void onScrollingFinished(WheelView wheel) {



			int n_year = year.getCurrentItem() + 1950;//年



			int n_month = month.getCurrentItem() + 1;//月



			initDay(n_year,n_month);



		}



	};



	/**



	 * 初始化天



	 */



	private void initDay(int arg1, int arg2) {



		// Days run from 1 to the month length and are shown two digits wide, so 7 displays as 07.
		// The item index still starts at 0 for day 1.
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));



	}

	/**
	 * Keeps the ID field at most 18 characters and fills sex and birth date from a valid number.
	 * Any text shorter than 18 characters clears both fields, including values the user picked by
	 * hand.
	 */
	TextWatcher  mTextWatcher = new TextWatcher() {
		// Set in beforeTextChanged and read in afterTextChanged to decide which branch runs.
		private CharSequence temp;//监听的前的字符串
		private int editStart;//编辑框的其实位置
		private int editEnd;//编辑框的结束位置

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = etSfzh.getSelectionStart();
			editEnd = etSfzh.getSelectionEnd();
			// A text longer than 18 characters takes the branch that trims it. Exactly 18 is
			// validated, and anything shorter clears the derived fields.
			if (temp.length()>18) {
				// Removes the character just before the cursor, normally the one just typed, so a
				// 19th digit is dropped. Setting the text again runs this watcher once more on the
				// trimmed value.
				s.delete(editStart-1, editEnd);
				int tempSelection=editStart;
				etSfzh.setText(s);
				etSfzh.setSelection(tempSelection);
			}else if(temp.length()==18){
				// Checks for a non-zero first digit and five more digits, then a year starting 1–9
				// and a month from 01 to 12. A day in the 00–39 form or 30–31, three digits, and a
				// final digit or X complete it.
				String reg="^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
				boolean result= Pattern.compile(reg).matcher(temp).find();
				if(result){
					//格式正确，计算性别和日期
					int sex = Integer.parseInt(temp.toString().substring(temp.length() - 2, temp.length() - 1));
					// Same parity rule as initView: the 17th character decides, with odd giving 男
					// and even giving 女.
					if (sex % 2 == 0) {
						btnSex.setText("女");
					} else {
						btnSex.setText("男");
					}
					String dateStr = temp.toString().substring(6, 14);//获取日期段
					btnData.setText(new StringBuilder(String.valueOf(dateStr.substring(0, 4))).append("-").append(dateStr.substring(4, 6)).append("-").append(dateStr.substring(6)));
					// Focus leaves the field once a valid number has filled sex and birth date. An
					// invalid number only shows a toast and keeps the current values.
					etSfzh.clearFocus();
				}else{
					showToast("身份证号码格式不正确",0);
				}

			}else if(temp.length()<18){
				//身份证号不足18位时，清空数据
				btnSex.setText("");
				btnData.setText("");
			}
		}
	};
}
