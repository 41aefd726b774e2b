/*
 * Keeps the activity given to FT_Applovin_Init; every show method returns false and the ad init
 * methods change no state.
 */
package com.solbelor.zfsniper.applovin;

import android.app.Activity;

public class ApplovinUtil
{
    private static Activity _act;

    public static void InitRewardAd(final Activity act)
    {
    }

    public static boolean FT_Applovin_ShowAdForSpeed()
    {
        return false;
    }

    public static void InitInterstitialAd(final Activity act)
    {
    }

    public static boolean FT_Applovin_ShowInterstitialAd()
    {
        return false;
    }

    public static void FT_Applovin_Init(final Activity act)
    {
        _act = act;
    }

    public static boolean FT_Applovin_ShowAd()
    {
        return false;
    }
}
