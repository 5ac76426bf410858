/*
 * Empty subclass that adds no behavior to FileProvider.
 */
package com.sh.labor.book.provider;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
