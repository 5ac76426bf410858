// Stand-in for baoyz's SwipeMenuCreator (not served by any registry).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
