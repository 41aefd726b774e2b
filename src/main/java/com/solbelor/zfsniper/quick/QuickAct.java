/*
 * Connects the game to the channel SDK: the host stores an activity with setActivity, registers
 * the notifiers and then calls init, which hands that activity to the SDK. Every notifier is a
 * Notifier that reports one SDK event back to the Unity object QuickAct under the event's name.
 */
package com.solbelor.zfsniper.quick;

import android.app.Activity;

import com.feelingtouchvivo.Sdk;
import com.unity3d.player.UnityPlayer;

public class QuickAct
{
    public static final String PRODUCT_CODE = "YOUR_CHANNEL_PRODUCT_CODE";
    public static final String PRODUCT_KEY = "YOUR_CHANNEL_PRODUCT_KEY";

    private static Activity _act;
    private static String UnityObjectName = "QuickAct";

    public static void setActivity(Activity act)
    {
        _act = act;
    }

    public static void init()
    {
        // Uses whatever setActivity stored, so setActivity must come first; the outcome arrives
        // through the init notifier, so setInitNotifier should also run before this.
        Sdk.getInstance().init(_act, PRODUCT_CODE, PRODUCT_KEY);
    }

    public static void setInitNotifier()
    {
        Sdk.getInstance().setInitNotifier(new Notifier("Init"));
    }

    public static void setExitNotifier()
    {
        Sdk.getInstance().setExitNotifier(new Notifier("Exit"));
    }

    public static void setLoginNotifier()
    {
        Sdk.getInstance().setLoginNotifier(new Notifier("Login"));
    }

    public static void setLogoutNotifier()
    {
        Sdk.getInstance().setLogoutNotifier(new Notifier("Logout"));
    }

    public static void setPayNotifier()
    {
        Sdk.getInstance().setPayNotifier(new Notifier("Pay"));
    }

    public static void setSwitchAccountNotifier()
    {
        Sdk.getInstance().setSwitchAccountNotifier(new Notifier("SwitchAccount"));
    }

    /**
     * Passes one event of the channel SDK on to the game: method event + "Success" with what the
     * SDK reported, fields joined by "|", or event + "Failed" with its message.
     */
    private static final class Notifier
        implements Sdk.Notifier, Sdk.UserNotifier, Sdk.PayNotifier
    {
        /**
         * Becomes the prefix of the Unity method, so one class serves all three SDK interfaces;
         * which onSuccess overload the SDK calls depends on the setter the notifier was registered
         * through.
         */
        private final String event;

        Notifier(String event)
        {
            this.event = event;
        }

        @Override
        public void onSuccess()
        {
            UnityPlayer.UnitySendMessage(UnityObjectName, event + "Success", "");
        }

        @Override
        public void onSuccess(String uid, String userName, String token)
        {
            // With u1, Tom and t1 the game gets LoginSuccess with u1|Tom|t1; a null field arrives
            // as the text null, by string concatenation.
            UnityPlayer.UnitySendMessage(UnityObjectName, event + "Success",
                                         uid + "|" + userName + "|" + token);
        }

        @Override
        public void onSuccess(String orderId)
        {
            UnityPlayer.UnitySendMessage(UnityObjectName, event + "Success", orderId);
        }

        @Override
        public void onFailed(String message)
        {
            UnityPlayer.UnitySendMessage(UnityObjectName, event + "Failed", message);
        }
    }
}
