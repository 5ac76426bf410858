/*
 * Holds the result of an app version check read from a JSON object. getVersion copies four string
 * fields into a new instance, and isForced turns the is_forced string into a boolean.
 */
package com.sh.labor.book.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {
	private String ver_no;
	private String is_forced;
	private String instruction;
	private String download_url;

	public String getVer_no() {
		return ver_no;
	}

	public void setVer_no(String ver_no) {
		this.ver_no = ver_no;
	}

	public String getIs_forced() {
		return is_forced;
	}

	public void setIs_forced(String is_forced) {
		this.is_forced = is_forced;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	
	
	/**
	 * Only the exact string "1" counts as forced; "0", "true" or any other value gives false.
	 * is_forced must already be set, either by getVersion or by the setter.
	 */
	public boolean isForced(){
		return is_forced.equals("1");
	}

	/**
	 * getString throws JSONException when a key is absent, so this method never returns a partly
	 * filled VersionInfo.
	 */
	public static VersionInfo getVersion(JSONObject obj) throws JSONException{
		VersionInfo info = new VersionInfo();
		info.setDownload_url(obj.getString("download_url"));
		info.setInstruction(obj.getString("instruction"));
		info.setIs_forced(obj.getString("is_forced"));
		info.setVer_no(obj.getString("ver_no"));
		return info;
	}
}
