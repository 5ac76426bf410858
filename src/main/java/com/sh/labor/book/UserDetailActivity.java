/*
 * Shows the signed-in member's profile as a list of rows and sends taps on those rows to editing
 * or card screens. AndroidAnnotations binds each @ViewById field to the view whose id matches the
 * field name, then calls initView once the layout is inflated. onResume calls initData, so every
 * return from an edit screen re-reads App.app's MemberInfo and refreshes the rows. initView must
 * run before initData because it captures the card rows' default text colors, which initData later
 * restores. onMyClick reads the same MemberInfo and, for most text rows, starts
 * SettingNickNameActivity_ with the current value, a title and a field key.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.utils.QueryStatusUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Annotation processing generates a UserDetailActivity_ subclass that sets this layout and does
 * the view binding; the screens started below are reached through their generated underscore
 * classes in the same way.
 */
@EActivity(R.layout.userinfo_detail_activity)
public class UserDetailActivity extends BookBaseActivity {

	/**
	 * Header views; initView turns the back view into an icon-only button and hides the right one.
	 */
	@ViewById
	public TextView tv_head_back, tv_head_title, tv_right;

	@ViewById
	public SimpleDraweeView iv_user_descimg;

	// 昵 称
	@ViewById
	public LinearLayout ll_nick_name;

	@ViewById
	public TextView tv_nick_name;

	// 个人签名
	@ViewById
	public LinearLayout ll_tv_grqm;

	@ViewById
	public TextView tv_grqm;

	// 用户名
	@ViewById
	public LinearLayout ll_user_name;

	@ViewById
	public TextView tv_user_name;

	// 通卡
	@ViewById
	public LinearLayout ll_member_card;

	@ViewById
	public TextView tv_member_card;

	// 电子会员卡
	@ViewById
	public LinearLayout ll_e_card;

	@ViewById
	public TextView tv_ecard;

	// 企业名称
	@ViewById
	public LinearLayout ll_org_name;

	@ViewById
	public TextView tv_org_name;

	// 机构代码
	@ViewById
	public LinearLayout ll_org_code;

	@ViewById
	public TextView tv_org_code;

	// 所属工会
	@ViewById
	public LinearLayout ll_trade_union;

	@ViewById
	public TextView tv_trade_union;

	// 是否创建工会
	@ViewById
	public LinearLayout ll_is_union_org;

	@ViewById
	public TextView tv_is_union_org;

	// 工会组织名称
	@ViewById
	public LinearLayout ll_union_org_name;

	@ViewById
	public TextView tv_union_org_name;

	// 身份证
	@ViewById
	public LinearLayout ll_id_card;

	@ViewById
	public TextView tv_idcard;

	// 所在地区
	@ViewById
	public LinearLayout ll_select_address;

	// 出生日期
	@ViewById
	public TextView tv_birthday;

	// 经营地址
	@ViewById
	public LinearLayout ll_operating_address;

	@ViewById
	public TextView tv_operating_address;

	// 头像
	@ViewById
	public LinearLayout ll_set_photo;

	// 所在地区
	@ViewById
	public TextView tv_address;

	// 联系电话
	@ViewById
	public LinearLayout ll_mobile;

	@ViewById
	public TextView tv_mobile_code;

	private Intent mIntent;

	private QueryStatusUtils statusUtils;

	/**
	 * Default text colors of the two card rows, saved so initData can switch back from the red
	 * prompt color once a card value exists.
	 */
	private ColorStateList memberCardColors, ecardColors;

	@SuppressWarnings("deprecation")
	@AfterViews
	public void initView() {
		// Created once per activity; the e-card row calls checkStatus on it for level-1 members.
		statusUtils = new QueryStatusUtils(this, "正在加载");
		// Read in initView, which runs before the first onResume, so this saves the layout's color
		// rather than the red that initData may apply later.
		memberCardColors = tv_member_card.getTextColors();
		ecardColors = tv_ecard.getTextColors();
		// Resource 0 removes the background; with the text cleared, the left compound drawable
		// makes the back view a plain arrow.
		tv_head_back.setBackgroundResource(0);
		tv_head_back.setText("");
		tv_head_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0,
				0, 0);
		tv_head_back.setTextColor(Color.WHITE);
		tv_head_title.setText("用户详情");
		tv_right.setVisibility(View.GONE);
	}

	/**
	 * For each row a non-empty value is shown as it is, and an empty or null one shows the "not
	 * set" placeholder.
	 */
	public void initData() {

		// Assumes a member is present; a null MemberInfo here would throw on the first getter.
		MemberInfo user = App.app.getMemberInfo();

		// Without an avatar URI the view is not touched, so it keeps its placeholder or the last
		// image it loaded.
		if (!TextUtils.isEmpty(user.getAvtar())) {
			iv_user_descimg.setImageURI(Uri.parse(user.getAvtar()));
		}

		if (!TextUtils.isEmpty(user.getNickname())) {
			tv_nick_name.setText(user.getNickname());
		} else {
			tv_nick_name.setText("未设置");
		}

		if (!TextUtils.isEmpty(user.getUsername())) {
			tv_user_name.setText(user.getUsername());
		} else {
			tv_user_name.setText("未设置");
		}

		if (!TextUtils.isEmpty(user.getSignature())) {
			tv_grqm.setText(user.getSignature());
		} else {
			tv_grqm.setText("未设置");
		}

		if (!TextUtils.isEmpty(user.getTrade_union())) {
			tv_trade_union.setText(user.getTrade_union());
		} else {
			tv_trade_union.setText("未设置");
		}

		if (!TextUtils.isEmpty(user.getOperating_address())) {
			tv_operating_address.setText(user.getOperating_address());
		} else {
			tv_operating_address.setText("未设置");
		}

		// The flag is a string: "0" shows "no", any other non-empty value such as "1" or "2" shows
		// "yes", and empty shows "not set".
		if (!TextUtils.isEmpty(user.getIs_union_org())) {
			if (user.getIs_union_org().equals("0")) {
				tv_is_union_org.setText("否");
			} else {
				tv_is_union_org.setText("是");
			}
		} else {
			tv_is_union_org.setText("未设置");
		}

		if (!TextUtils.isEmpty(user.getUnion_org_name())) {
			tv_union_org_name.setText(user.getUnion_org_name());
		} else {
			tv_union_org_name.setText("未设置");
		}

		// Without a card number the row becomes a red apply prompt; the saved default colors are
		// set again when a number appears, because the same view can go from empty to filled
		// across resumes.
		if (!TextUtils.isEmpty(user.getMember_card())) {
			tv_member_card.setText(user.getMember_card());
			tv_member_card.setTextColor(memberCardColors);
		} else {
			tv_member_card.setText("申请绑定");
			tv_member_card.setTextColor(Color.parseColor("#a41212"));
		}

		// The e-card row follows the same pattern, with its own saved colors and its own prompt
		// text.
		if (!TextUtils.isEmpty(user.getMember_card())) {
			tv_ecard.setText(user.getMember_card());
			tv_ecard.setTextColor(ecardColors);
		} else {
			tv_ecard.setText("申请入会");
			tv_ecard.setTextColor(Color.parseColor("#a41212"));
		}

		if (!TextUtils.isEmpty(user.getBirthday())) {
			tv_birthday.setText(user.getBirthday());
		} else {
			tv_birthday.setText("未设置");
		}

		if (!TextUtils.isEmpty(user.getOrg_area())) {
			tv_address.setText(user.getOrg_area());
		} else {
			tv_address.setText("未设置");
		}
		if (!TextUtils.isEmpty(user.getMobile())) {
			tv_mobile_code.setText(user.getMobile());
		} else {
			tv_mobile_code.setText("未设置");
		}

		if (!TextUtils.isEmpty(user.getId_card())) {
			tv_idcard.setText(user.getId_card());
		} else {
			tv_idcard.setText("未设置");
		}

		if (!TextUtils.isEmpty(user.getOrg_code())) {
			tv_org_code.setText(user.getOrg_code());
		} else {
			tv_org_code.setText("未设置");
		}

		if (!TextUtils.isEmpty(user.getOrg_name())) {
			tv_org_name.setText(user.getOrg_name());
		} else {
			tv_org_name.setText("未设置");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@SuppressWarnings("deprecation")
	@Click({ R.id.tv_head_back, R.id.ll_nick_name, R.id.ll_set_photo,
			R.id.ll_mobile, R.id.ll_id_card, R.id.ll_member_card,
			R.id.ll_e_card, R.id.ll_tv_grqm, R.id.ll_org_code,
			R.id.ll_trade_union, R.id.ll_org_name, R.id.ll_select_address,
			R.id.ll_operating_address, R.id.ll_is_union_org,
			R.id.ll_union_org_name, R.id.ll_birthday })
	public void onMyClick(View v) {
		// Read at tap time, so the extras carry the latest stored values.
		MemberInfo user = App.app.getMemberInfo();
		switch (v.getId()) {
		case R.id.tv_head_back:
			finish();
			break;
		case R.id.ll_set_photo:
			// mIntent is reused for each navigation and is only read right after it is built.
			mIntent = new Intent(this, SettingUserHeadActivity_.class);
			startActivity(mIntent);

			break;
		case R.id.ll_nick_name: // 昵 称

			// Shared editor: "str" is the current value, "title" the header text and "coid" the
			// member field key it edits; the rows below reuse it and change only these extras.
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getNickname());
			mIntent.putExtra("title", "昵称");
			mIntent.putExtra("coid", "nickname");
			startActivity(mIntent);

			break;
		case R.id.ll_tv_grqm: // 个人签名
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getSignature());
			mIntent.putExtra("title", "个性签名");
			mIntent.putExtra("coid", "signature");
			startActivity(mIntent);

			break;
		case R.id.ll_member_card: // 会员卡
			// Only levels 1 and 2 open the binding screen; for any other level the tap does
			// nothing.
			if (user.getLevel() != 1 && user.getLevel() != 2) {
				return;
			}

			mIntent = new Intent(this, MyBdActivity.class);
			startActivity(mIntent);

			break;
		case R.id.ll_e_card: // 电子会员卡

			// Level 1 runs the status check with code "01"; any other level, including 0 and 2,
			// goes straight to RhSuccessActivity.
			if (user.getLevel() == 1) {
				statusUtils.checkStatus("01");
			} else {
				mIntent = new Intent(this, RhSuccessActivity.class);
				startActivity(mIntent);
			}

			break;
		case R.id.ll_id_card: // 身份证
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getId_card());
			mIntent.putExtra("title", "身份证号");
			mIntent.putExtra("coid", "id_card");
			// type 1 is added only for the ID card, mobile and birthday rows; the other edit rows
			// omit it, leaving the editor's default.
			mIntent.putExtra("type", 1);
			startActivity(mIntent);

			break;
		case R.id.ll_mobile: // 手机号

			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getMobile());
			mIntent.putExtra("title", "手机号");
			mIntent.putExtra("coid", "mobile");
			mIntent.putExtra("type", 1);
			startActivity(mIntent);

			break;
		case R.id.ll_birthday: // 出生日期
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getBirthday());
			mIntent.putExtra("title", "出生日期");
			mIntent.putExtra("coid", "birthday");
			mIntent.putExtra("type", 1);
			startActivity(mIntent);

			break;
		case R.id.ll_trade_union: // 所属工会
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getTrade_union());
			mIntent.putExtra("title", "所属工会");
			mIntent.putExtra("coid", "trade_union");
			startActivity(mIntent);

			break;
		case R.id.ll_org_code: // 机构代码
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getOrg_code());
			mIntent.putExtra("title", "机构代码");
			mIntent.putExtra("coid", "org_code");
			startActivity(mIntent);

			break;

		case R.id.ll_select_address: // 所在地区
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getOrg_area());
			mIntent.putExtra("title", "所在地区");
			mIntent.putExtra("coid", "org_area");
			startActivity(mIntent);

			break;

		case R.id.ll_org_name: // 企业名称
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getOrg_name());
			mIntent.putExtra("title", "企业名称");
			mIntent.putExtra("coid", "org_name");
			startActivity(mIntent);

			break;

		case R.id.ll_operating_address: // 经营地址
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getOperating_address());
			mIntent.putExtra("title", "经营地址");
			mIntent.putExtra("coid", "operating_address");
			startActivity(mIntent);

			break;

		case R.id.ll_is_union_org: // 是否创建工会
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getIs_union_org());
			mIntent.putExtra("title", "是否创建工会");
			mIntent.putExtra("coid", "is_union_org");
			startActivity(mIntent);

			break;

		case R.id.ll_union_org_name: // 工会组织名称
			mIntent = new Intent(this, SettingNickNameActivity_.class);
			mIntent.putExtra("str", user.getUnion_org_name());
			mIntent.putExtra("title", "工会组织名称");
			mIntent.putExtra("coid", "union_org_name");
			startActivity(mIntent);

			break;

		}
	}

}
