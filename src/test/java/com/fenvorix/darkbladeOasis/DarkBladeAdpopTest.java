/*
 * Drives DarkBladeAdpop under Robolectric with the stubbed AdPOPcorn SDK, then reads what the
 * activity set on the stub's public fields and what reached GameCore.events. The stub calls the
 * activity back synchronously, so each effect can be asserted right after the call that caused it.
 */
package com.fenvorix.darkbladeOasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.media.AudioManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.IGAWorks.AdPOPcorn.interfaces.AdPOPcornFactory;
import com.telteza.CletActivity;
import com.telteza.GameCore;
import com.telteza.MediaBridge;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DarkBladeAdpopTest {
	private ActivityController<DarkBladeAdpop> controller;
	private DarkBladeAdpop activity;
	private AdPOPcornFactory.SDK sdk;

	@Before
	public void create() {
		// GameCore.events is static and outlives each test, so it is emptied before setup runs the
		// activity through create, start and resume.
		GameCore.events.clear();
		controller = Robolectric.buildActivity(DarkBladeAdpop.class).setup();
		activity = controller.get();
		sdk = (AdPOPcornFactory.SDK) activity.adpopcornSDK;
	}

	@Test
	public void start() {
		assertSame(activity, CletActivity.context);
		assertSame(CletActivity.vg, shadowOf(activity).getContentView());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertEquals(37, MediaBridge.effectSoundId.length);
		// Each listed sound opened: a missing one is logged under ERROR.
		assertEquals(Arrays.asList(), ShadowLog.getLogsForTag("ERROR"));

		LinearLayout layout = (LinearLayout) CletActivity.vg.getChildAt(0);
		assertSame(sdk.getPopiconView(), layout.getChildAt(0));
		Display display = activity.getWindowManager().getDefaultDisplay();
		assertEquals(display.getWidth(), layout.getLayoutParams().width);
		assertEquals(display.getHeight() + 100, layout.getLayoutParams().height);

		assertEquals("YOUR_MEDIA_KEY", sdk.parameter.mc);
		assertEquals("YOUR_HASH_KEY", sdk.parameter.hashKey);
		assertEquals("google", sdk.parameter.userFilter.get("vendor"));
		// The activity itself is both the event and the reward listener, so the stub's callbacks
		// land on its methods.
		assertSame(activity, sdk.eventListener);
		assertSame(activity, sdk.rewardListener);
		assertFalse(sdk.log);
		assertEquals(5f, sdk.popiconX, 0f);
		assertEquals(22f, sdk.popiconY, 0f);
		assertTrue(sdk.popiconFlag);
		assertTrue(sdk.popiconAnimation instanceof TranslateAnimation);
		assertTrue(sdk.notificationMessage);
		// connect already ran during setup, and the stub replayed its empty reward list through
		// onGetRewardInfo, which raised the toast below.
		assertTrue(sdk.connected);
		// The SDK holds no reward items.
		assertEquals("there is no Item", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeAddsTheLayoutToVgOnce() {
		View popicon = sdk.getPopiconView();
		// A second pause and resume must not put another layout into vg or another popicon into
		// the layout.
		controller.pause().resume();
		assertEquals(1, CletActivity.vg.getChildCount());
		LinearLayout layout = (LinearLayout) CletActivity.vg.getChildAt(0);
		assertEquals(1, layout.getChildCount());
		assertSame(popicon, layout.getChildAt(0));
	}

	@Test
	public void showAndHideAdPopCorn() {
		DarkBladeAdpop.showAdPopCorn();
		assertTrue(sdk.offerwallOpened);
		DarkBladeAdpop.hideAdPopCorn();
		assertEquals(View.GONE, sdk.getPopiconView().getVisibility());

		// Before onCreate both do nothing.
		DarkBladeAdpop.activity = null;
		CletActivity.context = null;
		// Nothing is asserted here, so the test fails only if either call throws while the statics
		// are null.
		DarkBladeAdpop.showAdPopCorn();
		DarkBladeAdpop.hideAdPopCorn();
	}

	@Test
	public void knownRewardsGoToTheGameAndAreMarkedGiven() {
		int toasts = ShadowToast.shownToastCount();
		// Built through sdk.new so that didGiveRewardItem removes the item from this SDK's list
		// and reports to this SDK's listener.
		sdk.rewardItems.add(sdk.new RewardItem("1546540179", "small", "campaign"));
		sdk.rewardItems.add(sdk.new RewardItem("356177299", "big", "campaign"));
		// onResume hands the activity an array copy of the list, so removals while it is walked do
		// not disturb it. Key 1546540179 becomes userEvent(30, 4000, "small") and key 356177299
		// becomes userEvent(30, 15000, "big"), in list order, with the item name as the text.
		sdk.onResume();
		assertEquals(Arrays.asList("user 30 4000 small", "user 30 15000 big"), GameCore.events);
		assertTrue(sdk.rewardItems.isEmpty());
		// onDidGiveRewardItemResult shows nothing with debug off.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void unknownKeyIsSkippedAndAFailedRequestDoesNothing() {
		int toasts = ShadowToast.shownToastCount();
		sdk.rewardItems.add(sdk.new RewardItem("12345", "unknown", "campaign"));
		sdk.rewardItems.add(sdk.new RewardItem("1173232978", "known", "campaign"));
		sdk.onResume();
		// Only the known key reaches the game, with 40. The unknown item is never marked given, so
		// it stays in the list.
		assertEquals(Arrays.asList("user 30 40 known"), GameCore.events);
		assertEquals(1, sdk.rewardItems.size());
		assertEquals("12345", sdk.rewardItems.get(0).getItemKey());
		// A failed answer with a null array sends no event and no toast.
		activity.onGetRewardInfo(false, "failed", null);
		assertEquals(1, GameCore.events.size());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void clickingThePopiconOpensTheOfferwallAndShowsNothing() {
		int toasts = ShadowToast.shownToastCount();
		// The stub's click handler calls OnClickedPopicon on the activity and then opens the
		// offerwall.
		sdk.getPopiconView().performClick();
		assertTrue(sdk.offerwallOpened);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void onKeyUpLetsTheBaseHandleTheKeyAndReturnsFalse() {
		// FLAG_TRACKING is needed because Activity.onKeyUp treats BACK as a back press only for a
		// tracking, uncanceled event. isFinishing then shows that the base handled the key, while
		// the override still returns false.
		KeyEvent back = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING);
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void animations() {
		Animation fadeIn = AdPOPcornAnimationFactory.CreateFadeInAnimation();
		assertEquals(1000, fadeIn.getDuration());
		assertTrue(fadeIn.getInterpolator() instanceof AccelerateInterpolator);
		assertEquals(0f, transformationAt(fadeIn, 0).getAlpha(), 0.001f);
		assertEquals(1f, transformationAt(fadeIn, 1000).getAlpha(), 0.001f);

		// Arguments follow TranslateAnimation's order fromX, toX, fromY, toY, so the view starts
		// at (3, 20) and ends at (0, 0).
		Animation bouncing = AdPOPcornAnimationFactory.CreateBouncingAnimation(3f, 0f, 20f, 0f);
		assertEquals(1000, bouncing.getDuration());
		assertTrue(bouncing.getInterpolator() instanceof BounceInterpolator);
		float[] start = new float[9];
		transformationAt(bouncing, 0).getMatrix().getValues(start);
		assertEquals(3f, start[Matrix.MTRANS_X], 0.001f);
		assertEquals(20f, start[Matrix.MTRANS_Y], 0.001f);
		float[] end = new float[9];
		transformationAt(bouncing, 1000).getMatrix().getValues(end);
		assertEquals(0f, end[Matrix.MTRANS_X], 0.001f);
		// Looser tolerance because BounceInterpolator gives 1.1226 minus 1.0435, squared, times 8,
		// plus 0.95, about 1.0000545, at the end. Over the 20 pixel run this leaves about -0.0011,
		// just past 0.001, while x only reaches about -0.00016.
		assertEquals(0f, end[Matrix.MTRANS_Y], 0.01f);
	}

	/**
	 * Sizes the animation for a 10 by 10 view in a 100 by 100 parent and starts it at 0, so the
	 * time argument is elapsed milliseconds.
	 */
	private static Transformation transformationAt(Animation animation, long time) {
		animation.initialize(10, 10, 100, 100);
		animation.setStartTime(0);
		Transformation transformation = new Transformation();
		animation.getTransformation(time, transformation);
		return transformation;
	}
}
