// Stand-in for AndroidPdfViewer 1.x's PDFView (native rendering, not served by any registry). load()
// reads the file, counts its pages as the MuPDFCore stand-in does (the "/Type /Page" objects in it,
// at least 1), shows a plain white page (no PDF content is rendered) and reports page 1 of that
// count to the page-change listener; swiping left or right, when enabled, moves between the pages
// and reports each change. A file that cannot be read shows nothing and reports nothing.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import com.artifex.mupdfdemo.MuPDFCore;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

public class PDFView extends SurfaceView {

    private boolean swipeEnabled;
    private OnPageChangeListener pageChangeListener;
    private int pageCount;
    private int currentPage;
    private float downX;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private boolean enableSwipe;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public void load() {
            swipeEnabled = enableSwipe;
            pageChangeListener = onPageChangeListener;
            try {
                // the page count of the MuPDF stand-in, which reads the file the same way
                pageCount = new MuPDFCore(file.getPath(), null).countPages();
            } catch (Exception e) {
                pageCount = 0;
                return;
            }
            setBackgroundColor(Color.WHITE);
            showPage(0);
        }
    }

    private void showPage(int page) {
        currentPage = page;
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(page + 1, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || pageCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dx < -slop && currentPage < pageCount - 1) {
                showPage(currentPage + 1);
            } else if (dx > slop && currentPage > 0) {
                showPage(currentPage - 1);
            }
        }
        return true;
    }
}
