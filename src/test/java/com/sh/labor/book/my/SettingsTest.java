/*
 * Checks the settings screen opened from the Me tab's gear. It covers the about page title, the
 * "already latest" toast from the update check, and logging out after confirming. Logging out
 * clears the app's user and its cached copy. It also switches the Me tab to its logged-out layout
 * once the main screen resumes.
 */
package com.sh.labor.book.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.my.setting.AboutSgsActivity;
import com.sh.labor.book.activity.my.setting.SettingActivity;
import com.sh.labor.book.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Settings from the Me tab's gear: the about page, the update check, and logging out after the confirmation. */
public class SettingsTest extends MeTestCase {

    @Test
    public void aboutUpdateCheckAndLogOutLeaveTheMeTabLoggedOut() throws Exception {
        MainActivity main = openMe();
        // The logged-in layout shows first, so the later check shows that it was actually swapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_mine_login_ll).getVisibility());
        SettingActivity settings = openFromMe(main, R.id.my_mine_setting_iv, SettingActivity.class);

        click(settings.findViewById(R.id.set_about_sgs2));
        assertEquals("关于我们", text(follow(settings, AboutSgsActivity.class), R.id._tv_title));

        click(settings.findViewById(R.id.set_checkupdate));
        // The update check is a request, so the toast appears only after it is answered.
        waitForRequests();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        click(settings.findViewById(R.id.set_quit));
        tapDialogButton("确定");
        // Confirming finishes the settings screen at once, with no wait before the check.
        assertTrue(settings.isFinishing());
        assertNull(SgsApplication.getsInstance().getUserInfo());
        // The cached "user_info" is removed too, so the login cannot come back from the cache.
        assertNull(CommonUtils.getAcache().getAsObject("user_info"));

        // Resuming the main screen makes the Me tab redraw for the logged-out state.
        backToMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_mine_not_login_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_mine_login_ll).getVisibility());
        assertEquals(main.getString(R.string.my_not_login), text(main, R.id.my_mine_name_tv));
    }
}
