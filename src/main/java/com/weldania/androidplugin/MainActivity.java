/*
 * Extends the Unity player activity without changing its behavior; onCreate only defers to the
 * parent.
 */
package com.weldania.androidplugin;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
