/*
 * Exercises the account flows against the test backend: password login, SMS-code registration,
 * forgotten-password reset, the settings password change, and the login gate a Me-tab row raises
 * for a guest. The newer screens show fragment pages in a container. After each server answer and
 * a looper idle, the test asserts which page class the container holds. The older screens are
 * driven against canned legacy envelopes with HTTPS alone allowed, and the request parameters
 * received per endpoint are read back. Account 101 with password secret1 comes from the seeds
 * shared through AccountTestCase.
 */
package com.sh.labor.book.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sh.labor.book.App;
import com.sh.labor.book.CheckPhoneNumberActivity;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.ReSetPasswordActivity_;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.UserSettingRegisterNamePwdActivity;
import com.sh.labor.book.UserWriteIdentifyingCodeActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.my.BindPlatformActivity;
import com.sh.labor.book.activity.my.setting.ChangePassWordActivity;
import com.sh.labor.book.activity.my.setting.SettingActivity;
import com.sh.labor.book.fragment.login.ForgetResetPwdFragment;
import com.sh.labor.book.fragment.login.LoginFragment;
import com.sh.labor.book.fragment.login.RegisterFragment;
import com.sh.labor.book.fragment.my.ChangePwFragment;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.Envelope;
import backend.Request;

/** Login, registration, forgotten and changed passwords, and the login gate of checkLogin. */
public class LoginTest extends AccountTestCase {

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneLogsIn() {
        LoginRegisterActivity login = openLogin();
        View page = page(login);
        type(page, R.id.login_et_phone, "13800000001");
        type(page, R.id.login_et_pwd, "wrong-one");
        click(page.findViewById(R.id.login_btn));
        // The server's error message arrives as a toast, and no user is stored after the failed
        // try.
        waitForToast("密码错误");
        assertNull(SgsApplication.getsInstance().getUserInfo());

        logInWith(login, "13800000001", "secret1");
        // The server's user id 101 and nickname tester become the app's login state.
        assertEquals("101", SgsApplication.getsInstance().getLoginUserId());
        assertEquals("tester", SgsApplication.getsInstance().getUserInfo().getNickName());
    }

    @Test
    public void registerWithTheSmsCodeThenLogInWithTheNewAccount() {
        LoginRegisterActivity login = openLogin();
        click(page(login).findViewById(R.id.login_top_register_tv));
        final View page = page(login);
        assertTrue(page(login, R.id.login_register_container) instanceof RegisterFragment);

        // A seven-digit number fails the app's phone check before any request is sent, so the
        // error toast is already the latest one and no SMS code exists for it.
        type(page, R.id.register_phone, "1390000");
        click(page.findViewById(R.id.register_code_btn));
        assertEquals(CommonUtils.getStringResource(R.string.phone_is_error), ShadowToast.getTextOfLatestToast());
        assertNull(server.getStore().smsCode("1390000"));

        type(page, R.id.register_phone, "13900000009");
        click(page.findViewById(R.id.register_code_btn));
        // codeSentTo returns the code the backend stored for this number, so the field gets
        // exactly the code the server expects.
        type(page, R.id.register_yzm, codeSentTo("13900000009"));
        // Waits until the code button is disabled after the SMS request, before the form is sent.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.findViewById(R.id.register_code_btn).isEnabled();
            }
        });
        type(page, R.id.register_pwd, "newpass1");
        click(page.findViewById(R.id.register_btn));
        waitForToast(CommonUtils.getStringResource(R.string.register_success));
        // Page swaps go through fragment transactions, which commit asynchronously; idling runs
        // them before the container is checked.
        idle();
        assertTrue(page(login, R.id.login_register_container) instanceof LoginFragment);

        logInWith(login, "13900000009", "newpass1");
        assertEquals("13900000009", SgsApplication.getsInstance().getUserInfo().getMobile());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        LoginRegisterActivity login = openLogin();
        // The forgotten-password link swaps the container to the code-check page, so the page view
        // is read again after the tap.
        click(page(login).findViewById(R.id.login_forget_pwd));
        View page = page(login);
        type(page, R.id.check_code_phone, "13800000001");
        click(page.findViewById(R.id.check_code_get));
        type(page, R.id.check_code_code, codeSentTo("13800000001"));
        click(page.findViewById(R.id.check_code_next));
        waitForToast(CommonUtils.getStringResource(R.string.check_code_success));
        // Lets the pending page swap run before checking that the reset page replaced the code
        // page.
        idle();
        assertTrue(page(login, R.id.login_register_container) instanceof ForgetResetPwdFragment);

        page = page(login);
        type(page, R.id.reset_pwd_et, "newpass2");
        type(page, R.id.reset_pwd_et_confirm, "newpass2");
        click(page.findViewById(R.id.reset_pwd_btn));
        waitForToast(CommonUtils.getStringResource(R.string.reset_pwd_success));
        idle();
        assertTrue(page(login, R.id.login_register_container) instanceof LoginFragment);

        // Logging in with newpass2 as user 101 shows the reset replaced secret1 on the server.
        logInWith(login, "13800000001", "newpass2");
        assertEquals("101", SgsApplication.getsInstance().getLoginUserId());
    }

    @Test
    public void settingsChangesThePasswordAfterTheSmsCode() throws Exception {
        // Logs in directly, so settings opens as user 101.
        logIn(101, "13800000001");
        SettingActivity settings = launch(SettingActivity.class);
        click(settings.findViewById(R.id.set_modify_password));
        ChangePassWordActivity change = follow(settings, ChangePassWordActivity.class);
        // Fields are looked up from the window's decor view, which also covers the fragment pages
        // inside change_pwd_container.
        type(change.getWindow().getDecorView(), R.id.check_code_phone, "13800000001");
        click(change.findViewById(R.id.check_code_get));
        type(change.getWindow().getDecorView(), R.id.check_code_code, codeSentTo("13800000001"));
        click(change.findViewById(R.id.check_code_next));
        waitForToast(CommonUtils.getStringResource(R.string.check_code_success));
        idle();
        assertTrue(page(change, R.id.change_pwd_container) instanceof ChangePwFragment);

        type(change.getWindow().getDecorView(), R.id.reset_pwd_et, "newpass3");
        type(change.getWindow().getDecorView(), R.id.reset_pwd_et_confirm, "newpass3");
        click(change.findViewById(R.id.reset_pwd_btn));
        waitUntilFinishing(change);
        // The store matches the MD5 of the password with SHZGH appended, so the new password logs
        // in and secret1 no longer does.
        assertNotNull(server.getStore().login("13800000001", MD5.md5("newpass3SHZGH")));
        assertNull(server.getStore().login("13800000001", MD5.md5("secret1SHZGH")));
    }

    @Test
    public void aScreenThatNeedsALoginOpensTheLoginScreenAndGoesOnAfterIt() {
        // No one is logged in, so the Me tab's bind row first asks for a login; 确定 in that dialog
        // opens the login screen.
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rb_my));
        View bindRow = main.findViewById(R.id.my_mine_bd_zhbd);
        click(bindRow);
        confirm("确定");
        LoginRegisterActivity login = follow(main, LoginRegisterActivity.class);

        logInWith(login, "13800000001", "secret1");
        // After the login, the same row goes on to the bind screen; waitForStart covers the
        // request the tap waits on first.
        click(bindRow);
        waitForStart(main);
        started(main, BindPlatformActivity.class);
    }

    @Test
    public void theOlderLoginSendsThePasswordOverHttps() {
        // receive answers the login path with a legacy failure E0001 and returns the requests it
        // gets, keyed by path.
        Map<String, Request> received = receive(Envelope.legacyFail("E0001", "密码错误"), "api/member/login");
        // httpsOnly is set before the screen opens, so every request it sends is held to HTTPS.
        httpsOnly();
        LoginActivity_ login = launch(LoginActivity_.class);
        login.et_uname.setText("13800000001");
        login.et_pwd.setText("secret1");
        click(login.btn_login);
        waitForRequests();
        // The legacy login sends the password as typed, not hashed.
        assertEquals("secret1", at(received, "api/member/login").param("password"));
        // The envelope's message 密码错误 reaches the user as the toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOlderPasswordResetSendsThePhoneAndSmsCodeOverHttps() {
        // One OK envelope with no data answers both the code endpoint and the reset endpoint.
        Map<String, Request> received = receive(Envelope.legacyOk(null), "api/validate/VCode", "api/User/ForgetPassword");
        httpsOnly();
        CheckPhoneNumberActivity check = launch(CheckPhoneNumberActivity.class);
        type(check.getWindow().getDecorView(), R.id.et_phone, "13800000001");
        click(check.findViewById(R.id.btn_send));
        waitForRequests();
        // The code endpoint is hit twice: with the phone when the code is sent, and with the code
        // on 下一步, so each parameter is read after its own request.
        assertEquals("13800000001", at(received, "api/validate/vcode").param("mobile"));
        type(check.getWindow().getDecorView(), R.id.et_code, "123456");
        click(check.findViewById(R.id.btn_next));
        waitForRequests();
        assertEquals("123456", at(received, "api/validate/vcode").param("vcode"));
        // the next screen sends the same phone and code with the new password
        ReSetPasswordActivity_ reset = follow(check, ReSetPasswordActivity_.class);
        reset.et_new_pwd.setText("newpass4");
        reset.et_confirm_new_pwd.setText("newpass4");
        click(reset.findViewById(R.id.btn_reset));
        waitForRequests();
        assertEquals("123456", at(received, "api/user/forgetpassword").param("vcode"));
        assertEquals("13800000001", at(received, "api/user/forgetpassword").param("mobile"));
        // The reset screen finishes itself after the OK answer.
        assertTrue(reset.isFinishing());
    }

    @Test
    public void theOlderRegistrationSendsTheSmsCodeAndPasswordOverHttps() {
        Map<String, Request> received = receive(Envelope.legacyOk(null), "api/validate/VCode", "api/User/Register");
        httpsOnly();
        // The code screen reads the phone from default preferences, so the number is written
        // before launch.
        SharePreferenceUtils.writeDefData("phone", "13800000002");
        UserWriteIdentifyingCodeActivity code = launch(UserWriteIdentifyingCodeActivity.class);
        // the screen sends the SMS on opening; it is answered before the user sends the code
        waitForRequests();
        type(code.getWindow().getDecorView(), R.id.write_identifying_code_et_code, "654321");
        click(code.findViewById(R.id.write_identifying_code_btn_next));
        waitForRequests();
        assertEquals("654321", at(received, "api/validate/vcode").param("vcode"));
        UserSettingRegisterNamePwdActivity names = follow(code, UserSettingRegisterNamePwdActivity.class);
        View page = names.getWindow().getDecorView();
        type(page, R.id.register_setting_name, "nick");
        type(page, R.id.register_setting_user_name, "user2");
        type(page, R.id.register_setting_pwd, "secret22");
        type(page, R.id.register_setting_pwd_confirm, "secret22");
        click(names.findViewById(R.id.register_setting_finish));
        waitForRequests();
        // Registration sends the password as user_pass, as typed.
        assertEquals("secret22", at(received, "api/user/register").param("user_pass"));
    }

    @Test
    public void theOlderPasswordChangeSendsBothPasswordsOverHttps() {
        Map<String, Request> received = receive(Envelope.legacyOk(null), "api/member/password");
        httpsOnly();
        // The legacy change screen reads the member from App.app; only its id 7 is set before
        // launch.
        MemberInfo member = new MemberInfo();
        member.setId("7");
        App.app.setMemberInfo(member);
        ReSetPasswordActivity_ change = launch(ReSetPasswordActivity_.class);
        change.et_old_pwd.setText("oldpass1");
        change.et_new_pwd.setText("newpass2");
        change.et_confirm_new_pwd.setText("newpass2");
        click(change.findViewById(R.id.btn_reset));
        waitForRequests();
        // The old password goes as password and the new one as newpassword.
        assertEquals("oldpass1", at(received, "api/member/password").param("password"));
        assertEquals("newpass2", at(received, "api/member/password").param("newpassword"));
    }
}
