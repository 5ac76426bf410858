package com.sh.labor.book.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store;

/** QQ and WeChat sign-in through the callbacks of their SDKs, and binding them from the Me tab. */
public class ThirdPartyLoginTest extends AccountTestCase {

    private static JSONObject qqLogin(String openid) throws Exception {
        return new JSONObject().put("ret", 0).put("openid", openid).put("access_token", "qq-token")
                .put("expires_in", "7776000");
    }

    private static JSONObject qqProfile() throws Exception {
        return new JSONObject().put("nickname", "qq nick").put("figureurl", "http://qq.test.example/head.png");
    }

    private void waitForText(final TextView view, final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void qqSignInOfAnUnboundAccountBindsAPhoneAndLogsIn() throws Exception {
        LoginRegisterActivity login = openLogin();
        click(page(login).findViewById(R.id.login_qq));
        Fragment loginPage = page(login, R.id.login_register_container);
        qqAnswers(loginPage, "LoginListener", qqLogin("QQ-NEW"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sgs")) {
                    if (item.msg.contains("\"return_code\":2005")) {
                        return true;
                    }
                }
                return false;
            }
        });
        qqAnswers(loginPage, "UserInfoListener", qqProfile(), "QQ-NEW");
        BdPhoneActivity bind = follow(login, BdPhoneActivity.class);

        type(bind.getWindow().getDecorView(), R.id.bd_phone_sj, "13900000007");
        click(bind.findViewById(R.id.bd_phone_get_code));
        type(bind.getWindow().getDecorView(), R.id.bd_phone_code, codeSentTo("13900000007"));
        click(bind.findViewById(R.id.bd_phone_submit));
        waitUntilFinishing(bind);
        assertTrue(login.isFinishing());
        UserInfo user = SgsApplication.getsInstance().getUserInfo();
        assertEquals("13900000007", user.getMobile());
        assertEquals("qq nick", user.getNickName());
        assertTrue(user.isBindQQ());
        assertEquals("QQ-NEW", Store.str(server.getStore().account("13900000007"), "qq_openid"));
    }

    @Test
    public void aCancelledWeChatAuthorizationForBindingLeavesWeChatForLoginAgain() throws Exception {
        logIn(101, "13800000001");
        BindPlatformActivity bindings = launch(BindPlatformActivity.class);
        click(bindings.findViewById(R.id.bind_platform_wechat));
        assertFalse(SgsApplication.app.isWeChatLogin);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        WXEntryActivity entry = launch(WXEntryActivity.class,
                new Intent(SgsApplication.getContext(), WXEntryActivity.class).putExtras(extras));
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertTrue(SgsApplication.app.isWeChatLogin);
    }

    @Test
    public void theMeTabsBindingsUnbindAndBindQq() throws Exception {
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
        confirm("解绑");
        waitForText(qq, "未绑定");
        assertEquals("", Store.str(server.getStore().account("13800000002"), "qq_openid"));

        click(bindings.findViewById(R.id.bind_platform_qq));
        qqAnswers(bindings, "BaseUiListener", qqLogin("QQ-OPEN-9"));
        qqAnswers(bindings, "UserInfoListener", qqProfile(), "QQ-OPEN-9");
        waitForText(qq, "已绑定");
        assertEquals("QQ-OPEN-9", Store.str(server.getStore().account("13800000002"), "qq_openid"));
        assertTrue(SgsApplication.getsInstance().getUserInfo().isBindQQ());
    }
}
