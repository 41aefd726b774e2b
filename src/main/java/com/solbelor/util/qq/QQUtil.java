/*
 * Turns the QQ SDK's answer to an activity result into a game message tagged with login type 2: a
 * response becomes LoginEnd with its text, and an error or a cancel becomes LoginError.
 */
package com.solbelor.util.qq;

import android.content.Intent;

import com.solbelor.util.login.LoginUtil;
import com.tencent.tauth.Tencent;

public class QQUtil
{
    /**
     * Hands the result to the QQ SDK, which answers only for its own login request.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Tencent.onActivityResultData(requestCode, resultCode, data, new Tencent.IUiListener()
        {
            @Override
            public void onComplete(Object response)
            {
                LoginUtil.LoginEnd(2, response.toString());
            }

            @Override
            public void onError(String message)
            {
                LoginUtil.LoginError(2, message);
            }

            @Override
            public void onCancel()
            {
                // A cancel has no message of its own, so the game receives 2|cancel.
                LoginUtil.LoginError(2, "cancel");
            }
        });
    }
}
