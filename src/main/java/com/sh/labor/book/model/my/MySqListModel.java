/*
 * Holds one membership application with its status and the workflow tasks attached to it.
 * getMySqListModel builds it from JSON, reading the scalar fields with opt getters and converting
 * each element of workflow_task_list through WorkFlowList.getWorkFlowList.
 */
package com.sh.labor.book.model.my;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySqListModel implements Serializable {
    private String member_application_name;//	申请名称
    private String member_application_code;//	申请编码
    private int application_type;//	申请类型
    private String application_time;//	申请时间
    private boolean is_finished;//	是否完成
    private int is_comment;//	是否评论 0未评价 1已评价
    /**
     * Starts as an empty list, so getList does not return null on an object made with the
     * no-argument constructor unless setList is given null.
     */
    private List<WorkFlowList> list = new ArrayList<>();


    public MySqListModel() {

    }

    /**
     * Parameter order differs from field order: the code comes before the name, and is_comment
     * before is_finished. is_finished is a Boolean unboxed into a primitive, so passing null
     * throws NullPointerException.
     */
    public MySqListModel(String member_application_code,String member_application_name, int application_type, String application_time,
                         int is_comment, Boolean is_finished, List<WorkFlowList> list) {
        super();
        this.member_application_name = member_application_name;
        this.member_application_code=member_application_code;
        this.application_type = application_type;
        this.application_time = application_time;
        this.is_comment = is_comment;
        this.is_finished = is_finished;
        this.list = list;
    }

    public String getMember_application_name() {
        return member_application_name;
    }

    public void setMember_application_name(String member_application_name) {
        this.member_application_name = member_application_name;
    }

    public int getApplication_type() {
        return application_type;
    }

    public String getMember_application_code() {
        return member_application_code;
    }

    public void setMember_application_code(String member_application_code) {
        this.member_application_code = member_application_code;
    }

    public void setApplication_type(int application_type) {
        this.application_type = application_type;
    }

    /**
     * Returns an empty string when the stored text is the literal "null", as optString can yield
     * for a JSON null. Any other value, including a real null, is returned unchanged.
     */
    public String getApplication_time() {
        return "null".equals(application_time)?"":application_time;
    }

    public void setApplication_time(String application_time) {
        this.application_time = application_time;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public boolean is_finished() {
        return is_finished;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public List<WorkFlowList> getList() {
        return list;
    }

    public void setList(List<WorkFlowList> list) {
        this.list = list;
    }

    /**
     * Missing scalar keys give empty strings, 0 or false. When workflow_task_list is absent or not
     * an array, the task list is set to a new empty list, never left null. A non-object element is
     * passed to WorkFlowList.getWorkFlowList as null. A null object throws NullPointerException.
     */
    public static MySqListModel getMySqListModel(JSONObject object) {
        MySqListModel modelList = new MySqListModel();
        modelList.setMember_application_name(object
                .optString("member_application_name"));
        modelList.setApplication_type(object.optInt("application_type"));
        modelList.setApplication_time(object.optString("application_time"));
        modelList.setIs_comment(object.optInt("is_comment"));
        modelList.setIs_finished(object.optBoolean("is_finished"));
        modelList.setMember_application_code(object.optString("member_application_code"));

        JSONArray array = object.optJSONArray("workflow_task_list");
        List<WorkFlowList> modelWfList = new ArrayList<WorkFlowList>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject info = array.optJSONObject(i);

                modelWfList.add(WorkFlowList.getWorkFlowList(info));
            }
        }
        modelList.setList(modelWfList);
        return modelList;
    }


}
