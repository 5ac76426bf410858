package com.bratevel.view.mupdf;

/**
 * An enumeration to represent a particular orientation a view might have.
 */
public enum Orientation {
    /**
     * Items are laid out in a left-to-right, row order.
     */
    HORIZONTAL,

    /**
     * Items are laid out in a top-to-bottom, column order.
     */
    VERTICAL,

}
