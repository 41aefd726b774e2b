/*
 * Receives WeChat's reply to a login and turns its authorisation code into the user's profile
 * through a chain of web API calls. onResp starts step 1; each reply reaches MsgHandler under the
 * step number passed to sendWxAPI and starts the next request, and the token and profile live in
 * static fields that all steps share. Step 2 checks the token and goes straight to the profile
 * fetch (step 4) if it is valid, or to a refresh (step 3) first. Step 4 reports openid, nickname
 * and avatar URL to LoginUtil; a parse failure at any step reports a login error instead.
 */
package com.solbelor.zfsniper.cn.vivo.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solbelor.util.login.LoginUtil;
import com.solbelor.util.login.NetworkUtil;
import com.solbelor.util.wxapi.WechatUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static nested class, so it reads and writes the outer class's static fields directly and
     * holds no strong reference to the activity, which finishes right after step 1 is sent.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MsgHandler(WXEntryActivity act) {
            wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            JSONObject json;
            // Codes without a case are ignored.
            switch (msg.what) {
                case 1:
                    try {
                        // getString throws JSONException for a missing key, so an error reply
                        // without openid lands in the catch and reports a login failure.
                        json = new JSONObject(data.getString("result"));
                        openId = json.getString("openid");
                        accessToken = json.getString("access_token");
                        refreshToken = json.getString("refresh_token");
                        scope = json.getString("scope");
                        if (accessToken != null && openId != null) {
                            // Step 2 asks the auth endpoint whether the new token is valid for
                            // this openid.
                            NetworkUtil
                                    .sendWxAPI(
                                            handler,
                                            String.format(
                                                    "https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s",
                                                    accessToken, openId), 2);
                        } else {
                            getInfoFailed("");
                        }

                    } catch (JSONException e) {
                        Log.e("Wechat", e.getMessage());
                        getInfoFailed(e.getMessage());
                    }

                    break;
                case 2:

                    try {
                        json = new JSONObject(data.getString("result"));
                        // errcode 0 means the token is valid and the profile is fetched; any other
                        // value triggers a refresh with the stored refresh token.
                        if (json.getInt("errcode") == 0) {
                            NetworkUtil
                                    .sendWxAPI(
                                            handler,
                                            String.format(
                                                    "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                                                    accessToken, openId), 4);
                        } else {
                            NetworkUtil
                                    .sendWxAPI(
                                            handler,
                                            String.format(
                                                    "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s",
                                                    WechatUtil.APP_ID, refreshToken), 3);
                        }
                    } catch (JSONException e) {
                        Log.e("Wechat", e.getMessage());

                        getInfoFailed(e.getMessage());

                    }

                    break;
                case 3:
                    try {
                        json = new JSONObject(data.getString("result"));
                        // The refreshed values overwrite the shared fields, and the profile
                        // request goes out without checking the new token again.
                        openId = json.getString("openid");
                        accessToken = json.getString("access_token");
                        refreshToken = json.getString("refresh_token");
                        scope = json.getString("scope");

                        NetworkUtil
                                .sendWxAPI(
                                        handler,
                                        String.format(
                                                "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                                                accessToken, openId), 4);

                    } catch (JSONException e) {
                        Log.e("Wechat", e.getMessage());

                        getInfoFailed(e.getMessage());

                    }
                    break;
                case 4:
                    try {
                        json = new JSONObject(data.getString("result"));
                        headimgurl = json.getString("headimgurl");
                        // The nickname is re-encoded in the first charset that round-trips it and
                        // then decoded as UTF-8. For "Tom", GB2312 round-trips and the bytes are
                        // unchanged in UTF-8. If getCharset returns "", getBytes throws and the
                        // login fails.
                        String charset = getCharset(json.getString("nickname"));

                        nickname = new String(json.getString("nickname").getBytes(
                                charset), "utf-8");
                        // Reached only after both headimgurl and nickname parsed; getInfoEnd reads
                        // the static fields filled in across the earlier steps.
                        getInfoEnd();
                    } catch (JSONException | UnsupportedEncodingException e) {
                        Log.e("Wechat", e.getMessage());

                        getInfoFailed(e.getMessage());

                    }

                    break;
            }

        }
    }


    private static String UnityObjectName = "LoginUtil";
    private static String nickname; //玩家昵称
    private static String headimgurl; //用户头像图片地址
    private static String openId;
    private static String accessToken;
    private static String refreshToken;
    private static String scope;
    /**
     * Static so replies arriving after finish() still find a handler; each new instance replaces
     * it, so the later steps of an older chain are posted through the newest handler.
     */
    private static MsgHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler constructor binds to the looper of the calling main thread, so
        // every step is handled there.
        handler = new MsgHandler(this);
        // The false argument skips the SDK's signature check; handleIntent passes WeChat's launch
        // intent to onReq or onResp on this instance.
        WXAPIFactory.createWXAPI(this, WechatUtil.APP_ID, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * WeChat's answer to a login: a granted one exchanges its code for a token as step 1, any
     * other ends the login. Answers to a share end nothing.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                NetworkUtil.sendWxAPI(handler, String.format(
                        "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                        WechatUtil.APP_ID, WechatUtil.APP_Secret, ((SendAuth.Resp) resp).code), 1);
            } else {
                // A null errStr is logged as "LoginFailed:null" and passed on unchanged.
                getInfoFailed(resp.errStr);
            }
        }
        // Every reply closes the activity here, whatever its type, while the requests of the chain
        // carry on.
        finish();
    }

    private static void getInfoEnd() {
        try {
            JSONObject jobj = new JSONObject();
            // org.json's put with a null value removes the key, so a field never set is left out
            // of the JSON instead of being sent as null.
            jobj.put("openid", openId);
            jobj.put("nickname", nickname);
            jobj.put("headimgurl", headimgurl);
            LoginUtil.LoginEnd(1, jobj.toString());
        } catch (JSONException e) {
            Log.e("Wechat", e.getMessage());
            getInfoFailed(e.getMessage());
        }
    }

    private static void getInfoFailed(String msg) {
        Log.i("Wechat", "LoginFailed:" + msg);
        LoginUtil.LoginError(1, msg);
    }


    private static String getCharset(String text) {
        // Order matters, since the first charset that round-trips wins, so plain ASCII always
        // returns GB2312. A nickname with an emoji fails GB2312 and ISO-8859-1, which cannot
        // encode it and substitute '?', and returns UTF-8 on the third try.
        String[] charsets = new String[]{"GB2312", "ISO-8859-1", "UTF-8",
                "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};

        for (int i = 0; i < charsets.length; i++) {
            try {
                if (text.equals(new String(text.getBytes(charsets[i]),
                        charsets[i]))) {
                    return charsets[i];
                }

            } catch (Exception e) {
                // charset not usable here, try the next one
            }

        }
        return "";
    }

}
