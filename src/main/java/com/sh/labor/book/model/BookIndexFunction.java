/*
 * Describes one entry of the book home page, with a title, an icon name, a type code and a link,
 * and turns server JSON or a fixed list into such entries. getUrl does not return the stored url
 * unchanged: on each call it appends the user, device and version parameters read from App.app.
 * getRequestUrl builds API addresses from a fixed base.
 */
package com.sh.labor.book.model;

import com.sh.labor.book.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 书刊首页功能实体类
 */

public class BookIndexFunction {
	private String id;
	private String menuName;
	private String iconName;
	private int type;
	private String url;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUrl() {
		// When getMemberInfo() is null, uid is sent as 0 instead of getUid(). The parameters start
		// with "&" and are joined straight onto url, so an empty url gives a result that begins
		// with "&uid=".
		if(App.app.getMemberInfo() != null) {
			return url + "&uid=" + App.app.getUid() + "&did=" + App.app.getRegId() + "&vid=" + App.app.getVersionName();
		} else {
			return url + "&uid=0&did=" + App.app.getRegId() + "&vid=" + App.app.getVersionName();
		}
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public BookIndexFunction(){
		
	}

	public BookIndexFunction(String menuName, String iconName, int type, String url) {
		this.menuName = menuName;
		this.iconName = iconName;
		this.type = type;
		this.url = url;
	}

	/**
	 * 从json中解析list数据
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static List<BookIndexFunction> getListFromJson(String jsonData) throws JSONException{
		List<BookIndexFunction> list = new ArrayList<BookIndexFunction>();
		JSONObject obj = null;
		BookIndexFunction bif = null;
		JSONArray array = new JSONArray(jsonData);
		// JSON keys map as cover to iconName, detail_url to url and title to menuName; type is not
		// read and stays 0. An empty array yields an empty list.
		for(int i=0; i<array.length(); i++){
			obj = array.optJSONObject(i);
			bif = new BookIndexFunction();
			bif.setId(obj.optString("id"));
			bif.setIconName(obj.optString("cover"));
			bif.setUrl(obj.optString("detail_url"));
			bif.setMenuName(obj.optString("title"));
			list.add(bif);
		}
		
		return list;
	}

	/**
	 * 从json中解析数据创建实体类
	 * @param jsonData
	 * @return
	 */
	public static BookIndexFunction getBookIndexFunctionFromJson(String jsonData){
		BookIndexFunction bif = new BookIndexFunction();
		// A parse failure is only printed, and the caller still gets an instance whose fields are
		// null.
		try {
			JSONObject obj = new JSONObject(jsonData);
			bif.setIconName(obj.optString("cover"));
			bif.setUrl(obj.optString("detail_url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bif;
	}
	
	/**
	 * 书刊首页加载菜单
	 * @return
	 */
	public static List<BookIndexFunction> getMainMenuItems(){
		List<BookIndexFunction> list = new ArrayList<BookIndexFunction>();
		// Type codes run from 1 to 9 in display order; only the last entry has a url, and the
		// others keep an empty one.
		list.add(new BookIndexFunction("新视窗", "index_xsc", 1,""));
		list.add(new BookIndexFunction("书刊厅", "index_skt", 2,""));
		list.add(new BookIndexFunction("申工院", "index_sgy", 3,""));
		list.add(new BookIndexFunction("创客院", "index_cky", 4,""));
		list.add(new BookIndexFunction("嗨加油", "index_hjy", 5,""));
		list.add(new BookIndexFunction("民星榜", "index_mrf", 6,""));
		list.add(new BookIndexFunction("福利街", "index_flj", 7,""));
		list.add(new BookIndexFunction("职介所", "index_jzs", 8,""));
		list.add(new BookIndexFunction("减压仓", "index_jyc", 9,"http://www.windspirit.cn/play/tapmouse/?"));
		
		return list;
	}
	
	/**
	 * 获取网络请求地址
	 * @param uri
	 * @return
	 */
	public static String getRequestUrl(String uri){
		// The uri is appended as it is: "book/list" becomes the base followed by book/list, with
		// no slash added or removed.
		return "http://203.0.113.10:1471/api/".concat(uri);
	}

	@Override
	public String toString() {
		// id is left out of this text.
		return "BookIndexFunction [menuName=" + menuName + ", iconName="
				+ iconName + ", type=" + type + ", url=" + url + "]";
	}
	
}
