/*
 * Holds one book's catalogue data, builds it from JSON objects or arrays, and opens the matching
 * local file in a reader. getBookAsJson fills each field from fixed JSON keys, and
 * getBookListAsJson runs each array element through it. getMimeType turns mediumType into a file
 * extension, and getBookPath joins bookName and that extension under a private storage directory.
 * openBook looks the file up there and starts the EPUB reader or the text reader according to the
 * extension, or shows a toast when the file is absent.
 */
package com.sh.labor.book.model.skt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sh.labor.book.R;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.FileUtils;
import com.sh.tjl.testreader.activity.ReadActivity;
import com.sh.tjl.testreader.activity.ReadEPubActivity;
import com.sh.tjl.testreader.bean.Recommend;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookInfo implements Serializable {

    private int bookId;// 书籍id
    private String bookCatalog;// 书籍目录
    private String bookName;// 书名
    private String isbn;// ISBN
    private String cip;// CIP
    private String bookAuthor;// 书籍作者
    private String bookPublisher;// 书籍出版方
    private String bookPublicationDate;// 出版时间
    private int bookPageCount;// 页数
    private String bookCover;// 封面
    private String mediumType;// 介质
    private String bookSynopsis;// 内容简介
    private String bookAuthorInfo;// 作者信息

    private String bookOnlineUrl;// 在线地址
    private String bookDownLoadUrl;// 下载地址
    /**
     * Filled from the InformationCategory_ID key; nothing in this class reads it except its
     * getter.
     */
    private int bookInformationCategoryID;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookCatalog() {
        return bookCatalog;
    }

    public void setBookCatalog(String bookCatalog) {
        this.bookCatalog = bookCatalog;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getCip() {
        return cip;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    /**
     * Turns a null or empty author into "", so callers can display or concatenate it without a
     * null check.
     */
    public String getBookAuthor() {
        return TextUtils.isEmpty(bookAuthor) ? "" : bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        if (TextUtils.isEmpty(bookAuthor)) {
            this.bookAuthor = "";
        }
        this.bookAuthor = bookAuthor;
    }

    public String getBookPublisher() {
        return bookPublisher;
    }

    public void setBookPublisher(String bookPublisher) {
        if (TextUtils.isEmpty(bookPublisher)) {
            this.bookPublisher = "";
        }
        this.bookPublisher = bookPublisher;
    }

    public String getBookPublicationDate() {
        return bookPublicationDate;
    }

    public void setBookPublicationDate(String bookPublicationDate) {
        if (TextUtils.isEmpty(bookPublicationDate)) {
            this.bookPublicationDate = "";
        }
        this.bookPublicationDate = bookPublicationDate;
    }

    public int getBookPageCount() {
        return bookPageCount;
    }

    public void setBookPageCount(int bookPageCount) {
        this.bookPageCount = bookPageCount;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getMediumType() {
        return mediumType;
    }

    public void setMediumType(String mediumType) {
        this.mediumType = mediumType;
    }

    public String getBookSynopsis() {
        return bookSynopsis;
    }

    public void setBookSynopsis(String bookSynopsis) {
        this.bookSynopsis = bookSynopsis;
    }

    public String getBookAuthorInfo() {
        return bookAuthorInfo;
    }

    public void setBookAuthorInfo(String bookAuthorInfo) {
        if (TextUtils.isEmpty(bookAuthorInfo)) {
            this.bookAuthorInfo = "";
        }
        this.bookAuthorInfo = bookAuthorInfo;
    }

    public String getBookOnlineUrl() {
        return bookOnlineUrl;
    }

    public void setBookOnlineUrl(String bookOnlineUrl) {
        this.bookOnlineUrl = bookOnlineUrl;
    }

    public String getBookDownLoadUrl() {
        return bookDownLoadUrl;
    }

    public void setBookDownLoadUrl(String bookDownLoadUrl) {
        this.bookDownLoadUrl = bookDownLoadUrl;
    }

    public int getBookInformationCategoryID() {
        return bookInformationCategoryID;
    }

    public void setBookInformationCategoryID(int bookInformationCategoryID) {
        this.bookInformationCategoryID = bookInformationCategoryID;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getBookCommentName() {
        return bookCommentName;
    }

    public void setBookCommentName(String bookCommentName) {
        this.bookCommentName = bookCommentName;
    }


    /**
     * getBookAsJson never fills these two fields; only their setters assign them, so a BookInfo
     * built from JSON has them null.
     */
    private String commentDesc;
    private String bookCommentName;


    public BookInfo() {

    }

    /**
     * Returns null for a null object. Missing keys do not throw: optString yields "" and optInt
     * yields 0, so a bare {} gives a BookInfo with id 0, empty strings and, through getMimeType,
     * the .epub default.
     */
    public static BookInfo getBookAsJson(JSONObject object) {
        BookInfo book;
        if (object == null) {
            book = null;
            return book;
        }
        book = new BookInfo();
        book.setBookId(object.optInt("id"));
        book.setBookCatalog(object.optString("catalog"));
        book.setBookName(object.optString("name"));
        book.setIsbn(object.optString("isbn"));
        book.setCip(object.optString("cip"));
        book.setBookAuthor(object.optString("author"));
        book.setBookPublisher(object.optString("publisher"));
        book.setBookPublicationDate(object.optString("publication_date"));
        book.setBookPageCount(object.optInt("page_count"));
        book.setBookCover(object.optString("cover"));
        book.setMediumType(object.optString("medium_type"));
        book.setBookSynopsis(object.optString("synopsis"));
        book.setBookAuthorInfo(object.optString("author_intro"));
        book.setBookOnlineUrl(object.optString("online_url"));
        book.setBookDownLoadUrl(object.optString("download_url"));
        book.setBookInformationCategoryID(object.optInt("InformationCategory_ID"));
        return book;
    }


    /**
     * Returns null, not an empty list, for a null or zero-length array, so callers must check for
     * null. An element that is not a JSON object reaches getBookAsJson as null and is added as a
     * null entry; for example, [{...}, 5] yields a list of size 2 whose second entry is null.
     */
    public static List<BookInfo> getBookListAsJson(JSONArray array) {
        List<BookInfo> bookList;
        if (array == null || array.length() == 0) {
            bookList = null;
            return bookList;
        }
        bookList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            bookList.add(BookInfo.getBookAsJson(array.optJSONObject(i)));
        }

        return bookList;
    }

    /**
     * The file name is bookName plus the extension from getMimeType, with every '/' and '\\'
     * replaced by '_' so the name stays one path segment. For example, name "A/B" with mediumType
     * "30" gives "A_B.pdf" in the directory from FileUtils.getSDCardPrivateParentPath. A null
     * bookName becomes the text "null" through string concatenation.
     */
    public File getBookPath(Context context) {
        String fileName = (this.getBookName() + this.getMimeType()).replace('/', '_').replace('\\', '_');
        return new File(FileUtils.getSDCardPrivateParentPath(context), fileName);
    }

    /**
     * Maps mediumType codes to extensions: "10" gives .epub, "20" .jpg, "30" .pdf and "40" .txt;
     * null or any other value keeps the .epub default. The result is an extension with a leading
     * dot, not a MIME type string, and getBookPath and openBook depend on that form.
     */
    public String getMimeType() {
        String type = ".epub";
        if ("10".equals(this.mediumType)) {
            type = ".epub";
        } else if ("20".equals(this.mediumType)) {
            type = ".jpg";
        } else if ("30".equals(this.mediumType)) {
            type = ".pdf";
        } else if ("40".equals(this.mediumType)) {
            type = ".txt";
        }
        return type;
    }

    /**
     * Dispatches on the extension of the file from getBookPath, so mediumType decides which reader
     * opens. Only .epub and .txt lead anywhere: an existing .jpg or .pdf file falls through both
     * branches and nothing happens, while a missing file shows the book_is_null toast.
     */
    public void openBook(Context context) {

        File file = getBookPath(context);
        if (file.exists()) {
            String path = file.getName();

            if (path.endsWith(".epub")) {
                Intent intent = new Intent(context, ReadEPubActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.fromFile(file));
                context.startActivity(intent);
            } else if (path.endsWith(".txt")) {
                // The text reader takes a RecommendBooks record instead of a Uri: the file name
                // serves as both id and title, and lastChapter carries the formatted file size
                // rather than a chapter.
                Recommend.RecommendBooks recommendBooks = new Recommend.RecommendBooks();
                recommendBooks._id = file.getName();
                recommendBooks.path = file.getAbsolutePath();
                recommendBooks.title = file.getName();
                recommendBooks.isFromSD = true;
                recommendBooks.lastChapter = com.sh.tjl.testreader.utils.FileUtils.formatFileSizeToString(file.length());
                File bookPath = new File(com.sh.tjl.testreader.utils.FileUtils.getChapterPath(
                        recommendBooks._id, 1));
                // Copies the book to the chapter-1 path for this id only when nothing is there
                // yet, so reopening reuses the earlier copy; a changed file with the same name is
                // not copied again.
                if (!bookPath.exists()) {
                    com.sh.tjl.testreader.utils.FileUtils.fileChannelCopy(new File(recommendBooks.path),
                            new File(com.sh.tjl.testreader.utils.FileUtils.getChapterPath(recommendBooks._id, 1)));
                }
                ReadActivity.startActivity(context, recommendBooks,
                        recommendBooks.isFromSD);
            }
        } else {
            CommonUtils.showToast(CommonUtils.getStringResource(R.string.book_is_null));

        }
    }

    /**
     * Runs the same dispatch as openBook(Context) on a caller-supplied file. The reader is chosen
     * by that file's own name, so this object's bookName and mediumType play no part.
     */
    public void openBook(Context context, File file) {
        if (file.exists()) {
            String path = file.getName();

            if (path.endsWith(".epub")) {
                Intent intent = new Intent(context, ReadEPubActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.fromFile(file));
                context.startActivity(intent);
            } else if (path.endsWith(".txt")) {
                Recommend.RecommendBooks recommendBooks = new Recommend.RecommendBooks();
                recommendBooks._id = file.getName();
                recommendBooks.path = file.getAbsolutePath();
                recommendBooks.title = file.getName();
                recommendBooks.isFromSD = true;
                recommendBooks.lastChapter = com.sh.tjl.testreader.utils.FileUtils.formatFileSizeToString(file.length());
                File bookPath = new File(com.sh.tjl.testreader.utils.FileUtils.getChapterPath(
                        recommendBooks._id, 1));
                // As in the other overload, the copy to the chapter-1 path happens only the first
                // time a given file name is opened.
                if (!bookPath.exists()) {
                    com.sh.tjl.testreader.utils.FileUtils.fileChannelCopy(new File(recommendBooks.path),
                            new File(com.sh.tjl.testreader.utils.FileUtils.getChapterPath(recommendBooks._id, 1)));
                }
                ReadActivity.startActivity(context, recommendBooks,
                        recommendBooks.isFromSD);
            }
        } else {
            CommonUtils.showToast(CommonUtils.getStringResource(R.string.book_is_null));

        }
    }
}
