/*
 * Holds an audit status code and the list of audit steps parsed from one JSON reply.
 */
package com.sh.labor.book.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 报名进度
 */

public class EnrollmentStatus {
	private int status;
	private List<AuditStatusInfo> statusList;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public EnrollmentStatus() {

	}
	public EnrollmentStatus(int status, List<AuditStatusInfo> statusList) {
		this.status = status;
		this.statusList = statusList;
	}
	public List<AuditStatusInfo> getStatusList() {
		return statusList;
	}
	public void setStatusList(List<AuditStatusInfo> statusList) {
		this.statusList = statusList;
	}
	
	public static EnrollmentStatus getObjectFromJson(String jsonData) throws JSONException{
		EnrollmentStatus status = new EnrollmentStatus();
		JSONObject obj = new JSONObject(jsonData);
		// optInt gives 0 when audit_status is missing or not numeric.
		status.setStatus(obj.optInt("audit_status"));
		// audit_info is passed on as text, so it is written back out to JSON and then parsed again
		// by AuditStatusInfo.getListFromJson.
		Object opt = obj.opt("audit_info");
		List<AuditStatusInfo> list = AuditStatusInfo.getListFromJson(opt.toString());
		status.setStatusList(list);
		return status;
	}

}
