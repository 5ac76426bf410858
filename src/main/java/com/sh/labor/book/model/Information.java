/*
 * Holds one list entry (article, course, collected item, book, goods record and similar) and
 * offers static parsers that each map a different JSON shape onto the same set of fields. The
 * strict parsers call getString/getInt inside one try block, so the first missing or mistyped key
 * stops filling and the object comes back partly set. The lenient parsers use opt* calls and fall
 * back to "", 0 or false. Cover images are appended straight to the list returned by getCovers,
 * and the item type comes from tempNo through getItemType, so any parser that sets tempNo also
 * decides how the entry is typed.
 */
package com.sh.labor.book.model;

import android.text.TextUtils;

import com.sh.labor.book.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯信息
 */
public class Information implements MultiItemEntity {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    private String id;
    private int cid;
    private String area;

    private int select_type;
    private String cateId;
    /**
     * Defaults to "0", so an entry whose parser never sets a template number reports item type 0
     * from getItemType.
     */
    private String tempNo = "0";
    private String theme;
    private String title;
    private String source;
    private String publicationDate;
    private int upvoteNum;
    private int commNum;
    private boolean isNew;
    /**
     * 封面图集
     */
    private List<String> covers = new ArrayList<>();
    /**
     * Filled by getHomeColumnInfos from the same "id" key as id, but held as an int.
     */
    private int resourceId;
    private String detailUrl;
    private String tag;
    private String cover;
    private String goodName;
    private String goodTag;
    private String author;
    private int bookId;
    private int coid;
    /**
     * Only getHomeColumnInfos fills this from the JSON "type" key; getYjtContentListAsJson puts
     * its "type" value into select_type instead.
     */
    private int type ;

    public Information() {
    }

    /**
     * Sets only the template number, so getItemType reports that value while every other field
     * keeps its default; e.g. new Information("2") gives item type 2.
     */
    public Information(String tempNo) {
        this.tempNo = tempNo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getCoid() {
        return coid;
    }

    public void setCoid(int coid) {
        this.coid = coid;
    }

    public int getCid() {
        return cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getSelect_type() {
        return select_type;
    }

    public void setSelect_type(int select_type) {
        this.select_type = select_type;
    }

    /**
     * Told apart from the (String, String, String, String) constructor only by the int second
     * argument: here it becomes resourceId, while the other constructor takes a cover URL in that
     * position.
     */
    public Information(String id, int rid, String title, String publicationDate) {
        this.id = id;
        this.resourceId = rid;
        this.title = title;
        this.publicationDate = publicationDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Information(String id, String title, String publicationDate) {
        this.id = id;
        this.title = title;
        this.publicationDate = publicationDate;
    }

    /**
     * String concatenation turns the int template number into text, e.g. 3 becomes "3", which
     * getItemType later parses back to 3; imgUrl becomes the first cover.
     */
    public Information(String id, String title, String publicationDate, int tempNo, String imgUrl) {
        this.id = id;
        this.title = title;
        this.publicationDate = publicationDate;
        this.tempNo = "" + tempNo;
        getCovers().add(imgUrl);
    }

    /**
     * The second string is appended to covers as the first image; it is not stored in detailUrl.
     */
    public Information(String id, String url, String title, String publicationDate) {
        this.id = id;
        getCovers().add(url);
        this.title = title;
        this.publicationDate = publicationDate;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getTempNo() {
        return tempNo;
    }

    public void setTempNo(String tempNo) {
        this.tempNo = tempNo;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public int getCommNum() {
        return commNum;
    }

    public void setCommNum(int commNum) {
        this.commNum = commNum;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Returns the live list rather than a copy; the constructors and parsers add images through
     * it, so callers that add or remove entries change this object.
     */
    public List<String> getCovers() {
        return covers;
    }

    /**
     * Replaces the list reference outright; getYjtContentListAsJson uses this to install a fresh
     * one-element list.
     */
    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodTag() {
        return goodTag;
    }

    public void setGoodTag(String goodTag) {
        this.goodTag = goodTag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Strict parse: getString and getInt throw JSONException on a missing or mistyped key, and the
     * catch swallows it, so every key after the failing one stays unset. For example, with no
     * "tag" key the covers stay empty while tempNo keeps the value read from "tmpl_no". The object
     * is returned whether or not parsing finished.
     */
    public static Information getInformation(JSONObject jsonObject) {
        Information information = new Information();

        try {
            information.setId(jsonObject.getString("id"));
            information.setCateId(jsonObject.getString("cate_id"));
            // tempNo drives getItemType, so "tmpl_no" needs to hold a decimal integer string.
            information.setTempNo(jsonObject.getString("tmpl_no"));
            information.setTheme(jsonObject.getString("theme"));
            information.setTitle(jsonObject.getString("title"));
            information.setSource(jsonObject.getString("source"));
            information.setPublicationDate(jsonObject.getString("publication_date"));
            information.setUpvoteNum(jsonObject.getInt("upvote_num"));
            information.setCommNum(jsonObject.getInt("comm_num"));

            information.setDetailUrl(jsonObject.getString("detail_url"));
            information.setTag(jsonObject.getString("tag"));
            JSONArray jsonArray = jsonObject.getJSONArray("cover");

            // Appends to the list created at field initialisation, so each cover string in the
            // JSON array becomes one entry, in array order.
            for (int i = 0; i < jsonArray.length(); i++) {
                information.getCovers().add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return information;
    }

    /**
     * Returns null, not an empty list, when the array is null or has no elements; otherwise it
     * yields one entry per index, each parsed by getInformation.
     */
    public static List<Information> getInformationListAsJson(JSONArray jsonArray) {
        List<Information> informationList = null;

        if (jsonArray != null && jsonArray.length() != 0) {
            informationList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                Information information = Information.getInformation(jsonArray.optJSONObject(i));
                informationList.add(information);
            }
        }

        return informationList;
    }

    /**
     * Reads the same keys as getInformation plus "select_type", which comes just before "cover"; a
     * missing "select_type" therefore also leaves covers empty.
     */
    public static Information getFljInformation(JSONObject jsonObject) {
        Information information = new Information();

        try {
            information.setId(jsonObject.getString("id"));
            information.setCateId(jsonObject.getString("cate_id"));
            information.setTempNo(jsonObject.getString("tmpl_no"));
            information.setTheme(jsonObject.getString("theme"));
            information.setTitle(jsonObject.getString("title"));
            information.setSource(jsonObject.getString("source"));
            information.setPublicationDate(jsonObject.getString("publication_date"));
            information.setUpvoteNum(jsonObject.getInt("upvote_num"));
            information.setCommNum(jsonObject.getInt("comm_num"));

            information.setDetailUrl(jsonObject.getString("detail_url"));
            information.setTag(jsonObject.getString("tag"));
            information.setSelect_type(jsonObject.getInt("select_type"));
            JSONArray jsonArray = jsonObject.getJSONArray("cover");

            for (int i = 0; i < jsonArray.length(); i++) {
                information.getCovers().add(jsonArray.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return information;
    }

    /**
     * Only "cid" is read strictly. If it is missing or not an int, the JSONException skips every
     * later field. The other keys use opt* calls that yield "" or false when absent, so once cid
     * parses, "img_url" is added as a cover even when it is empty.
     */
    public static Information getCourceInformation(JSONObject jsonObject) {
        Information information = new Information();
        try {
            information.setCid(jsonObject.getInt("cid"));
            information.setTitle(jsonObject.optString("title"));
            information.getCovers().add(jsonObject.optString("img_url"));
            information.setPublicationDate(jsonObject.optString("published_date"));
            information.setDetailUrl(jsonObject.optString("url"));
            information.setArea(jsonObject.optString("area"));
            information.setNew(jsonObject.optBoolean("is_new"));
            information.setId(jsonObject.optString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return information;
    }

    /**
     * 资讯收藏
     */
    public static Information getCollectionZX(JSONObject jsonObject) {
        // Lenient parse with opt* calls only, so no key can abort it; because the JSON "id" goes
        // into coid, getId stays null for these entries.
        Information information = new Information();
        information.setCoid(jsonObject.optInt("id")); //---收藏内容的ID
        information.setTitle(jsonObject.optString("title")); //---标题
        information.getCovers().add(jsonObject.optString("image_url")); ///--图片地址
        information.setPublicationDate(jsonObject.optString("published_date")); ///--发表时间
        information.setDetailUrl(jsonObject.optString("html_url")); /// --网页地址
        return information;
    }

    /**
     * 图书收藏
     */
    public static Information getCollectionTS(JSONObject jsonObject) {
        // The JSON "id" lands in bookId and the title comes from "name"; getId stays null and
        // tempNo keeps its default "0".
        Information information = new Information();
        information.setBookId(jsonObject.optInt("id")); //---图书用这个字段表示收藏内容的ID
        information.setTitle(jsonObject.optString("name")); //---标题
        information.getCovers().add(jsonObject.optString("cover")); ///--图片地址
        information.setPublicationDate(jsonObject.optString("publication_date")); ///--发表时间
        information.setAuthor(jsonObject.optString("author")); /// --作者
        return information;
    }

    /**
     * tempNo must hold a decimal integer for Integer.valueOf; e.g. "3" yields 3, while text such
     * as "a" throws NumberFormatException.
     */
    @Override
    public int getItemType() {
        // 模板编号即列表项类型，为空时按 0 处理
        return TextUtils.isEmpty(tempNo) ? 0 : Integer.valueOf(tempNo);
    }

    /**
     * 首页栏目信息解析
     */
    public static List<Information> getHomeColumnInfos(JSONArray array) {
        // Starts empty rather than null, so an empty input array gives an empty list. Because the
        // catch wraps the whole loop, an error on one element ends parsing and keeps only the
        // earlier entries.
        List<Information> bqh = new ArrayList<>();

        // Catching Exception also covers a null array, whose length() call throws inside the try,
        // so the result is the empty list.
        try {
            Information information;

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                information = new Information();

                // id is read leniently and stored as text, while resourceId reads the same key
                // strictly as an int; e.g. "id": 42 gives id "42" and resourceId 42.
                information.setId(object.optInt("id") + "");
                information.setTitle(object.getString("title"));
                information.setDetailUrl(object.getString("detail_url"));
                information.setPublicationDate(object.getString("published_time"));
                information.setResourceId(object.getInt("id"));
                // "click_count" is stored in commNum, so for these entries commNum holds a click
                // count.
                information.setCommNum(object.getInt("click_count"));
                information.setCover(object.getString("img_url"));
                information.setType(object.getInt("type"));
                // Every home column entry is fixed to template "1", so getItemType returns 1 for
                // each of them.
                information.setTempNo("1");
                bqh.add(information);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bqh;
    }

    /**
     * Returns null for a null or empty array; each element is read with opt* calls, so missing
     * keys give "" or 0 instead of stopping the parse.
     */
    public static List<Information> getLsList(JSONArray lsJsonArray) {
        List<Information> lsLists = null;
        if (lsJsonArray != null && lsJsonArray.length() != 0) {
            lsLists = new ArrayList<>();
            for (int i = 0; i < lsJsonArray.length(); i++) {
                JSONObject lsJsonObject = lsJsonArray.optJSONObject(i);
                Information information = new Information();
                information.setId(lsJsonObject.optString("id"));
                information.setTheme(lsJsonObject.optString("theme"));
                information.setTitle(lsJsonObject.optString("title"));
                information.setSource(lsJsonObject.optString("source"));
                information.setPublicationDate(lsJsonObject.optString("publication_date"));
                information.setCommNum(lsJsonObject.optInt("comm_num"));
                information.setDetailUrl(lsJsonObject.optString("detail_url"));

                // "cover" is optional: the loop condition checks for null before reading the
                // length, so an absent key just yields no images.
                JSONArray lsCover = lsJsonObject.optJSONArray("cover");
                List<String> lsList = new ArrayList<>();
                for (int j = 0; lsCover != null && j < lsCover.length(); j++) {
                    information.getCovers().add(lsCover.optString(j));
                }
                lsLists.add(information);
            }
        }
        return lsLists;
    }


    /**
     * Returns null for a null or empty array; elements that are not objects are skipped, so the
     * result can be shorter than the input.
     */
    public static List<Information> getYjtContentListAsJson(JSONArray array) {
        List<Information> list = null;
        if (array != null && array.length() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Information ift;
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    ift = new Information();
                    ift.setCommNum(object.optInt("click_count"));
                    ift.setId(object.optInt("id") + "");
                    // The JSON "type" goes into select_type here, not into type.
                    ift.setSelect_type(object.optInt("type"));
                    ift.setTitle(object.optString("title"));
                    ift.setDetailUrl(object.optString("html_url"));
                    // tempNo comes from "template_type"; if that key is absent, optString gives
                    // "", which getItemType maps to 0.
                    ift.setTempNo(object.optString("template_type"));
                    // A new single-element list replaces the default covers, so the entry has
                    // exactly one cover, which may be "".
                    List<String> covers = new ArrayList<>();
                    covers.add(object.optString("img_url"));
                    ift.setCovers(covers);
                    list.add(ift);

                }
            }

        }
        return list;
    }

    /**
     * Returns null for a null or empty array. An Information is created before the null check, but
     * only entries backed by an object are added to the list.
     */
    public static List<Information> getFljGoodListAsJson(JSONArray array) {
        List<Information> list = null;
        if (array != null && array.length() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Information ift = new Information();
                if (object != null) {
                    ift.setTitle(object.optString("goods_name"));
                    ift.setId(object.optInt("info_id") + "");
                    ift.setCover(object.optString("goods_img"));
                    // "shop_name" is stored as goodName, while the goods name itself goes into
                    // title.
                    ift.setGoodName(object.optString("shop_name"));
                    ift.setDetailUrl(object.optString("goods_link"));
                    ift.setGoodTag(object.optString("goods_tags"));
                    list.add(ift);
                }
            }
        }
        return list;
    }

    /**
     * Returns null for a null or empty array and skips non-object elements; "name" becomes the
     * title, and "img_url" goes into the single cover field rather than into covers.
     */
    public static List<Information> getHlgXhListAsJson(JSONArray array) {
        List<Information> list = null;
        if (array != null && array.length() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Information information = new Information();
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    information.setId(object.optInt("id") + "");
                    information.setTitle(object.optString("name"));
                    information.setTag(object.optString("tag"));
                    information.setCover(object.optString("img_url"));
                    information.setDetailUrl(object.optString("detail_url"));
                    list.add(information);
                }
            }
        }
        return list;
    }

    /**
     * Lenient counterpart of getFljInformation: it returns null for a null or empty array, skips
     * non-object elements and never stops early on a missing key.
     */
    public static List<Information> getKdwkListAsJson(JSONArray array) {
        List<Information> list = null;
        if (array != null && array.length() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    Information information = new Information();
                    information.setId(object.optString("id"));
                    information.setCateId(object.optString("cate_id"));
                    information.setTempNo(object.optString("tmpl_no"));
                    information.setTheme(object.optString("theme"));
                    information.setTitle(object.optString("title"));
                    information.setSource(object.optString("source"));
                    information.setPublicationDate(object.optString("publication_date"));
                    // The count comes from "click_num", not from "comm_num" as in the strict
                    // parsers.
                    information.setCommNum(object.optInt("click_num"));

                    JSONArray coverArray = object.optJSONArray("cover");

                    for (int j = 0; coverArray != null && j < coverArray.length(); j++) {
                        information.getCovers().add(coverArray.optString(j));
                    }

                    information.setDetailUrl(object.optString("detail_url"));
                    information.setSelect_type(object.optInt("select_type"));
                    list.add(information);
                }
            }
        }

        return list;
    }


}
