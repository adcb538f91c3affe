/* Stand-in for the ad SDK's constants (an ad service is not rebuilt here). */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

	enum RitScenes { CUSTOMIZE_SCENES }
}
