/*
 * Runs the game's Android host once under Robolectric so its console log can be watched; it
 * asserts nothing.
 */
package com.solbelor.zfsniper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not run among the tests (mvn test -Dtest=GameStart): does the Android host's part
 * under Robolectric. The application and ZFActivity come from the manifest; the activity is
 * created, started and resumed, gets a permission result as the Unity runtime's request would, and
 * is paused, stopped and destroyed. Robolectric's log goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
    @Test
    public void start()
    {
        // Set before the activity is built, so the log of its creation reaches the console too.
        ShadowLog.stream = System.out;
        ActivityController<ZFActivity> game = Robolectric.buildActivity(ZFActivity.class).setup();
        // Result 0 is PackageManager.PERMISSION_GRANTED, so phone-state access is reported as
        // granted for request code 1.
        game.get().onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"},
                                              new int[]{0});
        game.pause().stop().destroy();
    }
}
