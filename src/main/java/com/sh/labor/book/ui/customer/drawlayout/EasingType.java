package com.sh.labor.book.ui.customer.drawlayout;

/**
 * Which end of an easing curve carries the effect: IN at the start, OUT at the end, INOUT both.
 */
public class EasingType {

    public enum Type {
        IN, OUT, INOUT
    }
}
