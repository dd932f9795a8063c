package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity, which the game's activity extends. The engine
 * itself is not rebuilt: this is a plain activity.
 */
public class UnityPlayerActivity extends Activity {
}
