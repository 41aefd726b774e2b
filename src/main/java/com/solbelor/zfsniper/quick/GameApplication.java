/*
 * Stores the application in instance right after the parent's onCreate, so instance stays null
 * until then.
 */
package com.solbelor.zfsniper.quick;

import com.solbelor.zfsniper.AFApplication;

public class GameApplication extends AFApplication
{
    public static GameApplication instance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }
}
