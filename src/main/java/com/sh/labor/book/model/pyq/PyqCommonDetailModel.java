package com.sh.labor.book.model.pyq;

import com.sh.labor.book.activity.pyq.DcDetailOptionModel;
import com.sh.labor.book.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "detail" object of a friends-circle topic, activity or vote. The three parsers share the
 * publisher, images and counters, and each adds the fields of its kind. Counts are kept as text
 * ("0" when missing) because the screens add to them and show them. All reads use opt*.
 */
public class PyqCommonDetailModel {

    private String code;
    private String title;
    private String content;
    private String fbName;
    private String fbImg;
    private String publishTime;
    /**
     * Null when the item has no pictures.
     */
    private List<String> imgList;
    private String zanCount;
    private String collectCount;
    private String commentCount;

    // 活动
    private String address;
    private String startDate;
    private String endDate;
    private String overDate;
    private String lookCount;
    private String signCount;
    /**
     * 0 means the user can't sign up (anything else can).
     */
    private int signStatus;
    private List<UserInfo> activeUsers;

    // 投票
    /**
     * 0 single choice, 1 multiple choice.
     */
    private int voteType;
    /**
     * 0 shows the results (already voted), anything else lets the user vote.
     */
    private int isVode;
    private List<DcDetailOptionModel> optionList;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFbName() {
        return fbName;
    }

    public String getFbImg() {
        return fbImg;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getAddress() {
        return address;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public String getLookCount() {
        return lookCount;
    }

    public String getSignCount() {
        return signCount;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public List<UserInfo> getActiveUsers() {
        return activeUsers;
    }

    public int getVoteType() {
        return voteType;
    }

    public int getIsVode() {
        return isVode;
    }

    public List<DcDetailOptionModel> getOptionList() {
        return optionList;
    }

    /**
     * 话题详情 (QueryTeamTopicDetail). Returns null for a null object.
     */
    public static PyqCommonDetailModel getHtModelAsJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        PyqCommonDetailModel model = getCommonModel(object);
        model.code = object.optString("topic_code");
        model.title = object.optString("topic_title");
        model.content = object.optString("topic_content");
        return model;
    }

    /**
     * 活动详情 (QueryTeamActiveDetail), with the users already signed up. Returns null for a null
     * object.
     */
    public static PyqCommonDetailModel getHdModelAsJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        PyqCommonDetailModel model = getCommonModel(object);
        model.code = object.optString("active_code");
        model.title = object.optString("subject");
        model.content = object.optString("content");
        model.address = object.optString("address");
        model.startDate = object.optString("start_date");
        model.endDate = object.optString("end_date");
        model.overDate = object.optString("ovar_date");
        model.lookCount = object.optInt("look_nums") + "";
        model.signCount = object.optInt("sign_nums") + "";
        model.signStatus = object.optInt("sign_status");
        model.activeUsers = UserInfo.getHdJoinUserListAsJson(object.optJSONArray("active_users"));
        return model;
    }

    /**
     * 投票详情 (QueryVoteActiveDetail), with its options. Returns null for a null object.
     */
    public static PyqCommonDetailModel getDcModelAsJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        PyqCommonDetailModel model = getCommonModel(object);
        model.code = object.optString("vote_code");
        model.title = object.optString("vote_title");
        model.content = object.optString("vote_content");
        model.voteType = object.optInt("vote_type");
        model.isVode = object.optInt("is_vote");
        model.optionList = DcDetailOptionModel.getOptionListAsJson(object.optJSONArray("option_list"));
        return model;
    }

    /**
     * Publisher, time, pictures and counters, the same for every kind.
     */
    private static PyqCommonDetailModel getCommonModel(JSONObject object) {
        PyqCommonDetailModel model = new PyqCommonDetailModel();
        model.fbName = object.optString("member_name");
        model.fbImg = object.optString("member_head");
        model.publishTime = object.optString("publish_date_str");
        JSONArray imgs = object.optJSONArray("img_list");
        if (imgs != null && imgs.length() > 0) {
            model.imgList = new ArrayList<>();
            for (int i = 0; i < imgs.length(); i++) {
                model.imgList.add(imgs.optString(i));
            }
        }
        model.zanCount = object.optInt("upote_nums") + "";
        model.collectCount = object.optInt("collect_nums") + "";
        model.commentCount = object.optInt("comment_nums") + "";
        return model;
    }
}
