/*
 * Connects a Cocos2d-x JavaScript game to a native ad SDK for banner, interstitial, rewarded-video
 * and splash ads. All state is static and filled by init, which stores the activity and creates
 * the shared TTAdNative, so every other method depends on init having run first. View work is
 * posted to the UI thread, while results reach the game by evaluating JavaScript on the GL thread.
 * The splash ad is loaded during init, attached later by loadSplashAd, and removed by
 * goToMainActivity, which also tells the game the splash has finished.
 */
package com.rentetor.wdzj;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rentetor.wdzj.service.SDKClass;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Every member is static, so one set of ad state is shared by the whole process, whichever
 * instance init ran on.
 */
public class TTSDK extends SDKClass {

	private static final int MSG_GO_MAIN = 1;
	/**
	 * Passed to loadSplashAd as its timeout in milliseconds; if no splash arrives within 5000 ms,
	 * onTimeout fires.
	 */
	private static final int AD_TIME_OUT = 5000;
	
	private static final String TAG = "TTSDK";
	
	/**
	 * Set only by init; each public method dereferences it, so calling any of them before init
	 * throws a NullPointerException.
	 */
	private static AppActivity appthis= null;
	private static String ttAPPID = "YOUR_TT_APP_ID";

	private static String ttBannerID = "YOUR_BANNER_CODE_ID";
	/**
	 * Keeps banner requests from overlapping; it is cleared on a load error, on an empty ad list,
	 * and on render failure or success.
	 */
	private static boolean bIsLoadingBanner;
	/**
	 * Records whether the game wants a banner; a banner that finishes rendering is attached only
	 * while this is true.
	 */
	private static boolean bShowBanner;
	/**
	 * Holds the rendered banner view; null means no banner is ready and showBanner has to start a
	 * load.
	 */
	private static View bannerView = null;
	/**
	 * Used as the banner's bottom margin in pixels, lifting it above the bottom edge of the frame.
	 */
	private static int iBannerYoffset = 0;
	
	private static String ttInteractionID = "YOUR_INTERACTION_CODE_ID";

	private static String ttRewardID = "YOUR_REWARD_CODE_ID";
	
	private static TTAdNative mTTAdNative;
	private static TTNativeExpressAd mTTBannerAd;
	private static TTNativeExpressAd mTTInteractionAd;
	private static TTRewardVideoAd mttRewardVideoAd;
	
	private static String sucCall = "nativeData.onWatchVideoSuc()";
	private static String failCall = "nativeData.onWatchVideoFail()";
	
	private static String ttSplashID = "YOUR_SPLASH_CODE_ID";
	/**
	 * Holds the SDK splash view from load until loadSplashAd, then the layout wrapping it;
	 * non-null means a splash is pending or on screen.
	 */
	private static View splashView = null;
    
	@Override
	public void init(Context context) {
	    // The context must be an AppActivity, otherwise this cast throws ClassCastException.
	    appthis = (AppActivity)context;
		Log.d(TAG, "广告初始化...");
	    TTAdSdk.init(context, new TTAdConfig.Builder()
	            .appId(ttAPPID)
	            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView
	            .appName("无敌战机")
	            .titleBarTheme(1)
	            .allowShowNotify(true) //是否允许sdk展示通知栏提示
	            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
	            .debug(false) //测试阶段打开，可以通过日志分析定位错误
	            .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
	            .supportMultiProcess(false) //是否支持多进程
	            .build());
	    //通过TTAdSdk.getAdManager()创建用于后续广告加载的TTAdNative
	    mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

	    //按需申请权限
	    TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
	    // mTTAdNative must exist before these loads; preloading lets showRewardAd play at once and
	    // gives the splash time to arrive.
	    loadRewardAd();
	    initSplashAd();
	}
	
	private static void loadBannerAd(){
		// A second request while one is in flight is dropped, and that first request will still
		// deliver its banner.
		if(bIsLoadingBanner) return;
		bIsLoadingBanner = true;
	    appthis.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Requested template size in dp, a 6:1 strip.
				float expressViewWidth = 600;
			    float expressViewHeight = 100;
			    AdSlot adSlot = new AdSlot.Builder()
	                .setCodeId(ttBannerID)
	                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
	                .setImageAcceptedSize(600, 100)//这个参数设置即可，不影响模板广告的size
	                .build();
				
			    mTTAdNative.loadBannerExpressAd(adSlot,new TTAdNative.NativeExpressAdListener(){

					@Override
					public void onError(int code, String message) {
						bIsLoadingBanner = false;
					}
					
					@Override
					public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				      if (ads == null || ads.size() == 0){
				          bIsLoadingBanner = false;
				          return;
				      }
				      // The old ad is destroyed before the reference is replaced, so only one
				      // banner ad is held at a time.
				      if(mTTBannerAd != null)
				          mTTBannerAd.destroy();
				      mTTBannerAd = ads.get(0);
				      bindBannerAdListener(mTTBannerAd);
				      // Rendering is asynchronous; the outcome arrives in the listener set by
				      // bindBannerAdListener, which fills bannerView.
				      mTTBannerAd.render();

					}
					    
				});
			}
		});
	}
	
	public static void showBanner(){
	    appthis.runOnUiThread(new Runnable() {
			public void run() {
				// Set before the null check so that a banner still loading is shown as soon as it
				// renders.
				bShowBanner = true;
				if(bannerView != null){
					RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					bannerLayoutParams.bottomMargin = iBannerYoffset;
					// A banner that is already attached stays where it is.
					if(bannerView.getParent() == null)
	    			appthis.getFrame().addView(bannerView,bannerLayoutParams);
				}else{
					// When no banner is ready, this starts a load; onRenderSuccess then sees
					// bShowBanner is true and calls showBanner again, which attaches the view.
					loadBannerAd();
				}
			}
		});
	}

	public static void hideBanner() {
		appthis.runOnUiThread(new Runnable(){
			public void run() { 
				bShowBanner = false;
				if(bannerView != null){
					// The view is discarded rather than kept detached, and a fresh banner is
					// loaded right away; because bShowBanner is now false, it is stored when it
					// renders but not attached.
					appthis.getFrame().removeView(bannerView);
					bannerView = null;
					loadBannerAd();
				}
			}    
		});
	}
	
	/**
	 * Returns the game's last request, not whether a banner is actually on screen.
	 */
	public static Boolean isShowBannner(){
		return bShowBanner;
	}
	
	private static void bindBannerAdListener(TTNativeExpressAd ad) {
	    //设置广告互动监听回调
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
	        @Override
	        public void onAdClicked(View view, int type) {
	        }

	        @Override
	        public void onAdShow(View view, int type) {
	        }

	        @Override
	        public void onRenderFail(View view, String msg, int code) {
	        	bIsLoadingBanner=false;
	        }

	        @Override
	        public void onRenderSuccess(View view, float width, float height) {
	        	// showBanner posts to the UI thread, so it attaches this view only after this
	        	// callback returns.
	        	bannerView = view;
	        	if(bShowBanner)
	        		showBanner();
	        	bIsLoadingBanner=false;
	        }
	    });
	}

	/**
	 * Loads one interstitial and shows it as soon as it renders; the game learns the interstitial
	 * is gone through closeInteractionAd, whether it was dismissed or failed.
	 */
	public static void loadInteractionAd(){
		appthis.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AdSlot adSlot = new AdSlot.Builder()
				    .setCodeId(ttInteractionID)
				    .setSupportDeepLink(true)
				    .setAdCount(1) 
				    .setExpressViewAcceptedSize(350.0f, 350.0f) 
				    .setImageAcceptedSize(640, 320)
				    .build();
				      
				mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() { 
					@Override
					public void onError(int code, String message) {
						Log.d(TAG, "插屏广告onError code: " + code + "  message: " + message);
						// On a load error, as with no ad or a render failure, the game is still told
						// the interstitial closed, so it does not wait for one that will never appear.
						closeInteractionAd();
					}
					@Override
					public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
					  if (ads == null || ads.size() == 0){
					      closeInteractionAd();
					      return;
					  }
					  mTTInteractionAd = ads.get(0);
					  bindInteractionAdListener(mTTInteractionAd);
					  mTTInteractionAd.render();
					}
				});
			}
		});
	}

	/**
	 * Destroys the interstitial without notifying the game; clearing the reference also stops
	 * onRenderSuccess from showing an ad that is still rendering.
	 */
	public static void hideInteractionAd(){
		Log.d(TAG, "关闭插屏广告");
		appthis.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTTInteractionAd != null) {
					mTTInteractionAd.destroy();
					mTTInteractionAd = null;
				}
			}
		});
	}

	/**
	 * The JavaScript engine runs on the GL thread, so the call is posted there rather than
	 * evaluated from the UI or SDK thread.
	 */
	public static void closeInteractionAd(){
		appthis.runOnGLThread(new Runnable() { 
				@Override 
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString("nativeData.closeInteractionAd()");
				}
		});
	}
	
	private static void bindInteractionAdListener(TTNativeExpressAd ad) {
	    //设置广告互动监听回调
		ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
	        @Override
	        public void onAdDismiss() {
				// A dismissal reports the same event as a failure, so the game has a single path
				// for "interstitial finished".
				closeInteractionAd();
	        }
	        @Override
	        public void onAdClicked(View view, int type) { 
	        }

	        @Override
	        public void onAdShow(View view, int type) {
			
	        }

	        @Override
	        public void onRenderFail(View view, String msg, int code) {
	        	closeInteractionAd();
	        }

	        @Override
	        public void onRenderSuccess(View view, float width, float height) {
		        // The interstitial appears as soon as it renders, unless the game hid it meanwhile.
		        if (mTTInteractionAd != null)
		        	mTTInteractionAd.showInteractionExpressAd(appthis);	
	        }
	    });
	}

	/**
	 * A cached video is played and its reference cleared so it can't be shown twice; the next one
	 * is loaded when it closes. With nothing cached, a load starts instead, and the game must call
	 * again once it has loaded, because a successful load sends no callback.
	 */
	public static void showRewardAd() {
		appthis.runOnUiThread(new Runnable() { 
			public void run() {
				 if(mttRewardVideoAd != null) {
					 mttRewardVideoAd.showRewardVideoAd(appthis, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
					 mttRewardVideoAd = null;
				 } else {
				    loadRewardAd();
				 }
			}
		});
	}

	public static void loadRewardAd(){
		AdSlot adSlot = new AdSlot.Builder()
				    .setCodeId(ttRewardID)
				    .setSupportDeepLink(true)
				    .setImageAcceptedSize(1080, 1920)
				    .setRewardName("金币")
				    .setRewardAmount(3)
				    .setUserID("user123")
				    .setOrientation(1)
				    .build();

		// Unlike the other loads this runs on the calling thread; init calls it directly and
		// showRewardAd calls it from the UI thread.
		mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
		    @Override
		    public void onError(int code, String message) {
		    	// A failed load reports failure, so a game waiting after showRewardAd is released.
		    	failCallBack();
		    }

		    //视频资源缓存到本地后的回调
		    @Override
		    public void onRewardVideoCached() {
		    }

		    //视频广告的素材加载完毕的回调
		    @Override
		    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
			    // Stored for showRewardAd, which plays it and clears this field.
			    mttRewardVideoAd = ad;
				mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
		            @Override
		            public void onAdShow() {
		            }

		            @Override
		            public void onAdVideoBarClick() {
		            }

		            @Override
		            public void onAdClose() {
		            	// Success is reported on every close, whatever the reward verification
		            	// says, and the next video is preloaded straight after.
		            	sucCallBack();
		            	loadRewardAd();
		            }

		            //视频播放完成回调
		            @Override
		            public void onVideoComplete() {
		            }

		            @Override
		            public void onVideoError() {
		            	// A playback error reports failure; if the player is then closed,
		            	// onAdClose will also report success.
		            	failCallBack();
		            }

		            //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
		            @Override
		            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
		            }

		            @Override
		            public void onSkippedVideo() {
		            }
		        });
		    }
		});
	}
	
	/**
	 * sucCallBack and failCallBack run the stored JavaScript expressions on the GL thread.
	 */
	private static void sucCallBack(){
		appthis.runOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	Cocos2dxJavascriptJavaBridge.evalString(sucCall);	
		    }
		});
	}
	
	private static void failCallBack(){
		appthis.runOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	Cocos2dxJavascriptJavaBridge.evalString(failCall);
		    }
		});
	}
	
	/**
	 * 开屏广告初始化
	 */
	public static void initSplashAd(){
	    // Only loads the splash here; nothing is attached until the game calls loadSplashAd.
	    AdSlot adSlot = new AdSlot.Builder()
	            .setCodeId(ttSplashID)
	            .setSupportDeepLink(true)
	            .setImageAcceptedSize(1080, 1600)
	            .build();
	    mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
	    	@Override
	    	public void onError(int code, String message) {
	    		Log.d(TAG, message);
	    		// splashView is still null at this point, so goToMainActivity does nothing; the
	    		// game instead gets onSplashFinish when loadSplashAd finds no splash.
	    		goToMainActivity();
	    	}
	        @Override
	        public void onTimeout() {
	        	goToMainActivity();
	        }

	        @Override
	        public void onSplashAdLoad(TTSplashAd ad) {
	           Log.d(TAG, "开屏广告请求成功");
	           // A null ad leaves splashView null, so loadSplashAd later reports the finish.
	           if (ad == null) {
	                  return;
	            }
	           //获取SplashView
	           View view = ad.getSplashView();
	           if (view != null) {
	        	  splashView = view;
	           } else {
	                  // Same as the error path: with splashView null this call does nothing until
	                  // loadSplashAd runs.
	                  goToMainActivity();
	           }
	           //设置SplashView的交互监听器
	           ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
	              @Override
	              public void onAdClicked(View view, int type) {
	                   Log.d(TAG, "onAdClicked");
	              }

	              @Override
	              public void onAdShow(View view, int type) {
	                   Log.d(TAG, "onAdShow");
	              }

	              @Override
	              public void onAdSkip() {
	                   Log.d(TAG,"onAdSkip");
	                   goToMainActivity();
	              }

	              @Override
	              public void onAdTimeOver() {
	                  Log.d(TAG,"onAdTimeOver");
	                  goToMainActivity();
	              }
	         });
	       }
	    }, AD_TIME_OUT);
	}
 
	/**
	 * Shows the splash rather than loading it: the SDK view goes inside an inflated layout
	 * attached to the frame, or the game is told at once that there is no splash.
	 */
	public static void loadSplashAd(){
		appthis.runOnUiThread(new Runnable() {
			public void run() { 
				View view = splashView;
				if(view != null){
					RelativeLayout splashLayout = new RelativeLayout(appthis);
					RelativeLayout.inflate(appthis, R.layout.activity_splashad, splashLayout);
      		 					
      		 		appthis.getFrame().addView(splashLayout);

  		 			RelativeLayout splashRL = splashLayout.findViewById(R.id.splashparent);					
  		 			splashRL.addView(view);
  		 			// The wrapper replaces the SDK view here, so goToMainActivity removes the
  		 			// whole inflated layout from the frame.
  		 			splashView = splashLayout;
				}else{
					onSplashFinish();
				}
			}    
		});
	}
	
	/**
	 * True from a successful splash load until the splash is removed, whether or not it has been
	 * attached yet.
	 */
	public static boolean hasSplashAd(){
		return splashView != null;
	}

	/**
	 * 移除开屏广告并通知开屏结束
	 */
	private static void goToMainActivity() {
		// The null check keeps removal and the finish notice to a single run per splash, even
		// though both skip and time-over call this.
		if(splashView != null){
			appthis.getFrame().removeView(splashView);
			splashView = null;
			onSplashFinish();
		}
	}

	/**
	 * Tells the game the splash phase is over, through the GL thread like the other callbacks.
	 */
	private static void onSplashFinish() {
		appthis.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("nativeData.onSplashFinish()");
			}
		});
	}
}
