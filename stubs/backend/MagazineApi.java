// Back-end stand-in, magazine SDK (com.bratevel, notes/backend.md §8.1): the URLs of
// com.bratevel.common.data.ApiUrls under http://www.publisher.example/magsdk/, each a POST of a JSON
// body (with "device", the JSON of JsonParams.buildDeviceInfo), answered in the SDK's envelope
// {"status":1,"error":"",...} with the keys com.bratevel.common.data.ResultParser reads. Also the issue
// files the download link names: a PDF issue as a plain PDF with its pages, an image-and-text issue as
// a plain zip of index.json and one <articleId>.json per article.
//
// Store: "mag_categories" {id, title}; "magazines" {id, category_id, title}; "mag_issues" {id, mag_id,
// title, year, month, pub_date, cover, summary, description, type (0 PDF, 1 image-and-text), online
// (1 = readable online), views, pages}; "mag_articles" {id, issue_id, title, subtitle, thumbnail,
// description, body}. Written: "mag_favorites" and "mag_records" (what the app reports).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class MagazineApi {

    /** The key of com.bratevel.common.crypto.DesUtil (the first commit's placeholder). */
    private static final String DES_KEY = "YOUR_DES_KEY";
    private static final String HOST = "http://www.publisher.example/magsdk/";
    private static final Pattern FILE = Pattern.compile(".*/magsdk/file/(pdf|tw)/([^/.]+)\\.(pdf|zip)$");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private MagazineApi() {
    }

    static void register(StubServer server) {
        // 杂志分类: every category, as MagazineInfo {magId, title}.
        server.route("magsdk/category/list", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonArray out = new JsonArray();
                for (JsonObject category : store.all("mag_categories")) {
                    JsonObject info = new JsonObject();
                    info.addProperty("magId", Store.str(category, "id"));
                    info.addProperty("title", Store.str(category, "title"));
                    info.addProperty("pubDate", "");
                    info.addProperty("coverUrl", "");
                    out.add(info);
                }
                return Reply.json(Envelope.magazine("articles", out));
            }
        });
        // The newest issue of each magazine of categoryId ("0": all), sorted by sort: "newest" by
        // date, "sort" (the ranking) by views; paged, nextUrl for the next page.
        server.route("magsdk/issue/list", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String categoryId = request.param("categoryId", "0");
                List<JsonObject> issues = new ArrayList<>();
                for (JsonObject magazine : store.where("magazines", "category_id", "0".equals(categoryId) ? "" : categoryId)) {
                    JsonObject newest = newestIssue(store, Store.str(magazine, "id"));
                    if (newest != null) {
                        issues.add(newest);
                    }
                }
                if ("sort".equals(request.param("sort"))) {
                    byViews(issues);
                } else {
                    Store.newestFirst(issues, "pub_date");
                }
                return issuePage(request, issues, "categoryId", "sort");
            }
        });
        // 某杂志的期刊 / 往期: the issues of the magazine magId, newest first, paged.
        Endpoint issuesOfMagazine = new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> issues = Store.newestFirst(store.where("mag_issues", "mag_id", request.param("magId", "-")), "pub_date");
                return issuePage(request, issues, "magId");
            }
        };
        server.route("magsdk/issue/bymag", issuesOfMagazine);
        server.route("magsdk/issue/past", issuesOfMagazine);
        // 搜索: magazines whose title holds the keyword (sent URL-encoded), each as its newest issue.
        server.route("magsdk/magazine/search", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) throws UnsupportedEncodingException {
                String keyword = URLDecoder.decode(request.param("keyword", ""), "UTF-8");
                JsonArray out = new JsonArray();
                for (JsonObject magazine : store.search("magazines", keyword, "title")) {
                    JsonObject issue = newestIssue(store, Store.str(magazine, "id"));
                    if (issue != null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", Store.str(issue, "id"));
                        item.addProperty("cover", Store.str(issue, "cover"));
                        item.addProperty("date", Store.str(issue, "pub_date"));
                        item.addProperty("intro", Store.str(magazine, "title"));
                        out.add(item);
                    }
                }
                return Reply.json(Envelope.magazine("magazines", out));
            }
        });
        // 期刊详情: the issue magId, or the newest issue of the magazine magId.
        server.route("magsdk/issue/detail", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject issue = issue(store, request.param("magId"));
                if (issue == null) {
                    return Reply.json(Envelope.magazineFail("期刊不存在"));
                }
                return Reply.json(Envelope.magazine("article", detail(issue)));
            }
        });
        // 期刊的文章列表 of the issue magId, or of the newest issue of the magazine magId, paged.
        server.route("magsdk/article/list", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject issue = issue(store, request.param("magId"));
                if (issue == null) {
                    return Reply.json(Envelope.magazineFail("期刊不存在"));
                }
                List<JsonObject> all = articles(store, issue);
                JsonObject out = Envelope.magazine("articleList", Store.array(request.pageOf(all)));
                out.addProperty("nextUrl", nextUrl(request, all.size(), "magId"));
                return Reply.json(out);
            }
        });
        // 文章内容: {status, body}.
        server.route("magsdk/article/detail", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject article = store.byId("mag_articles", request.param("articleId"));
                if (article == null) {
                    return Reply.json(Envelope.magazineFail("文章不存在"));
                }
                JsonObject out = Envelope.magazine("body", article.get("body"));
                return Reply.json(out);
            }
        });
        // 离线下载信息 of the issue magId: url (the PDF) and fileUrl (the image-and-text zip),
        // DES-encrypted as DesUtil decrypts them; size is that of the issue's own kind of file.
        server.route("magsdk/issue/download", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) throws Exception {
                JsonObject issue = store.byId("mag_issues", request.param("magId"));
                if (issue == null) {
                    return Reply.json(Envelope.magazineFail("期刊不存在"));
                }
                String id = Store.str(issue, "id");
                boolean tuwen = Store.num(issue, "type") == 1;
                JsonObject magazine = new JsonObject();
                magazine.addProperty("title", Store.str(issue, "title"));
                magazine.addProperty("url", encrypt(HOST + "file/pdf/" + id + ".pdf"));
                magazine.addProperty("fileUrl", encrypt(HOST + "file/tw/" + id + ".zip"));
                magazine.addProperty("size", (tuwen ? zip(store, issue) : pdf(issue)).length);
                magazine.addProperty("imageUrl", Store.str(issue, "cover"));
                magazine.addProperty("coverUrl", Store.str(issue, "cover"));
                magazine.addProperty("description", Store.str(issue, "summary"));
                return Reply.json(Envelope.magazine("magazine", magazine));
            }
        });
        // The files themselves; a "Range: bytes=N-" request gets the rest from N.
        server.route("magsdk/file/*", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) throws IOException {
                Matcher m = FILE.matcher(request.path().toLowerCase(Locale.ROOT));
                JsonObject issue = m.matches() ? store.byId("mag_issues", m.group(2)) : null;
                if (issue == null) {
                    return Reply.notFound(request.route());
                }
                boolean pdf = "pdf".equals(m.group(1));
                byte[] data = pdf ? pdf(issue) : zip(store, issue);
                Matcher range = RANGE.matcher(request.header("Range") == null ? "" : request.header("Range"));
                int from = range.matches() ? (int) Math.min(Long.parseLong(range.group(1)), data.length) : 0;
                byte[] rest = new byte[data.length - from];
                System.arraycopy(data, from, rest, 0, rest.length);
                return new Reply(from > 0 ? 206 : 200, pdf ? "application/pdf" : "application/zip", rest);
            }
        });
        // 收藏状态: the plain text "1" when the user collected the target, else "0".
        server.route("magsdk/favorite/status", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> found = store.where("mag_favorites", "userId", request.param("userId", "-"),
                        "targetId", request.param("targetId", "-"), "flag", "1");
                return Reply.text(200, "text/plain; charset=utf-8", found.isEmpty() ? "0" : "1");
            }
        });
        // 收藏/取消收藏: flag "0" removes the favourite, any other flag keeps it as "1".
        server.route("magsdk/favorite/save", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String userId = request.param("userId", "");
                String targetId = request.param("targetId", "");
                store.remove("mag_favorites", "userId", userId, "targetId", targetId);
                if (!"0".equals(request.param("flag"))) {
                    JsonObject favorite = new JsonObject();
                    favorite.addProperty("userId", userId);
                    favorite.addProperty("targetId", targetId);
                    favorite.addProperty("targetType", request.param("targetType", ""));
                    favorite.addProperty("flag", "1");
                    store.insert("mag_favorites", favorite);
                }
                return Reply.json(ok());
            }
        });
        // Download and reading records, kept as sent.
        server.route("magsdk/record/download", record("download"));
        server.route("magsdk/record/read", record("read"));
    }

    /** {"status":1,"error":""}: the write was kept (the app only logs the answer). */
    private static JsonObject ok() {
        JsonObject out = Envelope.magazineFail("");
        out.addProperty("status", 1);
        return out;
    }

    private static Endpoint record(final String kind) {
        return new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject record = new JsonObject();
                record.addProperty("kind", kind);
                for (String key : new String[]{"userId", "targetId", "targetType", "index"}) {
                    record.addProperty(key, request.param(key, ""));
                }
                store.insert("mag_records", record);
                return Reply.json(ok());
            }
        };
    }

    /** The issue with this id, or else the newest issue of the magazine with this id. */
    private static JsonObject issue(Store store, String id) {
        JsonObject issue = store.byId("mag_issues", id);
        return issue != null || store.byId("magazines", id) == null ? issue : newestIssue(store, id);
    }

    private static JsonObject newestIssue(Store store, String magazineId) {
        List<JsonObject> issues = Store.newestFirst(store.where("mag_issues", "mag_id", magazineId), "pub_date");
        return issues.isEmpty() ? null : issues.get(0);
    }

    private static void byViews(List<JsonObject> issues) {
        Collections.sort(issues, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.num(b, "views"), Store.num(a, "views"));
            }
        });
    }

    /** A page of issues as IssueItem entries {id, magId, title, cover, date}, with nextUrl. */
    private static Reply issuePage(Request request, List<JsonObject> issues, String... keep) {
        JsonArray out = new JsonArray();
        for (JsonObject issue : request.pageOf(issues)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.str(issue, "id"));
            item.addProperty("magId", Store.str(issue, "id"));
            item.addProperty("title", Store.str(issue, "title"));
            item.addProperty("cover", Store.str(issue, "cover"));
            item.addProperty("date", Store.str(issue, "pub_date"));
            out.add(item);
        }
        JsonObject reply = Envelope.magazine("articles", out);
        reply.addProperty("nextUrl", nextUrl(request, issues.size(), keep));
        return Reply.json(reply);
    }

    /** The address of the next page (the same path with the kept parameters), or "" on the last page. */
    private static String nextUrl(Request request, int total, String... keep) {
        if (request.page() * request.pageSize() >= total) {
            return "";
        }
        StringBuilder url = new StringBuilder("http://").append(request.host()).append(request.path()).append('?');
        try {
            for (String key : keep) {
                url.append(key).append('=').append(URLEncoder.encode(request.param(key, ""), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.append("page=").append(request.page() + 1).toString();
    }

    /**
     * The issue in IssueDetail's keys, as MagDetailActivity and AddOfflineMagTask use them:
     * thumbnail the cover, thumbnailSmall the date line, viewCount the description, articleId the
     * magazine (its past issues), issueId / magId / magazineId the issue, author the cover the
     * offline shelf shows, year + month its title there, status 1 readable online, type 1
     * image-and-text.
     */
    private static JsonObject detail(JsonObject issue) {
        JsonObject detail = new JsonObject();
        detail.addProperty("articleId", Store.str(issue, "mag_id"));
        detail.addProperty("issueId", Store.str(issue, "id"));
        detail.addProperty("magId", Store.str(issue, "id"));
        detail.addProperty("magazineId", Store.str(issue, "id"));
        detail.addProperty("title", Store.str(issue, "title"));
        detail.addProperty("thumbnail", Store.str(issue, "cover"));
        detail.addProperty("thumbnailSmall", Store.str(issue, "pub_date"));
        detail.addProperty("viewCount", Store.str(issue, "description"));
        detail.addProperty("author", Store.str(issue, "cover"));
        detail.addProperty("year", Store.str(issue, "year"));
        detail.addProperty("month", Store.str(issue, "month"));
        detail.addProperty("summary", Store.str(issue, "summary"));
        detail.addProperty("status", Store.num(issue, "online"));
        detail.addProperty("type", Store.num(issue, "type"));
        return detail;
    }

    /** The issue's articles in Article's keys; viewCount 1 marks one with a small picture. */
    private static List<JsonObject> articles(Store store, JsonObject issue) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.where("mag_articles", "issue_id", Store.str(issue, "id"))) {
            JsonObject article = new JsonObject();
            article.addProperty("articleId", Store.str(row, "id"));
            article.addProperty("magazineId", Store.str(issue, "id"));
            article.addProperty("title", Store.str(row, "title"));
            article.addProperty("subtitle", Store.str(row, "subtitle"));
            article.addProperty("thumbnailSmall", Store.str(row, "thumbnail"));
            article.addProperty("thumbnail", Store.str(row, "thumbnail"));
            article.addProperty("pubDate", Store.str(issue, "pub_date"));
            article.addProperty("magTitle", Store.str(issue, "title"));
            article.addProperty("viewCount", Store.str(row, "thumbnail").isEmpty() ? 0 : 1);
            article.addProperty("description", Store.str(row, "description"));
            out.add(article);
        }
        return out;
    }

    /** DES (ECB, PKCS5 padding) with DesUtil's key, then the bytes as hex: what ByteCodec reads. */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** A plain PDF of the issue's pages (at least one), each an empty page. */
    private static byte[] pdf(JsonObject issue) {
        long pages = Math.max(1, Store.num(issue, "pages"));
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The image-and-text package: index.json (the article list) and <articleId>.json ({status, body}) each. */
    private static byte[] zip(Store store, JsonObject issue) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        List<JsonObject> articles = articles(store, issue);
        put(zip, "index.json", Envelope.magazine("articleList", Store.array(articles)).toString());
        for (JsonObject article : articles) {
            JsonObject row = store.byId("mag_articles", Store.str(article, "articleId"));
            put(zip, Store.str(article, "articleId") + ".json", Envelope.magazine("body", row.get("body")).toString());
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
