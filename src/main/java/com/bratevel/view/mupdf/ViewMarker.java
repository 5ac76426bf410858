/*
 * Empty marker interface with no methods for types to implement.
 */
package com.bratevel.view.mupdf;

public interface ViewMarker {
}
