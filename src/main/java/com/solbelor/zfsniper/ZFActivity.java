/*
 * Hosts the Unity player and passes Android lifecycle events on to the vendor Sdk singleton, the
 * Countly and Adjust helpers, and the Quick login layer. onCreate publishes the instance through
 * currentActivity, hands it to LoginUtil and QuickAct, and sets every Quick notifier before the
 * Sdk sees onCreate. Activity results and new intents go to one optional registered listener and
 * then to the SDKs, so a flow started elsewhere can collect its answer here.
 */
package com.solbelor.zfsniper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.solbelor.util.login.LoginUtil;
import com.solbelor.util.qq.QQUtil;
import com.solbelor.zfsniper.adjust.AdjustUtil;
import com.solbelor.zfsniper.countly.CountlyUtil;
import com.solbelor.zfsniper.quick.QuickAct;
import com.feelingtouchvivo.Sdk;

public class ZFActivity extends UnityPlayerActivity
{

    /**
     * Holds the most recently created instance; each onCreate overwrites it and nothing clears it.
     */
    public static Activity currentActivity;

    public interface IOnActivityResultListener
    {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Single slot: setting a listener replaces the previous one, and null turns forwarding off.
     */
    private IOnActivityResultListener _onActivityResultListener;

    public void setActivityResultListener(IOnActivityResultListener listener)
    {
        _onActivityResultListener = listener;
    }

    public interface IOnNewIntentListener
    {
        public void onNewIntent(Intent intent);
    }

    private IOnNewIntentListener _onNewIntentListener;

    public void setNewIntentListener(IOnNewIntentListener listener)
    {
        _onNewIntentListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        LoginUtil.InitAct(this);
        // From Android P a process other than the main one must give WebView its own data
        // directory before any WebView is used, so a secondary process gets its process name as
        // the suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        QuickAct.setInitNotifier();
        QuickAct.setExitNotifier();
        QuickAct.setLoginNotifier();
        QuickAct.setLogoutNotifier();
        QuickAct.setPayNotifier();
        QuickAct.setSwitchAccountNotifier();
        Sdk.getInstance().onCreate(this);
        QuickAct.setActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        Log.d("onRequestPermissions", "requestCode");
        // Quick is initialised once any permission prompt is answered, whatever the request code
        // or grant results.
        QuickAct.init();
        if (grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Countly start and stop are paired with onStart and onStop, while Adjust only hears about
        // resume and pause.
        CountlyUtil.FT_Countly_OnStart(this);
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AdjustUtil.OnResume();
        Sdk.getInstance().onResume(this);
        Log.d("onresume", "success");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AdjustUtil.OnPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        CountlyUtil.FT_Countly_OnStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i("ActivityResult", requestCode + "");
        // QQUtil gets every result, whether or not a listener is set, and both run before the base
        // class and the Sdk.
        if (_onActivityResultListener != null)
            _onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        QQUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // The listener sees the new intent after the base class has handled it and before the Sdk
        // does.
        if (_onNewIntentListener != null)
            _onNewIntentListener.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

}
