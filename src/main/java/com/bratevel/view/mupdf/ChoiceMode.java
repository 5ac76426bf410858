package com.bratevel.view.mupdf;

/**
 * Used to describe various choice modes for item selection.
 */
public enum ChoiceMode {
    /**
     * Item selection is disabled.
     */
    NONE,

    /**
     * Only one item may be selected at a time.
     */
    SINGLE,

    /**
     * Multiple items may be selected at once.
     */
    MULTIPLE,
}
