/*
 * Runs the whole WeChat login chain against a local WxApiServer. serve points NetworkUtil at that
 * server through wxapi.url, and login hands WXEntryActivity a SendAuth response and pumps the main
 * looper until the game has a message. The tests then check the LoginEnd JSON or the LoginError
 * text.
 */
package com.solbelor.zfsniper.cn.vivo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solbelor.util.wxapi.WechatUtil;
import com.solbelor.zfsniper.ZFActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weixin.WxApiServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest
{
    private static final String HEAD = "https://img.test/head.png";
    private WxApiServer server;

    private void serve(long tokenLifetimeMs) throws Exception
    {
        server = new WxApiServer(WechatUtil.APP_ID, WechatUtil.APP_Secret, tokenLifetimeMs);
        // A system property, so every NetworkUtil request in this JVM goes to this server until
        // the next test sets it again.
        System.setProperty("wxapi.url", server.url());
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    /**
     * Starts WXEntryActivity as WeChat would, gives it WeChat's answer to a login and runs the
     * chain, waiting pauseMs before its first step is handled; returns what reached the game.
     */
    private static String login(int errCode, String code, long pauseMs) throws Exception
    {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // With serve(1000) and a 1500 ms pause, the access token from the first step is stale once
        // its reply is handled, so the chain must refresh it.
        Thread.sleep(pauseMs);
        // Up to 500 rounds of 10 ms: each idle() handles the messages NetworkUtil's threads have
        // posted, until anything reaches Unity.
        for (int i = 0; i < 500 && ZFActivityTest.log("Unity").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ZFActivityTest.log("Unity");
    }

    private static void assertLoginEnd(String openid, String nickname, String result)
        throws Exception
    {
        // 22 is the length of "LoginUtil.LoginEnd: 1|"; the rest must parse as JSON.
        assertEquals("LoginUtil.LoginEnd: 1|", result.substring(0, 22));
        JSONObject user = new JSONObject(result.substring(22));
        assertEquals(openid, user.getString("openid"));
        assertEquals(nickname, user.getString("nickname"));
        assertEquals(HEAD, user.getString("headimgurl"));
    }

    @Test
    public void loginEndsWithUserInfo() throws Exception
    {
        serve(3600000);
        String openid = server.addUser("code1", "张三", HEAD);
        assertLoginEnd(openid, "张三", login(BaseResp.ErrCode.ERR_OK, "code1", 0));
    }

    @Test
    public void expiredTokenIsRefreshedAndAsciiNicknameArrivesWhole() throws Exception
    {
        serve(1000);
        String openid = server.addUser("code2", "Tom", HEAD);
        assertLoginEnd(openid, "Tom", login(BaseResp.ErrCode.ERR_OK, "code2", 1500));
    }

    @Test
    public void unknownCodeAndCancelEndInLoginError() throws Exception
    {
        serve(3600000);
        // For an unknown code the server answers errcode 40029 without openid, and org.json's
        // message for the missing key reaches the game.
        assertEquals("LoginUtil.LoginError: 1|No value for openid\n",
                     login(BaseResp.ErrCode.ERR_OK, "unknown", 0));
        // The log is not cleared between calls, so this result holds the first line too, and the
        // polling loop ends at once; the cancel's line is present because it reaches the game
        // during onResp itself.
        assertEquals("LoginUtil.LoginError: 1|No value for openid\nLoginUtil.LoginError: 1|\n",
                     login(BaseResp.ErrCode.ERR_USER_CANCEL, null, 0));
    }
}
