/*
 * Starts the tracking SDK with a fixed app key and a channel id read from the manifest's CHANNEL
 * meta-data. Init works from GameApplication.instance, not from the passed activity, so that
 * application object has to exist before Init is called; the activity is only stored.
 */
package com.solbelor.zfsniper.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solbelor.zfsniper.quick.GameApplication;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

public class AdjustUtil
{
    private static boolean isInited = false;
    private static Activity _act;

    public static void Init(Activity mainAct, boolean isHuawei)
    {
        _act = mainAct;
        InitParameters initParameters = new InitParameters();
        initParameters.appKey = "YOUR_TRACKING_APP_KEY";
        // Stays empty if the package lookup throws NameNotFoundException.
        String channel = "";
        try {
            // metaData is used without a null check, so the application must declare at least one
            // meta-data entry; if CHANNEL is absent, Bundle.getString returns null and null
            // becomes the channel.
            channel = GameApplication.instance.getPackageManager()
                .getApplicationInfo(GameApplication.instance.getPackageName(),
                                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initParameters.channelId = channel;
        // Uses the application object as context, not mainAct.
        Tracking.initWithKeyAndChannelId(GameApplication.instance, initParameters);
    }

    public static void UploadUser(String userName, String userId, String gameName,
                                  String userlevel)
    {
    }

    public static void Purchase(String data, double money)
    {
    }

    public static void OnResume()
    {
    }

    public static void OnPause()
    {
    }

    public static void Common(String data)
    {
    }

    public static void CommonStr(String s1, String s2)
    {
    }

    private static final class AdjustLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks
    {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
        }
    }
}
