/*
 * Checks the state SgsApplication sets up when it starts under Robolectric. It covers the shared
 * context and its nine named columns with their sub-columns, the open sgs.db database, night mode
 * off and a device id. It also checks that a saved user is read back by a second instance started
 * on the same base context, and that the registration id falls back to the cached "register_id"
 * value.
 */
package com.sh.labor.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.testing.RobolectricTestCase;
import com.sh.labor.book.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The app's start: Robolectric creates SgsApplication from the manifest and runs its onCreate. */
public class SgsApplicationTest extends RobolectricTestCase {

    /**
     * Robolectric creates the application from the manifest and runs its onCreate before each
     * test, so this instance has already started.
     */
    private SgsApplication app() {
        return (SgsApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void startBuildsTheNineColumnsInOrderAndOpensTheDatabase() throws Exception {
        SgsApplication app = app();
        assertSame(app, SgsApplication.getContext());
        ArrayList<ColumnInfo> columns = app.getColumnInfos();
        // The order matters: the names are checked against getColumnInfo(i) by index.
        String[] names = {"新视窗", "书刊亭", "申工院", "减压舱", "朋友圈", "服务站", "福利街", "欢乐谷", "工会通"};
        assertEquals(names.length, columns.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], app.getColumnInfo(i).getColumnName());
        }
        assertEquals("资讯", app.getColumnInfo(0).getColumns().get(0).getColumnName());
        // Index 5 is the sixth column, 服务站, which has nine sub-columns.
        assertEquals(9, app.getColumnInfo(5).getColumns().size());
        assertEquals("区局矩阵", app.getColumnInfo(8).getColumns().get(3).getColumnName());
        // sgs.db is open: a query runs against it
        assertNotNull(app.getDbManager().getDatabase().rawQuery("select 1", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(app.getDeviceId_2());
    }

    @Test
    public void noUserMeansUidZeroAndASavedUserIsReadBackByTheNextStart() throws Exception {
        SgsApplication app = app();
        // Before any user is set, the login id is the string "0".
        assertEquals("0", app.getLoginUserId());

        app.setUserInfo(UserInfo.getUserInfoOfJson(new JSONObject("{\"uid\":123,\"mobile\":\"13800000000\"}")));
        app.saveUserInfo();

        // a new process start reads the cache that the first one wrote
        SgsApplication next = new SgsApplication();
        // attach is called through reflection to give the new instance the first instance's base
        // context, and with it the same cache files, before onCreate reads them.
        ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        next.onCreate();
        assertEquals("123", next.getLoginUserId());
        assertEquals("13800000000", next.getUserInfo().getMobile());
    }

    @Test
    public void regIdFallsBackToTheCachedId() {
        SgsApplication app = app();
        // An empty id does not replace the stored one, so getRegId still gives "abc".
        app.setRegId("abc");
        app.setRegId("");
        assertEquals("abc", app.getRegId());
        // Once the cached key is removed, a null id leaves nothing to fall back on, and getRegId
        // gives "".
        CommonUtils.getAcache().remove("register_id");
        app.setRegId(null);
        assertEquals("", app.getRegId());
    }
}
