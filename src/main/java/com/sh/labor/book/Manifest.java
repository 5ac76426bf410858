/*
 * Holds the JPush message permission name as a string constant.
 */
package com.sh.labor.book;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.sh.labor.book.permission.JPUSH_MESSAGE";
    }
}
