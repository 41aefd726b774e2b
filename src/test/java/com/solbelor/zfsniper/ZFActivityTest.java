/*
 * Checks under Robolectric how ZFActivity passes lifecycle calls, activity results, new intents
 * and permission results on to the channel SDK, QQ and the game, judged by the lines the SDK and
 * Unity classes log under tags such as Sdk and Unity. log() gathers those lines in order, and
 * start() gives a resumed activity with an empty log.
 */
package com.solbelor.zfsniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.feelingtouchvivo.Sdk;
import com.solbelor.util.wxapi.WechatUtil;
import com.solbelor.zfsniper.adjust.AdjustUtil;
import com.solbelor.zfsniper.quick.GameApplication;
import com.tencent.tauth.Tencent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZFActivityTest
{
    /** The messages logged under these tags, a line each. */
    public static String log(String... tags)
    {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each match adds its message and a newline in logging order, so an empty result means
            // nothing was logged under those tags; WXEntryActivityTest polls on that.
            if (Arrays.asList(tags).contains(item.tag)) {
                lines.append(item.msg).append('\n');
            }
        }
        return lines.toString();
    }

    private static ZFActivity start()
    {
        ZFActivity act = Robolectric.buildActivity(ZFActivity.class).setup().get();
        // Clearing after setup drops the startup lines, so a test sees only the calls it makes
        // itself.
        ShadowLog.clear();
        return act;
    }

    @Test
    public void gameStarts()
    {
        // Only create() runs, so the Sdk log holds onCreate alone, yet the application and the
        // activity are already published in their static fields.
        ZFActivity act = Robolectric.buildActivity(ZFActivity.class).create().get();
        assertSame(RuntimeEnvironment.getApplication(), GameApplication.instance);
        assertSame(act, ZFActivity.currentActivity);
        assertEquals("onCreate\n", log("Sdk"));
    }

    @Test
    public void lifecycleReachesChannelSdkInOrder()
    {
        ActivityController<ZFActivity> game = Robolectric.buildActivity(ZFActivity.class).setup();
        // setup() gave create, start and resume; restart() puts onRestart ahead of the second
        // onStart.
        game.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals("onCreate\nonStart\nonResume\nonPause\nonStop\nonRestart\nonStart\n"
                     + "onResume\nonPause\nonStop\nonDestroy\n", log("Sdk"));
    }

    @Test
    public void activityResultReachesListenerThenQQThenChannelSdk()
    {
        ZFActivity act = start();
        act.setActivityResultListener((requestCode, resultCode, data) -> Log.i("Test", "first"));
        // The second listener replaces the first, since only second is logged.
        act.setActivityResultListener((requestCode, resultCode, data) -> Log.i("Test", "second"));
        act.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK,
                             new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"openid\":\"q1\"}"));
        act.setActivityResultListener(null);
        // The listener was removed with null, yet QQ and the SDK still get this result; null data
        // on a login result makes QQ report no response, which is sent as 2|no response.
        act.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_OK, null);
        // For each result the order is the listener, then the QQ login message, then the channel
        // SDK's onActivityResult.
        assertEquals("second\nLoginUtil.LoginEnd: 2|{\"openid\":\"q1\"}\nonActivityResult 11101\n"
                     + "LoginUtil.LoginError: 2|no response\nonActivityResult 11101\n",
                     log("Test", "Unity", "Sdk"));
    }

    @Test
    public void newIntentReachesListenerThenChannelSdk()
    {
        ZFActivity act = start();
        act.setNewIntentListener(intent -> Log.i("Test", "first"));
        act.setNewIntentListener(intent -> Log.i("Test", "second"));
        act.onNewIntent(new Intent());
        act.setNewIntentListener(null);
        act.onNewIntent(new Intent());
        assertEquals("second\nonNewIntent\nonNewIntent\n", log("Test", "Sdk"));
    }

    @Test
    public void qqCancelAndOtherRequestsReachNoLogin()
    {
        ZFActivity act = start();
        // A cancel goes to onCancel even with no data; request code 7 is not QQ's login, so it
        // yields nothing for the game.
        act.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_CANCELED, null);
        act.onActivityResult(7, Activity.RESULT_OK,
                             new Intent().putExtra(Tencent.KEY_RESPONSE, "{}"));
        assertEquals("LoginUtil.LoginError: 2|cancel\n", log("Unity"));
    }

    @Test
    public void permissionResultStartsChannelSdk()
    {
        // Even empty arrays, which grant nothing, end in InitSuccess for request code 1.
        start().onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("QuickAct.InitSuccess: \n", log("Unity"));
    }

    @Test
    public void channelSdkEventsReachGame()
    {
        start();
        // After start() every notifier sits in the SDK's public fields, so the test raises each
        // event itself.
        Sdk sdk = Sdk.getInstance();
        sdk.loginNotifier.onSuccess("u1", "Tom", "t1");
        sdk.logoutNotifier.onSuccess();
        sdk.switchAccountNotifier.onSuccess("u2", "Ann", "t2");
        sdk.payNotifier.onSuccess("order1");
        sdk.exitNotifier.onSuccess();
        sdk.loginNotifier.onFailed("network down");
        assertEquals("QuickAct.LoginSuccess: u1|Tom|t1\nQuickAct.LogoutSuccess: \n"
                     + "QuickAct.SwitchAccountSuccess: u2|Ann|t2\nQuickAct.PaySuccess: order1\n"
                     + "QuickAct.ExitSuccess: \nQuickAct.LoginFailed: network down\n", log("Unity"));
    }

    @Test
    public void shareReachesWechatSdk()
    {
        start();
        // Success here is the WeChat SDK logging that sendReq was refused on its app signature
        // check, which shows the request reached it.
        WechatUtil.Share("https://example.test/page");
        assertEquals("sendReq failed for wechat app signature check failed\n",
                     log("MicroMsg.SDK.WXApiImplV10"));
    }

    @Test
    public void adjustInitStartsTrackingWithManifestChannel()
    {
        // The tracking SDK should be started with the app key and the channel quick.
        AdjustUtil.Init(start(), false);
        assertEquals("init YOUR_TRACKING_APP_KEY quick\n", log("Tracking"));
    }
}
