/*
 * Holds a member's profile as built from a server JSON object by getMemberInfo, which reads every
 * key with getString or getInt. Setters store values as given; most String getters then turn the
 * literal text "null" into "", so a value stored as "null" reads back as empty while other text
 * passes through. id, trade_union, operating_address, is_union_org and union_org_name are returned
 * as stored, without that mapping.
 */
package com.sh.labor.book.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 * 
 */
public class MemberInfo {

	/**
	 * id
	 */
	private String id;
	/**
	 * 签名
	 */
	private String signature;
	/**
	 * 用户帐号
	 */
	private String username;
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 会员身份
	 */
	private String member_type;
	/**
	 * 身份证号码
	 */
	private String id_card;
	/**
	 * E卡
	 */
	private String e_card;
	/**
	 * 会员证号
	 */
	private String member_card;
	/**
	 * 出生年月
	 */
	private String birthday;
	/**
	 * 性别
	 */
	private String gender;
	/**
	 * 手机号码
	 */
	private String mobile;
	/**
	 * 头像
	 */
	private String avtar;
	/**
	 * 工会组织
	 */
	private String trade_union;
	/**
	 * 工会E卡经验值
	 */
	private int experience;
	/**
	 * 经验等级
	 */
	private int level;
	/**
	 * 注册区域code
	 */
	private String org_area;
	/**
	 * 注册工会
	 */
	private String org_name;

	/**
	 * 注册工会组织code
	 */
	private String org_code;

	/**
	 * 注册时间
	 */
	private String create_time;
	/**
	 * 上次登录时间
	 */
	private String last_login_time;
	/**
	 * 上次登录ip
	 */
	private String last_login_ip;

	/**
	 * Set from "operating_address" by getMemberInfo; its getter applies no "null" mapping.
	 */
	private String operating_address;

	/**
	 * 是否隶属工会
	 */
	private String is_union_org;
	/**
	 * 隶属工会名称
	 */
	private String union_org_name;

	/**
	 * Returned as stored, including the text "null".
	 */
	public String getTrade_union() {
		return trade_union;
	}

	public void setTrade_union(String trade_union) {
		this.trade_union = trade_union;
	}

	/**
	 * id is returned as stored, without mapping "null" to "".
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Example: stored "null" gives "", stored "hi" gives "hi", and a Java null gives null because
	 * "null".equals(null) is false; the same rule holds for every getter written this way.
	 */
	public String getSignature() {
		return "null".equals(signature) ? "" : signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUsername() {
		return "null".equals(username) ? "" : username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return "null".equals(nickname) ? "" : nickname;
	}

	public String getOperating_address() {
		return operating_address;
	}

	/**
	 * @param operating_address 联系地址
	 */
	public void setOperating_address(String operating_address) {
		this.operating_address = operating_address;
	}

	/**
	 * Returned as stored; getMemberInfo fills it from the "is_union_org" key.
	 */
	public String getIs_union_org() {
		return is_union_org;
	}

	public void setIs_union_org(String is_union_org) {
		this.is_union_org = is_union_org;
	}

	/**
	 * @return 隶属工会名称
	 */
	public String getUnion_org_name() {
		// Returned as stored, without the "null" mapping.
		return union_org_name;
	}

	public void setUnion_org_name(String union_org_name) {
		this.union_org_name = union_org_name;
	}

	/**
	 * Stores the value as given; getNickname maps "null" to "" only on read.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMember_type() {
		return "null".equals(member_type) ? "" : member_type;
	}

	public void setMember_type(String member_type) {
		this.member_type = member_type;
	}

	public String getId_card() {
		return "null".equals(id_card) ? "" : id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getE_card() {
		return "null".equals(e_card) ? "" : e_card;
	}

	public void setE_card(String e_card) {
		this.e_card = e_card;
	}

	public String getMember_card() {
		return "null".equals(member_card) ? "" : member_card;
	}

	public void setMember_card(String member_card) {
		this.member_card = member_card;
	}

	public String getBirthday() {
		return "null".equals(birthday) ? "" : birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return "null".equals(gender) ? "" : gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return "null".equals(mobile) ? "" : mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvtar() {
		return "null".equals(avtar) ? "" : avtar;
	}

	public void setAvtar(String avtar) {
		this.avtar = avtar;
	}

	public int getExperience() {
		return "null".equals(experience) ? 0 : experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getLevel() {
		return "null".equals(level) ? 0 : level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getOrg_area() {
		return "null".equals(org_area) ? "" : org_area;
	}

	public void setOrg_area(String org_area) {
		this.org_area = org_area;
	}

	public String getOrg_name() {
		return "null".equals(org_name) ? "" : org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getOrg_code() {
		return "null".equals(org_code) ? "" : org_code;
	}

	public void setOrg_code(String org_code) {
		this.org_code = org_code;
	}

	public String getCreate_time() {
		return "null".equals(create_time) ? "" : create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getLast_login_time() {
		return "null".equals(last_login_time) ? "" : last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public String getLast_login_ip() {
		return "null".equals(last_login_ip) ? "" : last_login_ip;
	}

	public void setLast_login_ip(String last_login_ip) {
		this.last_login_ip = last_login_ip;
	}

	/**
	 * Reads 24 keys with getString or getInt, so the JSON must carry all of them: the first
	 * missing key throws JSONException and no MemberInfo is returned. Values are stored unchanged;
	 * the "null" mapping happens only in the getters.
	 */
	public static MemberInfo getMemberInfo(JSONObject obj) throws JSONException {
		MemberInfo memberInfo = new MemberInfo();
		memberInfo.setAvtar(obj.getString("avtar"));
		memberInfo.setBirthday(obj.getString("birthday"));
		memberInfo.setCreate_time(obj.getString("create_time"));
		memberInfo.setE_card(obj.getString("e_card"));
		// experience and level use getInt, so these keys must hold values getInt can turn into an
		// int, or JSONException is thrown.
		memberInfo.setExperience(obj.getInt("experience"));
		memberInfo.setGender(obj.getString("gender"));
		memberInfo.setId(obj.getString("id"));
		memberInfo.setSignature(obj.getString("signature"));
		memberInfo.setId_card(obj.getString("id_card"));
		memberInfo.setLast_login_ip(obj.getString("last_login_ip"));
		memberInfo.setLast_login_time(obj.getString("last_login_time"));
		memberInfo.setLevel(obj.getInt("level"));
		memberInfo.setMember_card(obj.getString("member_card"));
		memberInfo.setMember_type(obj.getString("member_type"));
		memberInfo.setMobile(obj.getString("mobile"));
		memberInfo.setNickname(obj.getString("nickname"));
		memberInfo.setOrg_area(obj.getString("org_area"));
		memberInfo.setOrg_code(obj.getString("org_code"));
		memberInfo.setOrg_name(obj.getString("org_name"));
		memberInfo.setUsername(obj.getString("username"));
		// These last four keys feed fields whose getters skip the "null" mapping, so a stored
		// "null" reaches callers unchanged.
		memberInfo.setTrade_union(obj.getString("trade_union"));
		memberInfo.setOperating_address(obj.getString("operating_address"));
		memberInfo.setIs_union_org(obj.getString("is_union_org"));
		memberInfo.setUnion_org_name(obj.getString("union_org_name"));
		return memberInfo;
	}
}
