package com.ralrerel.extend.magazine.util;

/**
 * The store's server requests. The library service (token, search by category/keyword, book
 * detail) answers {Result, ...}; the recommend/rank magazine list comes from the union app's own
 * API (envelope return_code 2000). Hosts are placeholders.
 */
public enum MsRequest {

    GET_TOKEN("api/GetToken"),
    GET_CLASSFY_BOOKS("api/GetClassfyBooks"),
    GET_BOOK_DETAIL("api/GetBookDetail"),
    GET_MAGAZINELIST_NEW("magazine/list_new");

    private static final String HOST = "http://library.example/";
    private static final String APP_HOST = "http://api.unionapp.example/ApiV3/";

    private final String mPath;

    MsRequest(String path) {
        mPath = path;
    }

    /**
     * The request's address on the library service.
     */
    public String getUrl() {
        return HOST + mPath;
    }

    /**
     * The request's address on the app's API, where the recommended and ranked magazine lists live.
     */
    public String getRecomendOrRankUrl() {
        return APP_HOST + mPath;
    }
}
