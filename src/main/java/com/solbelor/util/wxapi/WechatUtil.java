/*
 * Wraps the WeChat open SDK for login and link sharing. Init stores the activity and registers the
 * app, so it has to run before Login or Share; both send through the static api object and would
 * throw a NullPointerException without it. Share turns the app icon into a square PNG thumbnail
 * and sends the link to a chat.
 */
package com.solbelor.util.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WechatUtil
{
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static Activity _act;
    private static IWXAPI api;

    /**
     * Edge in pixels of the square share thumbnail; the icon is scaled to this size whatever its
     * shape.
     */
    private static final int WX_THUMB_SIZE = 120;

    public static final String APP_Secret = "YOUR_WECHAT_APP_SECRET";
    private static String UnityObjectName = "LoginUtil";

    public static void Init(Activity act)
    {
        _act = act;
        registerApi();
    }

    public static void registerApi()
    {
        // Built from the stored activity, so Init must have set _act first; registration under
        // APP_ID follows so later sendReq calls go out under that id.
        api = WXAPIFactory.createWXAPI(_act, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static void Login()
    {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /**
     * Shares the page at url to a WeChat chat, with the app's icon as its thumbnail.
     */
    public static void Share(String url)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        Bitmap icon = BitmapFactory.decodeResource(_act.getResources(),
                                                   _act.getApplicationInfo().icon);
        // bmpToByteArray recycles the bitmap it is given, which is the scaled one.
        msg.thumbData = bmpToByteArray(
            Bitmap.createScaledBitmap(icon, WX_THUMB_SIZE, WX_THUMB_SIZE, true), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives the request a tag made of "webpage" followed by the current millisecond count.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the link to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void Purchase(String condition)
    {
    }

    private static String buildTransaction(final String type)
    {
        // A null type yields only the millisecond count, e.g. "1234"; otherwise the type is a
        // prefix, e.g. "webpage1234".
        return ( type == null ) ? String.valueOf(System.currentTimeMillis())
                                : type + System.currentTimeMillis();
    }

    private static byte[] bmpToByteArray(final Bitmap bmp,
                                         final boolean needRecycle)
    {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality value, so the thumbnail is lossless; compressing comes before
        // recycling because a recycled bitmap can no longer be read.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        final byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
