/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). It has no GL
 * thread: work meant for it is queued on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
