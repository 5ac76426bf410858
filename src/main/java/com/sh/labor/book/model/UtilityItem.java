/*
 * Models a menu entry made of a label, a drawable resource id, an optional link and a numeric
 * type. It also has static factories, each of which builds the entry list for one grid of tools.
 * Every factory creates a new list of new objects on each call, so a caller can reorder or edit
 * the result without affecting later calls. Within a list the type number, not the position,
 * identifies the entry, and lists reuse the same numbers for unrelated entries. getUrl reads the
 * shared App.app instance at call time, so the uid it appends changes once member info becomes
 * available.
 */
package com.sh.labor.book.model;

import com.sh.labor.book.App;
import com.sh.labor.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain mutable holder with no equals or hashCode, so two entries with identical fields are
 * still distinct objects in collections.
 */
public class UtilityItem {
	
	private String text;
	/**
	 * Every factory passes an R.drawable id here. It stays 0 only when the no-arg constructor is
	 * used and setResId is never called.
	 */
	private int resId;
	/**
	 * Stored as given. No getter returns this raw value, because getUrl always adds a uid
	 * parameter.
	 */
	private String url;
	/**
	 * Identifies an entry only within its own list. Most lists restart at 1, so a type is
	 * meaningful only together with the factory the entry came from. Defaults to 0.
	 */
	private int type;
	/**
	 * Set only by the constructor that takes a string type. Among the factories, only
	 * getHjyToolList uses that constructor.
	 */
	private String strType;
	
	/**
	 * Leaves the strings null and the ints 0 until the setters are called.
	 */
	public UtilityItem(){
		
	}
	
	/**
	 * url stays null and type stays 0 with this form.
	 */
	public UtilityItem(String text, int resId){
		this.text = text;
		this.resId = resId;
	}
	
	public UtilityItem(String text, int resId, String url){
		this.text = text;
		this.resId = resId;
		this.url = url;
	}
	
	/**
	 * Every factory except getHjyToolList builds its entries through this form, mostly with an
	 * empty url.
	 */
	public UtilityItem(String text, int resId, String url, int type){
		this.text = text;
		this.resId = resId;
		this.url = url;
		this.type = type;
	}
	/**
	 * The argument order differs from the url form: type comes before strType and no url is taken,
	 * so url stays null.
	 */
	public UtilityItem(String text, int resId,int type,String strType){
		this.text = text;
		this.resId = resId;
		this.type = type;
		this.strType = strType;
	}
	
	
	
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * The uid suffix is rebuilt on every call and never written back, so repeated calls do not
	 * pile up "&uid=" parts. Example: url "a?b=1" with member info present and uid 42 gives
	 * "a?b=1&uid=42"; without member info it gives "a?b=1&uid=0". A non-empty url without a query
	 * string is joined with '?' instead, so "a" gives "a?uid=42".
	 */
	public String getUrl() {
		String sep = (url == null || url.length() == 0 || url.contains("?")) ? "&" : "?";
		// getUid is read only when member info exists. Otherwise the literal 0 is appended, so the
		// parameter is present either way.
		if(App.app.getMemberInfo() != null){
			return url + sep + "uid=" + App.app.getUid();
		}else{
			return url + sep + "uid=0";
		}
	}
	public void setUrl(String url) {
		this.url = url;
	}

	
	public String getStrType() {
		return strType;
	}

	public void setStrType(String strType) {
		this.strType = strType;
	}

	/**
	 * Type is not the list position here. Types run 1 to 9, then 11, 12, 10, 13, so index 9 holds
	 * type 11 and index 11 holds type 10. Code that needs a particular entry must check getType
	 * rather than its index.
	 */
	public static List<UtilityItem> getUtilityToolList(){
		List<UtilityItem> itemList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("加班工资",R.drawable.utility_tool_jbgz,"",1);
		itemList.add(item);
		item = new UtilityItem("五险一金",R.drawable.utility_tool_sb,"",2);
		itemList.add(item);
		item = new UtilityItem("个人所得税",R.drawable.utility_tool_grsds,"",3);
		itemList.add(item);
		item = new UtilityItem("公积金贷款",R.drawable.utility_tool_gjjdk,"",4);
		itemList.add(item);
		item = new UtilityItem("互助保障给付",R.drawable.utility_tool_hzbzlp,"",5);
		itemList.add(item);
		item = new UtilityItem("上海天气",R.drawable.utility_tool_shtq,"",6);
		itemList.add(item);
		item = new UtilityItem("空气质量",R.drawable.utility_tool_kqzl,"",7);
		itemList.add(item);
		item = new UtilityItem("生活指数",R.drawable.utility_tool_shzs,"",8);
		itemList.add(item);
		item = new UtilityItem("公交实时查询",R.drawable.utility_tool_gjssdz,"",9);
		itemList.add(item);
		item = new UtilityItem("景区实时客流",R.drawable.utility_tool_jqsskl,"",11);
		itemList.add(item);
		item = new UtilityItem("医院挂号",R.drawable.utility_tool_yygh,"",12);
		itemList.add(item);
		item = new UtilityItem("航班动态",R.drawable.utility_tool_lkcx,"",10);
		itemList.add(item);
		item = new UtilityItem("触宝电话",R.drawable.utility_tool_cbdh,"",13);
		itemList.add(item);
		return itemList;
	}

	/**
	 * Types 1 to 3 follow list order, so for this list type equals index plus one.
	 */
	public static List<UtilityItem> getSgyToolList(){
		List<UtilityItem> sgyList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("公益乐学",R.drawable.index_sgy_1,"",1);
		sgyList.add(item);
		item = new UtilityItem("在线课堂",R.drawable.index_sgy_2,"",2);
		sgyList.add(item);
		item = new UtilityItem("知识闯关",R.drawable.index_sgy_3,"",3);
		sgyList.add(item);
		return sgyList;
	}
	
	/**
	 * Types follow list order from 1 to 3, matching the other three-entry lists.
	 */
	public static List<UtilityItem> getLianXiToolList(){
		List<UtilityItem> lianXiList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("我要谏言",R.drawable.lxwm_wyjy,"",1);
		lianXiList.add(item);
		item = new UtilityItem("我要咨询",R.drawable.lxwm_wyzx,"",2);
		lianXiList.add(item);
		item = new UtilityItem("拨打12351",R.drawable.lxwm_bddh,"",3);
		lianXiList.add(item);
		return lianXiList;
	}
	
	/**
	 * Shares both drawables and the second label with getCkyXbsList; the two lists differ only in
	 * the first label.
	 */
	public static List<UtilityItem> getCkyJsjlList(){
		List<UtilityItem> ckyJsjlList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("技师申请",R.drawable.cky_jsjl_index1,"",1);
		ckyJsjlList.add(item);
		item = new UtilityItem("信息查询",R.drawable.cky_jsjl_index2,"",2);
		ckyJsjlList.add(item);
		return ckyJsjlList;
	}
	
	/**
	 * Built exactly like getCkyJsjlList apart from the first label, so both lists report types 1
	 * and 2 for different first entries.
	 */
	public static List<UtilityItem> getCkyXbsList(){
		List<UtilityItem> ckyJsjlList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("活动报名",R.drawable.cky_jsjl_index1,"",1);
		ckyJsjlList.add(item);
		item = new UtilityItem("信息查询",R.drawable.cky_jsjl_index2,"",2);
		ckyJsjlList.add(item);
		return ckyJsjlList;
	}
	
	
	/**
	 * Two entries with types 1 and 2 in list order.
	 */
	public static List<UtilityItem> gethlgToolList(){
		List<UtilityItem> hlgList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("职工文化",R.drawable.hlg_zgwh,"",1);
		hlgList.add(item);
		item = new UtilityItem("职工体育",R.drawable.hlg_zgty,"",2);
		hlgList.add(item);
		return hlgList;
	}
	public static List<UtilityItem> gethzbzToolList(){
		List<UtilityItem> hzbzList = new ArrayList<UtilityItem>();
		// The only entry in these factories with a non-empty url. Because it contains no '?',
		// getUrl joins the uid with '?', giving "?uid=42" for uid 42 or "?uid=0" without member
		// info.
		UtilityItem item = new UtilityItem("互助保障查询",R.drawable.index_hzbz_02,"http://www.mutualaid.example/grtbcx.php",1);
		hzbzList.add(item);
		item = new UtilityItem("保障计划条款",R.drawable.index_hzbz_03,"",2);
		hzbzList.add(item);
		// The same label appears in getFljHzhjToolList with type 2, which shows that type numbers
		// cannot be compared across lists.
		item = new UtilityItem("一问一答",R.drawable.index_hzbz_04,"",3);
		hzbzList.add(item);
		return hzbzList;
	}
	public static List<UtilityItem> getQxjjzToolList(){
		List<UtilityItem> qxjjzList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("职工活动",R.drawable.qxjjz_zghd,"",1);
		qxjjzList.add(item);
		item = new UtilityItem("动态资讯",R.drawable.qxjjz_dtzx,"",2);
		qxjjzList.add(item);
		item = new UtilityItem("职工福利",R.drawable.qxjjz_zgfl,"",3);
		qxjjzList.add(item);
		return qxjjzList;
	}
	
	//欢聚园列表
	public static List<UtilityItem> getHjyToolList(){
		// All seven entries carry type 1 and the same strType, so only text and resId tell them
		// apart, and url stays null for each one.
		List<UtilityItem> hjyList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("好声音",R.drawable.index_hlg_1,1,"欢乐谷");
		hjyList.add(item);
		item = new UtilityItem("微视频",R.drawable.index_hlg_2,1,"欢乐谷");
		hjyList.add(item);
		item = new UtilityItem("摄影展",R.drawable.index_hlg_3,1,"欢乐谷");
		hjyList.add(item);
		item = new UtilityItem("书画苑",R.drawable.index_hlg_4,1,"欢乐谷");
		hjyList.add(item);
		item = new UtilityItem("插花赛",R.drawable.index_hlg_5,1,"欢乐谷");
		hjyList.add(item);
		item = new UtilityItem("大联赛",R.drawable.index_hlg_6,1,"欢乐谷");
		hjyList.add(item);
		item = new UtilityItem("爱好者",R.drawable.index_hlg_7,1,"欢乐谷");
		hjyList.add(item);
		return hjyList;
	}
	
	//创客园列表
	public static List<UtilityItem> getCkyToolList(){
		// Types 1 to 6 follow list order here.
		List<UtilityItem> ckyList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("创新工作室",R.drawable.index_cky_1,"",1);
		ckyList.add(item);
		item = new UtilityItem("技师奖励",R.drawable.index_cky_2,"",2);
		ckyList.add(item);
		item = new UtilityItem("专利奖励",R.drawable.index_cky_3,"",3);
		ckyList.add(item);
		item = new UtilityItem("发明选拔赛",R.drawable.index_cky_4,"",4);
		ckyList.add(item);
		item = new UtilityItem("创客空间",R.drawable.index_cky_5,"",5);
		ckyList.add(item);
		item = new UtilityItem("项目资助",R.drawable.index_cky_6,"",6);
		ckyList.add(item);
		return ckyList;
	}
	//会员通道列表
	public static List<UtilityItem> getHytdToolList(){
		// Types are out of order (1, 5, 4, 3, 6, 2), but each entry's drawable suffix equals its
		// type. Reordering the entries therefore keeps every type tied to its icon.
		List<UtilityItem> ckyList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("会员服务卡",R.drawable.index_hytd_1,"",1);
		ckyList.add(item);
		item = new UtilityItem("会员服务日",R.drawable.index_hytd_5,"",5);
		ckyList.add(item);
		item = new UtilityItem("卡卡福利",R.drawable.index_hytd_4,"",4);
		ckyList.add(item);
		item = new UtilityItem("团购优惠商户",R.drawable.index_hytd_3,"",3);
		ckyList.add(item);
		item = new UtilityItem("会员休养度假",R.drawable.index_hytd_6,"",6);
		ckyList.add(item);
		item = new UtilityItem("工会服务设施",R.drawable.index_hytd_2,"",2);
		ckyList.add(item);
		return ckyList;
	}
	
	//维友苑列表
	public static List<UtilityItem> getWywqToolList(){
		// Types 1 to 4 follow list order.
		List<UtilityItem> wywqList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("法律援助",R.drawable.index_wywq_1,"",1);
		wywqList.add(item);
		item = new UtilityItem("法律知识",R.drawable.index_wywq_2,"",2);
		wywqList.add(item);
		item = new UtilityItem("精选案例",R.drawable.index_wywq_3,"",3);
		wywqList.add(item);
		item = new UtilityItem("法律法规",R.drawable.index_wywq_4,"",4);
		wywqList.add(item);
		return wywqList;
	}
	
	/**
	 * Types 1 to 4 follow list order.
	 */
	public static List<UtilityItem> getFljToolList(){
		List<UtilityItem> fljList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("会员天地",R.drawable.index_flj_tool_1,"",1);
		fljList.add(item);
		item = new UtilityItem("互助保障",R.drawable.index_flj_tool_2,"",2);
		fljList.add(item);
		item = new UtilityItem("申工币",R.drawable.index_flj_tool_3,"",3);
		fljList.add(item);
		item = new UtilityItem("积分商城",R.drawable.index_flj_tool_4,"",4);
		fljList.add(item);
		return fljList;
	}
	
	/**
	 * Types 1 to 3 follow list order.
	 */
	public static List<UtilityItem> getFljHzhjToolList(){
		List<UtilityItem> hzhjList = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("保障计划",R.drawable.index_flj_hzhj_1,"",1);
		hzhjList.add(item);
		item = new UtilityItem("一问一答",R.drawable.index_flj_hzhj_2,"",2);
		hzhjList.add(item);
		item = new UtilityItem("会员查询",R.drawable.index_flj_hzhj_3,"",3);
		hzhjList.add(item);
		return hzhjList;
	}
	
	/**
	 * Two entries with types 1 and 2 in list order.
	 */
	public static List<UtilityItem> getWyrhToolList(){
		List<UtilityItem> wyrhlist = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("入会须知",R.drawable.index_ruxz,"",1);
		wyrhlist.add(item);
		item = new UtilityItem("入会申请",R.drawable.index_rhsq,"",2);
		wyrhlist.add(item);
		return wyrhlist;
	}
	
	/**
	 * Two entries with types 1 and 2. getYzfwToolListt below is a separate three-entry list that
	 * also starts its types at 1.
	 */
	public static List<UtilityItem> getYzfwToolList(){
		List<UtilityItem> Yzfwlist = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("我要工作",R.drawable.index_wygz_01,"",1);
		Yzfwlist.add(item);
		item = new UtilityItem("政策咨询",R.drawable.wo_yao_zi_xun,"",2);
		Yzfwlist.add(item);
		return Yzfwlist;
	}
	/**
	 * A different list from getYzfwToolList despite the similar name, with its own types 1 to 3 in
	 * order.
	 */
	public static List<UtilityItem> getYzfwToolListt(){
		List<UtilityItem> Yzfwlistt = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("援助中心",R.drawable.yzfw_yzzx,"",1);
		Yzfwlistt.add(item);
		item = new UtilityItem("爱心妈咪小屋",R.drawable.index_mm,"",2);
		Yzfwlistt.add(item);
		item = new UtilityItem("服务热线",R.drawable.yzfw_yzrx,"",3);
		Yzfwlistt.add(item);
		return Yzfwlistt;
	}
	/**
	 * Types 1 to 4 follow list order.
	 */
	public static List<UtilityItem> getWygzToolList(){
		List<UtilityItem> Wygzlist = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("职位查询",R.drawable.index_fjdgz,"",1);
		Wygzlist.add(item);
		item = new UtilityItem("职位申请",R.drawable.index_zwsq,"",2);
		Wygzlist.add(item);
		item = new UtilityItem("我的简历",R.drawable.index_wdjl,"",3);
		Wygzlist.add(item);
		item = new UtilityItem("招聘会",R.drawable.index_zph,"",4);
		Wygzlist.add(item);
		return Wygzlist;
	}
	/**
	 * Types 1 to 3 follow list order.
	 */
	public static List<UtilityItem> getJycToolList(){
		List<UtilityItem> jyclist = new ArrayList<UtilityItem>();
		UtilityItem item = new UtilityItem("心理大咖",R.drawable.jyc_xldk,"",1);
		jyclist.add(item);
		item = new UtilityItem("心理志愿者",R.drawable.jyc_xlzyz,"",2);
		jyclist.add(item);
		item = new UtilityItem("心理热线",R.drawable.jyc_xlrx,"",3);
		jyclist.add(item);
		return jyclist;
	}
	
}
