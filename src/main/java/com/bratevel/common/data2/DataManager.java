/*
 * Fetches magazine categories, issues and articles, and turns the raw JSON replies into model
 * objects through ResultParser. Six loaders share one cache pattern: if FileCache reports the
 * local file expired, they call the server; an empty reply falls back to the file; they parse the
 * result; and they write the reply back only if it came from the network and passes that method's
 * validity check. Two methods read decrypted JSON from a book's unzip folder, and the other nine
 * call the server directly without caching. One lazily created instance keeps the Context and the
 * helper objects.
 */
package com.bratevel.common.data2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bratevel.common.data.ApiUrls;
import com.bratevel.common.data.FileCache;
import com.bratevel.common.data.JsonParams;
import com.bratevel.common.data.ResultParser;
import com.bratevel.common.data.ZipUtils;
import com.bratevel.common.model.ArticleContent;
import com.bratevel.common.model.ArticleList;
import com.bratevel.common.model.ArticlePage;
import com.bratevel.common.model.ArticleSection;
import com.bratevel.common.model.ArticleWrapper;
import com.bratevel.common.model.MagazinePage;
import com.bratevel.common.model.MagazineWrapper;
import com.bratevel.common.util.FileUtils2;

import java.io.File;

public final class DataManager {
    private static DataManager instance;
    private ApiUrls store;
    private ResultParser parser;

    private Context context;
    private FileCache cache;

    private DataManager(Context context) {
        this.context = context;
        this.store = new ApiUrls();
        this.parser = new ResultParser();

        this.cache = new FileCache();
    }

    /**
     * The first call creates the instance with that call's Context. Later calls ignore their
     * argument and return the same object.
     */
    public static DataManager getInstance(Context context) {
        if (null == instance) {
            instance = new DataManager(context);
        }
        return instance;
    }

    /**
     * Returns the device info JSON from JsonParams as a string. Each server call below that takes
     * it passes it as the first argument.
     */
    private String getUuid() {
        return JsonParams.buildDeviceInfo(context).toString();
    }

    /**
     * Returns null when the file is absent. For example, bookId 42 reads tw/42/unzip/index.json
     * under the root, decrypted with that book id.
     */
    public ArticleList loadIndex(String bookId) {

        String zipDirName = FileUtils2.getUnzipDir(bookId);

        String indexFilePath= zipDirName+ "index.json";

        ArticleList result = null;
        File file = new File(indexFilePath);
        if (file.exists()) {
             String json = ZipUtils.decryptFile(bookId, indexFilePath);
            result=parser.parseArticleList(json);
        }
        return result;
    }




    /**
     * 加载杂志组
     * 缓存过期时先请求网络，网络无数据或未过期时读取本地缓存
     */
    public ArticlePage loadMagCategories() {
        boolean fromNet = false;
        String filePath = FileUtils2.getCategoryDir();
        String result = null;
        // A request is made only when the cache is expired; a fresh file is read directly below.
        if (FileCache.isExpired(filePath)) {
            fromNet = true;
            result = store.getCategories(getUuid());
        }

        // A null or empty reply also falls back to the cached file. Resetting fromNet keeps that
        // fallback text from being written back over itself.
        if (TextUtils.isEmpty(result)) {
            fromNet = false;
            result = FileCache.readFile(filePath);
        }

        ArticlePage r = parser.parseCategoryResult(result);
        // Only a network reply with status 1 is cached, so an error reply never replaces the local
        // copy.
        if (r.status == 1 && fromNet) {
            cache.writeFile(filePath, result);
        }
        return r;
    }

    /**
     * 加载单个组内的杂志刊列表
     */
    public ArticleSection loadMagazine(String categoryId, String categoryName, boolean blobId) {
        boolean fromNet = false;
        // Id and name are joined into the file name; for example, id 7 and name News give
        // cache/mag_web/7_News_mag.list.
        String filePath = FileUtils2.getMagWebPath(categoryId + "_" + categoryName);

        String result = null;

        if (FileCache.isExpired(filePath)) {
            fromNet = true;
            result = store.getMagazineList(getUuid(), categoryId, categoryName);
        }

        if (TextUtils.isEmpty(result)) {
            fromNet = false;
            result = FileCache.readFile(filePath);
        }

        ArticleSection articleSection = parser.parseIssueList(result, blobId);
        // The reply is cached only when the parse produced a section with a non-null article list.
        if (articleSection != null && articleSection.articles != null&& fromNet) {
            cache.writeFile(filePath, result);
        }
        return articleSection;
    }

    /**
     * 解析出杂志的信息
     */
    public MagazinePage loadMagInfo(String keyword) {
        // Every call goes to the network with the keyword, and nothing is stored locally.
        String r = store.searchMagazines(getUuid(), keyword);
        return parser.parseMagazineInfo(r);
    }

    public ArticleSection loadIssueList(String id) {
        String result = store.getIssueList(getUuid(), id);
        return parser.parseIssueList(result, false);
    }

    /**
     * Reads no local file: it sends the book params to checkFavoriteStatus and returns the raw
     * reply unparsed.
     */
    public String loadCachedString(String bookId, String url) {
        String param = JsonParams.buildBookParams(bookId, url);
        return store.checkFavoriteStatus(param);
    }


    /**
     * The reply is only logged and the method returns nothing, so callers cannot see a failure.
     */
    public void saveRecord(String bookId, String arg, String red) {
        String reargc = JsonParams.buildTargetParams(bookId, arg, red);
        String result = store.saveDownload(reargc);
        Log.d("ww", "store:" + result);
    }

    /**
     * 读取解压目录中的文章 json
     */
    public ArticleContent loadArticle(String bookId, String articleId) {
        // Unlike loadIndex, there is no existence check here, so the decrypt call receives the
        // path even for a missing article file.
        String basePath = FileUtils2.getUnzipDir(bookId);
        String arg1 = basePath + articleId + ".json";
        String redc = ZipUtils.decryptFile(bookId, arg1);
        return parser.parseArticle(redc);
    }

    /**
     * 加载指定期刊的ArticleList
     */
    public ArticleList loadArticlesMag(String magId) {
        boolean fromNet = false;
        // For example, magId 9 maps to cache/mag_des/9_articles_mag.list.
        String articlesMagPath = FileUtils2.getArticlesMagPath(magId);
        String result = null;
        if (FileCache.isExpired(articlesMagPath)) {
            fromNet = true;
            result = store.getArticles(getUuid(), magId);
        }
        if (TextUtils.isEmpty(result)) {
            fromNet = false;
            result = FileCache.readFile(articlesMagPath);
        }
        ArticleList articleList = parser.parseArticleList(result);
        if (articleList != null && articleList.articleList != null && fromNet) {
            cache.writeFile(articlesMagPath, result);
        }
        return articleList;
    }


    /**
     * Sends json through postToUrl together with the device info, then parses the reply as an
     * article list without caching it.
     */
    public ArticleList loadOverdue(String json) {
        String result = store.postToUrl(getUuid(), json);
        return parser.parseArticleList(result);
    }



    public ArticleWrapper loadArticleList(String magId) {
        boolean fromNet = false;

        // Maps to cache/mag_des/<magId>_des.list, so this cache shares a folder with the overdue
        // and articles lists.
        String filePath = FileUtils2.getDesPath(magId);
        String result = null;

        if (FileCache.isExpired(filePath)) {
            fromNet = true;
            result = store.getIssues(getUuid(), magId);
        }

        if (TextUtils.isEmpty(result)) {
            fromNet = false;
            result = FileCache.readFile(filePath);
        }

        ArticleWrapper ar = parser.parseIssueDetail(result);
        // Only a parsed wrapper whose status is 1 is cached.
        if (ar != null && ar.status == 1 && fromNet) {
            cache.writeFile(filePath, result);
        }
        return ar;
    }

    public ArticleSection loadMagList(String bookId) {
        boolean fromNet = false;
        String result = null;
        // Maps to cache/mag_des/<bookId>_overdue.list.
        String filePath = FileUtils2.getOverduePath(bookId);
        if (FileCache.isExpired(filePath)) {
            fromNet = true;
            result = store.getOverdue(getUuid(), bookId);
        }

        if (TextUtils.isEmpty(result)) {
            fromNet = false;
            result = FileCache.readFile(filePath);
        }

        ArticleSection a = parser.parseIssueList(result, false);
        if (a != null && a.articles != null && fromNet) {
            cache.writeFile(filePath, result);
        }
        return a;
    }

    /**
     * 加载下一页：请求上一页结果给出的 nextUrl。分页结果不写入缓存
     */
    public ArticleSection loadMagCache(String nextUrl) {
        String result = store.postToUrl(getUuid(), nextUrl);
        return parser.parseIssueList(result, false);
    }

    /**
     * Requests the download link on every call and parses it into a MagazineWrapper; nothing is
     * cached.
     */
    public MagazineWrapper loadDes(String bookId) {
        String result = store.getDownloadLink(getUuid(), bookId);
        return parser.parseDownloadInfo(result);
    }

    /**
     * 加载杂志内容的HTML
     */
    public ArticleContent loadArticleDetail(String articleId) {
        boolean fromNet = false;
        // The cache file is named by the article id alone, under cache/article_detail.
        String filename = FileUtils2.getArticleDetailPath(articleId);
        String result = null;
        if (FileCache.isExpired(filename)) {
            fromNet = true;
            result = store.getArticleHtml(getUuid(), articleId);
        }

        if (TextUtils.isEmpty(result)) {
            fromNet = false;
            result = FileCache.readFile(filename);
        }

        ArticleContent r = parser.parseArticle(result);
        // Only a network reply that parsed with status 1 is written to the cache.
        if (r != null && r.status == 1 && fromNet) {
            cache.writeFile(filename, result);
        }
        return r;
    }

    /**
     * Sends the flagged params to saveFavorite and logs the reply. It always returns the empty
     * string, never the server reply.
     */
    public String saveStatistic(String bookId, String startTime, String endTime,
                                String page) {
        String param = JsonParams.buildFlaggedTargetParams(bookId, startTime,
                endTime, page);
        String result = store.saveFavorite(param);
        Log.d("ww", "store:" + result);
        return "";
    }


    /**
     * Here page is an int and goes to buildPagedTargetParams; the reply is only logged.
     */
    public void postReadStatistics(String bookId, String startTime, String endTime,
                                   int page) {
        String param = JsonParams.buildPagedTargetParams(bookId, startTime,
                endTime, page);
        String result = store.saveReadProgress(param);
        Log.d("ww", "postReadStatistics:" + result);
    }

}
