// Stand-in for the Unity engine: each message meant for the game is logged under "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        // Only logs, unlike Unity, which calls method on the named GameObject.
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
