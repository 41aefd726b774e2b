/*
 * Forwards each login outcome to the Unity object LoginUtil. It calls that object's LoginEnd or
 * LoginError method with a message that starts with the login type and a "|".
 */
package com.solbelor.util.login;

import android.app.Activity;

import com.solbelor.util.wxapi.WechatUtil;
import com.unity3d.player.UnityPlayer;

/**
 * Passes each login's result to the game as type + "|" + result: type 1 is WeChat, 2 is QQ.
 */
public class LoginUtil
{
    private static Activity _act;
    private static String UnityObjectName = "LoginUtil";

    public static void InitAct(Activity act)
    {
        _act = act;
        WechatUtil.Init(act);
    }

    public static void LoginEnd(int type, String data)
    {
        UnityPlayer.UnitySendMessage(UnityObjectName, "LoginEnd", type + "|" + data);
    }

    public static void LoginError(int type, String msg)
    {
        // A null message becomes empty, so LoginError(1, null) sends just 1|, which is what a
        // cancelled WeChat login delivers.
        UnityPlayer.UnitySendMessage(UnityObjectName, "LoginError",
                                     type + "|" + (msg == null ? "" : msg));
    }
}
