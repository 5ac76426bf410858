/*
 * Turns the answer text of each server call into its model object and never returns null. Each
 * parser first runs the text through open; when that gives null, the object keeps status 0 and,
 * where the model has an error field, error chooses a message that tells empty text from text that
 * is not a JSON object. Otherwise status and error are copied from the answer, and for list
 * answers objects collects the entries of the named array, so a missing array gives an empty list.
 * The two detail parsers turn a status 1 answer without its payload object into a failure, so
 * callers need only test status.
 */
package com.bratevel.common.data;

import android.text.TextUtils;

import com.bratevel.common.model.Article;
import com.bratevel.common.model.ArticleContent;
import com.bratevel.common.model.ArticleList;
import com.bratevel.common.model.ArticlePage;
import com.bratevel.common.model.ArticleSection;
import com.bratevel.common.model.ArticleWrapper;
import com.bratevel.common.model.IssueDetail;
import com.bratevel.common.model.IssueItem;
import com.bratevel.common.model.Magazine;
import com.bratevel.common.model.MagazineInfo;
import com.bratevel.common.model.MagazineItem;
import com.bratevel.common.model.MagazinePage;
import com.bratevel.common.model.MagazineWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the server's JSON answers onto the model classes. Every answer carries "status" (1 = OK)
 * and "error"; the keys of the payload are the model field names. Each method returns an object
 * even for empty or broken text: status 0 with an error message, and no list.
 */
public final class ResultParser {

    /**
     * Chosen by error for null or empty text, which is what a failed request gives, since ApiUrls
     * returns null then.
     */
    private static final String NET_ERROR = "网络异常";
    /**
     * Used both for text that is not a JSON object and for a status 1 answer that lacks its
     * payload object.
     */
    private static final String DATA_ERROR = "数据异常";

    /**
     * 杂志分类：articles 为 MagazineInfo 列表
     */
    public ArticlePage parseCategoryResult(String json) {
        ArticlePage page = new ArticlePage();
        JSONObject root = open(json);
        if (root == null) {
            page.error = error(json);
            return page;
        }
        // optInt gives 0 when "status" is missing or not a number, so such an answer counts as a
        // failure and no list is built.
        page.status = root.optInt("status");
        page.error = root.optString("error");
        if (page.status == 1) {
            // The list is assigned only for status 1, so callers must test status before reading
            // articles.
            List list = new ArrayList();
            for (JSONObject o : objects(root, "articles")) {
                MagazineInfo info = new MagazineInfo();
                info.magId = o.optString("magId");
                info.title = o.optString("title");
                info.pubDate = o.optString("pubDate");
                info.coverUrl = o.optString("coverUrl");
                list.add(info);
            }
            page.articles = list;
        }
        return page;
    }

    /**
     * 期刊列表：articles 为 IssueItem 列表，nextUrl 为下一页地址。magazineIds is set for the
     * recommend and rank lists, whose entries stand for magazines: there an entry without "magId"
     * uses its "id".
     */
    public ArticleSection parseIssueList(String json, boolean magazineIds) {
        ArticleSection section = new ArticleSection();
        JSONObject root = open(json);
        if (root == null) {
            section.error = error(json);
            return section;
        }
        section.status = root.optInt("status");
        section.error = root.optString("error");
        // Read before the status test, so even a failed page reports nextUrl; a missing key gives
        // "", which ApiUrls.postToUrl treats as no further page.
        section.nextUrl = root.optString("nextUrl");
        if (section.status == 1) {
            List list = new ArrayList();
            for (JSONObject o : objects(root, "articles")) {
                IssueItem item = new IssueItem();
                item.id = o.optString("id");
                // With magazineIds true, an entry {"id":"42"} gets magId "42"; with it false,
                // magId is "". An explicit "magId" in the entry always wins over both.
                item.magId = o.optString("magId", magazineIds ? item.id : "");
                item.title = o.optString("title");
                // name falls back to title and coverUrl to cover, so the recommend grid, which
                // reads name and coverUrl, still has text for entries carrying only title and
                // cover; title and cover must therefore be read first.
                item.name = o.optString("name", item.title);
                item.cover = o.optString("cover");
                item.coverUrl = o.optString("coverUrl", item.cover);
                item.date = o.optString("date");
                list.add(item);
            }
            section.articles = list;
        }
        return section;
    }

    /**
     * 杂志搜索：magazines 为 MagazineItem 列表
     */
    public MagazinePage parseMagazineInfo(String json) {
        MagazinePage page = new MagazinePage();
        JSONObject root = open(json);
        if (root == null) {
            page.error = error(json);
            return page;
        }
        page.status = root.optInt("status");
        page.error = root.optString("error");
        if (page.status == 1) {
            List list = new ArrayList();
            for (JSONObject o : objects(root, "magazines")) {
                MagazineItem item = new MagazineItem();
                item.id = o.optString("id");
                item.cover = o.optString("cover");
                item.date = o.optString("date");
                item.intro = o.optString("intro");
                list.add(item);
            }
            page.magazines = list;
        }
        return page;
    }

    /**
     * 期刊详情：article 为 IssueDetail
     */
    public ArticleWrapper parseIssueDetail(String json) {
        ArticleWrapper wrapper = new ArticleWrapper();
        JSONObject root = open(json);
        if (root == null) {
            wrapper.error = error(json);
            return wrapper;
        }
        wrapper.status = root.optInt("status");
        wrapper.error = root.optString("error");
        // Fetched before the status test so both branches below can see whether the payload
        // exists.
        JSONObject o = root.optJSONObject("article");
        // A status 1 answer without an "article" object becomes status 0 with DATA_ERROR, so a
        // status 1 wrapper always has article set; a failed answer that still carries the object
        // keeps its own status and error but gets article filled.
        if (wrapper.status == 1 && o == null) {
            wrapper.status = 0;
            wrapper.error = DATA_ERROR;
        } else if (o != null) {
            IssueDetail detail = new IssueDetail();
            detail.articleId = o.optString("articleId");
            detail.author = o.optString("author");
            detail.issueId = o.optString("issueId");
            detail.magId = o.optString("magId");
            detail.magazineId = o.optString("magazineId");
            detail.year = o.optString("year");
            detail.month = o.optString("month");
            // This is the issue's own flag, separate from wrapper.status; IssueDetail reads 1 as
            // online reading allowed.
            detail.status = o.optInt("status");
            detail.summary = o.optString("summary");
            detail.thumbnail = o.optString("thumbnail");
            detail.thumbnailSmall = o.optString("thumbnailSmall");
            detail.title = o.optString("title");
            detail.type = o.optInt("type");
            detail.viewCount = o.optString("viewCount");
            wrapper.article = detail;
        }
        return wrapper;
    }

    /**
     * 文章列表：articleList 为 Article 列表，nextUrl 为下一页地址
     */
    public ArticleList parseArticleList(String json) {
        ArticleList articleList = new ArticleList();
        JSONObject root = open(json);
        if (root == null) {
            articleList.error = error(json);
            return articleList;
        }
        articleList.status = root.optInt("status");
        articleList.error = root.optString("error");
        // As in parseIssueList, nextUrl is kept even when status is not 1, and is "" when absent.
        articleList.nextUrl = root.optString("nextUrl");
        if (articleList.status == 1) {
            List list = new ArrayList();
            for (JSONObject o : objects(root, "articleList")) {
                Article article = new Article();
                article.articleId = o.optString("articleId");
                article.magazineId = o.optString("magazineId");
                article.title = o.optString("title");
                article.subtitle = o.optString("subtitle");
                article.thumbnailSmall = o.optString("thumbnailSmall");
                article.thumbnail = o.optString("thumbnail");
                article.pubDate = o.optString("pubDate");
                article.magTitle = o.optString("magTitle");
                // The list shows viewCount 1 with the small picture and 0 without.
                article.viewCount = o.optInt("viewCount") == 1 ? 1 : 0;
                article.description = o.optString("description");
                list.add(article);
            }
            articleList.articleList = list;
        }
        return articleList;
    }

    /**
     * 离线下载信息：magazine 的 url 为 PDF 下载地址，fileUrl 为图文包下载地址
     */
    public MagazineWrapper parseDownloadInfo(String json) {
        MagazineWrapper wrapper = new MagazineWrapper();
        JSONObject root = open(json);
        if (root == null) {
            wrapper.error = error(json);
            return wrapper;
        }
        wrapper.status = root.optInt("status");
        wrapper.error = root.optString("error");
        JSONObject o = root.optJSONObject("magazine");
        // Same rule as parseIssueDetail: status 1 without a "magazine" object becomes status 0
        // with DATA_ERROR.
        if (wrapper.status == 1 && o == null) {
            wrapper.status = 0;
            wrapper.error = DATA_ERROR;
        } else if (o != null) {
            Magazine magazine = new Magazine();
            magazine.setTitle(o.optString("title"));
            magazine.setCategory(o.optString("url"));
            magazine.setFileUrl(o.optString("fileUrl"));
            // optLong gives 0 when "size" is missing or not numeric.
            magazine.setSize(o.optLong("size"));
            magazine.setImageUrl(o.optString("imageUrl"));
            magazine.setCoverUrl(o.optString("coverUrl"));
            magazine.setDescription(o.optString("description"));
            wrapper.magazine = magazine;
        }
        return wrapper;
    }

    /**
     * 文章内容：body 为 HTML
     */
    public ArticleContent parseArticle(String json) {
        ArticleContent content = new ArticleContent();
        JSONObject root = open(json);
        // ArticleContent has no error field, so a failure shows only as status 0 with body left
        // null.
        if (root != null) {
            content.status = root.optInt("status");
            // optString returns "" for a missing "body", so a status 1 answer without one gives an
            // empty page rather than null.
            content.body = root.optString("body");
        }
        return content;
    }

    /**
     * Null for empty text or text that is not a JSON object.
     */
    private static JSONObject open(String json) {
        // Tested first so null and empty text skip the parser and its stack trace; error repeats
        // the same test to pick NET_ERROR.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A top-level array or any other non-object text throws here and yields null, which
            // error reports as DATA_ERROR.
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The objects in the array under key, in order; none when it is missing. Entries that are not
     * objects are left out.
     */
    private static List<JSONObject> objects(JSONObject root, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray array = root.optJSONArray(key);
        // The null test sits in the loop condition, so a missing key, or one whose value is not an
        // array, yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject gives null for numbers, strings or nulls inside the array, so
            // [{"id":"1"},5] yields one entry.
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Reached only after open returned null, so non-empty text here means text that could not be
     * parsed as an object.
     */
    private static String error(String json) {
        return TextUtils.isEmpty(json) ? NET_ERROR : DATA_ERROR;
    }
}
