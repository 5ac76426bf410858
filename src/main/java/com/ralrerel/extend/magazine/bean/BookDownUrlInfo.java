package com.ralrerel.extend.magazine.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download address of a book (an entry of BookInfo's "BookURL" list, Gson field "Url"); it travels
 * inside the parcelled BookInfo.
 */
public class BookDownUrlInfo implements Parcelable {

    private String Url;

    /**
     * For Gson.
     */
    public BookDownUrlInfo() {
    }

    public String getUrl() {
        return Url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Url);
    }

    protected BookDownUrlInfo(Parcel in) {
        this.Url = in.readString();
    }

    public static final Creator<BookDownUrlInfo> CREATOR = new Creator<BookDownUrlInfo>() {
        @Override
        public BookDownUrlInfo createFromParcel(Parcel source) {
            return new BookDownUrlInfo(source);
        }

        @Override
        public BookDownUrlInfo[] newArray(int size) {
            return new BookDownUrlInfo[size];
        }
    };
}
