/*
 * Performs one HTTP GET on a new thread and posts the body to the caller's Handler, so the reply
 * is handled on that handler's thread and the network never blocks it.
 */
package com.solbelor.util.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class NetworkUtil
{
    private static final String WX_ORIGIN = "https://api.weixin.qq.com";

    /**
     * GETs url off the main thread and sends handler a message whose what is msgTag, with the body
     * under "result", one character per byte (ISO-8859-1). A failed request sends an empty result.
     * The system property wxapi.url, when set, replaces the WeChat API's origin.
     */
    public static void sendWxAPI(final Handler handler, final String url, final int msgTag)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String result = "";
                try (InputStream in = new URL(url.replace(WX_ORIGIN, System.getProperty(
                        "wxapi.url", WX_ORIGIN))).openStream()) {
                    result = new String(in.readAllBytes(), "ISO-8859-1");
                } catch (Exception e) {
                    Log.e("NetworkUtil", "step " + msgTag + ": " + e);
                }
                // Sent even after a failure, so the handler always hears back for msgTag, with an
                // empty result when the request failed.
                Message msg = handler.obtainMessage(msgTag);
                Bundle data = new Bundle();
                data.putString("result", result);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
