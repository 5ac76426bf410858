/*
 * Holds one option of a vote item and builds it, or a list of them, from the server's JSON. Every
 * field except isSelect comes from JSON; isSelect is local state that starts false, is toggled by
 * the detail screen's option clicks, and decides which option codes that screen submits.
 */
package com.sh.labor.book.activity.pyq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DcDetailOptionModel {
    private String voteCode;
    private String optionCode;
    private String optionTitle;
    private List<String> optionImgList;
    private int optionVoteNum;
    private int optionVoteRate;
    private int userVoteStatus;

    /**
     * Not read from JSON, so each parse resets it to false.
     */
    private boolean isSelect;

    public String getVoteCode() {
        return voteCode;
    }

    public void setVoteCode(String voteCode) {
        this.voteCode = voteCode;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public List<String> getOptionImgList() {
        return optionImgList;
    }

    public void setOptionImgList(List<String> optionImgList) {
        this.optionImgList = optionImgList;
    }

    public int getOptionVoteNum() {
        return optionVoteNum;
    }

    public void setOptionVoteNum(int optionVoteNum) {
        this.optionVoteNum = optionVoteNum;
    }

    public int getUserVoteStatus() {
        return userVoteStatus;
    }

    public void setUserVoteStatus(int userVoteStatus) {
        this.userVoteStatus = userVoteStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getOptionVoteRate() {
        return optionVoteRate;
    }

    public void setOptionVoteRate(int optionVoteRate) {
        this.optionVoteRate = optionVoteRate;
    }

    /**
     * optString and optInt give "" and 0 for missing keys, so a sparse object still produces an
     * option. optionImgList stays null when "option_imglist" is missing or empty, so readers must
     * check for null.
     */
    public static DcDetailOptionModel getOptionModelAsJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        DcDetailOptionModel option = new DcDetailOptionModel();
        option.setVoteCode(obj.optString("vote_code"));
        option.setOptionCode(obj.optString("option_code"));
        option.setOptionTitle(obj.optString("option_title"));
        JSONArray imgArray = obj.optJSONArray("option_imglist");
        if (imgArray != null && imgArray.length() > 0) {
            List<String> sList = new ArrayList<>();
            for (int i = 0; i < imgArray.length(); i++) {
                sList.add(imgArray.optString(i));
            }
            option.setOptionImgList(sList);
        }
        option.setOptionVoteNum(obj.optInt("option_votenums"));
        option.setOptionVoteRate(obj.optInt("option_voterate"));
        option.setUserVoteStatus(obj.optInt("user_votestatus"));
        return option;
    }

    /**
     * Returns null, not an empty list, when the array is missing or empty. An entry that is not an
     * object gives a null element, because optJSONObject returns null and getOptionModelAsJson
     * passes that on.
     */
    public static List<DcDetailOptionModel> getOptionListAsJson(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<DcDetailOptionModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(getOptionModelAsJson(array.optJSONObject(i)));
        }
        return list;
    }
}
