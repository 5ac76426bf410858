/*
 * Covers QQ and WeChat sign-in and the Me tab's account bindings. WeChat's answer is simulated by
 * writing a SendAuth.Resp into an Intent's extras and launching WXEntryActivity with it. A first
 * sign-in with an unknown account leads to BdPhoneActivity. There, bindPhone types a number and
 * the SMS code from the backend store and returns the resulting user. A second sign-in with the
 * same account then logs in at once, and the rejection, cancellation and unbind cases are checked
 * through toasts, app flags and the open ids in the store.
 */
package com.sh.labor.book.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.login.BdPhoneActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.my.BindPlatformActivity;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store;

/** QQ and WeChat sign-in through their SDKs (QQ's stand-in, WeChat's result Intent), and binding them from the Me tab. */
public class ThirdPartyLoginTest extends AccountTestCase {

    /** An authorization code in the form WeChat's app hands over. */
    private static final String CODE = "081WeChatCodeOfTheTestAccount001";

    /** WeChat's app hands WXEntryActivity the result of an authorization (SendAuth.Resp's extras). */
    private WXEntryActivity weChatAnswers(int errCode, String code) {
        // The SDK's toBundle puts errCode and code into extras the way WeChat's app hands them to
        // the entry activity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return launch(WXEntryActivity.class,
                new Intent(SgsApplication.getContext(), WXEntryActivity.class).putExtras(extras));
    }

    /** Binds the phone on the bind-phone screen the sign-in opened from the screen, and returns the user. */
    private UserInfo bindPhone(Activity from, String mobile) {
        // The sign-in started BdPhoneActivity from the given screen, and follow launches it from
        // that start.
        BdPhoneActivity bind = follow(from, BdPhoneActivity.class);
        type(bind.getWindow().getDecorView(), R.id.bd_phone_sj, mobile);
        click(bind.findViewById(R.id.bd_phone_get_code));
        type(bind.getWindow().getDecorView(), R.id.bd_phone_code, codeSentTo(mobile));
        click(bind.findViewById(R.id.bd_phone_submit));
        // Submitting binds the phone and logs in; the user is read only after the screen has
        // finished.
        waitUntilFinishing(bind);
        UserInfo user = SgsApplication.getsInstance().getUserInfo();
        assertEquals(mobile, user.getMobile());
        return user;
    }

    private void waitForText(final TextView view, final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the whole text, so a label that merely contains the text does not
                // match.
                return text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void qqSignInBindsAPhoneToANewQqAccountThenLogsItIn() throws Exception {
        LoginRegisterActivity login = openLogin();
        click(page(login).findViewById(R.id.login_qq));
        // The QQ tap leads to a start only after the app's request is answered, so that start is
        // awaited before following it.
        waitForStart(login);
        UserInfo user = bindPhone(login, "13900000007");
        assertTrue(login.isFinishing());
        // A new QQ account gets a nickname beginning with QQ用户.
        assertTrue(user.getNickName().startsWith("QQ用户"));
        assertTrue(user.isBindQQ());

        // Logging in as 101 first shows that the second QQ sign-in replaces that user: the same QQ
        // account now logs straight in as the bound phone, and no bind screen is started.
        logIn(101, "13800000001");
        LoginRegisterActivity again = openLogin();
        click(page(again).findViewById(R.id.login_qq));
        waitUntilFinishing(again);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("13900000007", SgsApplication.getsInstance().getUserInfo().getMobile());
    }

    @Test
    public void weChatsCodeBindsAPhoneToANewOpenIdThenLogsItIn() throws Exception {
        LoginRegisterActivity login = openLogin();
        click(page(login).findViewById(R.id.login_wechat));
        // The WeChat tap hands off to WeChat's app; its answer is simulated by launching
        // WXEntryActivity with the result.
        WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK, CODE);
        waitForStart(entry);
        UserInfo user = bindPhone(entry, "13900000008");
        // The login screen finishes as well once the sign-in through WXEntryActivity is done.
        assertTrue(login.isFinishing());
        assertTrue(user.getNickName().startsWith("微信用户"));
        assertTrue(user.isBindWeChat());

        logIn(101, "13800000001");
        login = openLogin();
        // With the same code, the account is already bound, so the entry finishes without a bind
        // screen and the app is logged in as 13900000008.
        entry = weChatAnswers(BaseResp.ErrCode.ERR_OK, CODE);
        waitUntilFinishing(entry);
        assertTrue(login.isFinishing());
        assertEquals("13900000008", SgsApplication.getsInstance().getUserInfo().getMobile());
    }

    @Test
    public void aWeChatCodeTheTokenEndpointRejectsEndsTheSignInWithoutBindingAPhone() throws Exception {
        openLogin();
        // The backend's token endpoint rejects this code; its error text, invalid code, becomes
        // the toast and no bind screen opens.
        WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_OK, "081ExpiredCode");
        waitUntilFinishing(entry);
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals("invalid code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledWeChatAuthorizationForBindingLeavesWeChatForLoginAgain() throws Exception {
        logIn(101, "13800000001");
        BindPlatformActivity bindings = launch(BindPlatformActivity.class);
        // A WeChat tap on the bindings screen leaves isWeChatLogin false while its authorization
        // is pending.
        click(bindings.findViewById(R.id.bind_platform_wechat));
        assertFalse(SgsApplication.app.isWeChatLogin);

        // A cancelled answer carries no code; the entry shows 取消登录, finishes, and sets
        // isWeChatLogin back to true.
        WXEntryActivity entry = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertTrue(SgsApplication.app.isWeChatLogin);
    }

    @Test
    public void theMeTabsBindingsUnbindAndBindQqAndBindWeChat() throws Exception {
        // User 102 starts with QQ bound and WeChat unbound, as the first two labels show.
        logIn(102, "13800000002");
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rb_my));
        click(main.findViewById(R.id.my_mine_bd_zhbd));
        waitForStart(main);
        BindPlatformActivity bindings = follow(main, BindPlatformActivity.class);
        TextView qq = (TextView) bindings.findViewById(R.id.bind_platform_qq_tv);
        assertEquals("已绑定", qq.getText().toString());
        assertEquals("未绑定", ((TextView) bindings.findViewById(R.id.bind_platform_wechat_tv)).getText().toString());

        click(bindings.findViewById(R.id.bind_platform_qq));
        // Unbinding asks for confirmation; afterwards the store holds an empty qq_openid.
        confirm("解绑");
        waitForText(qq, "未绑定");
        assertEquals("", Store.str(server.getStore().account("13800000002"), "qq_openid"));

        // Tapping the now unbound QQ row binds it again with a new open id, neither empty nor the
        // earlier QQ-OPEN-2.
        click(bindings.findViewById(R.id.bind_platform_qq));
        waitForText(qq, "已绑定");
        String qqOpenId = Store.str(server.getStore().account("13800000002"), "qq_openid");
        assertFalse(qqOpenId.isEmpty() || "QQ-OPEN-2".equals(qqOpenId));

        click(bindings.findViewById(R.id.bind_platform_wechat));
        // Binding WeChat finishes its entry screen and stores a wechat_openid for the account.
        waitUntilFinishing(weChatAnswers(BaseResp.ErrCode.ERR_OK, CODE));
        assertFalse(Store.str(server.getStore().account("13800000002"), "wechat_openid").isEmpty());
        // Reopening the bindings screen from the Me tab reads the state again, so both labels now
        // read 已绑定.
        click(main.findViewById(R.id.my_mine_bd_zhbd));
        waitForStart(main);
        bindings = follow(main, BindPlatformActivity.class);
        assertEquals("已绑定", ((TextView) bindings.findViewById(R.id.bind_platform_qq_tv)).getText().toString());
        assertEquals("已绑定", ((TextView) bindings.findViewById(R.id.bind_platform_wechat_tv)).getText().toString());
    }
}
