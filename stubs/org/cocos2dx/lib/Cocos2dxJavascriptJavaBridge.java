/*
 * Stand-in for the Cocos2d-x engine's script bridge (the engine is not rebuilt here). It has no
 * script engine: each script it is given is written to the log under its own tag.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

	private static final String TAG = "Cocos2dxJavascriptJavaBridge";

	public static void evalString(String script) {
		Log.i(TAG, script);
	}
}
