/*
 * Stand-in for the ad SDK's entry point (an ad service is not rebuilt here): it has nothing to
 * set up, and hands out the one ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

	private static final TTAdManager MANAGER = new TTAdManager();

	public static void init(Context context, TTAdConfig config) {
	}

	public static TTAdManager getAdManager() {
		return MANAGER;
	}
}
