/*
 * Plain data holder for one list item: title text in content, companyName, a date string in data,
 * money kept as text rather than a number, diZhi, xueLi, a renShu count as int, and hangYe. It has
 * no parsing logic; values come from the eight-argument constructor or the setters.
 */
package com.sh.labor.book.model;

public class IndexWygzListitem {

	/**
	 * 标题
	 */
	private String content;

	/**
	 * 公司
	 */
	private String companyName;

	/**
	 * 日期
	 */
	private String data;

	/**
	 * 薪资
	 */
	private String money;

	/**
	 * 联系地址
	 */
	private String diZhi;

	/**
	 * 
	 * 学历
	 */
	private String xueLi;

	/**
	 * 人数
	 */
	private int renShu;

	/**
	 * 行业
	 */
	private String hangYe;

	/**
	 * Leaves every string null and renShu 0.
	 */
	public IndexWygzListitem() {
		super();
	}

	/**
	 * @param content
	 * @param companyName
	 * @param data
	 * @param money
	 * @param diZhi
	 * @param xueLi
	 * @param renShu
	 * @param hangYe
	 */
	public IndexWygzListitem(String content, String companyName, String data,
			String money, String diZhi, String xueLi, int renShu, String hangYe) {
		// Seven of the eight arguments are strings, so passing two of them in swapped order still
		// compiles; only renShu, the seventh, is checked by type.
		super();
		this.content = content;
		this.companyName = companyName;
		this.data = data;
		this.money = money;
		this.diZhi = diZhi;
		this.xueLi = xueLi;
		this.renShu = renShu;
		this.hangYe = hangYe;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDiZhi() {
		return diZhi;
	}

	public void setDiZhi(String diZhi) {
		this.diZhi = diZhi;
	}

	public String getXueLi() {
		return xueLi;
	}

	public void setXueLi(String xueLi) {
		this.xueLi = xueLi;
	}

	public int getRenShu() {
		return renShu;
	}

	public void setRenShu(int renShu) {
		this.renShu = renShu;
	}

	public String getHangYe() {
		return hangYe;
	}

	public void setHangYe(String hangYe) {
		this.hangYe = hangYe;
	}

}
