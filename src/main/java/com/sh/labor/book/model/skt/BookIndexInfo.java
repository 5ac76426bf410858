package com.sh.labor.book.model.skt;

import com.sh.labor.book.model.common.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The book store home (书刊亭): its banner entries and its sections of books.
 */
public class BookIndexInfo {

    private List<BannerInfo> bannerList;
    /**
     * Empty until the first response, so the screen can count sections before any load.
     */
    private List<BookIndexItemInfo> itemInfo = new ArrayList<>();

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BookIndexItemInfo> getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(List<BookIndexItemInfo> itemInfo) {
        this.itemInfo = itemInfo;
    }

    /**
     * One section: id says which list it came from, resType how it is laid out (1 strip, 2 grid,
     * 3 vertical list fed from jsList).
     */
    public static class BookIndexItemInfo {
        private int id;
        private String title;
        private int resType;
        private List<BookInfo> bookList;
        private List<BookInfo> jsList;

        public BookIndexItemInfo() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getResType() {
            return resType;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public List<BookInfo> getBookList() {
            return bookList;
        }

        public void setBookList(List<BookInfo> bookList) {
            this.bookList = bookList;
        }

        public List<BookInfo> getJsList() {
            return jsList;
        }

        public void setJsList(List<BookInfo> jsList) {
            this.jsList = jsList;
        }
    }
}
