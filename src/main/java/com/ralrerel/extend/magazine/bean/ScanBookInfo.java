package com.ralrerel.extend.magazine.bean;

/**
 * Result of the scanned-book lookup (GankRetrofit.getBookInfo); no caller reads its fields.
 */
public class ScanBookInfo {
}
