// Stand-in for the channel SDK (sign-in and billing), which no registry serves. It logs each call
// under "Sdk" and keeps each notifier in a field, where a run doing the SDK's part (its login screen,
// account menu, pay screen, exit dialog) raises the event.
package com.feelingtouchvivo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk
{
    public interface Notifier
    {
        void onSuccess();

        void onFailed(String message);
    }

    public interface UserNotifier
    {
        void onSuccess(String uid, String userName, String token);

        void onFailed(String message);
    }

    public interface PayNotifier
    {
        void onSuccess(String orderId);

        void onFailed(String message);
    }

    private static final Sdk instance = new Sdk();

    public Notifier initNotifier, exitNotifier, logoutNotifier;
    public UserNotifier loginNotifier, switchAccountNotifier;
    public PayNotifier payNotifier;

    public static Sdk getInstance()
    {
        return instance;
    }

    public void init(Activity act, String productCode, String productKey)
    {
        Log.i("Sdk", "init " + productCode);
        if (act != null) {
            initNotifier.onSuccess();
        } else {
            initNotifier.onFailed("init needs an activity");
        }
    }

    public void setInitNotifier(Notifier notifier)
    {
        initNotifier = notifier;
    }

    public void setExitNotifier(Notifier notifier)
    {
        exitNotifier = notifier;
    }

    public void setLogoutNotifier(Notifier notifier)
    {
        logoutNotifier = notifier;
    }

    public void setLoginNotifier(UserNotifier notifier)
    {
        loginNotifier = notifier;
    }

    public void setSwitchAccountNotifier(UserNotifier notifier)
    {
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier)
    {
        payNotifier = notifier;
    }

    public void onCreate(Activity act)
    {
        Log.i("Sdk", "onCreate");
    }

    public void onStart(Activity act)
    {
        Log.i("Sdk", "onStart");
    }

    public void onRestart(Activity act)
    {
        Log.i("Sdk", "onRestart");
    }

    public void onResume(Activity act)
    {
        Log.i("Sdk", "onResume");
    }

    public void onPause(Activity act)
    {
        Log.i("Sdk", "onPause");
    }

    public void onStop(Activity act)
    {
        Log.i("Sdk", "onStop");
    }

    public void onDestroy(Activity act)
    {
        Log.i("Sdk", "onDestroy");
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data)
    {
        Log.i("Sdk", "onActivityResult " + requestCode);
    }

    public void onNewIntent(Intent intent)
    {
        Log.i("Sdk", "onNewIntent");
    }
}
