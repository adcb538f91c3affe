/*
 * Stand-in for the ad SDK's splash ad (an ad service is not rebuilt here): a full-size placeholder
 * with a skip button. Once on screen it reports onAdShow and, SHOW_TIME ms later, onAdTimeOver; a
 * tap on skip reports onAdSkip.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class TTSplashAd {

	public interface AdInteractionListener {
		void onAdClicked(View view, int type);
		void onAdShow(View view, int type);
		void onAdSkip();
		void onAdTimeOver();
	}

	static final long SHOW_TIME = 3000;

	private final FrameLayout view;
	private AdInteractionListener listener;

	TTSplashAd(Context context) {
		view = new FrameLayout(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.addView(TTAdNative.placeholder(context, "AD", 0xFF1565C0), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Button skip = new Button(context);
		skip.setText("Skip");
		skip.setOnClickListener(v -> listener.onAdSkip());
		view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				listener.onAdShow(v, 0);
				v.postDelayed(() -> listener.onAdTimeOver(), SHOW_TIME);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}

	public View getSplashView() {
		return view;
	}

	public void setSplashInteractionListener(AdInteractionListener listener) {
		this.listener = listener;
	}
}
