/*
 * Subclass of Umeng's WBShareCallBackActivity that adds nothing of its own.
 */
package com.sh.labor.book;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
