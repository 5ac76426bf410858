/*
 * Builds the JSON bodies for the SDK's catalogue, article and record calls and posts each through
 * HttpUtils.postJson, returning its answer text unchanged. Catalogue and article calls start from
 * body(device), which puts the device description under "device", then add their own string fields
 * through put, so a null argument goes out as an empty string. magBody adds "magId" for the calls
 * keyed by one magazine. The four record calls take a finished body, such as JsonParams builds,
 * and post it as given. The class holds only constants, so one instance can be shared freely.
 */
package com.bratevel.common.data;

import android.text.TextUtils;

import com.bratevel.common.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's server calls. Each method posts a JSON body to its URL and returns the answer text,
 * or null when the request fails. The device argument is the JSON text built by
 * JsonParams.buildDeviceInfo; it is sent under "device".
 */
public final class ApiUrls {

    /**
     * All thirteen endpoint constants below append a path to HOST, so changing it moves every
     * fixed endpoint at once; postToUrl is the only call that posts elsewhere.
     */
    private static final String HOST = "http://www.publisher.example/magsdk/";

    private static final String CATEGORY_LIST = HOST + "category/list";
    private static final String ISSUE_LIST = HOST + "issue/list";
    private static final String MAGAZINE_SEARCH = HOST + "magazine/search";
    private static final String ISSUE_BY_MAG = HOST + "issue/bymag";
    private static final String ISSUE_PAST = HOST + "issue/past";
    private static final String ISSUE_DETAIL = HOST + "issue/detail";
    private static final String ISSUE_DOWNLOAD = HOST + "issue/download";
    private static final String ARTICLE_LIST = HOST + "article/list";
    private static final String ARTICLE_DETAIL = HOST + "article/detail";
    private static final String FAVORITE_STATUS = HOST + "favorite/status";
    private static final String FAVORITE_SAVE = HOST + "favorite/save";
    private static final String RECORD_DOWNLOAD = HOST + "record/download";
    private static final String RECORD_READ = HOST + "record/read";

    /**
     * 杂志分类
     */
    public String getCategories(String device) {
        return HttpUtils.postJson(CATEGORY_LIST, body(device).toString());
    }

    /**
     * 分类内的期刊列表，categoryId "0" 为全部；sort 为排序方式
     */
    public String getMagazineList(String device, String categoryId, String sort) {
        // categoryId and sort go out as strings exactly as passed, for example "0" for every
        // category; a null for either is sent as "".
        JSONObject body = body(device);
        put(body, "categoryId", categoryId);
        put(body, "sort", sort);
        return HttpUtils.postJson(ISSUE_LIST, body.toString());
    }

    /**
     * 搜索杂志，keyword 已做 URL 编码
     */
    public String searchMagazines(String device, String keyword) {
        JSONObject body = body(device);
        put(body, "keyword", keyword);
        return HttpUtils.postJson(MAGAZINE_SEARCH, body.toString());
    }

    /**
     * 某杂志的期刊列表
     */
    public String getIssueList(String device, String magId) {
        return HttpUtils.postJson(ISSUE_BY_MAG, magBody(device, magId).toString());
    }

    /**
     * 往期列表
     */
    public String getOverdue(String device, String magId) {
        return HttpUtils.postJson(ISSUE_PAST, magBody(device, magId).toString());
    }

    /**
     * 期刊详情
     */
    public String getIssues(String device, String magId) {
        return HttpUtils.postJson(ISSUE_DETAIL, magBody(device, magId).toString());
    }

    /**
     * 期刊的文章列表
     */
    public String getArticles(String device, String magId) {
        return HttpUtils.postJson(ARTICLE_LIST, magBody(device, magId).toString());
    }

    /**
     * 下一页：向上一页结果给出的 nextUrl 发送请求。没有 nextUrl 时不请求，返回 null
     */
    public String postToUrl(String device, String url) {
        // TextUtils.isEmpty covers both null and "", and "" is what ResultParser's optString gives
        // when an answer has no "nextUrl", so the last page ends paging here.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The body carries only the device field, so whatever selects the next page must already
        // be part of url.
        return HttpUtils.postJson(url, body(device).toString());
    }

    /**
     * 离线下载信息
     */
    public String getDownloadLink(String device, String magId) {
        return HttpUtils.postJson(ISSUE_DOWNLOAD, magBody(device, magId).toString());
    }

    /**
     * 文章内容
     */
    public String getArticleHtml(String device, String articleId) {
        JSONObject body = body(device);
        put(body, "articleId", articleId);
        return HttpUtils.postJson(ARTICLE_DETAIL, body.toString());
    }

    /**
     * Unlike the catalogue calls, the record calls add no device field; params must already be
     * complete JSON text, such as JsonParams.buildBookParams returns.
     */
    public String checkFavoriteStatus(String params) {
        return HttpUtils.postJson(FAVORITE_STATUS, params);
    }

    public String saveDownload(String params) {
        return HttpUtils.postJson(RECORD_DOWNLOAD, params);
    }

    public String saveFavorite(String params) {
        return HttpUtils.postJson(FAVORITE_SAVE, params);
    }

    public String saveReadProgress(String params) {
        return HttpUtils.postJson(RECORD_READ, params);
    }

    /**
     * Shared by the five calls keyed by one magazine id: issue list, past issues, issue detail,
     * article list and download info.
     */
    private static JSONObject magBody(String device, String magId) {
        JSONObject body = body(device);
        put(body, "magId", magId);
        return body;
    }

    /**
     * The device text is sent as a JSON object; text that is not JSON is sent as a string.
     */
    private static JSONObject body(String device) {
        JSONObject body = new JSONObject();
        try {
            // Parsing the text nests the device as an object, so {"os":"android"} goes out as
            // "device":{"os":"android"} rather than as a quoted string.
            body.put("device", new JSONObject(device));
        } catch (JSONException e) {
            // Fallback for text that is not a JSON object: the text abc goes out as
            // "device":"abc".
            put(body, "device", device);
        }
        return body;
    }

    private static void put(JSONObject body, String key, String value) {
        try {
            // Null becomes "" so the key is always present; JSONObject.put with a null value would
            // remove the key instead of sending it.
            body.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
