/*
 * Stand-in for the ad SDK's express (banner or interstitial) ad (an ad service is not rebuilt
 * here): its view is a placeholder of the requested express size.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {

	public interface ExpressAdInteractionListener {
		void onAdClicked(View view, int type);
		void onAdShow(View view, int type);
		void onRenderFail(View view, String msg, int code);
		void onRenderSuccess(View view, float width, float height);
	}

	/** An interstitial's listener, told also when the user closes it. */
	public interface AdInteractionListener extends ExpressAdInteractionListener {
		void onAdDismiss();
	}

	private final View view;
	private final float width;
	private final float height;
	private ExpressAdInteractionListener listener;
	private Dialog dialog;

	TTNativeExpressAd(Context context, AdSlot slot, int colour) {
		width = slot.expressViewWidth;
		height = slot.expressViewHeight;
		float density = context.getResources().getDisplayMetrics().density;
		view = TTAdNative.placeholder(context, "AD", colour);
		view.setLayoutParams(new ViewGroup.LayoutParams((int) (width * density), (int) (height * density)));
	}

	public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
		this.listener = listener;
	}

	public void render() {
		// Render always succeeds here, on the next main-looper turn; the SDK's render can report
		// onRenderFail instead.
		new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(view, width, height));
	}

	public void showInteractionExpressAd(Activity activity) {
		dialog = TTAdNative.showDialog(activity, view, () -> ((AdInteractionListener) listener).onAdDismiss());
		listener.onAdShow(view, 0);
	}

	public void destroy() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
