// Stand-in for the install tracking SDK: it logs the key and channel it was started with.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking
{
    public static void initWithKeyAndChannelId(Context context, InitParameters parameters)
    {
        Log.i("Tracking", "init " + parameters.appKey + " " + parameters.channelId);
    }
}
