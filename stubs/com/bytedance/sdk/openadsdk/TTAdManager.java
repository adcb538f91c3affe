/*
 * Stand-in for the ad SDK's ad manager (an ad service is not rebuilt here). The stand-in's ads
 * need no permission, so it asks for none.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

	public TTAdNative createAdNative(Context context) {
		return new TTAdNative(context);
	}

	public void requestPermissionIfNecessary(Context context) {
	}
}
