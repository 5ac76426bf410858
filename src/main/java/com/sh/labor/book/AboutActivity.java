package com.sh.labor.book;

import com.sh.labor.book.activity.my.setting.AboutSgsActivity;

/**
 * The older home's "about" entry; it shows the same about screen as the settings page.
 */
public class AboutActivity extends AboutSgsActivity {
}
