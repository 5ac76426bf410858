/*
 * Models one submitted question and its answer, built from a JSON object by getQuestion.
 * getQuestion also derives a display title from the numeric question type through getTitle. It
 * reads every key with the throwing getters, so the object must contain all five keys with values
 * of convertible types.
 */
package com.sh.labor.book.model.my;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "question":"问题内容",
 "create_time":"提交时间",
 "type":0,,//0.其他，// 1, "法律维权咨询";// 2, "民生政策咨询";// 3, "互助保障咨询";// 4, "入会申请咨询";// 5, "办卡申请咨询";// 6, "文体活动咨询";// 7, "卡卡活动咨询";//	8, "工社活动咨询",
 "answer":"问题回答",
 "is_reply":true
 */

public class MyQuestionModel implements Serializable {
    private String title;
    private String time;
    private String date;
    private String content;
    private String replayContent;
    /**
     * Whether the question has been answered, copied from is_reply. It is boxed, so it stays null
     * on an object made with the no-argument constructor until set.
     */
    private Boolean isTure;
    private int type;

    public MyQuestionModel() {

    }

    /**
     * Leaves type at 0 and replayContent null; the title is taken as given rather than derived
     * from a type code.
     */
    public MyQuestionModel(String time, String date, String content,
                           String title, Boolean isTure) {
        super();
        this.time = time;
        this.date = date;
        this.content = content;
        this.title = title;
        this.isTure = isTure;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getTure() {
        return isTure;
    }

    public void setTure(Boolean ture) {
        isTure = ture;
    }

    public String getReplayContent() {
        return replayContent;
    }

    public void setReplayContent(String replayContent) {
        this.replayContent = replayContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Throws JSONException if question, type, create_time, answer or is_reply is missing or cannot
     * be converted. create_time goes into date and time is set to an empty string, so time never
     * carries a value from the JSON.
     */
    public static MyQuestionModel getQuestion(JSONObject object) throws JSONException {
        MyQuestionModel myQuestionModel = new MyQuestionModel();
        myQuestionModel.setContent(object.getString("question"));
        int stype = object.getInt("type");
        myQuestionModel.setType(stype);
        myQuestionModel.setTitle(getTitle(stype));
        myQuestionModel.setDate(object.getString("create_time"));
        myQuestionModel.setTime("");
        myQuestionModel.setReplayContent(object.getString("answer"));
        myQuestionModel.setTure(object.getBoolean("is_reply"));

        return myQuestionModel;
    }

    /**
     * Maps the type code to its category label. For example, 3 gives "互助保障咨询" and 0 gives "其他".
     * Any code outside 0 to 8 gives an empty string rather than failing.
     */
    private static String getTitle(int type) {
        String returnType;
        switch (type) {
            case 0:
                returnType = "其他";
                break;
            case 1:
                returnType = "法律维权咨询";
                break;
            case 2:
                returnType = "民生政策咨询";
                break;
            case 3:
                returnType = "互助保障咨询";
                break;
            case 4:
                returnType = "入会申请咨询";
                break;
            case 5:
                returnType = "办卡申请咨询";
                break;
            case 6:
                returnType = "文体活动咨询";
                break;
            case 7:
                returnType = "卡卡活动咨询";
                break;
            case 8:
                returnType = "工社活动咨询";
                break;
            default:
                returnType = "";
                break;
        }
        return returnType;
    }


}
