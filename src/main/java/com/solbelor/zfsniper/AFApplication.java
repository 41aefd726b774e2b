/*
 * Application subclass whose creation does only the base class's work.
 */
package com.solbelor.zfsniper;

import android.app.Application;

public class AFApplication extends Application
{

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    public void initAppflyer()
    {
    }
}
