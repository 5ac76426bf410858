package com.sh.labor.book.model;

/**
 * An entry of the older side menu: the name of its icon drawable and its title, which the click
 * handlers compare.
 */
public class SwipeMenuItem {

    private String iconName;
    private String menuName;

    public SwipeMenuItem(String iconName, String menuName) {
        this.iconName = iconName;
        this.menuName = menuName;
    }

    public String getIconName() {
        return iconName;
    }

    public String getMenuName() {
        return menuName;
    }
}
