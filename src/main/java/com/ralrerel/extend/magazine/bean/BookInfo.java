/*
 * Book record that carries catalogue, price, file and audio details between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the same fields in the same order,
 * and CREATOR rebuilds the object from that stream. The stream includes the nested historyBooks
 * list of BookInfo and the BookURL list of BookDownUrlInfo. Integer constants at the end name file
 * type codes, next to one shared string key.
 */
package com.ralrerel.extend.magazine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 书信息对象
 */
public class BookInfo implements Parcelable {

    private int CategroyId;
    private String ISBN;
    private String Author;
    private String Publisher;
    private String PublishTime;
    private String Info;
    private int Price;
    private int EPrice;
    private String FileType;
    private String FilePath;
    private int Recommend;
    private String AudioPath;
    private int HasAudioOrText;
    private int OrderNo;
    private String UpdateTime;
    private int Status;
    /**
     * Nested records of the same type; they are parcelled recursively, so every entry is written
     * in full together with its own history list.
     */
    private ArrayList<BookInfo> historyBooks;
    private int ResID;
    private int Id;
    private String Title;
    private String CoverImg;
    private String ReaderURL;
    /**
     * Each element must be Parcelable with its own CREATOR, which the Parcel constructor uses to
     * rebuild this list.
     */
    private ArrayList<BookDownUrlInfo> BookURL;
    private String magazineNumber;

    public int getCategroyId() {
        return CategroyId;
    }

    public void setCategroyId(int CategroyId) {
        this.CategroyId = CategroyId;
    }

    public String getISBN() {
        return ISBN;
    }

    public void setISBN(String ISBN) {
        this.ISBN = ISBN;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String Publisher) {
        this.Publisher = Publisher;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public int getEPrice() {
        return EPrice;
    }

    public void setEPrice(int EPrice) {
        this.EPrice = EPrice;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public int getRecommend() {
        return Recommend;
    }

    public void setRecommend(int Recommend) {
        this.Recommend = Recommend;
    }

    public String getAudioPath() {
        return AudioPath;
    }

    public void setAudioPath(String AudioPath) {
        this.AudioPath = AudioPath;
    }

    public int getHasAudioOrText() {
        return HasAudioOrText;
    }

    public void setHasAudioOrText(int HasAudioOrText) {
        this.HasAudioOrText = HasAudioOrText;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this object.
     */
    public ArrayList<BookInfo> getHistoryBooks() {
        return historyBooks;
    }

    public void setHistoryBooks(ArrayList<BookInfo> historyBooks) {
        this.historyBooks = historyBooks;
    }

    public int getResID() {
        return ResID;
    }

    public void setResID(int ResID) {
        this.ResID = ResID;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String CoverImg) {
        this.CoverImg = CoverImg;
    }

    public String getReaderURL() {
        return ReaderURL;
    }

    public void setReaderURL(String ReaderURL) {
        this.ReaderURL = ReaderURL;
    }

    /**
     * Also returns the stored list itself rather than a copy.
     */
    public ArrayList<BookDownUrlInfo> getBookURL() {
        return BookURL;
    }

    public void setBookURL(ArrayList<BookDownUrlInfo> BookURL) {
        this.BookURL = BookURL;
    }

    public String getMagazineNumber() {
        return magazineNumber;
    }

    public void setMagazineNumber(String magazineNumber) {
        this.magazineNumber = magazineNumber;
    }

    /**
     * Empty constructor for building the object field by field through the setters.
     */
    public BookInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.CategroyId);
        dest.writeString(this.ISBN);
        dest.writeString(this.Author);
        dest.writeString(this.Publisher);
        dest.writeString(this.PublishTime);
        dest.writeString(this.Info);
        dest.writeInt(this.Price);
        dest.writeInt(this.EPrice);
        dest.writeString(this.FileType);
        dest.writeString(this.FilePath);
        dest.writeInt(this.Recommend);
        dest.writeString(this.AudioPath);
        dest.writeInt(this.HasAudioOrText);
        dest.writeInt(this.OrderNo);
        dest.writeString(this.UpdateTime);
        dest.writeInt(this.Status);
        // A null list is written as a length of -1 and is read back as null, not as an empty list.
        dest.writeTypedList(this.historyBooks);
        dest.writeInt(this.ResID);
        dest.writeInt(this.Id);
        dest.writeString(this.Title);
        dest.writeString(this.CoverImg);
        dest.writeString(this.ReaderURL);
        dest.writeTypedList(this.BookURL);
        dest.writeString(this.magazineNumber);
    }

    /**
     * Protected so that outside code rebuilds instances from a Parcel only through CREATOR.
     */
    protected BookInfo(Parcel in) {
        this.CategroyId = in.readInt();
        this.ISBN = in.readString();
        this.Author = in.readString();
        this.Publisher = in.readString();
        this.PublishTime = in.readString();
        this.Info = in.readString();
        this.Price = in.readInt();
        this.EPrice = in.readInt();
        this.FileType = in.readString();
        this.FilePath = in.readString();
        this.Recommend = in.readInt();
        this.AudioPath = in.readString();
        this.HasAudioOrText = in.readInt();
        this.OrderNo = in.readInt();
        this.UpdateTime = in.readString();
        this.Status = in.readInt();
        // Reads the nested entries with this class's own CREATOR, which calls this constructor
        // again for each entry.
        this.historyBooks = in.createTypedArrayList(BookInfo.CREATOR);
        this.ResID = in.readInt();
        this.Id = in.readInt();
        this.Title = in.readString();
        this.CoverImg = in.readString();
        this.ReaderURL = in.readString();
        this.BookURL = in.createTypedArrayList(BookDownUrlInfo.CREATOR);
        this.magazineNumber = in.readString();
    }

    /**
     * Required by Parcelable; Android finds this static field by its name to rebuild single
     * objects and arrays.
     */
    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel source) {
            return new BookInfo(source);
        }

        @Override
        public BookInfo[] newArray(int size) {
            // Returns an array of nulls at the requested size, for the framework to fill.
            return new BookInfo[size];
        }
    };

    public static final int EXT_BOOK_TYPE_EPUB = 1;
    public static final int EXT_BOOK_TYPE_PDF = 2;
    /**
     * Two distinct codes, 17 and 4, are both named as MP3 types, so a single comparison against
     * one of them misses the other.
     */
    public static final int EXT_BOOK_TYPE_MP3 = 17;
    public static final int EXT_BOOK_TYPE_MP3_2 = 4;
    /**
     * Shared string constant, so every reader and writer of this key uses the same text.
     */
    public static final String EXT_BOOK_INFO = "ext_book_info";

}
