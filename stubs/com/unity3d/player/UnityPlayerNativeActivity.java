package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's native player activity, which notifications open when tapped.
 * The engine itself is not rebuilt: this is a plain activity.
 */
public class UnityPlayerNativeActivity extends Activity {
}
