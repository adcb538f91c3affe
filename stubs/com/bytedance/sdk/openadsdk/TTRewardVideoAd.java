/*
 * Stand-in for the ad SDK's rewarded video (an ad service is not rebuilt here): the video is a
 * placeholder shown in a dialog, and the user closing it ends it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class TTRewardVideoAd {

	public interface RewardAdInteractionListener {
		void onAdShow();
		void onAdVideoBarClick();
		void onAdClose();
		void onVideoComplete();
		void onVideoError();
		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
		void onSkippedVideo();
	}

	private RewardAdInteractionListener listener;

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
		View video = TTAdNative.placeholder(activity, "AD", 0xFF6A1B9A);
		video.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Only onAdShow and onAdClose are ever reported here; the SDK also reports onVideoComplete
		// and onRewardVerify.
		TTAdNative.showDialog(activity, video, () -> listener.onAdClose());
		listener.onAdShow();
	}
}
