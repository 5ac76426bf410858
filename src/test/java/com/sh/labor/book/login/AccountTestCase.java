package com.sh.labor.book.login;

import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.testing.AppTestCase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Helpers of the account tests: the login screen, its pages, typing, toasts, SMS codes, dialogs. */
abstract class AccountTestCase extends AppTestCase {

    @Override
    protected String[] seeds() {
        return new String[] {"seed.json", "account.json"};
    }

    /** The login screen, opened by LoginRegisterActivity.start from a screen as checkLogin does. */
    protected LoginRegisterActivity openLogin() {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginRegisterActivity.start(host);
        return follow(host, LoginRegisterActivity.class);
    }

    /** The page (fragment) the screen shows in its container. */
    protected static Fragment page(FragmentActivity screen, int container) {
        return screen.getSupportFragmentManager().findFragmentById(container);
    }

    protected static View page(LoginRegisterActivity login) {
        return page(login, R.id.login_register_container).getView();
    }

    protected static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void waitUntilFinishing(final Activity activity) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The SMS code the stand-in sent to the phone after the app asked for one. */
    protected String codeSentTo(final String mobile) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getStore().smsCode(mobile) != null;
            }
        });
        waitForRequests();
        return server.getStore().smsCode(mobile);
    }

    /** Logs in on the login screen's password page. */
    protected void logInWith(LoginRegisterActivity login, String mobile, String password) {
        View page = page(login);
        type(page, R.id.login_et_phone, mobile);
        type(page, R.id.login_et_pwd, password);
        click(page.findViewById(R.id.login_btn));
        waitUntilFinishing(login);
    }

    /** Waits until the activity has started another screen (after the app's request came back). */
    protected void waitForStart(final Activity from) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    /** Taps the button with this text in the dialog shown last. */
    protected void confirm(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = withText(dialog.getWindow().getDecorView(), button);
        assertNotNull("no button " + button, view);
        click(view);
    }
}
