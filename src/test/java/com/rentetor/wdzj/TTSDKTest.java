/*
 * Robolectric tests that drive TTSDK's static calls the way game scripts would, then check the
 * activity's frame, the shown dialogs and the scripts sent back to the game. The ad SDK and engine
 * here are the stubs, which queue loads and callbacks on the main looper, so a test must idle it
 * before checking. Scripts are read back from the log tag the bridge stub writes to. Network state
 * is switched through the ConnectivityManager shadow, and with no network every ad load fails.
 * TTSDK's static state is wiped before each test, so no test depends on what ran before it.
 */
package com.rentetor.wdzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the program as a phone would, then calls TTSDK as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class TTSDKTest {

	private AppActivity activity;

	/** Each test is a new start of the program, as in a new process: TTSDK's static state goes. */
	@Before
	public void newProcess() throws Exception {
		for (Field field : TTSDK.class.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Resets every static, non-final field of TTSDK except Strings: booleans to false,
			// ints to 0, all else to null; a field of another primitive type, such as long, would
			// make set throw, since null cannot be unboxed into it.
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() != String.class) {
				field.setAccessible(true);
				field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? 0 : null);
			}
		}
	}

	private void start() {
		// setup drives the activity through create, start and resume, so onCreate adds the frame
		// and runs TTSDK.init; idle then runs what was posted to the main looper meanwhile, which
		// is where the stub SDK delivers its ad answers.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
	}

	/** Sets the active network (null: none) and gives the one before. */
	private static NetworkInfo network(NetworkInfo network) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The previous network is read before it is replaced, so a test can switch the network off
		// and later restore the same one.
		NetworkInfo before = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(network);
		return before;
	}

	private static void idle() {
		// Runs every task due now without moving the clock on; delayed tasks, such as the splash
		// time-over, stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The scripts the game was given. */
	private static List<String> scripts() {
		List<String> scripts = new ArrayList<>();
		// The bridge stub logs each script under this tag, so the log entries are the scripts in
		// the order the game got them.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
			scripts.add(item.msg);
		}
		return scripts;
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog still returns a dialog after it has been cancelled or dismissed, so the
		// isShowing check makes a closed dialog count as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void startAddsTheFrameAndPreloadsAds() {
		start();
		assertTrue(activity.getFrame().isAttachedToWindow());
		assertTrue(TTSDK.hasSplashAd());
		assertEquals(Collections.emptyList(), scripts());
	}

	@Test
	public void splashSkipRemovesTheLayoutAndFinishesOnce() {
		start();
		TTSDK.loadSplashAd();
		idle();
		RelativeLayout frame = activity.getFrame();
		// The splash ad's view is the first child of the splashparent container, and the stub's
		// skip button is the only view in it with the text Skip.
		ViewGroup splashParent = frame.findViewById(R.id.splashparent);
		ViewGroup ad = (ViewGroup) splashParent.getChildAt(0);
		ArrayList<View> skip = new ArrayList<>();
		ad.findViewsWithText(skip, "Skip", View.FIND_VIEWS_WITH_TEXT);
		skip.get(0).performClick();
		idle();
		assertNull(frame.findViewById(R.id.splashparent));
		assertEquals(0, frame.getChildCount());
		// Idling past the stub's 3000 ms time-over checks that a late onAdTimeOver, still posted
		// after the skip, does not send onSplashFinish a second time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(List.of("nativeData.onSplashFinish()"), scripts());
	}

	@Test
	public void splashTimeOverFinishes() {
		start();
		TTSDK.loadSplashAd();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, activity.getFrame().getChildCount());
		assertEquals(List.of("nativeData.onSplashFinish()"), scripts());
	}

	@Test
	public void splashWithoutNetworkFinishesAtOnce() {
		// The network is gone before start, so no splash ad can be held, and loading must finish
		// without adding any view.
		network(null);
		start();
		assertFalse(TTSDK.hasSplashAd());
		TTSDK.loadSplashAd();
		idle();
		assertEquals(0, activity.getFrame().getChildCount());
		assertTrue(scripts().contains("nativeData.onSplashFinish()"));
	}

	@Test
	public void bannerShowsHidesAndShowsThePreloadedOne() {
		start();
		TTSDK.showBanner();
		idle();
		RelativeLayout frame = activity.getFrame();
		View banner = frame.getChildAt(0);
		assertNotNull(banner);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertTrue(TTSDK.isShowBannner());
		// A second showBanner while one is shown must add nothing; the count is checked without
		// idling.
		TTSDK.showBanner();
		assertEquals(1, frame.getChildCount());
		TTSDK.hideBanner();
		idle();
		assertEquals(0, frame.getChildCount());
		assertFalse(TTSDK.isShowBannner());
		// With no idle, a banner is still added at once and it is a new view, so a banner loaded
		// in the background takes the hidden one's place.
		TTSDK.showBanner();
		assertEquals(1, frame.getChildCount());
		assertNotSame(banner, frame.getChildAt(0));
	}

	@Test
	public void bannerLoadsAgainAfterALoadError() {
		start();
		// With the network off, the banner load answers onError and nothing is added; once the
		// same network is back, showBanner must load again rather than stay failed.
		NetworkInfo wifi = network(null);
		TTSDK.showBanner();
		idle();
		assertEquals(0, activity.getFrame().getChildCount());
		network(wifi);
		TTSDK.showBanner();
		idle();
		assertEquals(1, activity.getFrame().getChildCount());
	}

	@Test
	public void interstitialShowsAndTellsTheGameWhenClosed() {
		start();
		TTSDK.loadInteractionAd();
		idle();
		// Cancelling is a user close, which must send closeInteractionAd.
		shownDialog().cancel();
		idle();
		assertEquals(List.of("nativeData.closeInteractionAd()"), scripts());
		TTSDK.loadInteractionAd();
		idle();
		Dialog second = shownDialog();
		// hideInteractionAd dismisses the shown interstitial; a dismissal is not a cancel, so it
		// sends no script.
		TTSDK.hideInteractionAd();
		idle();
		assertFalse(second.isShowing());
		TTSDK.loadInteractionAd();
		// runOneTask runs just the next queued task, the load answer, so hide comes while the ad
		// is loaded but its render result is still queued, and the ad must then never be shown.
		shadowOf(Looper.getMainLooper()).runOneTask();
		TTSDK.hideInteractionAd();
		idle();
		assertNull(shownDialog());
		network(null);
		TTSDK.loadInteractionAd();
		idle();
		// The failed load without network tells the game closeInteractionAd too, which gives the
		// second entry; the hides sent none.
		assertEquals(List.of("nativeData.closeInteractionAd()", "nativeData.closeInteractionAd()"), scripts());
	}

	@Test
	public void rewardVideoShowsRewardsAndReloads() {
		start();
		// No idle before the check: the video held since start must be shown at once.
		TTSDK.showRewardAd();
		Dialog video = shownDialog();
		assertNotNull(video);
		video.cancel();
		idle();
		// Closing the video is enough for the game to hear onWatchVideoSuc.
		assertEquals(List.of("nativeData.onWatchVideoSuc()"), scripts());
		TTSDK.showRewardAd();
		Dialog next = shownDialog();
		assertNotNull(next);
		// The next video shows at once after the close, and a call while it is still up must open
		// no further dialog.
		TTSDK.showRewardAd();
		assertSame(next, ShadowDialog.getLatestDialog());
	}

	@Test
	public void rewardVideoWithoutNetworkFails() {
		network(null);
		start();
		TTSDK.showRewardAd();
		idle();
		assertNull(shownDialog());
		// No video is ever held, and over start and this one call the game hears onWatchVideoFail
		// exactly twice.
		assertEquals(List.of("nativeData.onWatchVideoFail()", "nativeData.onWatchVideoFail()"), scripts());
	}
}
