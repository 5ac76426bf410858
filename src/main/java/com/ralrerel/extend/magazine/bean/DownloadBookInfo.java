/*
 * Holds one stored book record and converts it to and from the server's BookInfo. from(BookInfo)
 * stamps the record with the current time and turns the download address list into JSON with Gson.
 * from(DownloadBookInfo) builds a BookInfo and parses that JSON back into a list. Reading state
 * has no counterpart in BookInfo and changes only through the setters: progress, table-of-contents
 * index, scroll position, local file names and the downloading flag.
 */
package com.ralrerel.extend.magazine.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A collected or downloaded book as one row of the local "download_book" table (DataHelper): the
 * book's id, name, cover, its download addresses (BookInfo's BookURL list as JSON), the local file,
 * reading progress and position, and the catalogue data shown in the shelf. from() converts to and
 * from the server's BookInfo.
 */
public class DownloadBookInfo {

    private int bookId;
    private String bookName;
    /**
     * JSON array text of BookDownUrlInfo objects, or null when the book had no address list. Only
     * the two from() methods write and parse it here.
     */
    private String bookUrl;
    private String imageUrl;
    /**
     * filePath is copied in both directions. fileFullName and fileName are not touched by either
     * from() and stay null unless their setters are called.
     */
    private String filePath;
    private String fileFullName;
    private String fileName;
    private double readProcess;
    private long updateTime;
    private int currentTocIndex;
    private int currentPageScrollY;
    private boolean downLoading;
    /**
     * resid and bookType both get the same ResID in from(BookInfo), but only resid is copied back
     * into a BookInfo.
     */
    private int resid;
    private String author;
    private int bookType;
    private String magazineNumber;
    private String readerURL;
    private String info;

    /**
     * The row for a book from the server. The book's resource id (ResID: 3 for magazines) is both its
     * res_id and its book_type, the category DataHelper's type queries select on. updateTime is the
     * time of the call, so the newest entry sorts first.
     */
    public static DownloadBookInfo from(BookInfo book) {
        DownloadBookInfo info = new DownloadBookInfo();
        info.setBookId(book.getId());
        info.setBookName(book.getTitle());
        // Gson turns a null object into the text null, so the check keeps the stored value a real
        // null instead. For example, a list of one entry becomes a one-element JSON array whose
        // object has a Url key.
        info.setBookUrl(book.getBookURL() == null ? null : new Gson().toJson(book.getBookURL()));
        info.setImageUrl(book.getCoverImg());
        info.setFilePath(book.getFilePath());
        info.setUpdateTime(System.currentTimeMillis());
        info.setResid(book.getResID());
        info.setBookType(book.getResID());
        info.setAuthor(book.getAuthor());
        info.setMagazineNumber(book.getMagazineNumber());
        info.setReaderURL(book.getReaderURL());
        info.setInfo(book.getInfo());
        return info;
    }

    /**
     * The server-side BookInfo for a stored row, as the shelf lists it.
     */
    public static BookInfo from(DownloadBookInfo info) {
        BookInfo book = new BookInfo();
        book.setId(info.getBookId());
        book.setTitle(info.getBookName());
        book.setCoverImg(info.getImageUrl());
        // The TypeToken subclass keeps the generic element type, so Gson builds BookDownUrlInfo
        // objects rather than maps. When bookUrl is null, the new BookInfo keeps whatever BookURL
        // list it starts with.
        if (info.getBookUrl() != null) {
            ArrayList<BookDownUrlInfo> urls = new Gson().fromJson(info.getBookUrl(),
                    new TypeToken<ArrayList<BookDownUrlInfo>>() {
                    }.getType());
            book.setBookURL(urls);
        }
        book.setFilePath(info.getFilePath());
        // resid goes back into ResID. bookType, updateTime and the reading state are not carried
        // into BookInfo.
        book.setResID(info.getResid());
        book.setAuthor(info.getAuthor());
        book.setMagazineNumber(info.getMagazineNumber());
        book.setReaderURL(info.getReaderURL());
        book.setInfo(info.getInfo());
        return book;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileFullName() {
        return fileFullName;
    }

    public void setFileFullName(String fileFullName) {
        this.fileFullName = fileFullName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public double getReadProcess() {
        return readProcess;
    }

    public void setReadProcess(double readProcess) {
        this.readProcess = readProcess;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCurrentTocIndex() {
        return currentTocIndex;
    }

    public void setCurrentTocIndex(int currentTocIndex) {
        this.currentTocIndex = currentTocIndex;
    }

    public int getCurrentPageScrollY() {
        return currentPageScrollY;
    }

    public void setCurrentPageScrollY(int currentPageScrollY) {
        this.currentPageScrollY = currentPageScrollY;
    }

    /**
     * Records built by from(BookInfo) start with false here, and only setDownLoading changes it.
     */
    public boolean isDownLoading() {
        return downLoading;
    }

    public void setDownLoading(boolean downLoading) {
        this.downLoading = downLoading;
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * For records built by from(BookInfo) this equals resid unless setBookType changes it later.
     */
    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getMagazineNumber() {
        return magazineNumber;
    }

    public void setMagazineNumber(String magazineNumber) {
        this.magazineNumber = magazineNumber;
    }

    public String getReaderURL() {
        return readerURL;
    }

    public void setReaderURL(String readerURL) {
        this.readerURL = readerURL;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
