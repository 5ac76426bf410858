/*
 * Turns vote-detail JSON objects from org.json into serializable models. getResultListAsJson walks
 * an array and hands each element to getResultAsJson, which copies the title, the two codes, the
 * group id and the image paths through the setters. Both parsers return null rather than an empty
 * result for missing input, so callers must null-check.
 */
package com.sh.labor.book.model.pyq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FbDcAddResultModel implements Serializable
{
    private String dcCode;
    private String dcDetailCode;
    private String content;
    /**
     * Stays null, not empty, when vote_detail_imgs is missing, is not an array or is empty;
     * otherwise it holds each element's string form in array order.
     */
    private List<String> selectImgPath;
    /**
     * Kept as text though read as a number: optInt gives 0 for a missing or non-numeric group_id,
     * so such input stores "0", while 42 stores "42".
     */
    private String groupId;

    public String getDcCode()
    {
        return dcCode;
    }

    public void setDcCode(String dcCode)
    {
        this.dcCode = dcCode;
    }

    public String getDcDetailCode()
    {
        return dcDetailCode;
    }

    public void setDcDetailCode(String dcDetailCode)
    {
        this.dcDetailCode = dcDetailCode;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public List<String> getSelectImgPath()
    {
        return selectImgPath;
    }

    public void setSelectImgPath(List<String> selectImgPath)
    {
        this.selectImgPath = selectImgPath;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public static FbDcAddResultModel getResultAsJson(JSONObject obj)
    {
        FbDcAddResultModel m = null;
        if (obj == null) {
            m = null;
        } else {
            m = new FbDcAddResultModel();
            m.setContent(obj.optString("vote_detail_title"));
            m.setDcCode(obj.optString("vote_code"));
            m.setDcDetailCode(obj.optString("vote_detail_code"));
            m.setGroupId(obj.optInt("group_id") + "");
            JSONArray imgs = obj.optJSONArray("vote_detail_imgs");
            if (imgs != null && imgs.length() > 0) {
                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < imgs.length(); i++) {
                    imgList.add(imgs.optString(i));
                }
                m.setSelectImgPath(imgList);
            }
        }
        return m;
    }

    public static List<FbDcAddResultModel> getResultListAsJson(JSONArray array)
    {
        List<FbDcAddResultModel> list = null;
        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // A non-object element makes optJSONObject return null, which getResultAsJson maps
                // to null, so the list can hold null entries at those positions.
                list.add(getResultAsJson(array.optJSONObject(i)));
            }
        }
        return list;
    }
}
