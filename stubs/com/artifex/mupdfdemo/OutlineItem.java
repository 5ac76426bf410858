// Stand-in for the MuPDF demo's OutlineItem (not served by any registry): a table-of-contents entry.
// The app only holds arrays of it; this stand-in's core produces no outline.
package com.artifex.mupdfdemo;

public class OutlineItem {
}
