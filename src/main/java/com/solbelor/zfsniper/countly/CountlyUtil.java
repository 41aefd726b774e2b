/*
 * Passes the activity's start and stop to the shared Countly instance, which tracks analytics
 * sessions from these paired calls.
 */
package com.solbelor.zfsniper.countly;

import android.app.Activity;

import ly.count.android.sdk.Countly;

public class CountlyUtil
{
    public static void FT_Countly_OnStart(Activity act)
    {
        Countly.sharedInstance().onStart(act);
    }

    public static void FT_Countly_OnStop()
    {
        Countly.sharedInstance().onStop();
    }
}
