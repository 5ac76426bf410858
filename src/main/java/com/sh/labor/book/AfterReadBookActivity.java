/*
 * Shows its layout through AndroidAnnotations, with an after-views hook that has no body.
 */
package com.sh.labor.book;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.after_read_book)
public class AfterReadBookActivity extends BookBaseActivity {

	
	@AfterViews
	public void initData() {

	}

}
