package com.sh.labor.book;

import android.content.Context;

import com.sh.labor.book.model.Book;
import com.sh.labor.book.model.skt.BookInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Handle of the older screens on the running application. App.app is the SgsApplication
 * instance (set in its onCreate), which keeps the push id, version and the older screens' user;
 * the static helpers open a downloaded book and keep objects handed between those screens.
 */
public class App {

    public static SgsApplication app;

    private static final Map<String, Object> objects = new HashMap<>();

    public static SgsApplication getContext() {
        return SgsApplication.getContext();
    }

    /**
     * Opens a downloaded book in the reader by its file: .epub and .txt files open, a missing
     * file shows a toast.
     */
    public static void openBook(Context context, Book book) {
        new BookInfo().openBook(context, new File(book.path));
    }

    /** Keeps book under key for the screen that opens next (e.g. "delete_book"). */
    public static void setObject(String key, Book book) {
        objects.put(key, book);
    }
}
