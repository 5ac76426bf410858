/*
 * Shows a PDF from a fixed storage path in a swipeable viewer, with AndroidAnnotations binding the
 * layout, views and back click. init runs once the views are bound: it hides the right header
 * button, sets the title and loads the document, registering this activity for page changes.
 */
package com.sh.labor.book;

import android.view.View;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pdf_view_activity)
public class PdfViewActivity extends BookBaseActivity implements
		OnPageChangeListener {
		@ViewById	public TextView tv_head_title;
		@ViewById	public TextView tv_head_back;
		@ViewById	public TextView tv_right;
		@ViewById	public PDFView pdfview;
		private String fileName = null;
	
	@AfterViews
	public void init() {
		tv_right.setVisibility(View.GONE);
		tv_head_title.setText("图书阅读");
		fileName = "/sdcard/test.pdf";
		PDFView.Configurator cnf = pdfview.fromFile(new File(fileName));
		// Swiping turns pages; each change calls onPageChanged below.
		cnf.enableSwipe(true).onPageChange(this);
		cnf.load();

	}

	@Override
	public void onPageChanged(int page, int pageCount) {
	}

	@Click(R.id.tv_head_back)
	public void onMyClick(View v) {
		switch (v.getId()) {
		case R.id.tv_head_back:
			finish();
			break;
		default:
			break;
		}
	}
}
