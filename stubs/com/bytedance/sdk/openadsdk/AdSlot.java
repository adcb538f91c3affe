/*
 * Stand-in for the ad SDK's ad request (an ad service is not rebuilt here). Of what a request
 * asks for, the stand-in uses the express view size alone; the rest is accepted and left unused.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

	float expressViewWidth;
	float expressViewHeight;

	public static class Builder {
		private final AdSlot slot = new AdSlot();

		public Builder setCodeId(String codeId) { return this; }
		public Builder setSupportDeepLink(boolean support) { return this; }
		public Builder setAdCount(int count) { return this; }
		public Builder setImageAcceptedSize(int width, int height) { return this; }
		public Builder setRewardName(String name) { return this; }
		public Builder setRewardAmount(int amount) { return this; }
		public Builder setUserID(String userId) { return this; }
		public Builder setOrientation(int orientation) { return this; }

		/** The size, in dp, that an express ad's view is given. */
		public Builder setExpressViewAcceptedSize(float width, float height) {
			slot.expressViewWidth = width;
			slot.expressViewHeight = height;
			return this;
		}

		public AdSlot build() {
			return slot;
		}
	}
}
