package com.sh.labor.book.flj;

import static com.sh.labor.book.testing.Views.showing;
import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.testing.AppTestCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** What the welfare street's and happy valley's tests share: finding texts, dialogs, a card holder. */
public abstract class StreetTestCase extends AppTestCase {

    /** The row (the view with this id) that holds the view. */
    protected static View rowOf(View view, int rowId) {
        while (view.getId() != rowId) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected void waitForText(final View root, final String text) {
        waitUntil(showing(root, text));
    }

    /** Taps the button of the dialog shown last, checking that it asks the question. */
    protected void answerDialog(String question, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertNotNull("the dialog does not ask " + question, withText(content, question));
        click(withText(content, button));
    }

    /** Logs a user in who holds a member card with one insured item, as the login leaves it. */
    protected UserInfo logInWithCard(int uid, String mobile, String cardNo) throws Exception {
        JSONObject card = new JSONObject().put("member_name", "user" + uid).put("member_card_no", cardNo)
                .put("hyjhtbList", new JSONArray().put(new JSONObject().put("xz", "accident").put("dqbrq", "2017-01-01").put("dzzrq", "2017-12-31")));
        return logInAs(new JSONObject().put("uid", uid).put("mobile", mobile).put("my_card_bean", card));
    }

    /** Logs the user in as the login screen leaves the app (SgsApplication.saveUserInfo). */
    protected UserInfo logInAs(JSONObject user) {
        UserInfo info = UserInfo.getUserInfoOfJson(user);
        SgsApplication.getsInstance().setUserInfo(info);
        SgsApplication.getsInstance().saveUserInfo();
        return info;
    }
}
