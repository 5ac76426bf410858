// Back-end stand-in, book kiosk 书刊亭 (ConsultingInfoApi book lists, book likes/collects, the
// comments on books and news, reading events and their sign-up) and the book files: each "books"
// row's text ("content", its chapters) is served as .txt or as a built .epub at
// http://<any host>/books/<id>.txt|.epub, and its online pages as pictures at /books/read?id=&page=.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class BookApi {

    /** Books per section of the kiosk's index page. */
    private static final int PER_SECTION = 6;
    /** The catalog of magazines (opened in the magazine reader, not as books). */
    private static final String MAGAZINE = "2";
    /** The catalog of the "览书" section that "换一换" draws from. */
    private static final String BROWSE = "5";
    /** The keys of model/skt/BookInfo. */
    private static final String[] BOOK_KEYS = {"id", "catalog", "name", "isbn", "cip", "author", "publisher",
            "publication_date", "page_count", "cover", "medium_type", "synopsis", "author_intro", "online_url",
            "download_url", "InformationCategory_ID"};
    /** Not logged in (uid "0" or none). */
    private static final int NOT_LOGGED_IN = 1001;
    private static final int REFUSED = 1002;

    private BookApi() {
    }

    static void register(StubServer server) {
        // GET column_id, column_code: the kiosk's sections and its banners ("banners" placed "skt").
        server.route("api2/ConsultingInfoApi/GetBookIndexInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject result = new JsonObject();
                List<JsonObject> books = newest(store.all("books"));
                result.add("latest_books", section(books, null, MAGAZINE));
                result.add("latest_magazines", section(books, MAGAZINE, null));
                result.add("zgh_books", section(books, BROWSE, null, 3));
                JsonArray columns = new JsonArray();
                for (JsonObject column : store.all("book_columns")) {
                    JsonObject out = new JsonObject();
                    out.addProperty("name", Store.str(column, "name"));
                    out.add("list", section(books, Store.str(column, "catalog"), null));
                    columns.add(out);
                }
                result.add("columns", columns);
                JsonObject push = new JsonObject();
                push.add("list", Store.array(store.where("banners", "place", "skt")));
                JsonObject result2 = new JsonObject();
                result2.add("infopushlist", push);
                JsonObject out = Envelope.ok(result);
                out.add("result2", result2);
                return Reply.json(out);
            }
        });
        // GET catalog, PageSize ("换一换"): another draw of that many books of the catalog.
        server.route("api2/ConsultingInfoApi/QueryList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> books = store.where("books", "catalog", request.param("catalog"));
                Collections.shuffle(books);
                return Reply.json(Envelope.list(books(books.subList(0, Math.min(request.pageSize(), books.size())))));
            }
        });
        // GET column_id?, search_word, Sort, page, page_size: the books (magazines left out),
        // the Sort field's highest first.
        server.route("api2/ConsultingInfoApi/GetBookList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> books = new ArrayList<>();
                for (JsonObject book : store.search("books", request.param("search_word"), "name", "author")) {
                    if (!MAGAZINE.equals(Store.str(book, "catalog"))) {
                        books.add(book);
                    }
                }
                books = matching(books, "column_id", request.param("column_id"));
                return Reply.json(Envelope.list(books(request.pageOf(sorted(books, request.param("Sort"))))));
            }
        });
        // GET search_word, Sort, page, page_size: the ranking of the books (those whose name or
        // author holds the word) by the Sort field.
        server.route("api2/ConsultingInfoApi/GetBillboardList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> books = new ArrayList<>();
                for (JsonObject book : store.search("books", request.param("search_word"), "name", "author")) {
                    if (!MAGAZINE.equals(Store.str(book, "catalog"))) {
                        books.add(book);
                    }
                }
                return Reply.json(Envelope.list(books(request.pageOf(sorted(books, request.param("Sort"))))));
            }
        });
        // GET code (book id), target_type 03, uid: the counts at the top level, and whether the user
        // likes / has collected the book ("0" or "1").
        server.route("api2/ConsultingInfoApi/GetInteractiveInfo", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String book = request.param("code");
                if (store.byId("books", book) == null) {
                    return Reply.json(Envelope.fail(REFUSED, "图书不存在"));
                }
                String uid = request.param("uid", "0");
                JsonObject out = Envelope.fail(Envelope.OK, "");
                out.addProperty("praises", "" + store.where("book_likes", "book_id", book).size());
                out.addProperty("comments", "" + store.where("comments", "target_id", book, "target_type", "10").size());
                out.addProperty("collections", "" + store.where("book_collects", "book_id", book).size());
                out.addProperty("is_like", flag(!"0".equals(uid) && !store.where("book_likes", "book_id", book, "uid", uid).isEmpty()));
                out.addProperty("is_collection", flag(!"0".equals(uid) && !store.where("book_collects", "book_id", book, "uid", uid).isEmpty()));
                out.addProperty("is_share", "0");
                return Reply.json(out);
            }
        });
        // POST code, target_type (0301 like, 0302 collect), uid: toggles the user's like (2009 liked,
        // 2010 taken back) or collect (2011 collected, 2012 taken back).
        server.route("api2/ConsultingInfoApi/PostInteractiveInfo", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                String book = request.param("code");
                boolean like = "0301".equals(request.param("target_type"));
                if ("0".equals(uid) || uid.isEmpty()) {
                    return Reply.json(Envelope.fail(NOT_LOGGED_IN, "请先登录"));
                }
                if (store.byId("books", book) == null || !like && !"0302".equals(request.param("target_type"))) {
                    return Reply.json(Envelope.fail(REFUSED, "操作失败"));
                }
                String collection = like ? "book_likes" : "book_collects";
                if (store.remove(collection, "book_id", book, "uid", uid) > 0) {
                    return Reply.json(Envelope.fail(like ? 2010 : 2012, like ? "取消点赞" : "取消收藏"));
                }
                JsonObject row = new JsonObject();
                row.addProperty("book_id", book);
                row.addProperty("uid", uid);
                store.insert(collection, row);
                return Reply.json(Envelope.fail(like ? 2009 : 2011, like ? "点赞成功" : "收藏成功"));
            }
        });
        // The book files and the online pages.
        server.route("books/*", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) throws IOException {
                String name = request.path().substring(request.path().toLowerCase(Locale.ROOT).indexOf("/books/") + "/books/".length());
                if ("read".equalsIgnoreCase(name)) {
                    JsonObject book = store.byId("books", request.param("id"));
                    int page = request.intParam("page", 0);
                    if (book == null || page < 1 || page > Store.num(book, "page_count")) {
                        return Reply.notFound(request.route());
                    }
                    return new Reply(200, "image/png", pagePicture(page));
                }
                int dot = name.lastIndexOf('.');
                JsonObject book = dot < 0 ? null : store.byId("books", name.substring(0, dot));
                String type = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
                if (book == null || !book.has("content")) {
                    return Reply.notFound(request.route());
                }
                if ("txt".equals(type)) {
                    return new Reply(200, "text/plain; charset=utf-8", text(book).getBytes(StandardCharsets.UTF_8));
                }
                if ("epub".equals(type)) {
                    return new Reply(200, "application/epub+zip", epub(book));
                }
                return Reply.notFound(request.route());
            }
        });
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static List<JsonObject> newest(List<JsonObject> books) {
        return Store.newestFirst(books, "publication_date");
    }

    private static JsonArray section(List<JsonObject> books, String catalog, String without) {
        return section(books, catalog, without, PER_SECTION);
    }

    /** Up to max books of the catalog (any when null), leaving out the catalog without. */
    private static JsonArray section(List<JsonObject> books, String catalog, String without, int max) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject book : books) {
            String of = Store.str(book, "catalog");
            if ((catalog == null || catalog.equals(of)) && !of.equals(without) && out.size() < max) {
                out.add(book);
            }
        }
        return Store.array(books(out));
    }

    private static List<JsonObject> matching(List<JsonObject> items, String key, String value) {
        if (value == null || value.isEmpty()) {
            return items;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (value.equals(Store.str(item, key))) {
                out.add(item);
            }
        }
        return out;
    }

    /** Highest first by the field (numbers as numbers, other values as text); publication_date when none. */
    private static List<JsonObject> sorted(List<JsonObject> items, String field) {
        final String key = field == null || field.isEmpty() ? "publication_date" : field;
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                JsonElement x = a.get(key);
                JsonElement y = b.get(key);
                if (x != null && y != null && x.isJsonPrimitive() && y.isJsonPrimitive()
                        && x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()) {
                    return Double.compare(y.getAsDouble(), x.getAsDouble());
                }
                return Store.str(b, key).compareTo(Store.str(a, key));
            }
        });
        return items;
    }

    /** The books in BookInfo's keys (without their text). */
    private static List<JsonObject> books(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject book = new JsonObject();
            for (String key : BOOK_KEYS) {
                if (row.has(key)) {
                    book.add(key, row.get(key));
                }
            }
            out.add(book);
        }
        return out;
    }

    private static List<String> chapters(JsonObject book) {
        List<String> out = new ArrayList<>();
        for (JsonElement chapter : book.getAsJsonArray("content")) {
            out.add(chapter.getAsString());
        }
        return out;
    }

    /** The book as plain text: its name, then its chapters, a blank line apart. */
    private static String text(JsonObject book) {
        StringBuilder text = new StringBuilder(Store.str(book, "name"));
        for (String chapter : chapters(book)) {
            text.append("\n\n").append(chapter);
        }
        return text.append('\n').toString();
    }

    /** The book as an EPUB: one XHTML document per chapter (its first line the heading), in the spine's order. */
    private static byte[] epub(JsonObject book) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
        ZipEntry first = new ZipEntry("mimetype");
        first.setMethod(ZipEntry.STORED);
        first.setSize(mimetype.length);
        CRC32 crc = new CRC32();
        crc.update(mimetype);
        first.setCrc(crc.getValue());
        zip.putNextEntry(first);
        zip.write(mimetype);
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                + "</rootfiles></container>");
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        List<String> chapters = chapters(book);
        for (int i = 0; i < chapters.size(); i++) {
            String[] lines = chapters.get(i).split("\n");
            StringBuilder body = new StringBuilder("<h2>" + escape(lines[0]) + "</h2>");
            for (int j = 1; j < lines.length; j++) {
                body.append("<p>").append(escape(lines[j])).append("</p>");
            }
            put(zip, "OEBPS/text/c" + (i + 1) + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + escape(lines[0])
                    + "</title><style>p{text-indent:2em}</style></head><body>" + body + "</body></html>");
            manifest.append("<item id=\"c").append(i + 1).append("\" href=\"text/c").append(i + 1)
                    .append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"c").append(i + 1).append("\"/>");
        }
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + escape(Store.str(book, "name"))
                + "</dc:title><dc:creator>" + escape(Store.str(book, "author")) + "</dc:creator>"
                + "<dc:identifier id=\"id\">book-" + Store.str(book, "id") + "</dc:identifier><dc:language>zh</dc:language>"
                + "</metadata><manifest>" + manifest + "</manifest><spine>" + spine + "</spine></package>");
        zip.close();
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One page of the online reader: a plain sheet with a band whose place tells the page. */
    private static byte[] pagePicture(int page) throws IOException {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        int band = 10 + (page * 17) % 130;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, y >= band && y < band + 8 ? Color.GRAY.getRGB() : Color.WHITE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
