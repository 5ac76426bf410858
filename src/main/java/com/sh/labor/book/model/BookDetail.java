package com.sh.labor.book.model;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A book of the older book store (api/book/*) and of the local bookshelf, which the abase DAO
 * stores (column "bookId" identifies a book). The parsers read with get*, so a missing key throws
 * JSONException and the caller's catch decides what happens.
 */
public class BookDetail {

    /**
     * Row id of the bookshelf table.
     */
    private int id;
    private String bookId;
    private String name;
    private String author;
    private String cover;
    private String isbn;
    private String publication_date;
    private int page_count;
    private String synopsis;
    private String online_url;
    private String download_url;
    private int upvote_num;
    private int downvote_num;
    /**
     * Reading progress as shown on the bookshelf.
     */
    private String progress;

    public BookDetail() {
    }

    public String getBookId() {
        return bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getPublication_date() {
        return publication_date;
    }

    public int getPage_count() {
        return page_count;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getOnline_url() {
        return online_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setUpvote_num(int upvote_num) {
        this.upvote_num = upvote_num;
    }

    public void setDownvote_num(int downvote_num) {
        this.downvote_num = downvote_num;
    }

    public String getProgress() {
        return progress;
    }

    /**
     * The downloaded file: the book name with / and \ turned into _, plus the extension of the
     * download URL (".epub" when the URL has none). For example "A/B" with ".../b.txt" gives
     * cacheDir/A_B.txt.
     */
    public File getBookPath(String cacheDir) {
        String fileName = (name + getExtension()).replace('/', '_').replace('\\', '_');
        return new File(cacheDir, fileName);
    }

    private String getExtension() {
        String ext = ".epub";
        if (download_url != null) {
            String path = download_url;
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/') && dot < path.length() - 1) {
                ext = path.substring(dot);
            }
        }
        return ext;
    }

    /**
     * The full record of api/book/querydetail (and of the home page sections, where the caller
     * puts zero votes into each item first).
     */
    public static BookDetail getBookDetail(JSONObject object) throws JSONException {
        BookDetail book = getShortBookDetail(object);
        book.isbn = object.getString("isbn");
        book.page_count = object.getInt("page_count");
        book.synopsis = object.getString("synopsis");
        book.online_url = object.getString("online_url");
        book.download_url = object.getString("download_url");
        book.upvote_num = object.getInt("upvote_num");
        book.downvote_num = object.getInt("downvote_num");
        return book;
    }

    /**
     * A row of a book list: id, name, author, cover and publication date.
     */
    public static BookDetail getShortBookDetail(JSONObject object) throws JSONException {
        BookDetail book = new BookDetail();
        book.bookId = object.getString("id");
        book.name = object.getString("name");
        book.author = object.getString("author");
        book.cover = object.getString("cover");
        book.publication_date = object.getString("publication_date");
        return book;
    }

    /**
     * A book of the user's favourites, kept on the bookshelf: the list row plus what the shelf
     * needs to find the file and show the progress.
     */
    public static BookDetail getMyBookDetail(JSONObject object) throws JSONException {
        BookDetail book = getShortBookDetail(object);
        book.download_url = object.getString("download_url");
        book.progress = object.optString("progress");
        return book;
    }
}
