// Stand-in for AndroidPdfViewer 1.x's OnPageChangeListener (not served by any registry).
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
