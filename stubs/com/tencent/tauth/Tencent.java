// Stand-in for the QQ sign-in SDK, which no registry serves: it takes the result of its own login
// request and answers the listener from what the result's intent carries.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

public class Tencent
{
    public static final int REQUEST_LOGIN = 11101;
    public static final String KEY_RESPONSE = "key_response";

    public interface IUiListener
    {
        void onComplete(Object response);

        /**
         * The QQ SDK's IUiListener takes a UiError here, not a String.
         */
        void onError(String message);

        void onCancel();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener)
    {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (response == null) {
            listener.onError("no response");
        } else {
            listener.onComplete(response);
        }
        return true;
    }
}
