// Stand-in for the Unity engine's player activity, which the engine itself brings: a plain Activity.
package com.solbelor.zfsniper;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
