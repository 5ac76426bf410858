/*
 * Legal aid application form. initView binds the fields and routes every click to onClick. Three
 * single-choice dialogs fill the sex, household-type and district buttons. submitCheck validates
 * the fields in order and posts them through IdenticalUtils. The ID-card watcher limits input to
 * 18 characters, checks its format and fills the sex button from it, so sex can come either from
 * the dialog or from the ID. The type button keeps the chosen index in its tag, which submitCheck
 * reads back as apply_type.
 */
package com.sh.labor.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.ValidationUtils;

import java.util.regex.Pattern;

/**
 * @Description:法律援助申请
 * 
 */
public class StatuteApplyActivity extends BookBaseActivity implements
		View.OnClickListener {
	/**
	 * Created in onCreate with the loading text and used only at submit time to send the request.
	 */
	private IdenticalUtils iUtils;
	private Context mContext;
	private ImageView headBack;
	private ImageView headRight;
	private TextView headTitle;
	private EditText name;
	private Button btnSex;
	private EditText card;
	private EditText address;
	private EditText phone;
	private Button type;
	private Button qx;
	private EditText unitName;
	private EditText etUnitAddress;
	private Button submit;
	private RelativeLayout otherLayout;

	private EditText typeDest;
	private EditText mainDispute;

	/**
	 * Each array serves both as the dialog items and as the text sent to the server; the chosen
	 * index is looked up again in the same array, so their order matters.
	 */
	private String[] qxStrs = { "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区",
			"杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "青浦区", "奉贤区", "崇明县" };
	private String[] sexs = { "男", "女" };
	/**
	 * The index in this array becomes apply_type through the button tag: the first entry sends 0
	 * and the second sends 1.
	 */
	private String[] types = { "本市户籍", "外地户籍" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_statute_apply);
		mContext = this;
		iUtils = new IdenticalUtils(mContext, "正在加载..");
		initView();
	}

	private void initView() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("法律援助申请");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		name = (EditText) findViewById(R.id.apply_name);
		btnSex = (Button) findViewById(R.id.apply_sex);
		card = (EditText) findViewById(R.id.apply_card);
		address = (EditText) findViewById(R.id.apply_address);
		phone = (EditText) findViewById(R.id.apply_phone);
		type = (Button) findViewById(R.id.apply_type);
		typeDest = (EditText) findViewById(R.id.apply_other);
		unitName = (EditText) findViewById(R.id.apply_unit_name);
		qx = (Button) findViewById(R.id.apply_qx);
		mainDispute = (EditText) findViewById(R.id.apply_zyaq);
		etUnitAddress = (EditText) findViewById(R.id.apply_unit_address);
		submit = (Button) findViewById(R.id.apply_submit);
		submit.setOnClickListener(this);

		otherLayout = (RelativeLayout) findViewById(R.id.apply_other_layout);

		// Only the ID field is watched; the other fields are checked only when submitting.
		card.addTextChangedListener(mTextWatcher);

		headBack.setOnClickListener(this);
		btnSex.setOnClickListener(this);
		type.setOnClickListener(this);
		qx.setOnClickListener(this);

	}

	/**
	 * 提交之前检测各项数据是否填写完整正确
	 */
	private void submitCheck() {
		// 检测各项是否为空
		if (TextUtils.isEmpty(name.getText().toString())) {
			// The checks stop at the first failure, so each tap shows at most one toast. The
			// format checks below run only once every field is non-empty.
			showToast("姓名不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btnSex.getText().toString())) {
			showToast("请选择性别！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(card.getText().toString())) {
			showToast("身份证号不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(address.getText().toString())) {
			showToast("联系地址不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			showToast("手机号不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(type.getText().toString())) {
			showToast("请选择申请类型！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(unitName.getText().toString())) {
			showToast("单位名称不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(qx.getText().toString())) {
			showToast("请选择区县！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etUnitAddress.getText().toString())) {
			showToast("单位地址不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(mainDispute.getText().toString())) {
			showToast("主要案情不能为空！", Toast.LENGTH_SHORT);
		}
		//检测填写是否正确
		else if (!ValidationUtils.checkUserName(name.getText().toString())) {
			// Only name, address and phone get a format check here; the ID number's format is
			// checked only as it is typed.
			showToast("姓名输入不合法", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils
				.checkAddress(address.getText().toString())) {
			showToast("联系地址输入不合法", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkTelePhone(phone.getText().toString())) {
			showToast("手机号码输入不合法", Toast.LENGTH_SHORT);

		} else {
			//传递上去的数据
			RequestParams params = new RequestParams();
			// uid is added only when member info exists and did only when a registration id
			// exists; vid is always sent.
			if (App.app.getMemberInfo() != null) {
				params.addBodyParameter("uid",App.app.getUid());
			}
			
			if (App.app.getRegId() != null) {
				params.addBodyParameter("did", App.app.getRegId());
			}
			params.addBodyParameter("vid", App.app.getVersionName());

			params.addBodyParameter("name", name.getText().toString());
			params.addBodyParameter("sex", btnSex.getText().toString());
			params.addBodyParameter("card_id", card.getText().toString());
			params.addBodyParameter("member_address", address.getText()
					.toString());
			params.addBodyParameter("phone", phone.getText().toString());
			// showTypeDialog stores the index as an Integer tag, so parsing its text gives it
			// back; for example, choosing "外地户籍" stores 1 and sends "1".
			int apply_type_int = Integer.parseInt(type.getTag().toString());
			params.addBodyParameter("apply_type", apply_type_int + "");
			// type_desc, taken from the field in otherLayout, is added only when apply_type is 4.
			if (apply_type_int == 4) {// 其他
				params.addBodyParameter("type_desc", typeDest.getText()
						.toString());
			}
			params.addBodyParameter("unit_name", unitName.getText().toString());
			params.addBodyParameter("area", qx.getText().toString());
			params.addBodyParameter("unit_address", etUnitAddress.getText()
					.toString());
			params.addBodyParameter("main_dispute", mainDispute.getText().toString());
			
			//调用的接口
			String mUrl = "https://legal-aid.example/apiv2/api/Apply/LegalAid";
			// The activity itself is passed to sendRequest together with the parameters and
			// address.
			iUtils.sendRequest(params, mUrl, this);
			
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.apply_sex:
			// 选择性别
			showSexDialog();
			break;
		case R.id.apply_type:
			// 选择户籍
			showTypeDialog();
			break;
		case R.id.apply_qx:
			//选择区县
			qxDialog();
			break;
		case R.id.apply_submit:
			submitCheck();
			break;
		}

	}

	/**
	 * 区县选择
	 */
	private void qxDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		// Each dialog gets a new listener, so an earlier choice is not remembered and every
		// opening starts at index 0.
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		// Item 0 is preselected. Confirming without tapping leaves getWhich at 0, so the first
		// district is used.
		bd.setSingleChoiceItems(qxStrs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置显示内容
				int choiceWhich = choiceListener.getWhich();
				qx.setText(qxStrs[choiceWhich]);

			}
		});
		bd.show();

	}

	/**
	 * 户籍类型选择
	 */
	private void showTypeDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(types, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置显示内容
				int choiceWhich = choiceListener.getWhich();
				// The description row is shown only for index 4 and hidden for any other choice.
				if (choiceWhich == 4) {
					// 其他
					otherLayout.setVisibility(View.VISIBLE);
				} else {
					otherLayout.setVisibility(View.GONE);
				}
				type.setText(types[choiceWhich]);
				// The tag keeps the index for submitCheck, which reads it as apply_type.
				type.setTag(choiceWhich);
			}

		});
		bd.show();

	}

	/**
	 * 性别选择
	 */
	private void showSexDialog() {

		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(sexs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置显示内容
				int choiceWhich = choiceListener.getWhich();
				// A manual choice overwrites the sex taken from the ID number, and a later
				// complete ID overwrites it again.
				btnSex.setText(sexs[choiceWhich]);
			}
		});
		bd.show();

	}

	/**
	 * @ClassName: ChoiceOnClickListener
	 * @Description:单选框辅助类
	 * 
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// Stores the item tapped most recently; the confirm button's handler reads it through
			// getWhich.
			this.which = which;
		}

		public int getWhich() {
			return which;
		}

		/**
		 * Starts at 0 to match the item preselected in each dialog.
		 */
		private int which = 0;

	}

	/**
	 * 监控身份证号输入框
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Keeps the sequence given before each edit; afterTextChanged decides by its length.
			temp = s;
		}

		public void afterTextChanged(Editable s) {
			editStart = card.getSelectionStart();
			editEnd = card.getSelectionEnd();
			// Beyond 18 characters, the character just before the cursor, the one just typed, is
			// removed and the text is set again. Setting the text runs this watcher once more,
			// this time on the 18-character branch.
			if (temp.length() > 18) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				card.setText(s);
				card.setSelection(tempSelection);
				return;
			} else if (temp.length() == 18) {

				// 验证身份证号码格式是否正确

				String reg = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
				// The pattern requires 18 characters: a non-zero first digit, five digits, a year
				// starting with a non-zero digit, a month 01–12, a day starting 0–2 or equal to
				// 30–31, three digits, and a final digit or X.
				boolean result = Pattern.compile(reg).matcher(temp).find();
				if (result) {

					// 判断性别
					int sex = Integer.parseInt(temp.toString().substring(
							temp.length() - 2, temp.length() - 1));
					// The sex comes from the parity of the 17th character. An ID ending "0172" has
					// 7 there, 7 % 2 = 1, so it gives "男"; an ID ending "0084" has 8, which gives
					// "女".
					if (sex % 2 == 0) {
						// 女
						btnSex.setText("女");

					} else {
						// 男
						btnSex.setText("男");
					}

					// 拼装年份月份
					String birthday = temp.toString().substring(6, 14);
					// Focus leaves the field once a valid 18-character ID is entered.
					card.clearFocus();
				} else {
					showToast("身份证号码格式不正确", Toast.LENGTH_SHORT);
				}

			} else if (temp.length() < 18) {
				// Shortening the ID below 18 characters blanks the sex button, including a value
				// picked manually in the dialog.
				btnSex.setText("");
			}

		}
	};
}
