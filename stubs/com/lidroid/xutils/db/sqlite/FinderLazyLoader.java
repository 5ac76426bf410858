// Stand-in for xUtils 2's FinderLazyLoader (not served by any registry): the type of a @Finder field
// (the rows of another table that refer to this one). The app only declares such a field.
package com.lidroid.xutils.db.sqlite;

public class FinderLazyLoader<T> {
}
