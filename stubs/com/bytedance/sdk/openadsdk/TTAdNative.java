/*
 * Stand-in for the ad SDK's ad loader (an ad service is not rebuilt here). It answers on the main
 * looper, as a network answer would come: with no active network every load answers onError, else
 * it hands over one placeholder ad, a plain solid colour with a readable word.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

public class TTAdNative {

	public interface NativeExpressAdListener {
		void onError(int code, String message);
		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);
		void onRewardVideoCached();
		void onRewardVideoAdLoad(TTRewardVideoAd ad);
	}

	public interface SplashAdListener {
		void onError(int code, String message);
		void onTimeout();
		void onSplashAdLoad(TTSplashAd ad);
	}

	static final int NO_NETWORK = -1;

	private final Context context;

	TTAdNative(Context context) {
		this.context = context;
	}

	public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpressAd(slot, listener, 0xFFE65100);
	}

	public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpressAd(slot, listener, 0xFF2E7D32);
	}

	private void loadExpressAd(AdSlot slot, NativeExpressAdListener listener, int colour) {
		answer(listener::onError, () -> listener.onNativeExpressAdLoad(
				Collections.singletonList(new TTNativeExpressAd(context, slot, colour))));
	}

	public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
		answer(listener::onError, () -> {
			listener.onRewardVideoAdLoad(new TTRewardVideoAd());
			listener.onRewardVideoCached();
		});
	}

	/** The answer comes at once, so the time-out (in ms) never runs out here. */
	public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
		answer(listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
	}

	private void answer(BiConsumer<Integer, String> onError, Runnable onLoad) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		boolean online = network != null && network.isConnected();
		new Handler(Looper.getMainLooper()).post(online ? onLoad : () -> onError.accept(NO_NETWORK, "no network"));
	}

	static TextView placeholder(Context context, String word, int colour) {
		TextView view = new TextView(context);
		view.setText(word);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(colour);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	/** Shows the view in a dialog; onClose runs when the user closes it (back, or a tap outside). */
	static Dialog showDialog(Activity activity, View view, Runnable onClose) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(view, view.getLayoutParams());
		dialog.setOnCancelListener(d -> onClose.run());
		dialog.show();
		return dialog;
	}
}
